/*
 * Read-only Gson model of one tag group; every field comes from JSON and only getters exist, so
 * the min and max limits and both tag lists are fixed once parsed.
 */
package com.renrerex.captain.bean.store;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 商户标签组: type为Store.tagsData的键, min-max为必选标签个数
 */
public class StoreTagItem {
    @Expose
    private String type;
    @Expose
    private String title;
    @Expose
    private String notice;
    /**
     * Gson leaves a missing int field at its Java default, so min and max are 0 when their keys
     * are absent.
     */
    @Expose
    private int min;
    @Expose
    private int max;
    @Expose
    @SerializedName("must_set")
    private List<String> mustSet;
    @Expose
    @SerializedName("multi_set")
    private List<String> multiSet;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getNotice() {
        return notice;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public List<String> getMustSet() {
        return mustSet;
    }

    public List<String> getMultiSet() {
        return multiSet;
    }
}
