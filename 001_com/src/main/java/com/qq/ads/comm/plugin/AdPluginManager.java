/*
 * Process-wide singleton, created lazily through a holder class. Every method forwards to gdtadv
 * with a fixed numeric selector, the instance itself and its arguments: int results come from
 * getIresult and void calls go to getVresult. The constructor calls init(), so setup runs before
 * getInstance first returns. The fields hold two reporters, two stack filters and concurrent
 * per-key maps. reportedCounts is package-visible so ErrorReportTask and ErrorUploadTask can skip
 * keys already recorded.
 */
package com.qq.ads.comm.plugin;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

import yaq.gdtadv;

/**
 * 各方法的实际逻辑由 gdtadv 按编号分发执行
 */
public class AdPluginManager {
    private PluginConfig config;
    private AdInfoProvider loader;
    ErrorReporter primaryReporter;
    SecondaryErrorReporter secondaryReporter;
    StackFilter primaryHandler;
    SecondaryStackFilter secondaryHandler;
    private int level;
    private boolean enabled;
    private boolean initialized;
    private ConcurrentHashMap<String, Boolean> enabledFlags;
    private ConcurrentHashMap<String, Integer> errorCounts;
    /**
     * 上报记录
     */
    ConcurrentHashMap<String, Integer> reportedCounts;

    private AdPluginManager() {
        init();
    }

    private int getCode(String key) {
        return gdtadv.getIresult(38, 0, this, key);
    }

    public int getStatus(String key) {
        return gdtadv.getIresult(39, 0, this, key);
    }

    public int getLevel(String key) {
        return gdtadv.getIresult(45, 0, this, key);
    }

    public static AdPluginManager getInstance() {
        return InstanceHolder.instance;
    }

    public int checkStatus(String className, Context context) {
        return gdtadv.getIresult(40, 0, this, className, context);
    }

    public void init() {
        gdtadv.getVresult(46, 0, this);
    }

    public void release() {
        gdtadv.getVresult(41, 0, this);
    }

    public void registerListener(String key, AdType targetClass) {
        gdtadv.getVresult(44, 0, this, key, targetClass);
    }

    public void setLevel(int level) {
        gdtadv.getVresult(42, 0, this, level);
    }

    public void reportError(String key, AdType targetClass) {
        gdtadv.getVresult(43, 0, this, key, targetClass);
    }

    /**
     * The JVM initializes this class, and with it the instance, on the first getInstance call, and
     * does so thread-safely.
     */
    private static class InstanceHolder {
        private static final AdPluginManager instance = new AdPluginManager();
    }
}
