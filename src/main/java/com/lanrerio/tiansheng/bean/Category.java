/*
 * Home-page category parsed from a JSON object. parseCategoryJson overwrites all five fields, and
 * toString prints them on one line.
 */
package com.lanrerio.tiansheng.bean;

import org.json.JSONObject;

/**
 * 首页分类
 */
public class Category {
    /**分类id*/
    private String id;
    /**分类名称*/
    private String name;
    /**图标地址（相对路径）*/
    private String img_url;
    /**二级分类个数*/
    private int cateCount;
    /**样音总数*/
    private int total_sound;

    /**
     * 解析服务器返回的json
     */
    public void parseCategoryJson(JSONObject jsonObject) {
        // A missing string key gives an empty string, never null.
        id = jsonObject.optString("id");
        name = jsonObject.optString("name");
        img_url = jsonObject.optString("img_url");
        // optInt gives 0 when the key is missing or cannot be read as a number. It also accepts
        // numeric strings, so "cateCount":"3" yields 3.
        cateCount = jsonObject.optInt("cateCount");
        total_sound = jsonObject.optInt("total_sound");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getCateCount() {
        return cateCount;
    }

    public int getTotal_sound() {
        return total_sound;
    }

    @Override
    public String toString() {
        return "Category{" +
                "id=" + id + ", " +
                "name=" + name + ", " +
                "img_url=" + img_url + ", " +
                "cateCount=" + cateCount + ", " +
                "total_sound=" + total_sound +
                "}";
    }
}
