/*
 * Read-only Gson model of the message templates: three plain string lists, the third read from
 * after_sells, and a history list whose entries are objects rather than strings. Gson leaves any
 * list null when its key is absent.
 */
package com.renrerex.captain.bean.customer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 群发短信模板: 促销、生日、售后和历史发送记录
 */
public class TemplateBean {
    @Expose
    private List<String> promotion;
    @Expose
    private List<String> birthday;
    @Expose
    @SerializedName("after_sells")
    private List<String> afterSells;
    @Expose
    private List<History> history;

    public List<String> getPromotion() {
        return promotion;
    }

    public List<String> getBirthday() {
        return birthday;
    }

    public List<String> getAfterSells() {
        return afterSells;
    }

    public List<History> getHistory() {
        return history;
    }

    /**
     * A history entry is an object that carries only its content text.
     */
    public static class History {
        @Expose
        private String content;

        public String getContent() {
            return content;
        }
    }
}
