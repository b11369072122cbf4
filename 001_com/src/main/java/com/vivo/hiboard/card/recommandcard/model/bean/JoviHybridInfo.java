/*
 * Parses a recommendation card pushed as JSON into flat fields. A card block yields the title,
 * icon, refresh intervals and a serialized loading descriptor, and a data block whose first order
 * item supplies a status and a start time. updateCardInfo passes the same JSON to the base class
 * and then to parseCardInfo, so the fields are refreshed in place on each update. The parsed start
 * timestamp drives expiry: once that moment has passed, the card counts as invalid and asks to be
 * removed.
 */
package com.vivo.hiboard.card.recommandcard.model.bean;

import com.vivo.hiboard.card.recommandcard.RecommandCardInfo;
import com.vivo.hiboard.common.log.HiLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JoviHybridInfo extends RecommandCardInfo {
    private static final String TAG = "JoviHybridInfo";
    private String cardTitle;
    private String iconUrl;
    private String hybridPath;
    /**
     * Read with optInt from the data block, so it is 0 when the key is absent.
     */
    private int action;
    private String msgId;
    private String cpString;
    private int ticketStatus;
    /**
     * Start moment of the first order. It is compared with System.currentTimeMillis(), so it is
     * taken as epoch milliseconds. A value of 0 means unknown and keeps the card valid.
     */
    private long startTimeStamp;
    private String startDateTime;
    /**
     * The refresh intervals and the version code are filled as a side effect of getHybridPath, not
     * by parseCardInfo itself. Each one stays 0 when its key is absent.
     */
    private int refreshDuraInMobile;
    private int refreshDuraInWlan;
    private int versionCode;

    public JoviHybridInfo(String cardId, JSONObject content) {
        super(cardId, content);
    }

    @Override
    public void updateCardInfo(JSONObject content) {
        super.updateCardInfo(content);
        parseCardInfo(content);
    }

    @Override
    public void parseCardInfo(JSONObject cardInfoObject) {
        if (cardInfoObject == null) {
            HiLogger.i(TAG, "jovi hybrid object is null, return!");
            return;
        }
        try {
            JSONObject cardData = cardInfoObject.optJSONObject("cardData");
            // getHybridPath must run first because it also sets the refresh intervals and the
            // version code. When cardData is missing it returns null, the next line then throws,
            // and the catch below logs it, so every later field keeps its previous value.
            hybridPath = getHybridPath(cardData);
            cardTitle = cardData.optString("cardName");
            iconUrl = cardData.optString("iconUrl");
            JSONObject dataObject = cardInfoObject.optJSONObject("data");
            action = dataObject.optInt("action");
            msgId = dataObject.optString("msgId");
            // The same "data" key is read twice: once as raw text kept for callers, and once as an
            // object to walk into. When the value is a nested object, optString returns its JSON
            // text.
            cpString = dataObject.optString("data");
            JSONObject cpObject = dataObject.optJSONObject("data");
            JSONArray orderListArray = cpObject.optJSONArray("orderList");
            // Only the first order is read. An empty or absent orderList throws here, so
            // ticketStatus and both start fields keep their old values while action, msgId and
            // cpString have already been updated.
            JSONObject orderItemObject = orderListArray.getJSONObject(0);
            ticketStatus = orderItemObject.optInt("statusCN");
            startTimeStamp = orderItemObject.optLong("startTimeStamp");
            startDateTime = orderItemObject.optString("startDateTime");
        } catch (Exception e) {
            HiLogger.e(TAG, "parseCardInfo error", e);
        }
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getHybridPath() {
        return hybridPath;
    }

    public String getCpString() {
        return cpString;
    }

    public String getMsgId() {
        return msgId;
    }

    public int getTicketStatus() {
        return ticketStatus;
    }

    public int getAction() {
        return action;
    }

    public int getRefreshDuraInMobile() {
        return refreshDuraInMobile;
    }

    public int getRefreshDuraInWlan() {
        return refreshDuraInWlan;
    }

    public int getCardVersionCode() {
        return versionCode;
    }

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    @Override
    public boolean isCardInfoInvalid() {
        long time = System.currentTimeMillis();
        // Example: a startTimeStamp 1000 ms before now gives true; a value of 0, or any time in
        // the future, gives false.
        return time - startTimeStamp > 0 && startTimeStamp != 0;
    }

    @Override
    public boolean checkNeedRemoveAuto() {
        return isCardInfoInvalid();
    }

    /**
     * Builds the descriptor JSON string by copying selected cardData keys, with "" or 0 for any
     * that are absent. A JSONException stops the copying, but the object built so far is still
     * serialized and returned.
     */
    private String getHybridPath(JSONObject cardData) {
        if (cardData == null) {
            HiLogger.i(TAG, "cardData is null!");
            return null;
        }

        JSONObject hybridPathObject = new JSONObject();
        try {
            refreshDuraInMobile = cardData.optInt("refreshDuration");
            refreshDuraInWlan = cardData.optInt("refreshDurationWifi");
            versionCode = cardData.optInt("versionCode");
            hybridPathObject.put("rpkName", cardData.optString("rpkName"));
            hybridPathObject.put("rpkCardPath", cardData.optString("rpkCardPath"));
            hybridPathObject.put("minEngineVersion", cardData.optInt("minEngineVersion"));
            hybridPathObject.put("cardUrl", cardData.optString("cardUrl"));
            hybridPathObject.put("versionCode", cardData.optInt("versionCode"));
            hybridPathObject.put("enableFold", cardData.optInt("enableFold"));
            hybridPathObject.put("iconUrl", cardData.optString("iconUrl"));
            hybridPathObject.put("minHeight", cardData.optString("minHeight"));
            hybridPathObject.put("refreshDuraInMobile", refreshDuraInMobile);
            hybridPathObject.put("refreshDuraInWlan", refreshDuraInWlan);
        } catch (JSONException e) {
            HiLogger.e(TAG, "getHybridPath error", e);
        }
        return hybridPathObject.toString();
    }

    @Override
    public int getCardType() {
        return 1012;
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
    public boolean isFromJoviAssistantModel() {
        return false;
    }
}
