/*
 * Loads the emoji configuration that maps emoji text variants to image paths and hands it to
 * EmojiSpanProcessor. A bundled asset supplies protocol-text-to-image mappings. initEmojiConfig
 * applies a bundled server-format config at once, then posts the cached version to the config
 * endpoint. It downloads the versioned JSON named in the reply, or reuses an existing file, and
 * applies it; on failure it falls back to the cached content. handleEmojiConfigData is the single
 * point that decodes content, builds the variant map, publishes it, caches content and version
 * when the version changed, and sets configLoaded.
 */
package com.quadedor.vv.comment.emoji;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.quadedor.vv.comment.widget.EmojiBean;
import com.quadedor.vv.comment.widget.EmojiSpanProcessor;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;

import utils.CloseUtils;
import utils.ListUtils;
import utils.ResourceUtils;
import com.quadedor.news.base.utils.SpUtils;
import com.quadedor.news.base.utils.ThreadUtils2;

import server.UrlProvider;

import log.Logger;

import appcontext.AppContextHolder;

import app.AppHolder;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EmojiConfigFetcher {

    /**
     * Built once when the class loads, from the app files directory, with a trailing slash.
     */
    public static String emojiDirPath =
            AppContextHolder.getContext().getFilesDir().getAbsolutePath() + "/emoji/";

    /**
     * Built once at class load, so the base URL in effect at that moment is used; requests are
     * POSTed with signing.
     */
    private static final UrlConfig configUrl =
            new UrlConfig(UrlProvider.getBaseUrl() + "/api/config/emoji/v2")
                    .usePost().setSign().build();

    /**
     * Set only by handleEmojiConfigData after a non-empty map is published, and checked only
     * before scheduling, so tasks already queued still run.
     */
    private static boolean configLoaded = false;

    /**
     * Schedules the full load (bundled config, network request, download) on the executor unless a
     * config has already been applied.
     */
    public static void initEmojiConfigAsync() {
        if (configLoaded) {
            return;
        }
        ThreadUtils2.getExecutor().execute(EmojiConfigFetcher::initEmojiConfig);
    }

    /**
     * Applies the cached server config without a network request; when nothing is cached it falls
     * back to the full network load.
     */
    public static void applyCachedConfigAsync() {
        if (configLoaded) {
            return;
        }
        ThreadUtils2.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String localContent = getCachedConfigContent();
                if (TextUtils.isEmpty(localContent)) {
                    initEmojiConfigAsync();
                } else {
                    // The bundled local map is required because only emojis that have an image
                    // path in it produce entries.
                    Map<String, String> localEmojiConfigMap = parseLocalEmojiConfig(
                            ResourceUtils.readAsset("vv_emoji/emoji_config_for_local.json"));
                    if (ListUtils.isEmpty(localEmojiConfigMap)) {
                        Logger.w("EmojiConfigFetcher", "getLocalEmojiConfigMap() method"
                                + " return null, please check config sLocalEmojiConfigPath:"
                                + "vv_emoji/emoji_config_for_local.json");
                        return;
                    }
                    // The cached version is passed as the version to store, so the comparison in
                    // handleEmojiConfigData finds them equal and the cache is not rewritten.
                    handleEmojiConfigData(localContent, getCachedConfigVersion(),
                            localEmojiConfigMap);
                }
            }
        });
    }

    /**
     * Reads from the app preferences and returns null when nothing has been cached.
     */
    private static String getCachedConfigContent() {
        return AppHolder.getInstance().getPreferences()
                .getString(EmojiConfigOutput.APP_EMOJI_CONFIG_CONTENT, null);
    }

    private static void saveCachedConfigContent(String emojiConfigContent) {
        AppHolder.getInstance().getPreferences()
                .putString(EmojiConfigOutput.APP_EMOJI_CONFIG_CONTENT, emojiConfigContent);
    }

    /**
     * Read through SpUtils, while saveCachedConfigVersion writes through the app preferences under
     * the same key.
     */
    private static String getCachedConfigVersion() {
        return SpUtils.getString(EmojiConfigOutput.APP_EMOJI_CONFIG_VERSION, null);
    }

    private static void saveCachedConfigVersion(String version) {
        AppHolder.getInstance().getPreferences()
                .putString(EmojiConfigOutput.APP_EMOJI_CONFIG_VERSION, version);
    }

    /**
     * Turns the bundled JSON list into a map from trimmed protocol text to image path. It returns
     * null for empty input, and an empty map when parsing fails or the list is empty. Entries with
     * empty protocol text are skipped, and a later entry with the same trimmed text overwrites an
     * earlier one.
     */
    private static Map<String, String> parseLocalEmojiConfig(String localContent) {
        Map<String, String> result = new HashMap<>();
        if (TextUtils.isEmpty(localContent)) {
            return null;
        }
        try {
            List<EmojiBean> emojiBeans = JsonUtils.jsonToList(
                    localContent, EmojiBean.class);
            if (emojiBeans != null && emojiBeans.size() > 0) {
                for (EmojiBean emojiBean : emojiBeans) {
                    String protocol = emojiBean.protocolTxt;
                    if (!TextUtils.isEmpty(protocol)) {
                        result.put(protocol.trim(), emojiBean.imagePath);
                    }
                }
            }
            return result;
        } catch (JsonParseException e) {
            Logger.w("EmojiConfigFetcher", "initData() has IOException, please check config"
                    + " emojiData:" + localContent);
        }
        return result;
    }

    /**
     * Needs the local map first, because without it no emoji could be resolved; the method stops
     * before any request is made.
     */
    private static void initEmojiConfig() {
        // 本地数据
        Map<String, String> localEmojiConfigMap = parseLocalEmojiConfig(
                ResourceUtils.readAsset("vv_emoji/emoji_config_for_local.json"));
        if (ListUtils.isEmpty(localEmojiConfigMap)) {
            Logger.w("EmojiConfigFetcher", "getLocalEmojiConfigMap() method return"
                    + " null, please check config sLocalEmojiConfigPath:"
                    + "vv_emoji/emoji_config_for_local.json");
            return;
        }

        EmojiConfigInput emojiConfigInput = new EmojiConfigInput();
        // Captured before the request so that the fallbacks re-apply the cache under the version
        // it was stored with.
        String localVersion = getCachedConfigVersion();
        emojiConfigInput.configVersion = localVersion;

        UrlConfig configRequest = configUrl;

        // 显示本地表情，其他网络刷新
        String serverContent = ResourceUtils.readAsset("vv_emoji/emoji_config_for_server.json");
        handleEmojiConfigData(serverContent, getCachedConfigVersion(), localEmojiConfigMap);

        // The request carries the cached version, and the reply's url and configVersion drive the
        // download.
        EasyNet.startRequest(configRequest, emojiConfigInput, new INetCallback<EmojiConfigOutput>() {
            @Override
            public void onSuccess(NetResponse<EmojiConfigOutput> response) {
                Logger.w("EmojiConfigFetcher", "initEmojiConfig" + " onSuccess" );
            }

            @Override
            public void onFailure(NetException e) {
                Logger.w("EmojiConfigFetcher", "initEmojiConfig" + " onFailure : " + configRequest.getUrl());
                // On network failure the cached content is re-applied; if none is cached,
                // handleEmojiConfigData clears the stored version.
                handleEmojiConfigData(getCachedConfigContent(), localVersion, localEmojiConfigMap);
            }

            @Override
            public void onPreSuccessInBackground(NetResponse<EmojiConfigOutput> response) {
                Logger.w("EmojiConfigFetcher", "initEmojiConfig" + " onPreSuccessInBackground" );
                // A missing reply body is treated like a failure and falls back to the cache.
                if (response == null || response.getData() == null) {
                    Logger.w("EmojiConfigFetcher", "initEmojiConfig"
                            + " response empty : " + configRequest.getUrl());
                    handleEmojiConfigData(getCachedConfigContent(), localVersion, localEmojiConfigMap);
                    return;
                }

                downloadEmojiConfig(response.getData(), localVersion, localEmojiConfigMap);
            }
        });
    }

    /**
     * 下载文件
     */
    private static void downloadEmojiConfig(EmojiConfigOutput emojiConfigOutput, String localVersion, Map<String, String> localEmojiConfigMap) {
        String downloadUrl = emojiConfigOutput.url;
        // An empty url ends the load here, leaving only what was applied earlier.
        if (TextUtils.isEmpty(downloadUrl)) {
            Logger.w("EmojiConfigFetcher", "downloadEmojiConfig url is null!");
            return;
        }

        final String newVersion = emojiConfigOutput.configVersion;
        final String emojiFilePath = AppContextHolder.getContext().getFilesDir().getAbsolutePath();
        // The version is part of the file name, so a file already downloaded for the same version
        // is reused; a null version yields "kxk_emoji_null.json".
        final String fileName = "kxk_emoji_" + newVersion + ".json";
        File localFile = new File(emojiFilePath, fileName);
        if (localFile.exists()) {
            Logger.d("EmojiConfigFetcher", "downloadEmojiConfig fileExist!");
            // The existing file is parsed on the executor and applied under the new version, so
            // the cache moves to it.
            handleConfigFileAsync(localFile, newVersion, localEmojiConfigMap);
            return;
        }
        final long startTime = System.currentTimeMillis();
        EmojiDownloader.getInstance().download(downloadUrl, emojiFilePath, fileName,
                new EmojiDownloader.DownloadCallback() {
                    @Override
                    public void onProgress(int percent) {
                        // 可选：显示下载进度
                    }

                    @Override
                    public void onDownloadSuccess(File file) {
                        Logger.i("EmojiConfigFetcher",
                                "downloadEmojiConfig onDownloadSuccess cost: %sms",
                                (System.currentTimeMillis() - startTime));
                        // Passing newVersion makes handleEmojiConfigData store this content and
                        // version as the new cache.
                        handleConfigFileAsync(file, newVersion, localEmojiConfigMap);
                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        Logger.i("EmojiConfigFetcher",
                                "downloadEmojiConfig onDownloadFailed : %s", e.getMessage());
                        // 下载失败时使用缓存配置
                        handleEmojiConfigData(getCachedConfigContent(), localVersion,
                                localEmojiConfigMap);
                    }
                }
        );

    }

    /**
     * Decodes content into flags and keys, builds the variant map and publishes it. localVersion
     * is the version to store; content and version are cached only when it differs from the stored
     * version.
     */
    private static void handleEmojiConfigData(String emojiContent, String localVersion, Map<String, String> localEmojiConfigMap) {
        long startTime = System.currentTimeMillis();
        // 1.空串则删缓存
        // 2.更新执行EmojiSpanProcessor.getInstance().setEmojiMap(animationMap, flags);
        if (ListUtils.isEmpty(emojiContent)) {
            // Empty content clears only the stored version; the cached content stays and nothing
            // is published.
            saveCachedConfigVersion(null);
            return;
        }
        EmojiConfigOutput.EmojiConfigBean emojiConfigData =
                JsonUtils.decode(emojiContent, EmojiConfigOutput.EmojiConfigBean.class);
        // Both flags and keys must be non-empty; otherwise nothing is published and the cache is
        // left as is.
        if (emojiConfigData == null
                || ListUtils.isEmpty(emojiConfigData.flags)
                || ListUtils.isEmpty(emojiConfigData.keys)) {
            Logger.w("EmojiConfigFetcher", "handleEmojiConfigData() "
                    + "emojiContent decode return error");
            return;
        }
        Map<String, String> animationMap = buildEmojiMap(localEmojiConfigMap, emojiConfigData);
        // An empty map, for example when no emoji name matches the local map, publishes nothing
        // and leaves configLoaded false, so a later call can retry.
        if (!ListUtils.isEmpty(animationMap)) {
            //通知更新数据，动图string->path
            EmojiSpanProcessor.getInstance().setEmojiMap(animationMap, emojiConfigData.flags);
            // Example: stored "3" with localVersion "4" saves both version and content, while
            // stored "4" with localVersion "4" writes nothing.
            if (!TextUtils.equals(getCachedConfigVersion(), localVersion)) {
                saveCachedConfigVersion(localVersion);
                saveCachedConfigContent(emojiContent);
            }
            configLoaded = true;
        }
        Logger.v("EmojiConfigFetcher", "handleEmojiConfigData cost: %sms",
                (System.currentTimeMillis() - startTime));
    }

    /**
     * Walks every group in keys and adds the variants for each emoji name, trimmed to match the
     * local map's keys. Example: local map {"smile": "a.png"}, group {" smile ": ["smile",
     * "grin"]} and flags ["[]"] give {"[smile]": "a.png", "[grin]": "a.png"}.
     */
    private static Map<String, String> buildEmojiMap(Map<String, String> localEmojiConfigMap, EmojiConfigOutput.EmojiConfigBean data) {
        // ConcurrentHashMap rejects null keys and values; putEmojiVariants only stores built
        // strings and non-empty image paths.
        Map<String, String> animationMap = new ConcurrentHashMap<>();
        for (int i = 0; i < data.keys.size(); i++) {
            Map<String, List<String>> group = data.keys.get(i);
            if (group == null) {
                continue;
            }

            for (String emoji : group.keySet()) {
                String trimmedEmoji = emoji.trim();
                List<String> vaList = group.get(emoji);
                putEmojiVariants(localEmojiConfigMap, data.flags, vaList, trimmedEmoji, animationMap);
            }
        }
        return animationMap;
    }

    /**
     * Reads and applies the file on the executor rather than on the calling thread.
     */
    private static void handleConfigFileAsync(File file, String localVersion, Map<String, String> localEmojiConfigMap) {
        ThreadUtils2.getExecutor().execute(
                () -> handleConfigFile(file, localVersion, localEmojiConfigMap));

    }
    private static void handleConfigFile(File file, String localVersion, Map<String, String> localEmojiConfigMap) {
        String content = CloseUtils.readFileToString(file.getAbsolutePath());
        // An unreadable or empty file falls back to the cached content.
        if (ListUtils.isEmpty(content)) {
            content = getCachedConfigContent();
        }
        handleEmojiConfigData(content, localVersion, localEmojiConfigMap);
    }


    /**
     * For one emoji, wraps every non-empty variant in every usable flag and maps the result to the
     * emoji's image path in invertedIndex. An emoji without a non-empty local image path adds
     * nothing.
     */
    private static void putEmojiVariants(Map<String, String> localEmojiConfigMap, List<String> flags,
                                         List<String> vaList, String emojiData,
                                         Map<String, String> invertedIndex) {
        if (!localEmojiConfigMap.containsKey(emojiData)
                || TextUtils.isEmpty(localEmojiConfigMap.get(emojiData))) {
            return;
        }
        String imagePath = localEmojiConfigMap.get(emojiData);
        for (int i = 0; i < vaList.size(); i++) {
            String va = vaList.get(i);
            if (TextUtils.isEmpty(va)) {
                continue;
            }

            for (int j = 0; j < flags.size(); j++) {
                String flag = flags.get(j);
                // A flag needs at least two characters so that both halves are non-empty.
                if (TextUtils.isEmpty(flag) || flag.length() < 2) {
                    continue;
                }
                // 取flag前一半和后一半长度
                int middle = flag.length() / 2;
                // Example: flag "[]" has middle 1, giving prefix "[" and suffix "]"; an odd-length
                // flag "<<>" splits into "<" and "<>".
                String prefix = flag.substring(0, middle);
                String suffix = flag.substring(middle);
                // 构建新key：前一半 + emoji + 后一半
                if (!TextUtils.isEmpty(prefix) && !TextUtils.isEmpty(suffix)) {
                    String variantEmoji = prefix + va + suffix;
                    // A later group or flag that produces the same key overwrites the earlier
                    // image path.
                    invertedIndex.put(variantEmoji, imagePath);
                }
            }
        }
    }
}
