/*
 * Carries one trace event (name, type, string extras, level, start and end times) through a
 * Parcel. The Parcel constructor reads the fields in exactly the order writeToParcel writes them,
 * and CREATOR hands that constructor to the framework.
 */
package com.vivo.mirafen.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * @description:链路观测数据
 */
public class TraceEventInfo implements Parcelable {
    public String eventName;
    public int eventType;
    public Map<String, String> extras = new HashMap<>();
    public int level;
    public long startTime;
    public long endTime;

    /**
     * Reads must follow the write order in writeToParcel field for field. Any other order would
     * assign the remaining values to the wrong fields.
     */
    public TraceEventInfo(Parcel in) {
        eventName = in.readString();
        eventType = in.readInt();
        // Entries go into the map already created by the field initializer, so extras is never
        // null after unparceling.
        in.readMap(extras, getClass().getClassLoader());
        level = in.readInt();
        startTime = in.readLong();
        endTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eventName);
        dest.writeInt(eventType);
        dest.writeMap(extras);
        dest.writeInt(level);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TraceEventInfo> CREATOR = new Creator<TraceEventInfo>() {
        @Override
        public TraceEventInfo createFromParcel(Parcel in) {
            return new TraceEventInfo(in);
        }

        @Override
        public TraceEventInfo[] newArray(int size) {
            return new TraceEventInfo[size];
        }
    };
}
