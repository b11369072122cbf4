/*
 * Card data for screen-usage statistics: usage durations, a pickup count, first pickup and last
 * put-down times, a title string for each, and a flag for whether usage access is granted. The
 * String constructor fills these from JSON text. Callers may also read and write the public fields
 * directly, because only some fields have getters or setters. The parser does not touch the
 * inherited BaseHbCardInfo fields.
 */
package com.vivo.mirafen.model.config;

import com.vivo.mirafen.util.LogUtils;

import org.json.JSONObject;

public class DigitalWellbeingInfo extends BaseHbCardInfo {
    public long averageUsageTime;
    public String averageUsageTimeTitle;
    /**
     * Set by the parser and read only as a public field, because it has no getter.
     */
    public String date;
    public long firstPickupTime;
    public String firstPickupTimeTitle;
    /**
     * Defaults to true here and in the parser, so both a missing key and a failed parse read as
     * granted.
     */
    public boolean isGrantedUsagePremission = true;
    public long lastPutdownTime;
    public String lastPutdownTimeTitle;
    public long longestUsageTime;
    public String longestUsageTimeTitle;
    /**
     * Like date, this has no getter and is reached only as a public field.
     */
    public String mCardTitle;
    public int pickupCount;
    public String pickupCountTitle;
    public String pickupCountUnit;
    public long screenUsageTime;
    public String screenUsageTimeTitle;
    public String yesterday;

    public DigitalWellbeingInfo() {
    }

    /**
     * Each key is optional: a missing long or int becomes 0, and a missing string becomes an empty
     * string. If the text is not valid JSON, the JSONObject constructor throws before any field is
     * set. The error is logged and the object keeps its defaults: nulls, zeros and a true
     * permission flag.
     */
    public DigitalWellbeingInfo(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            this.date = jsonObject.optString("date");
            this.screenUsageTime = jsonObject.optLong("screenUsageTime");
            this.pickupCount = jsonObject.optInt("pickupCount");
            this.averageUsageTime = jsonObject.optLong("averageUsageTime");
            this.longestUsageTime = jsonObject.optLong("longestUsageTime");
            this.firstPickupTime = jsonObject.optLong("firstPickupTime");
            this.lastPutdownTime = jsonObject.optLong("lastPutdownTime");
            this.yesterday = jsonObject.optString("yesterday");
            this.screenUsageTimeTitle = jsonObject.optString("screenUsageTimeTitle");
            this.pickupCountTitle = jsonObject.optString("pickupCountTitle");
            this.pickupCountUnit = jsonObject.optString("pickupCountUnit");
            this.averageUsageTimeTitle = jsonObject.optString("averageUsageTimeTitle");
            this.longestUsageTimeTitle = jsonObject.optString("longestUsageTimeTitle");
            this.firstPickupTimeTitle = jsonObject.optString("firstPickupTimeTitle");
            this.lastPutdownTimeTitle = jsonObject.optString("lastPutdownTimeTitle");
            this.mCardTitle = jsonObject.optString("mCardTitle");
            // The explicit true default matters, because optBoolean without it would turn an
            // absent key into false.
            this.isGrantedUsagePremission = jsonObject.optBoolean("isGrantedUsagePremission", true);
        } catch (Exception e) {
            LogUtils.d("CardData", "parse CardData error", e);
        }
    }

    public long getAverageUsageTime() {
        return this.averageUsageTime;
    }

    public String getAverageUsageTimeTitle() {
        return this.averageUsageTimeTitle;
    }

    public long getFirstPickupTime() {
        return this.firstPickupTime;
    }

    public String getFirstPickupTimeTitle() {
        return this.firstPickupTimeTitle;
    }

    public long getLastPutdownTime() {
        return this.lastPutdownTime;
    }

    public String getLastPutdownTimeTitle() {
        return this.lastPutdownTimeTitle;
    }

    public long getLongestUsageTime() {
        return this.longestUsageTime;
    }

    public String getLongestUsageTimeTitle() {
        return this.longestUsageTimeTitle;
    }

    public int getPickupCount() {
        return this.pickupCount;
    }

    public String getPickupCountTitle() {
        return this.pickupCountTitle;
    }

    public String getPickupCountUnit() {
        return this.pickupCountUnit;
    }

    public long getScreenUsageTime() {
        return this.screenUsageTime;
    }

    public String getScreenUsageTimeTitle() {
        return this.screenUsageTimeTitle;
    }

    public String getYesterday() {
        return this.yesterday;
    }

    /**
     * Setters exist only for the numeric values. Titles, date and the permission flag change only
     * through the public fields.
     */
    public void setAverageUsageTime(long averageUsageTime) {
        this.averageUsageTime = averageUsageTime;
    }

    public void setFirstPickupTime(long firstPickupTime) {
        this.firstPickupTime = firstPickupTime;
    }

    public void setLastPutdownTime(long lastPutdownTime) {
        this.lastPutdownTime = lastPutdownTime;
    }

    public void setLongestUsageTime(long longestUsageTime) {
        this.longestUsageTime = longestUsageTime;
    }

    public void setPickupCount(int pickupCount) {
        this.pickupCount = pickupCount;
    }

    public void setScreenUsageTime(long screenUsageTime) {
        this.screenUsageTime = screenUsageTime;
    }
}
