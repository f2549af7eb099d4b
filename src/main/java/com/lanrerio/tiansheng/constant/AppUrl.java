/*
 * Builds request URLs against the fixed HOST. Every string parameter goes through encode, and int
 * parameters are appended as plain digits. The soundList and search URLs leave paging to the
 * caller, who appends &lastId=N, while the order list takes lastId directly.
 */
package com.lanrerio.tiansheng.constant;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 服务器接口地址（参数值按UTF-8编码）
 */
public class AppUrl {
    public static final String HOST = "http://www.voiceapp.example";

    /**
     * 样音列表，调用者在后面加 &lastId=N 分页
     */
    public static String getSoundListUrl(String parentId, String secondId, String languageId, String genderId, String gradeId) {
        return HOST + "/app/index.php?action=soundList"
                + "&parentId=" + encode(parentId)
                + "&secondId=" + encode(secondId)
                + "&languageId=" + encode(languageId)
                + "&genderId=" + encode(genderId)
                + "&gradeId=" + encode(gradeId);
    }

    /**
     * 搜索样音，调用者在后面加 &lastId=N 分页
     */
    public static String getSearchUrl(String keyword) {
        return HOST + "/app/index.php?action=search&keyword=" + encode(keyword);
    }

    /**
     * 修改用户信息（POST）
     */
    public static String getMemberInfoUrl(String userId) {
        return HOST + "/app/member.php?action=editInfo&id=" + encode(userId);
    }

    /**
     * 订单列表
     */
    public static String getOrderUrl(String userId, int status, int lastId) {
        return HOST + "/app/order.php?action=list&userId=" + encode(userId)
                + "&status=" + status + "&lastId=" + lastId;
    }

    /**
     * 订单详情
     */
    public static String getOrderDetailUrl(String orderId, String userId) {
        return HOST + "/app/order.php?action=detail&orderId=" + encode(orderId)
                + "&userId=" + encode(userId);
    }

    private static String encode(String value) {
        // A null parameter becomes an empty value, so the key is still sent, for example
        // "&genderId=".
        if (value == null) {
            return "";
        }
        try {
            // Form encoding turns "a b&c" into "a+b%26c", so spaces and separators cannot split
            // the query. Non-ASCII text becomes percent-escaped UTF-8 bytes.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java platforms are required to support UTF-8, so this fallback, which uses the raw
            // value, is not expected to run.
            return value;
        }
    }
}
