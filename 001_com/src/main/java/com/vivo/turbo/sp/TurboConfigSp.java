/*
 * Wraps one private SharedPreferences file behind a single lazily created instance, with typed
 * getters and setters for the turbo settings. Every getter throws a RuntimeException when the
 * preferences object is null. Setters call edit directly and commit with apply. Several getters
 * clamp what they read, so a value stored below a floor or above a ceiling is saved as given but
 * read back bounded. WebCacheConfiguration's application must be set before getInstance is first
 * called, because the constructor opens the file from it.
 */
package com.vivo.turbo.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.turbo.core.WebCacheConfiguration;
import com.vivo.turbo.utils.TurboLog;

import java.util.HashSet;
import java.util.Set;

/**
 * SharePreference 存储工具类
 */
public class TurboConfigSp {

    // SharedPreferences 对象
    private SharedPreferences prefs;

    public static TurboConfigSp getInstance() {
        return SpHolder.INSTANCE;
    }

    private TurboConfigSp() {
        initPrefs();
    }

    private static class SpHolder {
        private static final TurboConfigSp INSTANCE = new TurboConfigSp();
    }

    private void initPrefs() {
        // The file is opened once, when the singleton is built, using the application held by
        // WebCacheConfiguration at that moment.
        prefs = WebCacheConfiguration.getInstance().application.getSharedPreferences("com.vivo.turbo.configsp", Context.MODE_PRIVATE);
    }

    private int getInt(String key, int defaultResult) {
        if (prefs == null) {
            throw new RuntimeException("SharedPreferences is not init", new Throwable());
        }
        return prefs.getInt(key, defaultResult);
    }

