/*
 * Defines the train ticket service card payload, with snake_case public fields and a nested
 * builder that collects the same values under camelCase names. Callers start with
 * TrainProtocolBuilder.create(), chain setters and call build(), which creates a new bean and
 * copies each builder field onto its matching field. A few setters normalize input: buyer and gate
 * turn null or empty into an empty string, and passenger goes through
 * TrainTicketHelper.formatPassengerOrSeatInfo. Fields whose setter is never called keep Java
 * defaults, null for strings and lists and 0 for ints.
 */
package com.dorrelix.trainsdk.business.protocol;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.List;

import app.trainticket.TrainTicketHelper;

/**
 * <p>
 * 火车票服务卡传输协议
 * </p>
 */
@Keep
public class TrainProtocolBean {

    public String end_city;/*目的城市*/
    public String buyer;/*购票人姓名，若取不到，赋值为空串*/
    public String trip_date;/*乘车日期*/
    public String start_city;/*出发城市*/
    /**
     * Lists are held by reference, and build() does not copy them, so later changes to the
     * caller's list appear here.
     */
    public List<StationBean> stations;/*中转站点信息*/
    public String start_station_code;/*始发站代码*/
    public String start_station;/*始发站点*/
    public List<JumpLinkBean> jump_link;/*链接信息*/
    /**
     * id is an int, so an unset value reads as 0; the converter also sets it to 0 explicitly.
     */
    public int id;/*车票id*/
    public String seat_number;/*座位号*/
    public String original_seat_number;/*座位号*/
    public String passenger;/*乘车人姓名*/
    /**
     * ticketSource and card_source are plain ints copied from the builder, and the converter
     * passes fixed values for both.
     */
    public int ticketSource;/*票据来源*/
    public String ticket_status;/*车票状态*/
    public String train_status;/*列车状态*/
    /**
     * Timestamps are kept as strings. The converter fills them with String.valueOf of a long,
     * giving "0" when the source time was unset.
     */
    public String trip_start_time;/*开车时间戳*/
    public String train_offset_time;/*开车时间与接口调用较日期相差天数*/
    public String trip_no;/*车次号*/
    public int card_source;/*卡片来源*/
    public String end_station_code;/*目的站代码*/
    public String end_station;/*目的站点*/
    public String card_key;/*订单Key唯一防重*/
    public String trip_end_time;/*终点时间戳*/
    public String gate;/*检票口，若取不到，赋值为空串*/
    public String flyTime;//飞行时间

    /**
     * The public no-arg constructor lets build() create the bean, and it also allows filling the
     * public fields directly without the builder's normalization.
     */
    public TrainProtocolBean() {

    }

    /**
     * The builder's fields are public, so assigning them directly skips the setters' rules. For
     * example, builder.gate = null survives build() as null, while setGate(null) would store an
     * empty string.
     */
    public static final class TrainProtocolBuilder {
        public int id;
        public String cardKey;
        public String ticketStatus;
        public String tripDate;
        public String tripStartTime;
        public String tripEndTime;
        public String trainOffsetTime;
        public String tripNo;
        public String seatNumber;
        public String originalSeatNumber;
        public String startStation;
        public String startStationCode;
        public String endStation;
        public String endStationCode;
        public String startCity;
        public String endCity;
        public String buyer;
        public String passenger;
        public String gate;
        public String trainStatus;
        public String flyTime;
        public int cardSource;
        public List<JumpLinkBean> jumpLink;
        public List<StationBean> stations;
        public int ticketSource;

        /**
         * Private so that outside code goes through create().
         */
        private TrainProtocolBuilder() {

        }

        public static TrainProtocolBuilder create() {
            return new TrainProtocolBuilder();
        }

        /**
         * Each setter stores its argument and returns this so that calls can be chained.
         */
        public TrainProtocolBuilder setId(int id) {
            this.id = id;
            return this;
        }

        public TrainProtocolBuilder setCardKey(String cardKey) {
            this.cardKey = cardKey;
            return this;
        }

        public TrainProtocolBuilder setTicketStatus(String ticketStatus) {
            this.ticketStatus = ticketStatus;
            return this;
        }

        public TrainProtocolBuilder setTripDate(String tripDate) {
            this.tripDate = tripDate;
            return this;
        }

        public TrainProtocolBuilder setTripStartTime(String tripStartTime) {
            this.tripStartTime = tripStartTime;
            return this;
        }

        public TrainProtocolBuilder setTripEndTime(String tripEndTime) {
            this.tripEndTime = tripEndTime;
            return this;
        }

        public TrainProtocolBuilder setTrainOffsetTime(String trainOffsetTime) {
            this.trainOffsetTime = trainOffsetTime;
            return this;
        }

