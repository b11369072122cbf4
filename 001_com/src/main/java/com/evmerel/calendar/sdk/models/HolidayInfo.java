/*
 * Models holiday information as a list of dates, a list of types, a level and a count, and moves
 * it through an Android Parcel. The setters store what callers pass, toString renders both lists,
 * and writeToParcel and the Parcel constructor must agree on field order.
 */
package com.evmerel.calendar.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HolidayInfo implements Parcelable {
    private List<Integer> holidayDates;
    private List<Integer> holidayTypes;
    private int holidayLevel;
    private int holidayCount;

    public HolidayInfo() {
    }

    public List<Integer> getHolidayDates() {
        return this.holidayDates;
    }

    public List<Integer> getHolidayTypes() {
        return this.holidayTypes;
    }

    public void setHolidayCount(int holidayCount) {
        this.holidayCount = holidayCount;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getHolidayDates.
     */
    public void setHolidayDates(List<Integer> holidayDates) {
        this.holidayDates = holidayDates;
    }

    public void setHolidayLevel(int holidayLevel) {
        this.holidayLevel = holidayLevel;
    }

    public void setHolidayTypes(List<Integer> holidayTypes) {
        this.holidayTypes = holidayTypes;
    }

    /**
     * A missing list prints as null; with dates [1, 2] and no types, the result is HolidayInfo::
     * [1, 2]::null.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("HolidayInfo:: ");
        List list = this.holidayDates;
        String typesText = "null";
        String datesText;
        if (list == null) {
            datesText = "null";
        } else {
            datesText = list.toString();
        }

        builder.append(datesText);
        builder.append("::");
        list = this.holidayTypes;
        if (list != null) {
            typesText = list.toString();
        }

        builder.append(typesText);
        return builder.toString();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes the dates list, the types list, the level and the count; the Parcel constructor reads
     * them back in this order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.holidayDates);
        dest.writeList(this.holidayTypes);
        dest.writeInt(this.holidayLevel);
        dest.writeInt(this.holidayCount);
    }

    /**
     * Starts from new ArrayLists before reading, so lists read back from a parcel are never null,
     * and it reads the list elements with Integer's class loader.
     */
    public HolidayInfo(Parcel in) {
        this.holidayDates = new ArrayList();
        in.readList(this.holidayDates, Integer.class.getClassLoader());
        this.holidayTypes = new ArrayList();
        in.readList(this.holidayTypes, Integer.class.getClassLoader());
        this.holidayLevel = in.readInt();
        this.holidayCount = in.readInt();
    }

    public static final Creator<HolidayInfo> CREATOR = new Creator<HolidayInfo>() {
        public HolidayInfo createFromParcel(Parcel source) {
            return new HolidayInfo(source);
        }

        public HolidayInfo[] newArray(int size) {
            return new HolidayInfo[size];
        }
    };
}
