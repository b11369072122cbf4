package com.vivo.mirafen.ui.headui.cydavia;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * Parcelable holder for one operation quick service entry; its parcel order is fixed by
 * writeToParcel and must match the Parcel constructor field for field.
 */
public class OperationQuickServiceInfo implements Parcelable {
    private long infoId;
    private String name;
    private long beginTime;
    private long createTime;
    private long expireTime;
    private int sortOrder;
    private boolean enabled;
    private int displayType;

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

    {
        infoId = -1;
        displayType = 0;
        enabled = false;
    }

    /**
     * create OperationQuickServiceInfo
     * @param id id
     * @param n name
     * @param type display type
     * @param bt begin time
     * @param ct create time
     * @param et expire time
     */
    public OperationQuickServiceInfo(long id, String n, int type, long bt, long ct, long et) {
        infoId = id;
        name = n;
        displayType = type;
        beginTime = bt;
        createTime = ct;
        expireTime = et;
    }

    /**
     * create OperationQuickServiceInfo
     * @param id id
     * @param n name
     * @param type display type
     * @param bt begin time
     * @param ct create time
     * @param et expire time
     * @param sort sort order
     */
    public OperationQuickServiceInfo(long id, String n, int type, int bt, long ct, long et, int sort) {
        infoId = id;
        name = n;
        displayType = type;
        beginTime = bt;
        createTime = ct;
        expireTime = et;
        sortOrder = sort;
    }

    /**
     * Reads in exactly the order writeToParcel writes: long, string, long, byte, int, long, long,
     * int. Reordering or adding a field on one side only shifts every later read.
     */
    protected OperationQuickServiceInfo(Parcel in) {
        infoId = in.readLong();
        name = in.readString();
        beginTime = in.readLong();
        // The boolean travels as one byte; any nonzero byte reads back as true.
        enabled = in.readByte() != 0;
        displayType = in.readInt();
        createTime = in.readLong();
        expireTime = in.readLong();
        sortOrder = in.readInt();
    }

    public long getInfoId() {
        return infoId;
    }

    public String getName() {
        return name;
    }

    public long getBeginTime() {
        return beginTime;
    }

    /**
     * is expired
     * @return is expired
     */
    public boolean isExpired() {
        // Strict comparison: an entry whose expireTime equals the current millisecond still counts
        // as live. An expireTime of 0 means always expired.
        return System.currentTimeMillis() > expireTime;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getDisplayType() {
        return displayType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OperationQuickServiceInfo that = (OperationQuickServiceInfo) o;
        // Any two entries with displayType 1 compare equal regardless of infoId, so a set or list
        // lookup holds at most one of them; such an entry equals no other type.
        if (displayType == 1 && that.displayType == 1)
            return true;

        return displayType != 1 && that.displayType != 1 && infoId == that.infoId;
    }

    @Override
    public int hashCode() {
        return displayType == 1 ? 1 : Objects.hash(infoId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(infoId);
        dest.writeString(name);
        dest.writeLong(beginTime);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeInt(displayType);
        dest.writeLong(createTime);
        dest.writeLong(expireTime);
        dest.writeInt(sortOrder);
    }
}
