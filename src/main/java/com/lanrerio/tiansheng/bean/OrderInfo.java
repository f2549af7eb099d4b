package com.lanrerio.tiansheng.bean;

/**
 * 订单详情中的订单信息：字段与订单列表中的订单相同
 */
public class OrderInfo extends Order {
}
