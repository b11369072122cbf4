/*
 * Dynamic cover data (id, size and the URL of the playing cover) that can be passed through a
 * Parcel. The write and read methods use the same order, id, width, height, url, and changing one
 * without the other corrupts every later field.
 */
package com.quadedor.vv.online.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class DynamicCover implements Parcelable {

    public DynamicCover() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.url);
    }

    /**
     * Reads in the order writeToParcel writes; either string can come back null if null was
     * written.
     */
    protected DynamicCover(Parcel in) {
        this.id = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.url = in.readString();
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<DynamicCover> CREATOR = new Parcelable.Creator<DynamicCover>() {
        @Override
        public DynamicCover createFromParcel(Parcel source) {
            return new DynamicCover(source);
        }

        @Override
        public DynamicCover[] newArray(int size) {
            return new DynamicCover[size];
        }
    };

    /**
     * id
     */
    public String id;
    /**
     * 宽度
     */
    public int width;
    /**
     * 高度
     */
    public int height;
    /**
     * 播放的动态封面
     */
    public String url;
}
