/*
 * Fetches the acceleration feature's remote config and schedules repeated fetches. postRequest
 * queues one shared PollRunnable on the main thread, with a delay chosen by where the request came
 * from. When it runs, it records the time and count and hands one shared RemoteConfigRequest to
 * the thread pool, which posts to the config URL. The result is handled back on the main thread:
 * saveConfig fills RenreNiaConfigFastStore and TurboConfigSp, applyFastStoreState preheats,
 * preloads or clears resources to match, and handleStartup queues the next timed poll. The chain
 * continues only while the stored switch stays on.
 */
package com.vivo.turbo.core;

import android.text.TextUtils;

import com.vivo.turbo.sp.TurboConfigSp;
import com.vivo.turbo.sp.RenreNiaConfigFastStore;
import com.vivo.turbo.utils.AlgorithmConfig;
import com.vivo.turbo.utils.SingletonHolder;
import com.vivo.turbo.utils.TurboLog;

import app.remote.RemoteConfigParser;
import net.rentarex.RemoteConfig;
import network2.ApiUrls;
import network2.CommonParams;
import network2.HttpUtils2;
import threading.MainThreadExecutor;
import threading.TurboThreadPool;
import renrenia.preload.IndexPreloadTool;
import renrenia.preload.WebViewPool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * @file RenreNiaRemoteConfigManager
 *
 * @brief 拉去远程配置
 */
public class RenreNiaRemoteConfigManager {
    /**
     * One instance is reused, and postRequest removes it before posting again, so a new request
     * replaces a poll that is still waiting.
     */
    private final PollRunnable pollTask = new PollRunnable();
    /**
     * Wall-clock time of the last poll run, 0 until the first one; computePollDelay measures the
     * gap from it.
     */
    private long lastRequestTime = 0;
    /**
     * Counts poll runs; it is only written to the debug log.
     */
    private long pollCount = 0;
    /**
     * Shared across polls as well; PollRunnable sets its source just before handing it to the
     * thread pool.
     */
    private final RemoteConfigRequest requestTask = new RemoteConfigRequest();
    private static final SingletonHolder<RenreNiaRemoteConfigManager> instanceHolder = new SingletonHolder<RenreNiaRemoteConfigManager>() {
        @Override
        protected RenreNiaRemoteConfigManager newInstance() {
            return new RenreNiaRemoteConfigManager();
        }
    };

    /**
     * Runs on the main thread after each request. With the stored switch on, it queues the next
     * FROM_TIMING poll, except after an init request made while the app was launched in the
     * background. With the switch off, nothing is queued and the chain ends.
     */
    private void handleStartup(final RequestFrom from) {
        boolean turboEnabled = RenreNiaConfigFastStore.getInstance().isEnabled();

        if (turboEnabled) {
            if (from == RequestFrom.FROM_INIT) {
                boolean initInBackground = WebCacheConfiguration.getInstance().backgroundLaunch;

                if (!initInBackground) {
                    if (WebCacheConfiguration.getInstance().isEnabled()) {
                        TurboLog.debug("RenreNiaRemoteConfigManager", "总开关打开 启动轮询");
                    }
                    postRequest(RequestFrom.FROM_TIMING);
                } else {
                    if (WebCacheConfiguration.getInstance().isEnabled()) {
                        TurboLog.debug("RenreNiaRemoteConfigManager", "启动时应用处于后台 不启动轮询");
                    }
                }
            } else {
                if (WebCacheConfiguration.getInstance().isEnabled()) {
                    TurboLog.debug("RenreNiaRemoteConfigManager", "总开关打开 启动轮询");
                }
                postRequest(RequestFrom.FROM_TIMING);
            }
        } else {
            if (WebCacheConfiguration.getInstance().isEnabled()) {
                TurboLog.warn("RenreNiaRemoteConfigManager", "总开关关闭 不启动轮询");
            }
        }
    }

