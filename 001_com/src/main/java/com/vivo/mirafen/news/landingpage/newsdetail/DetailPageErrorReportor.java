/*
 * Reports problems with the news detail page as data events. JavaScript errors go out as event
 * 35|10046. Load failures go out as event 35|10045, with a status that is a web view error code,
 * white_screen or quick_back. Every report is dropped while the user_experience_improve_plan
 * system setting reads 0. The page-complete check also needs a remote config switch. It captures
 * the web view URLs and drawing cache on the calling thread, then downscales the snapshot and
 * tests it for a white screen on a background executor.
 */
package com.vivo.mirafen.news.landingpage.newsdetail;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.provider.Settings;

import androidx.annotation.Nullable;

import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.config.NewsConfigManager;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.widget.CustomNewsWebView;
import com.vivo.v5.webkit.WebView;

import app.log.AppLog;

import java.util.HashMap;

import tools.BackgroundExecutor;
import tools.ScreenFoldUtils;

public class DetailPageErrorReportor {
    private static final String TAG = "DetailPageErrorReportor";
    private static final int USER_EXPERIENCE_OPEN = 1;
    private static final int USER_EXPERIENCE_CLOSED = 0;

    /**
     * 获取用户体验改进计划开关
     *
     * @return return 1 开启
     */
    private static int getUserExperienceSwitch() {
        // Defaults to 0 when the setting is absent, so a missing setting counts as closed; any
        // nonzero value, not only 1, lets reports through.
        return Settings.System.getInt(BaseModuleApplication.getApplication().getContentResolver(),
                "user_experience_improve_plan", USER_EXPERIENCE_CLOSED);
    }


    /**
     * 当页面出现js异常时，上报该异常的具体信息
     */
    public static void reportJSError(NewsInfo newsInfo, String message, String locationUrl) {
        if (newsInfo == null) {
            AppLog.debugLegacy(TAG, "newsInfo is null");
            return;
        }
        if (getUserExperienceSwitch() == USER_EXPERIENCE_CLOSED) {
            AppLog.debugLegacy(TAG, "user_experience_improve_plan closed");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("news_id", newsInfo.getNewsArticlrNo());
        params.put("source_id", newsInfo.getSource());
        // The empty-string concatenation turns the recommendation source into its string form for
        // the parameter map.
        params.put("algorithm_src", "" + newsInfo.getRecSource());
        params.put("title", newsInfo.getNewsTitle());
        params.put("url", newsInfo.getNewsOriginalUrl());
        // url holds the news item's original URL, while final_url holds the location the error
        // came from.
        params.put("final_url", locationUrl);
        params.put("message", message);
        AppLog.debugLegacy(TAG, "reportJSError message:" + message + ",originUrl:" + newsInfo.getNewsOriginalUrl() + " ,finalUrl:" + locationUrl);
        VivoDataReporter.getInstance().reportEvent(1, "35|10046", params);
    }

    /**
     * 上报webview打开失败时的状态码
     */
    private static void reportLoadFail(NewsInfo newsInfo, String status, String originUrl, String finalUrl) {
        if (getUserExperienceSwitch() == USER_EXPERIENCE_CLOSED) {
            AppLog.debugLegacy(TAG, "user_experience_improve_plan closed");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("news_id", newsInfo.getNewsArticlrNo());
        params.put("source_id", newsInfo.getSource());
        params.put("algorithm_src", "" + newsInfo.getRecSource());
        params.put("title", newsInfo.getNewsTitle());
        // The event records the originUrl argument, while the log line prints the news item's own
        // original URL.
        params.put("url", originUrl);
        params.put("final_url", finalUrl);
        params.put("status_code", status);
        AppLog.debugLegacy(TAG, "reportLoadFail errorCode:" + status + ",originUrl:" + newsInfo.getNewsOriginalUrl() + " ,finalUrl:" + finalUrl);
        VivoDataReporter.getInstance().reportEvent(1, "35|10045", params);
    }

    public interface WhiteScreenCallBack {
        void onWhiteScreen();
    }

    /**
     * webview结束加载时是否打开成功
     */
    public static void reportOpenStatusOnPageComplete(WebView webView, NewsInfo newsInfo, int errorCode, WhiteScreenCallBack callBack) {
        AppLog.debugLegacy(TAG, "reportOpenStatusOnPageComplete");
        if (!NewsConfigManager.getInstance().getCurrentGlobalConfig().clientTempConfig.getDetailPageStatusReportSwitch()) {
            AppLog.debugLegacy(TAG, "reportOpenStatusOnPageComplete return because switch is off");
            return;
        }
        if (webView == null || newsInfo == null) {
            AppLog.error(TAG, "webView or newsInfo is null!");
            return;
        }
        // The URLs and the drawing cache are taken here on the calling thread; the background task
        // only uses these captured values.
        String originUrl = webView.getOriginalUrl();
        String finalUrl = webView.getUrl();
        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache();
        Bitmap cache = webView.getDrawingCache();
        BackgroundExecutor.getInstance().execute(() -> {
            // With a null or recycled snapshot, nothing is reported, even when errorCode is
            // nonzero.
            if (cache == null || cache.isRecycled()) {
                return;
            }
            // A scale of 1/6 turns, for example, a 1080x2340 snapshot into 180x390 before the
            // white screen test.
            Bitmap resizeBitmap = resizeImageByScale(cache, 1.0f / 6.0f);
            boolean isWhiteScreen = ScreenFoldUtils.isWhiteScreen(resizeBitmap);
            AppLog.debugLegacy(TAG, "isWhiteScreen=" + isWhiteScreen + ",errorCode=" + errorCode);
            // The callback runs on the background executor thread, not on the caller's thread.
            if (callBack != null && isWhiteScreen) {
                callBack.onWhiteScreen();
            }
            // A white screen wins over an error code: if the page is white and errorCode is -2,
            // the status is white_screen.
            if (isWhiteScreen || errorCode != 0) {
                String status = isWhiteScreen ? "white_screen" : String.valueOf(errorCode);
                reportLoadFail(newsInfo, status, originUrl, finalUrl);
            }
        });
    }

    /**
     * 上报关闭过快失败状态码
     */
    public static void reportWhenQuicklyQuit(NewsInfo newsInfo, CustomNewsWebView customNewsWebView) {
        if (customNewsWebView == null || newsInfo == null) {
            AppLog.error(TAG, "reportWhenQuicklyQuit error! webView is" + customNewsWebView + " ,newsInfo is" + newsInfo);
            return;
        }
        // Sent as a load failure with the fixed status quick_back.
        reportLoadFail(newsInfo, "quick_back", customNewsWebView.getOriginalUrl(), customNewsWebView.getUrl());
    }


    @Nullable
    private static Bitmap resizeImageByScale(Bitmap srcBitmap, float scale) {
        if (srcBitmap == null || (double) scale == 1.0 || srcBitmap.getWidth() <= 0 || srcBitmap.getHeight() <= 0) {
            return srcBitmap;
        } else {
            int oldWidth = Math.abs(srcBitmap.getWidth());
            int oldHeight = Math.abs(srcBitmap.getHeight());
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            return Bitmap.createBitmap(srcBitmap, 0, 0, oldWidth, oldHeight, matrix, true);
        }
    }

}
