/*
 * Keeps a map from package name to the ADInfo of an ad download, and registers or removes SDK
 * download listeners bound to a main-looper handler. startDownload records an entry,
 * getAdInfoByPacketName reads it, and endDownload deletes it; AdDownloadLifeListenerManager does
 * the reading and the deleting when a package reaches its target status.
 */
package com.vivo.mirafen.news.adpromotion;

import android.os.Handler;
import android.os.Looper;

import com.vivo.adsdk.ads.api.download.AppDownloadMgr;
import com.vivo.adsdk.ads.api.download.IDownloadListener;
import com.vivo.mirafen.news.info.ADInfo;

import app.log.AppLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdDownloadManager {
    private final static String TAG = "AdSdkDownloadManager";
    public static final String AD_DOWNLOAD_LOAD_TAG_LISTENER = "ad_download_load_tag_listener";
    /**
     * volatile lets the double-checked getInstance publish a fully constructed object to other
     * threads.
     */
    private static volatile AdDownloadManager instance = null;
    /**
     * The same handler object is passed to both the add and the remove calls, and listener
     * callbacks are tied to the main looper.
     */
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());

    /**
     * ConcurrentHashMap rejects null keys and values, so a null package name or a null ADInfo
     * passed to startDownload throws NullPointerException.
     */
    private final Map<String, ADInfo> mAdInfoMap = new ConcurrentHashMap<>();

    private AdDownloadManager() {
    }

    public static AdDownloadManager getInstance() {
        if (instance == null) {
            synchronized (AdDownloadManager.class) {
                if (instance == null) {
                    instance = new AdDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加监听listener
     */
    public void addDownloadListener(String packageName, IDownloadListener listener) {
        try {
            if (listener == null) {
                AppLog.infoLegacy(TAG, "addDownloadListener:, listener is null");
                return;
            }
            AppLog.infoLegacy(TAG, "addDownloadListener");
            // Exceptions from the SDK call are logged, not rethrown, so callers cannot tell
            // whether registration succeeded.
            AppDownloadMgr.getInstance().addDownloadListener(packageName, mUIHandler, listener);
        } catch (Exception e) {
            AppLog.errorLegacy(TAG, "addDownloadListener error" + e);
        }
    }

    /**
     * 结束下载
     */
    public void endDownload(String packageName) {
        AppLog.infoLegacy(TAG, "endDownload");
        // Removing a package that has no entry does nothing.
        mAdInfoMap.remove(packageName);
    }

    public ADInfo getAdInfoByPacketName(String packageName) {
        // Returns null when no entry exists.
        return mAdInfoMap.get(packageName);
    }

    /**
     * 移除download下载listener
     */
    public void removeDownloadListener(String packageName) {
        try {
            AppLog.infoLegacy(TAG, "removeDownloadListener");
            AppDownloadMgr.getInstance().removeDownloadListener(packageName, mUIHandler);
        } catch (Exception e) {
            AppLog.errorLegacy(TAG, "removeDownloadListener error" + e);
        }
    }

    /**
     * 开始下载
     */
    public void startDownload(String packageName, ADInfo adInfo) {
        AppLog.infoLegacy(TAG, "startDownload");
        // The first ADInfo for a package wins; a second startDownload with the same name keeps the
        // earlier one until endDownload clears it.
        if (!mAdInfoMap.containsKey(packageName)) {
            mAdInfoMap.put(packageName, adInfo);
        }
    }
}
