/*
 * Serializable plain holder for one city's live weather. Each getter returns exactly what its
 * setter stored, so unset text fields read as null and unset icon and background ids read as 0. No
 * field is checked or converted, and the temperature and date stay strings.
 */
package com.vivo.weathersdk.bean.info;

import java.io.Serializable;

/**
 * Current (live) weather of a city as the weather provider reports it.
 */
public class LiveBean implements Serializable {
    /**
     * Kept fixed so that stored or passed instances stay readable while the fields remain
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String temp;          // 当前温度
    private String condition;     // 天气描述
    private int liveIcon;         // 天气图标id
    private int liveNewIcon;      // 实况天气图标
    private String url;           // 详情链接
    private String currentdate;   // 当前时间
    private int new_bg;           // 背景图id

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public int getLiveIcon() {
        return liveIcon;
    }

    public void setLiveIcon(int liveIcon) {
        this.liveIcon = liveIcon;
    }

    public int getLiveNewIcon() {
        return liveNewIcon;
    }

    public void setLiveNewIcon(int liveNewIcon) {
        this.liveNewIcon = liveNewIcon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCurrentdate() {
        return currentdate;
    }

    public void setCurrentdate(String currentdate) {
        this.currentdate = currentdate;
    }

    public int getNew_bg() {
        return new_bg;
    }

    public void setNew_bg(int new_bg) {
        this.new_bg = new_bg;
    }
}
