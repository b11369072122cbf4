/*
 * Model of one railway ticket notification, grouped into train-level fields, station-level fields,
 * notification details and the buttons and link to show. Unlike ChinaRailwayBaseBean, departure,
 * arrival and notification times are longs. It adds an operationBean with per-state button
 * configuration, a visibility flag and a click action. Beyond field storage it only offers
 * toString.
 */
package com.vivo.railwaysdk.business.data;

import androidx.annotation.Keep;

import java.util.List;

/**
 *  铁路车票通知bean
 */
@Keep
public class ChinaRailwayBean {
    // 一级车次信息
    public String trainNo;      //车次号ID
    public String trainType;    //车型
    /**
     * Per-state button configuration. Pass a state or notification key to its
     * getButtonGroupByState to get the buttons for that scenario, and expect null when this field
     * is unset.
     */
    public ChinaRailwayOperationBean operationBean;
    public String seatNumber;       //座位号
    public String passengerName;
    // 二级车站信息
    public String depStation;       //出发站
    public String arrStation;       //到达站
    /**
     * Numeric times default to 0 when never set, so check for 0 before treating the value as a
     * real time.
     */
    public long depTime;    //出发时间
    public long arrTime;     //到达时间
    //候车室
    public String waitingRoom;
    //站台
    public String platform;
    //检票口
    public String gate;
    //出站口（出闸口）
    public String exit;
    //时间描述
    public String timeDesc;
    // 一些详细信息
    public String notificationType; //通知类型
    public String recognizeId;      //识别ID

    public String detailTime;       //详情时间

    public String activityId;       //活动ID

    public String delayDesc;        //晚点描述

    public String statusName;   //订单状态
    public String statusCode;   //订单状态码

    /**
     * Three notification-timing values. Like depTime, they are longs that stay 0 until assigned.
     */
    public long pushTicketTime;     //购票通知时间
    public long start72Time;     //购票通知72小时起始时间
    public long start24Time;     //购票通知24小时起始时间
    public String trainStatus;      //列车状态
    public String ticketStatus;     //车票状态

    //操作按钮
    public ChinaRailwayBeanUtil.ActionButton actionButton;
    //按钮列表
    public List<ChinaRailwayBeanUtil.Button> buttons;
    //跳转URL
    public ChinaRailwayBeanUtil.JumpBean jumpLink;

    //数据上报
    public String dataReport;

    //是否可见   true 可见，false不可见
    public boolean visible = true;
    //点击动作
    public String action;

    /**
     * Prints numbers unquoted and Strings quoted, so an unset depTime shows as depTime=0 while an
     * unset gate shows gate='null'. operationBean expands its full button configuration through
     * its own toString.
     */
    @Override
    public String toString() {
        return "ChinaRailwayBean{" +
                "trainNo='" + trainNo + '\'' +
                ", trainType='" + trainType + '\'' +
                ",operationBean = " + operationBean +'\''+
                ", seatNumber='" + seatNumber + '\'' +
                ", passengerName='" + passengerName + '\'' +
                ", depStation='" + depStation + '\'' +
                ", arrStation='" + arrStation + '\'' +
                ", depTime=" + depTime +
                ", arrTime=" + arrTime +
                ", waitingRoom='" + waitingRoom + '\'' +
                ", platform='" + platform + '\'' +
                ", gate='" + gate + '\'' +
                ", exit='" + exit + '\'' +
                ", timeDesc='" + timeDesc + '\'' +
                ", notificationType='" + notificationType + '\'' +
                ", recognizeId='" + recognizeId + '\'' +
                ", detailTime='" + detailTime + '\'' +
                ", activityId='" + activityId + '\'' +
                ", delayDesc='" + delayDesc + '\'' +
                ", statusName='" + statusName + '\'' +
                ", statusCode='" + statusCode + '\'' +
                ", pushTicketTime=" + pushTicketTime+
                ", start72Time=" + start72Time+
                ", start24Time=" + start24Time+
                ", trainStatus='" + trainStatus + '\'' +
                ", ticketStatus='" + ticketStatus + '\'' +
                ", dataReport='" + dataReport + '\'' +
                ", action='" + action + '\'' +
                ", visible=" + visible +
                '}';
    }
}
