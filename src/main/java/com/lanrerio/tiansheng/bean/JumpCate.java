/*
 * One home-page image button parsed from JSON into an image path and a jump target. A missing key
 * leaves an empty string.
 */
package com.lanrerio.tiansheng.bean;

import org.json.JSONObject;

/**
 * 首页四个图片按钮
 */
public class JumpCate {
    /**图片地址（相对路径）*/
    private String img_url;
    /**跳转地址*/
    private String jump_url;

    /**
     * 解析服务器返回的json
     */
    public void parseJson(JSONObject jsonObject) {
        img_url = jsonObject.optString("img_url");
        jump_url = jsonObject.optString("jump_url");
    }

    public String getImg_url() {
        return img_url;
    }

    public String getJump_url() {
        return jump_url;
    }
}
