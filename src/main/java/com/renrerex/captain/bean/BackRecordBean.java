/*
 * Read-only follow-up record filled from JSON by Gson: a creation time string and an integer
 * channel code, with getters only.
 */
package com.renrerex.captain.bean;

import com.google.gson.annotations.Expose;

/**
 * 回访记录: channel 1电话 2短信
 */
public class BackRecordBean {
    @Expose
    private String created;
    @Expose
    private int channel;

    public String getCreated() {
        return created;
    }

    public int getChannel() {
        return channel;
    }
}
