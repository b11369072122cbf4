/*
 * Carries a RemoteViews and an int version through a Parcel; writeToParcel writes them in the
 * order the Parcel constructor reads them back, and CREATOR rebuilds instances from that stream.
 */
package com.vivo.hiboard.card.staticcard.plugincard.assistant;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.RemoteViews;

public class AssistantInfo implements Parcelable {

    private RemoteViews remoteViews;
    private int version;

    /**
     * Leaves remoteViews null and version 0, so getRemoteViews returns null until a parcel fills
     * it.
     */
    public AssistantInfo() {

    }

    protected AssistantInfo(Parcel in) {
        // The read order must match writeToParcel, or version would be read from the wrong bytes.
        remoteViews = in.readParcelable(RemoteViews.class.getClassLoader());
        version = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(remoteViews, i);
        parcel.writeInt(version);
    }

    @Override
    public int describeContents() {
        return 0;
    }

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

    public RemoteViews getRemoteViews() {
        return remoteViews;
    }
}
