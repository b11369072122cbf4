/*
 * Holds the display strings, screen bounds and time value of one calendar day for the calendar
 * card's accessibility use, filled one field at a time through setters; toString prints every
 * field for logging.
 */
package com.vivo.mirafen.card.cardimpl.customcard.calendar;

import android.graphics.Rect;

public class CalendarAccessibilityInfo {
    private String gregorianDay;
    private String lunarDay;
    private Rect rect;
    private String weekDay;
    /**
     * Starts as an empty string, so getFestive returns "" rather than null for a day whose
     * setFestive was never called; the other strings and rect stay null, and timeStamp stays 0,
     * until set.
     */
    private String festive = "";
    private long timeStamp;

    public String getFestive() {
        return festive;
    }

    public String getGregorianDay() {
        return gregorianDay;
    }

    public String getLunarDay() {
        return lunarDay;
    }

    public Rect getRect() {
        return rect;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public void setFestive(String festive) {
        this.festive = festive;
    }

    public void setGregorianDay(String gregorianDay) {
        this.gregorianDay = gregorianDay;
    }

    public void setLunarDay(String lunarDay) {
        this.lunarDay = lunarDay;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    @Override
    public String toString() {
        return "CalendarAccessibilityInfo{" +
                "gregorianDay='" + gregorianDay + '\'' +
                ", lunarDay='" + lunarDay + '\'' +
                ", rect=" + rect +
                ", weekDay='" + weekDay + '\'' +
                ", festive='" + festive + '\'' +
                ", timeStamp=" + timeStamp +
                '}';
    }
}
