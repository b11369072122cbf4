/*
 * Image cover data that can be passed through an Android Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in the same order.
 */
package com.quadedor.vv.online.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class Cover implements Parcelable {
    public int width;
    public int height;
    public String url;
    public String aiUrl;
    public String dynamicUrl;
    public String imgScore;

    /**
     * 0竖图、1横图
     */
    public String ext;

    public String id;

    /**
     * 是否是gif的首帧
     */
    public boolean isFirstGIF;

    public Cover() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is width, height, url, aiUrl, dynamicUrl, id, imgScore, ext; the constructor
        // reads exactly this sequence, so a new field must be added at the same position in both.
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.url);
        dest.writeString(this.aiUrl);
        dest.writeString(this.dynamicUrl);
        dest.writeString(this.id);
        dest.writeString(this.imgScore);
        dest.writeString(this.ext);
    }

    /**
     * isFirstGIF is not part of the parcel, so a rebuilt Cover always has it false.
     */
    protected Cover(Parcel in) {
        this.width = in.readInt();
        this.height = in.readInt();
        this.url = in.readString();
        this.aiUrl = in.readString();
        this.dynamicUrl = in.readString();
        this.id = in.readString();
        this.imgScore = in.readString();
        this.ext = in.readString();
    }

    /**
     * Required by Parcelable; newArray returns an array filled with nulls.
     */
    public static final Parcelable.Creator<Cover> CREATOR = new Parcelable.Creator<Cover>() {
        @Override
        public Cover createFromParcel(Parcel source) {
            return new Cover(source);
        }

        @Override
        public Cover[] newArray(int size) {
            return new Cover[size];
        }
    };
}
