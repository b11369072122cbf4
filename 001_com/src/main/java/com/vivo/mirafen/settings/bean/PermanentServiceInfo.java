package com.vivo.mirafen.settings.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable record of a service entry; the parcel order written is serviceId, title, description,
 * state, iconUrl, targetUrl.
 */
public class PermanentServiceInfo implements Parcelable {
    private int serviceId;
    private String title;
    private String description;
    private int state;
    private String iconUrl;
    private String targetUrl;

    public PermanentServiceInfo() {
        //empty
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(serviceId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeInt(state);
        dest.writeString(iconUrl);
        dest.writeString(targetUrl);
    }

    public static final Creator<PermanentServiceInfo> CREATOR = new Creator<PermanentServiceInfo>() {
        @Override
        public PermanentServiceInfo createFromParcel(Parcel in) {
            return new PermanentServiceInfo(in);
        }

        @Override
        public PermanentServiceInfo[] newArray(int size) {
            return new PermanentServiceInfo[size];
        }
    };

    /**
     * The read order must match writeToParcel exactly, or the fields shift and take the wrong
     * values.
     */
    protected PermanentServiceInfo(Parcel in) {
        serviceId = in.readInt();
        title = in.readString();
        description = in.readString();
        state = in.readInt();
        iconUrl = in.readString();
        targetUrl = in.readString();
    }
}
