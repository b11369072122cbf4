/*
 * Lets the user pick a date on the Chinese lunar calendar, while callers read and write the
 * matching Gregorian date. One ChineseCalendar, mLunar, holds the selection. updateDate sets it
 * from a Gregorian date, and a wheel change rebuilds it in onFieldChanged from the lunar year,
 * month index and day index. showLunarDate then refills the month and day wheels from mLunar and
 * moves all three wheels. The Gregorian getters turn mLunar's instant back into year, month and
 * day on each call.
 */
package com.torviria.widget.timepicker;

import android.content.Context;
import android.icu.util.ChineseCalendar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 农历日期选择器：农历年、月（含闰月）、日三个滚轮。对外读写的日期是对应的公历日期，月份从0开始。
 */
public class VLunarDatePicker extends LinearLayout {
    private static final int MIN_YEAR = 1901;
    private static final int MAX_YEAR = 2099;
    private static final int VISIBLE_COUNT = 5;
    /** ChineseCalendar 的 EXTENDED_YEAR 比公历年份多 2637 */
    private static final int EXTENDED_YEAR_OFFSET = 2637;
    /**
     * Indexed by ChineseCalendar's 0-based MONTH field; a leap month reuses the name of its number
     * with a prefix.
     */
    private static final String[] MONTH_NAMES = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};
    /**
     * Indexed by the day of month minus one; 30 entries cover a lunar month of 29 or 30 days.
     */
    private static final String[] DAY_NAMES = {"初一", "初二", "初三", "初四", "初五", "初六", "初七",
            "初八", "初九", "初十", "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九",
            "二十", "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};

    private VLunarScrollNumberPicker mYearPicker;
    private VLunarScrollNumberPicker mMonthPicker;
    private VLunarScrollNumberPicker mDayPicker;
    /**
     * The only store of the selected date; the lunar text and the Gregorian getters all read it.
     */
    private final ChineseCalendar mLunar = new ChineseCalendar();
    /** 当前农历年的各月：{月份(0起), 是否闰月} */
    private final List<int[]> mMonths = new ArrayList<>();
    private OnDateChangedListener mOnDateChangedListener;

    public interface OnDateChangedListener {
        void onDateChanged(VLunarDatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    public VLunarDatePicker(Context context) {
        this(context, null);
    }

    public VLunarDatePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VLunarDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.torviria_timepicker_lunar_date_picker_rom13_5, this, true);
        mYearPicker = findViewById(R.id.bbk_year);
        mMonthPicker = findViewById(R.id.bbk_month);
        mDayPicker = findViewById(R.id.bbk_day);
        mYearPicker.setRange(MIN_YEAR, MAX_YEAR, VISIBLE_COUNT);
        // The year wheel starts at MIN_YEAR, so its index plus MIN_YEAR is the lunar year.
        mYearPicker.setOnSelectChangedListener(new VLunarScrollNumberPicker.OnSelectChangedListener() {
            @Override
            public void onSelectChanged2(int index, String s, String lunar) {
                // 换年时保留月份序号与日，超出范围的取该年最后一个
                onFieldChanged(MIN_YEAR + index, mMonthPicker.getSelectedItemPosition(), mDayPicker.getSelectedItemPosition());
            }
        });
        mMonthPicker.setOnSelectChangedListener(new VLunarScrollNumberPicker.OnSelectChangedListener() {
            @Override
            public void onSelectChanged2(int index, String s, String lunar) {
                // The lunar year comes from mLunar, which still holds the last selection when this
                // listener fires.
                onFieldChanged(getLunarYear(), index, mDayPicker.getSelectedItemPosition());
            }
        });
        mDayPicker.setOnSelectChangedListener(new VLunarScrollNumberPicker.OnSelectChangedListener() {
            @Override
            public void onSelectChanged2(int index, String s, String lunar) {
                onFieldChanged(getLunarYear(), mMonthPicker.getSelectedItemPosition(), index);
            }
        });
        Calendar today = Calendar.getInstance();
        // Starts on today's Gregorian date, shown in lunar form.
        updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }

    public void init(int year, int monthOfYear, int dayOfMonth, OnDateChangedListener listener) {
        mOnDateChangedListener = listener;
        updateDate(year, monthOfYear, dayOfMonth);
    }

    /**
     * 按公历日期定位农历滚轮
     */
    public void updateDate(int year, int monthOfYear, int dayOfMonth) {
        Calendar solar = Calendar.getInstance();
        // clear makes the instant the start of that day in the default time zone, not the current
        // time of day.
        solar.clear();
        solar.set(year, monthOfYear, dayOfMonth);
        // Setting the instant makes ChineseCalendar work out the lunar year, month, leap flag and
        // day from it.
        mLunar.setTimeInMillis(solar.getTimeInMillis());
        showLunarDate();
    }

    /**
     * @param monthIndex 该农历年月份列表中的序号（闰月占一项）
     * @param dayIndex   日序号，从0开始
     */
    private void onFieldChanged(int lunarYear, int monthIndex, int dayIndex) {
        // The month list is built for the target year, because a year with a leap month has one
        // entry more. Index 12 in a 13-month year becomes 11, the last month, in a 12-month year.
        List<int[]> months = monthsOfYear(lunarYear);
        int[] month = months.get(Math.min(monthIndex, months.size() - 1));
        // clear keeps fields of the old date, such as an old leap flag, from mixing into the new
        // one.
        mLunar.clear();
        mLunar.set(ChineseCalendar.EXTENDED_YEAR, lunarYear + EXTENDED_YEAR_OFFSET);
        mLunar.set(ChineseCalendar.MONTH, month[0]);
        mLunar.set(ChineseCalendar.IS_LEAP_MONTH, month[1]);
        // Day 1 makes the month valid while its length is read.
        mLunar.set(ChineseCalendar.DAY_OF_MONTH, 1);
        int days = mLunar.getActualMaximum(ChineseCalendar.DAY_OF_MONTH);
        // The day index is capped at the month's length: index 29 (the 30th) in a 29-day month
        // gives day 29.
        mLunar.set(ChineseCalendar.DAY_OF_MONTH, Math.min(dayIndex, days - 1) + 1);
        // Resolves the fields just set into an instant, which the getters read back as a Gregorian
        // date.
        mLunar.getTimeInMillis();
        showLunarDate();
        if (mOnDateChangedListener != null) {
            // The listener gets the Gregorian date of the new lunar selection, month 0-based.
            mOnDateChangedListener.onDateChanged(this, getYear(), getMonth(), getDayOfMonth());
        }
    }

    private void showLunarDate() {
        int lunarYear = getLunarYear();
        mMonths.clear();
        mMonths.addAll(monthsOfYear(lunarYear));
        String[] monthNames = new String[mMonths.size()];
        // Stays 0 if no entry matches mLunar's month and leap flag.
        int monthIndex = 0;
        for (int i = 0; i < mMonths.size(); i++) {
            int[] month = mMonths.get(i);
            monthNames[i] = (month[1] == 1 ? "闰" : "") + MONTH_NAMES[month[0]];
            if (month[0] == mLunar.get(ChineseCalendar.MONTH) && month[1] == mLunar.get(ChineseCalendar.IS_LEAP_MONTH)) {
                monthIndex = i;
            }
        }
        // A lunar month has 29 or 30 days, and exactly that many day names are copied.
        int days = mLunar.getActualMaximum(ChineseCalendar.DAY_OF_MONTH);
        String[] dayNames = new String[days];
        System.arraycopy(DAY_NAMES, 0, dayNames, 0, days);
        // The ranges are replaced before the wheels are positioned, so the indexes below fall
        // inside the new lists.
        mMonthPicker.setRange(monthNames, VISIBLE_COUNT);
        mDayPicker.setRange(dayNames, VISIBLE_COUNT);
        mYearPicker.setScrollItemPositionByIndex(lunarYear - MIN_YEAR);
        mMonthPicker.setScrollItemPositionByIndex(monthIndex);
        mDayPicker.setScrollItemPositionByIndex(mLunar.get(ChineseCalendar.DAY_OF_MONTH) - 1);
    }

    private static List<int[]> monthsOfYear(int lunarYear) {
        List<int[]> months = new ArrayList<>();
        ChineseCalendar calendar = new ChineseCalendar();
        calendar.clear();
        calendar.set(ChineseCalendar.EXTENDED_YEAR, lunarYear + EXTENDED_YEAR_OFFSET);
        calendar.set(ChineseCalendar.MONTH, 0);
        calendar.set(ChineseCalendar.IS_LEAP_MONTH, 0);
        calendar.set(ChineseCalendar.DAY_OF_MONTH, 1);
        // Steps one month at a time from the first month until the year changes. A leap month
        // comes as its own entry with flag 1, so a year with one has 13 entries and other years
        // 12.
        while (calendar.get(ChineseCalendar.EXTENDED_YEAR) == lunarYear + EXTENDED_YEAR_OFFSET) {
            months.add(new int[]{calendar.get(ChineseCalendar.MONTH), calendar.get(ChineseCalendar.IS_LEAP_MONTH)});
            calendar.add(ChineseCalendar.MONTH, 1);
        }
        return months;
    }

    private int getLunarYear() {
        // Undoes EXTENDED_YEAR_OFFSET to give the year shown on the year wheel.
        return mLunar.get(ChineseCalendar.EXTENDED_YEAR) - EXTENDED_YEAR_OFFSET;
    }

    /**
     * 农历日期文字，如“2026年腊月十三”
     */
    public String getLunarText() {
        int[] month = {mLunar.get(ChineseCalendar.MONTH), mLunar.get(ChineseCalendar.IS_LEAP_MONTH)};
        // A leap month gets the prefix; the day name is looked up by day of month minus one.
        return getLunarYear() + "年" + (month[1] == 1 ? "闰" : "") + MONTH_NAMES[month[0]]
                + DAY_NAMES[mLunar.get(ChineseCalendar.DAY_OF_MONTH) - 1];
    }

    private Calendar solar() {
        Calendar solar = Calendar.getInstance();
        // The same instant read as a Gregorian date in the default time zone.
        solar.setTimeInMillis(mLunar.getTimeInMillis());
        return solar;
    }

    public int getYear() {
        return solar().get(Calendar.YEAR);
    }

    public int getMonth() {
        return solar().get(Calendar.MONTH);
    }

    public int getDayOfMonth() {
        return solar().get(Calendar.DAY_OF_MONTH);
    }

    public VLunarScrollNumberPicker getYearPicker() {
        return mYearPicker;
    }

    public VLunarScrollNumberPicker getMonthPicker() {
        return mMonthPicker;
    }

    public VLunarScrollNumberPicker getDayPicker() {
        return mDayPicker;
    }
}
