/*
 * Entry-point data (ids, cover, name, links and a more flag) that can be passed through a Parcel.
 * Its only constructor reads from a Parcel, and writeToParcel must keep the same field order.
 */
package com.quadedor.vv.online.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class Entrance implements Parcelable {
    public String alienEntranceId;
    public String coverUrl;
    public String albumId;
    public int albumType;
    public String name;
    public String h5Url;
    public String deepLinkUrl;
    public boolean isMore;

    protected Entrance(Parcel in) {
        alienEntranceId = in.readString();
        coverUrl = in.readString();
        albumId = in.readString();
        albumType = in.readInt();
        name = in.readString();
        h5Url = in.readString();
        deepLinkUrl = in.readString();
        // The boolean is stored as one byte: writeToParcel writes 1 for true and 0 for false, and
        // any nonzero byte reads back as true.
        isMore = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the constructor: three strings, albumType as an int, three more
        // strings, then the byte last.
        dest.writeString(alienEntranceId);
        dest.writeString(coverUrl);
        dest.writeString(albumId);
        dest.writeInt(albumType);
        dest.writeString(name);
        dest.writeString(h5Url);
        dest.writeString(deepLinkUrl);
        dest.writeByte((byte) (isMore ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Entrance> CREATOR = new Creator<Entrance>() {
        @Override
        public Entrance createFromParcel(Parcel in) {
            return new Entrance(in);
        }

        @Override
        public Entrance[] newArray(int size) {
            return new Entrance[size];
        }
    };

}
