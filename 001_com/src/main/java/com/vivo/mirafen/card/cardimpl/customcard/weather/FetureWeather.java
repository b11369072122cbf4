/*
 * Holds one forecast entry (a time label, an icon id, temperature text and a day/night flag) and
 * moves it across Android Parcels. writeToParcel and the Parcel constructor must handle the four
 * fields in the same order, and WeatherInfo carries a list of these entries.
 */
package com.vivo.mirafen.card.cardimpl.customcard.weather;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class FetureWeather implements Parcelable {
    public String time;
    public int icon;
    public String temp;
    /**
     * isDay reads 0 as day, and any other value counts as night.
     */
    public int dayFlag = 0;

    public FetureWeather(Parcel in) {
        time = in.readString();
        icon = in.readInt();
        temp = in.readString();
        dayFlag = in.readInt();
    }

    public FetureWeather() {

    }

    public int getIcon() {
        return icon;
    }

    public String getTemp() {
        // A null or empty temperature shows as "--" rather than as a blank.
        return TextUtils.isEmpty(temp) ? "--" : temp;
    }

    public String getTime() {
        return time;
    }


    public boolean isDay() {
        return dayFlag == 0;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setDayFlag(int day) {
        dayFlag = day;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "time: " + time + ", icon: " + icon + ", temp: " + temp + "\n";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(time);
        dest.writeInt(icon);
        dest.writeString(temp);
        dest.writeInt(dayFlag);
    }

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
}
