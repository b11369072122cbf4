/*
 * Holds a recommended card parsed from JSON. parseCardInfo reads type and params from the top
 * level and passes the nested "cardData" object to the private getHybridPath. That method records
 * the refresh durations and a numeric id, and returns a flattened JSON string kept in hybridPath.
 * The creation time is the local clock at parse time, and base-class queries get fixed answers.
 */
package com.vivo.hiboard.card.recommandcard.model.bean;

import com.vivo.hiboard.card.recommandcard.RecommandCardInfo;
import com.vivo.hiboard.util.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存放WuFu卡片信息bean
 */
public class WuFuInfo extends RecommandCardInfo {
    private static final String TAG = "WuFuInfo";

    private String bindDeepLinkStr;
    private String hybridPath;
    private String params;
    /**
     * Read with optInt, so it is 0 when the key is absent or cannot be read as a number.
     */
    private int type;
    private long createTimeStamp; //创建时间
    /**
     * Filled from cardData's "id" and kept apart from cardId; stays 0 when "id" is absent or not a
     * number.
     */
    private int hybridCardId;
    private int refreshDuraInMobile;
    private int refreshDuraInWlan;

    public WuFuInfo() {
    }

    public WuFuInfo(String pkg, String conf) {
        super(pkg, conf);
    }

    public WuFuInfo(String pkg, JSONObject jsonObject) {
        super(pkg, jsonObject);
    }

    public int getType() {
        return type;
    }

    public void setBindDeepLinkStr(String mBindDeepLinkStr) {
        this.bindDeepLinkStr = mBindDeepLinkStr;
    }

    public String getBindDeepLinkStr() {
        return bindDeepLinkStr;
    }

    @Override
    public int getCardType() {
        return 1018;
    }

    public void setHybridPath(String mHybridPath) {
        this.hybridPath = mHybridPath;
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

    @Override
    public void parseCardInfo(JSONObject jsonObject) {
        try {
            // Every read uses the opt methods, so with a non-null object missing keys give
            // defaults instead of exceptions and all four fields are set on each call.
            type = jsonObject.optInt("type");
            params = jsonObject.optString("params");
            hybridPath = getHybridPath(jsonObject.optJSONObject("cardData"));
            // Stamped when parsing happens rather than taken from the payload, so parsing the same
            // JSON again gives a newer time.
            createTimeStamp = System.currentTimeMillis();
        } catch (Exception e) {
            Logger.error(TAG, "parseCardInfo error, ", e);
        }
    }

    private String getHybridPath(JSONObject hybridObject) {
        if (hybridObject == null) {
            // Returning here leaves the refresh durations and hybridCardId with their earlier
            // values.
            Logger.warn(TAG, "cardData is null!");
            return null;
        }
        JSONObject packageObject = new JSONObject();
        try {
            refreshDuraInMobile = hybridObject.optInt("refreshDuration");
            refreshDuraInWlan = hybridObject.optInt("refreshDurationWifi");
            hybridCardId = hybridObject.optInt("id");
            // Absent keys become "" or 0 in the output, so the set of keys written does not depend
            // on the input.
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
            Logger.error(TAG, "getHybridPath error", e);
        }
        return packageObject.toString();
    }

    @Override
    public boolean isFromJoviAssistantModel() {
        return false;
    }

    /**
     * Fixed answers: never invalid or removed automatically, with an event start time of 0 and a
     * top sort of 0.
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
    public int getTopSort() {
        return 0;
    }

    @Override
    public boolean checkNeedRemoveAuto() {
        return false;
    }
}
