/*
 * One banner entry parsed from JSON. optString turns a missing key into an empty string, so
 * neither field is null after parsing.
 */
package com.lanrerio.tiansheng.bean;

import org.json.JSONObject;

/**
 * 首页轮播图
 */
public class Carousel {
    /**图片地址（相对路径）*/
    private String img_url;
    /**点击后打开的网页地址*/
    private String url;

    /**
     * 解析服务器返回的json
     */
    public void parseCarouselJson(JSONObject jsonObject) {
        img_url = jsonObject.optString("img_url");
        url = jsonObject.optString("url");
    }

    public String getImg_url() {
        return img_url;
    }

    public String getUrl() {
        return url;
    }
}
