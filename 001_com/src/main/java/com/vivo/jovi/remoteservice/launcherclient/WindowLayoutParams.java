/*
 * Wraps a WindowManager.LayoutParams so it can travel in a Parcel. writeToParcel puts the wrapped
 * params into the parcel as a nested Parcelable. CREATOR builds a new wrapper by reading that
 * value back with the loader of the framework LayoutParams class.
 */
package com.vivo.jovi.remoteservice.launcherclient;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.WindowManager;

public class WindowLayoutParams implements Parcelable {
    public WindowManager.LayoutParams mLayoutParams;

    public WindowLayoutParams(WindowManager.LayoutParams layoutParams) {
        mLayoutParams = layoutParams;
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The caller's flags pass through unchanged, so the nested write follows the same rules as
        // the outer one.
        dest.writeParcelable(mLayoutParams, flags);
    }

    public static final Creator<WindowLayoutParams> CREATOR = new Creator<WindowLayoutParams>() {
        /**
         * 从序列化后的对象中创建原始对象
         */
        @Override
        public WindowLayoutParams createFromParcel(Parcel source) {
            return new WindowLayoutParams(source);
        }

        /**
         * 创建指定长度的原始对象数组
         */
        @Override
        public WindowLayoutParams[] newArray(int size) {
            return new WindowLayoutParams[size];
        }

    };

    protected WindowLayoutParams(Parcel in) {
        // This must read exactly what writeToParcel wrote. A null written there comes back here as
        // a null mLayoutParams.
        mLayoutParams = in.readParcelable(WindowManager.LayoutParams.class.getClassLoader());
    }

}