        public TrainProtocolBuilder setTripNo(String tripNo) {
            this.tripNo = tripNo;
            return this;
        }

        public TrainProtocolBuilder setSeatNumber(String seatNumber) {
            this.seatNumber = seatNumber;
            return this;
        }

        public TrainProtocolBuilder setOriginalSeatNumber(String originalSeatNumber) {
            this.originalSeatNumber = originalSeatNumber;
            return this;
        }

        public TrainProtocolBuilder setStartStation(String startStation) {
            this.startStation = startStation;
            return this;
        }

        public TrainProtocolBuilder setStartStationCode(String startStationCode) {
            this.startStationCode = startStationCode;
            return this;
        }

        public TrainProtocolBuilder setEndStation(String endStation) {
            this.endStation = endStation;
            return this;
        }

        public TrainProtocolBuilder setEndStationCode(String endStationCode) {
            this.endStationCode = endStationCode;
            return this;
        }

        public TrainProtocolBuilder setStartCity(String startCity) {
            this.startCity = startCity;
            return this;
        }

        public TrainProtocolBuilder setEndCity(String endCity) {
            this.endCity = endCity;
            return this;
        }

        /**
         * TextUtils.isEmpty is true for both null and "", so setBuyer(null) and setBuyer("") both
         * leave buyer as "". If setBuyer is never called, buyer stays null.
         */
        public TrainProtocolBuilder setBuyer(String buyer) {

            if (TextUtils.isEmpty(buyer)) {
                buyer = "";
            }
            this.buyer = buyer;
            return this;
        }

        public TrainProtocolBuilder setPassenger(String passenger) {
            // Stores whatever TrainTicketHelper.formatPassengerOrSeatInfo returns for the raw name
            // with its flag set to true, not the raw name itself.
            this.passenger = TrainTicketHelper.formatPassengerOrSeatInfo(passenger, true);
            return this;
        }

        public TrainProtocolBuilder setGate(String gate) {
            // Follows the same rule as buyer: null or empty becomes "", and any other text,
            // including spaces only, is kept as is.
            if (TextUtils.isEmpty(gate)) {
                gate = "";
            }
            this.gate = gate;
            return this;
        }

        public TrainProtocolBuilder setTrainStatus(String trainStatus) {
            this.trainStatus = trainStatus;
            return this;
        }

        public TrainProtocolBuilder setCardSource(int cardSource) {
            this.cardSource = cardSource;
            return this;
        }

        /**
         * Keeps the given list reference without copying, and setStations does the same.
         */
        public TrainProtocolBuilder setJumpLink(List<JumpLinkBean> jumpLink) {
            this.jumpLink = jumpLink;
            return this;
        }

        public TrainProtocolBuilder setStations(List<StationBean> stations) {
            this.stations = stations;
            return this;
        }

        public TrainProtocolBuilder setTicketSource(int ticketSource) {
            this.ticketSource = ticketSource;
            return this;
        }

        public TrainProtocolBuilder setFlyTime(String flyTime) {
            this.flyTime = flyTime;
            return this;
        }

        /**
         * Each call creates a fresh bean from the builder's current values, so one builder can
         * produce several beans, but they share the same jumpLink and stations lists.
         */
        public TrainProtocolBean build() {
            TrainProtocolBean trainProtocol = new TrainProtocolBean();
            trainProtocol.start_station = this.startStation;
            trainProtocol.start_city = this.startCity;
            trainProtocol.gate = this.gate;
            trainProtocol.seat_number = this.seatNumber;
            trainProtocol.original_seat_number = this.seatNumber;
            trainProtocol.train_offset_time = this.trainOffsetTime;
            trainProtocol.jump_link = this.jumpLink;
            trainProtocol.trip_end_time = this.tripEndTime;
            trainProtocol.card_source = this.cardSource;
            trainProtocol.end_station_code = this.endStationCode;
            trainProtocol.end_station = this.endStation;
            trainProtocol.card_key = this.cardKey;
            trainProtocol.trip_date = this.tripDate;
            trainProtocol.passenger = this.passenger;
            trainProtocol.id = this.id;
            trainProtocol.buyer = this.buyer;
            trainProtocol.ticket_status = this.ticketStatus;
            trainProtocol.trip_no = this.tripNo;
            trainProtocol.trip_start_time = tripStartTime;
            trainProtocol.stations = this.stations;
            trainProtocol.start_station_code = this.startStationCode;
            trainProtocol.train_status = this.trainStatus;
            trainProtocol.end_city = this.endCity;
            trainProtocol.ticketSource = this.ticketSource;
            trainProtocol.flyTime = flyTime;
            return trainProtocol;
        }
    }
}
