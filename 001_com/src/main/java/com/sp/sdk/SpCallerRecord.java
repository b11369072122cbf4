/*
 * Carries a caller's uid, pid and package name across a binder call as a Parcelable. The Android
 * parcel framework uses CREATOR to rebuild single records and arrays from the parcel constructor.
 */
package com.sp.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Who asks the super process service for something: the caller's uid, pid and package. Written
 * and read in that order.
 */
public class SpCallerRecord implements Parcelable {
    public int uid;
    public int pid;
    public String packageName;

    public SpCallerRecord(int uid, int pid, String packageName) {
        this.uid = uid;
        this.pid = pid;
        this.packageName = packageName;
    }

    protected SpCallerRecord(Parcel in) {
        // Both reads are plain ints, so swapping them would not fail. It would silently exchange
        // uid and pid.
        uid = in.readInt();
        pid = in.readInt();
        packageName = in.readString();
    }

    public static final Creator<SpCallerRecord> CREATOR = new Creator<SpCallerRecord>() {
        @Override
        public SpCallerRecord createFromParcel(Parcel in) {
            return new SpCallerRecord(in);
        }

        @Override
        public SpCallerRecord[] newArray(int size) {
            return new SpCallerRecord[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeInt(pid);
        dest.writeString(packageName);
    }

    @Override
    public String toString() {
        // For example, uid 10086, pid 1234 and package a.b give "uid:10086 pid:1234 pkg:a.b".
        return "uid:" + uid + " pid:" + pid + " pkg:" + packageName;
    }
}
