/*
 * Bridges a web view and native code in both directions. Page scripts call an invoke overload with
 * two to four strings, missing trailing ones become "undefined", and every call ends in the
 * subclass's onInvoke, whose string return goes back to the script. postInvokeJS goes the other
 * way: it builds a javascript: URL that calls a named page function and loads it through mWebView.
 */
package com.vivo.mirafen.news.landingpage.newsdetail.js;

import android.webkit.JavascriptInterface;

import com.vivo.mirafen.ktx.GsonKt;
import com.vivo.v5.webkit.WebView;

public abstract class JSInterface {

    protected WebView mWebView;
    /**
     * Sentinel strings meaning no argument; checkArgsValid treats either of them, or null, as
     * absent.
     */
    protected final static String JS_NULL = "null";
    protected final static String JS_UNDEFINED = "undefined";

    public JSInterface(WebView webView) {
        this.mWebView = webView;
    }

    @JavascriptInterface
    public final String invoke(String action, String object) {
        return invoke(action, object, JS_UNDEFINED);
    }

    @JavascriptInterface
    public final String invoke(String action, String object, String mObject) {
        return invoke(action, object, mObject, JS_UNDEFINED);
    }

    /**
     * Final, so subclasses cannot change how defaults are filled in; both shorter overloads land
     * here.
     */
    @JavascriptInterface
    public final String invoke(String action, String object, String mObject, String resultObject) {
        return onInvoke(action, object, mObject, resultObject);
    }

    protected abstract String onInvoke(String action, String object, String mObject, String resultObject);

    /***
     *
     * @param action 事件名称
     * @param object
     * @param resultObject
     * resultObject: 处理完成之后的回调,无返回值时填 JS_UNDEFINED
     */
    protected void postInvokeJS(final String action, final Object object, final String resultObject) {
        String funcStr;
        String objectStr;
        if (object instanceof String) {
            objectStr = (String) object;
        } else {
            objectStr = GsonKt.toJson(object);
        }

        // Strings go into the script unquoted, so a text argument must already be a JS literal.
        // For example, action cb with object "1" and result done gives javascript:cb(1,done); with
        // result undefined it gives javascript:cb(1); with both absent it gives javascript:cb().
        // The digits in %1s set a minimum width of one, and arguments fill in order.
        if (checkArgsValid(resultObject)) {
            funcStr = String.format("javascript:%1s(%2s,%3s)", action, objectStr, resultObject);
        } else if (checkArgsValid(objectStr)) {
            funcStr = String.format("javascript:%1s(%2s)", action, objectStr);
        } else {
            funcStr = String.format("javascript:%1s()", action);
        }
        final String finalFuncStr = funcStr;
        // Queues the load on the view's thread instead of calling loadUrl on the caller's thread.
        mWebView.post(() -> mWebView.loadUrl(finalFuncStr));
    }

    protected void postInvokeJS(final String action, final Object object) {
        postInvokeJS(action, object, JS_UNDEFINED);
    }

    public void postInvokeJS(final String action) {
        postInvokeJS(action, JS_UNDEFINED, JS_UNDEFINED);
    }

    protected final boolean checkArgsValid(String str) {
        if (str != null && !str.equals(JS_NULL) && !str.equals(JS_UNDEFINED)) {
            return true;
        } else {
            return false;
        }
    }

}