    /**
     * Brings runtime state in line with the stored switches. When on, it may preheat a WebView,
     * feed cached tasks to the index preloader, and prepare or clear the static resource pack
     * depending on the static-res-pack switch. When off, it resets the store and clears the pack.
     * It reads the store, so it must run after saveConfig.
     */
    private void applyFastStoreState(RequestFrom from) {
        boolean enable = RenreNiaConfigFastStore.getInstance().isEnabled();
        if (enable) {
            if (WebCacheConfiguration.getInstance().isEnabled()) {
                TurboLog.debug("RenreNiaRemoteConfigManager", "总开关打开");
            } else {
                TurboLog.debug("RenreNiaRemoteConfigManager", "RenreNia open");
            }

            boolean prepareWebView = RenreNiaConfigFastStore.getInstance().isWebViewPrepare();
            if (prepareWebView) {
                WebViewPool.getInstance().preheatWebView(from);
            }
            boolean usePreload = RenreNiaConfigFastStore.getInstance().isUsePreLoad();
            if (usePreload) {
                IndexPreloadTool.onRemoteConfigUpdate(RenreNiaConfigFastStore.getInstance().getCachedTasks(), from);
            }
            boolean useSyncLoad = RenreNiaConfigFastStore.getInstance().isUseStaticResPack();
            if (useSyncLoad) {
                RenreNiaResPackPrepareTool.prepareAsync(from);
            } else {
                RenreNiaResPackPrepareTool.clearCacheAsync();
            }
        } else {
            if (WebCacheConfiguration.getInstance().isEnabled()) {
                TurboLog.debug("RenreNiaRemoteConfigManager", "总开关关闭");
            } else {
                TurboLog.debug("RenreNiaRemoteConfigManager", "RenreNia close");
            }
            RenreNiaConfigFastStore.getInstance().reset();
            RenreNiaResPackPrepareTool.clearCacheAsync();
        }
    }

    public static RenreNiaRemoteConfigManager getInstance() {
        return instanceHolder.getInstance();
    }

    /**
     * Copies each field of the parsed config into the two stores, with the raw string kept
     * alongside the tasks. An empty URL sends RemoteConfig.empty() through this same path.
     */
    private void saveConfig(RemoteConfig remoteConfig, String configString) {
        if (WebCacheConfiguration.getInstance().isEnabled()) {
            TurboLog.debug("RenreNiaRemoteConfigManager", "保存配置");
        }
        RenreNiaConfigFastStore.getInstance().setShowAllLog(remoteConfig.showAllLog);
        RenreNiaConfigFastStore.getInstance().setUseStaticResPack(remoteConfig.useStaticResPack);
        RenreNiaConfigFastStore.getInstance().saveTasks(remoteConfig.tasks, configString);
        RenreNiaConfigFastStore.getInstance().setUseTurbo(remoteConfig.useTurbo);
        RenreNiaConfigFastStore.getInstance().setWebViewPrepare(remoteConfig.webViewPrepare);
        RenreNiaConfigFastStore.getInstance().setUsePreLoad(remoteConfig.usePreLoad);
        RenreNiaConfigFastStore.getInstance().setUseSyncLoad(remoteConfig.useSyncLoad);
        TurboConfigSp.getInstance().setTimingDelay(remoteConfig.timingDelay);
        TurboConfigSp.getInstance().setInitDelay(remoteConfig.initDelay);
        TurboConfigSp.getInstance().setErrorLimitCountForFusing(remoteConfig.errorLimitCountForFusing);
        TurboConfigSp.getInstance().setErrorLimitCountForForeverFusing(remoteConfig.errorLimitCountForForeverFusing);
        TurboConfigSp.getInstance().setTimeLimitCountForForeverFusingRepeat(remoteConfig.timeLimitCountForForeverFusingRepeat);
        RenreNiaConfigFastStore.getInstance().logConfig();
        TurboConfigSp.getInstance().logConfig();
    }

    /**
     * 关闭加速：不再使用加速并停止轮询
     */
    public void disableTurbo() {
        RenreNiaConfigFastStore.getInstance().setUseTurbo(false);
        stopPolling();
    }

    /**
     * 关闭轮询
     */
    public void stopPolling() {
        // Only removes a poll still waiting in the queue. A request already on the thread pool
        // still posts its result, and handleStartup may queue the next poll.
        MainThreadExecutor.removeCallbacks(pollTask);
        if (WebCacheConfiguration.getInstance().isEnabled()) {
            TurboLog.debug("RenreNiaRemoteConfigManager", " 关闭轮询任务 ");
        }
    }

    /**
     * 暂停轮询
     */
    public void pausePolling() {
        // Does the same as stopPolling; only the log text differs.
        MainThreadExecutor.removeCallbacks(pollTask);
        if (WebCacheConfiguration.getInstance().isEnabled()) {
            TurboLog.debug("RenreNiaRemoteConfigManager", " 暂停轮询任务 ");
        }
    }

