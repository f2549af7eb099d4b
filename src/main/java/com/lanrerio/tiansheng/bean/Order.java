/*
 * One order row parsed from JSON. Every field, including the time and the price, is kept as the
 * raw string from the server. OrderInfo extends this class to reuse the same fields for order
 * details.
 */
package com.lanrerio.tiansheng.bean;

import org.json.JSONObject;

/**
 * 订单列表中的一条订单
 */
public class Order {
    private String id;
    /**下单时间（unix 秒）*/
    private String in_time;
    /**订单号*/
    private String order_number;
    /**标题*/
    private String title;
    /**总价*/
    private String total_price;
    /**订单状态*/
    private String status;

    /**
     * 解析服务器返回的json
     */
    public void parseOrderJson(JSONObject jsonObject) {
        id = jsonObject.optString("id");
        // Stays a string of unix seconds. A missing key leaves an empty string, which throws if it
        // is passed to Long.parseLong.
        in_time = jsonObject.optString("in_time");
        order_number = jsonObject.optString("order_number");
        title = jsonObject.optString("title");
        total_price = jsonObject.optString("total_price");
        // status is kept as text. Nothing here interprets its values.
        status = jsonObject.optString("status");
    }

    public String getId() {
        return id;
    }

    public String getIn_time() {
        return in_time;
    }

    public String getOrder_number() {
        return order_number;
    }

    public String getTitle() {
        return title;
    }

    public String getTotal_price() {
        return total_price;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // Prints every field on one line, with null fields shown as "null".
        return "Order{" +
                "id=" + id + ", " +
                "in_time=" + in_time + ", " +
                "order_number=" + order_number + ", " +
                "title=" + title + ", " +
                "total_price=" + total_price + ", " +
                "status=" + status +
                "}";
    }
}
