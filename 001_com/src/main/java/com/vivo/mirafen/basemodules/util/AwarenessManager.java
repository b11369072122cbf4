/*
 * Keeps one shared manager around the awareness frame and answers city-name queries from an
 * in-memory cache, sending a synchronous JSON request only when the cache is empty or stale. A
 * reply that has a params object updates the cached name and its timestamp together. Any other
 * reply, or any exception, returns an empty string and leaves the cache as it was.
 */
package com.vivo.mirafen.basemodules.util;

import android.text.TextUtils;

import com.vivo.aisdk.AISdkManager;
import com.vivo.aisdk.awareness.AwarenessFrame;
import com.vivo.aisdk.awareness.api.ResponseResult;

import app.log.AppLog;

import org.json.JSONObject;

public class AwarenessManager {
    private static AwarenessManager instance;
    private AwarenessFrame awarenessFrame;
    /**
     * Empty counts as a miss in getCityName whatever its age, so an empty spaceData reply is
     * requested again on the next call.
     */
    private String cachedCityName = "";
    private long cacheDurationMillis = 3600000; // 1小时
    private long lastUpdateMillis = 0;

    private AwarenessManager() {
        awarenessFrame = (AwarenessFrame) AISdkManager.useAwareness();
    }


    public static AwarenessManager getInstance() {
        if (instance == null) {
            synchronized (AwarenessManager.class) {
                if (instance == null) {
                    instance = new AwarenessManager();
                }
            }
        }
        return instance;
    }


    public String getCityName() {
        long currentTime = System.currentTimeMillis();
        // With the last update at 1,000 ms, a call at 3,601,000 still gets the cached name because
        // the test is inclusive; one millisecond later a new request is sent.
        if (!TextUtils.isEmpty(cachedCityName) && 
            currentTime - lastUpdateMillis <= cacheDurationMillis) {
            return cachedCityName;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("abilityId", "0010-1_4_2");
            ResponseResult response = awarenessFrame.syncRequest(jsonObject.toString());
            if (response != null) {
                String responseData = response.getData();
                JSONObject paramsObject = new JSONObject(responseData).optJSONObject("params");
                if (paramsObject != null) {
                    cachedCityName = paramsObject.optString("spaceData");
                    lastUpdateMillis = currentTime;
                    return cachedCityName;
                }
            }
        } catch (Exception e) {
            AppLog.error("AwarenessManager", "getCityName e = " + e.getMessage());
        }
        return "";
    }
}
