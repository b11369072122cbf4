/*
 * Fetches the dynamic emoji config and hands the parsed list to EmojiSpanProcessor. requestConfig
 * posts the last saved version; the reply gives a file URL and version, and the JSON file for that
 * version is reused from the app files directory or downloaded there, then parsed on the executor.
 * When the request, reply or download fails, the list cached in preferences is applied instead.
 * prefetchConfig tries that cache first and only goes to the network when it is empty. A static
 * fetching flag blocks repeat calls of either entry point.
 */
package com.quadedor.vv.online.config;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadedor.vv.comment.emoji.EmojiDownloader;
import com.quadedor.vv.comment.model.DynamicEmojiBean;
import com.quadedor.vv.comment.network.input.DynamicEmojiInput;
import com.quadedor.vv.comment.network.output.DynamicEmojiOutput;
import com.quadedor.vv.comment.widget.EmojiSpanProcessor;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;

import utils.ListUtils;
import com.quadedor.news.base.utils.SpUtils;
import com.quadedor.news.base.utils.ThreadUtils2;
import utils.CloseUtils;

import server.UrlProvider;

import java.io.File;
import java.util.List;

import l9.Logger;

import appcontext.AppContextHolder;

import app.AppHolder;

/**
 * 拉取并缓存动态表情配置文件
 */
public class DynamicEmojiConfigFetcher {

    private static final String TAG = "DynamicEmojiConfigFetch";

    /**
     * Preference key for the version of the last persisted config; its value is sent with each
     * request.
     */
    private static final String KEY_DYNAMIC_EMOJI_CONFIG_VER =
            "kxk_dynamic_emoji_config_ver";

    private static final String KEY_DYNAMIC_EMOJI_CONFIG_LIST =
            "key_dynamic_emoji_config_list";

    /**
     * Built once when the class loads: a signed POST to the base URL plus the config path.
     */
    private static final UrlConfig configRequest =
            new UrlConfig(UrlProvider.getBaseUrl() + "/api/config/dynamicEmoji/v2")
                    .usePost()
                    .setSign()
                    .build();

    /**
     * Set by both entry points before work is queued; the empty-cache branch of applyCachedConfig
     * is the only place that clears it.
     */
    private static boolean fetching = false;

    /**
     * 在子线程拉取并缓存动态表情配置文件
     */
    public static void fetchConfig() {
        if(fetching) {
            return;
        }
        fetching = true;
        // The request is started from a ThreadUtils2 executor thread, not from the caller's
        // thread.
        ThreadUtils2.getExecutor().execute(()->requestConfig());
    }

    private static String getSavedVersion() {
        return SpUtils.getString(KEY_DYNAMIC_EMOJI_CONFIG_VER, null);
    }

    /**
     * Returns null when nothing is stored, when the string is empty, or when parsing throws (the
     * exception is logged).
     */
    private static List<DynamicEmojiBean> loadCachedConfigList() {
        try {
            String json = AppHolder.getInstance().getPreferences()
                    .getString(KEY_DYNAMIC_EMOJI_CONFIG_LIST, null);
            if(TextUtils.isEmpty(json)) {
                return null;
            }
            // The anonymous TypeToken subclass keeps the generic type, so Gson builds a List of
            // DynamicEmojiBean and not raw maps.
            return new Gson().fromJson(json, new TypeToken<List<DynamicEmojiBean>>(){}.getType());
        } catch (Exception e) {
            Logger.printException(e);
        }
        return null;
    }

    /**
     * 直接使用缓存的EmojiConfigList
     * @return true：使用了缓存的Config, false：缓存的Config为空
     */
    private static boolean applyCachedConfig() {
        List<DynamicEmojiBean> configList = loadCachedConfigList();
        // Clearing fetching here lets a later fetch run when there is no cache to fall back on.
        if(ListUtils.isEmpty(configList)) {
            fetching = false;
            return false;
        }
        EmojiSpanProcessor.getInstance().updateDynamicEmojis(configList);
        return true;
    }

