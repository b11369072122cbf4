/*
 * Describes a train trip card built from a flat JSON object: trip times, stations, passengers,
 * status and jump links. Times are held as strings of epoch milliseconds and parsed on demand. The
 * removal rule in isNeedRemoved depends on trainStatus and on whether the device is in the
 * domestic region, and it is measured in hours from the start or arrival time. The display helpers
 * render those times in the Asia/Shanghai or GMT+8 zone, prefixing a local-time label or a date
 * where needed. The card reports type 1002 and top sort 2, and it is never treated as invalid.
 */
package com.vivo.hiboard.card.recommandcard.model.bean;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.hiboard.R;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.TimeUtils;
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviCardApplication;
import com.vivo.hiboard.card.recommandcard.RecommandCardInfo;
import com.vivo.hiboard.common.log.HiLogger;
import com.vivo.hiboard.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 高铁推荐卡片的数据类型.
 */
public class TrainRecommandCardInfo extends RecommandCardInfo {

    private static final String TAG = "jovicard_TrainRecommandCardInfo";

    //一小时的毫秒数
    private static final float HOUR_FOR_REMOVED = (float)(1000 * 60 * 60);

    //火车票日期
    private String trainDate;

    //火车票出行时间
    private String trainStartTime;

    //到达时间
    private String trainEndTime;

    //火车票状态
    private String ticketStatus;

    //火车班次号
    private String trainNo;

    //座位号
    private String seatNum;

    //出发站
    private String startStation;

    //出发站台
    private String startStationCode;

    //到达站
    private String endStation;

    //到达站台
    private String endStationCode;

    /**
     * parseCardInfo recreates this list on every parse, so after any parse it is non-null,
     * possibly empty. getArriveTime reads it without a null check.
     */
    private List<TrainStationInfo> stationList;

    //卡片的标识
    private String cardKey;

    /**
     * Filled from the JSON "id" key. It is kept apart from the id passed to the constructors.
     */
    private String id;

    //来源城市
    private String startCity;

    //目的地城市
    private String targetCity;

    //购票人
    private String buyer;

    //乘车人
    private String passenger;

    private String gate;

    //卡片来源
    private int cardSource;

    //列车状态：12 中断；1 退票
    private String trainStatus;

    //跳转信息
    private List<JumpLink> jumpLink;

    //提醒的提前时间
    private String trainOffsetTime;

    public TrainRecommandCardInfo(String id, String content) {
        super(id, content);
    }

    public TrainRecommandCardInfo(String id, JSONObject jsonBody) {
        super(id, jsonBody);
    }

    public TrainRecommandCardInfo() {
        super();
    }

    /**
     * The base update runs first, then all trip fields are re-read from the same object, so values
     * from the previous parse are replaced.
     */
    @Override
    public void updateCardInfo(final JSONObject contentObj) {
        super.updateCardInfo(contentObj);
        parseCardInfo(contentObj);
    }

