/*
 * Holds the local path, server url and server name of an image to upload, and implements
 * Parcelable so instances can be passed between Android components.
 */
package com.quadedor.vv.baselibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * 将要上传的图片
 *
 */
@Keep
public class ImageUploadBean implements Parcelable {
    // 本地的imagePath
    // 作为上传接口的key，也就是论坛Pic里管理的key
    public String imagePath;

    // imageId,服务器返回的，上传接口的返回结果，imageId
    public String imageUrl;

    // imageName, 服务器返回的，上传接口的返回值，imageName
    // 用于odin接口里的imageName变量
    public String imageName;

    public ImageUploadBean() {
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the three strings in a fixed order that the Parcel constructor must read back the
     * same way; a new field must be added to both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imagePath);
        dest.writeString(this.imageUrl);
        dest.writeString(this.imageName);
    }
    
    /**
     * Required by the Parcelable contract; Android uses it to rebuild single instances and arrays
     * from a Parcel.
     */
    public static final Creator<ImageUploadBean> CREATOR = new Creator<ImageUploadBean>() {
        @Override
        public ImageUploadBean createFromParcel(Parcel source) {
            return new ImageUploadBean(source);
        }

        @Override
        public ImageUploadBean[] newArray(int size) {
            return new ImageUploadBean[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; a null written by
     * writeString comes back as null.
     */
    protected ImageUploadBean(Parcel in) {
        this.imagePath = in.readString();
        this.imageUrl = in.readString();
        this.imageName = in.readString();
    }
}
