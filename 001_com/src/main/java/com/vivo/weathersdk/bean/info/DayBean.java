/*
 * Serializable record of one day's forecast: date and weekday, temperature range, precipitation
 * chance, picture link, description, two icon ids, sun and moon times, visibility,
 * felt-temperature range, wind codes, ultraviolet level and air quality. Four constructors form a
 * chain in which each calls the next shorter one and then sets its own extra fields. Any field a
 * caller does not pass therefore stays null for strings or 0 for ints. After construction, each
 * field can be read or replaced through getters and setters that do no checking.
 */
package com.vivo.weathersdk.bean.info;

import java.io.Serializable;

/**
 * 每日天气准实体
 */
public class DayBean implements Serializable {
    /**
     * Pinned so that instances serialized earlier still deserialize; changing it makes old stored
     * objects fail with an InvalidClassException.
     */
    private static final long serialVersionUID = -8086816594663048704L;

    private String date;        // 日期
    private String week;       // 星期
    private String highTemp;  // 最高气温
    private String lowTemp;   // 最低气温
    private String prob;        // 降水概率
    private String url;          // 图片url
    private String condition;  // 描述
    private int icon;            //天气图标id
    private int newIcon;         //实况天气图标

    private String sunrise;
    private String sunset;

    //月出时间
    private String moonrise;
    //月落时间
    private String moonset;

    /**
     * Exposed under the names getVisibility and setVisibility rather than under the field's own
     * name.
     */
    private String newVisibility;//能见度

    //体感温度的最低值 - 最高值
    private String realFeelMin;
    private String realFeelMax;

    //风向
    private int windDirCode;
    //风力等级
    private int windPowerCode;

    private int uvIndexLevel;
    private String aqi;

    public String getAqi() {
        return aqi;
    }

    public String getCondition() {
        return condition;
    }

    public String getDate() {
        return date;
    }

    public String getHighTemp() {
        return highTemp;
    }

    public int getIcon() {
        return icon;
    }

    public String getLowTemp() {
        return lowTemp;
    }

    public String getMoonrise() {
        return moonrise;
    }

    public String getMoonset() {
        return moonset;
    }

    public int getNewIcon() {
        return newIcon;
    }

    public String getProb() {
        return prob;
    }

    public String getRealFeelMax() {
        return realFeelMax;
    }