    /**
     * 开启轮询
     */
    public void postRequest(RequestFrom from) {
        // Each source has its own gate. FROM_PUSH runs at once if the switch is on. FROM_INIT and
        // FROM_DEEPLINK only require that the feature is not closed forever, so they can fetch
        // while the switch is off. Every other source waits computePollDelay and only while the
        // switch is on.
        TurboLog.debug("RenreNiaRemoteConfigManager", "post request from = " + from);
        // Removing first leaves a single pending poll, so the source set next is the one it runs
        // with.
        MainThreadExecutor.removeCallbacks(pollTask);
        pollTask.setFrom(from);
        if (from == RequestFrom.FROM_PUSH) {
            if (RenreNiaConfigFastStore.getInstance().isEnabled()) {
                MainThreadExecutor.post(pollTask);
            } else {
                TurboLog.debug("RenreNiaRemoteConfigManager", "cancel post, trubo close ");
            }
            return;
        }
        if (from == RequestFrom.FROM_INIT) {
            if (!RenreNiaConfigFastStore.getInstance().isCloseTurboForever()) {
                long timeConfigInitDelay = WebCacheConfiguration.getInstance().startupDelayMs;
                long timeLocalInitDelay = TurboConfigSp.getInstance().getInitDelay();
                // A positive initDelay saved from the remote config wins over startupDelayMs. For
                // example, a stored 0 and a configured 5000 give a 5000 ms delay.
                long curInitDelay = timeLocalInitDelay > 0 ? timeLocalInitDelay : timeConfigInitDelay;
                MainThreadExecutor.postDelayed(pollTask, curInitDelay);
            } else {
                TurboLog.debug("RenreNiaRemoteConfigManager", "cancel post, trubo forever close ");
            }
            return;
        }
        if (from == RequestFrom.FROM_DEEPLINK) {
            if (!RenreNiaConfigFastStore.getInstance().isCloseTurboForever()) {
                long delayTime = computePollDelay();
                MainThreadExecutor.postDelayed(pollTask, delayTime);
            } else {
                TurboLog.debug("RenreNiaRemoteConfigManager", "cancel post, trubo forever close ");
            }
            return;
        }
        boolean turboEnabled = RenreNiaConfigFastStore.getInstance().isEnabled();
        if (turboEnabled) {
            long delayTime = computePollDelay();
            MainThreadExecutor.postDelayed(pollTask, delayTime);
        } else {
            TurboLog.debug("RenreNiaRemoteConfigManager", "cancel post, trubo close ");
        }
    }

    private RenreNiaRemoteConfigManager() {
    }

    /**
     * A positive cacheTtl overrides everything. Otherwise the delay is whatever is left of the
     * stored timingDelay since the last poll, with a 3 s floor. For example, a 600000 ms
     * timingDelay with the last poll 100000 ms ago gives 500000 ms, while a gap of 600000 ms or
     * more gives 3000 ms. Before the first poll lastRequestTime is 0, so the gap spans the whole
     * epoch time and the delay is 3000 ms.
     */
    private long computePollDelay() {
        long delayTime;
        long configPollDelay = WebCacheConfiguration.getInstance().cacheTtl;
        if (configPollDelay > 0) {
            return configPollDelay;
        }

        long localPollDelay = TurboConfigSp.getInstance().getTimingDelay();
        long curTime = System.currentTimeMillis();
        // abs keeps the gap positive if the clock was set backwards.
        long machTime = Math.abs(curTime - lastRequestTime);
        if (machTime < localPollDelay) {
            long turboTaskDelay = Math.abs(localPollDelay - machTime);
            delayTime = Math.max(turboTaskDelay, 3 * 1000);
        } else {
            delayTime = 3000;
        }
        if (WebCacheConfiguration.getInstance().isEnabled()) {
            TurboLog.debug("RenreNiaRemoteConfigManager", "距离上次轮询任务请求时长 = "
                    + (machTime / 1000) + "秒 最终确认轮询任务延迟 = " + (delayTime / 1000)
                    + "秒  轮询次数 = " + pollCount);
        }
        return delayTime;
    }

    public static enum RequestFrom {
        FROM_TIMING,  //轮询
        FROM_INIT, //appLaunch
        FROM_DEEPLINK,  //deeplink
        FROM_APP_FOREGROUND,  //app 从后台回到前台
        FROM_PUSH  //push 推送
    }

