/*
 * Holds the display strings and match data for a sports card, on top of BaseHbCardInfo, through
 * public fields that are also reachable via plain getters and setters. Match data sits in items, a
 * map from string keys to MatchHbModel. Each MatchHbModel pairs a tips string with a list of
 * MatchBean records carrying team, score, status, league and timing fields. No method transforms
 * anything: setters store the reference they receive and getters return the same live objects, so
 * callers share state with this instance.
 */
package com.vivo.mirafen.model.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MatchHbInfo extends BaseHbCardInfo {
    public String addMatchText;
    public String matchExcption;
    /**
     * Holds 0 until set, since it is a primitive with no initializer.
     */
    public int firstMatchStatus;
    public String cricketTitle;
    public String cricketIPLTitle;
    public String footTitle;
    public String basketTitle;

    public String getAddMatchText() {
        return addMatchText;
    }

    public String getMatchExcption() {
        return matchExcption;
    }

    public String getCricketTitle() {
        return cricketTitle;
    }

    public String getCricketIPLTitle() {
        return cricketIPLTitle;
    }

    public int getFirstMatchStatus() {
        return firstMatchStatus;
    }

    public String getFootTitle() {
        return footTitle;
    }

    public String getBasketTitle() {
        return basketTitle;
    }

    /**
     * Returns the live map, not a copy, so puts or removes made by a caller change this object's
     * items.
     */
    public Map<String, MatchHbModel> getItems() {
        return items;
    }

    public int getTab() {
        return tab;
    }

    public String getLoading() {
        return loading;
    }

    public String getAll() {
        return all;
    }

    public String getMatchRank() {
        return matchRank;
    }

    public String getNbaSeason() {
        return nbaSeason;
    }

    public String getAddedAlarm() {
        return addedAlarm;
    }

    public String getDeletedAlarm() {
        return deletedAlarm;
    }

    /**
     * Can return null, because leagues starts as null, unlike items, which starts as an empty map.
     */
    public Map<String, String> getLeagues() {
        return leagues;
    }

    public boolean isHasBasketLeagues() {
        return hasBasketLeagues;
    }

    public void setAddMatchText(String addMatchText) {
        this.addMatchText = addMatchText;
    }

    public void setMatchExcption(String matchExcption) {
        this.matchExcption = matchExcption;
    }

    public void setCricketTitle(String cricketTitle) {
        this.cricketTitle = cricketTitle;
    }

    public void setCricketIPLTitle(String cricketIPLTitle) {
        this.cricketIPLTitle = cricketIPLTitle;
    }

    public void setFirstMatchStatus(int firstMatchStatus) {
        this.firstMatchStatus = firstMatchStatus;
    }

    public void setFootTitle(String footTitle) {
        this.footTitle = footTitle;
    }

    public void setBasketTitle(String basketTitle) {
        this.basketTitle = basketTitle;
    }

    /**
     * Stores the given map as is; passing null makes getItems return null and makes toString print
     * items=null.
     */
    public void setItems(Map<String, MatchHbModel> items) {
        this.items = items;
    }

    public void setTab(int tab) {
        this.tab = tab;
    }

    public void setLoading(String loading) {
        this.loading = loading;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public void setMatchRank(String matchRank) {
        this.matchRank = matchRank;
    }

    public void setNbaSeason(String nbaSeason) {
        this.nbaSeason = nbaSeason;
    }

    public void setAddedAlarm(String addedAlarm) {
        this.addedAlarm = addedAlarm;
    }

    public void setDeletedAlarm(String deletedAlarm) {
        this.deletedAlarm = deletedAlarm;
    }

    public void setLeagues(Map<String, String> leagues) {
        this.leagues = leagues;
    }

    public void setHasBasketLeagues(boolean hasBasketLeagues) {
        this.hasBasketLeagues = hasBasketLeagues;
    }

    /**
     * Initialized when each instance is built, even though it is declared after the methods.
     * Instance field initializers run in textual order before any constructor body, so their place
     * among the methods does not matter.
     */
    public Map<String, MatchHbModel> items = new HashMap<String,MatchHbModel>();

    public int tab = 0;

    public String loading;

    public String all;

    public String matchRank;

    public String nbaSeason;

    public String addedAlarm;

    public String deletedAlarm;

    /**
     * Left null until setLeagues is called, so any code iterating it has to check for null first.
     */
    public Map<String,String> leagues = null;

    /**
     * Set only through setHasBasketLeagues or by direct assignment; nothing here derives it from
     * leagues or items.
     */
    public boolean hasBasketLeagues = false;

    /**
     * One entry of items: a tips string and the list of matches under that key. Being a static
     * nested class, it holds no reference to an outer MatchHbInfo, so it serializes on its own.
     */
    public static class MatchHbModel implements Serializable {
        /**
         * Fixed version id, so serialized forms stay readable across compatible edits; changing it
         * makes earlier serialized data fail with InvalidClassException.
         */
        private static final long serialVersionUID = 1L;
        /**
         * Starts as an empty string rather than null, so reading it before setMatchTips gives ""
         * and is never null unless a setter passes null.
         */
        public String matchTips = "";
        /**
         * Starts empty and non-null; setMatchBeans replaces the reference without copying.
         */
        public ArrayList<MatchBean> matchBeans = new ArrayList<>();

        public ArrayList<MatchBean> getMatchBeans() {
            return matchBeans;
        }

        public String getMatchTips() {
            return matchTips;
        }

        public void setMatchBeans(ArrayList<MatchBean> matchBeans) {
            this.matchBeans = matchBeans;
        }

        public void setMatchTips(String matchTips) {
            this.matchTips = matchTips;
        }
    }

    /**
     * One match record made only of public fields with accessors; it has no logic and nothing here
     * checks that its fields agree with one another.
     */
    public static class MatchBean implements Serializable {
        private static final long serialVersionUID = 1L;
        public String leagueId;
        public String leagueName;
        public String matchId;
        public String status;
        public String time;
        public String teamA;
        public String teamAScore;
        public String teamB;
        public String teamBScore;
        public String score;
        public String round;
        /**
         * Kept apart from the string time field; setting one leaves the other unchanged.
         */
        public long startTime;
        /**
         * The explicit 0 equals the default Java would assign anyway.
         */
        public int hot = 0;
        /**
         * Independent of the status string; nothing in this class keeps the two in step.
         */
        public int statusValue;
        public String fetchType;// 抓取区域类型
        public String matchSeason;

        public String getFetchType() {
            return fetchType;
        }

        public int getHot() {
            return hot;
        }


        public String getLeagueId() {
            return leagueId;
        }

        public String getLeagueName() {
            return leagueName;
        }

        public String getMatchId() {
            return matchId;
        }

        public String getMatchSeason() {
            return matchSeason;
        }

        public String getRound() {
            return round;
        }

        public String getScore() {
            return score;
        }

        public long getStartTime() {
            return startTime;
        }

        public String getStatus() {
            return status;
        }

        public int getStatusValue() {
            return statusValue;
        }

        public String getTeamA() {
            return teamA;
        }

        public String getTeamAScore() {
            return teamAScore;
        }

        public String getTeamB() {
            return teamB;
        }

        public String getTeamBScore() {
            return teamBScore;
        }

        public String getTime() {
            return time;
        }

        public void setFetchType(String fetchType) {
            this.fetchType = fetchType;
        }

        public void setHot(int hot) {
            this.hot = hot;
        }

        public void setLeagueId(String leagueId) {
            this.leagueId = leagueId;
        }

        public void setLeagueName(String leagueName) {
            this.leagueName = leagueName;
        }

        public void setMatchId(String matchId) {
            this.matchId = matchId;
        }

        public void setMatchSeason(String matchSeason) {
            this.matchSeason = matchSeason;
        }

        public void setRound(String round) {
            this.round = round;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStatusValue(int statusValue) {
            this.statusValue = statusValue;
        }

        public void setTeamA(String teamA) {
            this.teamA = teamA;
        }

        public void setTeamAScore(String teamAScore) {
            this.teamAScore = teamAScore;
        }

        public void setTeamB(String teamB) {
            this.teamB = teamB;
        }

        public void setTeamBScore(String teamBScore) {
            this.teamBScore = teamBScore;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    /**
     * Lists only the fields declared in this class; superclass fields are left out. items is
     * printed through HashMap's toString in its iteration order, and each MatchHbModel value shows
     * as its class name and hash code, because that class does not override toString.
     */
    @Override
    public String toString() {
        return "MatchHbInfo{" +
                "addMatchText='" + addMatchText + '\'' +
                ", matchExcption='" + matchExcption + '\'' +
                ", firstMatchStatus=" + firstMatchStatus +
                ", cricketTitle='" + cricketTitle + '\'' +
                ", cricketIPLTitle='" + cricketIPLTitle + '\'' +
                ", footTitle='" + footTitle + '\'' +
                ", basketTitle='" + basketTitle + '\'' +
                ", items=" + items +
                ", tab=" + tab +
                ", loading='" + loading + '\'' +
                ", all='" + all + '\'' +
                ", matchRank='" + matchRank + '\'' +
                ", nbaSeason='" + nbaSeason + '\'' +
                ", addedAlarm='" + addedAlarm + '\'' +
                ", deletedAlarm='" + deletedAlarm + '\'' +
                ", leagues=" + leagues +
                ", hasBasketLeagues=" + hasBasketLeagues +
                '}';
    }
}
