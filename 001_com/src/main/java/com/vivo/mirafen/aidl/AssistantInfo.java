/*
 * Parcelable pair of a RemoteViews and an int version; instances are built only from a Parcel
 * through CREATOR, since the parcel constructor is the sole constructor.
 */
package com.vivo.mirafen.aidl;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.RemoteViews;

public class AssistantInfo implements Parcelable {
    public static final Creator<AssistantInfo> CREATOR = new Creator<AssistantInfo>() {
        @Override
        public AssistantInfo createFromParcel(Parcel in) {
            return new AssistantInfo(in);
        }

        @Override
        public AssistantInfo[] newArray(int size) {
            return new AssistantInfo[size];
        }
    };

    private RemoteViews remoteViews;
    private int version;

    protected AssistantInfo(Parcel in) {
        // Read order must mirror writeToParcel, with the RemoteViews first and then version; the
        // RemoteViews class loader is passed so the nested object can be unparcelled.
        remoteViews = in.readParcelable(RemoteViews.class.getClassLoader());
        version = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(remoteViews, flags);
        dest.writeInt(version);
    }
}
