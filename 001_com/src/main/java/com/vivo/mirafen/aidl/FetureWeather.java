/*
 * Parcelable entry for one upcoming weather point: time, temperature text, icon id, and a type
 * where 0 is the normal kind. WeatherInfo holds a list of these and includes their toString output
 * in its own.
 */
package com.vivo.mirafen.aidl;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class FetureWeather implements Parcelable {
    public static final Creator<FetureWeather> CREATOR = new Creator<FetureWeather>() {
        @Override
        public FetureWeather createFromParcel(Parcel in) {
            return new FetureWeather(in);
        }

        @Override
        public FetureWeather[] newArray(int size) {
            return new FetureWeather[size];
        }
    };

    /** 未来天气时间 **/
    public String time;
    /** 未来天气温度 **/
    public String temp;
    /** 未来天气对应的图标 **/
    public int icon;
    /** 天气类型: 0-正常天气 **/
    public int type = 0;

    public FetureWeather() {
    }

    public int getIcon() {
        return icon;
    }

    public String getTemp() {
        // Null or empty temperature shows as "--", while getTime returns the raw value.
        return TextUtils.isEmpty(temp) ? "--" : temp;
    }

    public String getTime() {
        return time;
    }

    public boolean isDefaultType() {
        return this.type == 0;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Reads time, icon, temp, type, which is not declaration order but must keep matching
     * writeToParcel.
     */
    public FetureWeather(Parcel in) {
        time = in.readString();
        icon = in.readInt();
        temp = in.readString();
        type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Omits type, and ends with a newline so that entries appended one after another by
        // WeatherInfo.toString sit on separate lines.
        return "time: " + time + ", icon: " + icon + ", temp: " + temp + "\n";
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(time);
        dest.writeInt(icon);
        dest.writeString(temp);
        dest.writeInt(type);
    }
}
