/*
 * Holds one countdown entry (id, name, type, calendar type, repeat mode, next time and day count)
 * and carries it between components as a Parcelable. Equality and hashing use only id, so two
 * objects with the same id count as the same entry whatever their other fields hold. id and
 * dayDiff have no setters and are set only by the full constructor or by reading a parcel.
 */
package com.vivo.mirafen.card.cardimpl.customcard.countdownday;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Objects;

public class CountdownDayInfo implements Parcelable {
    private String id;
    private String name; //显示名称
    private String type; //纪念日类型
    private String calendarType; //阴历阳历 "gregorian" 、"chinese"
    private int repeatMode; // 重复方式
    private long nextTime; //倒计时时间
    private int dayDiff; //倒计时天数

    public String getCalendarType() {
        return calendarType;
    }

    public int getDayDiff() {
        return dayDiff;
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final CountdownDayInfo another = (CountdownDayInfo) obj;
        // Objects.equals treats two null ids as equal, so any two entries from the no-argument
        // constructor, which leaves id null, are equal.
        return Objects.equals(this.id, another.id);
    }

    public String getName() {
        return name;
    }

    public long getNextTime() {
        return nextTime;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    @Override
    public int hashCode() {
        // Hashes only id to stay consistent with equals; every null id gives the same hash.
        return Objects.hash(this.id);
    }

    public String getType() {
        return type;
    }

    public boolean isChinese() {
        // TextUtils.equals accepts null, so a null calendarType reads as not "chinese".
        return TextUtils.equals(calendarType, "chinese");
    }

    public void setCalendarType(String calendarType) {
        this.calendarType = calendarType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNextTime(long nextTime) {
        this.nextTime = nextTime;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void setType(String type) {
        this.type = type;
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
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public CountdownDayInfo() {
        // Defaults for a new entry; id and name stay null, and nextTime and dayDiff stay zero.
        type = "normal";
        calendarType = "gregorian";
        repeatMode = 0;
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

    private CountdownDayInfo(Parcel in) {
        type = "normal";
        calendarType = "gregorian";
        repeatMode = 0;
        // The defaults above are overwritten by what is read; fields must be read in exactly the
        // order writeToParcel writes them, and a null string written there comes back null.
        id = in.readString();
        name = in.readString();
        type = in.readString();
        calendarType = in.readString();
        repeatMode = in.readInt();
        nextTime = in.readLong();
        dayDiff = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract with the Parcel constructor, so a new field must go at
        // the same position in both.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeString(this.calendarType);
        dest.writeInt(this.repeatMode);
        dest.writeLong(this.nextTime);
        dest.writeInt(this.dayDiff);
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
}
