/*
 * Serializable container for a surrounding-bus answer: two strings, busRouteQuick and
 * busLineQuick, and a list of BusStationInfoBean stations, with getters, setters and a toString
 * for logging.
 */
package com.vivo.mirafen.card.cardimpl.customcard.zenlanex.bean;

import java.io.Serializable;
import java.util.List;

public class SurroundingBusReturnBean implements Serializable {

    private String busRouteQuick;
    private String busLineQuick;
    /**
     * Has no default value, so stations is null after the no-argument constructor until
     * setStations or the three-argument constructor assigns it. Unlike BusStationInfoBean.lines,
     * it does not start as an empty list.
     */
    private List<BusStationInfoBean> stations;

    public SurroundingBusReturnBean() {
    }

    public String getBusLineQuick() {
        return busLineQuick;
    }

    public String getBusRouteQuick() {
        return busRouteQuick;
    }

    public List<BusStationInfoBean> getStations() {
        return stations;
    }

    public void setBusLineQuick(String busLineQuick) {
        this.busLineQuick = busLineQuick;
    }

    public void setBusRouteQuick(String busRouteQuick) {
        this.busRouteQuick = busRouteQuick;
    }

    public void setStations(List<BusStationInfoBean> stations) {
        this.stations = stations;
    }

    @Override
    public String toString() {
        // Prints the stations under the label busStationInfoList, not under the field name.
        return "SurroundingBusReturnBean{" +
                        "busRouteQuick='" + busRouteQuick + '\'' +
                        ", busLineQuick='" + busLineQuick + '\'' +
                        ", busStationInfoList=" + stations +
                        '}';
    }

    public SurroundingBusReturnBean(String busRouteQuick, String busLineQuick, List<BusStationInfoBean> stations) {
        this.busRouteQuick = busRouteQuick;
        this.busLineQuick = busLineQuick;
        this.stations = stations;
    }
}
