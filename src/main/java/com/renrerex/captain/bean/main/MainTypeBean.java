/*
 * Tagged holder set through two setters; object is untyped, and its real type depends on type.
 */
package com.renrerex.captain.bean.main;

/**
 * 消费端导航配置的一节: type决定object中列表的类型
 */
public class MainTypeBean {
    private int type;
    private Object object;

    public void setType(int type) {
        this.type = type;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