    /**
     * optString without a fallback returns "" for a missing key, so absent fields become empty
     * rather than null. If anything throws, such as a station entry that is not a JSON object,
     * parsing stops there. Fields assigned before that point keep their new values, and later ones
     * keep their old values.
     */
    @Override
    public void parseCardInfo(final JSONObject contentObj) {
        try {
            this.trainDate = contentObj.optString("trip_date");
            this.trainStartTime = contentObj.optString("trip_start_time");
            this.trainEndTime = contentObj.optString("trip_end_time");
            this.ticketStatus = contentObj.optString("ticket_status");
            this.trainNo = contentObj.optString("trip_no");
            this.seatNum = contentObj.optString("seat_number");
            this.startStation = contentObj.optString("start_station");
            this.startStationCode = contentObj.optString("start_station_code");
            this.endStation = contentObj.optString("end_station");
            this.endStationCode = contentObj.optString("end_station_code");
            this.cardKey = contentObj.optString("card_key");
            this.id = contentObj.optString("id");
            this.flyTime = contentObj.optString("flyTime");
            this.startCity = contentObj.optString("start_city");
            this.targetCity = contentObj.optString("end_city");
            this.buyer = contentObj.optString("buyer");
            this.passenger = contentObj.optString("passenger");
            this.gate = contentObj.optString("gate");
            this.trainOffsetTime = contentObj.optString("train_offset_time");
            // Each station is rebuilt from its own JSON text, one entry per array element, in
            // array order.
            JSONArray jsonArray = contentObj.optJSONArray("stations");
            stationList = new ArrayList<>();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    TrainStationInfo station = new TrainStationInfo(jsonArray.optJSONObject(i).toString());
                    stationList.add(station);
                }
            }
            this.cardSource = contentObj.optInt("card_source");
            this.trainStatus = contentObj.optString("train_status");
            // jumpLink is replaced only when the array is present and non-empty, so a parse
            // without links keeps the links from an earlier parse. The array text is converted to
            // a list of JumpLink using a Gson TypeToken.
            JSONArray jsonLinkArray = contentObj.optJSONArray("jump_link");
            if (jsonLinkArray != null && jsonLinkArray.length() > 0) {
                HiLogger.info(TAG, "parseCardInfo: jumplinkjson= " + jsonLinkArray.toString());
                jumpLink = JsonUtils.fromJson(jsonLinkArray.toString(),
                        new com.google.gson.reflect.TypeToken<List<JumpLink>>() {
                        }.getType());
                if (jumpLink != null) {
                    HiLogger.info(TAG, "parseCardInfo: jumpLinkinfo= "
                            + jumpLink.toString());
                }
            }

        } catch (Exception e) {
            HiLogger.info(TAG, "Trains: e " + e);
        }
    }

    public int getCardSource() { return cardSource; }

    public void setCardSource(int cardSource) { this.cardSource = cardSource; }

    public String getTrainStatus() {
        return trainStatus;
    }

    public List<JumpLink> getJumpLink() {
        return jumpLink;
    }

    public String getBuyer() {
        return buyer;
    }

    public void setBuyer(String buyer) { this.buyer = buyer; }

    public String getPassenger() {
        return passenger;
    }

    public void setPassenger(String passenger) { this.passenger = passenger; }

    public String getId() {
        return id;
    }

    public void setId(String id) { this.id = id; }

    public String getTrainDate() { return trainDate; }

    public void setTrainDate(String trainDate) {
        this.trainDate = trainDate;
    }

    public String getTrainStartTime() {
        return trainStartTime;
    }

    public void setTrainStartTime(String trainStartTime) {
        this.trainStartTime = trainStartTime;
    }

    public String getTicketStatus() { return ticketStatus; }

    public void setTicketStatus(String ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    public String getTrainNo() {
        return trainNo;
    }

    public void setTrainNo(String trainNo) {
        this.trainNo = trainNo;
    }

    public String getSeatNum() {
        return seatNum;
    }

    public void setSeatNum(String seatNum) {
        this.seatNum = seatNum;
    }

    public String getStartStation() {
        return startStation;
    }

    public void setStartStation(String startStation) {
        this.startStation = startStation;
    }

    public String getEndStation() {
        return endStation;
    }

    public void setEndStation(String endStation) {
        this.endStation = endStation;
    }

    public List<TrainStationInfo> getStationList() {
        return stationList;
    }

    public void setStationList(List<TrainStationInfo> stationList) {
        this.stationList = stationList;
    }

    public String getCardKey() {
        return cardKey;
    }

    public void setCardKey(String cardKey) { this.cardKey = cardKey; }

    public String getStartCity() { return startCity; }

    public void setStartCity(String startCity) { this.startCity = startCity; }

    public String getTargetCity() {
        return targetCity;
    }

    public void setTargetCity(String targetCity) { this.targetCity = targetCity; }

    public String getTrainEndTime() {
        return trainEndTime;
    }

    public String getStartStationCode() {
        return startStationCode;
    }

    public String getEndStationCode() {
        return endStationCode;
    }

    public String getGate() {
        return gate;
    }

    /**
     * Filled from the "flyTime" key during parsing, alongside the other trip fields.
     */
    private String flyTime;

    public String getFlyTime() {
        return flyTime;
    }

    public void setFlyTime(String flyTime) {
        this.flyTime = flyTime;
    }

    @Override
    public String toString() {
        return "TrainRecommandCardInfo{" +
                "trainDate='" + trainDate + '\'' +
                ", trainStartTime='" + trainStartTime + '\'' +
                ", trainEndTime='" + trainEndTime + '\'' +
                ", ticketStatus='" + ticketStatus + '\'' +
                ", trainNo='" + trainNo + '\'' +
                ", seatNum='" + seatNum + '\'' +
                ", startStation='" + startStation + '\'' +
                ", startStationCode='" + startStationCode + '\'' +
                ", endStation='" + endStation + '\'' +
                ", endStationCode='" + endStationCode + '\'' +
                ", stationList=" + stationList +
                ", cardKey='" + cardKey + '\'' +
                ", id='" + id + '\'' +
                ", startCity='" + startCity + '\'' +
                ", targetCity='" + targetCity + '\'' +
                ", buyer='" + buyer + '\'' +
                ", passenger='" + passenger + '\'' +
                ", gate='" + gate + '\'' +
                ", cardId=" + cardId +
                ", notifyType=" + notifyType +
                ", flyTime=" + flyTime +
                ", listpos=" + listpos +
                ", cardSource=" + cardSource +
                ", trainStatus='" + trainStatus + '\'' +
                ", trainOffsetTime='" + trainOffsetTime + '\'' +
                ", jumpLink=" + jumpLink +
                '}';
    }

    /**
     * Removal is decided entirely by isNeedRemoved.
     */
    @Override
    public boolean checkNeedRemoveAuto() {
        return isNeedRemoved();
    }

    /**
     * Status "12" removes the card more than 12 hours after departure, and status "1" removes it
     * at once. Otherwise, the domestic region uses 2 hours after arrival, or 26 hours after
     * departure when the arrival time or the end station is missing; overseas uses 24 hours after
     * departure. Hours are computed as the millisecond gap divided by 3,600,000 as a float. For
     * example, an arrival 3 hours ago gives 3.0 > 2, so the card is removed. Any parse failure is
     * logged and the card is kept.
     */
    public boolean isNeedRemoved() {
        try {
            //中断状态，超过12小时以后删除卡片。
            if (TextUtils.equals(trainStatus, "12")) {
                if (!TextUtils.isEmpty(getTrainStartTime())) {
                    long startTime = Long.parseLong(getTrainStartTime());
                    long currentTime = System.currentTimeMillis();
                    float hour = (currentTime - startTime) / HOUR_FOR_REMOVED;
                    HiLogger.info(TAG, "isNeedRemoved: TRAVEL_STATE_OUTAGE hour = " + hour);
                    if (hour > 12) {
                        return true;
                    }
                }
            } else if (TextUtils.equals(trainStatus, "1")) {
                HiLogger.info(TAG, "isNeedRemoved: TRAVEL_STATE_REFUND remove train card!!!");
                // 退票状态直接移除卡片。
                return true;
            } else {
                boolean isDomesticReg = BaseUtils.isDomesticRegion(JoviCardApplication.getApplication());
                if (isDomesticReg) {
                    // 国内高铁：
                    // 1 没有到达时间就以出发时间+26小时来判定；
                    // 2 有到达时间记录就以到达时间+两个小时来判定本次差旅完成。
                    if ((TextUtils.isEmpty(endStation) && !TextUtils.isEmpty(getTrainStartTime()))
                            || TextUtils.isEmpty(getTrainEndTime())) {
                        long startTime = Long.parseLong(getTrainStartTime());
                        long currentTime = System.currentTimeMillis();
                        float hour = (currentTime - startTime) / HOUR_FOR_REMOVED;
                        //大概是26小时移除
                        if (hour > 26) {
                            return true;
                        }
                    } else {
                        long endTime = Long.parseLong(getTrainEndTime());
                        long currentTime = System.currentTimeMillis();
                        float hour = (currentTime - endTime) / HOUR_FOR_REMOVED;
                        if (hour > 2) {
                            return true;
                        }
                    }
                } else {
                    // 海外高铁
                    if (!TextUtils.isEmpty(getTrainStartTime())) {
                        long startTime = Long.parseLong(getTrainStartTime());
                        long currentTime = System.currentTimeMillis();
                        float hour = (currentTime - startTime) / HOUR_FOR_REMOVED;
                        if (hour > 24) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            HiLogger.info(TAG, "isNeedRemoved: e = " + e);
        }

        return false;
    }

    @Override
    public int getCardType() {
        return 1002;
    }

    /**
     * Returns "" when there is no start time. Otherwise it returns the start time formatted as
     * yyyy-MM-dd HH:mm:ss in the Asia/Shanghai zone. If the device zone differs from that zone, a
     * localized label is prefixed so the user knows the time is not local.
     */
    public String getDataTime() {
        String startTime = "";
        Context ctx = JoviCardApplication.getApplication();
        if (!TextUtils.isEmpty(getTrainStartTime())) {
            startTime = TimeUtils.formatTimeInZone(ctx, getTrainStartTime(),
                    "yyyy-MM-dd HH:mm:ss", "Asia/Shanghai", false);
            if (!TimeUtils.isSameTimeZone(TimeUtils.currentTimeZone(), "Asia/Shanghai")) {
                startTime = ctx.getResources().getString(R.string.flight_china_local_time) + " " + startTime;
            }
        }
        return startTime;
    }

    /**
     * Requires a numeric start time: Long.parseLong throws on "" or non-digits, and this method
     * does not catch it. The result is formatted in GMT+8.
     */
    public String getStartTime() {
        String startTime = TimeUtils.formatTimeMillis(Long.parseLong(getTrainStartTime()),
                "GMT+8:00", null);
        return startTime;
    }

    /**
     * Scans every station, and the last one whose name equals endStation supplies the time. Only
     * if none matches, and an end time exists, is that end time formatted in GMT+8; a bad end time
     * leaves "". stationList must already be set, for example by parseCardInfo.
     */
    public String getArriveTime() {
        String arriveTime = "";
        for (int i = 0; i < stationList.size(); i++) {
            if (TextUtils.equals(endStation, stationList.get(i).getStationName())) {
                arriveTime = stationList.get(i).getStationTime();
            }
        }
        if (TextUtils.isEmpty(arriveTime) && !TextUtils.isEmpty(getTrainEndTime())) {
            try {
                arriveTime = TimeUtils.formatTimeMillis(Long.parseLong(getTrainEndTime()),
                        "GMT+8:00", null);
            } catch (Exception e) {
                HiLogger.info(TAG, "refreshTrainCardInfo: e = " + e);
            }
        }
        return arriveTime;
    }

    /**
     * Starts from getArriveTime. When start and end fall on different days in Asia/Shanghai, it
     * prefixes the end time's date-formatted text, so a 23:00 departure arriving at 01:30 shows
     * the date before the time. A missing or non-numeric time is logged and leaves the plain
     * arrival time.
     */
    public String getArriveTimeWithDate() {
        String formatTime = getArriveTime();
        try {
            long daydelta = TimeUtils.dayDifference(Long.parseLong((getTrainStartTime())), "Asia/Shanghai",
                    Long.parseLong(getTrainEndTime()), "Asia/Shanghai");
            if (daydelta != 0) {
                formatTime = TimeUtils.formatTimeInZone(JoviCardApplication.getApplication(),
                        getTrainEndTime(), "yyyy-MM-dd HH:mm:ss",
                        "Asia/Shanghai", true) + " " + formatTime;
            }
        } catch (Exception ex) {
            HiLogger.error(TAG, "getArriveTimeWithDate error", ex);
        }
        return formatTime;
    }

    @Override
    public boolean isFromJoviAssistantModel() {
        return true;
    }

    /**
     * Returns the departure instant in epoch milliseconds, or 0 when the start time is empty or
     * not a number.
     */
    @Override
    public long getEventStartTime() {
        long startTime = 0;
        try {
            startTime = Long.parseLong(getTrainStartTime());
        } catch (Exception e) {
            startTime = 0;
            HiLogger.info(TAG, "getStartTime: e = " + e);
        }
        return startTime;
    }

    /**
     * Returns the reminder offset as an int, so "30" becomes 30. Empty or non-integer text gives
     * -1, which callers can treat as no offset.
     */
    public int getTrainOffsetTime() {
        if (TextUtils.isEmpty(trainOffsetTime)) {
            return -1;
        }
        int offset = -1;
        try {
            offset  = Integer.parseInt(trainOffsetTime);
        } catch (Exception e) {
            HiLogger.info(TAG, "getTrainOffsetTime: e = " + e);
        }
        return offset;
    }

    @Override
    public int getTopSort() {
        return 2;
    }

    @Override
    public boolean isCardInfoInvalid() {
        return false;
    }
}
