/*
 * Language choice parsed from JSON. It is Serializable so it can be put into an Intent or a
 * Bundle, and ForeignAdapter shows its language_name.
 */
package com.lanrerio.tiansheng.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 语言类别
 */
public class Language implements Serializable {
    /**
     * Fixed version id for Java serialization.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    /**语言名称*/
    private String language_name;

    /**
     * 解析服务器返回的json
     */
    public void parseLanguageJson(JSONObject jsonObject) {
        id = jsonObject.optString("id");
        language_name = jsonObject.optString("language_name");
    }

    public String getId() {
        return id;
    }

    public String getLanguage_name() {
        return language_name;
    }
}
