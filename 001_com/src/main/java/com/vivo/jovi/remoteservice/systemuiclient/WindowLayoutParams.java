/*
 * Wraps a WindowManager.LayoutParams so it can cross the binder as a Parcelable, writing and
 * reading it as one nested parcelable.
 */
package com.vivo.jovi.remoteservice.systemuiclient;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.WindowManager;

public class WindowLayoutParams implements Parcelable {

    public WindowManager.LayoutParams mLayoutParams;

    public WindowLayoutParams(WindowManager.LayoutParams mLayoutParams) {
        this.mLayoutParams = mLayoutParams;
    }

    /**
     * Reads with the framework class loader, matching the single writeParcelable in writeToParcel;
     * both sides must keep the same field order.
     */
    protected WindowLayoutParams(Parcel in) {
        mLayoutParams = in.readParcelable(WindowManager.LayoutParams.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mLayoutParams, flags);
    }


    public static final Creator<WindowLayoutParams> CREATOR = new Creator<WindowLayoutParams>() {
        @Override
        public WindowLayoutParams createFromParcel(Parcel in) {
            return new WindowLayoutParams(in);
        }

        @Override
        public WindowLayoutParams[] newArray(int size) {
            return new WindowLayoutParams[size];
        }
    };

    /**
     * Returns the wrapped params object itself, which may be null if null was wrapped.
     */
    public WindowManager.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }
}
