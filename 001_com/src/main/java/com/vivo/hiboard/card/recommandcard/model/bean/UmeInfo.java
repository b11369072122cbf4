/*
 * Holds one recommended card whose data arrive as JSON. parseCardInfo reads the top-level fields
 * and passes the nested "cardData" object to the private getHybridPath. That method fills the
 * refresh-duration fields and cardId, and returns a flattened JSON string that is stored in
 * hybridPath. The remaining fields are plain bean state set from outside, and several base-class
 * queries get fixed answers.
 */
package com.vivo.hiboard.card.recommandcard.model.bean;

import android.text.TextUtils;

import com.vivo.hiboard.card.recommandcard.RecommandCardInfo;
import com.vivo.hiboard.util.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存放Ume卡片信息bean
 *
 */
public class UmeInfo extends RecommandCardInfo {
    private static final String TAG = "UmeInfo";
    private String action;
    private String hybridPath;
    private String params;
    /**
     * Derived from action in parseCardInfo; setAction does not update it, so code that changes
     * action by hand must call setTop as well.
     */
    private boolean isTop;
    private int refreshDuraInMobile;
    private int refreshDuraInWlan;
    private long createTimeStamp; //创建时间
    private int cardPlace;
    private String updateType;
    /**
     * Zero when the input JSON has no "topTimestamp" key.
     */
    private long topTimestamp; // 置顶时间戳

    public UmeInfo() {
    }

    public UmeInfo(String pkg, String conf) {
        super(pkg, conf);
    }

    public UmeInfo(String pkg, JSONObject jsonObject) {
        super(pkg, jsonObject);
    }

    @Override
    public int getCardType() {
        return 1017;
    }

    public String getHybridPath() {
        return hybridPath;
    }

    public void setHybridPath(String hybridPath) {
        this.hybridPath = hybridPath;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public int getRefreshDuraInMobile() {
        return refreshDuraInMobile;
    }

    public void setRefreshDuraInMobile(int refreshDuraInMobile) {
        this.refreshDuraInMobile = refreshDuraInMobile;
    }

    public int getRefreshDuraInWlan() {
        return refreshDuraInWlan;
    }

    public void setRefreshDuraInWlan(int refreshDuraInWlan) {
        this.refreshDuraInWlan = refreshDuraInWlan;
    }

    public long getCreateTimeStamp() {
        return createTimeStamp;
    }

    public void setCreateTimeStamp(long createTimeStamp) {
        this.createTimeStamp = createTimeStamp;
    }


    public int getCardPlace() {
        return cardPlace;
    }

    public void setCardPlace(int cardPlace) {
        this.cardPlace = cardPlace;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean mIsTop) {
        this.isTop = mIsTop;
    }

    @Override
    public void parseCardInfo(JSONObject jsonObject) {
        try {
            // getLong and getString throw on a missing key, which jumps to the catch below and
            // leaves every later field with its old value; "timestamp" is read first, so without
            // it nothing is parsed at all.
            createTimeStamp = jsonObject.getLong("timestamp");
            params = jsonObject.optString("data");
            // Runs before cardId is read, so a top-level "cardId" overwrites the id taken from
            // cardData; if "cardId" is missing, the exception leaves the cardData id in place.
            hybridPath = getHybridPath(jsonObject.optJSONObject("cardData"));
            cardId = jsonObject.getString("cardId");
            action = jsonObject.getString("action");
            // Only the exact string "3" marks the card as top; a null or any other action gives
            // false.
            isTop = TextUtils.equals(action, "3");
            if (jsonObject.has("topTimestamp")) {
                topTimestamp = jsonObject.getLong("topTimestamp");
            } else {
                topTimestamp = 0;
            }
        } catch (Exception e) {
            Logger.error(TAG, "parseCardInfo error, ", e);
        }
    }

    //包装hybridPath信息
    private String getHybridPath(JSONObject hybridObject) {
        // With no cardData, hybridPath becomes null and the refresh durations and cardId keep
        // whatever values they had before.
        if (hybridObject == null) {
            Logger.warn(TAG, "cardData is null!");
            return null;
        }
        JSONObject packageObject = new JSONObject();
        try {
            // Side effect on this object: these two fields and cardId are set here rather than in
            // parseCardInfo.
            refreshDuraInMobile = hybridObject.optInt("refreshDuration");
            refreshDuraInWlan = hybridObject.optInt("refreshDurationWifi");
            cardId = hybridObject.optString("id");
            // Missing keys fall back to optString's empty string or optInt's 0, so the output
            // carries all ten keys whatever the input holds.
            packageObject.put("rpkName",
                    hybridObject.optString("rpkName"));
            packageObject.put("rpkCardPath",
                    hybridObject.optString("rpkCardPath"));
            packageObject.put("minEngineVersion",
                    hybridObject.optInt("minEngineVersion"));
            packageObject.put("cardUrl",
                    hybridObject.optString("cardUrl"));
            packageObject.put("versionCode",
                    hybridObject.optInt("versionCode"));
            packageObject.put("enableFold",
                    hybridObject.optInt("enableFold"));
            packageObject.put("iconUrl",
                    hybridObject.optString("iconUrl"));
            packageObject.put("minHeight",
                    hybridObject.optString("minHeight"));
            packageObject.put("refreshDuraInMobile",
                    refreshDuraInMobile);
            packageObject.put("refreshDuraInWlan",
                    refreshDuraInWlan);
        } catch (JSONException e) {
            // On failure the returned string still holds the keys that were put before the error.
            Logger.error(TAG, "getHybridPath error", e);
        }
        return packageObject.toString();
    }

    @Override
    public boolean isFromJoviAssistantModel() {
        return false;
    }

    /**
     * Fixed answers: this card is never reported invalid or due for automatic removal, and its
     * event start time is 0.
     */
    @Override
    public boolean isCardInfoInvalid() {
        return false;
    }

    @Override
    public long getEventStartTime() {
        return 0;
    }

    @Override
    public boolean checkNeedRemoveAuto() {
        return false;
    }

    public String getUpdateType() {
        return updateType;
    }

    public void setUpdateType(String mUpdateType) {
        this.updateType = mUpdateType;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Always 0, whatever isTop or topTimestamp hold.
     */
    @Override
    public int getTopSort() {
        return 0;
    }

    public long getTopTimestamp() {
        return topTimestamp;
    }

    public void setTopTimestamp(long topTimestamp) {
        this.topTimestamp = topTimestamp;
    }
}
