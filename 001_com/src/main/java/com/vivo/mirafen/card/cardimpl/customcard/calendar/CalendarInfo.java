/*
 * Parcelable pair of a selected-days SparseBooleanArray and a HolidayInfo that travels through a
 * Parcel; writeToParcel and the Parcel constructor, reached through CREATOR, must handle the same
 * two fields in the same order.
 */
package com.vivo.mirafen.card.cardimpl.customcard.calendar;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseBooleanArray;

import com.evmerel.calendar.sdk.models.HolidayInfo;

public class CalendarInfo implements Parcelable {

    public static final Creator<CalendarInfo> CREATOR = new Creator<CalendarInfo>() {
        @Override
        public CalendarInfo createFromParcel(Parcel in) {
            return new CalendarInfo(in);
        }

        @Override
        public CalendarInfo[] newArray(int size) {
            return new CalendarInfo[size];
        }
    };

    private SparseBooleanArray selectedDays;

    private HolidayInfo holidayInfo;

    public CalendarInfo(SparseBooleanArray selectedDays, HolidayInfo holidayInfo) {
        this.selectedDays = selectedDays;
        this.holidayInfo = holidayInfo;
    }

    public SparseBooleanArray getSelectedDays() {
        return selectedDays;
    }

    public HolidayInfo getHolidayInfo() {
        return holidayInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the contract with CalendarInfo(Parcel): selectedDays first, then
        // holidayInfo; changing the order on either side breaks unparceling.
        dest.writeSparseBooleanArray(selectedDays);
        dest.writeValue(holidayInfo);
    }

    protected CalendarInfo(Parcel in) {
        selectedDays = in.readSparseBooleanArray();
        // readValue needs HolidayInfo's class loader to rebuild the object that writeValue wrote
        // tagged with its type.
        holidayInfo = (HolidayInfo) in.readValue(HolidayInfo.class.getClassLoader());
    }
}
