/*
 * Holds one weather snapshot: location, condition, current, low and high temperature, an icon
 * code, alert text, extra info, day and night flags and a list of FetureWeather entries. It is
 * passed between components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the fields in the same order. The condition and temperature getters return "--" in place of
 * empty values, while toString and parceling use the raw fields.
 */
package com.vivo.hiboard.card.staticcard.customcard.weather;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

public class WeatherInfo implements Parcelable {
    public String location = null;
    public String condition = null;
    public String currentTemp = null;
    public String lowTemp = null;
    public String highTemp = null;
    /**
     * -1 is the unset value, and isEmpty treats any object still holding -1 as having no weather.
     */
    public int icon = -1;
    public String alertInfo = null;
    private String extraInfo = null;
    /**
     * Both flags use 0 for true, as setDayFlag and setNightFlag encode it, so the default of 0
     * reads as day.
     */
    public int nightFlag = 0;
    public int dayFlag = 0;
    /**
     * Starts as an empty, non-null list that the Parcel constructor fills in place;
     * setFeatureWeathers can replace it with any list, including null.
     */
    public ArrayList<FetureWeather> featureWeathers = new ArrayList<>();

    public WeatherInfo() {
    }

    /**
     * Each read must line up with the matching write in writeToParcel, including dayFlag before
     * nightFlag. Swapping any pair would silently put values into the wrong fields.
     */
    protected WeatherInfo(Parcel in) {
        location = in.readString();
        condition = in.readString();
        currentTemp = in.readString();
        lowTemp = in.readString();
        highTemp = in.readString();
        icon = in.readInt();
        alertInfo = in.readString();
        extraInfo = in.readString();
        dayFlag = in.readInt();
        nightFlag = in.readInt();
        // Appends into the list the field initializer already created, so the result holds only
        // the parceled entries.
        in.readTypedList(featureWeathers, FetureWeather.CREATOR);
    }

    public static final Creator<WeatherInfo> CREATOR = new Creator<WeatherInfo>() {
        @Override
        public WeatherInfo createFromParcel(Parcel in) {
            return new WeatherInfo(in);
        }

        @Override
        public WeatherInfo[] newArray(int size) {
            return new WeatherInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(location);
        dest.writeString(condition);
        dest.writeString(currentTemp);
        dest.writeString(lowTemp);
        dest.writeString(highTemp);
        dest.writeInt(icon);
        dest.writeString(alertInfo);
        dest.writeString(extraInfo);
        dest.writeInt(dayFlag);
        dest.writeInt(nightFlag);
        dest.writeTypedList(featureWeathers);
    }

    public void setExtraInfo(String info) {
        extraInfo = info;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCondition() {
        // TextUtils.isEmpty covers both null and "", so either shows "--"; the three temperature
        // getters below follow the same rule.
        return TextUtils.isEmpty(condition) ? "--" : condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getCurrentTemp() {
        return TextUtils.isEmpty(currentTemp) ? "--" : currentTemp;
    }

    public void setCurrentTemp(String currentTemp) {
        this.currentTemp = currentTemp;
    }

    public String getLowTemp() {
        return TextUtils.isEmpty(lowTemp) ? "--" : lowTemp;
    }

    public void setLowTemp(String lowTemp) {
        this.lowTemp = lowTemp;
    }

    public String getHighTemp() {
        return TextUtils.isEmpty(highTemp) ? "--" : highTemp;
    }

    public void setHighTemp(String highTemp) {
        this.highTemp = highTemp;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getAlertInfo() {
        return alertInfo;
    }

    public boolean isDay() {
        // For example, setDayFlag(true) stores 0 and this returns true; setDayFlag(false) stores 1
        // and this returns false.
        return dayFlag == 0;
    }

    public void setDayFlag(boolean dayFlag) {
        this.dayFlag = (dayFlag ? 0 : 1);
    }

    public void setNightFlag(boolean nightFlag) {
        this.nightFlag = (nightFlag ? 0 : 1);
    }

    public void setAlertInfo(String alertInfo) {
        this.alertInfo = alertInfo;
    }

    public ArrayList<FetureWeather> getFeatureWeathers() {
        return featureWeathers;
    }

    public void setFeatureWeathers(ArrayList<FetureWeather> featureWeathers) {
        this.featureWeathers = featureWeathers;
    }

    public boolean hasAlertInfo() {
        // Only null counts as no alert, so an empty string still returns true here.
        return alertInfo != null;
    }

    public boolean isEmpty() {
        // Reports non-empty only when all four hold: a non-empty location, an icon other than -1,
        // and a non-null, non-empty forecast list. Example: location "X", icon 3 and an empty list
        // still gives true.
        if (! TextUtils.isEmpty(location) && icon != -1 && featureWeathers != null && !featureWeathers.isEmpty()) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints the raw fields rather than the "--" getters, and prints dayFlag's stored number
        // under "isDay", where 0 means day.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("WeatherInfo: \n");
        stringBuffer.append("location: " + location);
        stringBuffer.append(",condition: " + condition);
        stringBuffer.append(",currentTemp: " + currentTemp);
        stringBuffer.append(", lowTemp: " + lowTemp);
        stringBuffer.append(", highTemp: " + highTemp);
        stringBuffer.append(", icon: " + icon);
        stringBuffer.append(",isDay:" + dayFlag);
        stringBuffer.append("\n");
        stringBuffer.append("alertInfo: " + alertInfo);
        stringBuffer.append("\n");
        stringBuffer.append("feature weather: " + "\n");

        if (featureWeathers != null && featureWeathers.size() > 0) {
            for (FetureWeather fetureWeather : featureWeathers) {
                stringBuffer.append(fetureWeather.toString());
            }
        }

        return stringBuffer.toString();
    }
}
