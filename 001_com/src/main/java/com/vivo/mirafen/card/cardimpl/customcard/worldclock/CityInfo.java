/*
 * Plain mutable holder for one city entry: its name, time zone string, order name, a preformatted
 * GMT display string and a first letter. Every field is a String that stays null until its setter
 * is called, and no setter checks or derives anything from another field.
 */
package com.vivo.mirafen.card.cardimpl.customcard.worldclock;

public class CityInfo {

    private String cityName;
    private String timeZone;
    private String orderName;
    private String showGMTTime;
    private String firstLetter;

    public String getCityName() {
        return cityName;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getShowGMTTime() {
        return showGMTTime;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public void setShowGMTTime(String showGMTTime) {
        this.showGMTTime = showGMTTime;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    @Override
    public String toString() {
        // Builds a debug string that quotes each of the five fields in turn, so an unset field
        // shows up as 'null'.
        return "CityInfo{" +
                "cityName='" + cityName + '\'' +
                ", timeZone='" + timeZone + '\'' +
                ", orderName='" + orderName + '\'' +
                ", showGMTTime='" + showGMTTime + '\'' +
                ", firstLetter='" + firstLetter + '\'' +
                '}';
    }
}
