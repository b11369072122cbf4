/*
 * Carries one download's state (package name, titles, icon location, progress, version, key, type,
 * status, sizes and speed) as public fields that can cross process boundaries through an Android
 * Parcel. writeToParcel flattens the fields in a fixed order, and both the Parcel constructor,
 * reached through CREATOR, and readFromParcel read them back in that same order. Callers fill the
 * fields directly after using the no-argument constructor.
 */
package com.evmerel.appstore.openinterface;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadPackageData implements Parcelable {
    public String mPackageName;
    public String mTitle;
    public String mOrginalTitle;
    public String mIconPath;
    public String mIconUrl;
    public int mProgress;
    public int mVersion;
    public String mKey;
    public int mType;
    public int mStatus;
    public long mTotalSize;
    public long mCurrentSize;
    public long mSpeed;

    public DownloadPackageData() {

    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them: five strings, two ints, a
     * string, two ints, then three longs; a mismatch would shift every later value into the wrong
     * field.
     */
    public DownloadPackageData(Parcel in) {
        mPackageName = in.readString();
        mTitle = in.readString();
        mOrginalTitle = in.readString();
        mIconPath = in.readString();
        mIconUrl = in.readString();
        mProgress = in.readInt();
        mVersion = in.readInt();
        mKey = in.readString();
        mType = in.readInt();
        mStatus = in.readInt();
        mTotalSize =in.readLong();
        mCurrentSize =in.readLong();
        mSpeed = in.readLong();
    }

    /**
     * Required by the Parcelable contract so the platform can rebuild single instances and typed
     * arrays; newArray returns an array whose slots are all null.
     */
    public static final Creator<DownloadPackageData> CREATOR = new Creator<DownloadPackageData>() {
        @Override
        public DownloadPackageData createFromParcel(Parcel source) {
            return new DownloadPackageData(source);
        }

        @Override
        public DownloadPackageData[] newArray(int size) {
            return new DownloadPackageData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the wire format shared with the Parcel constructor and
     * readFromParcel, so adding a field means adding it at the same position in all three.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPackageName);
        dest.writeString(mTitle);
        dest.writeString(mOrginalTitle);
        dest.writeString(mIconPath);
        dest.writeString(mIconUrl);
        dest.writeInt(mProgress);
        dest.writeInt(mVersion);
        dest.writeString(mKey);
        dest.writeInt(mType);
        dest.writeInt(mStatus);
        dest.writeLong(mTotalSize);
        dest.writeLong(mCurrentSize);
        dest.writeLong(mSpeed);
    }

    /**
     * Refills this existing instance instead of creating a new one, using the same field order as
     * the Parcel constructor.
     */
    public void readFromParcel(Parcel in) {
        mPackageName = in.readString();
        mTitle = in.readString();
        mOrginalTitle = in.readString();
        mIconPath = in.readString();
        mIconUrl = in.readString();
        mProgress = in.readInt();
        mVersion = in.readInt();
        mKey = in.readString();
        mType = in.readInt();
        mStatus = in.readInt();
        mTotalSize =in.readLong();
        mCurrentSize =in.readLong();
        mSpeed = in.readLong();
    }

    @Override
    public String toString() {
        return "DownloadPackageData [mPackageName=" + mPackageName + ", mTitle=" + mTitle + ", mOrginalTitle=" + mOrginalTitle + ", mIconPath=" + mIconPath
                + ", mIconUrl=" + mIconUrl + ", mProgress=" + mProgress + ", mVersion=" + mVersion + ", mKey=" + mKey + ", mType=" + mType + ", mStatus="
                + mStatus + "mSpeed" + mSpeed + "]";
    }

}
