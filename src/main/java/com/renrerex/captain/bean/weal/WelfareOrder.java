package com.renrerex.captain.bean.weal;

/**
 * 福利订单 (消费端订单列表 type 7)
 */
public class WelfareOrder {
}
