/*
 * Parcelable schedule entry (type, title, start and end time, status) that sorts by start time;
 * instances come only from a Parcel, since the parcel constructor is the only constructor.
 */
package com.vivo.mirafen.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class ScheduleInfo implements Parcelable, Comparable<ScheduleInfo> {
    private int type;
    private String title ; /**标题**/
    private long startTime ; /**开始时间**/
    private long endTime; /**结束时间**/
    private int status;

    @Override
    public int compareTo(ScheduleInfo o) {
        // Ascending by startTime alone: 100 against 200 gives -1, 200 against 100 gives 1, and
        // equal starts give 0 whatever the titles.
        if(this.startTime > o.startTime)
            return 1;
        else if(this.startTime == o.startTime)
            return 0;
        else if(this.startTime < o.startTime)
            return -1;
        else
            return 0;
    }

    /**
     * Reads the five fields in the same order writeToParcel writes them.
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
}
