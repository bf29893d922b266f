/*
 * Lets the user pick a date from a month grid or a year list and hands it to an OnDateSetListener.
 * mCalendar holds the one selected date. Every selection path (a day tap from SimpleMonthAdapter,
 * a year tap in the list) writes it, then calls updatePickers so registered listeners redraw and
 * updateDisplay so the header follows. The shown month is kept apart from the selection, so the
 * arrows browse without changing the date. Range, flags and date survive re-creation through
 * onSaveInstanceState and onCreate; the callback does not.
 */
package com.renrerex.batman.custom.datetimepicker.date;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renrerex.batman.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

/**
 * Date picker dialog: a month grid with previous/next arrows, a year list opened from the year in
 * the header, and a done button (done_button) that reports the date (month zero-based). With
 * setCloseOnSingleTapDay(true) a tap on a day reports it at once.
 */
public class DatePickerDialog extends DialogFragment implements DatePickerController, View.OnClickListener {
    private static final String KEY_YEAR = "year", KEY_MONTH = "month", KEY_DAY = "day";
    private static final String KEY_MIN_YEAR = "min_year", KEY_MAX_YEAR = "max_year";
    private static final String KEY_VIBRATE = "vibrate", KEY_CLOSE_ON_TAP = "close_on_tap";
    /**
     * Day names indexed from Sunday, so Calendar.DAY_OF_WEEK minus one (SUNDAY is 1) picks the
     * matching character.
     */
    private static final String WEEK_DAYS = "日一二三四五六";

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day);
    }

    public interface OnDateChangedListener {
        void onDateChanged();
    }

    private final Calendar mCalendar = Calendar.getInstance();
    /**
     * Told after each change of mCalendar; being a set, a listener registered twice is notified
     * once.
     */
    private final HashSet<OnDateChangedListener> mListeners = new HashSet<>();
    private OnDateSetListener mCallBack;
    private boolean mVibrate = true, mCloseOnSingleTapDay;
    private int mMinYear = 1900, mMaxYear = 2100;
    private long mLastVibrate;
    /**
     * Year and zero-based month of the grid on screen, which can differ from the selected date in
     * mCalendar.
     */
    private int mShownYear, mShownMonth;
    private TextView mYearView, mDateView, mMonthTitle;
    private View mMonthView;
    private ListView mYearList;
    private SimpleMonthAdapter mMonthAdapter;

    public DatePickerDialog() {
    }

    public static DatePickerDialog newInstance(OnDateSetListener onDateSetListener, int year, int month, int day, boolean vibrate) {
        DatePickerDialog datePickerDialog = new DatePickerDialog();
        datePickerDialog.initialize(onDateSetListener, year, month, day, vibrate);
        return datePickerDialog;
    }

    /**
     * clear() drops the time of day captured at construction, leaving only the given year,
     * zero-based month and day.
     */
    public void initialize(OnDateSetListener onDateSetListener, int year, int month, int day, boolean vibrate) {
        mCallBack = onDateSetListener;
        mCalendar.clear();
        mCalendar.set(year, month, day);
        mVibrate = vibrate;
    }

    public void setVibrate(boolean vibrate) {
        mVibrate = vibrate;
    }

    /**
     * Equal bounds are allowed and give a one-year list; the year list only reflects the range if
     * this runs before onCreateView builds it.
     */
    public void setYearRange(int minYear, int maxYear) {
        if (maxYear < minYear) {
            throw new IllegalArgumentException("Year end must be larger than year start");
        }
        mMinYear = minYear;
        mMaxYear = maxYear;
    }

    public void setCloseOnSingleTapDay(boolean closeOnSingleTapDay) {
        mCloseOnSingleTapDay = closeOnSingleTapDay;
    }

    public void setOnDateSetListener(OnDateSetListener onDateSetListener) {
        mCallBack = onDateSetListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // On re-creation the framework uses the empty constructor, so everything except the
        // callback comes back from the bundle written by onSaveInstanceState.
        if (savedInstanceState != null) {
            mCalendar.clear();
            mCalendar.set(savedInstanceState.getInt(KEY_YEAR), savedInstanceState.getInt(KEY_MONTH), savedInstanceState.getInt(KEY_DAY));
            mMinYear = savedInstanceState.getInt(KEY_MIN_YEAR);
            mMaxYear = savedInstanceState.getInt(KEY_MAX_YEAR);
            mVibrate = savedInstanceState.getBoolean(KEY_VIBRATE);
            mCloseOnSingleTapDay = savedInstanceState.getBoolean(KEY_CLOSE_ON_TAP);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_YEAR, mCalendar.get(Calendar.YEAR));
        outState.putInt(KEY_MONTH, mCalendar.get(Calendar.MONTH));
        outState.putInt(KEY_DAY, mCalendar.get(Calendar.DAY_OF_MONTH));
        outState.putInt(KEY_MIN_YEAR, mMinYear);
        outState.putInt(KEY_MAX_YEAR, mMaxYear);
        outState.putBoolean(KEY_VIBRATE, mVibrate);
        outState.putBoolean(KEY_CLOSE_ON_TAP, mCloseOnSingleTapDay);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.date_picker_dialog, container, false);
        mYearView = (TextView) view.findViewById(R.id.date_picker_year);
        mDateView = (TextView) view.findViewById(R.id.date_picker_date);
        mMonthTitle = (TextView) view.findViewById(R.id.date_picker_month_title);
        mMonthView = view.findViewById(R.id.date_picker_month_view);
        mYearList = (ListView) view.findViewById(R.id.date_picker_year_list);
        mYearView.setOnClickListener(this);
        mDateView.setOnClickListener(this);
        view.findViewById(R.id.date_picker_prev_month).setOnClickListener(this);
        view.findViewById(R.id.date_picker_next_month).setOnClickListener(this);
        view.findViewById(R.id.done_button).setOnClickListener(this);

        LinearLayout weekHeader = (LinearLayout) view.findViewById(R.id.date_picker_week_header);
        // Seven labels starting at the first day of the week. Example: with Monday first (2), i =
        // 0 gives index (2 - 1 + 0) % 7 = 1, Monday, and i = 6 wraps to index 0, Sunday.
        for (int i = 0; i < 7; i++) {
            TextView label = new TextView(getActivity());
            label.setGravity(Gravity.CENTER);
            label.setText(String.valueOf(WEEK_DAYS.charAt((getFirstDayOfWeek() - 1 + i) % 7)));
            weekHeader.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }

        // The adapter registers itself with this dialog in its constructor, so updatePickers
        // redraws it.
        mMonthAdapter = new SimpleMonthAdapter(getActivity(), this);
        GridView dayGrid = (GridView) view.findViewById(R.id.date_picker_day_grid);
        dayGrid.setAdapter(mMonthAdapter);
        dayGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                mMonthAdapter.onDayClick(position);
            }
        });

        // One row per year from mMinYear to mMaxYear inclusive, so list position p is year
        // mMinYear + p; the click handler below and setSelection in onClick rely on this.
        List<String> years = new ArrayList<>();
        for (int year = mMinYear; year <= mMaxYear; year++) {
            years.add(String.valueOf(year));
        }
        mYearList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, years));
        mYearList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                tryVibrate();
                onYearSelected(mMinYear + position);
            }
        });

        showMonth(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH));
        updateDisplay();
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.done_button) {
            tryVibrate();
            onDoneButtonClick();
        } else if (id == R.id.date_picker_year) {
            mMonthView.setVisibility(View.GONE);
            mYearList.setVisibility(View.VISIBLE);
            // Scrolls to the selected year using the same position mapping as the list.
            mYearList.setSelection(mCalendar.get(Calendar.YEAR) - mMinYear);
        } else if (id == R.id.date_picker_date) {
            showMonth(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH));
        } else if (id == R.id.date_picker_prev_month) {
            // Month -1 or 12 is carried into the previous or next year by showMonth.
            showMonth(mShownYear, mShownMonth - 1);
        } else if (id == R.id.date_picker_next_month) {
            showMonth(mShownYear, mShownMonth + 1);
        }
    }

    /** Shows the grid of a month (month may run past 0..11), kept inside the year range. */
    private void showMonth(int year, int month) {
        // Counts months from year 0 so clamping and carrying into the year are one step. Example:
        // 2100 and month 12 give 25212, clamped to 2100 * 12 + 11 = 25211, December 2100; 2024 and
        // month -1 give 24287, which is 2023, month 11.
        int index = Math.max(mMinYear * 12, Math.min(year * 12 + month, mMaxYear * 12 + 11));
        mShownYear = index / 12;
        mShownMonth = index % 12;
        mMonthTitle.setText(mShownYear + "年" + (mShownMonth + 1) + "月");
        mMonthAdapter.setMonth(mShownYear, mShownMonth);
        mYearList.setVisibility(View.GONE);
        mMonthView.setVisibility(View.VISIBLE);
    }

    private void updateDisplay() {
        if (mYearView == null) {
            return;
        }
        mYearView.setText(String.valueOf(mCalendar.get(Calendar.YEAR)));
        // Calendar months are zero-based, hence month + 1 in the text; the weekday comes from
        // WEEK_DAYS by DAY_OF_WEEK - 1.
        mDateView.setText((mCalendar.get(Calendar.MONTH) + 1) + "月" + mCalendar.get(Calendar.DAY_OF_MONTH) + "日 周"
                + WEEK_DAYS.charAt(mCalendar.get(Calendar.DAY_OF_WEEK) - 1));
    }

    private void updatePickers() {
        for (OnDateChangedListener listener : mListeners) {
            listener.onDateChanged();
        }
    }

    /**
     * Reports a zero-based month, then closes the dialog even when no callback is set.
     */
    public void onDoneButtonClick() {
        if (mCallBack != null) {
            mCallBack.onDateSet(this, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
                    mCalendar.get(Calendar.DAY_OF_MONTH));
        }
        dismiss();
    }

    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {
        // Called by SimpleMonthAdapter with the shown month and the tapped day; listeners redraw
        // before the header updates, and with close-on-tap the date is reported at once.
        mCalendar.set(year, month, day);
        updatePickers();
        updateDisplay();
        if (mCloseOnSingleTapDay) {
            onDoneButtonClick();
        }
    }

    @Override
    public void onYearSelected(int year) {
        // Keeps the month and clamps the day to its length in the new year, since the lenient
        // Calendar would otherwise roll Feb 29 of a non-leap year into March. Example: 2024-02-29
        // moved to 2023 gives min(29, 28) = 28.
        int month = mCalendar.get(Calendar.MONTH);
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month, 1);
        int day = Math.min(mCalendar.get(Calendar.DAY_OF_MONTH), first.getActualMaximum(Calendar.DAY_OF_MONTH));
        mCalendar.set(year, month, day);
        updatePickers();
        updateDisplay();
        // mMonthAdapter is set in onCreateView, so before that only the date changes and the grid
        // is left alone.
        if (mMonthAdapter != null) {
            showMonth(year, month);
        }
    }

    @Override
    public void registerOnDateChangedListener(OnDateChangedListener listener) {
        mListeners.add(listener);
    }

    @Override
    public SimpleMonthAdapter.CalendarDay getSelectedDay() {
        return new SimpleMonthAdapter.CalendarDay(mCalendar);
    }

    @Override
    public int getFirstDayOfWeek() {
        // Comes from the Calendar's default locale; the week header and the adapter's blank cells
        // both use it, so they stay aligned.
        return mCalendar.getFirstDayOfWeek();
    }

    @Override
    public int getMinYear() {
        return mMinYear;
    }

    @Override
    public int getMaxYear() {
        return mMaxYear;
    }

    @Override
    public void tryVibrate() {
        Context context = getActivity();
        // Skips when vibration is off, the fragment has no activity, or the app lacks the VIBRATE
        // permission.
        if (!mVibrate || context == null
                || context.checkCallingOrSelfPermission(Manifest.permission.VIBRATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // At most one 5 ms buzz per 125 ms; the timestamp moves only when this branch runs.
        if (now - mLastVibrate >= 125) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(5);
            }
            mLastVibrate = now;
        }
    }
}
