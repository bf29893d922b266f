/*
 * Extends User with the store fields that Gson maps from JSON: follow state, offerings, counts of
 * reservations, views and likes, a seller card URL and a seller id. Fields marked @Expose take
 * part when Gson is built to honour that annotation. @SerializedName maps snake_case keys such as
 * reservation_num onto the camelCase fields. The getters and setters only read and write these
 * fields.
 */
package com.renrerex.captain.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TreasureStore extends User {

    @Expose
    private boolean follow;

    /**
     * Stays null when the JSON has no offerings key, since Gson only assigns keys it finds and the
     * field has no initializer.
     */
    @Expose
    private List<OfferingInfo> offerings;

    @Expose
    @SerializedName("reservation_num")
    private int reservationNum;

    @Expose
    @SerializedName("view_count")
    private int viewCount;

    @Expose
    @SerializedName("like_count")
    private int likeCount;

    @Expose
    @SerializedName("seller_card_url")
    private String sellerCardUrl;

    @Expose
    @SerializedName("seller_id")
    private int sellerId;

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public List<OfferingInfo> getOfferings() {
        return offerings;
    }

    public void setOfferings(List<OfferingInfo> offerings) {
        this.offerings = offerings;
    }

    public int getReservationNum() {
        return reservationNum;
    }

    public void setReservationNum(int reservationNum) {
        this.reservationNum = reservationNum;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getSellerId() {
        return sellerId;
    }

    public void setSellerId(int sellerId) {
        this.sellerId = sellerId;
    }

    public String getSellerCardUrl() {
        return sellerCardUrl;
    }

    public void setSellerCardUrl(String sellerCardUrl) {
        this.sellerCardUrl = sellerCardUrl;
    }
}
