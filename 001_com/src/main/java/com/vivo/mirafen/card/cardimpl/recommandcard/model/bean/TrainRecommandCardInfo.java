/*
 * Train ticket card: parseCardInfo copies trip times (epoch milliseconds held as strings),
 * stations, status, codes and jump links out of a JSON object, and updateCardInfo reruns it after
 * the superclass update. checkNeedRemoveAuto delegates to isNeedRemoved, which picks an hour
 * threshold from trainStatus and from whether the assistant is supported. The display getters turn
 * the start and end times into text in the China time zone, and arrival time is looked up in the
 * station list first. isShowSuperXTrain decides whether the card counts as invalid.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.bean;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.TimeUtils;
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import app.log.AppLog;
import app.iot.camera.Station;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 火车票卡片信息
 */
public class TrainRecommandCardInfo extends RecommandCardInfo {
    private static final String TAG = "jovicard_TrainRecommandCardInfo";
    /**
     * Milliseconds per hour as a float; dividing elapsed milliseconds by it gives hours, e.g.
     * 43,200,000 ms gives 12.0.
     */
    private static final float HOUR_FOR_REMOVED = 60 * 60 * 1000f;
    /**
     * Rebuilt on every parse, so it is empty rather than null after parsing; getArriveTime
     * iterates it without a null check, so it needs parseCardInfo or setStationList first.
     */
    private List<Station> stationList;
    private String trainDate;
    private int mIndexInTrainCards;
    private String trainNo;

    /**
     * Comes from "isShowSuperXTrain" with a default of true; an instance that was never parsed
     * keeps false and counts as invalid.
     */
    private boolean isShowCard;
    private int cardSource;
    /**
     * Read from the same "card_source" key as cardSource, but setCardSource changes only
     * cardSource, so the two can drift apart.
     */
    private int cardFinalSource;
    private String startCity;
    private String targetCity;
    private String trainStartTime;
    private String trainEndTime;
    private String ticketStatus;
    private String seatNum;
    private String startStation;
    private String startStationCode;
    private String endStation;
    private String endStationCode;
    private String cardKey;
    private String id;
    private String buyer;
    private String passenger;
    private String flyTime;
    private String gate;//检票口
    private String trainStatus;
    private int version;
    /**
     * Kept as text; getTrainOffsetTime turns it into an int, or -1.
     */
    private String trainOffsetTime; // 发车时间偏差
    private boolean isLocationAbroad;

    /**
     * jump_link 跳转链接
     */
    private List<JumpLink> jumpLink;
    public static final int JOVI_NEED_SHOW_TRAIN_NEW_UI = 1;
    public static final int JOVI_NEED_SHOW_TRAIN_UI_CO_CREATION = 5;
    public TrainRecommandCardInfo() {
    }

    public TrainRecommandCardInfo(String cardId, String cardType) {
        super(cardId, cardType);
    }

    public TrainRecommandCardInfo(String cardId, JSONObject jsonObject) {
        super(cardId, jsonObject);
    }


    /**
     * A card is invalid exactly when the JSON turned display off.
     */
    @Override
    public boolean isCardInfoInvalid() {
        return !isShowCard;
    }

