/*
 * Parcelable value object for one countdown entry: id, name, type, calendar kind, repeat mode,
 * next time, and the day difference the card shows. Entries cross process or component boundaries
 * through writeToParcel and the private Parcel constructor, which must read fields in the same
 * order they are written. Equality and hashing use only id.
 */
package com.vivo.hiboard.card.customcard.countdownday;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Objects;

public class CountdownDayInfo implements Parcelable {

    private String id;
    private String name;
    /**
     * The defaults on this field and the next two apply only to the no-argument constructor; the
     * full constructor overwrites all three, even with null.
     */
    private String type = "normal";
    private String calendarType = "gregorian";
    private int repeatMode = 0;
    private long nextTime;

    /**
     * Has no setter, so it changes only through the full constructor or unparcelling; the card
     * shows it next to the day suffix.
     */
    private int dayDiff;

    public CountdownDayInfo() {
    }

    public CountdownDayInfo(String id, String name, String type, String calendarType, int repeatMode, long nextTime, int dayDiff) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.calendarType = calendarType;
        this.repeatMode = repeatMode;
        this.nextTime = nextTime;
        this.dayDiff = dayDiff;
    }

    /**
     * Reads the same sequence writeToParcel writes: four strings, int, long, int. Changing one
     * side without the other shifts every later field.
     */
    private CountdownDayInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        type = in.readString();
        calendarType = in.readString();
        repeatMode = in.readInt();
        nextTime = in.readLong();
        dayDiff = in.readInt();
    }

    public static final Creator<CountdownDayInfo> CREATOR = new Creator<CountdownDayInfo>() {
        @Override
        public CountdownDayInfo createFromParcel(Parcel in) {
            return new CountdownDayInfo(in);
        }

        @Override
        public CountdownDayInfo[] newArray(int size) {
            return new CountdownDayInfo[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCalendarType() {
        return calendarType;
    }

    public void setCalendarType(String calendarType) {
        this.calendarType = calendarType;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public long getNextTime() {
        return nextTime;
    }

    public void setNextTime(long nextTime) {
        this.nextTime = nextTime;
    }

    public int getDayDiff() {
        return dayDiff;
    }

    public boolean isChineseCalendar() {
        // TextUtils.equals accepts null, so a null calendarType yields false.
        return TextUtils.equals(calendarType, "chinese");
    }

    @Override
    public String toString() {
        return "CountdownDayInfo{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", calendarType='" + calendarType + '\'' +
                ", repeatMode='" + repeatMode + '\'' +
                ", nextTime=" + nextTime + '\'' +
                ", dayDiff=" + dayDiff +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CountdownDayInfo that = (CountdownDayInfo) o;
        // Only id is compared, so two entries with the same id but different names or day counts
        // are equal; hashCode hashes the same field to stay consistent.
        return id.equals(that.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(calendarType);
        dest.writeInt(repeatMode);
        dest.writeLong(nextTime);
        dest.writeInt(dayDiff);
    }
}
