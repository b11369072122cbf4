/*
 * Exposes native methods to a web page's JavaScript: common parameters and user info come from the
 * CommentActions callback, the comment count from the global news config, toasts go through
 * ToastUtils, and reportEvent parses the page's JSON and routes it to one of two reporting calls.
 */
package com.vivo.hiboard.news.landingpage.newsdetail.js;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.vivo.mirafen.news.config.NewsConfigManager;
import com.vivo.mirafen.news.config.beans.DetailPageDoubleFeedsConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.environment.SdkManager;

import comment.CommentActions;

import org.json.JSONObject;

import app.common2.ToastUtils;

import vivo.util.VLog;

public class FeedNewsDetailJsInterface {

    /**
     * Name under which the page reaches this object.
     */
    public final static String FEED_NEWS_DETAIL_NAME = "feedNewsDetail";
    private static final String TAG = "FeedNewsDetailJsInterfa";
    private CommentActions callBack;
    private Context mContext;

    public FeedNewsDetailJsInterface(Context context,
            CommentActions callBack) {
        this.callBack = callBack;
        mContext = context;
    }

    @JavascriptInterface
    public String getCommonParams() {
        return callBack.getCommonParams();
    }

    @JavascriptInterface
    public int getShowCommentsNum() {
        // -1 means no configured count, returned when double-column detail is unsupported or the
        // config section is missing.
        int num = -1;
        if (callBack.isSupportNewsDetailDoubleColumn()) {
            DetailPageDoubleFeedsConfig detailPageDoubleFeedsConfig = NewsConfigManager.getInstance()
                    .getCurrentGlobalConfig().detailPageDoubleFeedsConfig;
            if (detailPageDoubleFeedsConfig != null) {
                num = detailPageDoubleFeedsConfig.getShowCommentsNum();
            }
        }
        return num;
    }

    @JavascriptInterface
    public String getUserInfo() {
        VLog.d(TAG, "js getUserInfo");
        return callBack.getUserInfo();
    }

    @JavascriptInterface
    public void reportEvent(String params, String index, String config) {
        try {
            Map<String, String> extraMap = new HashMap<>();
            try {
                JSONObject object = new JSONObject(params);
                Iterator<String> iterator = object.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (!TextUtils.isEmpty(key)) {
                        // getString turns numbers and booleans into their text, so every value in
                        // the map is a string.
                        extraMap.put(key, object.getString(key));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A config that is not valid JSON throws here and is caught below, so nothing is
            // reported; missing keys read as 0.
            JSONObject confObject = new JSONObject(config);
            int isDelay = confObject.optInt("isDelay");
            int eventType = confObject.optInt("eventType");
            int isJump = confObject.optInt("isJumpEvent");

            // For example, config {"eventType":2,"isDelay":1} calls reportSingleEvent(1, index,
            // map); any eventType other than 1 or 2 reports nothing.
            if (eventType == 1) {
                // 埋点上报
                SdkManager.getInstance().getSkinResource()
                        .reportTraceEvent(isDelay, isJump, index, extraMap);
            } else if (eventType == 2) {
                // 单条日志上报
                SdkManager.getInstance().getSkinResource()
                        .reportSingleEvent(isDelay, index, extraMap);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void showToast(String params, boolean isOffline) {
        ToastUtils.showToastWithFlag(mContext, params, isOffline);
    }
}
