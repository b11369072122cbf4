/*
 * Fetches gray strategy config from the server and spreads it across local stores.
 * fetchGrayStrategyConfig starts the two emoji config fetches, initialises the cache manager if it
 * has no key yet, and then POSTs the current video source to grayStrategyUrl. The work happens in
 * onPreSuccessInBackground, while onSuccess only logs. A non-empty map sets
 * GrayConfigState.fetched and is saved whole via ConfigReader. The first entry then picks a
 * preferences file and supplies the content source, like effect, supernatant setting and custom ad
 * config. A failure clears fetched.
 */
package com.quadedor.vv.online.config;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quadedor.vv.baselibrary.config.KxkGrayConfigOutput;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.ContentSourceConfig;
import com.quadedor.vv.comment.emoji.EmojiConfigFetcher;
import com.quadedor.vv.commonconfig.onlineswitch.VideoSourceManager;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.net.input.GrayStrategyConfigInput;
import com.quadedor.vv.online.storage.LikeEffectStorage;

import utils.ListUtils;
import da.DisplayUtils;
import com.quadedor.news.base.utils.ThreadUtils2;

import server.UrlProvider;

import hc.SupernatantInvestigateManager;

import java.util.Map;

import l9.Logger;

import r8.CacheConfig;
import r8.CacheManager;

import v9.GrayConfigState;

/**
 * 灰度配置拉取
 */
public class UgcGrayConfigFetcher {


    /**
     * Built once at class load, so the base url is whatever UrlProvider reports at that moment.
     */
    public static final UrlConfig grayStrategyUrl = new UrlConfig(
            UrlProvider.getBaseUrl() + "/api/config/gray/strategy/v2")
            .usePost()
            .setSign()
            .setMonitor()
            .build();

    public static void fetchGrayStrategyConfig() {
        Logger.info("UgcGrayConfigFetcher", "getGrayStrategyConfig");
        //拉取表情配置
        EmojiConfigFetcher.initEmojiConfigAsync();
        //拉取动态表情配置
        DynamicEmojiConfigFetcher.fetchConfig();
        // The cache manager is initialised only when no cache key exists yet, so repeated fetches
        // do not set it up again.
        if (TextUtils.isEmpty(CacheConfig.cacheKey)) {
            CacheManager.init();
        }
        GrayStrategyConfigInput input = new GrayStrategyConfigInput();
        // The request body carries the source VideoSourceManager holds now, and saveContentSource
        // later overwrites that source with the server's value.
        input.contentSource = VideoSourceManager.getInstance().getVideoSource();
        EasyNet.startRequest(grayStrategyUrl, input,
                new INetCallback<Map<String, KxkGrayConfigOutput>>() {

                    @Override
                    public void onSuccess(NetResponse<Map<String, KxkGrayConfigOutput>> response) {
                        Logger.debug("UgcGrayConfigFetcher", "getGrayStrategyConfig success");
                    }

                    @Override
                    public void onPreSuccessInBackground(
                            NetResponse<Map<String, KxkGrayConfigOutput>> response) {
                        Logger.debug("UgcGrayConfigFetcher", "getGrayStrategyConfig onPreSuccessInBackground");
                        if (response == null) {
                            Logger.warn("UgcGrayConfigFetcher",
                                    "getGrayStrategyConfig response null");
                            return;
                        }

                        Map<String, KxkGrayConfigOutput> data = response.getData();
                        // A null or empty map returns before fetched is set, so the flag keeps its
                        // earlier value.
                        if (ListUtils.isEmpty(data)) {
                            Logger.warn("UgcGrayConfigFetcher",
                                    "getGrayStrategyConfig map empty");
                            return;
                        }
                        GrayConfigState.fetched = true;
                        ConfigReader.saveGrayConfig(data);
                        // Only the first entry the map yields feeds the side settings below. Any
                        // other entries are stored only by saveGrayConfig.
                        Map.Entry<String, KxkGrayConfigOutput> entry =
                                data.entrySet().iterator().next();
                        KxkGrayConfigOutput kxkGrayConfigOutput = entry.getValue();
                        SharedPreferences sp =
                                ConfigReader.getPreferences(entry.getKey());
                        saveContentSource(sp,
                                kxkGrayConfigOutput.contentSource);
                        saveLikeEffectAsync(kxkGrayConfigOutput);
                        SupernatantInvestigateManager.getInstance()
                                .setSupernatantInvestigate(kxkGrayConfigOutput.supernatantInvestigate);
                        saveMirafenCustomAdConfig(sp, kxkGrayConfigOutput);
                        // Passes the stored last IMEI, or an empty string when there is none, to
                        // DisplayUtils once the new config is saved.
                        DisplayUtils.updateImei(ConfigReader
                                .getString("last_imei_key", ""));
                    }

                    @Override
                    public void onFailure(NetException e) {
                        // A failure clears the flag even when an earlier fetch succeeded.
                        GrayConfigState.fetched = false;
                        Logger.error("UgcGrayConfigFetcher", "getGrayStrategyConfig failed : %s", e.getMessage());
                    }
                });
    }

    private static void saveContentSource(SharedPreferences sp,
                                          String contentSource) {
        ContentSourceConfig config = ContentSourceConfig.getInstance();
        //标记用户拿到了主源。
        config.setContentSourceFetched(true);
        //当返回的主源为空时，主源及页面ID都使用默认值。
        if (TextUtils.isEmpty(contentSource)) {
            // An empty or null source becomes "st00". The page id is then that same value, so both
            // preference keys hold "st00".
            contentSource = "st00";
        }
        config.setContentSource(contentSource);
        VideoSourceManager.getInstance().cacheVideoSource(contentSource);
        String pageId =
                TextUtils.isEmpty(contentSource) ? "unknow" : contentSource;
        VideoSourceManager.getInstance().setContentSource(pageId);
        // apply() writes asynchronously, and the in-memory config and VideoSourceManager are
        // already updated above.
        sp.edit().putString("videoSource", contentSource).putString("contentSource", pageId).apply();
    }

    private static void saveMirafenCustomAdConfig(SharedPreferences sp, KxkGrayConfigOutput config) {
        // Stores the custom ad config as JSON under its own key in the entry's preferences.
        String configString = JsonUtils.encode(config.mirafenCustomAdConfig);
        sp.edit().putString("key_mirafen_custom_ad_config", configString).apply();
    }

    private static void saveLikeEffectAsync(
            KxkGrayConfigOutput kxkGrayConfigOutput) {
        if (kxkGrayConfigOutput == null) {
            return;
        }
        // The like effect is stored on an executor thread, after the rest of this callback's
        // saves.
        ThreadUtils2.getExecutor().execute(() -> saveLikeEffect(kxkGrayConfigOutput));
    }


    private static void saveLikeEffect(
            KxkGrayConfigOutput kxkGrayConfigOutput) {
        LikeEffectStorage.getInstance().saveLikeEffect(kxkGrayConfigOutput.likeEffect);
    }


}
