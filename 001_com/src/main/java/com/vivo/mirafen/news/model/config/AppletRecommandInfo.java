/*
 * Parses one recommended card entry from a JSON object in its constructor and exposes it through
 * getters. getHybridPath repackages the rpk-related fields into a new JSON string under its own
 * key names, so data flows from server JSON into fields and back out as differently keyed JSON
 * text. Setters let callers change some fields after parsing, and no state is shared between
 * instances.
 */
package com.vivo.mirafen.news.model.config;

import android.text.TextUtils;

import app.log.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class AppletRecommandInfo {
    private static final String TAG = "AppletRecommandInfo";

    private int mCardType;
    private String mCardName;
    private int mVersionCode;
    private String mVersionName;
    private String mDownloadUrl;
    private String mDownloadRealUrl;
    private int mIsPrivacy = 0;
    private String mRpkPkgName;
    private int mCardStyle;
    private String mCardIconUrl;
    private int enableFolded;
    private String mRpkCardPath;
    private String mCardMinHeight;
    private int mRpkMinEngineVersion;

    public String getCardName() {
        return mCardName;
    }

    public int getCardType() {
        return mCardType;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    /**
     * Builds a fresh JSONObject on every call from the current field values and renames keys on
     * the way: the value parsed from minPlatformVersion is written as minEngineVersion and the one
     * from downloadUrl as cardUrl. A string field set to null through a setter is left out, since
     * put with a null value removes the key.
     */
    public String getHybridPath() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rpkName",mRpkPkgName);
            jsonObject.put("rpkCardPath",mRpkCardPath);
            jsonObject.put("minEngineVersion",mRpkMinEngineVersion);
            jsonObject.put("cardUrl", mDownloadUrl);
            jsonObject.put("versionCode", mVersionCode);
            jsonObject.put("enableFold", enableFolded);
            jsonObject.put("iconUrl",mCardIconUrl);
            jsonObject.put("minHeight",mCardMinHeight);
        }catch (JSONException e){
            AppLog.e(TAG, "getHybridPath error", e);
        }
        return jsonObject.toString();
    }

    public int getIsPrivacy() {
        return mIsPrivacy;
    }

    public String getRpkPkgName() {
        return mRpkPkgName;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public int getmCardStyle() {
        return mCardStyle;
    }

    public void setCardName(String mCardName) {
        this.mCardName = mCardName;
    }

    public void setCardType(int mCardType) {
        this.mCardType = mCardType;
    }

    public void setDownloadUrl(String mDownloadUrl) {
        this.mDownloadUrl = mDownloadUrl;
    }

    public void setDownloadUrlReal(String mDownloadUrl) {
        this.mDownloadUrl = mDownloadUrl;
    }

    public void setIsPrivacy(int mIsPrivacy) {
        this.mIsPrivacy = mIsPrivacy;
    }

    public void setRpkPkgName(String rpkPkgName) {
        this.mRpkPkgName = rpkPkgName;
    }

    public void setVersionCode(int mVersionCode) {
        this.mVersionCode = mVersionCode;
    }

    public void setVersionName(String mVersionName) {
        this.mVersionName = mVersionName;
    }

    public void setmCardStyle(int mCardStyle) {
        this.mCardStyle = mCardStyle;
    }

    /**
     * Every read uses an opt method, so a missing key gives 0 for ints and an empty string for
     * strings instead of throwing.
     */
    public AppletRecommandInfo(JSONObject jsonObject) {
        // The card type comes from the id key, while mCardStyle below comes from the cardType key.
        mCardType = jsonObject.optInt("id");
        mCardName = jsonObject.optString("cardName");
        mVersionCode = jsonObject.optInt("versionCode");
        mVersionName = jsonObject.optString("versionName");
        mDownloadUrl = jsonObject.optString("downloadUrl");
        mRpkPkgName = jsonObject.optString("rpkName");
        // Falls back to apkName when rpkName is absent or empty; for example rpkName "" and
        // apkName "a.b" give "a.b", and if both are missing the result stays empty.
        if (TextUtils.isEmpty(mRpkPkgName)) {
            mRpkPkgName = jsonObject.optString("apkName");
        }
        mCardStyle = jsonObject.optInt("cardType");
        mCardIconUrl = jsonObject.optString("iconUrl");
        enableFolded = jsonObject.optInt("enableFold");
        mRpkCardPath = jsonObject.optString("rpkCardPath");
        mCardMinHeight = jsonObject.optString("minHeight");
        mRpkMinEngineVersion = jsonObject.optInt("minPlatformVersion");
        mIsPrivacy = jsonObject.optInt("isPrivacy");
    }
    @Override
    public String toString() {
        return "AppletRecommandInfo{" +
                "mCardType=" + mCardType +
                ", mCardName='" + mCardName + '\'' +
                ", mVersionCode=" + mVersionCode +
                ", mVersionName='" + mVersionName + '\'' +
                ", mDownloadUrl='" + mDownloadUrl + '\'' +
                ", mIsPrivacy= " + mIsPrivacy +
                '}';
    }
}
