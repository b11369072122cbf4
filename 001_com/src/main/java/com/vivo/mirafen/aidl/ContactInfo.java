/*
 * Parcelable record of a contact: type, update time, display name, last contact time and a raw
 * extras map, written and read field for field in the same order.
 */
package com.vivo.mirafen.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class ContactInfo implements Parcelable {

    private int contactType;
    private long updateTime; //数据更新时间
    private String displayName;
    private long lastContactTime;
    /**
     * Starts as an empty HashMap so the parcel constructor has a map to fill; the public
     * constructor replaces it with the caller's map, which may be null.
     */
    private Map extras = new HashMap();

    public ContactInfo(int contactType, long updateTime, String displayName, long lastContactTime,
                       Map extras) {
        this.contactType = contactType;
        this.updateTime = updateTime;
        this.displayName = displayName;
        this.lastContactTime = lastContactTime;
        this.extras = extras;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Returns the map itself, so changes made by the caller show up in later writeToParcel calls.
     */
    public Map getExtras() {
        return extras;
    }

    public long getLastContactTime() {
        return lastContactTime;
    }

    protected ContactInfo(Parcel in) {
        contactType = in.readInt();
        updateTime = in.readLong();
        displayName = in.readString();
        lastContactTime = in.readLong();
        // readMap adds entries into the existing extras map; field initializers run before this
        // body, so the map is already there.
        in.readMap(extras, getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(contactType);
        dest.writeLong(updateTime);
        dest.writeString(displayName);
        dest.writeLong(lastContactTime);
        dest.writeMap(extras);
    }

    public static final Creator<ContactInfo> CREATOR = new Creator<ContactInfo>() {
        @Override
        public ContactInfo createFromParcel(Parcel in) {
            return new ContactInfo(in);
        }

        @Override
        public ContactInfo[] newArray(int size) {
            return new ContactInfo[size];
        }
    };
}
