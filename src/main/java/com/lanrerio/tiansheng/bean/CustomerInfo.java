/*
 * Parses the customer who placed an order: the inherited User fields first, then user_type.
 */
package com.lanrerio.tiansheng.bean;

import org.json.JSONObject;

/**
 * 订单详情中的下单用户信息：用户信息加上用户类型
 */
public class CustomerInfo extends User {
    /**用户类型：0 个人，其他 企业*/
    private String user_type;

    /**
     * 解析服务器返回的json，json 中为 null 或缺少的字段记为 ""
     */
    public void parseCustomerJson(JSONObject jsonObject) {
        parseUserInfoJson(jsonObject);
        // isNull catches a JSON null, which optString would otherwise return as the text "null".
        user_type = jsonObject.isNull("user_type") ? "" : jsonObject.optString("user_type");
    }

    public String getUser_type() {
        return user_type;
    }
}
