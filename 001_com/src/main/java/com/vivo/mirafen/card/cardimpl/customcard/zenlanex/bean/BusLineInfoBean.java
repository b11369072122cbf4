/*
 * Serializable record of one bus line at a station: line and vehicle ids, plate, direction, first,
 * next and last stop names, a state code, a numeric value and a travel time. Its equals compares
 * identity and route fields plus state and direction, and BusStationInfoBean.equals relies on it
 * to compare a station's line lists. The constants name the state codes and reserve special
 * numbers for value.
 */
package com.vivo.mirafen.card.cardimpl.customcard.zenlanex.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * The androidx Keep annotation tells code shrinking to retain this class rather than strip or
 * rename it.
 */
@Keep
public class BusLineInfoBean implements Serializable {
    /**
     * State codes: 0 is STATE_NORMAL, 1 and 2 are the change codes, and the rest are negative,
     * from -1 to -5, plus -9. A fresh bean holds 0, so it reads as STATE_NORMAL until setState
     * runs.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_WAIT_BUS = -1;
    public static final int STATE_FIRST_NOT_START = -4;
    public static final int STATE_LAST_PASS = -3;
    public static final int STATE_TEMP_LOSS = -2;
    public static final int STATE_LINE_CHANGE = 1;
    public static final int STATE_STATION_CHANGE = 2;
    public static final int STATE_NO_DATA = -9;
    public static final int STATE_NOT_OPEN = -5;

    /**
     * Reserved numbers -1, -2 and 0. An int field that was never set also holds 0, the same number
     * as VALUE_COMMING, so the two cannot be told apart.
     */
    public static final int VALUE_ARRIVAL = -1;
    public static final int VALUE_UNKNOWN = -2;
    public static final int VALUE_COMMING = 0;

    private String lineId; //线路ID
    private String lineNo; //线路名称
    private String name; //线路名称
    private String busId; //车辆ID
    private String licence;//车牌号
    private int state; //状态
    private int value; //数值
    private int direction;//方向
    private long travelTime;//到站时间
    private String startSn;//线路首站
    private String nextSn;
    private String endSn; //线路终点站
    private String order;

    /**
     * Equality needs the same lineId, busId, lineNo, licence, startSn, nextSn and endSn, compared
     * with TextUtils.equals so two nulls match, plus the same state and direction. Name, value,
     * travelTime and order are not compared, so two beans that differ only in value, 3 versus 5,
     * are equal. Any object that is not a BusLineInfoBean, including null, gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof BusLineInfoBean) {
            BusLineInfoBean compareTo = (BusLineInfoBean) obj;
            return TextUtils.equals(compareTo.lineId, this.lineId)
                    && TextUtils.equals(compareTo.busId, this.busId)
                    && TextUtils.equals(compareTo.lineNo, this.lineNo)
                    && TextUtils.equals(compareTo.licence, this.licence)
                    && compareTo.state == this.state
                    && compareTo.direction == this.direction
                    && TextUtils.equals(compareTo.startSn, this.startSn)
                    && TextUtils.equals(compareTo.nextSn, this.nextSn)
                    && TextUtils.equals(compareTo.endSn, this.endSn);

        } else {
            return false;
        }
    }

    public String getBusId() {
        return busId;
    }

    public int getDirection() {
        return direction;
    }

    public String getEndSn() {
        return endSn;
    }

    public String getLicence() {
        return licence;
    }

    public String getLineId() {
        return lineId;
    }

    public String getLineNo() {
        return lineNo;
    }

    public String getName() {
        return name;
    }

    public String getNextSn() {
        return nextSn;
    }

    public String getOrder() {
        return order;
    }

    public String getStartSn() {
        return startSn;
    }

    public int getState() {
        return state;
    }

    public long getTravelTime() {
        return travelTime;
    }

    public int getValue() {
        return value;
    }

    public void setBusId(String busId) {
        this.busId = busId;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setEndSn(String endSn) {
        this.endSn = endSn;
    }

    public void setLicence(String licence) {
        this.licence = licence;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setLineNo(String lineNo) {
        this.lineNo = lineNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNextSn(String nextSn) {
        this.nextSn = nextSn;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setStartSn(String startSn) {
        this.startSn = startSn;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTravelTime(long travelTime) {
        this.travelTime = travelTime;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "BusLineInfoBean{" +
                        "lineId='" + lineId + '\'' +
                        ", lineNo='" + lineNo + '\'' +
                        ", name='" + name + '\'' +
                        ", busId='" + busId + '\'' +
                        ", licence='" + licence + '\'' +
                        ", state=" + state +
                        ", value=" + value +
                        ", direction=" + direction +
                        ", travelTime=" + travelTime +
                        ", startSn='" + startSn + '\'' +
                        ", nextSn='" + nextSn + '\'' +
                        ", endSn='" + endSn + '\'' +
                        ", order=" + order +
                        '}';
    }
}
