/*
 * Parcelable holder for two TipsInfo entries, first and second, either of which may be null.
 */
package com.vivo.mirafen.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * tipscardinfo
 */

public class TipsCardInfo implements Parcelable {
    /**
     * Declared second before first but parceled first then second; only writeToParcel and the
     * parcel constructor fix the order.
     */
    private TipsInfo secondTips;
    private TipsInfo firstTips;

    public TipsCardInfo() {

    }

    public TipsInfo getSecondTips() {
        return secondTips;
    }

    public TipsInfo getFirstTips() {
        return firstTips;
    }

    public void setSecondTips(TipsInfo secondTips) {
        this.secondTips = secondTips;
    }

    public void setFirstTips(TipsInfo firstTips) {
        this.firstTips = firstTips;
    }

    protected TipsCardInfo(Parcel in) {
        // readParcelable uses the TipsInfo class loader to rebuild each entry; a tip written as
        // null reads back as null.
        firstTips = in.readParcelable(TipsInfo.class.getClassLoader());
        secondTips = in.readParcelable(TipsInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records each tip's class name before its data, which is what lets
        // readParcelable pick the right creator.
        dest.writeParcelable(firstTips, flags);
        dest.writeParcelable(secondTips, flags);
    }

    public static final Creator<TipsCardInfo> CREATOR = new Creator<TipsCardInfo>() {
        @Override
        public TipsCardInfo createFromParcel(Parcel in) {
            return new TipsCardInfo(in);
        }

        @Override
        public TipsCardInfo[] newArray(int size) {
            return new TipsCardInfo[size];
        }
    };
}