    /**
     * optString without a fallback returns "" for a missing key, so the string fields become empty
     * rather than null after a parse. Any exception stops the parse at that point, and fields not
     * yet reached keep their earlier values.
     */
    @Override
    public void parseCardInfo(JSONObject data) {
        try {
            trainDate = data.optString("trip_date");
            trainStartTime = data.optString("trip_start_time");
            trainEndTime = data.optString("trip_end_time");
            ticketStatus = data.optString("ticket_status");
            trainNo = data.optString("trip_no");
            seatNum = data.optString("seat_number");

            startStation = data.optString("start_station");
            startStationCode = data.optString("start_station_code");
            endStation = data.optString("end_station");
            endStationCode = data.optString("end_station_code");

            cardKey = data.optString("card_key");
            id = data.optString("id");
            flyTime = data.optString("flyTime");
            startCity = data.optString("start_city");
            targetCity = data.optString("end_city");
            buyer = data.optString("buyer");
            passenger = data.optString("passenger");
            gate = data.optString("gate");
            trainOffsetTime = data.optString("train_offset_time");
            version = data.optInt("version");

            JSONArray stationsArray = data.optJSONArray("stations");
            stationList = new ArrayList<>();
            // A missing "stations" array makes optJSONArray return null, and stationList is then
            // left empty while the remaining fields are still parsed.
            for (int j = 0; stationsArray != null && j < stationsArray.length(); j++) {
                // A stations element that is not an object makes optJSONObject return null and
                // toString throw, which aborts the parse before card_source, train_status,
                // jump_link and the display flags are read.
                Station station = new Station(stationsArray.optJSONObject(j).toString());
                stationList.add(station);
            }
            cardSource = data.optInt("card_source");
            cardFinalSource = data.optInt("card_source");

            trainStatus = data.optString("train_status");
            JSONArray jump_link = data.optJSONArray("jump_link");
            // jumpLink is only replaced when a non-empty array arrives; otherwise the list from an
            // earlier parse is kept.
            if (jump_link != null && jump_link.length() > 0) {
                AppLog.debugLegacy(TAG, "parseCardInfo: jumplinkjson= " + jump_link.toString());
                jumpLink = GsonUtils.fromJsonType(jump_link.toString(), new TypeToken<List<JumpLink>>() {
                }.getType());
                if (jumpLink != null)
                    AppLog.debugLegacy(TAG, "parseCardInfo: jumpLinkinfo= " + jumpLink.toString());
            }

            isShowCard = data.optBoolean("isShowSuperXTrain", true);
            isLocationAbroad = data.optBoolean("isLocationAbroad", false); // 是否为境外行程
        } catch (Exception ex) {
            AppLog.debugLegacyWithThrowable(TAG, "Trains: e ", ex);
        }
    }

    @Override
    public boolean checkNeedRemoveAuto() {
        return isNeedRemoved();
    }

