/*
 * Holds one movie-ticket recommendation card. parseCardInfo fills the movie, cinema, show times,
 * ticket list and source and link fields from a JSON object, and updateCardInfo runs the
 * base-class update and then reparses the same object. The fixed overrides report card type 1001,
 * top sort 4 and assistant-model origin, and never flag the data as invalid. checkNeedRemoveAuto
 * compares the wall clock with startTime so the card drops away a quarter hour after the show
 * begins. startTime is written by the parser and by setStartTime, and both getStartTime and
 * getEventStartTime read it.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.bean;

import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.log.AppLog;

public class FilmCardInfo extends RecommandCardInfo {

    private static final String TAG = "FilmCardInfo";

    private String movieName;
    private String cinemaName;
    private long startTime;
    private long endTime;
    private List<Ticket> ticket;
    private int cardSource;
    private String cardSourceName;
    private String posterUrl;
    private String detailUrl;

    public static final int CARD_SOURCE_NONE = 0;
    public static final int CARD_SOURCE_MSG = 1;
    public static final int CARD_SOURCE_SCREEN = 2;
    public static final int CARD_SOURCE_TPP = 3;

    /**
     * One parsed ticket. A field whose key is missing or JSON null in its source object stays
     * null, and toString prints that field as the text null.
     */
    public static class Ticket {
        public String hall;
        public String orderNumber;
        public String seats;
        public String verificationCode;

        @Override
        public String toString() {
            return "Ticket{" +
                    "hall='" + hall + '\'' +
                    ", orderNumber='" + orderNumber + '\'' +
                    ", seats='" + seats + '\'' +
                    ", verificationCode='" + verificationCode + '\'' +
                    '}';
        }
    }

    public FilmCardInfo() {
    }

    public FilmCardInfo(String cardId, String schema) {
        super(cardId, schema);
    }

    public FilmCardInfo(String cardId, JSONObject jsonData) {
        super(cardId, jsonData);
    }

    @Override
    public int getRecommendCardType() {
        return 1001;
    }

    @Override
    public int getTopSort() {
        return 4;
    }

    @Override
    public boolean isFromJoviAssistantModel() {
        return true;
    }

    @Override
    public boolean isCardInfoInvalid() {
        return false;
    }

    @Override
    public boolean checkNeedRemoveAuto() {
        // A start time of zero or less keeps the card rather than removing it. This includes the 0
        // that optLong gives for a missing start_time.
        if (startTime <= 0) {
            AppLog.debugLegacy(TAG, "isNeedRemoved: start startTime = " + startTime);
            return false;
        }
        long currentTime = System.currentTimeMillis();
        AppLog.debugLegacy(TAG, "isNeedRemoved: start startTime : " + (startTime + 15 * 60 * 1000) + "-->currentTime::" + currentTime);
        // 15 * 60 * 1000 is 900,000 ms. With startTime 1,000,000 the card becomes removable once
        // currentTime exceeds 1,900,000, and a current time exactly equal to that still keeps it.
        return currentTime > (startTime + 15 * 60 * 1000);
    }

    public String getMovieName() {
        return movieName;
    }

    public String getCinemaName() {
        return cinemaName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public void setCardSource(int cardSource) {
        this.cardSource = cardSource;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setCardSourceName(String cardSourceName) {
        this.cardSourceName = cardSourceName;
    }

    public long getEndTime() {
        return endTime;
    }

    public List<Ticket> getTicket() {
        return ticket;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public int getCardSource() {
        return cardSource;
    }

    public String getCardSourceName() {
        return cardSourceName;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    @Override
    public long getEventStartTime() {
        return startTime;
    }

    @Override
    public void parseCardInfo(JSONObject cardData) {
        // Any exception is logged and stops parsing. This includes a NullPointerException on a
        // null cardData and a JSONException from a ticket entry that is not an object. Fields
        // assigned before the failure keep their new values, and the rest keep their old ones.
        try {
            // A key that is absent or JSON null leaves the current value, so a partial update
            // through updateCardInfo does not wipe earlier data.
            if (!cardData.isNull("movie_name")) {
                movieName = cardData.optString("movie_name", "");
            }
            if (!cardData.isNull("cinema_name")) {
                cinemaName = cardData.optString("cinema_name", "");

                // Every "--" is stripped out, so "A--B" becomes "AB".
                if(cinemaName != null && cinemaName.contains("--")) {
                    cinemaName = cinemaName.replace("--", "");
                }
            }
            // Unlike the guarded fields, startTime is always overwritten. It becomes 0 when
            // start_time is absent or not numeric, which turns off auto removal.
            startTime = cardData.optLong("start_time");
            if(!cardData.isNull("endTime")){
                endTime = cardData.optLong("endTime");
            }
            JSONArray tickets = cardData.optJSONArray("ticket");
            // The list is rebuilt on each parse. A missing or non-array ticket key therefore
            // leaves an empty list, not the previous tickets.
            ticket = new ArrayList<>();
            for (int i = 0; tickets != null && i < tickets.length(); i++) {
                Ticket mticket = new Ticket();
                JSONObject o = tickets.getJSONObject(i);
                if(!o.isNull("hall")) {
                    mticket.hall = o.optString("hall", "");
                }
                if(!o.isNull("order_number")) {
                    mticket.orderNumber = o.optString("order_number", "");
                }
                if(!o.isNull("seats")) {
                    mticket.seats = o.optString("seats", "");
                }
                if(!o.isNull("verification_code")) {
                    mticket.verificationCode = o.optString("verification_code", "");
                }
                ticket.add(mticket);
            }

            if(!cardData.isNull("cardSource")){
                // The fallback 1 applies only when the value is present but cannot be read as an
                // int.
                cardSource = cardData.optInt("cardSource", 1);
            }
            if(!cardData.isNull("poster")){
                posterUrl = cardData.optString("poster", "");
            }
            if(!cardData.isNull("cardSourceName")){
                cardSourceName = cardData.optString("cardSourceName", "");
            }
            if(!cardData.isNull("detailUrl")){
                detailUrl = cardData.optString("detailUrl", "");
            }

        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "parseCardInfo error:", e);
        }
    }


    @Override
    public void updateCardInfo(JSONObject data) {
        // The base-class handling of the data runs first, and then the film fields are reparsed
        // from the same object.
        super.updateCardInfo(data);
        parseCardInfo(data);
    }

    @Override
    public String toString() {
        return "FilmCardInfo{" +
                ", movieName='" + movieName + '\'' +
                ", cinemaName='" + cinemaName + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", ticket=" + ticket +
                ", sourceFlag=" + cardSource +
                ", sourceText=" + cardSourceName +
                ", posterUrl=" + posterUrl +
                ", detailUrl=" + detailUrl +
                '}';
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setTicket(List<Ticket> ticket) {
        this.ticket = ticket;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public void setCinemaName(String cinemaName) {
        this.cinemaName = cinemaName;
    }

}
