/*
 * Feeds a GridView the cells of one month: blank cells for the weekdays before day 1, then one
 * cell per day. setMonth, called from DatePickerDialog.showMonth, recomputes the blank count and
 * month length; onDateChanged only redraws so the highlight follows the controller's selection.
 * onDayClick, getItem, isEnabled and getView all map a position to a day as position - mLeading +
 * 1.
 */
package com.renrerex.batman.custom.datetimepicker.date;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrerex.batman.R;

import java.util.Calendar;

/**
 * The day cells of one month for a 7-column grid: blank cells up to the first weekday, then the
 * days; the controller's selected day is highlighted and a tap selects a day.
 */
public class SimpleMonthAdapter extends BaseAdapter implements DatePickerDialog.OnDateChangedListener {
    private final Context mContext;
    private final DatePickerController mController;
    /**
     * mLeading is the count of blank cells before day 1, mDays the length of the shown month.
     */
    private int mYear, mMonth, mLeading, mDays;

    SimpleMonthAdapter(Context context, DatePickerController controller) {
        mContext = context;
        mController = controller;
        controller.registerOnDateChangedListener(this);
    }

    public void setMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        mYear = year;
        mMonth = month;
        // Adding 7 keeps the difference non-negative before the modulo. Example: a month starting
        // on Sunday (1) with Monday first (2) gives (1 - 2 + 7) % 7 = 6 blanks.
        mLeading = (calendar.get(Calendar.DAY_OF_WEEK) - mController.getFirstDayOfWeek() + 7) % 7;
        mDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        notifyDataSetChanged();
    }

    public void onDayClick(int position) {
        // Taps on blank cells are ignored; with 6 blanks, position 6 is day 1.
        if (position >= mLeading) {
            mController.tryVibrate();
            mController.onDayOfMonthSelected(mYear, mMonth, position - mLeading + 1);
        }
    }

    @Override
    public void onDateChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mLeading + mDays;
    }

    @Override
    public Object getItem(int position) {
        return position < mLeading ? null : new CalendarDay(mYear, mMonth, position - mLeading + 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Blank cells are disabled so the grid does not treat them as clickable.
        return position >= mLeading;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(mContext);
            view.setGravity(Gravity.CENTER);
            // Cells are 36 dp high, converted to pixels with the screen density.
            int size = (int) (36 * mContext.getResources().getDisplayMetrics().density);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        }
        CalendarDay selected = mController.getSelectedDay();
        int day = position - mLeading + 1;
        // day >= 1 excludes blank cells, whose computed day is zero or negative.
        boolean isSelected = day >= 1 && selected.year == mYear && selected.month == mMonth && selected.day == day;
        view.setText(day >= 1 ? String.valueOf(day) : "");
        view.setTextColor(isSelected ? Color.WHITE : Color.DKGRAY);
        // Text, colour and background are set on every call because a recycled cell may have been
        // the selected one.
        view.setBackgroundResource(isSelected ? R.drawable.date_picker_selected_day : 0);
        return view;
    }

    /** A date; month is zero-based as in Calendar. */
    public static class CalendarDay {
        int year;
        int month;
        int day;

        public CalendarDay(Calendar calendar) {
            this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }

        public CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }
    }
}
