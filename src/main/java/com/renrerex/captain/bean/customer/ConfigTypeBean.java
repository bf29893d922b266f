/*
 * Mutable tagged holder whose object field is untyped, so a reader checks type and casts object to
 * the matching config class.
 */
package com.renrerex.captain.bean.customer;

/**
 * 客户筛选配置的一节: type 1为CustomerSortConfig, 2为CustomerFilterConfig
 */
public class ConfigTypeBean {
    private int type;
    private Object object;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
