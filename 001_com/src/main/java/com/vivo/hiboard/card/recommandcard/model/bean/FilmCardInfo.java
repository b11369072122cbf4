/*
 * Holds movie ticket card data: the film name, cinema name, start time and tickets, parsed from
 * JSON. checkNeedRemoveAuto expires the card 15 minutes after the start time, and never expires it
 * when no start time is set. getEventStartTime exposes that same start time. updateCardInfo runs
 * the base update and then parses again. The setters let a card built with the no-argument
 * constructor be filled in directly.
 */
package com.vivo.hiboard.card.recommandcard.model.bean;

import com.vivo.hiboard.card.recommandcard.RecommandCardInfo;
import com.vivo.hiboard.common.log.HiLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilmCardInfo extends RecommandCardInfo {
    private static final String TAG = "FilmCardInfo";
    private String movieName; // 电影名称
    private String cinemaName; // 影院名称
    private long startTime; // 开始时间
    private List<Ticket> ticket; // 影票信息
    /**
     * 15 × 60 × 1000 = 900,000 ms.
     */
    private static final int DEAD_LINE_TIME = 15 * 60 * 1000; // 电影开场后的时间

    public FilmCardInfo() {
    }

    public FilmCardInfo(String pkgName, String jsonStr) {
        super(pkgName, jsonStr);
    }

    public FilmCardInfo(String pkgName, JSONObject jsonObj){
        super(pkgName, jsonObj);
    }

    @Override
    public void updateCardInfo(JSONObject jsonObj) {
        super.updateCardInfo(jsonObj);
        parseCardInfo(jsonObj);
    }

    @Override
    public boolean isFromJoviAssistantModel() {
        return true;
    }

    @Override
    public boolean checkNeedRemoveAuto() {
        //startTime未设置，则不移除
        if (startTime <= 0) {
            HiLogger.Logger.debug(TAG, "isNeedRemoved: start startTime = " + startTime);
            return false;
        }

        boolean result = false;
        long currentTime = System.currentTimeMillis();
        HiLogger.Logger.debug(TAG, "isNeedRemoved: start startTime : "  + (startTime + DEAD_LINE_TIME) + "-->currentTime::" + currentTime);

        // start_time is compared directly with System.currentTimeMillis, so it is treated as epoch
        // milliseconds. Example: with a start of 1,000,000, a current time of 1,900,001 exceeds
        // 1,900,000, so the card is removed.
        if (currentTime > startTime + DEAD_LINE_TIME) {
            result = true;
        }
        return result;
    }

    @Override
    public boolean isCardInfoInvalid() {
        return false;
    }

    @Override
    public void parseCardInfo(JSONObject jsonObj) {
        try {
            // The isNull checks mean that a missing or JSON-null key keeps the previous value
            // instead of clearing it.
            if (!jsonObj.isNull("movie_name")) {
                movieName = jsonObj.optString("movie_name", "");
            }
            if (!jsonObj.isNull("cinema_name")) {
                //去掉影院名称中的“--”
                cinemaName = jsonObj.optString("cinema_name", "");
                if (cinemaName != null && cinemaName.contains("--")) {
                    cinemaName = cinemaName.replace("--", "");
                }
            }
            // optLong returns 0 when the key is missing, and a start time of 0 disables
            // auto-removal.
            startTime = jsonObj.optLong("start_time");

            JSONArray ticketLists = jsonObj.optJSONArray("ticket");
            // The ticket list is rebuilt on every parse. If an element is not an object,
            // getJSONObject throws, and the catch block keeps only the tickets parsed before it. A
            // null jsonObj is likewise caught and only logged.
            ticket = new ArrayList<>();
            for (int i = 0; ticketLists != null && i < ticketLists.length(); i++) {
                Ticket ticketInfo = new Ticket();
                JSONObject json = ticketLists.getJSONObject(i);
                // Each ticket field stays null when its key is missing or JSON null.
                if (!json.isNull("hall")) {
                    ticketInfo.hall = json.optString("hall", "");
                }
                if (!json.isNull("order_number")) {
                    ticketInfo.orderNumber = json.optString("order_number", "");
                }
                if (!json.isNull("seats")) {
                    ticketInfo.seats = json.optString("seats", "");
                }
                if (!json.isNull("verification_code")) {
                    ticketInfo.verificationCode = json.optString("verification_code", "");
                }
                ticket.add(ticketInfo);
            }
        } catch (Exception e) {
            HiLogger.Logger.debug(TAG, "parseCardInfo error:" + e);
        }
    }

    public String getMovieName() {
        return movieName;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public String getCinemaName() {
        return cinemaName;
    }

    public void setCinemaName(String cinemaName) {
        this.cinemaName = cinemaName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public List<Ticket> getTicket() {
        return ticket;
    }

    public void setTicket(List<Ticket> ticket) {
        this.ticket = ticket;
    }

    @Override
    public String toString() {
        return "FilmCardInfo{" +
                ", movieName='" + movieName + '\'' +
                ", cinemaName='" + cinemaName + '\'' +
                ", startTime=" + startTime +
                ", ticket=" + ticket +
                '}';
    }

    @Override
    public long getEventStartTime() {
        return startTime;
    }

    /**
     * A plain holder whose public fields are filled by parseCardInfo.
     */
    public static class Ticket {
        public String hall; // 影厅名称
        public String orderNumber; // 订单号
        public String seats; // 座位信息
        public String verificationCode; // 影票的取票码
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

    @Override
    public int getCardType() {
        return 1001;
    }

    @Override
    public int getTopSort() {
        return 4;
    }
}
