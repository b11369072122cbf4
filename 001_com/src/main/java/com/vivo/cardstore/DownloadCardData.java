/*
 * Carries one card's package name, title, card type and position across Android Parcel boundaries.
 * writeToParcel writes the four fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order, so a new field must be added at the same
 * position in both.
 */
package com.vivo.cardstore;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadCardData implements Parcelable {
    public String packageName = "";
    public String title = "";
    public int cardType = 0;
    public int position = 0;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(title);
        dest.writeInt(cardType);
        dest.writeInt(position);
    }

    public static final Creator<DownloadCardData> CREATOR =
            new Creator<DownloadCardData>() {
                @Override
                public DownloadCardData createFromParcel(Parcel source) {
                    return new DownloadCardData(source);
                }

                @Override
                public DownloadCardData[] newArray(int size) {
                    return new DownloadCardData[size];
                }
            };

    public DownloadCardData() {
    }

    /**
     * Parcel.readString can return null, so a field read here can be null even though the defaults
     * are empty strings.
     */
    public DownloadCardData(Parcel parcel) {
        packageName = parcel.readString();
        title = parcel.readString();
        cardType = parcel.readInt();
        position = parcel.readInt();
    }
}
