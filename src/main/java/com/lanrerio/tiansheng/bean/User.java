/*
 * Account profile, filled either from a server JSON object by parseUserInfoJson or through
 * setters; CustomerInfo extends it. Parsing maps an absent or null key to an empty string, except
 * for login_type, where an empty result becomes null; per its field comment, null means account
 * login. photo_url stays non-null through its initial value and its setter, and toString hides the
 * password.
 */
package com.lanrerio.tiansheng.bean;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 用户信息
 */
public class User {
    /**用户id*/
    private String id;
    /**登录名（第三方登录时为平台用户id）*/
    private String user_id;
    /**密码*/
    private String user_pw;
    /**头像地址，不为 null*/
    private String photo_url = "";
    /**昵称*/
    private String nickname;
    /**手机号*/
    private String tel;
    /**公司名称*/
    private String com_name;
    /**公司联系人*/
    private String com_linkman;
    /**联系人电话*/
    private String linkman_phone;
    /**登录类型：null 为账号登录，qq / sina 为第三方登录*/
    private String login_type;

    /**
     * 解析服务器返回的用户信息。json 中为 null 或缺少的字段记为 ""，
     * 只有 login_type 在缺少或为空时保持 null（表示账号登录）
     */
    public void parseUserInfoJson(JSONObject jsonObject) {
        id = optString(jsonObject, "id");
        user_id = optString(jsonObject, "user_id");
        user_pw = optString(jsonObject, "user_pw");
        photo_url = optString(jsonObject, "photo_url");
        nickname = optString(jsonObject, "nickname");
        tel = optString(jsonObject, "tel");
        com_name = optString(jsonObject, "com_name");
        com_linkman = optString(jsonObject, "com_linkman");
        linkman_phone = optString(jsonObject, "linkman_phone");
        // {"login_type":null}, {"login_type":""} and a missing key all give "" here, so login_type
        // becomes null. {"login_type":"qq"} keeps "qq".
        String type = optString(jsonObject, "login_type");
        login_type = TextUtils.isEmpty(type) ? null : type;
    }

    /**
     * isNull is true both for a missing key and for a JSON null. Neither case ever reaches
     * optString, which would return the text "null" for a JSON null.
     */
    private static String optString(JSONObject jsonObject, String key) {
        return jsonObject.isNull(key) ? "" : jsonObject.optString(key);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_pw() {
        return user_pw;
    }

    public void setUser_pw(String user_pw) {
        this.user_pw = user_pw;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        // Keeps photo_url non-null, so callers can call String methods on it without a check.
        this.photo_url = photo_url == null ? "" : photo_url;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getCom_name() {
        return com_name;
    }

    public void setCom_name(String com_name) {
        this.com_name = com_name;
    }

    public String getCom_linkman() {
        return com_linkman;
    }

    public void setCom_linkman(String com_linkman) {
        this.com_linkman = com_linkman;
    }

    public String getLinkman_phone() {
        return linkman_phone;
    }

    public void setLinkman_phone(String linkman_phone) {
        this.linkman_phone = linkman_phone;
    }

    public String getLogin_type() {
        return login_type;
    }

    public void setLogin_type(String login_type) {
        // Unlike parsing, this setter stores an empty string as it is rather than turning it into
        // null.
        this.login_type = login_type;
    }

    @Override
    public String toString() {
        // A non-empty password is printed as six asterisks and an empty one as nothing, so the
        // output reveals neither the password nor its length.
        return "User{" +
                "id=" + id + ", " +
                "user_id=" + user_id + ", " +
                "user_pw=" + (TextUtils.isEmpty(user_pw) ? "" : "******") + ", " +
                "photo_url=" + photo_url + ", " +
                "nickname=" + nickname + ", " +
                "tel=" + tel + ", " +
                "com_name=" + com_name + ", " +
                "com_linkman=" + com_linkman + ", " +
                "linkman_phone=" + linkman_phone + ", " +
                "login_type=" + login_type +
                "}";
    }
}