    /**
     * Runs on the main thread. It stamps the time before dispatch, so the next delay is measured
     * from when the request started, not when it finished.
     */
    private class PollRunnable implements Runnable {
        private RequestFrom from = RequestFrom.FROM_TIMING;

        public void setFrom(RequestFrom from) {
            this.from = from;
        }

        @Override
        public void run() {
            pollCount++;
            lastRequestTime = System.currentTimeMillis();
            requestTask.setFrom(from);
            TurboThreadPool.execute(requestTask);
        }
    }

    private class RemoteConfigRequest implements Runnable {
        private RequestFrom from = RequestFrom.FROM_TIMING;

        public void setFrom(RequestFrom from) {
            this.from = from;
        }

        @Override
        public void run() {
            final String configString;
            final RemoteConfig remoteConfig;

            // Without a connection no request is made, and the null config is then handled like a
            // failed fetch.
            boolean netWorkIsConnect = AlgorithmConfig.isNetworkConnected(WebCacheConfiguration.getInstance().application);
            if (netWorkIsConnect) {
                HashMap<String, String> params = CommonParams.addCommonParams(new HashMap<>());
                String url = ApiUrls.getConfigUrl();
                try {
                    if (!TextUtils.isEmpty(url)) {
                        // The user-agent string becomes the idfi query parameter. If the provider
                        // throws, the URL is left as it was.
                        String idfiValue = WebCacheConfiguration.getInstance().userAgentProvider.getUserAgent();
                        if (!TextUtils.isEmpty(idfiValue)) {
                            url = url + "?idfi=" + idfiValue;
                        }
                    }
                } catch (Throwable exception) {
                    exception.printStackTrace();
                }

                if (WebCacheConfiguration.getInstance().isEnabled()) {
                    TurboLog.debug("RenreNiaRemoteConfigManager", "--------------------请求远程配置 start------------------");
                    TurboLog.debug("RenreNiaRemoteConfigManager", "url = " + url);

                    Iterator iterator = params.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        String key = (String) entry.getKey();
                        String value = (String) entry.getValue();
                        TurboLog.debug("RenreNiaRemoteConfigManager", "请求参数：" + key + " = " + value);
                    }
                    TurboLog.debug("RenreNiaRemoteConfigManager", "--------------------end------------------");
                }

                // An empty URL is handled here on the worker thread and returns before the
                // main-thread step, so handleStartup does not run and no next poll is queued from
                // this path.
                if (TextUtils.isEmpty(url)) {
                    TurboLog.debug("RenreNiaRemoteConfigManager", "未获取到域名 关闭加速");
                    RenreNiaRemoteConfigManager.this.saveConfig(RemoteConfig.empty(), "");
                    RenreNiaRemoteConfigManager.this.applyFastStoreState(from);
                    return;
                }

                // post4 returns its result directly, so this pool thread waits for the response.
                configString = HttpUtils2.post4(url, params, null, null, null).body;

                if (!TextUtils.isEmpty(configString)) {
                    if (WebCacheConfiguration.getInstance().isEnabled()) {
                        TurboLog.debug("RenreNiaRemoteConfigManager", "请求远程配置 : result = " + configString);
                    }
                    // Whatever parse returns decides the main-thread branch; null counts as a
                    // failure.
                    remoteConfig = RemoteConfigParser.parse(configString);
                } else {
                    if (WebCacheConfiguration.getInstance().isEnabled()) {
                        TurboLog.debug("RenreNiaRemoteConfigManager", "请求远程配置 error");
                    }
                    remoteConfig = null;
                }
            } else {
                remoteConfig = null;
                configString = null;
                if (WebCacheConfiguration.getInstance().isEnabled()) {
                    TurboLog.debug("RenreNiaRemoteConfigManager", "请求远程配置 isNetConnect false");
                }
            }
            // Store updates and scheduling go back to the main thread, where pollTask also runs.
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    if (remoteConfig != null) {
                        RenreNiaRemoteConfigManager.this.saveConfig(remoteConfig, configString);
                        RenreNiaRemoteConfigManager.this.applyFastStoreState(from);
                    } else {
                        // onPrepareFailed decides whether a retry will happen; the stored state is
                        // applied now only when it returns false. handleStartup runs in both
                        // branches.
                        boolean canRetry = RenreNiaResPackPrepareTool.onPrepareFailed(from, false);
                        if (!canRetry) {
                            RenreNiaRemoteConfigManager.this.applyFastStoreState(from);
                        }
                    }
                    handleStartup(from);
                }
            });
        }
    }
}
