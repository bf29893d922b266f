/*
 * Titled group for the contact page, filled by Gson; content holds the group's rows as
 * ContactInfoContentBean items.
 */
package com.renrerex.captain.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 客服页的一组信息
 */
public class ContactInfoBean {
    @Expose
    private String title;
    @Expose
    private List<ContactInfoContentBean> content;

    public String getTitle() {
        return title;
    }

    public List<ContactInfoContentBean> getContent() {
        return content;
    }
}
