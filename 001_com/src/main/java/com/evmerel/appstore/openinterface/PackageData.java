package com.evmerel.appstore.openinterface;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * Parcelable value naming one package for the app store's download service: which app, where to
 * fetch it, and extra parameters for the store. mThirdParams is never null, so callers may put
 * into it directly. Fields are written and read positionally, so writeToParcel and the Parcel
 * constructor must stay in the same order.
 */
public class PackageData implements Parcelable {
    public long mId;
    public String mPackageName;
    public String mDownloadUrl;
    public String mIconUrl;
    public long mTotalSize;
    public String mModuleId;
    public HashMap<String, String> mThirdParams = new HashMap<>();
    public String mTitleZh;
    public String mTitleEn;
    public float mScore;
    public int mRatersCount;
    public int mVersionCode;
    public String mVersionName;
    public int mOffical;

    public PackageData() {

    }

    @SuppressWarnings("unchecked")
    public PackageData(Parcel in) {
        mId = in.readLong();
        mPackageName = in.readString();
        mDownloadUrl = in.readString();
        mIconUrl = in.readString();
        mTotalSize = in.readLong();
        mModuleId = in.readString();
        HashMap<String, String> params = in.readHashMap(PackageData.class.getClassLoader());
        if (params != null) {
            mThirdParams = params;
        }
    }

    public static final Creator<PackageData> CREATOR = new Creator<PackageData>() {
        @Override
        public PackageData createFromParcel(Parcel source) {
            return new PackageData(source);
        }

        @Override
        public PackageData[] newArray(int size) {
            return new PackageData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mPackageName);
        dest.writeString(mDownloadUrl);
        dest.writeString(mIconUrl);
        dest.writeLong(mTotalSize);
        dest.writeString(mModuleId);
        dest.writeMap(mThirdParams);
    }

    @Override
    public String toString() {
        return "PackageData [mId=" + mId + ", mPackageName=" + mPackageName + ", mDownloadUrl=" + mDownloadUrl
                + ", mIconUrl=" + mIconUrl + ", mTotalSize=" + mTotalSize + ", mModuleId=" + mModuleId
                + ", mThirdParams=" + mThirdParams + "]";
    }
}
