/*
 * Read-only Gson model: the JSON keys total_count, total_money and list map onto the three fields,
 * and with no setters the values come only from parsing.
 */
package com.renrerex.captain.bean.business;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renrerex.captain.bean.ConsumeRecordsInfo;

import java.util.List;

/**
 * 收入列表: 笔数、总金额和本页的消费记录
 */
public class IncomeBean {
    @Expose
    @SerializedName("total_count")
    private int totalCount;
    /**
     * The total is kept as the server's string, so any arithmetic or formatting has to parse it
     * first.
     */
    @Expose
    @SerializedName("total_money")
    private String totalMoney;
    @Expose
    @SerializedName("list")
    private List<ConsumeRecordsInfo> consumeRecordsInfos;

    public int getTotalCount() {
        return totalCount;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public List<ConsumeRecordsInfo> getConsumeRecordsInfos() {
        return consumeRecordsInfos;
    }
}
