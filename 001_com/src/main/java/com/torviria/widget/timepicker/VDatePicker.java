/*
 * Shows a Gregorian date as three wheels and keeps the chosen year, 0-based month and day in its
 * own fields. A change on any wheel goes through onFieldChanged to updateDate, which clamps the
 * values and calls showDate to re-range the day wheel and move all three wheels. The listener
 * given to init is then told the clamped date. The constructor finds the wheels before it sets
 * their ranges and listeners, and it starts on today's date.
 */
package com.torviria.widget.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Locale;

/**
 * 公历日期选择器：年、月、日三个滚轮。月份对外从0开始计数，与 Calendar 一致。
 */
public class VDatePicker extends LinearLayout {
    /**
     * Bounds of the year wheel. The wheel's index is the year minus MIN_YEAR, so 1901 is index 0
     * and 2099 is index 198.
     */
    private static final int MIN_YEAR = 1901;
    private static final int MAX_YEAR = 2099;
    private static final int VISIBLE_COUNT = 5;

    protected VScrollNumberPicker mDayPicker;
    protected VScrollNumberPicker mMonthPicker;
    protected VScrollNumberPicker mYearPicker;
    protected String mDateFormat;
    protected Locale mCurrentLocale;
    protected boolean isCalendarStyle = false;
    protected boolean isDomesticStyleGreaterThanRom14_0;

    /**
     * The selected date. The month counts from 0 as in Calendar, while the month wheel shows 1 to
     * 12.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private OnDateChangedListener mOnDateChangedListener;

    public interface OnDateChangedListener {
        void onDateChanged(VDatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    public VDatePicker(Context context) {
        this(context, null);
    }

    public VDatePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VDatePicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mCurrentLocale = Locale.getDefault();
        isDomesticStyleGreaterThanRom14_0 = !com.torviria.core.utils.OsVersionUtils.isVos()
                && TimePickerUtils.getSystemVersion(context) >= 14.0f;
        mDateFormat = "yyyy-M-d";
        initLayoutView(context);
        initBBKDatePickView();

        Calendar today = Calendar.getInstance();
        mYear = today.get(Calendar.YEAR);
        mMonth = today.get(Calendar.MONTH);
        mDay = today.get(Calendar.DAY_OF_MONTH);
        // The year and month ranges never change, so they are set once here; the day range depends
        // on year and month and is set in showDate.
        mYearPicker.setRange(MIN_YEAR, MAX_YEAR, VISIBLE_COUNT);
        mMonthPicker.setRange(1, 12, VISIBLE_COUNT);
        mYearPicker.setOnSelectChangedListener(new VScrollNumberPicker.OnSelectChangedListener() {
            @Override
            public void onValueSelected(String oldVal, String newVal) {
                onFieldChanged(Integer.parseInt(newVal), mMonth, mDay);
            }
        });
        mMonthPicker.setOnSelectChangedListener(new VScrollNumberPicker.OnSelectChangedListener() {
            @Override
            public void onValueSelected(String oldVal, String newVal) {
                // The wheel shows 1 to 12, so its text minus one gives the 0-based month: "3"
                // becomes 2, which is March.
                onFieldChanged(mYear, Integer.parseInt(newVal) - 1, mDay);
            }
        });
        mDayPicker.setOnSelectChangedListener(new VScrollNumberPicker.OnSelectChangedListener() {
            @Override
            public void onValueSelected(String oldVal, String newVal) {
                onFieldChanged(mYear, mMonth, Integer.parseInt(newVal));
            }
        });
        showDate();
    }

    protected void initLayoutView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.torviria_timepicker_date_picker_rom13_5, this, true);
    }

    protected void initBBKDatePickView() {
        mDayPicker = findViewById(R.id.bbk_day);
        mMonthPicker = findViewById(R.id.bbk_month);
        mYearPicker = findViewById(R.id.bbk_year);
    }

    /**
     * @param monthOfYear 从0开始的月份
     */
    public void init(int year, int monthOfYear, int dayOfMonth, OnDateChangedListener listener) {
        mOnDateChangedListener = listener;
        updateDate(year, monthOfYear, dayOfMonth);
    }

    public void updateDate(int year, int monthOfYear, int dayOfMonth) {
        // The year is clamped to the wheel's bounds, so 2150 becomes 2099. The month is kept as
        // given. The day is capped at the month's length only from above, so (2023, 1, 31) becomes
        // February 28.
        mYear = Math.max(MIN_YEAR, Math.min(MAX_YEAR, year));
        mMonth = monthOfYear;
        mDay = Math.min(dayOfMonth, daysOfMonth(mYear, mMonth));
        showDate();
    }

    private void onFieldChanged(int year, int monthOfYear, int dayOfMonth) {
        updateDate(year, monthOfYear, dayOfMonth);
        if (mOnDateChangedListener != null) {
            // The listener gets the stored values after clamping, which can differ from what the
            // wheel reported.
            mOnDateChangedListener.onDateChanged(this, mYear, mMonth, mDay);
        }
    }

    private void showDate() {
        // The day range is reset before the wheels are positioned, so the index mDay - 1 lies
        // inside the new range once updateDate has capped the day.
        mDayPicker.setRange(1, daysOfMonth(mYear, mMonth), VISIBLE_COUNT);
        // The index counts from MIN_YEAR, so 2024 is index 123; the month wheel's index equals the
        // 0-based month.
        mYearPicker.setScrollItemPositionByIndex(mYear - MIN_YEAR);
        mMonthPicker.setScrollItemPositionByIndex(mMonth);
        mDayPicker.setScrollItemPositionByIndex(mDay - 1);
    }

    private static int daysOfMonth(int year, int monthOfYear) {
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time and fields from getInstance, so only the year and month set
        // here count. Day 1 keeps the date inside the asked month while its maximum is read, so
        // (2024, 1) gives 29.
        calendar.clear();
        calendar.set(year, monthOfYear, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public int getYear() {
        return mYear;
    }

    public int getMonth() {
        return mMonth;
    }

    public int getDayOfMonth() {
        return mDay;
    }

    public VScrollNumberPicker getYearPicker() {
        return mYearPicker;
    }

    public VScrollNumberPicker getMonthPicker() {
        return mMonthPicker;
    }

    public VScrollNumberPicker getDayPicker() {
        return mDayPicker;
    }
}
