/*
 * Holds one train ticket notification with the same ticket fields as the base record, plus a
 * recognition id, notification type, action, data-report note, generation time and message
 * version. TrainProtocolConverter reads it to build a TrainProtocolBean. In that mapping
 * recognizeId becomes the card key, the timestamps become strings, and userName, checkPoint and
 * the station fields map onto the matching protocol fields. The nested Status interface names
 * three ticket status strings: normal, cancelled and out of service.
 */
package com.dorrelix.trainsdk.business.data;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
public class CrgecentTrainBean {
    public String appId;//appid
    public String arrivalStation;//到达站点简拼
    public String arrivalStationName;//到达站点全拼
    public String arrivalCityName;//到达城市全拼
    /**
     * Scheduled arrival and departure stay 0 when unset, and the converter turns that into the
     * string "0" for the trip end and start times.
     */
    public long arrivalTime;//预计到达时间戳
    public long realArrivalTimeStamp;//实时到达时间戳
    public String carriageNumber;//车厢号
    public String checkPoint;//检票口
    public String platform;//站台
    public String departureStation;//出发站点简拼
    public String departureStationName;//出发站点全拼
    public String departureCityName;//出发城市全拼
    public long departureTime;//预计出发时间戳
    public long realDepartureTimeStamp;//实时出发时间戳
    public String outTripId;//外部关联id
    public String seatNumber;//座位号
    public long startCheckTime;//入站检票时间戳
    public String status;//车票状态
    public long stopCheckTime;//停检口时间戳
    public String trainDate;//乘车日期
    public String trainNumber;//车次
    public String userCode;
    public String seatType;//座位类型
    public String orderId;//订单ID
    /**
     * The converter passes this value as the card key of the protocol bean, so this field, not
     * orderId, identifies the ticket downstream.
     */
    public String recognizeId;//订单ID
    public String userName;//参与人员姓名
    /**
     * The converter sends String.valueOf(hours) as flyTime, so a missing value arrives as the text
     * "null".
     */
    public Float hours;//飞行时间
    public Float miles;//飞行公里数
    public Integer hasMeal;//为空或0不提供,1：提供
    public Integer hasWifi;//为空或0不提供,1：提供
    public Integer lastMealTime;//下餐时间
    public Boolean trainStop;//延误是否停运
    public String notificationType;//推送内容类型
    public String action;//操作名称
    public String dataReport;//数据上报，备注
    public String departureStationLongitude;//出发站点经度
    public String departureStationLatitude;//出发站点纬度
    public String arrivalStationLongitude;//达到站点经度
    public String arrivalStationLatitude;//到达站点纬度
    public long generateTime;//生成时间
    /**
     * This is a primitive int, so an absent version reads as 0.
     */
    public int version;//消息版本

    /**
     * SOURCE retention drops the annotation from compiled classes, leaving its String constants as
     * compile-time values. The status field is a plain String, so it must be compared to them with
     * equals rather than ==.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
        String STATUS_NORMAL = "正常";
        String STATUS_CANCEL = "取消";
        String STATUS_OUTAGE = "停运";
    }

    @Override
    public String toString() {
        return "CrgecentTrainBean{" +
                "appId='" + appId + '\'' +
                ", arrivalStation='" + arrivalStation + '\'' +
                ", arrivalStationName='" + arrivalStationName + '\'' +
                ", arrivalCityName='" + arrivalCityName + '\'' +
                ", arrivalTime=" + arrivalTime +
                ", realArrivalTimeStamp=" + realArrivalTimeStamp +
                ", carriageNumber='" + carriageNumber + '\'' +
                ", checkPoint='" + checkPoint + '\'' +
                ", platform='" + platform + '\'' +
                ", departureStation='" + departureStation + '\'' +
                ", departureStationName='" + departureStationName + '\'' +
                ", departureCityName='" + departureCityName + '\'' +
                ", departureTime=" + departureTime +
                ", realDepartureTimeStamp=" + realDepartureTimeStamp +
                ", outTripId='" + outTripId + '\'' +
                ", seatNumber='" + seatNumber + '\'' +
                ", startCheckTime=" + startCheckTime +
                ", status='" + status + '\'' +
                ", stopCheckTime=" + stopCheckTime +
                ", trainDate='" + trainDate + '\'' +
                ", trainNumber='" + trainNumber + '\'' +
                ", userCode='" + userCode + '\'' +
                ", seatType='" + seatType + '\'' +
                ", orderId='" + orderId + '\'' +
                ", recognizeId='" + recognizeId + '\'' +
                ", userName='" + userName + '\'' +
                ", hours=" + hours +
                ", miles=" + miles +
                ", hasMeal=" + hasMeal +
                ", hasWifi=" + hasWifi +
                ", lastMealTime=" + lastMealTime +
                ", trainStop=" + trainStop +
                ", notificationType='" + notificationType + '\'' +
                ", dataReport='" + dataReport + '\'' +
                ", departureStationLongitude='" + departureStationLongitude + '\'' +
                ", departureStationLatitude='" + departureStationLatitude + '\'' +
                ", arrivalStationLongitude='" + arrivalStationLongitude + '\'' +
                ", arrivalStationLatitude='" + arrivalStationLatitude + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
