/*
 * Parcelable snapshot of a weather card. It holds location, condition, current, low and high
 * temperature text, an icon id, alert and description text, two visibility flags, a temperature
 * unit, a background value and a list of FetureWeather entries. The text getters for condition and
 * temperatures substitute "--" for null or empty values. Visibility is stored as int flags set
 * through boolean setters. writeToParcel and the parcel constructor move thirteen values in one
 * fixed order.
 */
package com.vivo.mirafen.aidl;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

public class WeatherInfo implements Parcelable {
    /** 位置 **/
    private String location = null;
    /** 天气状况 **/
    private String condition = null;
    /** 当前温度 **/
    private String currentTemp = null;
    /** 最低温度 **/
    private String lowTemp = null;
    /** 最高温度 **/
    private String highTemp = null;
    /** 当前天气图标 **/
    private int icon = -1;
    /** 预警信息 **/
    private String alertInfo = null;
    /** 详细天气描述 **/
    private String description = null;

    /** 天气卡片是否隐藏: 0-显示 **/
    private int hiddenFlag = 0;
    /**
     * Same convention as hiddenFlag: 0 means the unit is shown, and setUnitVisible(false) stores
     * 1.
     */
    private int unitHiddenFlag = 0;
    /** 天气温度单位 **/
    private int tempUnit = 0;
    /** 天气背景色 **/
    private int background = 0;

    /** 逐次天气信息 **/
    private ArrayList<FetureWeather> featureWeathers = new ArrayList<FetureWeather>();

    public WeatherInfo() {
    }

    public void setTempUnit(int tempUnit) {
        this.tempUnit = tempUnit;
    }

    /**
     * True for both a null and an empty location.
     */
    public boolean hasNoLocation() {
        if(TextUtils.isEmpty(location)) {
            return true;
        }
        return false;
    }

    public String getDescription() {
        return description;
    }
    public String getAlertInfo() {
        return alertInfo;
    }

    public int getBackground() {
        return background;
    }

    /**
     * Condition and the three temperature getters give "--" for null or empty text, while
     * location, description and alertInfo come back raw and may be null.
     */
    public String getCondition() {
        return TextUtils.isEmpty(condition) ? "--" : condition;
    }

    public String getCurrentTemp() {
        return TextUtils.isEmpty(currentTemp) ? "--" : currentTemp;
    }

    /**
     * Returns the live list, not a copy, so edits by callers show up in the next parcel.
     */
    public ArrayList<FetureWeather> getFeatureWeathers() {
        return featureWeathers;
    }

    public String getHighTemp() {
        return TextUtils.isEmpty(highTemp) ? "--" : highTemp;
    }

    public int getIcon() {
        return icon;
    }

    /**
     * Any value other than 0 counts as hidden, so a flag of 2 read from a parcel also hides the
     * card.
     */
    public boolean isVisible() {
        return hiddenFlag == 0;
    }

    public boolean isUnitVisible() {
        return unitHiddenFlag == 0;
    }

    public String getLocation() {
        return location;
    }

    public String getLowTemp() {
        return TextUtils.isEmpty(lowTemp) ? "--" : lowTemp;
    }

    public int getTempUnit() {
        return tempUnit;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    public void setAlertInfo(String alertInfo) {
        this.alertInfo = alertInfo;
    }
    public void setBackground(int background) {
        this.background = background;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setCurrentTemp(String currentTemp) {
        this.currentTemp = currentTemp;
    }

    public void setFeatureWeathers(ArrayList<FetureWeather> featureWeathers) {
        this.featureWeathers = featureWeathers;
    }

    public void setHighTemp(String highTemp) {
        this.highTemp = highTemp;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    /**
     * true stores 0 and false stores 1, keeping the flag an int for the parcel.
     */
    public void setVisible(boolean visible) {
        this.hiddenFlag = visible ? 0 : 1;
    }

    public void setUnitVisible(boolean unitVisible) {
        this.unitHiddenFlag = unitVisible ? 0 : 1;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLowTemp(String lowTemp) {
        this.lowTemp = lowTemp;
    }

    /**
     * Thirteen values in the exact order of writeToParcel: five strings, the icon int, two
     * strings, four ints, then the list.
     */
    protected WeatherInfo(Parcel in) {
        location = in.readString();
        condition = in.readString();
        currentTemp = in.readString();
        lowTemp = in.readString();
        highTemp = in.readString();
        icon = in.readInt();
        alertInfo = in.readString();
        description = in.readString();
        hiddenFlag = in.readInt();
        unitHiddenFlag = in.readInt();
        tempUnit = in.readInt();
        background = in.readInt();
        // readTypedList fills the list made by the field initializer, which runs before this body;
        // an entry count of 3 yields three FetureWeather objects built by its CREATOR.
        in.readTypedList(featureWeathers, FetureWeather.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Builds a multi-line log string that leaves out description and both visibility flags.
        StringBuffer feature = new StringBuffer();
        feature.append("WeatherInfo: \n");
        feature.append("location: " + location);
        feature.append(",condition: " + condition);
        feature.append(",currentTemp: " + currentTemp);
        feature.append(", lowTemp: " + lowTemp);
        feature.append(", highTemp: " + highTemp);
        feature.append(", icon: " + icon);
        feature.append("\n");
        feature.append("alertInfo: " + alertInfo);
        feature.append("\n");
        // The header is followed by tempUnit and background before any entry, and no newline
        // follows background, so with background 0 the first entry prints as "background: 0time:
        // ...".
        feature.append("feature weather: \n");
        feature.append("tempUnit: " + tempUnit);
        feature.append("\n");
        feature.append("background: " + background);
        // Skips the entries when the list is null or empty, so setFeatureWeathers(null) does not
        // break logging.
        if (featureWeathers != null && featureWeathers.size() > 0) {
            for (FetureWeather ftw : featureWeathers) {
                feature.append(ftw.toString());
            }
        }
        return feature.toString();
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
        dest.writeString(description);
        dest.writeInt(this.hiddenFlag);
        dest.writeInt(this.unitHiddenFlag);
        dest.writeInt(tempUnit);
        dest.writeInt(background);
        // Writes the entry count, then each FetureWeather in its own field order, as readTypedList
        // reads it back.
        dest.writeTypedList(featureWeathers);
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
}