    private static void handleConfigOutput(DynamicEmojiOutput configOutput) {
        // A null output stands for any failure upstream, and the cached list is used instead.
        if (configOutput == null) {
            applyCachedConfig();
            return;
        }
        String url = configOutput.dynamicEmojiConfigUrl;
        if (TextUtils.isEmpty(url)) {
            Logger.info(TAG, "handleEmojiData url is null!");
            applyCachedConfig();
            return;
        }
        String version = configOutput.dynamicEmojiConfigVersion;
        String path = AppContextHolder.getContext().getFilesDir().getAbsolutePath();
        // The version is part of the name, so each version gets its own file; for version "12"
        // this is kxk_emoji_dynamic_12.json, and if it already exists no download happens.
        String fileName = "kxk_emoji_dynamic_" + version + ".json";
        File emojiDynamicFile = new File(path, fileName);
        if (emojiDynamicFile.exists()) {
            Logger.d(TAG, "handleEmojiData fileExist!");
            parseConfigFileAsync(emojiDynamicFile, version);
        } else {
            long startTime = System.currentTimeMillis();
            EmojiDownloader.getInstance().download(url, path, fileName, new EmojiDownloader.DownloadListener() {
                @Override
                public void onDownloadFailed(Exception exception) {
                    Logger.d(TAG, "handleEmojiData onDownloadFailed");
                    // A failed download takes the same fallback as a failed request: the cached
                    // list is applied.
                    handleConfigOutput(null);
                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onDownloadSuccess(File file) {
                    Logger.debugFormat(TAG, "handleEmojiData onDownloadSuccess cost: %sms",
                            System.currentTimeMillis() - startTime);
                    parseConfigFileAsync(file, version);
                }
            });
        }
    }

    private static void requestConfig() {
        DynamicEmojiInput input = new DynamicEmojiInput();
        // Sends the last saved version, or null when none is stored yet.
        input.dynamicEmojiConfigVersion = getSavedVersion();
        EasyNet
                .startRequest(configRequest, input, new INetCallback<DynamicEmojiOutput>() {
                    @Override
                    public void onFailure(NetException exception) {
                        Logger.error(TAG, "initDynamicEmojiConfig onFailure");
                        handleConfigOutput(null);
                    }

                    @Override
                    public void onPreSuccessInBackground(NetResponse<DynamicEmojiOutput> response) {
                        Logger.info(TAG, "initDynamicEmojiConfig onPreSuccessInBackground");
                        // The response is handled here on the background callback; onSuccess below
                        // only logs.
                        if (response == null || response.getData() == null) {
                            Logger.error(TAG, "getDynamicEmojiConfig() has NetException, data is null");
                            handleConfigOutput(null);
                            return;
                        }
                        handleConfigOutput(response.getData());
                    }

                    @Override
                    public void onSuccess(NetResponse<DynamicEmojiOutput> response) {
                        Logger.info(TAG, "initDynamicEmojiConfig onSuccess");
                    }
                });
    }

    public static void prefetchConfig() {
        if (fetching) {
            return;
        }
        fetching = true;
        ThreadUtils2.getExecutor().execute(()->loadCacheOrRequest());
    }

    private static void loadCacheOrRequest() {
        // With a non-empty cache no request is made; otherwise applyCachedConfig has already
        // cleared fetching before requestConfig runs.
        if(applyCachedConfig()) {
            return;
        }
        requestConfig();
    }

    private static void parseConfigFile(File file, String newVersion) {
        long startTime = System.currentTimeMillis();
        final String json = CloseUtils.readFile(file.getAbsolutePath());
        final List<DynamicEmojiBean> configList =
                JsonUtils.jsonToList(json, DynamicEmojiBean.class);
        // An empty or unparseable file returns without touching the current emojis or the stored
        // version and list.
        if(ListUtils.isEmpty(configList)) {
            return;
        }
        EmojiSpanProcessor.getInstance()
                .updateDynamicEmojis(configList);
        // Saves only when the version changed; for example saved "11" and new "12" writes both
        // version and list, while "12" and "12" writes nothing.
        if(!TextUtils.equals(getSavedVersion(), newVersion)) {
            saveVersion(newVersion);
            saveConfigList(configList);
        }
        Logger.infoFormat(TAG, "parseConfigFile cost: %sms", System.currentTimeMillis() - startTime);
    }


    private static void parseConfigFileAsync(File file, String newVersion) {
        ThreadUtils2.getExecutor().execute(()->parseConfigFile(file, newVersion));
    }

    private static void saveVersion(String version) {
        AppHolder.getInstance().getPreferences()
                .putString(KEY_DYNAMIC_EMOJI_CONFIG_VER, version);
    }

    private static void saveConfigList(List<DynamicEmojiBean> configList) {
        // Stored as Gson JSON, the same form loadCachedConfigList reads back.
        String json = new Gson().toJson(configList);
        AppHolder.getInstance().getPreferences()
                .putString(KEY_DYNAMIC_EMOJI_CONFIG_LIST, json);
    }
}
