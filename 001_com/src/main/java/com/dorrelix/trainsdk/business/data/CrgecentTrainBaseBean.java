/*
 * Carries one train ticket record as public mutable fields: stations by code and name, cities,
 * scheduled and real-time timestamps, carriage, seat, gate, platform, order and user data, meal
 * and Wi-Fi flags and station coordinates. Nothing is computed here; callers fill and read the
 * fields directly, and toString renders every field for logs. @Keep tells the Android shrinker to
 * keep the class and its members under their own names.
 */
package com.dorrelix.trainsdk.business.data;

import androidx.annotation.Keep;

@Keep
public class CrgecentTrainBaseBean {
    public String appId;//appid
    public String arrivalStation;//到达站点简拼
    public String arrivalStationName;//到达站点全拼
    public String arrivalCityName;//到达城市全拼
    /**
     * Primitive long timestamps default to 0 when never set, so 0 means absent rather than a real
     * instant. The real-time and check-time fields below follow the same rule.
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
    public String travelId;//订单ID
    public String userName;//参与人员姓名
    /**
     * The boxed fields from here on (Float, Integer, Boolean) stay null when the source omits
     * them, which lets callers tell a missing value from zero or false. Unboxing a null one throws
     * NullPointerException.
     */
    public Float hours;//飞行时间
    public Float miles;//飞行公里数
    public Integer hasMeal;//为空或0不提供,1：提供
    public Integer hasWifi;//为空或0不提供,1：提供
    public Integer lastMealTime;//下餐时间
    /**
     * Has three states: null when unknown, otherwise true or false.
     */
    public Boolean trainStop;//延误是否停运
    /**
     * Coordinates are kept as strings, so any numeric use has to parse them and handle null or
     * malformed text.
     */
    public String departureStationLongitude;//出发站点经度
    public String departureStationLatitude;//出发站点纬度
    public String arrivalStationLongitude;//达到站点经度
    public String arrivalStationLatitude;//到达站点纬度

    @Override
    public String toString() {
        return "CrgecentTrainBaseBean{" +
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
                ", travelId='" + travelId + '\'' +
                ", userName='" + userName + '\'' +
                ", hours=" + hours +
                ", miles=" + miles +
                ", hasMeal=" + hasMeal +
                ", hasWifi=" + hasWifi +
                ", lastMealTime=" + lastMealTime +
                ", trainStop=" + trainStop +
                ", departureStationLongitude='" + departureStationLongitude + '\'' +
                ", departureStationLatitude='" + departureStationLatitude + '\'' +
                ", arrivalStationLongitude='" + arrivalStationLongitude + '\'' +
                ", arrivalStationLatitude='" + arrivalStationLatitude + '\'' +
                '}';
    }
}
