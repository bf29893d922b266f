/*
 * Read-only Gson model whose label and value are taken straight from the JSON keys of the same
 * names.
 */
package com.renrerex.captain.bean.business;

import com.google.gson.annotations.Expose;

/**
 * 收入筛选的一个选项
 */
public class IncomeRangeItem {
    @Expose
    private String label;
    @Expose
    private String value;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
