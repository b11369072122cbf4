/*
 * Puts an in-memory copy of each feature flag and of the preload task list in front of
 * TurboConfigSp, so repeated reads skip the preferences store. Each flag starts UNKNOWN. Its
 * getter reads preferences once and caches TRUE or FALSE, and its setter writes both preferences
 * and the cached value. reset turns the five feature switches off in both places and empties the
 * stored tasks, while clearMemoryConfig changes memory only. A holder class builds the single
 * instance lazily.
 */
package com.vivo.turbo.sp;

import com.vivo.turbo.core.WebCacheConfiguration;
import com.vivo.turbo.utils.TurboLog;

import net.rentarex.PreloadConfig;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SharePreference 存储工具类，降低磁盘读写次数
 */
public class RenreNiaConfigFastStore {

    /**
     * Private, so callers outside this class see the global switch only through isEnabled, where
     * it is combined with the forever-close flag.
     */
    private boolean isUseTurbo() {
        if (useTurbo == Status.UNKNOWN) {
            boolean isUseTurbo = TurboConfigSp.getInstance().isUseTurbo();
            useTurbo = isUseTurbo ? Status.TRUE: Status.FALSE;
            return isUseTurbo;
        }
        return useTurbo == Status.TRUE;
    }

    // fast store: 添加到内存缓存
    private final IndexTaskCache cache;

    public static RenreNiaConfigFastStore getInstance() {
        return FastStoreHolder.INSTANCE;
    }

    /**
     * Three-state cache for a boolean flag. UNKNOWN means the preference has not been read yet in
     * this process, so the matching getter must fetch it.
     */
    enum Status {
        TRUE, FALSE, UNKNOWN
    }

    private RenreNiaConfigFastStore() {
        cache = new IndexTaskCache();
    }
    
    /**
     * Holder idiom: INSTANCE is created the first time getInstance touches FastStoreHolder, and
     * JVM class initialization runs that construction exactly once.
     */
    private static class FastStoreHolder {
        private static final RenreNiaConfigFastStore INSTANCE = new RenreNiaConfigFastStore();
    }

    /**
     * Writes false for the five feature switches to preferences and to memory, then clears the
     * tasks and the stored raw config. showAllLog and closeTurboForever keep their values.
     */
    public void reset() {
        setUseStaticResPack(false);
        setUseTurbo(false);
        setUsePreLoad(false);
        setUseSyncLoad(false);
        setWebViewPrepare(false);
        cache.clear();
    }

    private Status showAllLog = Status.UNKNOWN;
    private Status closeTurboForever = Status.UNKNOWN;
    private Status useStaticResPack = Status.UNKNOWN;
    private Status useTurbo = Status.UNKNOWN;
    private Status usePreLoad = Status.UNKNOWN;
    private Status useSyncLoad = Status.UNKNOWN;
    private Status webViewPrepare = Status.UNKNOWN;

    /**
     * Switches the feature off for this process only (a temporary fuse): the flags in memory read
     * "off" and the task list in memory is emptied, while the preferences are kept, so the next
     * start of the app reads them again.
     */
    public void clearMemoryConfig() {
        useTurbo = Status.FALSE;
        useStaticResPack = Status.FALSE;
        usePreLoad = Status.FALSE;
        useSyncLoad = Status.FALSE;
        webViewPrepare = Status.FALSE;
        // Marking the cache loaded stops getTasks from parsing the stored raw config back in. The
        // list therefore stays empty until saveTasks, a cache clear, or a new process.
        cache.loaded = true;
        cache.tasks.clear();
    }

    //  缓存数据
    public CopyOnWriteArrayList<PreloadConfig> getCachedTasks() {
        // Returns the cache's own list field rather than a copy, so the caller sees later changes
        // made by saveTasks or clear.
        return cache.getTasks();
    }

    /**
     * Permanent-off flag. Once it is TRUE, isEnabled returns false whatever useTurbo holds.
     */
    public boolean isCloseTurboForever() {
        if (closeTurboForever == Status.UNKNOWN) {
            boolean isCloseTurboForever = TurboConfigSp.getInstance().isCloseTurboForever();
            closeTurboForever = isCloseTurboForever ? Status.TRUE: Status.FALSE;
            return isCloseTurboForever;
        }
        return closeTurboForever == Status.TRUE;
    }

    /**
     * Example: useTurbo TRUE and closeTurboForever FALSE give true, and closeTurboForever TRUE
     * gives false. If useTurbo is false, && short-circuits and the forever flag is not read at
     * all.
     */
    public boolean isEnabled() {
        return isUseTurbo() && !isCloseTurboForever();
    }

    public boolean isShowAllLog() {
        if (showAllLog == Status.UNKNOWN) {
            boolean isShowAllLog = TurboConfigSp.getInstance().isShowAllLog();
            showAllLog = isShowAllLog ? Status.TRUE: Status.FALSE;
            return isShowAllLog;
        }
        return showAllLog == Status.TRUE;
    }

