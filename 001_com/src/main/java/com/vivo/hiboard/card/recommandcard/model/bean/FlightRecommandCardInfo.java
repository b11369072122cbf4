/*
 * Holds one flight card's data, filled from a JSON object by parseCardInfo, and turns it into
 * display strings and auto-removal decisions. Times are stored as strings of epoch milliseconds
 * and parsed to long each time they are used. The getParse getters choose airport-level values
 * first and card-level fields second, and most formatting methods build on them. Parse and format
 * failures are caught and logged, so display getters return an empty string and getEventStartTime
 * returns 0 rather than throwing. isNeedRemoved compares the arrival time, or failing that the
 * departure time, with the current time.
 */
package com.vivo.hiboard.card.recommandcard.model.bean;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.vivo.hiboard.R;
import com.vivo.mirafen.basemodules.util.TimeUtils;
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviCardApplication;
import com.vivo.hiboard.card.recommandcard.RecommandCardInfo;
import com.vivo.hiboard.common.log.Logger;
import com.vivo.mirafen.util.GsonUtils;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlightRecommandCardInfo extends RecommandCardInfo {
    private static final String TAG = "jovicard_FlightRecommandCardInfo";

    /**
     * Compared against isShowTravelTips, read from "flight_show_check_in_tips". Only 1 makes
     * isJoviShowTravelTips return true; any other number, including the 0 read for a missing key,
     * counts as do not show.
     */
    public static final int JOVI_DONOT_SHOW_FLIGHT_CARD = 0;
    public static final int JOVI_NEED_SHOW_FLIGHT_CARD = 1;

    private String flightDate;
    private String flightStartTime;
    /**
     * Planned departure time. parseCardInfo copies flightStartTime here when the plan field is
     * empty, so the two match unless the JSON gave a separate plan value, which is what
     * isTimeChange detects.
     */
    private String flightOriginalStartTime;
    private String flightOriginalEndTime;
    private String flightStartTimezone;
    private String flightEndTime;
    private String flightEndTimezone;
    private int isShowTravelTips;
    private String flightDataSource;
    private String company;
    private String flightStatus;
    private String flightNo;
    /**
     * Flight duration as a string of whole minutes, which is how getDurationTime reads it.
     */
    private String flyTime;
    private String startCity;
    private String ticketStatus;
    private String endCity;
    private String cardKey;
    private String id;
    /**
     * Set only from the "airports" array and may stay null. The getters hide the null behind a new
     * empty AirportInfo, while isNeedRemoved reads these fields directly.
     */
    private AirportInfo startAirport;
    private AirportInfo endAirport;
    private int cardSource;
    private String flightSubStatus;
    private List<JumpLink> jumpLink;
    private int ticketSource;
    private int needShowExistUme;

    /**
     * Millisecond spans used by convertTimeMillisToHourAndMins. The int products fit without
     * overflow; the largest is 86,400,000 for a day.
     */
    private static final long MINUTE_IN_MILLIS = 1000 * 60;
    private static final long HOUR_IN_MILLIS = 1000 * 60 * 60;
    private static final long DAY_IN_MILLIS = 1000 * 60 * 60 * 24;
    /**
     * Kept as a float so isNeedRemoved divides without truncation. A span of 2.5 hours past
     * arrival gives 2.5, which passes the greater-than-2 test, while exactly 2 hours does not.
     */
    private static final float HOUR_FOR_REMOVED = 1000 * 60 * 60;

    public FlightRecommandCardInfo() {
    }

    public FlightRecommandCardInfo(String cardKey,String cardData) {
        super(cardKey,cardData);
    }

    public FlightRecommandCardInfo(String cardKey, JSONObject json) {
        super(cardKey,json);
    }

    @Override
    public void updateCardInfo(JSONObject jsonObject) {
        super.updateCardInfo(jsonObject);
        parseCardInfo(jsonObject);
    }

    @Override
    public void parseCardInfo(JSONObject jsonObject) {
        try {
            flightDate = jsonObject.optString("flight_date");
            flightStartTime = jsonObject.optString("flight_start_time");
            flightOriginalStartTime = jsonObject.optString("flight_plan_start_time");
            if (TextUtils.isEmpty(flightOriginalStartTime)) {
                flightOriginalStartTime = flightStartTime;
            }
            flightStartTimezone = jsonObject.optString("flight_start_timezone");
            flightEndTime = jsonObject.optString("flight_end_time");
            flightOriginalEndTime = jsonObject.optString("flight_plan_end_time");
            if (TextUtils.isEmpty(flightOriginalEndTime)) {
                flightOriginalEndTime = flightEndTime;
            }
            isShowTravelTips = jsonObject.optInt("flight_show_check_in_tips");
            flightEndTimezone = jsonObject.optString("flight_end_timezone");
            flightDataSource = jsonObject.optString("flight_data_source");
            company = jsonObject.optString("company");
            flightStatus = jsonObject.optString("flight_status");
            flightNo = jsonObject.optString("flight_no");
            ticketStatus = jsonObject.optString("ticket_status");
            flyTime = jsonObject.optString("fly_time");
            id = jsonObject.optString("id");
            startCity = jsonObject.optString("start_city");
            endCity = jsonObject.optString("end_city");
            cardKey = jsonObject.optString("card_key");
            JSONArray airports = jsonObject.optJSONArray("airports");
            // At most two entries are read: index 0 is the departure airport and index 1 the
            // arrival. A missing array or entry leaves that airport unset.
            for (int i = 0; airports != null && i < 2; i++) {
                JSONObject airport = airports.optJSONObject(i);
                if (airport == null) {
                    continue;
                }
                AirportInfo airportInfo = new AirportInfo();
                airportInfo.setBaggage(airport.optString("baggage"));
                airportInfo.setCityName(airport.optString("city_name"));
                airportInfo.setDepartTime(airport.optString("depart_time"));
                airportInfo.setArriveTime(airport.optString("arrive_time"));
                airportInfo.setTerminal(airport.optString("terminal"));
                airportInfo.setGate(airport.optString("gate"));
                airportInfo.setExit(airport.optString("exit"));
                airportInfo.setAirportName(airport.optString("airport_name"));
                airportInfo.setAirportCode(airport.optString("airport_code"));
                airportInfo.setLongitude(airport.optString("longitude"));
                airportInfo.setLatitude(airport.optString("latitude"));
                airportInfo.setCheckInDesk(airport.optString("chkdesk"));
                airportInfo.setArrCityTimeZone(airport.optString("arr_city_time_zone"));

                if (i == 0) {
                    startAirport = airportInfo;
                } else {
                    endAirport = airportInfo;
                }
            }
            cardSource = jsonObject.optInt("card_source");
            flightSubStatus = jsonObject.optString("flight_sub_state");

            // Sub-status "6" is stored as an empty string, so getFlightSubStatus does not return
            // that value after parsing.
            if (TextUtils.equals(flightSubStatus, "6")) {
                Logger.debug(TAG, "flight subStatus is: " + flightSubStatus + ", change to empty ");
                flightSubStatus = "";
            }

            JSONArray jumpLinkArray = jsonObject.optJSONArray("jump_link");
            // An absent or empty array leaves jumpLink at its previous value rather than clearing
            // it.
            if (jumpLinkArray != null && jumpLinkArray.length() > 0) {
                // The anonymous TypeToken subclass carries the generic type List of JumpLink to
                // Gson at run time.
                Type objectType = new TypeToken<List<JumpLink>>() {
                }.getType();

                jumpLink = GsonUtils.fromJson(jumpLinkArray.toString(), objectType);
            }
            // These two keys are camelCase, unlike the snake_case keys above. A missing key reads
            // as 0.
            ticketSource = jsonObject.optInt("ticketSource");
            needShowExistUme = jsonObject.optInt("needShowExistUme", 0);
        } catch (Exception e) {
            Logger.error(TAG, "FlightRecommandCardInfo: " + e);
        }
    }

    @Override
    public int getCardType() {
        return 1006;
    }

    @Override
    public int getTopSort() {
        return 1;
    }

    @Override
    public boolean checkNeedRemoveAuto() {
        return isNeedRemoved();
    }

    @Override
    public boolean isCardInfoInvalid() {
        return false;
    }

    @Override
    public boolean isFromJoviAssistantModel() {
        return true;
    }

    public String getFlightSubStatus() {
        return flightSubStatus;
    }

    public List<JumpLink> getJumpLink() {
        return jumpLink;
    }

    public int getCardSource() {
        return cardSource;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFlightStartTimezone() {
        return flightStartTimezone;
    }

    public String getFlightDate() {
        return flightDate;
    }

    public void setFlightDate(String flightDate) {
        this.flightDate = flightDate;
    }

    public String getFlightStartTime() {
        return flightStartTime;
    }

    public void setFlightStartTime(String flightStartTime) {
        this.flightStartTime = flightStartTime;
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

    public AirportInfo getStartAirport() {
        // Never returns null. A missing airport yields a fresh empty AirportInfo, so values set on
        // that returned object are not stored in this card.
        return startAirport == null ? new AirportInfo() : startAirport;
    }

    public void setStartAirport(AirportInfo startAirport) {
        this.startAirport = startAirport;
    }

    public AirportInfo getEndAirport() {
        // Same null handling as getStartAirport.
        return endAirport == null ? new AirportInfo() : endAirport;
    }

    public void setEndAirport(AirportInfo endAirport) {
        this.endAirport = endAirport;
    }

    public String getFlightEndTime() {
        return flightEndTime;
    }

    public String getFlightEndTimezone() {
        return flightEndTimezone;
    }

    @Override
    public String toString() {
        return "FlightRecommandCardInfo{" +
                "flightDate='" + flightDate + '\'' +
                ", flightStartTime='" + flightStartTime + '\'' +
                ", flightStartTimezone='" + flightStartTimezone + '\'' +
                ", flightEndTime='" + flightEndTime + '\'' +
                ", flightEndTimezone='" + flightEndTimezone + '\'' +
                ", flightOriginalStartTime='" + flightOriginalStartTime + '\'' +
                ", flightOriginalEndTime='" + flightOriginalEndTime + '\'' +
                ", isShowTravelTips=" + isShowTravelTips +
                ", flightDataSource='" + flightDataSource + '\'' +
                ", company='" + company + '\'' +
                ", flightStatus='" + flightStatus + '\'' +
                ", flightNo='" + flightNo + '\'' +
                ", flyTime='" + flyTime + '\'' +
                ", startCity='" + startCity + '\'' +
                ", ticketStatus='" + ticketStatus + '\'' +
                ", endCity='" + endCity + '\'' +
                ", cardKey='" + cardKey + '\'' +
                ", id='" + id + '\'' +
                ", startAirport=" + startAirport +
                ", endAirport=" + endAirport +
                ", cardSource=" + cardSource +
                ", flightSubStatus='" + flightSubStatus + '\'' +
                ", jumpLink=" + jumpLink +
                ", ticketSource=" + ticketSource +
                ", needShowExistUme=" + needShowExistUme +
                '}';
    }

    /**
     * True when the departure or arrival time differs from its planned value, or when either pair
     * fails to parse.
     */
    public boolean isTimeChange() {
        return isStartTimeAndOriginalStartTimeDiff() || isEndTimeAndOriginalEndTimeDiff();
    }

    /**
     * Starts from true and clears it only when both strings parse and are equal. Example:
     * "1700000000000" for both gives false. If flightStartTime is empty, the fallback copies an
     * empty plan value too, parsing throws, and the result stays true.
     */
    private boolean isStartTimeAndOriginalStartTimeDiff() {
        boolean ret = true;
        try {
            long startTimeL = Long.parseLong(flightStartTime);
            long originStartTimeL = Long.parseLong(flightOriginalStartTime);
            if (startTimeL == originStartTimeL) {
                ret = false;
            }
        } catch (Exception e) {
            Logger.debug(TAG, "isNeedShowTravalTips: e = " + e);
        }
        return ret;
    }

    /**
     * Same rule as the start-time check, applied to the end time and its planned value.
     */
    private boolean isEndTimeAndOriginalEndTimeDiff() {
        boolean ret = true;
        try {
            long endTimeL = Long.parseLong(flightEndTime);
            long originEndTimeL = Long.parseLong(flightOriginalEndTime);
            if (endTimeL == originEndTimeL) {
                ret = false;
            }
        } catch (Exception e) {
            Logger.debug(TAG, "isNeedShowTravalTips: e = " + e);
        }
        return ret;
    }

    public boolean isJoviShowTravelTips() {
        return isShowTravelTips == JOVI_NEED_SHOW_FLIGHT_CARD;
    }

    public String getFlightDataSource() {
        return flightDataSource;
    }

    /**
     * Formats the planned departure in the zone chosen by getParseStartZone. A value that does not
     * parse returns "".
     */
    public String getFlightOriginalStartTimeTimeFormat() {
        String startTimeStr = "";
        try {
            long startTimeL = Long.parseLong(flightOriginalStartTime);
            String deaprtTimeZone =  getParseStartZone();
            Logger.debug(TAG, "getStartTime: startTimeL = ");
            startTimeStr = TimeUtils.formatTime(startTimeL, deaprtTimeZone, null);
        } catch (Exception e) {
            Logger.debug(TAG, "getStartTime: e = " + e);
        }
        return startTimeStr;
    }

    public String getFlightOriginalStartTime() {
        return flightOriginalStartTime;
    }

    public String getFlightOriginalEndTime() {
        return flightOriginalEndTime;
    }

    /**
     * Formats the planned arrival in the zone from getParseArrivalZone, returning "" when the
     * value does not parse.
     */
    public String getFlightOriginalEndTimeTimeFormat() {
        String arriveTimeStr = "";
        try {
            long arriveTime = Long.parseLong(flightOriginalEndTime);
            String targetTimeZone =  getParseArrivalZone();
            Logger.debug(TAG, "getArriveTime: arriveTime = ");
            arriveTimeStr = TimeUtils.formatTime(arriveTime, targetTimeZone, null);
        } catch (Exception e) {
            Logger.debug(TAG, "getArriveTime: e = " + e);
        }
        return arriveTimeStr;
    }

    /**
     * The arrival branch runs whenever endAirport is set, even if its time fails to parse. The
     * departure branch is reached only when endAirport is null. A non-positive time, an empty zone
     * or an exception all keep the card.
     */
    public boolean isNeedRemoved() {
        if (endAirport != null) {
            try {
                long arriveTime = Long.parseLong(endAirport.getArriveTime());
                if (arriveTime <= 0 || TextUtils.isEmpty(endAirport.getTimeZone())) {
                    Logger.debug(TAG, "isNeedRemoved: start arriveTime = ");
                    return false;
                }
                // Both instants go through the same conversion to the current zone, so their
                // difference is still the elapsed time in milliseconds.
                long targetTime = TimeUtils.convertToZoneTime(arriveTime, TimeUtils.getCurrentTimeZone());
                Logger.debug(TAG, "isNeedRemoved: targetTime = ");

                // The current instant in epoch milliseconds, the same unit as the parsed arrival
                // time.
                long currentTime = TimeUtils.convertToZoneTime(new Date().getTime(), TimeUtils.getCurrentTimeZone());
                Logger.debug(TAG, "isNeedRemoved: currentTime = ");

                long diffTime = currentTime - targetTime;
                Logger.debug(TAG, "isNeedRemoved: diffTime = ");
                // Removes the card once more than two hours have passed since arrival. Example:
                // arrival 3 hours ago gives 10,800,000 / 3,600,000 = 3.0, which is greater than 2.
                if (diffTime / HOUR_FOR_REMOVED > 2) {
                    return true;
                }
            } catch (Exception e) {
                Logger.debug(TAG, "isNeedRemoved: e = " + e);
            }
        } else {
            if (startAirport != null) {
                try {
                    long departTime = Long.parseLong(startAirport.getDepartTime());
                    if (departTime <= 0 || TextUtils.isEmpty(startAirport.getTimeZone())) {
                        Logger.debug(TAG, "isNeedRemoved: start departTime = ");
                        return false;
                    }
                    long targetTime = TimeUtils.convertToZoneTime(departTime, TimeUtils.getCurrentTimeZone());
                    Logger.debug(TAG, "isNeedRemoved: else targetTime = ");

                    long currentTime = TimeUtils.convertToZoneTime(new Date().getTime(), TimeUtils.getCurrentTimeZone());
                    Logger.debug(TAG, "isNeedRemoved: else currentTime = ");

                    long diffTime = currentTime - targetTime;
                    Logger.debug(TAG, "isNeedRemoved: else diffTime = ");
                    // Without an arrival airport, the card is removed only when more than 24 hours
                    // have passed since departure.
                    if (diffTime / HOUR_FOR_REMOVED > 24) {
                        return true;
                    }
                } catch (Exception e) {
                    Logger.debug(TAG, "isNeedRemoved: else e = " + e);
                }
            }
        }
        return false;
    }

    /**
     * Formats the departure time from getParseStartTime in the departure zone; isEnglish is passed
     * straight through to TimeUtils.formatDate.
     */
    public String getDataTime(boolean isEnglish){
        String dataTime = "";

        String startTime = getParseStartTime();
        String startTimeZone = getParseStartZone();
        dataTime = TimeUtils.formatDate(JoviCardApplication.getApplication(), startTime, "yyyy-MM-dd HH:mm:ss", startTimeZone, isEnglish);

        boolean isLocalTimeZone = TimeUtils.isSameTimeZone(TimeUtils.getLocalTimeZoneId(), startTimeZone);
        boolean isUseBeijingTime = TimeUtils.isSameTimeZone(startTimeZone, "Asia/Shanghai");
        // The label from resources is prefixed only when the departure zone is Asia/Shanghai and
        // differs from the device's zone. A Shanghai departure viewed on a device set to that zone
        // gets no label.
        if (!isLocalTimeZone && isUseBeijingTime) {
            String beijingTime = JoviCardApplication.getApplication().getResources().getString(R.string.flight_china_local_time) + " ";
            dataTime = beijingTime + dataTime;
        }

        return dataTime;
    }

    /**
     * Uses the airport-first departure time and zone. A value that does not parse as a long
     * returns "".
     */
    public String getStartTime() {
        String startTimeStr = "";
        try {
            long startTimeL = Long.parseLong(getParseStartTime());
            String deaprtTimeZone =  getParseStartZone();
            Logger.debug(TAG, "getStartTime: startTimeL = ");
            startTimeStr = TimeUtils.formatTime(startTimeL, deaprtTimeZone, null);
        } catch (Exception e) {
            Logger.debug(TAG, "getStartTime: e = " + e);
        }
        return startTimeStr;
    }

    /**
     * Prefers flyTime in minutes. When it is empty or not an integer, falls back to planned end
     * minus planned start. Returns "" when neither source gives a value.
     */
    public String getDurationTime() {
        StringBuilder stringBuilder = new StringBuilder();

        if (!TextUtils.isEmpty(getFlyTime())) {
            try {
                int flyTime = Integer.parseInt(getFlyTime());
                // Only values above 60 are split: 135 gives "2h15m", while 60 stays "60m" and 45
                // gives "45m".
                if (flyTime > 60) {
                    //小时
                    stringBuilder.append(flyTime / 60);
                    stringBuilder.append("h");

                    stringBuilder.append(flyTime % 60);
                    stringBuilder.append("m");

                } else {
                    stringBuilder.append(flyTime);
                    stringBuilder.append("m");
                }
            } catch (Exception e) {
                Logger.debug(TAG, "getDurationTime:  e = " + e);
            }
        }

        Logger.debug(TAG, "getDurationTime: " + stringBuilder.toString());

        // The builder is still empty when flyTime was missing or failed to parse, because parseInt
        // throws before anything is appended.
        if (TextUtils.isEmpty(stringBuilder.toString())) {
            if (!TextUtils.isEmpty(flightOriginalEndTime) && !TextUtils.isEmpty(flightOriginalStartTime)) {
                try {
                    long flightStartTimeL = Long.parseLong(flightOriginalStartTime);
                    long flightEndTimeL = Long.parseLong(flightOriginalEndTime);
                    long diffTime = flightEndTimeL - flightStartTimeL;
                    Logger.debug(TAG, "getDurationTime: difftime = " + diffTime);
                    // A zero or negative span, such as a planned end before the planned start,
                    // leaves the result empty.
                    if (diffTime > 0) {
                        String finalDiffTime = convertTimeMillisToHourAndMins(diffTime);
                        if (!TextUtils.isEmpty(finalDiffTime)) {
                            stringBuilder.append(finalDiffTime);
                        }
                    }
                } catch (NumberFormatException e) {
                    Logger.debug(TAG, "getDurationTime: e = " + e);
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Arrival counterpart of getStartTime, using getParseArrivalTime and getParseArrivalZone.
     */
    public String getArriveTime() {
        String arriveTimeStr = "";
        try {
            long arriveTime = Long.parseLong(getParseArrivalTime());
            String targetTimeZone =  getParseArrivalZone();
            Logger.debug(TAG, "getArriveTime: arriveTime = ");
            arriveTimeStr = TimeUtils.formatTime(arriveTime, targetTimeZone, null);
        } catch (Exception e) {
            Logger.debug(TAG, "getArriveTime: e = " + e);
        }

        return arriveTimeStr;
    }

    /**
     * Starts from the plain arrival time. It adds the arrival date only when TimeUtils.getDayDiff
     * reports a different calendar day between departure and arrival, each taken in its own zone.
     * Any parse failure returns just the arrival time, which may itself be "".
     */
    public String getArriveTimeWithDate() {
        String arriveTime = getArriveTime();

        try {
            long startTime = Long.parseLong(getParseStartTime());
            String deaprtTimeZone =  getParseStartZone();

            long arriveTimeL = Long.parseLong(getParseArrivalTime());
            String targetTimeZone =  getParseArrivalZone();

            boolean doesArriveDateDiffFromStartDate = TimeUtils.getDayDiff(startTime, deaprtTimeZone, arriveTimeL, targetTimeZone) != 0;

            if (doesArriveDateDiffFromStartDate) {
                // The date is built from the arrival time with the getParse fallback.
                arriveTime = TimeUtils.formatDate(JoviCardApplication.getApplication(), getParseArrivalTime(), "yyyy-MM-dd HH:mm:ss", targetTimeZone, true) + " " + arriveTime;
            }
        } catch (Exception e) {
            Logger.error(TAG, "getArriveTimeWithDate error", e);
        }
        return arriveTime;
    }

    /**
     * Airport-level values take priority and the card-level fields are the fallback. These four
     * getters read the airports through their getters, so an unparsed airport reads as empty.
     */
    public String getParseStartTime() {
        // When no departure airport was parsed, the empty AirportInfo from the getter makes this
        // fall through to the card-level flight_start_time.
        return TextUtils.isEmpty(getStartAirport().getDepartTime()) ? getFlightStartTime() : getStartAirport().getDepartTime();
    }

    public String getParseStartZone() {
        return TextUtils.isEmpty(getStartAirport().getTimeZone()) ? getFlightStartTimezone() : getStartAirport().getTimeZone();
    }

    public String getParseArrivalTime() {
        return TextUtils.isEmpty(getEndAirport().getArriveTime()) ? getFlightEndTime() : getEndAirport().getArriveTime();
    }

    public String getParseArrivalZone() {
        return TextUtils.isEmpty(getEndAirport().getTimeZone()) ? getFlightEndTimezone() : getEndAirport().getTimeZone();
    }

    @Override
    public long getEventStartTime() {
        long startTimeL = 0;
        try {
            startTimeL = Long.parseLong(getParseStartTime());
        } catch (Exception e) {
            Logger.debug(TAG, "getStartTime: e = " + e);
        }
        return startTimeL;
    }

    public int getTicketSource() {
        return ticketSource;
    }

    public void setTicketSource(int ticketSource) {
        this.ticketSource = ticketSource;
    }

    public int getNeedShowExistUme() {
        return needShowExistUme;
    }

    public void setNeedShowExistUme(int needShowExistUme) {
        this.needShowExistUme = needShowExistUme;
    }

    /**
     * True only when both zones are non-empty and TimeUtils.isSameTimeZone says they differ. A
     * missing zone on either side counts as no difference.
     */
    public boolean isTimeZoneDiff() {
        String deaprtTimeZone = getParseStartZone();
        String targetTimeZone = getParseArrivalZone();
        Logger.debug(TAG, "isTimeZoneDiff: deaprtTimeZone " + deaprtTimeZone + ", targetTimeZone = " + targetTimeZone);
        if (!TextUtils.isEmpty(deaprtTimeZone) && !TextUtils.isEmpty(targetTimeZone)) {
            if (!TimeUtils.isSameTimeZone(deaprtTimeZone, targetTimeZone)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Renders a millisecond span as total hours plus leftover minutes, with no days part: hours
     * are not reduced modulo 24.
     */
    public static String convertTimeMillisToHourAndMins(long time) {
        try {
            long day = time / DAY_IN_MILLIS;
            long hour = time / HOUR_IN_MILLIS;
            long minute = time / MINUTE_IN_MILLIS;

            // The day terms cancel, so this equals total minutes minus hour times 60. Example:
            // 90,000,000 ms gives day 1, hour 25 and minute 1500; 1500 - 1440 - 60 = 0, so the
            // result is "25h0m". For 5,400,000 ms, hour is 1 and minute is 90 - 60 = 30, giving
            // "1h30m".
            minute = minute - day * 24 * 60 - (hour - day * 24) * 60;

            StringBuilder stringBuilder = new StringBuilder();
            // Math.abs drops the sign of a negative span; getDurationTime only passes positive
            // spans.
            stringBuilder.append(Math.abs(hour));
            stringBuilder.append("h");

            stringBuilder.append(Math.abs(minute));
            stringBuilder.append("m");

            Logger.debug(TAG, "convertTimeMillisToHourAndMins,diffTime = "+time + ",day = "+day+",hour = "+hour+",minute = "+minute
                    +",stringBuilder = "+stringBuilder.toString());

            return stringBuilder.toString();
        } catch (Exception e) {
            Logger.error(TAG, "convertTimeMillisToHourAndMins,Exception:", e);
        }
        return "";
    }
}
