/*
 * Base for a JavaScript bridge bound to a WebView. Page calls arrive through the invoke overloads,
 * are padded to four arguments and are forwarded to the subclass's onInvoke. postInvokeJS builds a
 * javascript: URL and loads it on the WebView's thread.
 */
package com.vivo.mirafen.topics;

import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.vivo.mirafen.ktx.GsonKt;
import com.vivo.v5.webkit.WebView;

import app.log.AppLog;

public abstract class JSInterface {
    final protected static String JS_UNDEFINED = "undefined";
    final protected static String JS_NULL = "null";

    @NonNull
    protected WebView mWebView;

    /**
     * Null and the literal strings "null" and "undefined" all count as missing arguments.
     */
    protected final boolean checkArgsValid(String args) {
        if (args == null) {
            return false;
        }
        return !args.equals(JS_NULL) && !args.equals(JS_UNDEFINED);
    }

    @WorkerThread
    protected abstract String onInvoke(@NonNull String arg1, @NonNull String arg2, @NonNull String arg3, @NonNull String arg4);

    @JavascriptInterface
    @Keep
    public final String invoke(String arg1, String arg2) {
        // Missing trailing arguments are filled with "undefined", so onInvoke always receives four
        // strings.
        return invoke(arg1, arg2, JS_UNDEFINED);
    }

    @JavascriptInterface
    @Keep
    public final String invoke(String arg1, String arg2, String arg3) {
        return invoke(arg1, arg2, arg3, JS_UNDEFINED);
    }

    @JavascriptInterface
    @Keep
    public final String invoke(String arg1, String arg2, String arg3, String arg4) {
        return onInvoke(arg1, arg2, arg3, arg4);
    }


    /**
     * 调用js方法
     *
     * @param method 方法名
     * @param arg1   参数1
     * @param arg2   参数2
     */
    public void postInvokeJS(@NonNull final String method, @NonNull Object arg1, String arg2) {
        AppLog.debugLegacy("TheWorldCupJsInterface", "postInvokeJS" + " thread name:" + method);
        try {
            // A String arg1 is inserted verbatim, so it must already be a valid JavaScript
            // expression such as a quoted literal; any other object is converted by
            // GsonKt.toJson2.
            String arg1Str = arg1 instanceof String ? (String) arg1 : GsonKt.toJson2(arg1);
            final String script;
            // Example: postInvokeJS("f", "1") passes arg2 as "undefined", so the second branch
            // yields javascript:f(1). %1s only sets a minimum width of one.
            if (checkArgsValid(arg2)) {
                script = String.format("javascript:%1s(%2s,%3s)", method, arg1Str, arg2);
            } else if (checkArgsValid(arg1Str)) {
                script = String.format("javascript:%1s(%2s)", method, arg1Str);
            } else {
                script = String.format("javascript:%1s()", method);
            }
            // loadUrl runs through post on the WebView's own thread, so this method can be called
            // from a worker thread.
            mWebView.post(new Runnable() {

                @Override
                public void run() {
                    mWebView.loadUrl(script);
                }
            });

        } catch (Exception e) {
            AppLog.errorWithThrowable("TheWorldCupJsInterface", "postInvokeJS error", e);
        }
    }

    public void postInvokeJS(@NonNull final String method, @NonNull Object arg1) {
        postInvokeJS(method, arg1, JS_UNDEFINED);
    }

    public void postInvokeJS(@NonNull final String method) {
        postInvokeJS(method, JS_UNDEFINED, JS_UNDEFINED);
    }

    public JSInterface(@NonNull WebView webView) {
        this.mWebView = webView;
    }
}
