/*
 * Pairs a cancellation reason with a selected flag, which starts false; the class carries no Gson
 * annotations.
 */
package com.renrerex.captain.bean.reservation;

public class CancelReasonBean {
    private String reason;
    private boolean selectFlg;

    public boolean isSelectFlg() {
        return selectFlg;
    }

    public void setSelectFlg(boolean selectFlg) {
        this.selectFlg = selectFlg;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
