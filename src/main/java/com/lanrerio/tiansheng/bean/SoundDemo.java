/*
 * One sample recording parsed from JSON. sample_url is stored exactly as returned, without the
 * host prefix that the adapters add to image paths.
 */
package com.lanrerio.tiansheng.bean;

import org.json.JSONObject;

/**
 * 样音
 */
public class SoundDemo {
    private String id;
    /**样音标题*/
    private String sample_title;
    /**样音编号*/
    private String sample_code;
    /**语言*/
    private String language_name;
    /**音频地址（相对路径）*/
    private String sample_url;

    /**
     * 解析服务器返回的json
     */
    public void parseSoundJson(JSONObject jsonObject) {
        // Each key missing from the object becomes an empty string, so no field is null after
        // parsing.
        id = jsonObject.optString("id");
        sample_title = jsonObject.optString("sample_title");
        sample_code = jsonObject.optString("sample_code");
        language_name = jsonObject.optString("language_name");
        sample_url = jsonObject.optString("sample_url");
    }

    public String getId() {
        return id;
    }

    public String getSample_title() {
        return sample_title;
    }

    public String getSample_code() {
        return sample_code;
    }

    public String getLanguage_name() {
        return language_name;
    }

    public String getSample_url() {
        return sample_url;
    }
}
