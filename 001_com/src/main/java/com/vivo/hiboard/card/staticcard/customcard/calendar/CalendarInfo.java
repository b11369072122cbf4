/*
 * Carries the calendar card's data, a SparseBooleanArray of marked days and a HolidayInfo, so it
 * can pass through a Parcel. writeToParcel writes the two fields in the same order the Parcel
 * constructor reads them back, and CREATOR rebuilds instances by calling that constructor.
 */
package com.vivo.hiboard.card.staticcard.customcard.calendar;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseBooleanArray;

import com.evmerel.calendar.sdk.models.HolidayInfo;

/**
 * Parcelable calendar info param.
 */
public class CalendarInfo implements Parcelable {
    private SparseBooleanArray markedDays;
    private HolidayInfo holidayInfo;

    public CalendarInfo(SparseBooleanArray markedDays, HolidayInfo holidayInfo) {
        this.markedDays = markedDays;
        this.holidayInfo = holidayInfo;
    }

    /**
     * The reads must stay in the same order as the writes in writeToParcel; holidayInfo is read
     * with HolidayInfo's class loader so that readValue can rebuild it.
     */
    protected CalendarInfo(Parcel in) {
        markedDays = in.readSparseBooleanArray();
        holidayInfo = (HolidayInfo) in.readValue(HolidayInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSparseBooleanArray(markedDays);
        dest.writeValue(holidayInfo);
    }

    public SparseBooleanArray getMarkedDays() {
        return markedDays;
    }

    public HolidayInfo getHolidayInfo() {
        return holidayInfo;
    }

    /**
     * Both Creator methods delegate to helpers: one calls the Parcel constructor and the other
     * allocates an array of the given size with null entries.
     */
    public static final Parcelable.Creator<CalendarInfo> CREATOR = new Parcelable.Creator<CalendarInfo>() {
        @Override
        public CalendarInfo createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        @Override
        public CalendarInfo[] newArray(int size) {
            return newInfoArray(size);
        }

        public CalendarInfo readFromParcel(Parcel in) {
            return new CalendarInfo(in);
        }

        public CalendarInfo[] newInfoArray(int size) {
            return new CalendarInfo[size];
        }
    };
}
