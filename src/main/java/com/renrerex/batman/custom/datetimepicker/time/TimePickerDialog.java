/*
 * Shows a RadialPickerLayout in a dialog and reports the chosen hour of day (0-23) and minute when
 * the done button is tapped. initialize only stores the starting time and mode; onCreateView
 * copies them into the layout, which holds the time from then on. onSaveInstanceState keeps the
 * wheels' current values so a re-created dialog reopens where the user left it, while the callback
 * must be set again with setOnTimeSetListener.
 */
package com.renrerex.batman.custom.datetimepicker.time;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrerex.batman.R;

/**
 * Time picker dialog: a RadialPickerLayout (time_picker) and a done button (done_button) that
 * reports the hour of day and minute.
 */
public class TimePickerDialog extends DialogFragment {
    private static final String KEY_HOUR_OF_DAY = "hour_of_day", KEY_MINUTE = "minute", KEY_IS_24_HOUR = "is_24_hour";

    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
    }

    private OnTimeSetListener mCallback;
    private int mInitialHourOfDay, mInitialMinute;
    private boolean mIs24HourMode;
    private RadialPickerLayout mTimePicker;

    public TimePickerDialog() {
    }

    public static TimePickerDialog newInstance(OnTimeSetListener callback, int hourOfDay, int minute, boolean is24HourMode) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.initialize(callback, hourOfDay, minute, is24HourMode);
        return dialog;
    }

    /**
     * Must run before the view is created; later calls do not reach wheels already on screen.
     */
    public void initialize(OnTimeSetListener callback, int hourOfDay, int minute, boolean is24HourMode) {
        mCallback = callback;
        mInitialHourOfDay = hourOfDay;
        mInitialMinute = minute;
        mIs24HourMode = is24HourMode;
    }

    public void setOnTimeSetListener(OnTimeSetListener callback) {
        mCallback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // The bundle holds the time the wheels showed when state was saved.
        if (savedInstanceState != null) {
            mInitialHourOfDay = savedInstanceState.getInt(KEY_HOUR_OF_DAY);
            mInitialMinute = savedInstanceState.getInt(KEY_MINUTE);
            mIs24HourMode = savedInstanceState.getBoolean(KEY_IS_24_HOUR);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.time_picker_dialog, container, false);
        mTimePicker = (RadialPickerLayout) view.findViewById(R.id.time_picker);
        // Passes the hour of day; the layout splits it into 12-hour wheels itself when
        // mIs24HourMode is false.
        mTimePicker.initialize(getActivity(), mInitialHourOfDay, mInitialMinute, mIs24HourMode);
        view.findViewById(R.id.done_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback the dialog still closes, reporting nothing.
                if (mCallback != null) {
                    mCallback.onTimeSet(mTimePicker, mTimePicker.getHours(), mTimePicker.getMinutes());
                }
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mTimePicker is null until onCreateView, so the stored starting values are saved instead.
        outState.putInt(KEY_HOUR_OF_DAY, mTimePicker != null ? mTimePicker.getHours() : mInitialHourOfDay);
        outState.putInt(KEY_MINUTE, mTimePicker != null ? mTimePicker.getMinutes() : mInitialMinute);
        outState.putBoolean(KEY_IS_24_HOUR, mIs24HourMode);
    }
}
