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
        id = jsonObject.optString("id");
        sample_title = jsonObject.optString("sample_title");
        sample_code = jsonObject.optString("sample_code");
        language_name = jsonObject.optString("language_name");
        sample_url = jsonObject.optString("sample_url");
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSample_title() {
        return sample_title;
    }

    public void setSample_title(String sample_title) {
        this.sample_title = sample_title;
    }

    public String getSample_code() {
        return sample_code;
    }

    public void setSample_code(String sample_code) {
        this.sample_code = sample_code;
    }

    public String getLanguage_name() {
        return language_name;
    }

    public void setLanguage_name(String language_name) {
        this.language_name = language_name;
    }

    public String getSample_url() {
        return sample_url;
    }

    public void setSample_url(String sample_url) {
        this.sample_url = sample_url;
    }

    @Override
    public String toString() {
        return "SoundDemo{" +
                "id=" + id + ", " +
                "sample_title=" + sample_title + ", " +
                "sample_code=" + sample_code + ", " +
                "language_name=" + language_name + ", " +
                "sample_url=" + sample_url +
                "}";
    }
}
