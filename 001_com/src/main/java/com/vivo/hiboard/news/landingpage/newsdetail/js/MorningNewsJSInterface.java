/*
 * Connects the morning-news page in a web view with the native activity. addJavascriptInterface
 * must run first, since it stores the web view that every call back into the page uses. The page
 * asks for morning-news data by article number; getMorningData answers through a JavaScript
 * callback, while getMorningSpeedData returns the data directly and falls back to the callback
 * with an empty argument. onReadyToCallBack is the page's readiness signal: it runs a pending
 * scroll once and records that the page is ready. The report methods turn the page's JSON into
 * event maps, adding the presenter's time-news type when it asks for one.
 */
package com.vivo.hiboard.news.landingpage.newsdetail.js;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.ktx.GsonKt;
import com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivity;
import com.vivo.hiboard.news.morningnews.MorningNewsHelper;
import com.vivo.mirafen.news.widget.CustomNewsWebView;

import app.log.AppLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * js交互类，与网页进行交互操作，如上报事件，获取morningNews相关数据等
 *
 */
public class MorningNewsJSInterface {

    private static final String TAG = "TAG_NewsDetailActivity";
    /**
     * Name the page uses to reach this object.
     */
    private static final String INTERFACE_NAME = "morningNewsCommandObj";
    private NewsDetailActivity mActivity;
    /**
     * Becomes true when the page calls onReadyToCallBack.
     */
    public boolean mHasJsCallBackReady = false;
    /**
     * When true at the moment the page reports ready, one scrollToNews call is made and the flag
     * is cleared.
     */
    public boolean mNeedCallJsScrollToNews = false;
    private CustomNewsWebView mWebView;
    /**
     * Shared across calls; optString returns "" for a missing name, and
     * callbackJsSyncNewsListMethod then falls back to window.syncNewsList.
     */
    private String mJsCallBackFunc;

    public MorningNewsJSInterface(NewsDetailActivity activity) {
        mActivity = activity;
    }

    /**
     * Must run before the page calls in and before the native-side methods below, all of which use
     * mWebView.
     */
    public void addJavascriptInterface(CustomNewsWebView webview) {
        mWebView = webview;
        webview.addJavascriptInterface(this, INTERFACE_NAME);
    }

    /**
     * js call native method <br>
     * returns the morning news data of the given article to the js callback.
     */
    @JavascriptInterface
    public void getMorningData(String param) {
        // If param is not JSON, response stays null, the previous callback name is kept, and the
        // page receives an empty argument.
        String articleNo;
        String response = null;
        try {
            JSONObject newsJson = new JSONObject(param);
            articleNo = newsJson.optString("articleNo");
            // The response text is placed into the script as-is, so it must already be a valid
            // JavaScript expression such as JSON text.
            response = MorningNewsHelper.getData(articleNo);
            AppLog.debugLegacy(TAG, "getMorningData articleNo: " + articleNo + ",content: " + response);
            mJsCallBackFunc = newsJson.optString("callBackFunc");
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "getMorningData parse news Json error", e);
        }

