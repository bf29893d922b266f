package com.renrerex.captain.bean;

/**
 * 单个第三方账号的绑定状态
 */
public class BaseAccountBindStatus {
}
