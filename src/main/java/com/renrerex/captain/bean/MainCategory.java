/*
 * Main business category from JSON, where parent is the top-level name and child lists its
 * second-level names; both are read-only.
 */
package com.renrerex.captain.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 主营范围: 一级分类和它的二级分类
 */
public class MainCategory {
    @Expose
    private String parent;
    @Expose
    private List<String> child;

    public String getParent() {
        return parent;
    }

    public List<String> getChild() {
        return child;
    }
}
