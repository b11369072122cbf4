/*
 * Holds one travel ticket card, train or flight as its field comments say, on top of
 * RecommandCardInfo, which receives the raw data string. parseCardInfo copies each field from a
 * JSONObject key of the same name. Start and end moments are kept three ways: as long values, as
 * date strings, and as year-to-minute parts together with the hasYear, hasDate and hasTime flags.
 * Both support flags and the ticket id start with non-zero defaults that parsing overwrites.
 */
package com.vivo.mirafen.model.dynamic.bean;

import org.json.JSONObject;

public class TravelCardInfo extends RecommandCardInfo {

    private static final String TAG = "FlightCardInfo";

    /**
     * pnr码
     */
    public String pnr = "";
    /**
     * 航班号
     */
    public String tripNumber = "";
    public int ticketId = -1;
    /**
     * 火车，飞机
     */
    public int ticketType = 0;

    public int ticketSecondType = 0;
    /**
     * 机票状态
     */
    public int ticketState = 0;
    /**
     * 出发时间
     */
    public long startTime = -1;

    public String startTimeZone;
    /**
     * 出发时间
     */
    public String startDate;
    /**
     * 到达时间
     */
    public String endDate;
    /**
     * 到达时间
     */
    public long endTime;
    /**
     * 座位号
     */
    public String seatNumber = "";
    /**
     * 乘机人姓名
     */
    public String passengerName = "";
    /**
     * 出发地
     */

    public String startPlace = "";
    /**
     * 目的地
     */
    public String endPlace = "";
    /**
     * 航空公司名称
     */
    public String airlineCompany = "";
    /**
     * 订单编号
     */
    public String orderNumber = "";
    /**
     * 订单状态
     */
    public String orderStatus = "";

    /**
     * These flags record which of the separate year, date and time parts below are present. They
     * are read with optBoolean, so a missing key reads as false.
     */
    public boolean hasYear = false;
    public boolean hasDate = false;
    public boolean hasTime = false;

    /**
     * The start moment split into calendar parts. Each part is read with optInt, so a missing part
     * becomes 0.
     */
    public int startYear;
    public int startMonth;
    public int startDayOfMonth;
    public int startHour;
    public int startMinute;

    public int endYear;
    public int endMonth;
    public int endDayOfMonth;
    public int endHour;
    public int endMinute;

    /**
     * The reminder time and reminder count are copied as given; nothing in this class changes them
     * afterwards.
     */
    public long boardGateRemindTimeStamp;
    public int boardGateRemindTimes;

    public String boardingGate = "";
    public String ticketCheckNumber = "";

    /**
     * End city coordinates are kept as strings. optString turns a numeric JSON value into its text
     * form rather than parsing it.
     */
    public String endCityLangtitude;
    public String endCityLongtitude;

    public String endCity = "";

    public String startCity = "";

    public String startAirport = "";

    public String endAirport = "";

    public String startTerminal = "";

    public String endTerminal = "";

    public int operateType = -1;


    public int changeTicket;


    public int remindState;

    // 显示时间
    public String showStartDate;

    /**
     * 卡片生存时间
     */
    public long disMisTime = -1;

    public boolean mIsSupportHotel = true;

    public boolean mIsSupportTaxi = true;

    /**
     * Passes the raw data string to the parent constructor; no field of this class is assigned
     * here.
     */
    public TravelCardInfo(String data) {
        super(data);
    }

    @Override
    public void parseCardInfo(JSONObject data){
        // A null object is ignored, so every field keeps its current value, including the declared
        // defaults.
        if(data == null){
            return;
        }
        // Each optString call yields an empty string for a missing key and replaces the earlier
        // value. An object that lacks some keys therefore blanks those fields rather than keeping
        // them.
        pnr = data.optString("pnr");
        tripNumber = data.optString("tripNumber");
        // optInt and optLong return 0 for a missing or non-numeric key. After parsing, an absent
        // ticketId, operateType, startTime or disMisTime reads 0, not the declared -1.
        ticketId = data.optInt("ticketId");
        ticketType = data.optInt("ticketType");
        ticketSecondType = data.optInt("ticketSecondType");
        ticketState = data.optInt("ticketState");
        startTime = data.optLong("startTime");
        startTimeZone = data.optString("startTimeZone");
        startDate = data.optString("startDate");
        endDate = data.optString("endDate");
        endTime = data.optLong("endTime");
        seatNumber = data.optString("seatNumber");
        passengerName = data.optString("passengerName");

        startPlace = data.optString("startPlace");
        endPlace = data.optString("endPlace");
        airlineCompany = data.optString("airlineCompany");
        orderNumber = data.optString("orderNumber");
        orderStatus = data.optString("orderStatus");

        hasYear = data.optBoolean("hasYear");
        hasDate = data.optBoolean("hasDate");
        hasTime = data.optBoolean("hasTime");
        startYear = data.optInt("startYear");
        startMonth = data.optInt("startMonth");
        startDayOfMonth = data.optInt("startDayOfMonth");
        startHour = data.optInt("startHour");
        startMinute = data.optInt("startMinute");

        endYear = data.optInt("endYear");
        endMonth = data.optInt("endMonth");
        endDayOfMonth = data.optInt("endDayOfMonth");
        endHour = data.optInt("endHour");
        endMinute = data.optInt("endMinute");
        boardGateRemindTimeStamp = data.optLong("boardGateRemindTimeStamp");
        boardGateRemindTimes = data.optInt("boardGateRemindTimes");
        changeTicket = data.optInt("changeTicket");
        boardingGate = data.optString("boardingGate");

        ticketCheckNumber = data.optString("ticketCheckNumber");


        // The JSON keys must use these exact spellings, matching the field names letter for
        // letter.
        endCityLangtitude = data.optString("endCityLangtitude");
        endCityLongtitude = data.optString("endCityLongtitude");

        endCity = data.optString("endCity");
        startCity = data.optString("startCity");

        endAirport = data.optString("endAirport");
        startAirport = data.optString("startAirport");

        startTerminal = data.optString("startTerminal");
        endTerminal = data.optString("endTerminal");
        operateType = data.optInt("operateType");
        remindState = data.optInt("remindState");
        showStartDate = data.optString("showStartDate");
        disMisTime = data.optLong("disMisTime");

        // Both flags start true, but optBoolean gives false for a missing key, so an object
        // without them turns hotel and taxi support off.
        mIsSupportHotel = data.optBoolean("mIsSupportHotel");
        mIsSupportTaxi = data.optBoolean("mIsSupportTaxi");
    }
}
