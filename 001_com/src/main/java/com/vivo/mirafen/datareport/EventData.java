/*
 * Carries one reportable event across process boundaries as a Parcelable: an id, an integer type,
 * a map of extra values and a start and end time. writeToParcel and the Parcel constructor must
 * use the same field order, and equality and hashing look only at the id and type.
 */
package com.vivo.mirafen.datareport;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class EventData implements Parcelable {
    private String eventId;
    private int eventType;

    private long startTime;
    private long endTime;

    private Map extras;

    /**
     * Reads fields in exactly the order writeToParcel writes them (id, type, extras map, start
     * time, end time); reordering either side corrupts every field after the change. The map is
     * filled using EventData's class loader.
     */
    protected EventData(Parcel in) {
        extras = new HashMap();
        eventId = in.readString();
        eventType = in.readInt();
        in.readMap(extras, getClass().getClassLoader());
        startTime = in.readLong();
        endTime = in.readLong();
    }

    public static final Creator<EventData> CREATOR = new Creator<EventData>() {
        @Override
        public EventData createFromParcel(Parcel in) {
            return new EventData(in);
        }

        @Override
        public EventData[] newArray(int size) {
            return new EventData[size];
        }
    };

    public long getEndTime() {
        return endTime;
    }

    public String getEventId() {
        return eventId;
    }

    public Map getExtras() {
        return extras;
    }

    public int getEventType() {
        return eventType;
    }

    /**
     * Start and end times are left at 0, and the caller's map is stored as the extras.
     */
    public EventData(String eventId, Map extras, int eventType) {
        this.extras = new HashMap();
        this.eventId = eventId;
        this.extras = extras;
        this.eventType = eventType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eventId);
        dest.writeInt(eventType);
        dest.writeMap(extras);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        EventData data = (EventData) o;
        // Events with the same id and type are equal even when their extras or times differ;
        // TextUtils.equals treats two null ids as equal.
        return TextUtils.equals(eventId, data.eventId) && eventType == data.eventType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(eventId, eventType);
    }
}
