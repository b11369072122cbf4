/*
 * Holds a card package description parsed from JSON and decides once, at parse time, whether it is
 * usable. The JSON constructor fills every field and then runs checkValid, whose result isValid
 * returns; the no-argument constructor leaves valid false. getCardStyle derives a style from the
 * type or the id. toHybridJson re-emits a subset of fields under other keys, plus a card URL that
 * must be set separately.
 */
package com.vivo.mirafen.topics;

import android.text.TextUtils;

import com.vivo.mirafen.basemodules.util.BaseUtils;

import app.log.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class CardFileDownloadInfo {
    private int minPlatformVersion;// 最小平台版本
    private String downloadUrl;
    private int enableFold;// 是否可折叠
    private String iconUrl;
    /**
     * The -1 defaults survive only when there is no JSON. Parsing stores a missing id as 0, while
     * cardType keeps -1 through its explicit fallback.
     */
    private int cardType = -1;
    private int cardId = -1;
    private int versionCode;
    private String cardName;
    private String versionName;
    private String minHeight;
    private String rpkCardPath;
    private String rpkName;
    private String cardUrl;

    private boolean valid;
    private int refreshDuration;
    private int refreshDurationWifi;
    private String serviceId;
    private int serviceVersionCode;

    public CardFileDownloadInfo() {
    }

    public CardFileDownloadInfo(JSONObject json) {
        populateFromJson(json);
    }

    private boolean checkValid() {
        // Name and URL must be non-empty and the URL must start with http, which also admits
        // https; only then is BaseUtils.isCardValid consulted.
        if (!TextUtils.isEmpty(cardName) && !TextUtils.isEmpty(downloadUrl) &&
                downloadUrl.startsWith("http")) {
            return BaseUtils.isCardValid(cardId, cardType, rpkName);
        } else {
            AppLog.error("CardFileDownloadInfo", "invalid cardInfo, will be discard, info: "
                    + toString());
            return false;
        }
    }

    private void populateFromJson(JSONObject json) {
        if (json == null) {
            return;
        }

        cardId = json.optInt("id");
        cardName = json.optString("cardName");
        downloadUrl = json.optString("downloadUrl");
        cardType = json.optInt("cardType", -1);
        rpkName = json.optString("rpkName");
        versionCode = json.optInt("versionCode");
        // When rpkName is absent or empty, apkName is used instead, so either key can name the
        // package.
        if (TextUtils.isEmpty(rpkName)) {
            rpkName = json.optString("apkName");
        }
        versionName = json.optString("versionName");
        rpkCardPath = json.optString("rpkCardPath");
        minPlatformVersion = json.optInt("minPlatformVersion");
        enableFold = json.optInt("enableFold");
        iconUrl = json.optString("iconUrl");
        minHeight = json.optString("minHeight");
        refreshDuration = json.optInt("refreshDuration");
        refreshDurationWifi = json.optInt("refreshDurationWifi");
        serviceId = json.optString("serviceId");
        serviceVersionCode = json.optInt("serviceVersionCode");
        // This runs last so that checkValid sees every field already populated.
        valid = checkValid();
    }

    public int getCardStyle() {
        AppLog.debugLegacy("CardFileDownloadInfo", "mCardStyle: " + cardType + ", mCardTyle: " + cardId);
        int cardStyle;
        // Example: with no cardType, id 30 gives style 2, id 60 gives 0 and a negative id gives
        // -2; any explicit cardType is returned as is.
        if (cardType == -1) {
            // 未指定类型时按卡片id推断
            if (cardId < 0) {
                cardStyle = -2;
            } else if (cardId < 50) {
                cardStyle = 2;
            } else {
                cardStyle = 0;
            }
        } else {
            cardStyle = cardType;
        }
        return cardStyle;
    }

    public String getCardName() {
        return cardName;
    }

    public int getCardId() {
        return cardId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String toHybridJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("rpkName", rpkName);
            json.put("rpkCardPath", rpkCardPath);
            // Output keys differ from input keys: minPlatformVersion is written as
            // minEngineVersion, and the refresh durations as refreshDuraInMobile and
            // refreshDuraInWlan.
            json.put("minEngineVersion", minPlatformVersion);
            // org.json's put removes the key when the value is null, so cardUrl is omitted unless
            // setCardUrl was called first.
            json.put("cardUrl", cardUrl);
            json.put("versionCode", versionCode);
            json.put("enableFold", enableFold);
            json.put("iconUrl", iconUrl);
            json.put("minHeight", minHeight);
            json.put("refreshDuraInMobile", refreshDuration);
            json.put("refreshDuraInWlan", refreshDurationWifi);
        } catch (JSONException e) {
            AppLog.errorWithThrowable("CardFileDownloadInfo", "getHybridPath error", e);
        }

        return json.toString();
    }

    public String getRpkName() {
        return rpkName;
    }

    public String getServiceId() {
        return serviceId;
    }

    public int getServiceVersionCode() {
        return serviceVersionCode;
    }

    public boolean isValid() {
        return valid;
    }

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }
}
