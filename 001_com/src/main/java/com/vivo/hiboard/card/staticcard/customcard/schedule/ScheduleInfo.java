/*
 * Holds one schedule entry (type, title, start and end time, status) as a mutable bean. Instances
 * can be passed through an Android Parcel and sorted by start time. The Parcel constructor
 * rebuilds an instance from the fields that writeToParcel wrote, and CREATOR exposes that
 * constructor to the framework. compareTo orders entries by ascending start time.
 */
package com.vivo.hiboard.card.staticcard.customcard.schedule;

import android.os.Parcel;
import android.os.Parcelable;

public class ScheduleInfo implements Parcelable, Comparable {
    /**
     * 类型
     */
    private int type;
    /**
     * 事件标题
     */
    private String title;

    /**
     * 开始时间点
     */
    private long startTime;

    /**
     * 结束时间点
     */
    private long endTime;

    /**
     * 状态
     */
    private int status;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ScheduleInfo() {
    }

    /**
     * Reads int, string, long, long, int in exactly the order writeToParcel writes them; changing
     * the order on one side only would put values into the wrong fields.
     */
    protected ScheduleInfo(Parcel in) {
        type = in.readInt();
        title = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        status = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeInt(status);
    }
    
    /**
     * Static field that the Android Parcel machinery looks up to rebuild single instances and
     * typed arrays.
     */
    public static final Creator<ScheduleInfo> CREATOR = new Creator<ScheduleInfo>() {
        @Override
        public ScheduleInfo createFromParcel(Parcel in) {
            return new ScheduleInfo(in);
        }

        @Override
        public ScheduleInfo[] newArray(int size) {
            return new ScheduleInfo[size];
        }
    };

    @Override
    public int compareTo(Object o) {
        // Comparing against any object that is not a ScheduleInfo throws ClassCastException at
        // this cast.
        ScheduleInfo another = (ScheduleInfo) o;
        return compareByStartTime(another);
    }

    /**
     * 按照开始时间升序排序
     */
    public int compareByStartTime(ScheduleInfo another) {
        // Uses explicit comparisons rather than subtracting timestamps, so distant long values
        // cannot overflow into a wrong sign; e.g. start 5 against 9 gives -1, so the earlier entry
        // sorts first. Equal starts return 0 whatever the title or end time.
        if (this.startTime > another.startTime) {
            return 1;
        } else if (this.startTime == another.startTime) {
            return 0;
        } else if (this.startTime < another.startTime) {
            return -1;
        }
        return 0;
    }
}
