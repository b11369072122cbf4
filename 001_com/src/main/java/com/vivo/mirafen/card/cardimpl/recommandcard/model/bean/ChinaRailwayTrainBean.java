/*
 * Holds a train-trip recommendation card. parseCardInfo copies the card id, departure time,
 * removal time and status code out of a JSON object. getEventStartTime exposes the departure time,
 * and checkNeedRemoveAuto combines the stored removal time with the railway data manager's
 * authorization state.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.bean;

import android.text.TextUtils;

import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.traincard.ChinaRailwayDataManager;

import org.json.JSONObject;

public class ChinaRailwayTrainBean extends RecommandCardInfo {
    public static final String DEPARTURE_TIME = "departureTime";
    public static final String REMOVE_TIME = "removeTime";
    public static final String STATUS_CODE = "statusCode";
    private long departureTime;
    private long removeTime;
    private String statusCode;

    public ChinaRailwayTrainBean(String str, JSONObject jsonObject) {
        super(str, jsonObject);
    }

    @Override
    public boolean checkNeedRemoveAuto() {
        // The card is removed once a nonzero removeTime has passed, or whenever the assistant is
        // not authorized. A removeTime of 0, which optLong returns for a missing key, never
        // expires by time alone.
        return (this.removeTime != 0 && System.currentTimeMillis() >= this.removeTime)
                || !ChinaRailwayDataManager.INSTANCE.isAssistantAuthorized();
    }

    @Override // com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo
    public boolean isFromJoviAssistantModel() {
        return false;
    }

    @Override // com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo
    public int getRecommendCardType() {
        return 1030;
    }

    @Override
    public long getEventStartTime() {
        return this.departureTime;
    }

    @Override
    public void parseCardInfo(JSONObject jsonObject) {
        // A null object leaves every field unchanged. Missing keys give 0 for both times and ""
        // for both strings, so a card without removeTime never times out.
        if (jsonObject != null) {
            recommendCardId = jsonObject.optString("cardId");
            departureTime = jsonObject.optLong(DEPARTURE_TIME);
            removeTime = jsonObject.optLong(REMOVE_TIME);
            statusCode = jsonObject.optString(STATUS_CODE);
        }
    }

    @Override
    public boolean isCardInfoInvalid() {
        return false;
    }

    public long getRemoveTime() {
        return this.removeTime;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public boolean isRefundStatus() {
        // The status is compared as text against "6". TextUtils.equals returns false for a null
        // statusCode instead of throwing.
        return TextUtils.equals(statusCode, String.valueOf(6));
    }

    @Override
    public String toString() {
        return "ChinaRailwayTrainBean{cardId='" + recommendCardId + '\''
                + ", schema='" + getSchema() + '\''
                + ", departureTime='" + departureTime + '\''
                + ", notifyType='" + notifyType + '\''
                + ", statusCode='" + statusCode + '\'' + '}';
    }

    @Override
    public int getTopSort() {
        return 2;
    }
}
