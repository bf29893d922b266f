/*
 * Gson model carrying one count, pending_tasks, for a seller's onboarding review; it reads 0 when
 * the key is missing.
 */
package com.renrerex.captain.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 *
 * 商户的入驻审核数据
 */

public class SellerCheck {

    @Expose
    @SerializedName("pending_tasks")
    private int pendingTasks;// 待处理的任务数

    public int getPendingTasks() {
        return pendingTasks;
    }

    public void setPendingTasks(int pendingTasks) {
        this.pendingTasks = pendingTasks;
    }


}
