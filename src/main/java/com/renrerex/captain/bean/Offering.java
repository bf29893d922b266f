package com.renrerex.captain.bean;

/**
 * 店铺产品 (预约的post_data, post_type 4/7)
 */
public class Offering {
}
