package com.lanrerio.tiansheng.bean;

import org.json.JSONObject;

/**
 * 名播
 */
public class Star {
    private String id;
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
        id = jsonObject.optString("id");
        name = jsonObject.optString("name");
        img_url = jsonObject.optString("img_url");
        intro = jsonObject.optString("intro");
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    @Override
    public String toString() {
        return "Star{" +
                "id=" + id + ", " +
                "name=" + name + ", " +
                "img_url=" + img_url + ", " +
                "intro=" + intro +
                "}";
    }
}
