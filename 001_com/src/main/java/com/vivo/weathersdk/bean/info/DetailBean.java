/*
 * Serializable bundle of one day's detail readings: sun and moon times, felt temperature,
 * humidity, wind direction and strength as text, a numeric strength code, and air pressure. There
 * are two constructors; the longer one runs the shorter one and then adds the moon times. Getters
 * and setters read and replace single fields without checks.
 */
package com.vivo.weathersdk.bean.info;

import java.io.Serializable;

/**
 * 每日天气详细信息准实体
 */
public class DetailBean implements Serializable {
    /**
     * Keep this value unchanged so that previously serialized instances can still be read back.
     */
    private static final long serialVersionUID = -1270254148065086178L;

    private String sunRise;//日照：日出时间
    private String sunSet;//日落时间
    private String moonRise;//月出时间
    private String moonSet;//月落时间
    private String bodyTemp;//体感温度
    private String humidity;//湿度
    private String winDir;//风向
    private String winPow;//风力等级
    private int winPowCode;//风力等级代码
    private String presure;//气压

    public String getBodyTemp() {
        return bodyTemp;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getMoonRise() {
        return moonRise;
    }

    public String getMoonSet() {
        return moonSet;
    }

    public String getPresure() {
        return presure;
    }

    public String getSunRise() {
        return sunRise;
    }

    public String getSunSet() {
        return sunSet;
    }

    public String getWinDir() {
        return winDir;
    }

    public String getWinPow() {
        return winPow;
    }

    public int getWinPowCode() {
        return winPowCode;
    }

    public void setBodyTemp(String bodyTemp) {
        this.bodyTemp = bodyTemp;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public void setMoonRise(String moonRise) {
        this.moonRise = moonRise;
    }

    public void setMoonSet(String moonSet) {
        this.moonSet = moonSet;
    }

    public void setPresure(String presure) {
        this.presure = presure;
    }

    public void setSunRise(String sunRise) {
        this.sunRise = sunRise;
    }

    public void setSunSet(String sunSet) {
        this.sunSet = sunSet;
    }

    public void setWinDir(String winDir) {
        this.winDir = winDir;
    }

    public void setWinPow(String winPow) {
        this.winPow = winPow;
    }

    public void setWinPowCode(int winPowCode) {
        this.winPowCode = winPowCode;
    }

    /**
     * Prints the ten fields in declaration order as name:value pairs inside parentheses.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("(sunRise:" + sunRise)
                .append(", sunSet:" + sunSet)
                .append(", moonRise:" + moonRise)
                .append(", moonSet:" + moonSet)
                .append(", bodyTemp:" + bodyTemp)
                .append(", humidity:" + humidity)
                .append(", winDir:" + winDir)
                .append(", winPow:" + winPow)
                .append(", winPowCode:" + winPowCode)
                .append(", presure:" + presure)
                .append(")");
        return builder.toString();
    }

    /**
     * Argument order differs from field order: bodyTemp and humidity come right after the sun
     * times, and winPowCode is the only int. A call starting ("06:10", "18:40", "22", "60%", ...)
     * fills sunRise, sunSet, bodyTemp and humidity in that order, and moonRise and moonSet are
     * left null.
     */
    public DetailBean(String sunRise, String sunSet, String bodyTemp,
                      String humidity, String winDir, String winPow, int winPowCode, String presure) {
        this.sunRise = sunRise;
        this.sunSet = sunSet;
        this.bodyTemp = bodyTemp;
        this.humidity = humidity;
        this.winDir = winDir;
        this.winPow = winPow;
        this.winPowCode = winPowCode;
        this.presure = presure;
    }

    /**
     * The moon times come last, after presure, and are stored only after the eight-argument
     * constructor has set everything else.
     */
    public DetailBean(String sunRise, String sunSet, String bodyTemp,
                      String humidity, String winDir, String winPow, int winPowCode, String presure, String moonRise,
                      String moonSet) {
        this(sunRise, sunSet, bodyTemp, humidity, winDir, winPow, winPowCode, presure);
        this.moonRise = moonRise;
        this.moonSet = moonSet;
    }

}
