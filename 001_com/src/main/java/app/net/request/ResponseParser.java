/*
 * Turns a parsed response schema into a callback result. parseResponse reads the code, message,
 * data and id fields by reflection, using the names the schema supplies, and stores the global uid
 * with ReferrerHolder. It then either converts the data to the callback's type argument and
 * reports success, or reports failure with the server's code and message. onPreSuccessInBackground
 * runs on the calling thread, while onSuccess and onFailure are posted to the main executor.
 * Failures are also reported to HostManager.
 */
package app.net.request;

import android.os.Looper;
import android.util.Log;
import android.util.LogPrinter;

import com.quadedor.news.base.net.KNNetException;
import com.quadedor.news.base.net.KNNetResponse;
import com.quadedor.news.base.utils.JsonUtils2;
import com.quadedor.news.base.utils.ThreadUtils2;

import app.common.state.ReferrerHolder;
import app.log4.HostManager;
import app.log4.LogUtil2;

import mimetype.HttpRequest;
import mimetype.ResponseCallback;

public class ResponseParser {
    public static <T> void parseResponse(HttpRequest config, KNNetResponse<T> requestResponse,
                                         ResponseSchema responseSchema, ResponseCallback callback) {
        // Without a callback nothing runs: nothing is converted and the global uid is not stored.
        if (callback == null) {
            return;
        }
        LogUtil2.info("ObjectParserHelper", "handle: " + "start");
        // A body that did not parse into the schema becomes a failure with code -1.
        if (responseSchema == null) {
            KNNetException serverData = new KNNetException(-1);
            dispatchFailure(config, callback, serverData);
            LogUtil2.error("ObjectParserHelper", "url = " + config.url + "\n" + "serverData = " + serverData);
            return;
        }

        // The code falls back to the deprecated second field name and stays -1 when neither field
        // holds a value.
        int code = -1;
        Object codeObj = FieldReader.getFieldValue(responseSchema, responseSchema.getCodeFieldName());
        if (codeObj == null) {
            codeObj = FieldReader.getFieldValue(responseSchema, responseSchema.getCodeFieldName2());
        }
        if (codeObj != null) {
            code = (int) codeObj;
        }
        String errorMessage = FieldReader.getFieldValue(responseSchema, responseSchema.getMessageFieldName());
        Object data = FieldReader.getFieldValue(responseSchema, responseSchema.getDataFieldName());
        String realReqId = FieldReader.getFieldValue(responseSchema, responseSchema.getRealReqIdFieldName());
        String globalUid = FieldReader.getFieldValue(responseSchema, responseSchema.getGlobalUidFieldName());
        String serverTraceId = FieldReader.getFieldValue(responseSchema, responseSchema.getServerTraceIdFieldName());
        // This runs before the unchanged and success checks, so the uid is stored for every
        // schema, as null when the schema names no uid field.
        ReferrerHolder.getInstance().setReferrer(globalUid);
        // An unchanged response ends here with no success or failure callback.
        if (responseSchema.isDataUnchanged()) {
            return;
        }

        if (responseSchema.isSuccess()) {
            Object objData;
            try {
                if (config.useTree) {
                    // useTree picks the tree-based conversion; both branches target the callback's
                    // first type argument as found by TypeResolver.
                    objData = JsonUtils2.convertJsonTree(data, TypeResolver.resolveTypeArgument(callback));
                } else {
                    objData = JsonUtils2.convert(data, TypeResolver.resolveTypeArgument(callback));
                }
                final KNNetResponse netResponse = new KNNetResponse(config.url, requestResponse.rawString,
                        objData, config.extra, config.tagName, code, realReqId, serverTraceId);
                // Runs on the current thread; an exception from it or from the conversion lands in
                // the catch below and becomes a code -1 failure.
                callback.onPreSuccessInBackground(netResponse);
                if (callback.supportEarliestSucceed()) {
                    // 在主线程下一次分发消息时提前回调
                    Looper.getMainLooper().setMessageLogging(new LogPrinter(Log.INFO, "ObjectParserHelper") {
                        boolean handled = false;

                        @Override
                        public void println(String s) {
                            try {
                                // The printer removes itself before doing anything else, so it
                                // fires for at most one line; handled guards against a second call
                                // anyway.
                                Looper.getMainLooper().setMessageLogging(null);
                                if (!ThreadUtils2.isMainThread()) {
                                    LogUtil2.debug("ObjectParserHelper", "setMessageLogging println not ui thread");
                                    return;
                                }
                                if (!handled) {
                                    callback.onSuccessEarliest(netResponse);
                                    LogUtil2.debug("ObjectParserHelper", "setMessageLogging onSuccessEarliest excuse");
                                    super.println(s);
                                } else {
                                    LogUtil2.debug("ObjectParserHelper", "setMessageLogging not run twice");
                                }
                            } catch (Exception e) {
                                LogUtil2.warnThrowable(e);
                            }
                            handled = true;
                        }
                    });
                }

                // onSuccess is queued only after onPreSuccessInBackground has returned.
                ThreadUtils2.getMainExecutor().execute(() -> dispatchSuccess(callback, netResponse));
            } catch (Exception e) {
                dispatchFailure(config, callback, new KNNetException(-1, e.getMessage()));
                LogUtil2.error("ObjectParserHelper", "---------serverData data FAIL -------\n " + e.getMessage());
            }
        } else {
            // A schema that reports failure carries the server's code (or -1 without one) and its
            // message field.
            KNNetException serverData = new KNNetException(code, errorMessage);
            LogUtil2.error("ObjectParserHelper", "url = " + config.url + "\n" + "---------serverData data FAIL -------\n " + requestResponse.rawString);
            dispatchFailure(config, callback, serverData);
        }
    }

    private static void dispatchFailure(HttpRequest config, ResponseCallback callback, KNNetException exception) {
        ThreadUtils2.getMainExecutor().execute(() -> notifyFailure(callback, exception, config));
    }

    private static void dispatchSuccess(ResponseCallback callback, KNNetResponse netResponse) {
        callback.onSuccess(netResponse);
    }

    private static void notifyFailure(ResponseCallback callback, KNNetException exception, HttpRequest config) {
        callback.onFailure(exception);
        HostManager.getInstance().reportEvent(config != null ? config.url : "", exception.toString());
    }
}
