/*
 * Holds one flight recommendation card read from a JSON object and derives its display strings and
 * expiry checks from it. parseCardInfo, which updateCardInfo also runs after the parent update,
 * fills the flight-level fields and up to two Airports objects. The getParse* helpers prefer the
 * airport values and fall back to the flight-level ones, and most formatters and checks read
 * through them. Times are millisecond timestamp strings parsed on each call; parse failures are
 * caught and become an empty string, 0 or a fixed boolean. The version field picks localized units
 * over plain "h"/"m" and parsed times over planned ones.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.bean;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.TimeUtils;
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.util.GsonUtils;
import com.vivo.mirafen.widgetcard.R;
import app.iot.camera.Airports;
import app.log.AppLog;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlightRecommandCardInfo extends RecommandCardInfo {
    public static final int JOVI_NEED_SHOW_FLIGHT_UI_CO_CREATE = 5;
    public static final int JOVI_DONOT_SHOW_FLIGHT_CARD = 0;
    public static final int JOVI_NEED_SHOW_FLIGHT_CARD = 1;
    public static final int JOVI_NEED_SHOW_FLIGHT_NEW_UI = 1;
    public static final int JOVI_NEED_SHOW_FLIGHT_TRAVEL_SERVICE_YOUHUA = 10;
    public static final boolean JOVI_DONOT_SHOW_FLIGHT_CARD_BOOLEAN = false;
    private static final String TAG = "jovicard_FlightRecommandCardInfo";
    /**
     * DAY_IN_MILLIS, HOUR_IN_MILLIS and MINUTE_IN_MILLIS are the divisors
     * convertTimeMillisToHourAndMins uses to split a millisecond duration.
     */
    private static final long DAY_IN_MILLIS = 24 * 3600 * 1000L;
    private static final long HOUR_IN_MILLIS = 3600 * 1000L;
    private static final long MINUTE_IN_MILLIS = 60 * 1000L;
    /**
     * Declared as a float so that dividing a long millisecond difference by it keeps the fraction
     * of an hour: 9,000,000 ms becomes 2.5, which isNeedRemoved compares against its 2-hour and
     * 24-hour limits.
     */
    private static final float HOUR_FOR_REMOVED = 3600 * 1000L;
    /**
     * 航班的出发日期
     */
    private String flightDate;
    /**
     * 起飞时间（时间戳）
     */
    private String flightStartTime;
    /**
     * 起飞时区
     */
    private String flightStartTimezone;
    /**
     * 到达时间（时间戳）
     */
    private String flightEndTime;
    /**
     * 到达时区
     */
    private String flightEndTimezone;
    /**
     * 业内预计起飞时间（时间戳）
     */
    private String flightOriginalStartTime;
    /**
     * 业内预计到达时间（时间戳）
     */
    private String flightOriginalEndTime;
    /**
     * 是否显示值机提醒,0不显示,1:显示
     */
    private int isShowTravelTips;
    /**
     * 航班信息来源
     */
    private String flightDataSource;
    /**
     * 航空公司
     */
    private String company;
    /**
     * 航班状态
     */
    private String flightStatus;
    /**
     * 航班号
     */
    private String flightNo;
    /**
     * 飞行时长（分钟）
     */
    private String flyTime;
    /**
     * 出发城市名称
     */
    private String startCity;
    private String ticketStatus;
    /**
     * 到达城市名称
     */
    private String endCity;
    private String cardKey;
    private String id;
    /**
     * 出发机场
     */
    private Airports startAirport;
    /**
     * 到达机场
     */
    private Airports endAirport;
    /**
     * 卡片来源
     */
    private int cardSource;
    /**
     * 航班子状态，值为6时置空
     */
    private String flightSubStatus;
    /**
     * 跳转链接
     */
    private List<JumpLink> jumpLink;
    /**
     * ticketSource, needShowExistUme and needShowSuperxOrHbFlight are copied from JSON keys of the
     * same name and exposed through getters; absent keys give 0 and false.
     */
    private int ticketSource;

    private int needShowExistUme;

    private boolean needShowSuperxOrHbFlight;

    /**
     * 服务端版本号，1及以上为新版本
     */
    private int version;

    /**
     * Read from the camelCase key "middleCity", unlike the snake_case keys used for the start and
     * end cities.
     */
    private String middleCity;

    /**
     * Position of this card among flight cards. Parsing never sets it; only setIndexInFlightCards
     * does, and toString leaves it out.
     */
    private int mIndexInFlightCards;

    private String mNotificationHbType;

    /**
     * Read from "isLocationAbroad" and defaults to false when the key is absent.
     */
    private boolean isLocationAbroad;

    @Override
    public int getRecommendCardType() {
        // Fixed card type code, returned for every flight card regardless of its content.
        return 1006;
    }

    @Override
    public boolean checkNeedRemoveAuto() {
        // Automatic removal follows the same time rule as isNeedRemoved, so changing that method
        // changes when these cards are dropped.
        return isNeedRemoved();
    }

    @Override
    public boolean isFromJoviAssistantModel() {
        return true;
    }

    @Override
    public int getTopSort() {
        return 1;
    }

    @Override
    public boolean isCardInfoInvalid() {
        // Validity is not checked here; missing fields surface instead as empty or fallback values
        // from the getters below.
        return false;
    }

    public FlightRecommandCardInfo() {
    }

    public FlightRecommandCardInfo(String cardType, String json) {
        super(cardType, json);
    }

    public FlightRecommandCardInfo(String cardType, JSONObject cardInfoJson) {
        super(cardType, cardInfoJson);
    }

    @Override
    public void updateCardInfo(JSONObject json) {
        super.updateCardInfo(json);
        // Parses after the parent update so these fields reflect the new JSON. parseCardInfo only
        // overwrites what it reads, so airports or jump links absent from the new JSON keep their
        // earlier values.
        parseCardInfo(json);
    }

    @Override
    public void parseCardInfo(JSONObject cardInfoJson) {
        try {
            // optString yields "" and optInt yields 0 for a missing key, so absent fields become
            // empty rather than null.
            flightDate = cardInfoJson.optString("flight_date");
            flightStartTime = cardInfoJson.optString("flight_start_time");
            flightOriginalStartTime = cardInfoJson.optString("flight_plan_start_time");
            // With no planned start time the actual start time is copied in, so
            // isStartTimeAndOriginalStartTimeDiff then sees equal values and reports no change.
            if (TextUtils.isEmpty(flightOriginalStartTime)) {
                flightOriginalStartTime = flightStartTime;
            }
            flightStartTimezone = cardInfoJson.optString("flight_start_timezone");
            flightEndTime = cardInfoJson.optString("flight_end_time");
            flightOriginalEndTime = cardInfoJson.optString("flight_plan_end_time");
            // Same fallback for the planned arrival time, which keeps
            // isEndTimeAndOriginalEndTimeDiff false when no plan was sent.
            if (TextUtils.isEmpty(flightOriginalEndTime)) {
                flightOriginalEndTime = flightEndTime;
            }
            isShowTravelTips = cardInfoJson.optInt("flight_show_check_in_tips");
            flightEndTimezone = cardInfoJson.optString("flight_end_timezone");
            flightDataSource = cardInfoJson.optString("flight_data_source");
            company = cardInfoJson.optString("company");
            flightStatus = cardInfoJson.optString("flight_status");
            flightNo = cardInfoJson.optString("flight_no");
            ticketStatus = cardInfoJson.optString("ticket_status");
            flyTime = cardInfoJson.optString("fly_time");
            id = cardInfoJson.optString("id");
            startCity = cardInfoJson.optString("start_city");
            endCity = cardInfoJson.optString("end_city");
            cardKey = cardInfoJson.optString("card_key");
            version = cardInfoJson.optInt("version");
            middleCity = cardInfoJson.optString("middleCity");
            // 第一个为出发机场，第二个为到达机场
            JSONArray airportsLists = cardInfoJson.optJSONArray("airports");
            // A null array skips the loop, and only indexes 0 and 1 are read. A missing or
            // non-object entry is skipped without shifting: if index 0 is not an object,
            // startAirport keeps its previous value while index 1 still becomes endAirport.
            for (int index = 0; airportsLists != null && index < 2; index++) {
                JSONObject airportJson = airportsLists.optJSONObject(index);
                if (airportJson == null) {
                    continue;
                }
                Airports airports = new Airports();
                airports.setBaggage(airportJson.optString("baggage"));
                airports.setCityName(airportJson.optString("city_name"));
                airports.setDepartTime(airportJson.optString("depart_time"));
                airports.setArriveTime(airportJson.optString("arrive_time"));
                airports.setTerminal(airportJson.optString("terminal"));
                airports.setGate(airportJson.optString("gate"));
                airports.setExit(airportJson.optString("exit"));
                airports.setAirportName(airportJson.optString("airport_name"));
                airports.setAirportCode(airportJson.optString("airport_code"));
                airports.setLongitude(airportJson.optString("longitude"));
                airports.setLatitude(airportJson.optString("latitude"));
                airports.setChkdesk(airportJson.optString("chkdesk"));
                // Both airports take their zone from "arr_city_time_zone". getParseStartZone and
                // getParseArrivalZone use this value ahead of the flight-level zones.
                airports.setTimeZone(airportJson.optString("arr_city_time_zone"));
                if (0 == index) {
                    startAirport = airports;
                } else {
                    endAirport = airports;
                }
            }
            cardSource = cardInfoJson.optInt("card_source");
            flightSubStatus = cardInfoJson.optString("flight_sub_state");
            // A sub-status of exactly "6" is stored as empty, so callers never see that value.
            if (TextUtils.equals(flightSubStatus, "6")) {
                AppLog.debugLegacy(TAG, "flight subStatus is: " + flightSubStatus + ", change to empty ");
                flightSubStatus = "";
            }
            JSONArray linksLists = cardInfoJson.optJSONArray("jump_link");
            // The TypeToken keeps the JumpLink element type of the generic list for Gson. An empty
            // or missing array leaves jumpLink unchanged, which is null on a fresh object.
            if (linksLists != null && linksLists.length() > 0) {
                jumpLink = (List) GsonUtils.fromJsonType(linksLists.toString(), new TypeToken<List<JumpLink>>(){ }.getType());
            }
            ticketSource = cardInfoJson.optInt("ticketSource");

            // The explicit defaults match what optInt and optBoolean return anyway: 0 and false.
            needShowExistUme = cardInfoJson.optInt("needShowExistUme", 0);
            needShowSuperxOrHbFlight = cardInfoJson.optBoolean("needShowSuperxOrHbFlight", false);
            mNotificationHbType = cardInfoJson.optString("notificationHbType");
            isLocationAbroad = cardInfoJson.optBoolean("isLocationAbroad", false);
        } catch (Exception e) {
            AppLog.infoWithThrowable(TAG, "FlightRecommandCardInfo: ", e);
        }
    }

    // 正常时间和业务时间不一致，需要显示预计
    public boolean isTimeChange() {
        // True when either the start time or the arrival time differs from its planned value.
        // Example: start "1000" with planned start "1000", and arrival "5000" with planned arrival
        // "5600", gives true through the arrival check.
        return isStartTimeAndOriginalStartTimeDiff() || isEndTimeAndOriginalEndTimeDiff();
    }

    private boolean isEndTimeAndOriginalEndTimeDiff() {
        // A value that fails to parse, such as an empty or non-numeric string, counts as changed
        // and yields true after logging.
        try {
            long arriveTime = Long.parseLong(this.flightEndTime);
            long arriveTimeOriginal = Long.parseLong(this.flightOriginalEndTime);
            if (arriveTime != arriveTimeOriginal) {
                return true;
            }
            return false;
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "isNeedShowTravalTips: e = ", e);
        }

        return true;
    }

    private boolean isStartTimeAndOriginalStartTimeDiff() {
        // Mirrors the arrival check on the start times. A parse failure also returns true, so an
        // empty flightStartTime makes isTimeChange true.
        try {
            long startTime = Long.parseLong(this.flightStartTime);
            long startTimeOriginal = Long.parseLong(this.flightOriginalStartTime);
            if (startTime != startTimeOriginal) {
                return true;
            }
            return false;
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "isNeedShowTravalTips: e = ", e);
        }

        return true;
    }

    // 起飞前4到48小时之间返回true，已过起飞时间也返回true
    public boolean isIn48HoursBeforeTakeoff() {
        try {
            // The departure comes from getParseStartTime, so the start airport's depart_time wins
            // over flightStartTime. A failed parse falls through to false.
            long departTime = Long.parseLong(getParseStartTime());
            long targetTime = System.currentTimeMillis();
            long diffTime = departTime - targetTime;
            AppLog.info(TAG, "isIn48HoursBeforeTakeoff: diffTime = " + diffTime);
            if (diffTime > 0) {
                // 小时
                int diffSecond = (int) (diffTime / 60 / 60 / 1000);
                if (diffSecond <= 48 && diffSecond >= 4) {
                    return true;
                } else {
                    return false;
                }
            } else {
                // A zero or negative difference means the departure time is now or already past,
                // and this case also returns true.
                return true;
            }
        } catch (Exception e) {
            AppLog.info(TAG, "isIn48HoursBeforeTakeoff: e = " + e);
        }
        return false;
    }

    public boolean isJoviShowTravelTips() {
        // Only the exact value 1 from "flight_show_check_in_tips" enables the tips; a missing key
        // gives 0 and disables them.
        return isShowTravelTips == 1;
    }

    /**
     * 到达时间过去2小时后需要移除卡片；
     * 没有到达机场时，起飞时间过去24小时后需要移除卡片
     */
    public boolean isNeedRemoved() {
        // The arrival rule applies whenever an end airport was parsed, even if its data is
        // unusable. The start-airport rule runs only when endAirport is null. Both rules read the
        // fields directly, not the getters with their flight-level fallbacks.
        if (endAirport != null) {
            try {
                long arriveTime = Long.parseLong(this.endAirport.getArriveTime());
                // A non-positive arrival or an empty zone keeps the card. A non-numeric arrival
                // throws, is logged, and also ends in false.
                if (arriveTime <= 0 || TextUtils.isEmpty(endAirport.getTimeZone())) {
                    AppLog.debugLegacy(TAG, "isNeedRemoved: start arriveTime = ");
                    return false;
                }
                // The arrival instant and the current time go through the same
                // TimeUtils.convertTimeToZone call with the device zone id before they are
                // subtracted.
                long targetTime = TimeUtils.convertTimeToZone(arriveTime, TimeUtils.getCurrentTimeZoneId());
                AppLog.debugLegacy(TAG, "isNeedRemoved: targetTime = ");
                long currentTimeMillis = new Date().getTime();
                long currentTime = TimeUtils.convertTimeToZone(currentTimeMillis, TimeUtils.getCurrentTimeZoneId());
                AppLog.debugLegacy(TAG, "isNeedRemoved: currentTime = ");
                long diffTime = currentTime - targetTime;
                AppLog.debugLegacy(TAG, "isNeedRemoved: diffTime = ");
                // Example: 9,000,000 ms past arrival gives 2.5 and removes the card. Exactly
                // 7,200,000 ms gives 2.0, which is not above 2, so the card stays.
                float diffTimeFloat = diffTime / HOUR_FOR_REMOVED;
                // 到达时间过两小时后不再显示
                if (diffTimeFloat > 2) {
                    return true;
                }
            } catch (Exception e) {
                AppLog.debugLegacyWithThrowable(TAG, "isNeedRemoved: e = ", e);
            }
        }else if (startAirport != null) {
            try {
                long departTime = Long.parseLong(this.startAirport.getDepartTime());
                // Applies the same guards as the arrival branch to the start airport's depart time
                // and zone.
                if (departTime <= 0 || TextUtils.isEmpty(startAirport.getTimeZone())) {
                    AppLog.debugLegacy(TAG, "isNeedRemoved: start departTime = ");
                    return false;
                }
                long targetTime = TimeUtils.convertTimeToZone(departTime, TimeUtils.getCurrentTimeZoneId());
                AppLog.debugLegacy(TAG, "isNeedRemoved: else targetTime = ");
                long currentTimeMillis = new Date().getTime();
                long currentTime = TimeUtils.convertTimeToZone(currentTimeMillis, TimeUtils.getCurrentTimeZoneId());
                AppLog.debugLegacy(TAG, "isNeedRemoved: else currentTime = ");
                long diffTime = currentTime - targetTime;
                AppLog.debugLegacy(TAG, "isNeedRemoved: else diffTime = ");
                // Example: 90,000,000 ms after departure gives 25.0, which is above 24, so the
                // card is removed. 86,400,000 ms gives 24.0 and keeps it.
                float diffTimeFloat = diffTime / HOUR_FOR_REMOVED;
                // 起飞时间过24小时后不再显示
                if (diffTimeFloat > 24) {
                    return true;
                }
            } catch (Exception e) {
                AppLog.debugLegacyWithThrowable(TAG, "isNeedRemoved: else e = ", e);
            }
        }
        // Reached when neither airport was parsed, when a branch's threshold is not passed, or
        // after a caught exception.
        return false;
    }

    // 毫秒时长转换为时分显示
    public static String convertTimeMillisToHourAndMins(long timeMillis, int version) {
        try {
            // hour is the total hour count, not the hours within a day; day is used only to derive
            // minute and in the log line.
            long day = timeMillis / DAY_IN_MILLIS;
            long hour = (timeMillis / HOUR_IN_MILLIS);
            // minute works out to total minutes minus hour * 60, so it holds the minutes left
            // within the hour. Example: 93,900,000 ms gives day 1, hour 26 and minute 1565 - 1440
            // - 120 = 5.
            long minute = timeMillis / MINUTE_IN_MILLIS - 1440 * day - (hour - 24 * day) * 60;
            StringBuilder stringBuilder = new StringBuilder();

            // Version 1 and above appends the localized hour and minute resource strings; older
            // versions append "h" and "m", giving "26h5m" for the example above. A part equal to
            // zero is left out, and a zero or negative input yields an empty string.
            if (1 <= version) {
                if (hour > 0) {
                    stringBuilder.append(Math.abs(hour));
                    stringBuilder.append(AppContextProvider.getContext().getResources()
                            .getString(R.string.screen_time_hour));
                }
                if (minute > 0) {
                    stringBuilder.append(Math.abs(minute));
                    stringBuilder.append(AppContextProvider.getContext().getResources()
                            .getString(R.string.timer_card_min));
                }
            } else {
                if (hour > 0) {
                    stringBuilder.append(Math.abs(hour));
                    stringBuilder.append("h");
                }
                if (minute > 0) {
                    stringBuilder.append(Math.abs(minute));
                    stringBuilder.append("m");
                }
            }
            AppLog.debugLegacy(TAG, "convertTimeMillisToHourAndMins,diffTime = " + timeMillis + ",day = " + day + ",hour = " + hour +
                    ",minute = " + minute + ",stringBuilder = " + stringBuilder.toString());
            return stringBuilder.toString();
        } catch (Exception e) {
            // Any exception is logged, and the method then returns an empty string.
            AppLog.errorWithThrowable(TAG, "convertTimeMillisToHourAndMins,Exception:", e);
        }
        return "";
    }

    /**
     * 判断卡片的起飞城市和达到城市是否在一个时区，如果在同一个时区，
     * 则返回false
     */
    public boolean isTimeZoneDiff() {
        // Both zones come from the fallback helpers, so the airport zone wins over the
        // flight-level zone. If either zone is empty, the two are treated as the same and false is
        // returned; otherwise TimeUtils.isSameTimeZone decides.
        String deaprtTimeZone = getParseStartZone();
        String targetTimeZone = getParseArrivalZone();
        AppLog.debugLegacy(TAG, "isTimeZoneDiff: deaprtTimeZone " + deaprtTimeZone + ", targetTimeZone = " + targetTimeZone);
        if (TextUtils.isEmpty(deaprtTimeZone) || TextUtils.isEmpty(targetTimeZone)) {
            return false;
        }
        return !TimeUtils.isSameTimeZone(deaprtTimeZone, targetTimeZone);
    }

    public String getFlightDate() {
        return flightDate;
    }

    public void setFlightDate(String flightDate) {
        this.flightDate = flightDate;
    }

    public List<JumpLink> getJumpLink() {
        return jumpLink;
    }

    public String getFlightStartTime() {
        return flightStartTime;
    }

    public void setFlightStartTime(String flightStartTime) {
        this.flightStartTime = flightStartTime;
    }

    public String getFlightStartTimezone() {
        return flightStartTimezone;
    }

    public String getFlightEndTime() {
        return flightEndTime;
    }

    public String getFlightEndTimezone() {
        return flightEndTimezone;
    }

    public String getFlightOriginalStartTime() {
        return flightOriginalStartTime;
    }

    public String getFlightOriginalEndTime() {
        return flightOriginalEndTime;
    }

    public String getFlightDataSource() {
        return flightDataSource;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getFlightStatus() {
        return flightStatus;
    }

    public void setFlightStatus(String flightStatus) {
        this.flightStatus = flightStatus;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public String getFlyTime() {
        return flyTime;
    }

    public void setFlyTime(String flyTime) {
        this.flyTime = flyTime;
    }

    public String getStartCity() {
        return startCity;
    }

    public void setStartCity(String startCity) {
        this.startCity = startCity;
    }

    public String getTicketStatus() {
        return ticketStatus;
    }

    public void setTicketStatus(String ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    public String getEndCity() {
        return endCity;
    }

    public void setEndCity(String endCity) {
        this.endCity = endCity;
    }

    public String getCardKey() {
        return cardKey;
    }

    public void setCardKey(String cardKey) {
        this.cardKey = cardKey;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Airports getStartAirport() {
        // Returns a fresh empty Airports instead of null, so callers can chain getters. Changes
        // made to that placeholder are not kept.
        if (null == startAirport) {
            return new Airports();
        }
        return startAirport;
    }

    public void setStartAirport(Airports startAirport) {
        this.startAirport = startAirport;
    }

    public Airports getEndAirport() {
        // Uses the same placeholder approach for the arrival airport.
        if (null == endAirport) {
            return new Airports();
        }
        return endAirport;
    }

    public void setEndAirport(Airports endAirport) {
        this.endAirport = endAirport;
    }

    @Override
    public long getEventStartTime() {
        long startTime;
        try {
            // Uses the same airport-first start time as the rest of the class; an unparseable
            // value gives 0.
            startTime = Long.parseLong(getParseStartTime());
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "getStartTime: e = ", e);
            startTime = 0;
        }
        return startTime;
    }

    public int getCardSource() {
        return cardSource;
    }

    public String getFlightSubStatus() {
        return flightSubStatus;
    }

    public int getTicketSource() {
        return ticketSource;
    }

    public void setTicketSource(int ticketSource) {
        this.ticketSource = ticketSource;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getMiddleCity() {
        return middleCity;
    }

    public void setMiddleCity(String middleCity) {
        this.middleCity = middleCity;
    }

    public int getIndexInFlightCards() {
        return mIndexInFlightCards;
    }

    public void setIndexInFlightCards(int indexInFlightCards) {
        mIndexInFlightCards = indexInFlightCards;
    }

    /**
     * These four helpers read the airports through their getters, so an unparsed airport reads as
     * empty. An empty airport value falls back to the flight-level field.
     */
    public String getParseStartTime() {
        // Example: an airport depart_time of "" with flightStartTime "1000" returns "1000", while
        // a depart_time of "2000" returns "2000".
        return TextUtils.isEmpty(getStartAirport().getDepartTime())
                ? flightStartTime : getStartAirport().getDepartTime();
    }

    public String getParseStartZone() {
        return TextUtils.isEmpty(getStartAirport().getTimeZone())
                ? flightStartTimezone : getStartAirport().getTimeZone();
    }

    public String getParseArrivalTime() {
        // A parsed end airport with an empty arrive_time falls back to flightEndTime, never to the
        // start airport's values.
        return TextUtils.isEmpty(getEndAirport().getArriveTime())
                ? flightEndTime : getEndAirport().getArriveTime();
    }

    public String getParseArrivalZone() {
        return TextUtils.isEmpty(getEndAirport().getTimeZone())
                ? flightEndTimezone : getEndAirport().getTimeZone();
    }

    public void setNeedShowExistUme(int needShowExistUme) {
        this.needShowExistUme = needShowExistUme;
    }

    public String getmNotificationHbType() {
        return mNotificationHbType;
    }

    public void setmNotificationHbType(final String mNotificationHbType) {
        this.mNotificationHbType = mNotificationHbType;
    }

    public String getStartTime() {
        String startTime = "";
        try {
            // Formats the airport-first start time in the airport-first start zone. An unparseable
            // time leaves the initial empty string.
            long startTimeL = Long.parseLong(getParseStartTime());
            String timeZone = getParseStartZone();
            AppLog.debugLegacy(TAG, "getStartTime: startTimeL = ");
            startTime = TimeUtils.formatHourAndMinutes(startTimeL, timeZone, null);
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "getStartTime: e = ", e);
        }
        return startTime;
    }

    public String getFlightOriginalStartTimeTimeFormat() {
        String startTime = "";
        try {
            // Uses the planned start time directly, but the zone still comes from
            // getParseStartZone, so planned and actual start times display in the same zone.
            long startTimeL = Long.parseLong(flightOriginalStartTime);
            String timeZone = getParseStartZone();
            AppLog.debugLegacy(TAG, "getStartTime: startTimeL = ");
            startTime = TimeUtils.formatHourAndMinutes(startTimeL, timeZone, null);
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "getStartTime: e = ", e);
        }
        return startTime;
    }

    public String getArriveTime() {
        String arriveTime = "";
        try {
            // The arrival time and zone both come from the airport-first helpers; an unparseable
            // arrival yields an empty string.
            long arriveTimeL = Long.parseLong(getParseArrivalTime());
            String timeZone = getParseArrivalZone();
            AppLog.debugLegacy(TAG, "getArriveTime: arriveTime = ");
            arriveTime = TimeUtils.formatHourAndMinutes(arriveTimeL, timeZone, null);
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "getArriveTime: e = ", e);
        }
        return arriveTime;
    }

    public String getFlightOriginalEndTimeTimeFormat() {
        String arriveTime = "";
        try {
            // Counterpart for the planned arrival: the raw flightOriginalEndTime is formatted in
            // the airport-first arrival zone.
            long arriveTimeL = Long.parseLong(flightOriginalEndTime);
            String timeZone = getParseArrivalZone();
            AppLog.debugLegacy(TAG, "getArriveTime: arriveTime = ");
            arriveTime = TimeUtils.formatHourAndMinutes(arriveTimeL, timeZone, null);
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "getArriveTime: e = ", e);
        }
        return arriveTime;
    }

    public String getArriveTimeWithDate() {
        // Starts from the plain arrival time, so a parse failure below still returns that time
        // without a date.
        String arriveTimeWithDate = getArriveTime();
        try {
            long startTimeL = Long.parseLong(getParseStartTime());
            String startZone = getParseStartZone();
            long arrivalTimeL = Long.parseLong(getParseArrivalTime());
            String arrivalZone = getParseArrivalZone();
            // Compares the departure in its own zone with the arrival in its own zone; any
            // non-zero result adds a date prefix.
            int dayDiff = TimeUtils.getDayDiff(startTimeL, startZone, arrivalTimeL, arrivalZone);
            if (dayDiff != 0) {
                // The date prefix is built from the arrival time in the arrival zone, using the
                // same flight-level fallbacks.
                String arriveTimeWithDateDetail = TimeUtils.getFlightDayStrZoned(BaseModuleApplication.getApplication(), getParseArrivalTime(),
                        "yyyy-MM-dd HH:mm:ss", arrivalZone, true);
                // The date prefix and the time are joined with a single space.
                arriveTimeWithDate = arriveTimeWithDateDetail + " " + arriveTimeWithDate;
                return arriveTimeWithDate;
            } else {
                return arriveTimeWithDate;
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "getArriveTimeWithDate error", e);
        }
        return arriveTimeWithDate;
    }

    public int getNeedShowExistUme() {
        return this.needShowExistUme;
    }

    public boolean getNeedShowSuperxOrHbFlight() {
        return this.needShowSuperxOrHbFlight;
    }

    public boolean getIsLocationAbroad() {
        return isLocationAbroad;
    }

    public String getDurationTime() {
        StringBuilder stringBuilder = new StringBuilder();

        // flyTime is a minute count. An empty value skips straight to the fallbacks, and a
        // non-numeric one is caught, which leaves the builder empty for them.
        if (!TextUtils.isEmpty(flyTime)) {
            try {
                int flyTimeInt = Integer.parseInt(flyTime);
                if (1 <= this.version) {
                    // Values strictly above 60 are split into hours and minutes. 135 gives 2 hours
                    // 15 minutes ("2h15m" before version 1), and 120 gives "2h" with no minute
                    // part. Exactly 60 takes the minutes-only branch and gives "60m".
                    if (flyTimeInt > 60) {
                        stringBuilder.append(flyTimeInt / 60);
                        stringBuilder.append(AppContextProvider.getContext().getResources()
                                .getString(R.string.screen_time_hour));

                        if ((flyTimeInt % 60) != 0) {
                            stringBuilder.append(flyTimeInt % 60);
                            // With an hour part the minute unit is timer_card_minute; a
                            // minutes-only value uses timer_card_min instead.
                            stringBuilder.append(AppContextProvider.getContext().getResources()
                                    .getString(R.string.timer_card_minute));
                        }
                    } else if (flyTimeInt > 0) {
                        stringBuilder.append(flyTimeInt);
                        stringBuilder.append(AppContextProvider.getContext().getResources()
                                .getString(R.string.timer_card_min));
                    }
                } else {
                    if (flyTimeInt > 60) {
                        stringBuilder.append(flyTimeInt / 60);
                        stringBuilder.append("h");

                        if ((flyTimeInt % 60) != 0) {
                            stringBuilder.append(flyTimeInt % 60);
                            stringBuilder.append("m");
                        }
                    } else if (flyTimeInt > 0) {
                        stringBuilder.append(flyTimeInt);
                        stringBuilder.append("m");
                    }
                }
            } catch (Exception e) {
                AppLog.debugLegacyWithThrowable(TAG, "getDurationTime:  e = ", e);
            }
        }
        AppLog.debugLegacy(TAG, "getDurationTime: " + stringBuilder.toString());

        // The fallback runs only if flyTime produced nothing. Version 1 and above measures from
        // the airport-first start to the airport-first arrival: a start of 1,000,000 and an
        // arrival of 8,200,000 give 7,200,000 ms, shown as 2 hours.
        if (1 <= this.version) {
            String startTimeStr = getParseStartTime();
            String arriveTimeStr = getParseArrivalTime();
            if (TextUtils.isEmpty(stringBuilder.toString()) && !TextUtils.isEmpty(arriveTimeStr) && !TextUtils.isEmpty(startTimeStr)) {
                try {
                    long startTime = Long.parseLong(startTimeStr);
                    long arriveTime = Long.parseLong(arriveTimeStr);
                    long difftime = arriveTime - startTime;
                    AppLog.debugLegacy(TAG, "getDurationTime: difftime = " + difftime);
                    // A zero or negative span adds nothing, so the result stays empty.
                    if (difftime > 0) {
                        String durationTimeStr = convertTimeMillisToHourAndMins(difftime, this.version);
                        if (!TextUtils.isEmpty(durationTimeStr)) {
                            stringBuilder.append(durationTimeStr);
                        }
                    }
                } catch (NumberFormatException e) {
                    AppLog.debugLegacyWithThrowable(TAG, "getDurationTime: e = ", e);
                }
            }
        } else {
            // Older versions measure between the planned times instead; parseCardInfo already
            // backfills those from the actual times when no plan was sent.
            if (TextUtils.isEmpty(stringBuilder.toString()) && !TextUtils.isEmpty(flightOriginalEndTime)
                    && !TextUtils.isEmpty(flightOriginalStartTime)) {
                try {
                    long startTime = Long.parseLong(flightOriginalStartTime);
                    long arriveTime = Long.parseLong(flightOriginalEndTime);
                    long difftime = arriveTime - startTime;
                    AppLog.debugLegacy(TAG, "getDurationTime: difftime = " + difftime);
                    if (difftime > 0) {
                        String durationTimeStr = convertTimeMillisToHourAndMins(difftime, this.version);
                        if (!TextUtils.isEmpty(durationTimeStr)) {
                            stringBuilder.append(durationTimeStr);
                        }
                    }
                } catch (NumberFormatException e) {
                    AppLog.debugLegacyWithThrowable(TAG, "getDurationTime: e = ", e);
                }
            }
        }

        return stringBuilder.toString();
    }

    public String getDataTime(boolean showDateInfo) {
        // 新旧版本兼容处理，旧版本取flightOriginalStartTime字段的值，新版本取flightStartTime，替换为getParseStartTime中解析结果
        String dataTimeStr = getFlightOriginalStartTime();
        // Before version 1, an empty planned start falls back to the airport-first start time. The
        // zone likewise prefers the flight-level start zone and falls back to getParseStartZone.
        if (TextUtils.isEmpty(dataTimeStr)) {
            dataTimeStr = getParseStartTime();  // 原flightStartTime的值
        }
        String dataTimeZoneStr = getFlightStartTimezone();
        if (TextUtils.isEmpty(dataTimeZoneStr)) {
            dataTimeZoneStr = getParseStartZone();
        }
        // From version 1 the priority flips: the airport-first start time and zone come first,
        // falling back to the planned time and the flight-level zone.
        if (1 <= this.version) {
            dataTimeStr = getParseStartTime();
            if (TextUtils.isEmpty(dataTimeStr)) {
                dataTimeStr = getFlightOriginalStartTime();
            }
            dataTimeZoneStr = getParseStartZone();
            if (TextUtils.isEmpty(dataTimeZoneStr)) {
                dataTimeZoneStr = getFlightStartTimezone();
            }
        }

        // The pattern string, chosen zone and showDateInfo are passed to TimeUtils. For version 1
        // and above this result is replaced by the week-aware form below.
        String dataTime = TimeUtils.getFlightDayStrZoned(BaseModuleApplication.getApplication(),
                dataTimeStr, "yyyy-MM-dd HH:mm:ss", dataTimeZoneStr, showDateInfo);

        if (1 <= this.version) {
            dataTime = TimeUtils.getFlightDayStrWithWeek(BaseModuleApplication.getApplication(),
                    dataTimeStr, "yyyy-MM-dd HH:mm:ss", dataTimeZoneStr, showDateInfo);
        }

        return dataTime;
    }

    @Override
    public String toString() {
        // Includes every field except mIndexInFlightCards.
        return "FlightRecommandCardInfo{"
                + "flightDate='" + flightDate + '\''
                + ", flightStartTime='" + flightStartTime + '\''
                + ", flightStartTimezone='" + flightStartTimezone + '\''
                + ", flightEndTime='" + flightEndTime + '\''
                + ", flightEndTimezone='" + flightEndTimezone + '\''
                + ", flightOriginalStartTime='" + flightOriginalStartTime + '\''
                + ", flightOriginalEndTime='" + flightOriginalEndTime + '\''
                + ", isShowTravelTips=" + isShowTravelTips
                + ", flightDataSource='" + flightDataSource + '\''
                + ", company='" + company + '\''
                + ", flightStatus='" + flightStatus + '\''
                + ", flightNo='" + flightNo + '\''
                + ", flyTime='" + flyTime + '\''
                + ", startCity='" + startCity + '\''
                + ", ticketStatus='" + ticketStatus + '\''
                + ", endCity='" + endCity + '\''
                + ", cardKey='" + cardKey + '\''
                + ", id='" + id + '\''
                + ", startAirport=" + startAirport
                + ", endAirport=" + endAirport
                + ", cardSource=" + cardSource
                + ", flightSubStatus='" + flightSubStatus + '\''
                + ", jumpLink=" + jumpLink
                + ", ticketSource=" + ticketSource
                + ", needShowExistUme=" + needShowExistUme
                + ", needShowSuperxOrHbFlight=" + needShowSuperxOrHbFlight
                + ", version=" + version
                + ", middleCity=" + middleCity
                + ", mNotificationHbType=" + mNotificationHbType
                + ", isLocationAbroad=" + isLocationAbroad
                + '}';
    }
}
