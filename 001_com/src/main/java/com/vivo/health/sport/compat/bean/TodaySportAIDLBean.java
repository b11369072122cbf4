/*
 * Holds one day's step count, calorie total and distance total, and moves them through a Parcel
 * field by field. writeToParcel and the protected Parcel constructor, reached through CREATOR,
 * must keep the same int, double, double order.
 */
package com.vivo.health.sport.compat.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class TodaySportAIDLBean implements Parcelable {

    private int todayStepCount;
    private double todayCalorie;
    private double todayDistance;

    public TodaySportAIDLBean(int todayStepCount, double todayCalorie, double todayDistance) {
        this.todayStepCount = todayStepCount;
        this.todayCalorie = todayCalorie;
        this.todayDistance = todayDistance;
    }

    public double getTodayCalorie() {
        return todayCalorie;
    }

    public double getTodayDistance() {
        return todayDistance;
    }

    public int getTodayStepCount() {
        return todayStepCount;
    }

    @Override
    public String toString() {
        // Object's hashCode is not overridden, so the prefix tells instances apart in logs; for
        // example, 5 steps, 1.5 calories and 2.0 distance print as the hash followed by
        // #{5,1.5,2.0}.
        return hashCode() + "#" + "{" + todayStepCount + "," + todayCalorie + "," + todayDistance + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order without changing the constructor below would shift every later read
        // and mix up calories and distance.
        dest.writeInt(this.todayStepCount);
        dest.writeDouble(this.todayCalorie);
        dest.writeDouble(todayDistance);
    }

    /**
     * Reads in the exact order writeToParcel wrote: step count, then calories, then distance.
     */
    protected TodaySportAIDLBean(Parcel in) {
        this.todayStepCount = in.readInt();
        this.todayCalorie = in.readDouble();
        this.todayDistance = in.readDouble();
    }

    public static final Creator<TodaySportAIDLBean> CREATOR = new Creator<TodaySportAIDLBean>() {
        @Override
        public TodaySportAIDLBean createFromParcel(Parcel in) {
            return new TodaySportAIDLBean(in);
        }

        @Override
        public TodaySportAIDLBean[] newArray(int size) {
            return new TodaySportAIDLBean[size];
        }
    };
}
