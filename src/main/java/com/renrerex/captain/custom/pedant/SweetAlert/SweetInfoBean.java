/*
 * Plain mutable data holder for one alert dialog's settings: title and content text, confirm and
 * cancel button labels, an alert type, and a background and text colour for each button. It has
 * only a no-argument constructor and a getter and setter per field, with no checks or defaults.
 * String fields therefore start null and int fields start 0 until set.
 */
package com.renrerex.captain.custom.pedant.SweetAlert;

public class SweetInfoBean {
    private String cancelButtonText;
    private String confirmButtonText;
    private String titleText;
    private String contentText;
    /**
     * Stored as a bare int; nothing here limits it to particular values. Its accessors keep the m
     * prefix: getmAlertType and setmAlertType.
     */
    private int mAlertType;
    /**
     * Backgrounds and colours are plain ints; this class does not fix whether they hold resource
     * ids or colour values.
     */
    private int confirmButtonBackground;
    private int cancelButtonBackground;
    private int confirmButtonTextColor;
    private int cancelButtonTextColor;

    public SweetInfoBean() {
    }

    public int getCancelButtonTextColor() {
        return cancelButtonTextColor;
    }

    public void setCancelButtonTextColor(int cancelButtonTextColor) {
        this.cancelButtonTextColor = cancelButtonTextColor;
    }

    public int getConfirmButtonTextColor() {
        return confirmButtonTextColor;
    }

    public void setConfirmButtonTextColor(int confirmButtonTextColor) {
        this.confirmButtonTextColor = confirmButtonTextColor;
    }

    public int getCancelButtonBackground() {
        return cancelButtonBackground;
    }

    public void setCancelButtonBackground(int cancelButtonBackground) {
        this.cancelButtonBackground = cancelButtonBackground;
    }

    public int getConfirmButtonBackground() {
        return confirmButtonBackground;
    }

    public void setConfirmButtonBackground(int confirmButtonBackground) {
        this.confirmButtonBackground = confirmButtonBackground;
    }

    public String getCancelButtonText() {
        return cancelButtonText;
    }

    public void setCancelButtonText(String cancelButtonText) {
        this.cancelButtonText = cancelButtonText;
    }

    public String getConfirmButtonText() {
        return confirmButtonText;
    }

    public void setConfirmButtonText(String confirmButtonText) {
        this.confirmButtonText = confirmButtonText;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public int getmAlertType() {
        return mAlertType;
    }

    public void setmAlertType(int mAlertType) {
        this.mAlertType = mAlertType;
    }
}
