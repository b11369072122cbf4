/*
 * Holds a recommendation card whose content is described as a hybrid card. parseCardInfo reads
 * type and params, condenses the "cardData" object into a JSON string kept as hybridPath, and
 * stamps the parse time. While building that string, getHybridPath also stores the refresh
 * durations and card id it reads. checkNeedRemoveAuto then reports the card as expired once more
 * than one day has passed since the stamp.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.bean;

import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;

import app.log.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 蚂蚁森林卡
 */
public class AntForestInfo extends RecommandCardInfo {
    private static final String TAG = "AntForestInfo";
    //缓存最大时长
    private static final long MAX_TIME_GAP = 24 * 60 * 60 * 1000L;
    //数据类型
    private int type;
    //携带参数
    private String params;
    //数据卡片path
    private String hybridPath;
    //创建时间戳，用于自动移除判断
    private long createTimeStamp;
    //认证链接
    private String bindDeepLinkStr;
    //移动网络下刷新时长
    private int refreshDuraInMobile;
    //WLAN下刷新时长
    private int refreshDuraInWlan;
    //卡片ID
    private int hybridCardId;

    /**
     * Leaves every field at its default. createTimeStamp is 0, so checkNeedRemoveAuto returns true
     * at once unless parseCardInfo or setCreateTimeStamp sets it.
     */
    public AntForestInfo() {
    }

    public AntForestInfo(String cardId, JSONObject cardJson) {
        super(cardId, cardJson);
    }

    public AntForestInfo(String cardId, String cardJson) {
        super(cardId, cardJson);
    }

    @Override
    public void parseCardInfo(JSONObject cardInfo) {
        try {
            type = cardInfo.optInt("type");
            params = cardInfo.optString("params");
            // optJSONObject gives null when cardData is missing or not an object. hybridPath then
            // becomes null, and the refresh durations and hybridCardId keep their earlier values.
            org.json.JSONObject cardDataObj = cardInfo.optJSONObject("cardData");
            hybridPath = getHybridPath(cardDataObj);
            // Taken on every parse, so parsing again restarts the one-day removal window.
            createTimeStamp = System.currentTimeMillis();
        } catch (Exception e) {
            AppLog.e(TAG, "parseCardInfo error, ", e);
        }
    }

    @Override
    public int getRecommendCardType() {
        return 1019;
    }

    @Override
    public long getEventStartTime() {
        return 0;
    }

    @Override
    public boolean isCardInfoInvalid() {
        return false;
    }

    @Override
    public int getTopSort() {
        return 0;
    }

    /**
     * 自动移除检查
     */
    @Override
    public boolean checkNeedRemoveAuto() {
        long curTime = System.currentTimeMillis();
        // The comparison is strictly greater: a card created at T is kept at T + 86,400,000 and
        // removed from T + 86,400,001 on.
        if (curTime > createTimeStamp + MAX_TIME_GAP) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isFromJoviAssistantModel() {
        return false;
    }

    public int getType() {
        return type;
    }

    public String getParams() {
        return params;
    }

    public String getHybridPath() {
        return hybridPath;
    }

    public long getCreateTimeStamp() {
        return createTimeStamp;
    }

    public void setCreateTimeStamp(long createTimeStamp) {
        this.createTimeStamp = createTimeStamp;
    }

    public String getBindDeepLinkStr() {
        return bindDeepLinkStr;
    }

    public void setBindDeepLinkStr(String bindDeepLinkStr) {
        this.bindDeepLinkStr = bindDeepLinkStr;
    }

    public int getRefreshDuraInMobile() {
        return refreshDuraInMobile;
    }

    public int getRefreshDuraInWlan() {
        return refreshDuraInWlan;
    }

    public int getHybridCardId() {
        return hybridCardId;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setHybridPath(String hybridPath) {
        this.hybridPath = hybridPath;
    }

    /**
     * Missing keys are copied as "" or 0 rather than skipped, so the result normally holds all ten
     * keys. On a JSONException, the keys added so far are still serialized.
     */
    private String getHybridPath(org.json.JSONObject cardDataObj) {
        if (cardDataObj == null) {
            AppLog.d(TAG, "cardData is null!");
            return null;
        }
        org.json.JSONObject hybridObj = new org.json.JSONObject();

        try {
            // These three fields are set as a side effect of building the string, before any put
            // can fail.
            refreshDuraInMobile = cardDataObj.optInt("refreshDuration");
            refreshDuraInWlan = cardDataObj.optInt("refreshDurationWifi");
            hybridCardId = cardDataObj.optInt("id");

            hybridObj.put("rpkName", cardDataObj.optString("rpkName"));
            hybridObj.put("rpkCardPath", cardDataObj.optString("rpkCardPath"));
            hybridObj.put("minEngineVersion", cardDataObj.optInt("minEngineVersion"));
            hybridObj.put("cardUrl", cardDataObj.optString("cardUrl"));
            hybridObj.put("versionCode", cardDataObj.optInt("versionCode"));
            hybridObj.put("enableFold", cardDataObj.optInt("enableFold"));
            hybridObj.put("iconUrl", cardDataObj.optString("iconUrl"));
            // minHeight is copied as a string, unlike the numeric keys around it.
            hybridObj.put("minHeight", cardDataObj.optString("minHeight"));
            // The durations are stored under new key names, refreshDuraInMobile and
            // refreshDuraInWlan, not under the source keys refreshDuration and
            // refreshDurationWifi.
            hybridObj.put("refreshDuraInMobile", refreshDuraInMobile);
            hybridObj.put("refreshDuraInWlan", refreshDuraInWlan);
        } catch (JSONException e) {
            AppLog.e(TAG, "getHybridPath error", e);
        }
        return hybridObj.toString();
    }
}
