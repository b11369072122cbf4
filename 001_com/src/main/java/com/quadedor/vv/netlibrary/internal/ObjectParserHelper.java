/*
 * Turns a parsed server response into calls on an INetCallback: it reads the code, message, data
 * and trace fields under the names the response supplies, decodes the data to the callback's
 * object type, and delivers success or failure. Both success and failure are delivered through the
 * main executor, together with recommend reporting for a fixed set of feed URLs; failures also go
 * to PageManager. A callback that opts in through supportEarliestSucceed also gets
 * onSuccessEarliest once, from a one-shot printer installed on the main Looper.
 */
package com.quadedor.vv.netlibrary.internal;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.LogPrinter;

import com.quadedor.vv.netlibrary.HttpGlobalConfig;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.IServerResponse;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.NetworkMonitor;
import com.quadedor.vv.netlibrary.UrlConfig;

import com.quadedor.news.base.utils.ThreadUtils2;

import logutil.Logger;

import page.PageManager;

public class ObjectParserHelper {

    private static final String TAG = "ObjectParserHelper";

    public static <T> void handle(UrlConfig urlConfig, NetResponse<T> rawResponse,
            IServerResponse serverResponse, INetCallback callback) {
        // With no callback, nothing is parsed, logged or reported, not even the global uid update.
        if (callback == null) {
            return;
        }
        NetLog.i("handle: start");
        if (serverResponse == null) {
            // A missing response is a failure with code -1 and no message.
            NetException exception = new NetException(-1);
            handlerFailure(urlConfig, callback, exception);
            NetLog.e("url = " + urlConfig.getUrl() + "\nserverData = " + exception);
            return;
        }

        String msg;
        // The code is looked up under the primary field name and then under the second one; if
        // both give null, finalCode falls back to -1, the same code used for a missing response or
        // a decode error.
        Integer code = (Integer) Hack.getFieldValue(serverResponse, serverResponse.getCodeFieldName());
        if (code == null) {
            code = (Integer) Hack.getFieldValue(serverResponse, serverResponse.getCodeFieldName2());
        }
        int finalCode;
        if (code == null) {
            finalCode = -1;
        } else {
            finalCode = code.intValue();
        }
        msg = (String) Hack.getFieldValue(serverResponse, serverResponse.getMessageFieldName());
        Object dataJson = Hack.getFieldValue(serverResponse, serverResponse.getDataFieldName());

        String reportUrl = (String) Hack.getFieldValue(serverResponse, serverResponse.getRealReqIdFieldName());
        String globalUid = (String) Hack.getFieldValue(serverResponse, serverResponse.getGlobalUidFieldName());
        String clientTraceId = (String) Hack.getFieldValue(serverResponse, serverResponse.getServerTraceIdFieldName());
        String localReqIdStr = urlConfig.mReqId;
        // The global uid goes to NetWorkManager before the unchanged and success checks, so it is
        // updated even when no callback follows.
        NetWorkManager.getInstance().updateGlobalUid(globalUid);

        // An unchanged response ends here without onSuccess or onFailure and without any report.
        if (serverResponse.isDataUnchanged()) {
            return;
        }

        if (serverResponse.isSuccess()) {
            Object dataObj;
            try {
                // Any exception from decoding, from building the response or from
                // onPreSuccessInBackground lands in the catch below and becomes a failure with
                // code -1 and the exception message; onPreSuccessInBackground runs on whatever
                // thread called handle.
                dataObj = JsonUtils.decode(dataJson, GenericUtils.getObjectType(callback));
                final NetResponse netResponse = new NetResponse<>(urlConfig.getUrl(),
                        rawResponse.getRawString(), dataObj, urlConfig.getKey(),
                        urlConfig.getTag(), finalCode, reportUrl, localReqIdStr, clientTraceId);
                callback.onPreSuccessInBackground(netResponse);
                if (callback.supportEarliestSucceed()) {
                    // The main Looper calls its message-logging printer as it starts and ends
                    // dispatching each message, so this printer fires on the main thread at the
                    // next dispatch, which can come before the queued onSuccess runs.
                    Looper.getMainLooper().setMessageLogging(new LogPrinter(Log.INFO, TAG) {
                        boolean hasRun = false;

                        @Override
                        public void println(String x) {
                            try {
                                // The printer removes itself on its first call, whatever thread
                                // that call is on, so it handles at most one message.
                                Looper.getMainLooper().setMessageLogging(null);
                                if (!ThreadUtils2.isMainThread()) {
                                    Logger.d(TAG, "setMessageLogging println not ui thread");
                                    return;
                                }
                                if (!hasRun) {
                                    callback.onSuccessEarliest(netResponse);
                                    Logger.d(TAG, "setMessageLogging onSuccessEarliest excuse");
                                    super.println(x);
                                } else {
                                    Logger.d(TAG, "setMessageLogging not run twice");
                                }
                            } catch (Exception e) {
                                Logger.logException(e);
                            }
                            // hasRun is set even when the call was off the main thread or threw,
                            // so this printer never tries onSuccessEarliest a second time.
                            hasRun = true;
                        }
                    });
                }
                final int finalCode1 = finalCode;
                final String finalMsg = msg;
                // onSuccess and reporting run on the main thread, as the network failures of
                // EnqueueCall do.
                ThreadUtils2.getMainExecutor().execute(() -> {
                    callback.onSuccess(netResponse);
                    reportForRecommend(urlConfig, true, finalCode1, finalMsg);
                });
                NetLog.i("url = " + urlConfig.getUrl() + "\n---------serverData data success -------\n " + rawResponse.getRawString());
            } catch (Exception mapperEx) {
                NetException exception = new NetException(-1,
                        mapperEx.getMessage());
                handlerFailure(urlConfig, callback, exception);
                NetLog.e("---------serverData data FAIL -------\n " + mapperEx.getMessage());
            }
        } else {
            // A non-success response fails with the server code, or -1 if none was read, and with
            // the server message.
            NetException exception = new NetException(finalCode, msg);
            NetLog.e("url = " + urlConfig.getUrl() + "\n---------serverData data FAIL -------\n " + rawResponse.getRawString());
            handlerFailure(urlConfig, callback, exception);
        }
    }

