/*
 * Single title-and-text row, filled by Gson from JSON and listed inside a ContactInfoBean group,
 * with getters only.
 */
package com.renrerex.captain.bean;

import com.google.gson.annotations.Expose;

/**
 * 客服页的一行: 标题和内容
 */
public class ContactInfoContentBean {
    @Expose
    private String title;
    @Expose
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
