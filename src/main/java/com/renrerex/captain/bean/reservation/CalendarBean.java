/*
 * Read-only Gson model; keys fixes the order of the days, and content maps the same date strings
 * to each day's CalendarContentBean.
 */
package com.renrerex.captain.bean.reservation;

import com.google.gson.annotations.Expose;

import java.util.List;
import java.util.Map;

/**
 * 预约日历: keys为日期(yyyy-MM-dd)顺序, content为每个日期的预约
 */
public class CalendarBean {
    @Expose
    private List<String> keys;
    @Expose
    private Map<String, CalendarContentBean> content;

    public List<String> getKeys() {
        return keys;
    }

    public Map<String, CalendarContentBean> getContent() {
        return content;
    }
}
