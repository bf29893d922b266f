/*
 * Read-only Gson model of a store QR code, read from short_url, c_time and expire_time; the two
 * times stay strings, so any comparison needs them parsed to numbers first.
 */
package com.renrerex.captain.bean.store;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 店铺二维码; cTime和expireTime为秒数
 */
public class StoreQrcode {
    @Expose
    @SerializedName("short_url")
    private String shortUrl;
    @Expose
    @SerializedName("c_time")
    private String cTime;
    @Expose
    @SerializedName("expire_time")
    private String expireTime;

    public String getShortUrl() {
        return shortUrl;
    }

    public String getcTime() {
        return cTime;
    }

    public String getExpireTime() {
        return expireTime;
    }
}
