/*
 * Holds one recommendation card of type 1017 parsed from card JSON. parseCardInfo reads the
 * timestamp, the raw data string, the card id and the action, and derives the top flag from the
 * action. The private getHybridPath condenses the nested cardData object into a JSON string,
 * stored as hybridPath, and records the two refresh durations as it does so. Setters let callers
 * overwrite each parsed value, and the remaining overrides return fixed values, including no
 * automatic removal.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.bean;

import android.text.TextUtils;

import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.AppLog;

public class UmeInfo extends RecommandCardInfo {
    private static final String TAG = "";
    private String action;
    private int cardPlace;
    private long createTimeStamp;
    private String hybridPath;
    private boolean isTop;
    private String params;
    private int refreshDuraInMobile;
    private int refreshDuraInWlan;
    private long topTimestamp;
    private String updateType;

    @Override
    public boolean checkNeedRemoveAuto() {
        return false;
    }

    /**
     * Copies a fixed set of cardData keys into a fresh object and returns it serialised. Missing
     * keys take the optInt or optString defaults (0 or an empty string), so the output always
     * carries the same keys. As a side effect it overwrites refreshDuraInMobile, refreshDuraInWlan
     * and recommendCardId.
     */
    private String getHybridPath(JSONObject cardData) {
        // Null cardData gives a null hybridPath and leaves the refresh durations and card id as
        // they were.
        if (cardData == null) {
            AppLog.debugLegacy("", "cardData is null!");
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            this.refreshDuraInMobile = cardData.optInt("refreshDuration");
            this.refreshDuraInWlan = cardData.optInt("refreshDurationWifi");
            this.recommendCardId = cardData.optString("");
            jsonObject.put("", cardData.optString(""));
            jsonObject.put("rpkCardPath", cardData.optString("rpkCardPath"));
            jsonObject.put("minEngineVersion", cardData.optInt("minEngineVersion"));
            jsonObject.put("cardUrl", cardData.optString("cardUrl"));
            jsonObject.put("versionCode", cardData.optInt("versionCode"));
            jsonObject.put("enableFold", cardData.optInt("enableFold"));
            jsonObject.put("iconUrl", cardData.optString("iconUrl"));
            jsonObject.put("minHeight", cardData.optString("minHeight"));
            jsonObject.put("refreshDuraInMobile", this.refreshDuraInMobile);
            jsonObject.put("refreshDuraInWlan", this.refreshDuraInWlan);
        } catch (JSONException e) {
            AppLog.errorWithThrowable("", "getHybridPath error", e);
        }
        return jsonObject.toString();
    }

    @Override
    public boolean isFromJoviAssistantModel() {
        return false;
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
    public long getEventStartTime() {
        return 0;
    }

    public UmeInfo() {
    }

    public UmeInfo(String schema, String data) {
        super(schema, data);
    }

    public UmeInfo(String schema, JSONObject data) {
        super(schema, data);
    }

    @Override
    public int getRecommendCardType() {
        return 1017;
    }

    public long getTopTimestamp() {
        return this.topTimestamp;
    }

    public int getRefreshDuraInMobile() {
        return this.refreshDuraInMobile;
    }

    public int getRefreshDuraInWlan() {
        return this.refreshDuraInWlan;
    }

    public String getHybridPath() {
        return this.hybridPath;
    }

    public String getParams() {
        return this.params;
    }

    public long getCreateTimeStamp() {
        return this.createTimeStamp;
    }

    public boolean isTop() {
        return this.isTop;
    }

    public boolean getTop() {
        return this.isTop;
    }

    public String getAction() {
        return this.action;
    }

    public String getUpdateType() {
        return this.updateType;
    }

    public int getCardPlace() {
        return this.cardPlace;
    }

    @Override // com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo
    public void parseCardInfo(JSONObject cardJson) {
        // getLong and getString throw on a missing key, and the catch then ends parsing, so fields
        // after the failing key keep their earlier values. For example, JSON without "timestamp"
        // leaves every field unchanged.
        try {
            this.createTimeStamp = cardJson.getLong("timestamp");
            this.params = cardJson.optString("data");
            // This runs before the cardId read, so when that read succeeds it replaces the id that
            // getHybridPath stored.
            this.hybridPath = getHybridPath(cardJson.optJSONObject("cardData"));
            this.recommendCardId = cardJson.getString("cardId");
            String actionValue = cardJson.getString("action");
            this.action = actionValue;
            // Only the action string "3" marks the card as top. Any other action string gives
            // false.
            this.isTop = TextUtils.equals(actionValue, "3");
            // An absent topTimestamp resets the field to 0 instead of keeping an earlier value.
            if (cardJson.has("topTimestamp")) {
                this.topTimestamp = cardJson.getLong("topTimestamp");
            } else {
                this.topTimestamp = 0L;
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable("", "parseCardInfo error, ", e);
        }
    }

    public void setCreateTimeStamp(long createTimeStamp) {
        this.createTimeStamp = createTimeStamp;
    }

    public void setTop(boolean isTop) {
        this.isTop = isTop;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    public void setCardPlace(int cardPlace) {
        this.cardPlace = cardPlace;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setHybridPath(String hybridPath) {
        this.hybridPath = hybridPath;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setRefreshDuraInMobile(int refreshDuraInMobile) {
        this.refreshDuraInMobile = refreshDuraInMobile;
    }

    public void setRefreshDuraInWlan(int refreshDuraInWlan) {
        this.refreshDuraInWlan = refreshDuraInWlan;
    }

    public void setTopTimestamp(long topTimestamp) {
        this.topTimestamp = topTimestamp;
    }
}
