package com.quadedor.vv.small.downloadguide;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import appcontext.AppContextHolder;
import downloadguide.DownloadClickListener;

/**
 * State of the third-party app download guide: the guide settings the host passed in, the host's
 * download click handler, and the exposure counters kept in preferences.
 */
public class DownloadGuideManager {
    private static final String PREFS_NAME = "download_guide";
    private static final String KEY_GUIDE_CLOSED = "guide_closed";
    private static final String DAY_SUFFIX = "_day";
    private static final String UGC_APP_PACKAGE = "com.kaixinkan.ugc.video";
    private static final String VIDEO_PLAYER_PACKAGE = "com.android.VideoPlayer";

    private static final DownloadGuideManager INSTANCE = new DownloadGuideManager();

    private volatile ThirdPartGuideParam mDownloadParam;
    private volatile DownloadClickListener mDownloadClickListener;

    public static DownloadGuideManager getInstance() {
        return INSTANCE;
    }

    public void setDownloadParam(ThirdPartGuideParam param) {
        mDownloadParam = param;
    }

    public void setDownloadClickListener(DownloadClickListener listener) {
        mDownloadClickListener = listener;
    }

    /** The guide is on once the host has passed its settings. */
    public boolean isGuideEnabled() {
        return mDownloadParam != null;
    }

    public void startDownload() {
        DownloadClickListener listener = mDownloadClickListener;
        if (listener != null) {
            listener.onDownloadClick();
        }
    }

    public boolean isUgcAppInstalled() {
        return isInstalled(UGC_APP_PACKAGE);
    }

    public boolean isVideoPlayerInstalled() {
        return isInstalled(VIDEO_PLAYER_PACKAGE);
    }

    public void setGuideClosed(boolean closed) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean(KEY_GUIDE_CLOSED, closed).apply();
        }
    }

    /** Adds one to a counter that starts again from 0 each day. */
    public void addTodayCount(String key) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        String dayKey = key + DAY_SUFFIX;
        long today = System.currentTimeMillis() / (24L * 60 * 60 * 1000);
        int count = prefs.getLong(dayKey, -1) == today ? prefs.getInt(key, 0) : 0;
        prefs.edit().putLong(dayKey, today).putInt(key, count + 1).apply();
    }

    public void addTotalCount(String key) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
        }
    }

    private static SharedPreferences prefs() {
        Context context = AppContextHolder.get();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static boolean isInstalled(String packageName) {
        Context context = AppContextHolder.get();
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
