package com.vivo.mirafen.news.feedback;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.info.ADInfo;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.utils.NewsDataManager;
import com.vivo.mirafen.utils.common.SystemPropertyUtil2;
import com.vivo.v5.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.http.HttpUtils2;
import app.http.RequestCallback2;
import app.log.AppLog;
import app.threading.HeavyWorkerThread;

/**
 * Builds the feedback ("not interested" / block / report) popups for news and ad items and sends
 * the chosen feedback to the server: news items post a dislike, ads call their own dislike URL.
 */
public class ZalvaTraReportManager {
    private static final String TAG = "ZalvaTraReportManager";
    private static final String DISLIKE_URL = "https://feeds.example/articlecore/recommend/dislike";

    private static volatile ZalvaTraReportManager sInstance;

    /** Result of a feedback sent from a web page. */
    public interface FeedbackCallback {
        void onFeedbackSuccess();

        void onFeedbackDismiss();

        void onFeedbackFail();
    }

    private ZalvaTraReportManager() {
    }

    public static ZalvaTraReportManager getInstance() {
        if (sInstance == null) {
            synchronized (ZalvaTraReportManager.class) {
                if (sInstance == null) {
                    sInstance = new ZalvaTraReportManager();
                }
            }
        }
        return sInstance;
    }

    /** The popup for a list item, with its arrow on the anchor (the item's feedback button). */
    public BaseFeedbackPopupWindow createFeedbackPopupWindow(Context context, NewsInfo newsInfo, View anchor) {
        WrapperFeedBackInfoInPop wrapper = new WrapperFeedBackInfoInPop(context, newsInfo);
        int width = getContentWidth(context);
        if (newsInfo instanceof ADInfo) {
            return new AdvertisingFeedBackPopupWindow(context, anchor, wrapper, width, newsInfo, false);
        }
        return new ZalvaTraPopupWindow(context, anchor, wrapper, width, newsInfo, false);
    }

    /**
     * The popup for a video whose block (type 1) or report (type 2) entry was chosen in the video's
     * "more" panel: it is placed on the root view and opens on that entry's reasons.
     */
    public BaseFeedbackPopupWindow createVideoFeedbackPopupWindow(Context context, NewsInfo newsInfo, View rootView,
            int type) {
        BaseFeedbackPopupWindow window = createFeedbackPopupWindow(context, newsInfo, rootView);
        window.setPageOnShow(type);
        return window;
    }

    /**
     * Sends one feedback choice: type is the reason id (for ads the server-side id), content the
     * reason text. The callback, when given, hears whether the server took it.
     */
    public void zalvaTraReport(Context context, String type, String content, NewsInfo newsInfo,
            FeedbackCallback callback) {
        if (context == null || newsInfo == null) {
            AppLog.error(TAG, "zalvaTraReport: no context or news");
            return;
        }
        final Context appContext = context.getApplicationContext();
        JSONArray feedBackArray = new JSONArray();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", type);
            jsonObject.put("item", content);
            feedBackArray.put(jsonObject);
        } catch (JSONException e) {
            AppLog.error(TAG, "zalvaTraReport: " + e.getMessage());
        }
        final RequestCallback2 requestCallback = new RequestCallback2() {
            @Override
            public void onError(String errorMsg, Object t) {
                AppLog.debugLegacy(TAG, "zalvaTraReport onError: " + errorMsg);
                if (callback != null) {
                    callback.onFeedbackFail();
                }
            }

            @Override
            public void onSusscess(String data, int status, Object t) {
                AppLog.debugLegacy(TAG, "zalvaTraReport onSuccess: " + data);
                if (callback != null) {
                    callback.onFeedbackSuccess();
                }
            }
        };
        if (newsInfo instanceof ADInfo) {
            String url = ((ADInfo) newsInfo).getFeedBackUrl(feedBackArray, appContext);
            if (TextUtils.isEmpty(url)) {
                AppLog.error(TAG, "zalvaTraReport: ad has no dislike url");
                if (callback != null) {
                    callback.onFeedbackFail();
                }
                return;
            }
            NewsDataManager.getInstance().requestSecuritySDKEncodeStr(url, encodedUrl -> {
                if (!TextUtils.isEmpty(encodedUrl) && encodedUrl.startsWith("http")) {
                    HttpUtils2.getJson(encodedUrl, requestCallback, 0, null);
                } else {
                    requestCallback.onError("encode ad dislike url failed", null);
                }
            });
            return;
        }
        final String articleNo = newsInfo.getNewsArticlrNo();
        HeavyWorkerThread.getInstance().execute(() -> {
            Map<String, Object> params = new HashMap<>();
            params.put("articleNo", articleNo);
            params.put("dislikeFeedback", feedBackArray);
            params.put("imei", SystemPropertyUtil2.getImei(appContext));
            params.put("oaid", SystemPropertyUtil2.getOaid(appContext));
            params.put("vaid", SystemPropertyUtil2.getVaid(appContext));
            params.put("phoneModel", SystemPropertyUtil2.getMarketName(appContext));
            HttpUtils2.postJsonMap(DISLIKE_URL, requestCallback, params, null);
        });
    }

    /**
     * Shows the ad feedback popup for an ad inside a web page. viewObj is the ad's dislike button
     * rectangle in page pixels (left, top, width, height); the popup is kept below maxHeight, the
     * part of the screen covered above the page content.
     */
    public void showFeedbackPopupWindowFromJs(Activity activity, WebView webView, ADInfo info, JSONObject viewObj,
            boolean switchLandscape, FeedbackCallback callback, String currentPage, int maxHeight, boolean showLeft,
            int scene) {
        if (activity == null || activity.isFinishing() || webView == null || info == null || viewObj == null) {
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        int[] webViewPos = new int[2];
        webView.getLocationOnScreen(webViewPos);
        int[] position = new int[2];
        position[0] = webViewPos[0] + Math.round((float) viewObj.optDouble("left", 0) * density);
        position[1] = Math.max(maxHeight, webViewPos[1] + Math.round((float) viewObj.optDouble("top", 0) * density));
        int[] viewSize = new int[2];
        viewSize[0] = Math.round((float) viewObj.optDouble("width", 0) * density);
        viewSize[1] = Math.round((float) viewObj.optDouble("height", 0) * density);

        WrapperFeedBackInfoInPop wrapper = new WrapperFeedBackInfoInPop(activity, info);
        AdvertisingFeedBackPopupWindow window = new AdvertisingFeedBackPopupWindow(activity, webView, wrapper,
                getContentWidth(activity), position, viewSize, showLeft, switchLandscape, scene);
        window.setExtraParam(activity.getPackageName(), info, currentPage);
        window.setFeedbackClickListener((button, reason, removeNews) ->
                zalvaTraReport(activity, button, reason, info, callback));
        window.setOnDismissListener(() -> {
            if (callback != null) {
                callback.onFeedbackDismiss();
            }
        });
        window.show();
    }

    /** The popup's content width: the short screen side less the list's side paddings. */
    private int getContentWidth(Context context) {
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.news_main_recyclerview_padding_left)
                + context.getResources().getDimensionPixelOffset(R.dimen.news_main_recyclerview_padding_right);
        return BaseUtils.getScreenShortSide(context) - padding;
    }
}
