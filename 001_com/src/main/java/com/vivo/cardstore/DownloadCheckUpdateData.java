/*
 * Carries the details of an app update check across a Parcel: package identity, download location,
 * checksum, version strings, size, descriptive text and an update flag. writeToParcel and the
 * Parcel constructor walk the same fourteen strings and then the boolean in the same order. The
 * parcel holds no field names or tags, so the two sequences must stay in step, or every later
 * value lands in the wrong field.
 */
package com.vivo.cardstore;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadCheckUpdateData implements Parcelable {

    public String packageName = "";
    public String title = "";
    public String iconUrl = "";
    public String downloadUrl = "";
    public String md5 = "";
    public String versionName = "";
    /**
     * Version code and file size are kept as strings, so the parcel carries them as text rather
     * than as numbers.
     */
    public String versionCode = "";
    public String fileSize = "";
    public String remark = "";
    public String updateDesc = "";
    public String releaseNotes = "";
    public String category = "";
    public String developer = "";
    public String publishDate = "";
    public String extraInfo = "";
    /**
     * Boxed Boolean: writeBoolean unboxes it, so setting it to null makes writeToParcel throw a
     * NullPointerException.
     */
    public Boolean hasUpdate = false;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(title);
        dest.writeString(iconUrl);
        dest.writeString(downloadUrl);
        dest.writeString(md5);
        dest.writeString(versionName);
        dest.writeString(versionCode);
        dest.writeString(fileSize);
        dest.writeString(updateDesc);
        dest.writeString(releaseNotes);
        dest.writeString(category);
        dest.writeString(developer);
        dest.writeString(publishDate);
        dest.writeString(extraInfo);
        dest.writeBoolean(hasUpdate);
    }

    public static final Creator<DownloadCheckUpdateData> CREATOR =
            new Creator<DownloadCheckUpdateData>() {
                @Override
                public DownloadCheckUpdateData createFromParcel(Parcel source) {
                    return new DownloadCheckUpdateData(source);
                }

                @Override
                public DownloadCheckUpdateData[] newArray(int size) {
                    return new DownloadCheckUpdateData[size];
                }
            };

    public DownloadCheckUpdateData() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, ending with the boolean, so this
     * constructor and that method must be changed together.
     */
    public DownloadCheckUpdateData(Parcel parcel) {
        packageName = parcel.readString();
        title = parcel.readString();
        iconUrl = parcel.readString();
        downloadUrl = parcel.readString();
        md5 = parcel.readString();
        versionName = parcel.readString();
        versionCode = parcel.readString();
        fileSize = parcel.readString();
        updateDesc = parcel.readString();
        releaseNotes = parcel.readString();
        category = parcel.readString();
        developer = parcel.readString();
        publishDate = parcel.readString();
        extraInfo = parcel.readString();
        hasUpdate = parcel.readBoolean();
    }
}
