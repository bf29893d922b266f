package com.renrerex.captain.bean.main;

/**
 * 首页标签 (消费端导航配置 type 3)
 */
public class MainTag {
}
