/*
 * Gson model whose items array becomes the tag group list, its only field, which is read through
 * one getter.
 */
package com.renrerex.captain.bean.customer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 客户筛选配置(type 2): 标签组列表
 */
public class CustomerFilterConfig {
    @Expose
    @SerializedName("items")
    private List<FilterTagGroupBean> tagGroupList;

    public List<FilterTagGroupBean> getTagGroupList() {
        return tagGroupList;
    }
}
