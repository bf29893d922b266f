/*
 * Carries a welfare order status, a reservation id and a page URL, decoded by Gson from a JSON
 * response; it is a plain holder with no parceling or logic.
 */
package com.renrerex.captain.bean.weal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WelfareOrderStatusBean {

    @Expose
    @SerializedName("welfare_order_status")
    private int status;
    @Expose
    @SerializedName("reservation_id")
    private int reservationId;
    /**
     * Filled from the JSON key my_welfare_url whatever the field's name suggests; the getter and
     * setter follow the field name.
     */
    @Expose
    @SerializedName("my_welfare_url")
    private String welfareRankingUrl;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getWelfareRankingUrl() {
        return welfareRankingUrl;
    }

    public void setWelfareRankingUrl(String welfareRankingUrl) {
        this.welfareRankingUrl = welfareRankingUrl;
    }

    public int getReservationId() {
        return reservationId;
    }

    public void setReservationId(int reservationId) {
        this.reservationId = reservationId;
    }
}
