/*
 * Plain data holder for one railway ticket. Every value is a public String except the jump link,
 * the action button and the button list, which use ChinaRailwayBeanUtil's nested types. @Keep
 * preserves the class and its field names through shrinking, so mapping by field name keeps
 * working. toString is its only behaviour.
 */
package com.vivo.railwaysdk.business.data;

import androidx.annotation.Keep;

import java.util.List;

/**
 *  铁路车票信息bean
 */
@Keep
public class ChinaRailwayBaseBean {
    public String trainNo;      //车次号ID

    public String seatNumber;       //座位号

    public String depStation;       //出发站

    public String arrStation;       //到达站

    /**
     * Departure time as text, unlike the long value ChinaRailwayBean uses, so it must be converted
     * before any time arithmetic.
     */
    public String depTime;    //出发时间

    public String arrTime;     //到达时间

    public String gate;    //检票口

    //跳转URL
    public ChinaRailwayBeanUtil.JumpBean jumpLink;

    //操作按钮
    public ChinaRailwayBeanUtil.ActionButton actionButton;

    //按钮列表
    public List<ChinaRailwayBeanUtil.Button> buttons;

    //详情时间
    public String detailTime;

    //活动ID
    public String activityId;

    //晚点描述
    public String delayDesc;
    //订单状态名称
    public String statusName;

    //车型
    public String trainType;
    public String passengerName;

    //候车室
    public String waitingRoom;

    //站台
    public String platform;

    //出站口（出闸口）
    public String exit;

    //车票状态
    public String ticketStatus;

    //时间描述
    public String timeDesc;

    /**
     * Quotes each String field, so a null prints as trainNo='null' and cannot be told apart from
     * the literal text null. Object fields print through their own toString.
     */
    @Override
    public String toString() {
        return "ChinaRailwayBaseBean{" +
                "trainNo='" + trainNo + '\'' +
                ", seatNumber='" + seatNumber + '\'' +
                ", depStation='" + depStation + '\'' +
                ", arrStation='" + arrStation + '\'' +
                ", depTime='" + depTime + '\'' +
                ", arrTime='" + arrTime + '\'' +
                ", gate='" + gate + '\'' +
                ", jumpLink=" + jumpLink +
                ", actionButton=" + actionButton +
                ", buttons=" + buttons +
                ", detailTime='" + detailTime + '\'' +
                ", activityId='" + activityId + '\'' +
                ", delayDesc='" + delayDesc + '\'' +
                ", statusName='" + statusName + '\'' +
                ", trainType='" + trainType + '\'' +
                ", passengerName='" + passengerName + '\'' +
                ", waitingRoom='" + waitingRoom + '\'' +
                ", platform='" + platform + '\'' +
                ", exit='" + exit + '\'' +
                ", ticketStatus='" + ticketStatus + '\'' +
                ", timeDesc='" + timeDesc + '\'' +
                '}';
    }
}
