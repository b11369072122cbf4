/*
 * Response envelope whose data field wraps a list of ChinaRailwayBaseBean tickets, alongside a
 * success flag and an error message, both Strings; nothing here validates them.
 */
package com.vivo.railwaysdk.business.data;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class TrainNetReponse {
    private Tickets data;

    private String error_msg;

    private String succ_flag;

    public Tickets getData() {
        return data;
    }

    public String getError_msg() {
        return error_msg;
    }

    public String getSucc_flag() {
        return succ_flag;
    }

    @Keep
    public static class Tickets{
        /**
         * Stays null until filled, so check for null before iterating.
         */
        private List<ChinaRailwayBaseBean> tickets;

        public List<ChinaRailwayBaseBean> getTickets() {
            return tickets;
        }
    }

}
