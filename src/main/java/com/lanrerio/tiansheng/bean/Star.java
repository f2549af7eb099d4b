package com.lanrerio.tiansheng.bean;

import org.json.JSONObject;

/**
 * 名播
 */
public class Star {
    /**名字*/
    private String name;
    /**头像地址（相对路径）*/
    private String img_url;
    /**简介*/
    private String intro;

    /**
     * 解析服务器返回的json
     */
    public void parseStartJson(JSONObject jsonObject) {
        // A missing key gives an empty string.
        name = jsonObject.optString("name");
        img_url = jsonObject.optString("img_url");
        intro = jsonObject.optString("intro");
    }

    public String getName() {
        return name;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getIntro() {
        return intro;
    }
}
