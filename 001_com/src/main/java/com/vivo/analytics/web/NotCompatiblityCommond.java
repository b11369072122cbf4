/*
 * Reads two optional error-handling settings from a JSON command and then tells the callback
 * whether errors are handled locally or by a named web function. doParser has to run before
 * doExcute, because doExcute only reads the fields that doParser sets.
 */
package com.vivo.analytics.web;

import android.content.Context;

import com.vivo.analytics.util.LogUtil;
import com.vivo.analytics.util.JsonUtil;

import org.json.JSONObject;

public class NotCompatiblityCommond extends BaseReportCommand {
    private final static String TAG = "NotCompatiblityCommond";
    private final static String LOCAL_ERROR_CATCH_KEY = "localErrorCatch";
    private final static String WEB_ERROR_CATCH_KEY = "webErrorCatch";
    /**
     * The defaults of false and "" mean that a command containing neither key still ends in
     * catchErrorByLocal.
     */
    private boolean mCatchErrorByLocal = false;
    private String mWebCatchErrorFunc = "";

    public NotCompatiblityCommond(Context context, OnCommandExcuteCallback callback) {
        super(context, callback, true);
    }

    @Override
    public void doParser(JSONObject jsonObject) {
        // Each key is checked with has() first, so a missing key keeps the current value instead
        // of overwriting it.
        if (jsonObject.has(LOCAL_ERROR_CATCH_KEY)) {
            mCatchErrorByLocal = JsonUtil.getBoolean(LOCAL_ERROR_CATCH_KEY, jsonObject, null);
        }

        if (jsonObject.has(WEB_ERROR_CATCH_KEY)) {
            mWebCatchErrorFunc = JsonUtil.getString(WEB_ERROR_CATCH_KEY, jsonObject, null);
        }
        LogUtil.i(TAG, "doParser() "
                + ",mCatchErrorByLocal: " + mCatchErrorByLocal
                + " mWebCatchErrorFunc: " + mWebCatchErrorFunc);
    }

    @Override
    public void doExcute() {
        if (mOnCommandExcuteCallback != null) {
            // Local handling wins when the flag is set or the function name is null, empty or only
            // whitespace. For example, {"webErrorCatch":"  "} goes local, while
            // {"webErrorCatch":"onErr"} calls catchErrorByWeb("onErr"); without a callback,
            // nothing happens.
            if (mCatchErrorByLocal || mWebCatchErrorFunc == null
                    || mWebCatchErrorFunc.trim().length() <= 0) {
                mOnCommandExcuteCallback.catchErrorByLocal();
            } else {
                mOnCommandExcuteCallback.catchErrorByWeb(mWebCatchErrorFunc);
            }
        }
    }
}
