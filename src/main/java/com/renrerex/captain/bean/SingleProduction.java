package com.renrerex.captain.bean;

/**
 * 单品推荐 (预约的post_data, post_type 0/5)
 */
public class SingleProduction {
}
