package com.renrerex.captain.bean.main;

/**
 * 首页搜索项 (消费端导航配置 type 0)
 */
public class MainSearchBean {
}
