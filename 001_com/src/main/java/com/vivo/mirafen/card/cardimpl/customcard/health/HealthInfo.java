/*
 * Carries one health snapshot across process boundaries as a Parcelable: privacy and login flags,
 * today's sport totals, and a sport type and state. No setters appear here. A filled instance
 * therefore comes only from CREATOR reading a parcel, while the public no-argument constructor
 * leaves both flags false and every reference null. equals compares the flags directly, compares
 * type and state by reference, and compares the sport totals through isSameSportData.
 */
package com.vivo.mirafen.card.cardimpl.customcard.health;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.health.sport.compat.bean.SportState;
import com.vivo.health.sport.compat.bean.SportType;
import com.vivo.health.sport.compat.bean.TodaySportAIDLBean;

public class HealthInfo implements Parcelable {
    private boolean privacy;
    private boolean login;
    private TodaySportAIDLBean todaySportBean;
    private SportType sportType;
    private SportState sportState;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Treats a null on either side as different, so two infos whose beans are both null never
     * compare equal. Otherwise only calorie, distance and step count are compared.
     */
    private boolean isSameSportData(TodaySportAIDLBean oldData, TodaySportAIDLBean newData) {
        if (oldData == null || newData == null) {
            return false;
        }
        return oldData.getTodayCalorie() == newData.getTodayCalorie()
                && oldData.getTodayDistance() == newData.getTodayDistance()
                && oldData.getTodayStepCount() == newData.getTodayStepCount();
    }

    public SportState getSportState() {
        return sportState;
    }

    public SportType getSportType() {
        return sportType;
    }

    /**
     * Returns false for null or any non-HealthInfo argument. It reads the other object's fields
     * through its getters, one field at a time.
     */
    @Override
    public boolean equals(Object o) {
        boolean equal = false;
        if (o != null && (o instanceof HealthInfo)) {
            HealthInfo newHealthInfo = (HealthInfo) o;
            equal = login == newHealthInfo.isLogin()
                    && privacy == newHealthInfo.isPrivacy()
                    && sportType == newHealthInfo.getSportType()
                    && sportState == newHealthInfo.getSportState()
                    && isSameSportData(todaySportBean, newHealthInfo.getTodaySportBean());
        }
        return equal;
    }

    public TodaySportAIDLBean getTodaySportBean() {
        return todaySportBean;
    }

    public boolean isLogin() {
        return login;
    }

    public boolean isPrivacy() {
        return privacy;
    }

    @Override
    public String toString() {
        return "HealthInfo{" +
                "isPrivacy=" + privacy +
                ", isLogin=" + login +
                ", todaySportAIDLBean=" + todaySportBean +
                ", sportType=" + sportType +
                ", sportState=" + sportState +
                '}';
    }

    /**
     * Booleans go out as single bytes, 1 or 0, and the three Parcelables follow in a fixed order.
     * The parcel constructor must read them back in exactly this order, or fields would be filled
     * from the wrong slots.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.privacy ? 1 : 0));
        dest.writeByte((byte) (this.login ? 1 : 0));
        dest.writeParcelable(this.todaySportBean, flags);
        dest.writeParcelable(this.sportType, flags);
        dest.writeParcelable(this.sportState, flags);
    }

    public HealthInfo() {
    }

    /**
     * Mirrors writeToParcel. Any non-zero byte reads as true, and each Parcelable is read with its
     * own class's loader so the matching type can be rebuilt.
     */
    protected HealthInfo(Parcel in) {
        this.privacy = in.readByte() != 0;
        this.login = in.readByte() != 0;
        this.todaySportBean = in.readParcelable(TodaySportAIDLBean.class.getClassLoader());
        this.sportType = in.readParcelable(SportType.class.getClassLoader());
        this.sportState = in.readParcelable(SportState.class.getClassLoader());
    }

    /**
     * Standard Parcelable factory that the platform uses to rebuild HealthInfo objects, and arrays
     * of them, from a parcel.
     */
    public static final Parcelable.Creator<HealthInfo> CREATOR = new Parcelable.Creator<HealthInfo>() {
        @Override
        public HealthInfo createFromParcel(Parcel source) {
            return new HealthInfo(source);
        }

        @Override
        public HealthInfo[] newArray(int size) {
            return new HealthInfo[size];
        }
    };
}
