/*
 * Builds small string maps for settings events and passes each to VivoDataReporter.reportEntrance
 * with a fixed event code. Callers reach it through one shared instance that is created on first
 * use.
 */
package com.vivo.mirafen.settings;

import android.text.TextUtils;

import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;

import java.util.HashMap;
import java.util.Map;

public class SettingBigDataReporter {

    private static SettingBigDataReporter instance;

    private SettingBigDataReporter() {

    }

    /**
     * Creates the instance on the first call. The second null check inside the lock keeps two
     * threads that both passed the first check from each building one.
     */
    public static SettingBigDataReporter getInstance() {
        if (instance == null) {
            synchronized (SettingBigDataReporter.class) {
                if (instance == null) {
                    instance = new SettingBigDataReporter();
                }
            }
        }
        return instance;
    }

    public void reportSwitch(String switchname, int status, String origin) {
        Map<String, String> event = new HashMap();
        event.put("switch", switchname);
        // The status int goes out as its decimal text, so 1 becomes "1".
        event.put("status", String.valueOf(status));
        event.put("origin", origin);
        VivoDataReporter.getInstance().reportEntrance(1, 0, "014|001|01|035", event);
    }

    public void reportLogin(String origin, String openId, String sourcePkg, boolean isLogin) {
        Map<String, String> params = new HashMap<>();
        params.put("is_login", isLogin ? "1" : "0");
        // An empty or null origin falls back to VivoDataReporter.typeTwo, so "origin" is always
        // sent. Empty open_id and source_pkg values are left out entirely.
        if (!TextUtils.isEmpty(origin)) {
            params.put("origin", origin);
        } else {
            params.put("origin", VivoDataReporter.typeTwo);
        }
        if (!TextUtils.isEmpty(openId)) {
            params.put("open_id", openId);
        }
        if (!TextUtils.isEmpty(sourcePkg)) {
            params.put("source_pkg", sourcePkg);
        }
        VivoDataReporter.getInstance().reportEntrance(1, 0, "004|001|28|035", params);
    }
}
