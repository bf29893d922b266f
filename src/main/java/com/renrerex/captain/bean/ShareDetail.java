/*
 * Gson model of shared content holding a title, an abstract and a cover picture URL.
 */
package com.renrerex.captain.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 分享的内容（包括商户、动态、活动）
 */

public class ShareDetail {

    @Expose
    private String title;
    /**
     * abstract is a Java keyword, so that JSON key is mapped onto a field named content.
     */
    @Expose
    @SerializedName("abstract")
    private String content;
    @Expose
    @SerializedName("pic_cover")
    private String picCover;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicCover() {
        return picCover;
    }

    public void setPicCover(String picCover) {
        this.picCover = picCover;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
