package com.quadedor.vv.baselibrary.webview;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.quadedor.news.base.utils.DeviceIdUtils;
import com.vivo.ic.multiwebview.CommonJsBridge;
import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.ic.multiwebview.HtmlWebViewClient;
import com.vivo.ic.multiwebview.WebCallBack;
import com.vivo.ic.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import account.CacheManager;

/**
 * The web view client of the video side's web pages: it tells the page owner (the web view's
 * WebCallBack) when a page starts, finishes or fails, answers the SDK's account and device
 * questions from the signed-in account, and gives pages the account's cookies.
 */
public class BrowserWebViewClient extends HtmlWebViewClient {

    public BrowserWebViewClient(Context context, android.webkit.WebView bridgeHost, CommonWebView webView) {
        super(context, bridgeHost, webView);
    }

    /** Pages reach the app through the page's own interfaces, not the SDK bridge. */
    @Override
    protected CommonJsBridge buildJsInterface() {
        return null;
    }

    /**
     * A url may ask for text that follows the system font scale ("fontMultiple=true") and cap it
     * ("maxFontScaleRatio=1.88"); without the parameter the setting is left as it is.
     */
    public void extractFontMultipleInfoFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String fontMultiple = uri.getQueryParameter("fontMultiple");
        if (fontMultiple == null) {
            return;
        }
        float maxScale = 1f;
        String maxRatio = uri.getQueryParameter("maxFontScaleRatio");
        if (!TextUtils.isEmpty(maxRatio)) {
            try {
                maxScale = Float.parseFloat(maxRatio);
            } catch (NumberFormatException e) {
                maxScale = 1f;
            }
        }
        setFontMultiple(Boolean.parseBoolean(fontMultiple),
                mContext.getResources().getConfiguration().fontScale, maxScale);
    }

    /** Puts the signed-in account's cookies on the url's site; nothing while nobody is signed in. */
    public void setBaseCookies(String url) {
        if (TextUtils.isEmpty(url) || !isLogin()) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (Map.Entry<String, String> cookie : accountCookies().entrySet()) {
            cookieManager.setCookie(url, cookie.getKey() + "=" + cookie.getValue());
        }
        cookieManager.flush();
    }

    private Map<String, String> accountCookies() {
        Map<String, String> cookies = new HashMap<>();
        cookies.put("openid", getOpenId());
        cookies.put("token", getToken());
        return cookies;
    }

    @Override
    public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
        WebCallBack callBack = callBack();
        if (callBack != null) {
            callBack.onPageStarted(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        WebCallBack callBack = callBack();
        if (callBack != null) {
            callBack.onPageFinished(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        WebCallBack callBack = callBack();
        if (callBack != null) {
            callBack.onReceiverdError(String.valueOf(errorCode));
        }
    }

    private WebCallBack callBack() {
        return mWebView == null ? null : mWebView.getWebCallBack();
    }

    @Override
    public String getAaid() {
        return "";
    }

    @Override
    public String getOaid() {
        String oaid = DeviceIdUtils.getOaid();
        return oaid == null ? "" : oaid;
    }

    @Override
    public String getVaid() {
        return DeviceIdUtils.getPersistentId();
    }

    /** The device IMEI is not read by the app. */
    @Override
    public String getImei() {
        return "";
    }

    @Override
    public String getElapsedtime() {
        return String.valueOf(SystemClock.elapsedRealtime());
    }

    @Override
    public String getToken() {
        String token = CacheManager.getInstance().token;
        return token == null ? "" : token;
    }

    @Override
    public String getOpenId() {
        String userId = CacheManager.getInstance().userId;
        return userId == null ? "" : userId;
    }

    @Override
    public String getUserName() {
        String name = CacheManager.getInstance().getNickName();
        return name == null ? "" : name;
    }

    @Override
    public boolean isLogin() {
        return CacheManager.isLogin();
    }

    @Override
    public String getUfsid() {
        return "";
    }

    /** The given parameters joined as a cookie string, "k1=v1; k2=v2". */
    @Override
    public String getValueForCookies(HashMap<String, String> params) {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (builder.length() > 0) {
                    builder.append("; ");
                }
                builder.append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return builder.toString();
    }
}
