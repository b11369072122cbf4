/*
 * Holds one countdown day: id, name, type, calendar type, repeat mode, next target time and day
 * difference. It can be passed through an Android Parcel. The private Parcel constructor reads
 * fields in exactly the order writeToParcel writes them, and equality and hashing use only the id.
 */
package com.vivo.hiboard.card.staticcard.customcard.countdownday;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Objects;

public class CountdownDayInfo implements Parcelable {

    private String id;

    private String name;//日子的名称

    /**
     * Defaults to "normal" when built with the no-argument constructor. The full constructor
     * overwrites it, even with null.
     */
    private String type = "normal";//日子的类型

    /**
     * isChineseCalendar compares this with "chinese", and the default is "gregorian".
     */
    private String calendarType = "gregorian";//gregorian,chinese

    private int repeatMode = 0;

    private long nextTime;//下次目标日子

    /**
     * Has no setter, so it is set only through the full constructor or by reading a Parcel. The
     * card displays it as the countdown number.
     */
    private int dayDiff;

    public CountdownDayInfo() {}

    /**
     * The read order must match writeToParcel field by field. Reordering one side without the
     * other puts values in the wrong fields.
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

    public CountdownDayInfo(String id, String name, String type, String calendarType, int repeatMode, long nextTime, int dayDiff) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.calendarType = calendarType;
        this.repeatMode = repeatMode;
        this.nextTime = nextTime;
        this.dayDiff = dayDiff;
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

    /**
     * TextUtils.equals accepts null, so a null calendarType gives false rather than an exception.
     */
    public boolean isChineseCalendar() {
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

    /**
     * Two infos with the same id are equal even if their names or dates differ. This matches
     * hashCode, which also hashes only the id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CountdownDayInfo that = (CountdownDayInfo) o;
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
