/*
 * Describes one speed-up request sent to the service: who is asking, which kinds of tasks and apps
 * it may touch, which users and packages to leave out, a reason, extras and an optional observer
 * for the result. writeToParcel and readFromParcel define a fixed wire layout, so any field that
 * is added or moved must change in both places at the same position. The observer travels as a
 * strong binder and is turned back into an ISpMiscObserver on the receiving side, which lets the
 * service report back to the requesting process.
 */
package com.sp.sdk.speedup;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.sp.sdk.SpCallerRecord;
import com.sp.sdk.observer.ISpMiscObserver;
import com.sp.sdk.observer.SpMiscObserverStub;
import com.sp.sdk.util.ParcelUtils;

import java.util.Arrays;

public class SpeedUpRequestRecord implements Parcelable {

    public SpCallerRecord caller;
    public boolean needRemoveTask;
    public boolean includeLockedTasks;
    public boolean includeVisibleApps;
    public boolean includePerceptibleApps;
    public boolean showResult;
    public int[] excludedUserId;
    public String[] excludedPkgNames;

    public String reason;
    public Bundle extras;

    public ISpMiscObserver callback;

    /**
     * Fills only the caller; the flags stay false, and the arrays, reason, extras and callback
     * stay null until set through the public fields.
     */
    public SpeedUpRequestRecord(int uid, int pid, String packageName) {
        caller = new SpCallerRecord(uid, pid, packageName);
    }

    public SpeedUpRequestRecord(int uid, int pid, String packageName,
            boolean needRemoveTask, boolean includeLockedTasks,
            boolean includeVisibleApps, boolean includePerceptibleApps, boolean showResult,
            int[] excludedUserId, String[] excludedPkgNames,
            String reason, Bundle extras, ISpMiscObserver callback) {
        caller = new SpCallerRecord(uid, pid, packageName);
        this.needRemoveTask = needRemoveTask;
        this.includeLockedTasks = includeLockedTasks;
        this.includeVisibleApps = includeVisibleApps;
        this.includePerceptibleApps = includePerceptibleApps;
        this.showResult = showResult;
        this.excludedUserId = excludedUserId;
        this.excludedPkgNames = excludedPkgNames;
        this.reason = reason;
        this.extras = extras;
        this.callback = callback;
    }

    /**
     * Mirrors writeToParcel field by field; reading out of order would shift every later value.
     */
    private void readFromParcel(Parcel parcel) {
        caller = parcel.readTypedObject(SpCallerRecord.CREATOR);
        // Only the value 1 counts as true, matching the 1 or 0 written for each flag.
        needRemoveTask = parcel.readInt() == 1;
        includeLockedTasks = parcel.readInt() == 1;
        includeVisibleApps = parcel.readInt() == 1;
        includePerceptibleApps = parcel.readInt() == 1;
        showResult = parcel.readInt() == 1;
        // createIntArray and createStringArray return null when the writer sent a null array, so
        // null exclusion lists survive the trip.
        excludedUserId = parcel.createIntArray();
        excludedPkgNames = parcel.createStringArray();
        // reason goes through ParcelUtils on both sides, so this read must stay paired with
        // ParcelUtils.writeString in writeToParcel.
        reason = ParcelUtils.readString(parcel);
        extras = parcel.readBundle();
        callback = SpMiscObserverStub.asInterface(parcel.readStrongBinder());
    }

    @Override
    public String toString() {
        return "caller:[" + caller.toString()+ "]"
                + ", needRemoveTask: " + needRemoveTask
                + ", includeLockedTasks: " + includeLockedTasks
                + ", includeVisibleApps: " + includeVisibleApps
                + ", includePerceptibleApps: " + includePerceptibleApps
                + ", showResult: " + showResult
                + ", excludedUserId: " + Arrays.toString(excludedUserId)
                + ", excludedPkgNames: " + Arrays.toString(excludedPkgNames)
                + ", reason: " + reason
                + ", extras: " + (extras != null ? extras.toString() : "null")
                + ", callback: " + callback
                ;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedObject(caller, flags);
        dest.writeInt(needRemoveTask ? 1 : 0);
        dest.writeInt(includeLockedTasks ? 1 : 0);
        dest.writeInt(includeVisibleApps ? 1 : 0);
        dest.writeInt(includePerceptibleApps ? 1 : 0);
        dest.writeInt(showResult ? 1 : 0);
        dest.writeIntArray(excludedUserId);
        dest.writeStringArray(excludedPkgNames);
        ParcelUtils.writeString(dest, reason);
        dest.writeBundle(extras);
        // Only the binder is sent, not the observer object; a null callback is written as a null
        // binder.
        dest.writeStrongBinder(callback != null ? callback.asBinder() : null);
    }

    protected SpeedUpRequestRecord(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<SpeedUpRequestRecord> CREATOR = new Creator<SpeedUpRequestRecord>() {
        @Override
        public SpeedUpRequestRecord createFromParcel(Parcel in) {
            return new SpeedUpRequestRecord(in);
        }

        @Override
        public SpeedUpRequestRecord[] newArray(int size) {
            return new SpeedUpRequestRecord[size];
        }
    };
}
