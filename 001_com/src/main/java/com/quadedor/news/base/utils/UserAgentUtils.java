/*
 * Supplies a user-agent string, either from the http.agent system property or from WebView's
 * default user agent. The WebView value is cached in memory and in preferences for seven days. A
 * strategy flag selects the system property outright. Otherwise a fresh cached value is reused,
 * and a stale or missing one is refreshed only on the main thread. Other threads get whatever was
 * stored, possibly stale or empty.
 */
package com.quadedor.news.base.utils;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebSettings;

import app.log4.AppContextHolder;
import app.log4.LogUtil2;

import com.quadedor.news.base.config.StrategyConfigManager;

public class UserAgentUtils {

    private static String videoUserAgent;
    private static String systemUserAgent;

    public static String getSystemUserAgent() {
        // Cached once non-empty; a null property leaves the field null, and the lookup is tried
        // again on the next call.
        if (!TextUtils.isEmpty(systemUserAgent)) {
            return systemUserAgent;
        }
        try {
            systemUserAgent = System.getProperty("http.agent");
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
        return systemUserAgent;
    }


    /**
     * 优先返回七天内缓存的 UA；缓存失效时仅在主线程通过 WebSettings 重新获取。
     */
    public static String getUserAgent2() {
        boolean getRealTimeUs = StrategyConfigManager.getInstance().isKnAnrUaObtain();
        if (getRealTimeUs) {
            return getSystemUserAgent();
        }
        if (!StringUtils2.isEmpty(videoUserAgent)) {
            return videoUserAgent;
        }
        String sp_key = "video_ua";
        String userAgent2 = SpUtils.getString2(sp_key, "");
        long userUaTime = SpUtils.getLong2(sp_key + "_time", 0);

        long currentTimeMillis = System.currentTimeMillis();
        // 本地缓存知否过期，使用 Sp 中保存的时间戳进行判断，如果过期则更新到 SP 中，并把结果返回。
        if (!TextUtils.isEmpty(userAgent2)
                && (currentTimeMillis - userUaTime < 1000 * 60 * 60 * 24 * 7)) {
            videoUserAgent = userAgent2;
        } else {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                LogUtil2.error("WebUtils", "getUserAgent() error , current thread is't main thread ! ua:" + userAgent2);
                return userAgent2;
            }
            Context context = AppContextHolder.getAppContext();
            try {
                videoUserAgent = WebSettings.getDefaultUserAgent(context);

                SpUtils.putString(sp_key, videoUserAgent);
                // The timestamp is saved with the value, so the seven-day window restarts from
                // this refresh.
                SpUtils.putLong(sp_key + "_time", currentTimeMillis);
            } catch (Throwable throwable) {
                DebugLogUtils.logDebug(throwable.getMessage());
            }
        }
        return videoUserAgent;
    }
}
