/*
 * Collects the current weather for one location, together with a list of FetureWeather forecast
 * entries, and passes it between components as an Android Parcelable. Setters fill the fields, and
 * the string getters put "--" in place of null or empty values for display. isEmpty decides
 * whether enough data arrived to be shown. writeToParcel and the Parcel constructor handle the
 * same fourteen values in one fixed order, so a field added to one must be added to the other in
 * the same position.
 */
package com.vivo.mirafen.card.cardimpl.customcard.weather;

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
     * A value of -1 marks that no icon has been set, and isEmpty treats it as missing data.
     */
    public int icon = -1;
    public String alertInfo = null;
    private String extra = null;
    public int visibility = 0; //0可见 1不可见

    //0：白天，1：夜晚
    public int day = 0;

    public int sdkBackground = -1;

    public String description = "";
    public String descriptionEn = "";
    /**
     * Created eagerly so the Parcel constructor has a list for readTypedList to fill, since field
     * initializers run before the constructor body.
     */
    public ArrayList<FetureWeather> featureWeathers = new ArrayList<>();

    public WeatherInfo() {

    }

    public void setCurrentTemp(String currentTemp)
    {
        this.currentTemp = currentTemp;
    }

    public void setDescriptionEn(String descriptionEn)
    {
        this.descriptionEn = descriptionEn;
    }

    public void setFeatureWeathers(ArrayList<FetureWeather> featureWeathers)
    {
        this.featureWeathers = featureWeathers;
    }

    public void setHighTemp(String highTemp)
    {
        this.highTemp = highTemp;
    }

    public void setIcon(int icon)
    {
        this.icon = icon;
    }

    /**
     * Turns the boolean into the stored code: true becomes 0 and false becomes 1, matching isDay.
     */
    public void setDay(boolean day)
    {
        this.day = day ?
                0 : 1;
    }

    public void setVisibility(boolean vis)
    {
        this.visibility = vis ? 0 : 1;
    }

    public void setLocation(String location)
    {
        this.location = location;
    }

    public void setLowTemp(String lowTemp)
    {
        this.lowTemp = lowTemp;
    }

    public void setSdkBackground(int sdkBackground)
    {
        this.sdkBackground = sdkBackground;
    }

    public boolean isEmpty() {
        // Any one missing piece makes the info empty. For example, location "X" with icon 3 but
        // zero forecast entries returns true, while the same data with one entry returns false.
        if (TextUtils.isEmpty(location) || icon == -1 || featureWeathers == null || featureWeathers.isEmpty()) {
            return true;
        }

        return false;
    }

    public String getExtra() {
        return extra;
    }

    public String getDescription() {
        return description;
    }

    public String getCondition()
    {
        // Null or empty values come back as "--", so a view never shows a blank field; the other
        // temperature getters follow the same rule.
        return TextUtils.isEmpty(condition) ? "--" : condition;
    }

    public String getCurrentTemp()
    {
        return TextUtils.isEmpty(currentTemp) ? "--" : currentTemp;
    }

    public String getDescriptionEn()
    {
        return descriptionEn;
    }

    public ArrayList<FetureWeather> getFeatureWeathers()
    {
        return featureWeathers;
    }

    public String getHighTemp()
    {
        return TextUtils.isEmpty(highTemp) ? "--" : highTemp;
    }

    public int getIcon()
    {
        return icon;
    }

    public boolean isDay()
    {
        return day == 0;
    }

    public String getLocation()
    {
        return location;
    }

    public String getLowTemp()
    {
        return TextUtils.isEmpty(lowTemp) ? "--" : lowTemp;
    }

    public int getSdkBackground()
    {
        return sdkBackground;
    }

    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("WeatherInfo: \n");
        stringBuffer.append("location: " + location);
        stringBuffer.append(",condition: " + condition);
        stringBuffer.append(",currentTemp: " + currentTemp);
        stringBuffer.append(", lowTemp: " + lowTemp);
        stringBuffer.append(", highTemp: " + highTemp);
        stringBuffer.append(", icon: " + icon);
        stringBuffer.append(",isDay:" + day);
        stringBuffer.append("\n");

        stringBuffer.append("alertInfo: " + alertInfo);
        stringBuffer.append("descriptionEn: " + descriptionEn);
        stringBuffer.append("\n");

        stringBuffer.append(",sdkBackground:" + sdkBackground);

        stringBuffer.append("feature weather: \n");
        // Each forecast entry adds its own line through appendWeather; a null or empty list adds
        // nothing after the header.
        if (featureWeathers != null && featureWeathers.size() > 0) featureWeathers.forEach((weather) -> appendWeather(
                stringBuffer, (FetureWeather)weather));

        return stringBuffer.toString();
    }

    private static void appendWeather(StringBuffer stringBuffer, FetureWeather fw) {
        stringBuffer.append(fw.toString());
    }

    public boolean hasAlertInfo()
    {
        // Only null counts as absent, so an empty alert string still gives true.
        return alertInfo != null;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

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
        dest.writeString(extra);
        dest.writeInt(day);
        dest.writeInt(visibility);
        // writeTypedList writes the entry count and then each entry through
        // FetureWeather.writeToParcel.
        dest.writeTypedList(featureWeathers);
        dest.writeInt(sdkBackground);
        dest.writeString(description);
        dest.writeString(descriptionEn);
    }

    public void setAlertInfo(String alertInfo) {
        this.alertInfo = alertInfo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    /**
     * Used by CREATOR, and it expects a Parcel laid out by writeToParcel.
     */
    protected WeatherInfo(Parcel in) {
        location = in.readString();
        condition = in.readString();
        currentTemp = in.readString();
        lowTemp = in.readString();
        highTemp = in.readString();
        icon = in.readInt();
        alertInfo = in.readString();
        extra = in.readString();
        day = in.readInt();
        visibility = in.readInt();
        // Rebuilds the entries through FetureWeather.CREATOR into the list created by the field
        // initializer.
        in.readTypedList(featureWeathers, FetureWeather.CREATOR);
        sdkBackground = in.readInt();
        description = in.readString();
        descriptionEn = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild WeatherInfo objects and arrays from a
     * Parcel.
     */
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
