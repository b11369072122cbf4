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

    /** The exposure limit keys: active users (the app is installed) and new users count apart. */
    private static String totalKey(boolean active) {
        return active ? "btn_has_expose_cnt_active" : "btn_has_expose_cnt_new";
    }

    private static String todayKey(boolean active) {
        return active ? "btn_expose_today_cnt_active" : "btn_expose_today_cnt_new";
    }

    private static String feedbackKey(boolean active) {
        return active ? "feed_back_cnt_active" : "feed_back_cnt";
    }

    /** Active users have the app installed: the guide opens it rather than downloading it. */
    public boolean isActiveFeedback() {
        return isUgcAppInstalled();
    }

    private ThirdPartGuideParam.ConfigParam config(int scene, boolean active) {
        ThirdPartGuideParam param = mDownloadParam;
        if (param == null) {
            return null;
        }
        java.util.Map<Integer, ThirdPartGuideParam.ConfigParam> map = active ? param.configActive : param.configNew;
        return map == null ? null : map.get(scene);
    }

    private int getTodayCount(String key) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return 0;
        }
        long today = System.currentTimeMillis() / (24L * 60 * 60 * 1000);
        return prefs.getLong(key + DAY_SUFFIX, -1) == today ? prefs.getInt(key, 0) : 0;
    }

    private int getCount(String key) {
        SharedPreferences prefs = prefs();
        return prefs == null ? 0 : prefs.getInt(key, 0);
    }

    public boolean isGuideClosed() {
        SharedPreferences prefs = prefs();
        return prefs != null && prefs.getBoolean(KEY_GUIDE_CLOSED, false);
    }

    /** The config allows one more exposure: a target user below the daily, total and feedback limits. */
    private boolean withinLimits(ThirdPartGuideParam.ConfigParam config, boolean active) {
        return config != null && config.isTargetUser && !isGuideClosed()
                && getTodayCount(todayKey(active)) < config.dailyExposeCnt
                && getCount(totalKey(active)) < config.totalExposeCnt
                && getCount(feedbackKey(active)) < config.feedBackCnt;
    }

    /** New users may be guided in the scene. */
    public boolean canGuide(int scene) {
        return withinLimits(config(scene, false), false);
    }

    /** Active users may be guided in the scene (browser card entry). */
    public boolean canBrowserCardGuide(int scene) {
        return withinLimits(config(scene, true), true);
    }

    /** The guide's style in the scene for new users: where it shows (showPosition), -1 without config. */
    public int getGuideStyle(int scene) {
        ThirdPartGuideParam.ConfigParam config = config(scene, false);
        return config == null ? -1 : config.showPosition;
    }

    public int getActiveGuideStyle(int scene) {
        ThirdPartGuideParam.ConfigParam config = config(scene, true);
        return config == null ? -1 : config.showPosition;
    }

    /** The scene's config lists the video source (an empty list takes every source). */
    private ThirdPartGuideParam.ConfigParam configForSource(String source, boolean active, int scene) {
        ThirdPartGuideParam.ConfigParam config = config(scene, active);
        if (config == null || config.sourceList == null || config.sourceList.isEmpty()
                || (source != null && config.sourceList.contains(source))) {
            return config;
        }
        return null;
    }

    public boolean canShow(String source, boolean active, int scene) {
        return withinLimits(configForSource(source, active, scene), active);
    }

    public boolean canShowGuide(String source, boolean active, int scene) {
        return canShow(source, active, scene);
    }

    /** The guide's text: the open text for active users, else the remind text. */
    public String getGuideText(int scene, int position, boolean active, int sourceType) {
        ThirdPartGuideParam.ConfigParam config = config(scene, active);
        if (config == null) {
            return null;
        }
        return active ? config.openText : config.remindText;
    }

    /** The button's text: open for active users, download for new ones. */
    public String getButtonText(int scene, int position, boolean active, int sourceType) {
        ThirdPartGuideParam.ConfigParam config = config(scene, active);
        if (config == null) {
            return null;
        }
        return active ? config.openText : config.downloadText;
    }

    /** The copywriting beside the button: the remind text. */
    public String getCopywriting(int scene, int position, boolean active, int sourceType) {
        ThirdPartGuideParam.ConfigParam config = config(scene, active);
        return config == null ? null : config.remindText;
    }

    public void increaseCount(String key) {
        addTotalCount(key);
    }

    /** The user closed the guide: counted per day. */
    public void onGuideClosed() {
        addTodayCount("guide_close_today_cnt");
    }

    /** The feed guide shows while the guide is on and not closed. */
    public boolean shouldShowFeedsGuide() {
        return isGuideEnabled() && !isGuideClosed();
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
