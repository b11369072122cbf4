// Stand-in for the vivo app store's download interface (com.vivo.appstore.downloadinterface.DownloadPackageData; no
// registry serves it): one package's download state as the store's service sends it (package, status, progress,
// detail), parcelable for the binder callback.
package com.vivo.appstore.downloadinterface;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadPackageData implements Parcelable {
    public String packageName;
    public int downloadStatus;
    public int downloadProgress;
    public String downloadDetail;

    public DownloadPackageData() { }

    protected DownloadPackageData(Parcel in) {
        packageName = in.readString();
        downloadStatus = in.readInt();
        downloadProgress = in.readInt();
        downloadDetail = in.readString();
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeInt(downloadStatus);
        dest.writeInt(downloadProgress);
        dest.writeString(downloadDetail);
    }

    @Override public int describeContents() { return 0; }

    public static final Creator<DownloadPackageData> CREATOR = new Creator<DownloadPackageData>() {
        @Override public DownloadPackageData createFromParcel(Parcel in) { return new DownloadPackageData(in); }

        @Override public DownloadPackageData[] newArray(int size) { return new DownloadPackageData[size]; }
    };

    @Override public String toString() {
        return "DownloadPackageData{" + packageName + ", status=" + downloadStatus + ", progress=" + downloadProgress + "}";
    }
}
