/*
 * Bridges JavaScript in a news detail WebView to analytics reporting. Once addJavascriptInterface
 * registers the instance under morningNewsCommandObj, page script calls one of three methods with
 * a JSON string. Each method logs the string and ignores null or empty input. It then picks one or
 * two fields and sends them to BigDataReporter under a fixed event ID. Malformed JSON is logged
 * and dropped.
 */
package com.vivo.mirafen.news.landingpage.newsdetail;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.vivo.mirafen.basemodules.bigdata.BigDataReporter;
import com.vivo.mirafen.news.widget.CustomNewsWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.AppLog;
import com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivity;

public class MorningNewsJSInterface {
    private static final String TAG = "TAG_NewsDetailActivity";
    private CustomNewsWebView mWebView;
    private NewsDetailActivity mActivity;
    private static final String INTERFACE_NAME = "morningNewsCommandObj";


    public MorningNewsJSInterface(NewsDetailActivity activity) {
        mActivity = activity;
    }

    /**
     * The page sees morningNewsCommandObj only after a load that follows this registration, so it
     * must run before the detail page is loaded.
     */
    void addJavascriptInterface(CustomNewsWebView webView) {
        mWebView = webView;
        mWebView.addJavascriptInterface(this, INTERFACE_NAME);
    }

    /**
     * 点击上报
     */
    @JavascriptInterface
    public void reportMorningNewsDetailClicked(String news) {
        // The raw payload is logged before validation, so empty calls also leave a trace.
        AppLog.debug(TAG, "reportMorningNewsDetailClicked news json:" + news);
        if (TextUtils.isEmpty(news)) {
            return;
        }

        try {
            // A payload that is not a JSON object, such as plain text, throws here and is caught
            // below, so nothing is reported.
            JSONObject mNewsItemJsonObject = new JSONObject(news);
            // The click payload carries the identifier under articleNo, which is sent as news_id.
            // optString does not throw on a missing key, so such an object is still reported.
            String news_id = mNewsItemJsonObject.optString("articleNo");
            Map<String, String> param = new HashMap<>();
            param.put("news_id", news_id);
            BigDataReporter.getInstance().reportEvent(0, 1, "029|001|01|035", param);
        } catch (JSONException e) {
            AppLog.error(TAG, "reportMorningNewsItemExposed parse news Json error", e);
        }
    }

    /**
     * item曝光上报
     */
    @JavascriptInterface
    public void reportMorningNewsItemExposed(String news) {
        AppLog.debug(TAG, "reportMorningNewsItemExposed news json:" + news);
        if (TextUtils.isEmpty(news)) {
            return;
        }

        try {
            JSONObject mNewsItemJsonObject = new JSONObject(news);
            String tab = mNewsItemJsonObject.optString("tab");
            // Unlike the click payload, the exposure payload names the identifier news_id
            // directly, alongside the tab.
            String news_id = mNewsItemJsonObject.optString("news_id");
            Map<String, String> param = new HashMap<>();
            param.put("tab", tab);
            param.put("news_id", news_id);
            BigDataReporter.getInstance().reportEvent(0, 1, "119|001|02|035", param);
        } catch (JSONException e) {
            AppLog.error(TAG, "reportMorningNewsItemExposed parse news Json error", e);
        }
    }

    /**
     *  点击tab时上报
     *  获取当前被点击的tab的名字
     */
    @JavascriptInterface
    public void reportMorningNewsTabClicked(String news) {
        AppLog.debug(TAG, "reportMorningNewsTabClicked news json:" + news);
        if (TextUtils.isEmpty(news)) {
            return;
        }

        try {
            JSONObject mNewsTabJsonObject = new JSONObject(news);
            // Only the tab name is sent. For example, {"tab":"sports"} yields the param
            // tab=sports.
            String tab = mNewsTabJsonObject.optString("tab");
            Map<String, String> param = new HashMap<>();
            param.put("tab", tab);
            BigDataReporter.getInstance().reportEvent(0, 1, "119|001|01|035", param);
        } catch (JSONException e) {
            AppLog.error(TAG, "reportMorningNewsTabClicked parse news Json error", e);
        }
    }
}
