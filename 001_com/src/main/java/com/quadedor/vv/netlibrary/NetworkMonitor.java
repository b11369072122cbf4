/*
 * Receives reports on request timing and outcome. Implementors must provide the two basic
 * reportSuccess and reportFailed methods. The variants with separate start, response and end
 * times, the recommend report and the start notice do nothing unless overridden.
 */
package com.quadedor.vv.netlibrary;

/**
 * Description : 网络请求监控回调
 */
public interface NetworkMonitor {
    void reportSuccess(UrlConfig urlConfig, long startTime, int size, boolean isCachedata);

    void reportFailed(UrlConfig urlConfig, long startTime, int errorCode, String errorMessage, boolean isCachedata);

    default void reportSuccess(UrlConfig urlConfig, long requestStartTime, long requestResponseTime, long requstEndTime, int size, boolean isCachedata) {
    }

    default void reportFailed(UrlConfig urlConfig, long requestStartTime, long requestResponseTime, long requstEndTime, int errorCode, String errorMessage, boolean isCachedata) {
    }

    default void reportForRecommend(String url, boolean success, long time, int size, int code, String info) {
    }

    default void reportRequestStart(UrlConfig urlConfig, long startTime) {

    }
}