    private void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        // apply updates the in-memory map at once and queues the disk write, so a getter called
        // right after sees the new value.
        editor.apply();
    }

    private void putLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }


    private void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    private boolean getBoolean(String key, boolean defaultResult) {
        if (prefs == null) {
            throw new RuntimeException("SharedPreferences is not init", new Throwable());
        }
        return prefs.getBoolean(key, defaultResult);
    }

    private void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    private String getString(String key, String defaultResult) {
        if (prefs == null) {
            throw new RuntimeException("SharedPreferences is not init", new Throwable());
        }
        return prefs.getString(key, defaultResult);
    }

    private void putStringSet(String key, Set<String> value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putStringSet(key, value);
        editor.apply();
    }

    private Set<String> getStringSet(String key, Set<String> defaultResult) {
        if (prefs == null) {
            throw new RuntimeException("SharedPreferences is not init", new Throwable());
        }
        return prefs.getStringSet(key, defaultResult);
    }

    private long getLong(String key, long defaultResult) {
        if (prefs == null) {
            throw new RuntimeException("SharedPreferences is not init", new Throwable());
        }
        return prefs.getLong(key, defaultResult);
    }

    // 初始化延迟 - 默认 0，最大 5000L
    public void setInitDelay(long delay) {
        putLong("INIT_DELAY", delay);
    }

    public long getInitDelay() {
        long delay = getLong("INIT_DELAY", 0L);
        // Caps at 5000: a stored 8000 reads back as 5000 and 1200 stays 1200. Anything at or below
        // 5000, negatives included, is returned unchanged, and an unset key gives 0.
        return delay > 5000 ? 5000L : delay;
    }

    // 轮询时间 - 最小 300000L
    public void setTimingDelay(long delay) {
        putLong("TIMING_DELAY", delay);
    }

    public long getTimingDelay() {
        // Floors at 300000, also when unset: a stored 60000 reads back as 300000 and 900000 stays
        // 900000.
        return Math.max(getLong("TIMING_DELAY", 300_000), 300_000);
    }

    // 永久关闭状态 - false
    protected void setCloseTurboForever(boolean isCloseTurboForever) {
        // Protected, so classes in this package, such as RenreNiaConfigFastStore, make the write
        // and can keep their cached copy of the flag in step.
        putBoolean("CLOSE_TURBO_FOREVER", isCloseTurboForever);
    }

    protected boolean isCloseTurboForever() {
        return getBoolean("CLOSE_TURBO_FOREVER", false);
    }

    // 触发熔断的错误次数 - 3
    public void setErrorLimitCountForFusing(int count) {
        putInt("ERROR_LIMIT_COUNT_FOR_FUSING", count);
    }

    public int getErrorLimitCountForFusing() {
        // Floor of 3: a stored 1 or an unset key reads as 3, and a stored 5 stays 5.
        int count = getInt("ERROR_LIMIT_COUNT_FOR_FUSING", 3);
        return count >= 3 ? count : 3;
    }

    public void setErrorLimitCountForForeverFusing(int count) {
        putInt("ERROR_LIMIT_COUNT_FOR_FOREVER_FUSING", count);
    }

    // 触发永久熔断的错误次数 - 3
    public int getErrorLimitCountForForeverFusing() {
        // Same floor of 3 as the temporary-fuse count. A stored 0 reads as 3.
        int count = getInt("ERROR_LIMIT_COUNT_FOR_FOREVER_FUSING", 3);
        return count >= 3 ? count : 3;
    }

    // 重复永久熔断的时间间隔 - 最小 48 小时
    public void setTimeLimitCountForForeverFusingRepeat(long delay) {
        putLong("TIME_LIMIT_COUNT_FOR_FOREVER_FUSING_REPEAT", delay);
    }

    public long getTimeLimitCountForForeverFusingRepeat() {
        // 1000L * 3600 * 48 is 172800000 ms, which is 48 hours, and the long literal keeps the
        // product in long arithmetic. A stored one hour (3600000) reads back as 172800000.
        long delay = getLong("TIME_LIMIT_COUNT_FOR_FOREVER_FUSING_REPEAT", 1000L * 3600 * 48);
        return delay >= 1000L * 3600 * 48 ? delay : 1000L * 3600 * 48;
    }

    // 熔断桶
    public void setFusingTemporaryRecord(Set<String> fusingRecond) {
        putStringSet("FUSING_TEMPORARY_RECOND", fusingRecond);
    }

    public Set<String> getFusingTemporaryRecord() {
        // When the key is absent, a new empty HashSet is returned. Android's SharedPreferences
        // does not allow changing the returned set in place, so copy it before adding records and
        // pass the copy to the setter.
        return getStringSet("FUSING_TEMPORARY_RECOND", new HashSet<>());
    }

    // 是否显示日志 - false
    protected void setShowAllLog(boolean isShowAllLog) {
        putBoolean("IS_SHOW_ALL_LOG", isShowAllLog);
    }

    protected boolean isShowAllLog() {
        return getBoolean("IS_SHOW_ALL_LOG", false);
    }


    // 是否调用预加载 - false
    protected void setUsePreLoad(boolean isUsePreload) {
        putBoolean("IS_USE_PRE_LOAD", isUsePreload);
    }

    protected boolean isUsePreLoad() {
        return getBoolean("IS_USE_PRE_LOAD", false);
    }

    // 静态资源加速是否开启 - false
    protected void setUseStaticResPack(boolean isUseStaticResPack) {
        putBoolean("IS_USE_STATIC_RES_PACK", isUseStaticResPack);
    }

    protected boolean isUseStaticResPack() {
        return getBoolean("IS_USE_STATIC_RES_PACK", false);
    }

    // 并行加载是否开启 - false
    protected void setUseSyncLoad(boolean isUseSyncLoad) {
        putBoolean("IS_USE_SYNC_LOAD", isUseSyncLoad);
    }

    protected boolean isUseSyncLoad() {
        return getBoolean("IS_USE_SYNC_LOAD", false);
    }

    // WebView预热 - false
    protected void setWebViewPrepare(boolean isWebViewPrepare) {
        putBoolean("IS_WEBVIEW_PREPARE", isWebViewPrepare);
    }

    protected boolean isWebViewPrepare() {
        return getBoolean("IS_WEBVIEW_PREPARE", false);
    }

    protected void setUseTurbo(boolean isUseTurbo) {
        putBoolean("IS_USE_TURBO", isUseTurbo);
    }

    protected boolean isUseTurbo() {
        return getBoolean("IS_USE_TURBO", false);
    }

    protected void setTurboConfigRawResult(String rawData) {
        putString("TURBO_CONFIG_RAW_RESULT", rawData);
    }

    protected String getTurboConfigRawResult() {
        // Holds the text that IndexTaskCache parses into tasks. It is written together with an
        // in-memory task update and is emptied by IndexTaskCache.clear.
        return getString("TURBO_CONFIG_RAW_RESULT", "");
    }

    public void logConfig() {
        // Nothing is read from preferences when logging is off. Otherwise the clamping getters
        // below log effective values rather than the raw stored ones.
        if (!WebCacheConfiguration.getInstance().isEnabled()) {
            return;
        }
        TurboLog.d2("RenreNiaConfigSp", "配置数据(store)打印");
        // 基础配置
        TurboLog.d2("RenreNiaConfigSp", "初始化延迟  = " + getInitDelay());
        TurboLog.d2("RenreNiaConfigSp", "轮询时间  = " + getTimingDelay());
        TurboLog.d2("RenreNiaConfigSp", "永久关闭状态  = " + isCloseTurboForever());
        TurboLog.d2("RenreNiaConfigSp", "getErrorLimitCountForFusing  = " + getErrorLimitCountForFusing());
        TurboLog.d2("RenreNiaConfigSp", "getErrorLimitCountForForeverFusing  = " + getErrorLimitCountForForeverFusing());
        TurboLog.d2("RenreNiaConfigSp", "getTimeLimitCountForForeverFusingRepeat  = " + getTimeLimitCountForForeverFusingRepeat());
    }
}
