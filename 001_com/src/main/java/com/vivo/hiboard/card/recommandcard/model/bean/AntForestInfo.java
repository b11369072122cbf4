/*
 * Holds a card whose content is a hybrid card description taken from the nested "cardData" object
 * of its JSON. parseCardInfo reads the type and params and stamps the parse time. It also lets
 * getHybridPath copy selected fields into a fresh JSON string, which stores the refresh durations
 * and card id as side fields. checkNeedRemoveAuto compares the stamp with a one-day limit.
 */
package com.vivo.hiboard.card.recommandcard.model.bean;

import com.vivo.hiboard.card.recommandcard.RecommandCardInfo;
import com.vivo.hiboard.common.log.HiLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class AntForestInfo extends RecommandCardInfo {

    private static final String TAG = "AntForestInfo";

    /**
     * One day in milliseconds: 24*60*60*1000 = 86,400,000.
     */
    private static final long MAX_TIME_GAP = 24 * 60 * 60 * 1000;
    private String bindDeepLinkStr;

    private long createTimeStamp;
    private String hybridPath;
    private String params;

    private int type;

    @Override
    public void parseCardInfo(JSONObject cardData) {
        try {
            type = cardData.optInt("type");
            params = cardData.optString("params");
            hybridPath = getHybridPath(cardData.optJSONObject("cardData"));
            createTimeStamp = System.currentTimeMillis();
        } catch (Exception e) {
            HiLogger.Logger.error(TAG, "parseCardInfo error, ", e);
        }
    }

    public int getType() {
        return type;
    }

    public void setBindDeepLinkStr(String bindDeepLinkStr) {
        this.bindDeepLinkStr = bindDeepLinkStr;
    }

    public String getBindDeepLinkStr() {
        return bindDeepLinkStr;
    }

    public void setHybridPath(String hybridPath) {
        this.hybridPath = hybridPath;
    }

    public String getHybridPath() {
        return hybridPath;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getParams() {
        return params;
    }

    public void setCreateTimeStamp(long createTimeStamp) {
        this.createTimeStamp = createTimeStamp;
    }

    public long getCreateTimeStamp() {
        return createTimeStamp;
    }

    public int getHybridCardId() {
        return hybridCardId;
    }

    public int getRefreshDuraInMobile() {
        return refreshDuraInMobile;
    }

    public int getRefreshDuraInWlan() {
        return refreshDuraInWlan;
    }

    private int refreshDuraInMobile;
    private int refreshDuraInWlan;
    private int hybridCardId;
    /**
     * When cardData is absent this returns null without touching the three side fields. Otherwise
     * it sets those fields first, then builds a new object with the listed keys, filling missing
     * ones with 0 or an empty string. On a JSONException the keys added so far are still
     * serialized and returned.
     */
    private String getHybridPath(JSONObject srcData) {
        if (srcData == null) {
            HiLogger.Logger.warn(TAG, "cardData is null!");
            return null;
        }
        JSONObject hybrid = new JSONObject();
        try {
            // Both durations are copied into the output JSON under the renamed keys
            // refreshDuraInMobile and refreshDuraInWlan.
            refreshDuraInMobile = srcData.optInt("refreshDuration");
            refreshDuraInWlan = srcData.optInt("refreshDurationWifi");
            hybridCardId = srcData.optInt("id");
            hybrid.put("rpkName", srcData.optString("rpkName"));
            hybrid.put("rpkCardPath", srcData.optString("rpkCardPath"));
            hybrid.put("minEngineVersion", srcData.optInt("minEngineVersion"));
            hybrid.put("cardUrl", srcData.optString("cardUrl"));
            hybrid.put("versionCode", srcData.optInt("versionCode"));
            hybrid.put("enableFold", srcData.optInt("enableFold"));
            hybrid.put("iconUrl", srcData.optString("iconUrl"));
            hybrid.put("minHeight", srcData.optString("minHeight"));
            hybrid.put("refreshDuraInMobile", refreshDuraInMobile);
            hybrid.put("refreshDuraInWlan", refreshDuraInWlan);
        } catch (JSONException e) {
            HiLogger.Logger.error(TAG, "getHybridPath error", e);
        }
        return hybrid.toString();
    }

    /**
     * True once the current time passes the parse stamp by more than 86,400,000 ms: a card parsed
     * at T becomes removable at T+86,400,001. If no stamp was ever set it stays 0, so this is true
     * at once.
     */
    @Override
    public boolean checkNeedRemoveAuto() {
        return System.currentTimeMillis() > createTimeStamp + MAX_TIME_GAP;
    }

    @Override
    public int getTopSort() {
        return 0;
    }

    @Override
    public int getCardType() {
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
    public boolean isFromJoviAssistantModel() {
        return false;
    }

    public AntForestInfo() {}

    public AntForestInfo(String key, JSONObject object) {
        super(key, object);
    }

    public AntForestInfo(String name, String data) {
        super(name, data);
    }
}
