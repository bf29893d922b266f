/*
 * Describes one day entry as plain data. Gson fills the @Expose fields from JSON, and selected and
 * timeInfo are set only through their setters. The three boolean flags default to false when their
 * JSON key is absent.
 */
package com.renrerex.captain.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Time {

    @Expose
    private String date;
    @Expose
    @SerializedName("date_string")
    private String dateString;
    @Expose
    @SerializedName("work_status")
    private boolean workStatus;
    @Expose
    private String info;
    @Expose
    private String subinfo;
    @Expose
    @SerializedName("has_gift")
    private boolean hasGift;
    @Expose
    @SerializedName("has_discount")
    private boolean hasDiscount;
    private boolean selected;
    private String timeInfo;




    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTimeInfo() {
        return timeInfo;
    }

    public void setTimeInfo(String timeInfo) {
        this.timeInfo = timeInfo;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(boolean workStatus) {
        this.workStatus = workStatus;
    }

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getSubinfo() {
        return subinfo;
    }

    public void setSubinfo(String subinfo) {
        this.subinfo = subinfo;
    }

    /**
     * The getter name keeps the "is" prefix in front of the field name, giving isHasGift, and
     * likewise isHasDiscount below.
     */
    public boolean isHasGift() {
        return hasGift;
    }

    public void setHasGift(boolean hasGift) {
        this.hasGift = hasGift;
    }

    public boolean isHasDiscount() {
        return hasDiscount;
    }

    public void setHasDiscount(boolean hasDiscount) {
        this.hasDiscount = hasDiscount;
    }
}
