/*
 * Turns one CrgecentTrainBean into a TrainProtocolBean in a single builder chain, asking
 * TrainTicketHelper for the default jump links, the day offset and the train status. Most fields
 * are copied as they are, while the long timestamps and the Float hours are turned into strings.
 */
package com.dorrelix.trainsdk.business.protocol;

import androidx.annotation.NonNull;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.common.BusinessType;

import java.util.ArrayList;
import java.util.List;

import app.trainticket.TrainTicketHelper;

/**
 * 火车票实体转换类
 */
public class TrainProtocolConverter {

    /**
     * Some values are fixed here rather than read from the card: id 0, card source 4, ticket
     * source 33 and a null buyer, which setBuyer turns into "". The card must not be null, since
     * recognizeId and the other fields are read without checks.
     */
    public static TrainProtocolBean convert(@NonNull CrgecentTrainBean trainCard) {
        TrainProtocolBean bean;
        //默认跳转链接
        List<JumpLinkBean> defaultButtonLinks = TrainTicketHelper.getDefaultButtonLinks(trainCard);
        // The list starts empty and nothing adds to it, so the bean gets an empty stations list
        // rather than null.
        List<StationBean> stations = new ArrayList<>();

        bean = TrainProtocolBean.TrainProtocolBuilder.create()
                .setId(0)
                .setCardKey(trainCard.recognizeId)
                .setTicketStatus(trainCard.status)
                .setTripDate(trainCard.trainDate)
                .setTripStartTime(String.valueOf(trainCard.departureTime))
                .setTripEndTime(String.valueOf(trainCard.arrivalTime))
                .setTrainOffsetTime(String.valueOf(TrainTicketHelper.getOffsetDays(trainCard)))
                .setTripNo(trainCard.trainNumber)
                .setSeatNumber(trainCard.seatNumber)
                .setOriginalSeatNumber(trainCard.seatNumber)
                .setStartStation(trainCard.departureStationName)
                .setStartStationCode(trainCard.departureStation)
                .setEndStation(trainCard.arrivalStationName)
                .setEndStationCode(trainCard.arrivalStation)
                .setStartCity(trainCard.departureCityName)
                .setEndCity(trainCard.arrivalCityName)
                .setBuyer(null)
                .setPassenger(trainCard.userName)
                .setGate(trainCard.checkPoint)
                .setTrainStatus(TrainTicketHelper.getCardTrainStatus(BusinessType.MIRAFEN, trainCard))
                .setCardSource(4)
                .setJumpLink(defaultButtonLinks)
                .setStations(stations)
                .setTicketSource(33)
                .setFlyTime(String.valueOf(trainCard.hours))
                .build();
        return bean;
    }
}
