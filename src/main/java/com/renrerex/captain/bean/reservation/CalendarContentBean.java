/*
 * Read-only Gson model of one calendar day: the weekday label as sent and the list of Reservation
 * objects for that day.
 */
package com.renrerex.captain.bean.reservation;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 日历中一天: 星期和当天已确认的预约
 */
public class CalendarContentBean {
    @Expose
    private String weekday;
    @Expose
    private List<Reservation> reservations;

    public String getWeekday() {
        return weekday;
    }

    public List<Reservation> getReservations() {
        return reservations;
    }
}
