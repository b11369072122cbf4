/*
 * A serializable bean for one nearby bus station: its distance, name, ID and the lines that stop
 * there, set through setters and read through getters.
 */
package com.vivo.hiboard.card.staticcard.customcard.realtimebus.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName BusStationInfoBean
 * @Description 周边车站信息
 */

public class BusStationInfoBean implements Serializable {

    /**
     * 与gps坐标长度
     */
    private int distance ;

    //车站名
    private String sn ;

    //车站ID
    private String sid ;

    //车站内的线路
    private List<BusLineInfoBean> lines;

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public List<BusLineInfoBean> getLines() {
        return lines;
    }

    public void setLines(List<BusLineInfoBean> lines) {
        this.lines = lines;
    }

    /**
     * Prints the sid field under the label sId; when setLines was never called, string
     * concatenation prints lines as null.
     */
    @Override
    public String toString() {
        return "BusStationInfoBean{" +
                "distance=" + distance +
                ", sn='" + sn + '\'' +
                ", sId='" + sid + '\'' +
                ", lines=" + lines +
                '}';
    }
}
