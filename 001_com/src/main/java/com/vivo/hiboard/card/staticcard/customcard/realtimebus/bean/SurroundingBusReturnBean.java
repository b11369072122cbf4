/*
 * A serializable result of a nearby-bus lookup: one jump string for a bus route, one for a line
 * inside a station, and the list of nearby stations, each a BusStationInfoBean. Both constructors
 * exist, so the bean can be filled at once or through setters.
 */
package com.vivo.hiboard.card.staticcard.customcard.realtimebus.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName SurroundingBusReturnBean
 * @Description 周边公交返回信息
 */

public class SurroundingBusReturnBean implements Serializable{
    /**
     * 公交线路跳转标记
     */
    private String busRouteQuick ;
    /**
     * 公交站内线路跳转地址
     */
    private String busLineQuick ;

    /**
     * 车站信息List
     */
    private List<BusStationInfoBean> stations ;

    public SurroundingBusReturnBean() {
    }

    /**
     * Keeps the given list reference itself, so later changes made to that list show through
     * getStations.
     */
    public SurroundingBusReturnBean(String busRouteQuick, String busLineQuick, List<BusStationInfoBean> stations) {
        this.busRouteQuick = busRouteQuick;
        this.busLineQuick = busLineQuick;
        this.stations = stations;
    }

    public String getBusRouteQuick() {
        return busRouteQuick;
    }

    public void setBusRouteQuick(String busRouteQuick) {
        this.busRouteQuick = busRouteQuick;
    }

    public String getBusLineQuick() {
        return busLineQuick;
    }

    public void setBusLineQuick(String busLineQuick) {
        this.busLineQuick = busLineQuick;
    }

    public List<BusStationInfoBean> getStations() {
        return stations;
    }

    public void setStations(List<BusStationInfoBean> stations) {
        this.stations = stations;
    }

    /**
     * Labels the stations field as busStationInfoList in the output, so log text uses a different
     * name than the field and its getter.
     */
    @Override
    public String toString() {
        return "SurroundingBusReturnBean{" +
                "busRouteQuick='" + busRouteQuick + '\'' +
                ", busLineQuick='" + busLineQuick + '\'' +
                ", busStationInfoList=" + stations +
                '}';
    }
}
