/*
 * Holds one card action: a type parsed from a string, an action value, and report key/value pairs
 * read from a JSON array.
 */
package com.vivo.mirafen.operation.engine.bean;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

// 卡片内action链路信息类
public class OperationActionInfo {

    public enum TYPE {
        INVALID, // 无效点击链路
        CLICK_JUMP // 点击跳转
    }

    private TYPE type;
    private String actionValue; // 链路参数
    private HashMap<String, String> reportParams = new HashMap<>(); // 上报参数


    /**
     * Leaves type null, unlike the two-argument constructor, which always sets a type.
     */
    public OperationActionInfo() {
    }

    public OperationActionInfo(String type, String actionValue) {
        try {
            // The name is upper-cased with Locale.ROOT and then trimmed, so " click_jump" becomes
            // "CLICK_JUMP". A null or unknown name throws and falls back to INVALID.
            this.type = TYPE.valueOf(type.toUpperCase(Locale.ROOT).trim());
        } catch (Exception e) {
            this.type = TYPE.INVALID;
        }
        this.actionValue = actionValue;
    }

    public HashMap<String, String> getReportParams() {
        return reportParams;
    }

    public TYPE getType() {
        return type;
    }

    public String getActionValue() {
        return actionValue;
    }

    /**
     * Each entry must be an object with non-empty "reportKey" and "reportValue"; other entries are
     * skipped. A repeated key overwrites the earlier value, and pairs add up across calls.
     */
    public void parseReportParams(JSONArray json) {
        if (json == null) {
            return;
        }

        for (int i = 0; i < json.length(); i++) {
            JSONObject pair = json.optJSONObject(i);
            if (pair == null) {
                continue;
            }

            String key = pair.optString("reportKey");
            String value = pair.optString("reportValue");

            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                reportParams.put(key, value);
            }
        }
    }

    public void setActionValue(String actionValue) {
        this.actionValue = actionValue;
    }
}
