/*
 * Read-only Gson model of one withdrawal row; all three fields stay strings exactly as parsed, so
 * callers convert amount themselves.
 */
package com.renrerex.captain.bean.business;

import com.google.gson.annotations.Expose;

/**
 * 提现记录: amount为数字字符串, status为显示文字
 */
public class WithdrawItem {
    @Expose
    private String date;
    @Expose
    private String amount;
    @Expose
    private String status;

    public String getDate() {
        return date;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }
}
