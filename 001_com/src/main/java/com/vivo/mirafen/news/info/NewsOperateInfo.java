/*
 * A parcelable record of an exposure count and a begin and end time, passed between components
 * through a Parcel. Its only constructor reads from a Parcel, so instances come from CREATOR, from
 * code in this package or from a subclass.
 */
package com.vivo.mirafen.news.info;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class NewsOperateInfo implements Parcelable {
    private int exposureNum;
    private long beginTime;
    private long endTime;

    /**
     * Reads an int, a long and a long in the order writeToParcel writes them; changing one order
     * without the other shifts every field.
     */
    protected NewsOperateInfo(Parcel in) {
        exposureNum = in.readInt();
        beginTime = in.readLong();
        endTime = in.readLong();
    }

    /**
     * Lets Android rebuild instances and arrays of this class from a Parcel.
     */
    public static final Creator<NewsOperateInfo> CREATOR = new Creator<NewsOperateInfo>() {
        @Override
        public NewsOperateInfo createFromParcel(Parcel in) {
            return new NewsOperateInfo(in);
        }

        @Override
        public NewsOperateInfo[] newArray(int size) {
            return new NewsOperateInfo[size];
        }
    };

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getExposureNum() {
        return exposureNum;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setExposureNum(int exposureNum) {
        this.exposureNum = exposureNum;
    }

    @Override
    public String toString() {
        return "NewsOperateInfo{" +
                "exposureNum=" + exposureNum +
                ", beginTime=" + beginTime +
                ", endTime='" + endTime + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay in step with the Parcel constructor above.
        dest.writeInt(exposureNum);
        dest.writeLong(beginTime);
        dest.writeLong(endTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
