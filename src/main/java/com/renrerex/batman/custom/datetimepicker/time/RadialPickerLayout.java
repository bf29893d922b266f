/*
 * Lays out number wheels for hour, minute and, in 12-hour mode, am/pm, and converts between them
 * and an hour of day. initialize sets the hour wheel to 0-23 or 1-12, shows the am/pm wheel only
 * in 12-hour mode, then setTime maps an hour of day onto the wheels; getHours maps back. The
 * constructor runs a 24-hour initialize at 00:00 so the wheels have a range before
 * TimePickerDialog calls initialize.
 */
package com.renrerex.batman.custom.datetimepicker.time;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * The time picking part of TimePickerDialog: hour and minute wheels, plus a 上午/下午 wheel in
 * 12-hour mode. getHours() is always 0-23.
 */
public class RadialPickerLayout extends LinearLayout {
    private final NumberPicker mHourPicker, mMinutePicker, mAmPmPicker;
    private boolean mIs24HourMode = true;

    public RadialPickerLayout(Context context) {
        this(context, null);
    }

    public RadialPickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mHourPicker = addPicker(context);
        TextView colon = new TextView(context);
        colon.setText(":");
        colon.setTextSize(20);
        addView(colon);
        mMinutePicker = addPicker(context);
        mMinutePicker.setMinValue(0);
        mMinutePicker.setMaxValue(59);
        mMinutePicker.setDisplayedValues(numbers(0, 59));
        mAmPmPicker = addPicker(context);
        mAmPmPicker.setMinValue(0);
        mAmPmPicker.setMaxValue(1);
        mAmPmPicker.setDisplayedValues(new String[]{"上午", "下午"});
        initialize(context, 0, 0, true);
    }

    private NumberPicker addPicker(Context context) {
        NumberPicker picker = new NumberPicker(context);
        // Keeps the wheel's text field from taking focus, so values change by scrolling.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(picker);
        return picker;
    }

    /**
     * Zero-padded labels: numbers(0, 59) gives "00" to "59", and index i - from lines up with the
     * wheel's value minus its minimum.
     */
    private static String[] numbers(int from, int to) {
        String[] values = new String[to - from + 1];
        for (int i = from; i <= to; i++) {
            values[i - from] = (i < 10 ? "0" : "") + i;
        }
        return values;
    }

    public void initialize(Context context, int initialHoursOfDay, int initialMinutes, boolean is24HourMode) {
        mIs24HourMode = is24HourMode;
        // Old labels are cleared before the range changes so they never have to fit the new
        // bounds; labels for the new range are set afterwards.
        mHourPicker.setDisplayedValues(null);
        mHourPicker.setMinValue(is24HourMode ? 0 : 1);
        mHourPicker.setMaxValue(is24HourMode ? 23 : 12);
        mHourPicker.setDisplayedValues(is24HourMode ? numbers(0, 23) : numbers(1, 12));
        mAmPmPicker.setVisibility(is24HourMode ? GONE : VISIBLE);
        setTime(initialHoursOfDay, initialMinutes);
    }

    public void setTime(int hours, int minutes) {
        if (mIs24HourMode) {
            mHourPicker.setValue(hours);
        } else {
            // Hour of day to 12-hour wheels: 0 gives 12 with am/pm 0, 12 gives 12 with 1, 15 gives
            // 3 with 1.
            mHourPicker.setValue(hours % 12 == 0 ? 12 : hours % 12);
            mAmPmPicker.setValue(hours >= 12 ? 1 : 0);
        }
        mMinutePicker.setValue(minutes);
    }

    public int getHours() {
        int hour = mHourPicker.getValue();
        // Inverse of setTime: 12 with am/pm 0 gives 0, 12 with 1 gives 12, 3 with 1 gives 15.
        return mIs24HourMode ? hour : hour % 12 + (mAmPmPicker.getValue() == 1 ? 12 : 0);
    }

    public int getMinutes() {
        return mMinutePicker.getValue();
    }

    public boolean getIs24HourMode() {
        return mIs24HourMode;
    }
}
