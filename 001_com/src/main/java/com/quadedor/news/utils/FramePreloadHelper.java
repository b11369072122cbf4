/*
 * Asks the deep-link SDK to preload first frames for a list of frame URLs. preloadFrames checks
 * three things in order: the feature count is non-zero, Wi-Fi is connected and the list has
 * entries. It then serializes the list to JSON and invokes the SDK method on a task executor, with
 * handlePreloadResult as the callback.
 */
package com.quadedor.news.utils;

import android.os.Bundle;

import app.log4.LogUtil2;
import com.quadedor.news.base.config.StrategyConfigManager;
import com.quadedor.news.base.utils.JsonUtils2;
import com.quadedor.news.base.utils.KNNetworkUtils;
import com.quadedor.news.base.utils.ThreadUtils2;
import com.quadedor.news.dplinks.DeepLinkSdkHolder;
import com.quadedor.news.dplinks.NewsSupportManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FramePreloadHelper {
    private static final String TAG = "KNFramePreloadHelper";

    /**
     * Returns 0 when capability "2" is unsupported, so the switch check in preloadFrames covers
     * that case too; otherwise returns the configured value.
     */
    public static int getPreloadFrameCount() {
        if (!NewsSupportManager.getInstance().isSupported("2")) {
            LogUtil2.info(TAG, "preLoadFrameUrl return by immersive not support");
            return 0;
        }
        return StrategyConfigManager.getInstance().getPreloadFirstFrame();
    }

    public static void preloadFrames(final List<String> frameUrlList) {
        // Only a zero count disables preloading; the count does not limit how many URLs are sent.
        if (getPreloadFrameCount() == 0) {
            LogUtil2.info(TAG, "preLoadFrameUrl return by switch");
            return;
        }
        if (!KNNetworkUtils.isWifiConnected()) {
            LogUtil2.info(TAG, "preLoadFrameUrl return by no wifi");
            return;
        }
        if (frameUrlList == null || frameUrlList.isEmpty()) {
            LogUtil2.info(TAG, "preLoadFrameUrl return by frameUrlList is empty");
            return;
        }
        // The JSON conversion and the SDK call run on the task executor rather than on the calling
        // thread.
        ThreadUtils2.getTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> kvMap = new HashMap<String, String>();
                kvMap.put("frameUrls", JsonUtils2.toJson(frameUrlList));
                DeepLinkSdkHolder.getSdk().invokeMethod("method_preload_frame", kvMap, (bundle) -> handlePreloadResult(kvMap, bundle));
            }
        });
    }

    private static void handlePreloadResult(Map<String, String> kvMap, Bundle bundle) {
        // Only a result of 1 counts as success and clears the request map; the end log is written
        // for every callback, including one with a null bundle.
        if (bundle != null && bundle.getInt("result") == 1) {
            kvMap.clear();
            LogUtil2.debug(TAG, "method_preload_frame success");
        }
        LogUtil2.debug(TAG, "method_preload_frame end");
    }
}