    /**
     * Failure delivery, recommend reporting and page failure reporting all run together on the
     * main thread.
     */
    private static void handlerFailure(UrlConfig urlConfig, INetCallback callback, NetException exception) {
        // The callback is told first, then both reports run; an exception thrown by onFailure
        // stops the two reports.
        ThreadUtils2.getMainExecutor().execute(() -> {
            callback.onFailure(exception);
            reportForRecommend(urlConfig, false, exception.getErrorCode(), exception.getErrorMsg());
            PageManager.getInstance().reportRequestFailure(urlConfig.getUrl(), exception.toString());
        });
    }

    /**
     * 上报给推荐项目的请求错误码
     *
     * @param urlConfig       urlConfig
     * @param success         是否成功
     * @param apiErrorCode    服务端返回码
     * @param apiErrorMsg     服务端返回信息
     */
    private static void reportForRecommend(UrlConfig urlConfig, boolean success, int apiErrorCode, String apiErrorMsg) {
        if (urlConfig == null) {
            return;
        }
        String url = urlConfig.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Only these five feed endpoints are reported, and the match is a substring test, so a
        // host prefix or query string does not prevent it.
        if (!url.contains("/home/feeds/recommend")
                && !url.contains("/home/feeds/focus")
                && !url.contains("/sub/feeds/listSubFeeds")
                && !url.contains("/horizontal/screen/feeds/recommend")
                && !url.contains("/magazine/home/inner/recommend")) {
            return;
        }
        NetworkMonitor monitor = HttpGlobalConfig.getNetworkMonitor();
        if (monitor == null) {
            return;
        }
        // Cost runs up to delivery on the main thread, so it includes decoding, the wait in the
        // main queue and the callback: a request started at 1000 ms and reported at 1350 ms gives
        // 350.
        long timeCost = System.currentTimeMillis() - urlConfig.requestStartTS;
        String feedsUrl = url;
        monitor.reportForRecommend(feedsUrl, success, timeCost, urlConfig.httpCode, apiErrorCode, apiErrorMsg);
    }
}
