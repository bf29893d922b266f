/*
 * Gson model of one entry, mapped from image_url, scheme_path and umeng_tag; only imageUrl has a
 * setter, so the image can be replaced in code while the path and tag stay as parsed.
 */
package com.renrerex.captain.bean.main;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 首页入口: 图片、跳转地址(交给PSchemeOperate)和统计事件名
 */
public class PSchemeConfigBean {
    @Expose
    @SerializedName("image_url")
    private String imageUrl;
    @Expose
    @SerializedName("scheme_path")
    private String schemePath;
    @Expose
    @SerializedName("umeng_tag")
    private String umengTag;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSchemePath() {
        return schemePath;
    }

    public String getUmengTag() {
        return umengTag;
    }
}