    /**
     * Parses the start time as epoch milliseconds; an empty or non-numeric value is logged and
     * gives 0.
     */
    @Override
    public long getEventStartTime() {
        long starttime = 0;
        try {
            starttime = Long.parseLong(getTrainStartTime());
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "getStartTime: e = ", e);
        }
        return starttime;
    }

    /**
     * Status "12" removes the card 12 h after departure and status "1" removes it at once. Any
     * other status with the assistant supported removes it 26 h after departure when the end
     * station is missing or the end time is empty, and otherwise 2 h after arrival; without
     * assistant support it goes 24 h after departure. A parse failure logs and returns false.
     */
    public boolean isNeedRemoved() {
        try {
            if (TextUtils.equals(trainStatus, "12")) {
                if (!TextUtils.isEmpty(getTrainStartTime())) {
                    long startTime = Long.parseLong(getTrainStartTime());
                    // Hours since departure, e.g. 46,800,000 ms elapsed gives 13.0, which exceeds
                    // 12.
                    float offset = (System.currentTimeMillis() - startTime) / HOUR_FOR_REMOVED;
                    AppLog.debugLegacy(TAG, "isNeedRemoved: TRAVEL_STATE_OUTAGE hour = " + offset);
                    if (offset > 12) {
                        return true;
                    }
                }
            } else if (TextUtils.equals(trainStatus, "1")) {
                AppLog.debugLegacy(TAG, "isNeedRemoved: TRAVEL_STATE_REFUND remove train card!!!");
                return true;
            } else {
                if (BaseUtils.isAssistantSupported(BaseModuleApplication.getApplication())) {
                    // When both start and end times are empty this branch parses an empty string,
                    // and the exception is caught, so the card is kept.
                    if ((TextUtils.isEmpty(endStation) && !TextUtils.isEmpty(getTrainStartTime())) ||
                            TextUtils.isEmpty(getTrainEndTime())) {
                        long startTime = Long.parseLong(getTrainStartTime());
                        float offset = (System.currentTimeMillis() - startTime) / HOUR_FOR_REMOVED;
                        if (offset > 26) {
                            return true;
                        }
                    } else {
                        long endTime = Long.parseLong(getTrainEndTime());
                        // Example: an arrival 3 h ago gives 3.0 > 2, so the card is removed.
                        float offset = (System.currentTimeMillis() - endTime) / HOUR_FOR_REMOVED;
                        if (offset > 2) {
                            return true;
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(getTrainStartTime())) {
                        long starttime = Long.parseLong(getTrainStartTime());
                        float offset = (System.currentTimeMillis() - starttime) / HOUR_FOR_REMOVED;
                        if (offset > 24) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "isNeedRemoved: e = ", e);
        }
        return false;
    }

    public int getCardSource() {
        return cardSource;
    }

    public String getCardKey() {
        return cardKey;
    }

    public String getId() {
        return id;
    }

    public String getTicketStatus() {
        return ticketStatus;
    }

    public String getTrainStartTime() {
        return trainStartTime;
    }

    // 获取卡片序列号
    public int getIndexInTrainCards() {
        return mIndexInTrainCards;
    }

    @Override
    public int getRecommendCardType() {
        return 1002;
    }

    @Override
    public boolean isFromJoviAssistantModel() {
        return true;
    }

    @Override
    public int getTopSort() {
        return 2;
    }

    public void setTrainDate(String trainDate) {
        this.trainDate = trainDate;
    }

    public void setTrainNo(String trainNo) {
        this.trainNo = trainNo;
    }

    public void setStartCity(String startCity) {
        this.startCity = startCity;
    }

    public void setTargetCity(String targetCity) {
        this.targetCity = targetCity;
    }

    public void setFlyTime(String flyTime) {
        this.flyTime = flyTime;
    }

    public void setSeatNum(String seatNum) {
        this.seatNum = seatNum;
    }

    public void setStartStation(String startStation) {
        this.startStation = startStation;
    }

    public void setEndStation(String endStation) {
        this.endStation = endStation;
    }

    public void setCardKey(String cardKey) {
        this.cardKey = cardKey;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBuyer(String buyer) {
        this.buyer = buyer;
    }

    public void setPassenger(String passenger) {
        this.passenger = passenger;
    }


    public void setCardSource(int cardSource) {
        this.cardSource = cardSource;
    }

    public void setTicketStatus(String ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    public void setTrainStartTime(String trainStartTime) {
        this.trainStartTime = trainStartTime;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setStationList(List<Station> stationList) {
        this.stationList = stationList;
    }

    public void setIndexInTrainCards(int mIndexInTrainCards) {
        this.mIndexInTrainCards = mIndexInTrainCards;
    }

    public String getTrainDate() {
        return trainDate;
    }

    public String getTrainNo() {
        return trainNo;
    }

    public String getStartCity() {
        return startCity;
    }

    public String getTargetCity() {
        return targetCity;
    }

    public String getFlyTime() {
        return flyTime;
    }

    public String getSeatNum() {
        return seatNum;
    }

    public String getStartStation() {
        return startStation;
    }

    public String getEndStation() {
        return endStation;
    }

    public String getBuyer() {
        return buyer;
    }

    public String getPassenger() {
        return passenger;
    }


    public String getTrainEndTime() {
        return trainEndTime;
    }

    /**
     * No catch here: an empty or non-numeric start time makes parseLong throw to the caller.
     */
    public String getStartTime() {
        return TimeUtils.formatHourAndMinutes(Long.parseLong(getTrainStartTime()),"GMT+8:00",null);
    }

    /**
     * Returns "" when there is no start time; otherwise the text is formatted in Asia/Shanghai
     * time.
     */
    public String getDataTime() {
        return !TextUtils.isEmpty(getTrainStartTime()) ? TimeUtils.getFlightDayStrZoned(BaseModuleApplication.getApplication(),
                getTrainStartTime(), "yyyy-MM-dd HH:mm:ss","Asia/Shanghai",false) : "";
    }


    public String getDataDayTime() {
        return !TextUtils.isEmpty(getTrainStartTime()) ? TimeUtils.getTrainDayStrWithWeek(BaseModuleApplication.getApplication(),
                getTrainStartTime(), "yyyy-MM-dd HH:mm:ss", "Asia/Shanghai",false)
                : "";
    }

    /**
     * Starts from getArriveTime and, when departure and arrival fall on different days in
     * Asia/Shanghai, prefixes the arrival date; e.g. leaving at 22:00 and arriving at 06:30 the
     * next day gives the arrival date, a space, then the arrival time. Any parse error logs and
     * returns the plain arrival time.
     */
    public String getArriveTimeWithDate() {
        String arriveTimeWithDate = getArriveTime();
        try {
            int dayDiff = TimeUtils.getDayDiff(Long.parseLong(getTrainStartTime()), "Asia/Shanghai"
                    , Long.parseLong(getTrainEndTime()), "Asia/Shanghai");
            if (dayDiff != 0) {
                String arriveDate = TimeUtils.getFlightDayStrZoned(BaseModuleApplication.getApplication(),
                        getTrainEndTime(), "yyyy-MM-dd HH:mm:ss", "Asia/Shanghai", true);
                arriveTimeWithDate = arriveDate + " " + arriveTimeWithDate;
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "getArriveTimeWithDate error", e);
        }
        return arriveTimeWithDate;
    }

    /**
     * Scans every station, and the last one whose name equals endStation supplies the time; if
     * none matches or its time is empty, the end time is formatted in GMT+8. The result is "" when
     * both sources are empty or the end time does not parse.
     */
    public String getArriveTime() {
        String time = "";

        for (int i = 0; i < stationList.size(); i++) {
            if(TextUtils.equals(endStation, stationList.get(i).getName())) {
                time = stationList.get(i).getArriveTime();
            }
        }

        if(TextUtils.isEmpty(time) && !TextUtils.isEmpty(getTrainEndTime()))
        {
            try {
                time = TimeUtils.formatHourAndMinutes(Long.parseLong(getTrainEndTime()),"GMT+8:00",null);
            } catch (Exception e) {
                AppLog.debugLegacyWithThrowable(TAG, "refreshTrainCardInfo: e = ", e);
            }
        }
        return time;
    }


    public String getGate() {
        return gate;
    }

    public String getTrainStatus() {
        return trainStatus;
    }

    /**
     * Returns -1 for an empty value or one that is not an integer, e.g. "15" gives 15 and "abc"
     * gives -1.
     */
    public int getTrainOffsetTime() {
        int offsetTime = -1;
        if (TextUtils.isEmpty(trainOffsetTime)) {
            return offsetTime;
        }
        try {
            offsetTime = Integer.parseInt(trainOffsetTime);
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "getTrainOffsetTime: e = ", e);
        }
        return offsetTime;
    }

    public int getVersion() {
        return version;
    }

    public List<Station> getStationList() {
        return stationList;
    }

    public int getCardFinalSource() {
        return cardFinalSource;
    }


    public List<JumpLink> getJumpLink() {
        return jumpLink;
    }

    public String getEndStationCode() {
        return endStationCode;
    }

    public String getStartStationCode() {
        return startStationCode;
    }

    public boolean getIsLocationAbroad() {
        return isLocationAbroad;
    }

    @Override
    public void updateCardInfo(JSONObject cardInfo) {
        // Superclass update first, then the train fields are re-parsed, which rebuilds
        // stationList.
        super.updateCardInfo(cardInfo);
        parseCardInfo(cardInfo);
    }

    @Override
    public String toString() {
        return "TrainRecommandCardInfo{" +
                " cardId=" + recommendCardId +
                ", trainNo='" + trainNo + '\'' +
                ", trainDate='" + trainDate + '\'' +
                ", isShowCard='" + isShowCard + '\'' +
                ", cardSource=" + cardSource +
                ", startCity='" + startCity + '\'' +
                ", targetCity='" + targetCity + '\'' +
                ", trainStartTime='" + trainStartTime + '\'' +
                ", trainEndTime='" + trainEndTime + '\'' +
                ", ticketStatus='" + ticketStatus + '\'' +
                ", seatNum='" + seatNum + '\'' +
                ", startStation='" + startStation + '\'' +
                ", startStationCode='" + startStationCode + '\'' +
                ", endStation='" + endStation + '\'' +
                ", endStationCode='" + endStationCode + '\'' +
                ", cardKey='" + cardKey + '\'' +
                ", id='" + id + '\'' +
                ", buyer='" + buyer + '\'' +
                ", passenger='" + passenger + '\'' +
                ", gate='" + gate + '\'' +
                ", notifyType=" + notifyType +
                ", flyTime=" + flyTime +
                ", listpos=" + listpos +
                ", trainStatus='" + trainStatus + '\'' +
                ", version='" + version + '\'' +
                ", trainOffsetTime='" + trainOffsetTime +
                ", isLocationAbroad='" + isLocationAbroad +
                '}';
    }
}
