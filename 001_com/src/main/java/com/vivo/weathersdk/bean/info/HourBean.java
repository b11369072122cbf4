package com.vivo.weathersdk.bean.info;

import java.io.Serializable;

/**
 * 逐小时天气实体: the hour, its temperature and its weather icon, as the weather provider reports them.
 */
public class HourBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String time;     // 时间
    private String temp;     // 气温
    private int newIcon;     // 天气图标

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public int getNewIcon() {
        return newIcon;
    }

    public void setNewIcon(int newIcon) {
        this.newIcon = newIcon;
    }
}