    public boolean isUsePreLoad() {
        if (usePreLoad == Status.UNKNOWN) {
            boolean isUsePreLoad = TurboConfigSp.getInstance().isUsePreLoad();
            usePreLoad = isUsePreLoad ? Status.TRUE: Status.FALSE;
            return isUsePreLoad;
        }
        return usePreLoad == Status.TRUE;
    }

    public boolean isUseStaticResPack() {
        if (useStaticResPack == Status.UNKNOWN) {
            boolean isUseStaticResPack = TurboConfigSp.getInstance().isUseStaticResPack();
            useStaticResPack = isUseStaticResPack ? Status.TRUE: Status.FALSE;
            return isUseStaticResPack;
        }
        return useStaticResPack == Status.TRUE;
    }

    public boolean isUseSyncLoad() {
        if (useSyncLoad == Status.UNKNOWN) {
            boolean isUseSyncLoad = TurboConfigSp.getInstance().isUseSyncLoad();
            useSyncLoad = isUseSyncLoad ? Status.TRUE: Status.FALSE;
            return isUseSyncLoad;
        }
        return useSyncLoad == Status.TRUE;
    }

    public boolean isWebViewPrepare() {
        if (webViewPrepare == Status.UNKNOWN) {
            boolean isWebViewPrepare = TurboConfigSp.getInstance().isWebViewPrepare();
            webViewPrepare = isWebViewPrepare ? Status.TRUE: Status.FALSE;
            return isWebViewPrepare;
        }
        return webViewPrepare == Status.TRUE;
    }

    /**
     * Prints only when WebCacheConfiguration is enabled. Calling the getters here can fill UNKNOWN
     * flags from preferences as a side effect.
     */
    public void logConfig() {
        if (!WebCacheConfiguration.getInstance().isEnabled()) {
            return;
        }
        TurboLog.d2("RenreNiaConfigStore", "配置数据(fast)打印");
        TurboLog.d2("RenreNiaConfigStore", "全局开关  = " + isUseTurbo());
        TurboLog.d2("RenreNiaConfigStore", "web组件预热开关  = " + isWebViewPrepare());
        TurboLog.d2("RenreNiaConfigStore", "预加载开关  = " + isUsePreLoad());
        TurboLog.d2("RenreNiaConfigStore", "并行加载开关  = " + isUseSyncLoad());
        TurboLog.d2("RenreNiaConfigStore", "静态资源加速开关 = " + isUseStaticResPack());
        TurboLog.d2("RenreNiaConfigStore", "永久关闭状态  = " + isCloseTurboForever());
    }

    // 添加配置数据
    public void setCloseTurboForever(boolean isCloseTurboForever) {
        // Writes preferences first and then the cached Status. The preference write goes through
        // apply, so memory has the new value at once while the disk write completes later.
        TurboConfigSp.getInstance().setCloseTurboForever(isCloseTurboForever);
        closeTurboForever = isCloseTurboForever ? Status.TRUE : Status.FALSE;
    }

    public void setUseTurbo(boolean isUseTurbo) {
        TurboConfigSp.getInstance().setUseTurbo(isUseTurbo);
        useTurbo = isUseTurbo ? Status.TRUE : Status.FALSE;
    }

    public void setShowAllLog(boolean isShowAllLog) {
        TurboConfigSp.getInstance().setShowAllLog(isShowAllLog);
        showAllLog = isShowAllLog ? Status.TRUE : Status.FALSE;
    }

    public void setUsePreLoad(boolean isUsePreLoad) {
        TurboConfigSp.getInstance().setUsePreLoad(isUsePreLoad);
        usePreLoad = isUsePreLoad ? Status.TRUE : Status.FALSE;
    }

    public void setUseStaticResPack(boolean isUseStaticResPack) {
        TurboConfigSp.getInstance().setUseStaticResPack(isUseStaticResPack);
        useStaticResPack = isUseStaticResPack ? Status.TRUE : Status.FALSE;
    }

    public void setUseSyncLoad(boolean isUseSyncLoad) {
        TurboConfigSp.getInstance().setUseSyncLoad(isUseSyncLoad);
        useSyncLoad = isUseSyncLoad ? Status.TRUE : Status.FALSE;
    }

    public void setWebViewPrepare(boolean isWebViewPrepare) {
        TurboConfigSp.getInstance().setWebViewPrepare(isWebViewPrepare);
        webViewPrepare = isWebViewPrepare ? Status.TRUE : Status.FALSE;
    }

    /**
     * Replaces the in-memory tasks and stores rawData, which a later process parses in getTasks
     * because loaded starts false there.
     */
    public void saveTasks(ArrayList<PreloadConfig> tasks, String rawData) {
        cache.saveTasks(tasks, rawData);
    }
}
