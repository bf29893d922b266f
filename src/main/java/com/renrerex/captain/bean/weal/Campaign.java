package com.renrerex.captain.bean.weal;

/**
 * 福利活动 (消费端福利列表 type 1)
 */
public class Campaign {
}
