/*
 * Base for ad config helpers that index configs by their type field; subclasses supply only the
 * MMKV key, a bundled asset name and the request. loadConfig fetches from the server and stores
 * the JSON in MMKV and in a memory map keyed by data key. loadLocalConfig reads memory, then MMKV,
 * then the asset, and fills the type map that getAdConfig reads. A fetch therefore reaches
 * getAdConfig only after the next loadLocalConfig.
 */
package com.quadedor.vv.ad.config;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.tencent.mmkv.MMKV;

import utils.ListUtils;
import utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

import log.Logger;

public abstract class KxkBaseConfigHelper {

    protected abstract String getLocalConfigFileName();

    protected abstract String getCacheKey();

    protected abstract UrlConfig getConfigRequest();

    private final Map<String, String> configJsonCache = new HashMap<>();

    private final Map<Integer, KxkAdConfigV2> adConfigByType = new HashMap<>();


    /**
     * Returns null for a type with no loaded entry, or before any load has succeeded.
     */
    public KxkAdConfigV2 getAdConfig(int type) {
        if (!ListUtils.isEmpty(adConfigByType) && adConfigByType.containsKey(type)) {
            return adConfigByType.get(type);
        }
        return null;
    }


    public void loadLocalConfig(MMKV mmkv, String dataKey) {
        String value = null;
        if (!ListUtils.isEmpty(configJsonCache) && configJsonCache.containsKey(dataKey)) {
            value = configJsonCache.get(dataKey);
        }

        // The asset is read only when MMKV is present and holds nothing, so a config exists before
        // any successful fetch.
        if (TextUtils.isEmpty(value) && mmkv != null) {
            value = mmkv.decodeString(getCacheKey());
            if (TextUtils.isEmpty(value)) {
                // 缓存为空时读取本地内置配置文件
                value = ResourceUtils.readAsset(getLocalConfigFileName());
            }
        }
        KxkAdConfigWrapOutput configWrapOutput = JsonUtils.decode(value, KxkAdConfigWrapOutput.class);
        // A value that fails to decode or has no entries is not cached and leaves the type map as
        // it was.
        if (configWrapOutput == null || ListUtils.isEmpty(configWrapOutput.adConfigList)) {
            return;
        }
        configJsonCache.put(dataKey, value);
        // Entries are added without clearing the map, so a type dropped from a newer list keeps
        // its old entry. Among duplicates the later one wins: types 1, 2, 1 keep the second type-1
        // entry.
        for (KxkAdConfigV2 output : configWrapOutput.adConfigList) {
            adConfigByType.put(output.type, output);
        }
    }


    public void loadConfig(final MMKV mmkv) {
        EasyNet.startRequest(getConfigRequest(), null, new INetCallback<KxkAdConfigWrapOutput>() {

            @Override
            public void onFailure(NetException exception) {
				Logger.printf("KxkBaseConfigHelper", "loadConfig failed : %s", exception.getMessage());
            }

            @Override
            public void onPreSuccessInBackground(NetResponse<KxkAdConfigWrapOutput> response) {
				Logger.d("KxkBaseConfigHelper", "loadConfig onPreSuccessInBackground");
                if (response == null) {
                    return;
                }
                final KxkAdConfigWrapOutput output = response.getData();
                // 这里对对象判空处理，服务端获取的缓存信息
                if (mmkv == null || output == null || ListUtils.isEmpty(output.adConfigList)) {
                    return;
                }
                final String value = JsonUtils.encode(output);
                configJsonCache.put(ConfigReader.getCurrentDataKey(), value);
                mmkv.encode(getCacheKey(), value);
            }

            @Override
            public void onSuccess(NetResponse<KxkAdConfigWrapOutput> response) {
				Logger.d("KxkBaseConfigHelper", "loadConfig success");
            }
        });
    }
}
