/*
 * Read-only Gson model of one filter section, which pairs the section key with the choices that
 * can be picked under it.
 */
package com.renrerex.captain.bean.business;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 收入筛选条件: key为by_date_range或by_operator
 */
public class IncomeConfig {
    @Expose
    private String key;
    @Expose
    private List<IncomeRangeItem> choices;

    public String getKey() {
        return key;
    }

    public List<IncomeRangeItem> getChoices() {
        return choices;
    }
}
