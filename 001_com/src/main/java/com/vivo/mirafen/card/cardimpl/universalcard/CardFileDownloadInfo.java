/*
 * Holds card metadata parsed from one JSON object and judges once, at parse time, whether the card
 * can be downloaded. Only the id, download URL and validity flag are exposed; the other parsed
 * fields stay internal. The no-argument constructor parses nothing, so that instance keeps id -1
 * and stays invalid.
 */
package com.vivo.mirafen.card.cardimpl.universalcard;

import android.text.TextUtils;

import app.log.AppLog;

import com.vivo.mirafen.basemodules.util.BaseUtils;

import org.json.JSONObject;

public class CardFileDownloadInfo {
    /**
     * -1 survives only when no JSON is parsed; optInt puts 0 here for a missing key.
     */
    private int id = -1;
    private String cardName;
    private String downloadUrl;
    private int cardType = -1;
    private String rpkName;
    private int versionCode;
    private String versionName;
    private String rpkCardPath;
    private int minPlatformVersion;
    private int enableFold;
    private String iconUrl;
    private String minHeight;
    private int refreshDuration;
    private int refreshDurationWifi;
    private String serviceId;
    private int serviceVersionCode;
    /**
     * Written once, at the end of parseJson; false for the no-argument constructor or a null
     * object.
     */
    private boolean valid;

    public CardFileDownloadInfo() {

    }
    private boolean checkValid() {
        // The prefix check accepts both "http" and "https" URLs; after it passes, BaseUtils
        // decides from id, type and package name.
        if(TextUtils.isEmpty(cardName) || TextUtils.isEmpty(downloadUrl) || !downloadUrl.startsWith("http")) {
            AppLog.error("CardFileDownloadInfo", "invalid cardInfo, will be discard, info: " + this.toString());
            return false;
        }
        return BaseUtils.isCardValid(id, cardType, rpkName);
    }

    private void parseJson(JSONObject mCardObject) {
        if (mCardObject == null) {
            return;
        }
        id = mCardObject.optInt("id");
        cardName = mCardObject.optString("cardName");
        downloadUrl = mCardObject.optString("downloadUrl");
        cardType = mCardObject.optInt("cardType", -1);
        rpkName = mCardObject.optString("rpkName");
        versionCode = mCardObject.optInt("versionCode");
        // optString gives an empty string for a missing key, so "apkName" is tried when "rpkName"
        // is absent or empty.
        if (TextUtils.isEmpty(rpkName)) {
            rpkName = mCardObject.optString("apkName");
        }
        versionName = mCardObject.optString("versionName");
        rpkCardPath = mCardObject.optString("rpkCardPath");
        minPlatformVersion = mCardObject.optInt("minPlatformVersion");
        enableFold = mCardObject.optInt("enableFold");
        iconUrl = mCardObject.optString("iconUrl");
        minHeight = mCardObject.optString("minHeight");
        refreshDuration = mCardObject.optInt("refreshDuration");
        refreshDurationWifi = mCardObject.optInt("refreshDurationWifi");
        serviceId = mCardObject.optString("serviceId");
        serviceVersionCode = mCardObject.optInt("serviceVersionCode");

        // Computed last, so every field it checks is already filled.
        valid = checkValid();
    }

    public CardFileDownloadInfo(JSONObject cardObject) {
        parseJson(cardObject);
    }

    public int getId() {
        return id;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isValid() {
        return valid;
    }
}
