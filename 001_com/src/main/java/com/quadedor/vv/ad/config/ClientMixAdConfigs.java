package com.quadedor.vv.ad.config;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.quadedor.vv.baselibrary.config.ClientMixAdConfig;

import app.host.HostConfigHolder;

/**
 * The client-side mix ad configs by ad type. A type with no config of its own takes the host's
 * mix config (its JSON form).
 */
public class ClientMixAdConfigs {
    private static final SparseArray<ClientMixAdConfig> CONFIGS = new SparseArray<>();

    public static synchronized void put(int adType, ClientMixAdConfig config) {
        CONFIGS.put(adType, config);
    }

    public static synchronized ClientMixAdConfig get(int adType) {
        ClientMixAdConfig config = CONFIGS.get(adType);
        if (config != null) {
            return config;
        }
        String json = HostConfigHolder.getHostConfig().getClientMixAdConfig();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, ClientMixAdConfig.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