    public String getRealFeelMin() {
        return realFeelMin;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public String getUrl() {
        return url;
    }

    public int getUvIndexLevel() {
        return uvIndexLevel;
    }

    /**
     * Returns newVisibility, which is null unless setVisibility or the fourteen- or
     * twenty-argument constructor supplied it.
     */
    public String getVisibility() {
        return newVisibility;
    }

    public String getWeek() {
        return week;
    }

    public int getWindDirCode() {
        return windDirCode;
    }

    public int getWindPowerCode() {
        return windPowerCode;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHighTemp(String highTemp) {
        this.highTemp = highTemp;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setLowTemp(String lowTemp) {
        this.lowTemp = lowTemp;
    }

    public void setMoonrise(String moonrise) {
        this.moonrise = moonrise;
    }

    public void setMoonset(String moonset) {
        this.moonset = moonset;
    }

    public void setNewIcon(int newIcon) {
        this.newIcon = newIcon;
    }

    public void setProb(String prob) {
        this.prob = prob;
    }

    public void setRealFeelMax(String realFeelMax) {
        this.realFeelMax = realFeelMax;
    }

    public void setRealFeelMin(String realFeelMin) {
        this.realFeelMin = realFeelMin;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUvIndexLevel(int uvIndexLevel) {
        this.uvIndexLevel = uvIndexLevel;
    }

    public void setVisibility(String newVisibility) {
        this.newVisibility = newVisibility;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public void setWindDirCode(int windDirCode) {
        this.windDirCode = windDirCode;
    }

    public void setWindPowerCode(int windPowerCode) {
        this.windPowerCode = windPowerCode;
    }

    /**
     * Lists every field as name:value inside parentheses. The order is fixed and ends with aqi and
     * newVisibility rather than following declaration order. Int fields print as numbers and unset
     * strings print as null.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("(date:" + date)
                .append(", week:" + week)
                .append(", highTemp:" + highTemp)
                .append(", lowTemp:" + lowTemp)
                .append(", prob:" + prob)
                .append(", url:" + url)
                .append(", condition:" + condition)
                .append(", icon:" + icon)
                .append(", newIcon:" + newIcon)

                .append(", sunrise:" + sunrise)
                .append(", sunset:" + sunset)
                .append(", moonrise:" + moonrise)
                .append(", moonset:" + moonset)
                .append(", realFeelMin:" + realFeelMin)
                .append(", realFeelMax:" + realFeelMax)
                .append(", windDirCode:" + windDirCode)
                .append(", windPowerCode:" + windPowerCode)
                .append(", uvIndexLevel:" + uvIndexLevel)
                .append(", aqi:" + aqi)
                .append(", newVisibility:" + newVisibility)
                .append(")");
        return builder.toString();
    }

    /**
     * Base of the constructor chain and the only constructor that assigns the first eleven fields
     * directly. moonrise, moonset, newVisibility, the felt-temperature pair, the wind codes,
     * uvIndexLevel and aqi stay at their defaults when a caller uses only this one.
     */
    public DayBean(String date, String week, String highTemp,
                   String lowTemp, String prob, String url, String condition,
                   int icon, int newIcon, String sunrise, String sunset) {
        this.date = date;
        this.week = week;
        this.highTemp = highTemp;
        this.lowTemp = lowTemp;
        this.prob = prob;
        this.url = url;
        this.condition = condition;
        this.icon = icon;
        this.newIcon = newIcon;
        this.sunrise = sunrise;
        this.sunset = sunset;
    }


    /**
     * Delegates the first eleven arguments to the base constructor, then adds the moon times. For
     * example, a caller passing moonrise and moonset here still gets newVisibility null and
     * windDirCode 0.
     */
    public DayBean(String date, String week, String highTemp,
                   String lowTemp, String prob, String url, String condition,
                   int icon, int newIcon, String sunrise, String sunset, String moonrise,
                   String moonset) {
        this(date, week, highTemp, lowTemp, prob, url, condition, icon, newIcon, sunrise, sunset);
        this.moonrise = moonrise;
        this.moonset = moonset;
    }

    /**
     * Builds through the thirteen-argument constructor, which itself goes through the base one,
     * and then sets newVisibility last.
     */
    public DayBean(String date, String week, String highTemp,
                   String lowTemp, String prob, String url, String condition,
                   int icon, int newIcon, String sunrise, String sunset, String moonrise,
                   String moonset, String newVisibility) {
        this(date, week, highTemp, lowTemp, prob, url, condition, icon, newIcon, sunrise, sunset, moonrise,
                moonset);
        this.newVisibility = newVisibility;
    }

    /**
     * Top of the chain: the first fourteen arguments pass down through three constructors before
     * the six remaining values are stored. This makes it the only constructor that fills
     * realFeelMin, realFeelMax, the wind codes, uvIndexLevel and aqi at creation. The this(...)
     * call must stay first because Java requires it.
     */
    public DayBean(String date, String week, String highTemp,
                   String lowTemp, String prob, String url, String condition,
                   int icon, int newIcon, String sunrise, String sunset, String moonrise, String moonset, String newVisibility,
                   String realFeelMin, String realFeelMax, int windDirCode, int windPowerCode,
                   int uvIndexLevel, String aqi) {
        this(date, week, highTemp, lowTemp, prob, url, condition, icon, newIcon, sunrise, sunset, moonrise,
                moonset, newVisibility);
        this.realFeelMin = realFeelMin;
        this.realFeelMax = realFeelMax;
        this.windDirCode = windDirCode;
        this.windPowerCode = windPowerCode;
        this.uvIndexLevel = uvIndexLevel;
        this.aqi = aqi;
    }

}
