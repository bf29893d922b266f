/*
 * Plain mutable holder that pairs a weekday number with a selected flag; it has setters and
 * getters only and no range check on the day.
 */
package com.renrerex.captain.bean;

/**
 * 营业日选择中的一天: intDay 0为星期日, 1-6为星期一至六
 */
public class WorkDay {
    private int intDay;
    private boolean isSeleted;

    public int getIntDay() {
        return intDay;
    }

    public void setIntDay(int intDay) {
        this.intDay = intDay;
    }

    public boolean isSeleted() {
        return isSeleted;
    }

    public void setIsSeleted(boolean isSeleted) {
        this.isSeleted = isSeleted;
    }
}
