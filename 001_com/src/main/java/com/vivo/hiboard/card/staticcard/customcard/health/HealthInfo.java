/*
 * Holds a snapshot of health status that can be sent through a Parcel: privacy and login flags,
 * today's sport totals, and the sport type and state. The fields are filled only by the Parcel
 * constructor, and its read order must match writeToParcel. equals compares the two flags,
 * compares type and state by reference, and compares today's calorie, distance and step values.
 */
package com.vivo.hiboard.card.staticcard.customcard.health;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.health.sport.compat.bean.SportState;
import com.vivo.health.sport.compat.bean.SportType;
import com.vivo.health.sport.compat.bean.TodaySportAIDLBean;

/**
 * 健康bean, 存储健康相关属性
 */
public class HealthInfo implements Parcelable {
    /** 是否隐私*/
    private boolean isPrivacy;
    /** 是否登录*/
    private boolean isLogin;
    /** 今日运动信息bean */
    private TodaySportAIDLBean todaySportBean;
    /** 运动类型*/
    private SportType sportType;
    /** 运动的状态*/
    private SportState sportState;

    public boolean isPrivacy() {
        return isPrivacy;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public TodaySportAIDLBean getTodaySportBean() {
        return todaySportBean;
    }

    public SportType getSportType() {
        return sportType;
    }

    public SportState getSportState() {
        return sportState;
    }

    @Override
    public String toString() {
        return "HealthInfo{" +
                "isPrivacy=" + isPrivacy +
                ", isLogin=" + isLogin +
                ", todaySportAIDLBean=" + todaySportBean +
                ", sportType=" + sportType +
                ", sportState=" + sportState +
                '}';
    }

    /**
     * An info whose sport bean is null is never equal to any info, not even itself, because
     * isSameSportData rejects null beans.
     */
    @Override
    public boolean equals(Object obj) {
        if(null != obj && obj instanceof HealthInfo){
            HealthInfo healthInfo = (HealthInfo) obj;
            if(isLogin == healthInfo.isLogin()
                    && isPrivacy == healthInfo.isPrivacy()
                    && sportType == healthInfo.getSportType()
                    && sportState == healthInfo.getSportState()
                    && isSameSportData(todaySportBean, healthInfo.getTodaySportBean())){
                return true;
            }
        }
        return false;
    }

    /**
     * Compares only calorie, distance and step count with ==; any other bean fields are ignored.
     */
    private boolean isSameSportData(TodaySportAIDLBean todaySportAIDLBean1, TodaySportAIDLBean todaySportAIDLBean2){
        if(null != todaySportAIDLBean1 && null != todaySportAIDLBean2
                && todaySportAIDLBean1.getTodayCalorie() == todaySportAIDLBean2.getTodayCalorie()
                && todaySportAIDLBean1.getTodayDistance() == todaySportAIDLBean2.getTodayDistance()
                && todaySportAIDLBean1.getTodayStepCount() == todaySportAIDLBean2.getTodayStepCount()){
            return true;
        }
        return false;
    }


    public HealthInfo() {
    }

    /**
     * Reads two booleans as bytes, where nonzero means true, then reads three parcelables, each
     * with its own class loader, in exactly the order writeToParcel writes them.
     */
    protected HealthInfo(Parcel in) {
        isPrivacy = in.readByte() != 0;
        isLogin = in.readByte() != 0;
        todaySportBean = in.readParcelable(TodaySportAIDLBean.class.getClassLoader());
        sportType = in.readParcelable(SportType.class.getClassLoader());
        sportState = in.readParcelable(SportState.class.getClassLoader());

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as a single byte, 1 or 0. Changing this order or encoding would
        // break the Parcel constructor.
        dest.writeByte((byte) (isPrivacy ? 1 : 0));
        dest.writeByte((byte) (isLogin ? 1 : 0));
        dest.writeParcelable(todaySportBean, flags);
        dest.writeParcelable(sportType, flags);
        dest.writeParcelable(sportState, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel; it delegates
     * to the Parcel constructor.
     */
    public static final Creator<HealthInfo> CREATOR = new Creator<HealthInfo>() {
        @Override
        public HealthInfo createFromParcel(Parcel in) {
            return new HealthInfo(in);
        }

        @Override
        public HealthInfo[] newArray(int size) {
            return new HealthInfo[size];
        }
    };
}
