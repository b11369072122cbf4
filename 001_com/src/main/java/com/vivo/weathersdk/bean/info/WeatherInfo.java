package com.vivo.weathersdk.bean.info;

import java.io.Serializable;
import java.util.List;

/**
 * Weather of one city as the weather provider reports it: the city, the live weather, the daily
 * forecast, the details of today and the alerts.
 */
public class WeatherInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private CityBean cityBean;
    private LiveBean liveBean;
    private List<DayBean> dayBeans;
    private DetailBean detailBean;
    private AlertBean alertBean;
    private List<AlertBean> alertBeanList;
    private List<HourBean> hourBeans;

    public CityBean getCityBean() {
        return cityBean;
    }

    public void setCityBean(CityBean cityBean) {
        this.cityBean = cityBean;
    }

    public LiveBean getLiveBean() {
        return liveBean;
    }

    public void setLiveBean(LiveBean liveBean) {
        this.liveBean = liveBean;
    }

    public List<DayBean> getDayBeans() {
        return dayBeans;
    }

    public void setDayBeans(List<DayBean> dayBeans) {
        this.dayBeans = dayBeans;
    }

    public DetailBean getDetailBean() {
        return detailBean;
    }

    public void setDetailBean(DetailBean detailBean) {
        this.detailBean = detailBean;
    }

    /** The first (most important) alert; null when there is none. */
    public AlertBean getAlertBean() {
        return alertBean;
    }

    public void setAlertBean(AlertBean alertBean) {
        this.alertBean = alertBean;
    }

    public List<AlertBean> getAlertBeanList() {
        return alertBeanList;
    }

    public void setAlertBeanList(List<AlertBean> alertBeanList) {
        this.alertBeanList = alertBeanList;
    }

    public List<HourBean> getHourBeans() {
        return hourBeans;
    }

    public void setHourBeans(List<HourBean> hourBeans) {
        this.hourBeans = hourBeans;
    }
}
