/*
 * Read-only Gson model of one home page section: a type number and the list of entries shown in
 * that section.
 */
package com.renrerex.captain.bean.main;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 首页的一节: type 0为轮播图, 1为宫格
 */
public class PHomePageBean {
    @Expose
    private int type;
    @Expose
    private List<PSchemeConfigBean> list;

    public int getType() {
        return type;
    }

    public List<PSchemeConfigBean> getList() {
        return list;
    }
}
