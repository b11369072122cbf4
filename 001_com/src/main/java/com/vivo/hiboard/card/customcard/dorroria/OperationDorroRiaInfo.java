/*
 * Parcelable value for one operation entry: an activity id, content text, an id, a push flag, a
 * start and end time, and whether the entry disappears on its own. Instances come from the
 * six-argument constructor or are read back from a Parcel through CREATOR. writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package com.vivo.hiboard.card.customcard.dorroria;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class OperationDorroRiaInfo implements Parcelable {
    /**
     * The defaults here are -1 for activityId and true for autoDisappear; the public constructor
     * sets every field except autoDisappear.
     */
    private long activityId = -1;
    private String content;
    private int dorroRiaId;
    private boolean autoDisappear = true;
    private boolean isPushOperation = false;
    private long startTime;
    private long endTime;

    public OperationDorroRiaInfo(long activityId, String content, boolean isPushOperation, int dorroRiaId, long startTime, long endTime) {
        this.activityId = activityId;
        this.content = content;
        this.isPushOperation = isPushOperation;
        this.dorroRiaId = dorroRiaId;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, with each boolean stored as
     * one byte where nonzero means true.
     */
    protected OperationDorroRiaInfo(Parcel in) {
        activityId = in.readLong();
        content = in.readString();
        dorroRiaId = in.readInt();
        autoDisappear = in.readByte() != 0;
        isPushOperation = in.readByte() != 0;
        startTime = in.readLong();
        endTime = in.readLong();
    }

    public static final Creator<OperationDorroRiaInfo> CREATOR = new Creator<OperationDorroRiaInfo>() {
        @Override
        public OperationDorroRiaInfo createFromParcel(Parcel in) {
            return new OperationDorroRiaInfo(in);
        }

        @Override
        public OperationDorroRiaInfo[] newArray(int size) {
            return new OperationDorroRiaInfo[size];
        }
    };

    public long getActivityId() {
        return activityId;
    }

    public String getContent() {
        return content;
    }

    public int getDorroRiaId() {
        return dorroRiaId;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Only endTime is compared with the wall clock, so an entry whose startTime is still ahead
     * counts as not expired.
     */
    public boolean isExpired() {
        long now = System.currentTimeMillis();
        return now > endTime;
    }

    public boolean isAutoDisappear() {
        return autoDisappear;
    }

    public void setAutoDisappear(boolean autoDisappear) {
        this.autoDisappear = autoDisappear;
    }

    public boolean isPushOperation() {
        return isPushOperation;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OperationDorroRiaInfo that = (OperationDorroRiaInfo) o;
        // Any two push operations compare equal whatever their activity ids; other entries are
        // equal only when their activity ids match.
        return (isPushOperation && that.isPushOperation) || activityId == that.activityId;
    }

    @Override
    public int hashCode() {
        // The hash is built from activityId alone.
        return Objects.hash(activityId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(activityId);
        dest.writeString(content);
        dest.writeInt(dorroRiaId);
        dest.writeByte((byte) (autoDisappear ? 1 : 0));
        dest.writeByte((byte) (isPushOperation ? 1 : 0));
        dest.writeLong(startTime);
        dest.writeLong(endTime);
    }
}
