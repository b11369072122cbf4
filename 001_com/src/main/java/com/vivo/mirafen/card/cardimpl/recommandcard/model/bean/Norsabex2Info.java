/*
 * Holds one recommendation card of type 1024 built from card JSON. parseCardInfo fills the card
 * id, index, top flag and action, and the other overrides return fixed values. The expiry time is
 * set separately through setAutoRemoveTime and drives checkNeedRemoveAuto, so a card whose removal
 * time is never set is never reported for automatic removal.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.bean;

import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;

import org.json.JSONObject;

import app.log.AppLog;

public class Norsabex2Info extends RecommandCardInfo {
    private static final String TAG = "Umetrip2Info";
    private String action;
    private int index;
    private boolean isTop;
    private long removeTime;

    @Override
    public int getRecommendCardType() {
        return 1024;
    }

    public Norsabex2Info(String schema, JSONObject data) {
        super(schema, data);
    }

    @Override // com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo
    public boolean checkNeedRemoveAuto() {
        AppLog.debugLegacy(TAG, "checkNeedRemoveAuto: removeTime = " + this.removeTime + ", index = " + this.index);
        long removeTime = this.removeTime;
        // A removal time of zero or less means no expiry. For example, removeTime 1000 becomes due
        // once the wall clock passes 1000 ms after the epoch.
        return removeTime > 0 && System.currentTimeMillis() > removeTime;
    }

    public String getAction() {
        return this.action;
    }

    public int getIndex() {
        return this.index;
    }

    public boolean isTop() {
        return this.isTop;
    }

    @Override // com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo
    public void parseCardInfo(JSONObject cardJson) {
        AppLog.info(TAG, "parseCardInfo: object = $jsonObj");
        // A null object leaves index at 0, isTop false and action null, and keeps the existing
        // card id.
        if (cardJson != null) {
            this.recommendCardId = cardJson.optString("cardId");
            this.index = cardJson.optInt("index", 0);
            this.isTop = cardJson.optBoolean("isTop");
            // optString gives an empty string, not null, when the key is absent, so a parsed card
            // never holds a null action.
            this.action = cardJson.optString("norsabex_action");
        }
    }

    public void setAutoRemoveTime(long removeTime) {
        this.removeTime = removeTime;
    }

    public String toString() {
        return "Norsabex2Info{index=" + this.index + ", isTop=" + this.isTop + ", cardId=" + this.recommendCardId + ", action='" + this.action + "'}";
    }

    @Override
    public long getEventStartTime() {
        return 0L;
    }

    @Override
    public int getTopSort() {
        return 0;
    }

    @Override
    public boolean isCardInfoInvalid() {
        return false;
    }

    @Override
    public boolean isFromJoviAssistantModel() {
        return false;
    }
}