        AppLog.debugLegacy(TAG, "getMorningData callBackFunc:" + mJsCallBackFunc);
        //  js callback
        callbackJsSyncNewsListMethod(response);
    }

    /**
     * Returns non-empty data at once; otherwise it stores the callback name, triggers that
     * callback with an empty argument, and returns null.
     */
    @JavascriptInterface
    public String getMorningSpeedData(String param) {
        String articleNo;
        String response = null;
        try {
            JSONObject newsJson = new JSONObject(param);
            articleNo = newsJson.optString("articleNo");
            response = MorningNewsHelper.getData(articleNo);
            AppLog.debugLegacy(TAG, "getMorningSpeedData articleNo: " + articleNo + ",content: " + response);
            if (!TextUtils.isEmpty(response)) {
                return response;
            }
            // Reached only when no data was found.
            mJsCallBackFunc = newsJson.optString("callBackFunc");
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "getMorningSpeedData parse news Json error", e);
        }
        AppLog.debugLegacy(TAG, "getMorningSpeedData callBackFunc:" + mJsCallBackFunc);
        //  js callback
        callbackJsSyncNewsListMethod(null);
        return null;
    }

    /**
     * For example, name "window.cb" and content {"a":1} run javascript:window.cb({"a":1}); null
     * content becomes "", giving javascript:window.cb().
     */
    private void callbackJsSyncNewsListMethod(String content) {
        if (TextUtils.isEmpty(mJsCallBackFunc)) {
            mJsCallBackFunc = "window.syncNewsList";
        }

        // Nothing is sent once the activity is gone or before the web view is set, though the
        // default name is still stored.
        if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing() || mWebView == null) {
            return;
        }
        if (content == null) {
            content = "";
        }
        String finalContent = content;
        // JavaScript interface methods run off the UI thread, while evaluateJavascript must be
        // called on it, so the call is posted to the view.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null) {
                    mWebView.evaluateJavascript("javascript:" + mJsCallBackFunc + "(" + finalContent + ")",
                            value -> {
                            });
                }
            }
        });
    }

    /**
     * passes the system UI corner radius and color to the page.
     */
    public void notifySystemOsStyleChange(float systemUiRadius, String systemUiColor) {
        // Sends a JSON object with keys systemUiRadius and systemUiColor, for example radius 12.0
        // and color "#FFFFFF", to the page's changeStyleParams.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> paramMap = new HashMap<>();
                paramMap.put("systemUiRadius", systemUiRadius);
                paramMap.put("systemUiColor", systemUiColor);
                String param = GsonKt.toJson(paramMap);
                mWebView.evaluateJavascript("javascript:changeStyleParams(" + param + ")",
                        value -> {
                        });
            }
        });
    }

    @JavascriptInterface
    public void onReadyToCallBack() {
        AppLog.debugLegacy(TAG,"gonReadyToCallBack");
        // If native code asked to scroll before the page was ready, the scroll happens now, on the
        // UI thread.
        if (mNeedCallJsScrollToNews) {
            if (mWebView != null) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mWebView != null) {
                            mWebView.evaluateJavascript("javascript:window.scrollToNews()",
                                    value -> AppLog.debugLegacy(TAG, "scrollToNews, onReceiveValue"));
                        }
                    }
                });
            }
        }
        // Cleared whether or not a scroll was posted, so one request scrolls at most once.
        mNeedCallJsScrollToNews = false;
        mHasJsCallBackReady = true;
    }

    /**
     * js call native method <br>
     * reports a click on a morning news item.
     */
    @JavascriptInterface
    public void reportMorningNewsDetailClicked(String newsJson) {
        // When the presenter reports all time news as read, a click is reported only while
        // isBackFromNewsDetails is false, and reporting sets it true, so later clicks are dropped
        // until it is cleared.
        AppLog.debugLegacy(TAG, "reportMorningNewsDetailClicked news json:" + newsJson);
        if (TextUtils.isEmpty(newsJson)) {
            return;
        }

        if (mActivity != null && mActivity.mPresenter != null && mActivity.mPresenter.isTimeNewsReadAll()) {
            if (mActivity.mPresenter.isBackFromNewsDetails()) {
                AppLog.debugLegacy(TAG, "Morning" + " news has been clicked from loadRecommandNews.");
                return;
            }
            mActivity.mPresenter.setBackFromNewsDetails(true);
        }

        try {
            JSONObject newsInfo = new JSONObject(newsJson);
            // Clicks read articleNo, while exposures read news_id; a missing key gives an empty
            // string.
            String articleNo = newsInfo.optString("articleNo");
            Map<String, String> map = new HashMap<String, String>();
            map.put("news_id", articleNo);
            // The type entry is added only when the presenter asks for one.
            if (mActivity != null && mActivity.mPresenter != null && mActivity.mPresenter.isNeedTimeNewsType()) {
                map.put("type", mActivity.mPresenter.getTimeNewsType());
            }
            VivoDataReporter.getInstance().reportEntrance(0 , 1, "029|001|01|035", map);
        } catch (JSONException e) {
            AppLog.errorWithThrowable(TAG, "reportMorningNewsItemExposed parse news Json error", e);
        }
    }

    @JavascriptInterface
    public void reportMorningNewsItemExposed(String newsJson) {
        AppLog.debugLegacy(TAG, "reportMorningNewsItemExposed news json:" + newsJson);
        if (TextUtils.isEmpty(newsJson)) {
            return;
        }

        try {
            JSONObject newsInfo = new JSONObject(newsJson);
            // Both tab and news_id go into the map even when empty.
            String tab = newsInfo.optString("tab");
            String newsId = newsInfo.optString("news_id");
            Map<String, String> map = new HashMap<String, String>();
            map.put("tab", tab);
            map.put("news_id", newsId);
            if (mActivity != null && mActivity.mPresenter != null && mActivity.mPresenter.isNeedTimeNewsType()) {
                map.put("type", mActivity.mPresenter.getTimeNewsType());
            }
            VivoDataReporter.getInstance().reportEntrance(0 , 1, "119|001|02|035", map);
        } catch (JSONException e) {
            AppLog.errorWithThrowable(TAG, "reportMorningNewsItemExposed parse news Json error", e);
        }
    }

    @JavascriptInterface
    public void reportMorningNewsTabClicked(String newsJson) {
        AppLog.debugLegacy(TAG, "reportMorningNewsTabClicked news json:" + newsJson);
        if (TextUtils.isEmpty(newsJson)) {
            return;
        }

        try {
            JSONObject newsInfo = new JSONObject(newsJson);
            // Tab clicks report only the tab, plus the optional type.
            String tab = newsInfo.optString("tab");
            Map<String, String> map = new HashMap<String, String>();
            map.put("tab", tab);
            if (mActivity != null && mActivity.mPresenter != null && mActivity.mPresenter.isNeedTimeNewsType()) {
                map.put("type", mActivity.mPresenter.getTimeNewsType());
            }
            VivoDataReporter.getInstance().reportEntrance(0 , 1, "119|001|01|035", map);
        } catch (JSONException e) {
            AppLog.errorWithThrowable(TAG, "reportMorningNewsTabClicked parse news Json error", e);
        }
    }

    /**
     * Relies on addJavascriptInterface having stored the web view; the script runs on the UI
     * thread through post.
     */
    public void scrollToNewsTop() {
        mWebView.post(() -> {
            mWebView.evaluateJavascript("javascript:scrollToNewsTop()",
                    value -> {
                    });
        });
    }
}
