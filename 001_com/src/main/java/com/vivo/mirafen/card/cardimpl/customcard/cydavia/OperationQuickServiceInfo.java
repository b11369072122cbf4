/*
 * Carries one operation record (id, title, type, start, update and expiry times, pinned flag,
 * priority) and passes it across Android components as a Parcelable. The Parcel constructor reads
 * fields in exactly the order writeToParcel writes them, and CREATOR links the two for
 * unparceling. equals and hashCode give every type-1 record one shared identity and key all other
 * records by infoId. isExpired compares expireTime with the current wall-clock time in
 * milliseconds.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class OperationQuickServiceInfo implements Parcelable {

    private long infoId = -1;
    private String operationTitle;
    private long startTime;
    /**
     * pinned becomes true only when read from a Parcel; both public constructors leave it false.
     */
    private boolean pinned = false;
    private int operationType = 0;
    private long updateTime;
    private long expireTime;
    private int priority ;

    /**
     * Leaves priority at 0 and pinned at false.
     */
    public OperationQuickServiceInfo(long infoId, String operationTitle, int operationType, long startTime, long updateTime, long expireTime) {
        this.infoId = infoId;
        this.operationTitle = operationTitle;
        this.operationType = operationType;
        this.startTime = startTime;
        this.updateTime = updateTime;
        this.expireTime = expireTime;
    }

    /**
     * startTime arrives here as an int and is widened to long.
     */
    public OperationQuickServiceInfo(long infoId, String operationTitle, int operationType, int startTime, long updateTime, long expireTime,int priority) {
        this.infoId = infoId;
        this.operationTitle = operationTitle;
        this.operationType = operationType;
        this.startTime = startTime;
        this.updateTime = updateTime;
        this.expireTime = expireTime;
        this.priority = priority;
    }

    /**
     * The reads must match writeToParcel in order and width. Reading in another order would assign
     * the written bytes to the wrong fields.
     */
    protected OperationQuickServiceInfo(Parcel in) {
        infoId = in.readLong();
        operationTitle = in.readString();
        startTime = in.readLong();
        pinned = in.readByte() != 0;
        operationType = in.readInt();
        updateTime = in.readLong();
        expireTime = in.readLong();
        priority = in.readInt();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(infoId);
        dest.writeString(operationTitle);
        dest.writeLong(startTime);
        dest.writeByte((byte) (pinned ? 1 : 0));  //if pinned == true, byte == 1
        dest.writeInt(operationType);
        dest.writeLong(updateTime);
        dest.writeLong(expireTime);
        dest.writeInt(priority);
    }
    public static final Creator<OperationQuickServiceInfo> CREATOR = new Creator<OperationQuickServiceInfo>() {
        @Override
        public OperationQuickServiceInfo createFromParcel(Parcel in) {
            return new OperationQuickServiceInfo(in);
        }

        @Override
        public OperationQuickServiceInfo[] newArray(int size) {
            return new OperationQuickServiceInfo[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        // Any two entries with operationType 1 compare equal whatever their infoId; such an entry
        // equals no other type. All other pairs are equal only when their infoIds match.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OperationQuickServiceInfo serviceInfo = (OperationQuickServiceInfo) o;
        if (operationType == 1 && serviceInfo.operationType == 1) {
            return true;
        } else {
            return operationType != 1 && serviceInfo.operationType != 1 && this.infoId == serviceInfo.infoId;
        }
    }

    @Override
    public int hashCode() {
        // Returning the constant 1 for every type-1 record keeps equal records hashing alike, so a
        // HashSet holds at most one type-1 record.
        return operationType == 1 ? 1 : Objects.hash(infoId);
    }


    public boolean isExpired(){
        // The comparison is strictly greater, so at exactly expireTime the record is not yet
        // expired.
        return System.currentTimeMillis() > expireTime;
    }

    public long getInfoId() {
        return infoId;
    }

    public String getOperationTitle() {
        return operationTitle;
    }

    public int getOperationType() {
        return operationType;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isPinned() {
        return pinned;
    }
}
