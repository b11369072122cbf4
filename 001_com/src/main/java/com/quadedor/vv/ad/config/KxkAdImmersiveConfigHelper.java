/*
 * Keeps immersive ad configs, split into native and normal, in two maps keyed by scene and built
 * from one JSON string. updateConfig fetches the config and writes it to the caller's MMKV and to
 * an in-memory JSON map keyed by data key, but it leaves the scene maps alone. Those maps change
 * only when initLocalConfig runs, which reads the JSON map first and MMKV second, then rebuilds
 * both maps. Lookups by scene fall back to the entry for scene "other".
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
import utils.StringUtils2;

import server.UrlProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import log.Logger;

/**
 * 沉浸式广告配置帮助类，按场景区分原生广告与普通广告
 */
public class KxkAdImmersiveConfigHelper {

    private static final String TAG = "KxkAdImmersiveConfigHelper";

    /**
     * 沉浸式广告整包配置
     */
    private static final UrlConfig immersiveConfigRequest = new UrlConfig(UrlProvider.getBaseUrl()
            + "/api/immersive/ad/config").usePost().setSign().setMonitor().setIgnoreBlock().build();



    /**
     * JSON text per data key. It lets initLocalConfig skip the MMKV read and holds what the last
     * update fetched.
     */
    private final Map<String, String> configJsonCache = new HashMap<>();

    /**
     * 原生广告
     */
    private final Map<String, KxkAdConfigV2> nativeAdConfigMap = new HashMap<>();

    /**
     * 普通广告
     */
    private final Map<String, KxkAdConfigV2> normalAdConfigMap = new HashMap<>();

    /**
     * Rebuilds the map from scratch. It is cleared first, so scenes absent from the new list
     * disappear and an empty list leaves it empty. Null entries and entries with no scene are
     * skipped, and for duplicate scenes the later entry wins.
     */
    private void indexByScene(List<KxkAdConfigV2> configList, final Map<String, KxkAdConfigV2> configMap) {
        if (configMap == null) {
            return;
        }
        configMap.clear();
        if (ListUtils.isListEmpty(configList)) {
            return;
        }
        for (KxkAdConfigV2 output : configList) {
            if (output == null || StringUtils2.isEmpty(output.scene)) {
                continue;
            }
            configMap.put(output.scene, output);
        }
    }

    private String getLocalConfigKey() {
        return "kxk_ad_immersive_local_config";
    }

    private UrlConfig getConfigRequest() {
        return immersiveConfigRequest;
    }

    /**
     * A null or empty scene, or one with no entry, returns the "other" entry, or null if that is
     * missing too. For example, "feed" with no feed entry yields the "other" config.
     */
    public KxkAdConfigV2 getNativeAdConfig(String scene) {
        if (StringUtils2.isEmpty(scene)) {
            return nativeAdConfigMap.get("other");
        }
        KxkAdConfigV2 output = nativeAdConfigMap.get(scene);
        if (output == null) {
            return nativeAdConfigMap.get("other");
        }
        return output;
    }

    public KxkAdConfigV2 getNormalAdConfig(String scene) {
        if (StringUtils2.isEmpty(scene)) {
            return normalAdConfigMap.get("other");
        }
        KxkAdConfigV2 output = normalAdConfigMap.get(scene);
        if (output == null) {
            return normalAdConfigMap.get("other");
        }
        return output;
    }

    public void initLocalConfig(MMKV mmkv, String dataKey) {
        String value = null;
        if (!ListUtils.isEmpty(configJsonCache) && configJsonCache.containsKey(dataKey)) {
            value = configJsonCache.get(dataKey);
        }
        if (TextUtils.isEmpty(value) && mmkv != null) {
            value = mmkv.decodeString(getLocalConfigKey());
        }

        // With nothing in memory or MMKV, the maps keep whatever an earlier call built.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        configJsonCache.put(dataKey, value);
        KxkAdImmersiveConfigOutput configOutput = JsonUtils.decode(value, KxkAdImmersiveConfigOutput.class);
        // JSON that fails to decode becomes an empty output, so both maps are cleared rather than
        // kept.
        if (configOutput == null) {
            configOutput = new KxkAdImmersiveConfigOutput();
        }
        indexByScene(configOutput.immersiveNormalAdConfigs, normalAdConfigMap);
        indexByScene(configOutput.immersiveNativeAdConfigs, nativeAdConfigMap);
        Logger.d(TAG, "initLocalConfig configs:-->" + value);
    }

    /**
     * 更新沉浸式广告配置
     */
    public void updateConfig(final MMKV mmkv) {

        EasyNet.startRequest(getConfigRequest(), null, new INetCallback<KxkAdImmersiveConfigOutput>() {

            @Override
            public void onFailure(NetException exception) {
                Logger.printf(TAG, "updateConfig failed : %s", exception.getMessage());
            }

            @Override
            public void onPreSuccessInBackground(NetResponse<KxkAdImmersiveConfigOutput> response) {
                Logger.d(TAG, "updateConfig onPreSuccessInBackground");
                if (response == null) {
                    return;
                }
                final KxkAdImmersiveConfigOutput output = response.getData();
                // 这里对对象判空处理，服务端获取的缓存信息
                if (mmkv == null || output == null) {
                    return;
                }
                final String value = JsonUtils.encode(output);
                // Only the JSON is stored here and the scene maps are not rebuilt, so new configs
                // take effect after the next initLocalConfig call.
                mmkv.encode(getLocalConfigKey(), value);
                configJsonCache.put(ConfigReader.getCurrentDataKey(), value);
            }

            @Override
            public void onSuccess(NetResponse<KxkAdImmersiveConfigOutput> response) {
                Logger.d(TAG, "updateConfig success");
            }
        });
    }
}
