/*
 * A Parcelable holder for a RemoteViews and an int index. writeToParcel and the Parcel constructor
 * must keep the same field order, RemoteViews first and then index, or the fields will be read
 * back wrongly.
 */
package com.vivo.mirafen.card.cardimpl.plugincard.assistant;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.RemoteViews;

public class AssistantInfo implements Parcelable {
    /**
     * Parcel calls CREATOR to rebuild instances. It delegates to the protected Parcel constructor.
     */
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

    private int index;

    /**
     * Leaves remoteViews null and index 0. Parcel.writeParcelable accepts a null value.
     */
    public AssistantInfo() {}

    public RemoteViews getRemoteViews() {
        return remoteViews;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(remoteViews, flags);
        dest.writeInt(index);
    }

    protected AssistantInfo(Parcel in) {
        // The framework class loader is passed so RemoteViews can be resolved while unparceling.
        remoteViews = in.readParcelable(RemoteViews.class.getClassLoader());
        index = in.readInt();
    }
}
