package com.renrerex.captain.bean;

/**
 * 配置中的键值项 (职业列表)
 */
public class KeyValueBean {
}
