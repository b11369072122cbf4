/*
 * Carries a long date value and an int array named hours through a Parcel, written and read in a
 * fixed order.
 */
package com.vivo.health.sport.compat.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class StepMigrateBean implements Parcelable {
    public long mDate;
    public int[] hours;

    public StepMigrateBean(long date, int[] hours) {
        this.mDate = date;
        this.hours = hours;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mDate);
        // The array is written with its length first, so the reader rebuilds it at the right size.
        dest.writeIntArray(hours);
    }

    /**
     * Reads must follow the write order, long then array; createIntArray gives null if a null
     * array was written.
     */
    protected StepMigrateBean(Parcel in) {
        mDate = in.readLong();
        hours = in.createIntArray();
    }

    public static final Creator<StepMigrateBean> CREATOR = new Creator<StepMigrateBean>() {
        @Override
        public StepMigrateBean createFromParcel(Parcel in) {
            return new StepMigrateBean(in);
        }

        @Override
        public StepMigrateBean[] newArray(int size) {
            return new StepMigrateBean[size];
        }
    };
}
