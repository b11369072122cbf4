// Stand-in for the vivo ROM widget library (com.vivo.common.widget.BBKDatePicker; not in android-all, no registry
// serves it): year / month / day wheels (ScrollNumberPicker) side by side; months are zero-based like Calendar, the
// day wheel follows the month's length, years run 1900-2100.
package com.vivo.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class BBKDatePicker extends LinearLayout {
    public static final int MIN_YEAR = 1900;
    public static final int MAX_YEAR = 2100;

    private final ScrollNumberPicker yearPicker;
    private final ScrollNumberPicker monthPicker;
    private final ScrollNumberPicker dayPicker;
    private int year;
    private int month;
    private int day;

    public BBKDatePicker(Context context) { this(context, null); }

    public BBKDatePicker(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public BBKDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        yearPicker = new ScrollNumberPicker(context);
        monthPicker = new ScrollNumberPicker(context);
        dayPicker = new ScrollNumberPicker(context);
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        addView(yearPicker, lp);
        addView(monthPicker, new LayoutParams(lp));
        addView(dayPicker, new LayoutParams(lp));
        String[] years = new String[MAX_YEAR - MIN_YEAR + 1];
        for (int i = 0; i < years.length; i++) years[i] = String.valueOf(MIN_YEAR + i);
        yearPicker.setRange(years, ScrollNumberPicker.ALIGN_CENTER);
        String[] months = new String[12];
        for (int i = 0; i < 12; i++) months[i] = String.valueOf(i + 1);
        monthPicker.setRange(months, ScrollNumberPicker.ALIGN_CENTER);
        Calendar now = Calendar.getInstance();
        updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        yearPicker.setOnSelectChangedListener((o, n) -> setDate(MIN_YEAR + yearPicker.getSelectPosition(), month, day));
        monthPicker.setOnSelectChangedListener((o, n) -> setDate(year, monthPicker.getSelectPosition(), day));
        dayPicker.setOnSelectChangedListener((o, n) -> day = dayPicker.getSelectPosition() + 1);
    }

    /** month is 0-11; values out of range are clamped. */
    public void updateDate(int year, int month, int dayOfMonth) { setDate(year, month, dayOfMonth); }

    private void setDate(int y, int m, int d) {
        year = Math.max(MIN_YEAR, Math.min(MAX_YEAR, y));
        month = Math.max(0, Math.min(11, m));
        int max = new GregorianCalendar(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        day = Math.max(1, Math.min(max, d));
        String[] days = new String[max];
        for (int i = 0; i < max; i++) days[i] = String.valueOf(i + 1);
        dayPicker.setRange(days, ScrollNumberPicker.ALIGN_CENTER);
        yearPicker.setScrollItemPositionByIndex(year - MIN_YEAR);
        monthPicker.setScrollItemPositionByIndex(month);
        dayPicker.setScrollItemPositionByIndex(day - 1);
    }

    public int getYear() { return year; }

    public int getMonth() { return month; }

    public int getDayOfMonth() { return day; }

    public ScrollNumberPicker getYearPicker() { return yearPicker; }

    public ScrollNumberPicker getMonthPicker() { return monthPicker; }

    public ScrollNumberPicker getDayPicker() { return dayPicker; }
}
