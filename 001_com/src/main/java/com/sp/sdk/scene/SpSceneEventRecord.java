/*
 * Carries one scene event across a binder call: the calling process, a major and minor code, an
 * entry flag and an optional Bundle. writeToParcel and the Parcel constructor must handle the
 * fields in the same order (caller, major, minor, entry, extra). CREATOR is what the Parcelable
 * machinery uses to rebuild a record on the receiving side.
 */
package com.sp.sdk.scene;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.sp.sdk.SpCallerRecord;

public class SpSceneEventRecord implements Parcelable {

    public SpCallerRecord caller;
    public int major;
    public int minor;
    public int entry;
    public Bundle extra;

	public SpSceneEventRecord(int uid, int pid, String packageName,
            int major, int minor, boolean entry, Bundle extra) {
        this.caller = new SpCallerRecord(uid, pid, packageName);
        this.major = major;
        this.minor = minor;
        // The boolean is kept as an int so it can be written with writeInt; true becomes 1 and
        // false becomes 0.
        this.entry = entry ? 1 : 0;
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "caller:[" + caller.toString()
                + "], major: " + major
                + ", minor: " + minor
                + ", entry: " + entry
                + ", extra: " + (extra != null ? extra.toString() : "null")

                ;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as a typed object so a null caller can round-trip; readTypedObject with
        // SpCallerRecord.CREATOR reverses this on the other side.
        dest.writeTypedObject(caller, 0);
        dest.writeInt(major);
        dest.writeInt(minor);
        dest.writeInt(entry);
        dest.writeBundle(extra);
    }

    protected SpSceneEventRecord(Parcel in) {
        caller = in.readTypedObject(SpCallerRecord.CREATOR);
        major = in.readInt();
        minor = in.readInt();
        entry = in.readInt();
        extra = in.readBundle();
    }

    public static final Creator<SpSceneEventRecord> CREATOR = new Creator<SpSceneEventRecord>() {
        @Override
        public SpSceneEventRecord createFromParcel(Parcel in) {
            return new SpSceneEventRecord(in);
        }

        @Override
        public SpSceneEventRecord[] newArray(int size) {
            return new SpSceneEventRecord[size];
        }
    };
}
