/*
 * Keeps the ad config as a JSON string in two layers, an in-memory map and an MMKV store per data
 * key, and refreshes them from the server. fetchAdConfig fills both layers for the current data
 * key. getAdConfig reads memory first and falls back to MMKV. initAdGrayConfig passes that string
 * to the gray-config manager, so it only sees what an earlier fetch stored.
 */
package com.quadedor.vv.ad.config;

import android.app.Activity;
import android.text.TextUtils;

import com.quadedor.vv.ad.model.AdsConfigOutput;
import app.ad.config.AdConfigManager;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.tencent.mmkv.MMKV;

import utils.ListUtils;
import com.quadedor.news.base.utils.ThreadUtils2;

import server.UrlProvider;

import java.util.HashMap;
import java.util.Map;

import log.Logger;

public class AdsConfigFetcher {
    /**
     * Built once when the class is initialized, so the base URL is read at that moment and later
     * changes to it are not picked up.
     */
    private static final UrlConfig configRequest = new UrlConfig(UrlProvider.getBaseUrl() + "/api/common/ad/ext/config").usePost().setSign().build();
    private static final String ADS_CONFIG_KEY = "ads_config_data";
    /**
     * Memory layer keyed by data key, holding the same JSON text that is written to MMKV.
     */
    private static final Map<String, String> configCache = new HashMap<>();

    public static String getAdConfig(Activity activity) {
        final String dataKey = ConfigReader.getDataKey(activity);
        String configValue = null;
        final Map<String, String> config = AdsConfigFetcher.configCache;
        if (!ListUtils.isEmpty(config) && config.containsKey(dataKey)) {
            configValue = config.get(dataKey);
        }
        // A miss or an empty cached string falls through to MMKV. A non-empty MMKV hit is copied
        // back into memory, so later calls skip the disk read. If both layers are empty, the
        // result is null or empty.
        if (TextUtils.isEmpty(configValue)) {
            final MMKV mmkv = MMKV.mmkvWithID(dataKey + "_AD_CONFIG", MMKV.MULTI_PROCESS_MODE);
            configValue = mmkv.decodeString(ADS_CONFIG_KEY);
            if (!TextUtils.isEmpty(configValue)) {
                config.put(dataKey, configValue);
            }
        }
        return configValue;
    }

    public static void fetchAdConfig() {

        EasyNet.startRequest(configRequest, null, new INetCallback<AdsConfigOutput>() {
            @Override
            public void onSuccess(NetResponse<AdsConfigOutput> response) {
                if (response != null && response.getData() != null) {
                    final String value = JsonUtils.encode(response.getData());
                    NetworkUtils.setCheckEnabled(AdConfigManager.getInstance().isCheckEnabled());
                    // Memory is updated on this thread before the disk write is queued.
                    // getAdConfig in this process sees the new value at once, while another
                    // process sees it only after the executor finishes the MMKV write.
                    AdsConfigFetcher.configCache.put(ConfigReader.getCurrentDataKey(), value);
                    ThreadUtils2.getExecutor().execute(() -> {
                        final MMKV mmkv = MMKV.mmkvWithID(ConfigReader.getCurrentDataKey() + "_AD_CONFIG", MMKV.MULTI_PROCESS_MODE);
                        mmkv.encode(ADS_CONFIG_KEY, value);
                    });
                }
            }

            // A failed request leaves both layers holding their previous value.
            @Override
            public void onFailure(NetException exception) {
            }
        });
    }

    public static void initAdGrayConfig(Activity activity) {
        String configData = getAdConfig(activity);
        KxkAdConfigManager.getInstance().setGrayConfig(configData);
        NetworkUtils.setCheckEnabled(AdConfigManager.getInstance().isCheckEnabled());
        Logger.d("KxkAdConfigManager", "initAdGrayConfig is success");
    }
}
