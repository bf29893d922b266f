/*
 * Holds a reservation status response: an is_followed flag, the Reservation itself, a numeric
 * status code and a review value, each mapped from its own JSON key.
 */
package com.renrerex.captain.bean.reservation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 预约状态 bean
 */
public class ReserveStatus{
    @Expose
    @SerializedName("is_followed")
   private boolean isFollowed;
    @Expose
    private Reservation reservation;
    @Expose
    @SerializedName("reservation_status")
    private int status;
    /**
     * Filled from the JSON key review_rest, whatever the field name suggests.
     */
    @Expose
    @SerializedName("review_rest")
    private int reviewFlag;

    /**
     * Returns the int read from reservation_status, not a boolean, despite the is prefix.
     */
    public int isStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int isReviewFlag() {
        return reviewFlag;
    }

    public void setReviewFlag(int reviewFlag) {
        this.reviewFlag = reviewFlag;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(boolean isFollowed) {
        this.isFollowed = isFollowed;
    }

    public Reservation getReservation() {
        return reservation;
    }

    public void setReservation(Reservation reservation) {
        this.reservation = reservation;
    }


}
