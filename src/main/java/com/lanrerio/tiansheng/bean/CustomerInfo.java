package com.lanrerio.tiansheng.bean;

import org.json.JSONObject;

/**
 * 订单详情中的下单用户信息
 */
public class CustomerInfo {
    /**用户类型：0 个人，其他 企业*/
    private String user_type;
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

    /**
     * 解析服务器返回的json，json 中为 null 或缺少的字段记为 ""
     */
    public void parseCustomerJson(JSONObject jsonObject) {
        user_type = optString(jsonObject, "user_type");
        nickname = optString(jsonObject, "nickname");
        tel = optString(jsonObject, "tel");
        com_name = optString(jsonObject, "com_name");
        com_linkman = optString(jsonObject, "com_linkman");
        linkman_phone = optString(jsonObject, "linkman_phone");
    }

    private static String optString(JSONObject jsonObject, String key) {
        return jsonObject.isNull(key) ? "" : jsonObject.optString(key);
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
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

    @Override
    public String toString() {
        return "CustomerInfo{" +
                "user_type=" + user_type + ", " +
                "nickname=" + nickname + ", " +
                "tel=" + tel + ", " +
                "com_name=" + com_name + ", " +
                "com_linkman=" + com_linkman + ", " +
                "linkman_phone=" + linkman_phone +
                "}";
    }
}
