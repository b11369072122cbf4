/*
 * Forwards request start, success and failure events for a UrlConfig to the NetworkMonitor set in
 * HttpGlobalConfig; NetworkMonitorInterceptor is the caller. Each event is dropped when the config
 * is null, monitoring is off for it, or no monitor is set.
 */
package com.quadedor.vv.netlibrary.internal;

import com.quadedor.vv.netlibrary.HttpGlobalConfig;
import com.quadedor.vv.netlibrary.NetworkMonitor;
import com.quadedor.vv.netlibrary.UrlConfig;

/**
 * 网络监控管理类
 */
class MonitorHelper {

    private static void doReport(UrlConfig urlConfig, long start, int status, String errorMsg, boolean success, boolean isColdFirstRefresh) {
        if (urlConfig == null || !urlConfig.isMonitor()) {
            return;
        }

        NetworkMonitor networkMonitor = HttpGlobalConfig.getNetworkMonitor();
        if (networkMonitor == null) {
            return;
        }

        // A start of 0 or below marks a start time that was never recorded, and nothing is
        // reported.
        if (start <= 0) {
            return;
        }
        // Duration is measured in wall-clock milliseconds: a start of 1000 with the clock now at
        // 1350 gives 350.
        long duration = System.currentTimeMillis() - start;
        if (success) {
            networkMonitor.reportSuccess(urlConfig, duration, status, isColdFirstRefresh);
        } else {
            networkMonitor.reportFailed(urlConfig, duration, status, errorMsg, isColdFirstRefresh);
        }
    }

    private static void doReportRequestStart(UrlConfig urlConfig, long start) {
        if (urlConfig == null || !urlConfig.isMonitor()) {
            return;
        }
        NetworkMonitor networkMonitor = HttpGlobalConfig.getNetworkMonitor();
        if (networkMonitor == null) {
            return;
        }
        // Unlike doReport, this method makes no check on the start value.
        networkMonitor.reportRequestStart(urlConfig, start);
    }


    /**
     * 请求上报接口
     *
     * @param urlConfig   请求参数
     * @param start       开始时间
     * @param status      请求状态
     * @param errorMsg    异常信息
     * @param isColdFirstRefresh 是否首次刷新
     */
    static void reportFailed(UrlConfig urlConfig, long start, int status, String errorMsg, boolean isColdFirstRefresh) {
        doReport(urlConfig, start, status, errorMsg, false, isColdFirstRefresh);
    }

    /**
     * 开始上报接口
     *
     * @param urlConfig 请求参数
     * @param start     开始时间
     */
    static void reportRequestStart(UrlConfig urlConfig, long start) {
        doReportRequestStart(urlConfig, start);
    }

    /**
     * 成功上报接口
     *
     * @param urlConfig 请求参数
     * @param start     开始时间
     * @param status    状态
     */
    static void reportSuccess(UrlConfig urlConfig, long start, int status, boolean isColdFirstRefresh) {
        // Success always passes an empty error message.
        doReport(urlConfig, start, status, "", true, isColdFirstRefresh);
    }


}
