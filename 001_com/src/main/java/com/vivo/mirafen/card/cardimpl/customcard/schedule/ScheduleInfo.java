/*
 * Carries one schedule entry (type, text, start and end time, status) as a mutable holder that can
 * be sent across components as a Parcelable and sorted by start time. The Parcel constructor reads
 * the fields in exactly the order writeToParcel writes them.
 */
package com.vivo.mirafen.card.cardimpl.customcard.schedule;

import android.os.Parcel;
import android.os.Parcelable;

public class ScheduleInfo implements Parcelable, Comparable<ScheduleInfo> {
    private int type;
    private String content;
    private long time;
    private long endTime;
    private int status;

    /**
     * Required by the Parcelable contract; it rebuilds instances through the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<ScheduleInfo> CREATOR = new Parcelable.Creator<ScheduleInfo>() {

        @Override
        public ScheduleInfo createFromParcel(Parcel source) {
            return new ScheduleInfo(source);
        }

        @Override
        public ScheduleInfo[] newArray(int size) {
            return new ScheduleInfo[size];
        }
    };

    @Override
    public int compareTo(ScheduleInfo o) {
        // Orders by start time only, so two entries with equal time compare as 0 even if their
        // content differs; for example, time 100 against 200 gives -1.
        return this.time > o.time ? 1 : this.time == o.time ? 0 : this.time < o.time ? -1 : 0;
    }

    public ScheduleInfo() {

    }

    public String getContent() {
        return content;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public int getStatus() {
        return status;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly; changing one side alone
        // makes the reader assign values to the wrong fields.
        dest.writeInt(type);
        dest.writeString(content);
        dest.writeLong(time);
        dest.writeLong(endTime);
        dest.writeInt(status);
    }

    protected ScheduleInfo(Parcel in) {
        this.type = in.readInt();
        this.content = in.readString();
        this.time = in.readLong();
        this.endTime = in.readLong();
        this.status = in.readInt();
    }
}
