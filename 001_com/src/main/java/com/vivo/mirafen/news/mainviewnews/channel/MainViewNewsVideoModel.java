/*
 * Fetches a page of video-channel feed items on a background worker thread and turns the JSON
 * reply into a list of news items for a refresh listener. requestChannelVideoList builds the
 * parameter map, stamps mRequestTime and posts the request. The shared callback parses the reply
 * and maps each entry through parserVideoOrAdInfo, which handles video, ad and config entries. It
 * then hands the list to the listener as a refresh, or as an update when the request type is 5.
 * Every failure path goes through onFailedResult, which notifies the listener and reports the
 * elapsed time. mCount, mRequestTime and extObj are shared between the worker that sends and the
 * callback that parses.
 */
package com.vivo.mirafen.news.mainviewnews.channel;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.mirafen.basemodules.bigdata.FFPMReporter;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.AppContextHolder;
import com.vivo.mirafen.basemodules.util.PrefsUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.news.advertisement.AdUtils;
import com.vivo.mirafen.news.advertisement.utils.AdDataReportUtils;
import com.vivo.mirafen.news.info.ADInfo;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.info.VideoFeedInfo;
import com.vivo.mirafen.news.mainviewnews.MainNewsSettingController;
import com.vivo.hiboard.news.mainviewnews.NewsDataRefreshListener;
import com.vivo.mirafen.news.utils.NewsDataReportHelper;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import com.vivo.mirafen.util.BlockList;

import app.log.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.http.HttpUtils2;
import app.http.RequestCallback2;
import app.http.NetworkManager;

import org.json.JSONArray;
import org.json.JSONObject;

import app.threading.HeavyWorkerThread;
import device.DeviceParams;
import util.NetworkUtils2;

public class MainViewNewsVideoModel {
    public static final String TAG = "MainViewNewsVideoModel";
    private String mFromSource = "";
    /**
     * Page counter sent as loadTimes. It is reset to 1 for every request type other than 5 and
     * incremented on each non-empty reply, so successive type-5 requests send 2, 3, and so on.
     */
    private int mCount = 1;
    private String mFromPackageName = "com.vivo.mirafen";
    private NewsDataRefreshListener mRefreshListener = null;
    /**
     * Ext object of the most recently accepted ad entry. Its string form is copied onto every item
     * of each delivered list, and it is not cleared between replies, so it can carry over from an
     * earlier response.
     */
    private JSONObject extObj = null;
    /**
     * elapsedRealtime of the last request sent, or -1 before any request; duration reports are
     * skipped while it is -1.
     */
    private long mRequestTime = -1;

    /**
     * One callback serves every request. The request type travels as the tag object given to
     * postJsonMap and is read back from object here, defaulting to 1 when it is not an Integer.
     */
    private RequestCallback2 mHttpCallback = new RequestCallback2() {
        @Override
        public void onError(String errorMsg, Object object) {
            AppLog.error(TAG, "onFailed:" + errorMsg);
            int requestType = 1;
            if (object instanceof Integer) {
                try {
                    requestType = (Integer) object;
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "Get requestType failed: ", e);
                    requestType = 1;
                }
            }
            // Error type "1" makes onFailedResult pass the current network state to the listener
            // instead of a fixed code.
            onFailedResult(errorMsg, requestType, mRequestTime, "1");
            reportFFPMEvent(7, 3, 1, 1,
                    "networkType:" + NetworkManager.getInstance().getNetworkType() + "Type :  VideoChannel: " + errorMsg);
            reportNewsInfoRequestFail();
        }

        @Override
        public void onSusscess(String jsonResult, int httpCode, Object object) {
            AppLog.debugLongLegacy(TAG, "onResult:" + jsonResult);
            int requestType = 1;
            if (object instanceof Integer) {
                try {
                    requestType = (Integer) object;
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "Get requestType failed: ", e);
                    requestType = 1;
                }
            }
            AppLog.debugLegacy(TAG, "onResult, request type: " + requestType);
            if (!TextUtils.isEmpty(jsonResult)) {
                // Incremented for any non-empty body, even when parsing below fails or the message
                // is not "success".
                mCount++;
                try {
                    JSONObject jsonObject = new JSONObject(jsonResult);
                    String msg = jsonObject.optString("message");
                    if ("success".equals(msg)) {
                        if (mRequestTime != -1) {
                            HashMap<String, String> reportMap = new HashMap<>();
                            reportMap.put("page", "7");
                            NewsDataReportHelper.INSTANCE.reportRequestNewsDuration(reportMap, mRequestTime, SystemClock.elapsedRealtime());
                        }
                        ArrayList<NewsInfo> mChannelVideoList = new ArrayList<>();
                        String traceId = jsonObject.optString("traceId");
                        boolean isAdvanceMachine = jsonObject.optBoolean("advancedMachine");
                        // These server settings are applied before the data array is checked, so
                        // they update even when the reply carries no items.
                        BlockList.INSTANCE.setHighEndFromFaraway(isAdvanceMachine);
                        MainNewsVideoFeedManager.getInstance().setMobileAutoRefreshDuration(jsonObject.optLong("validInMobileNet"));
                        MainNewsVideoFeedManager.getInstance().setWlanAutoRefreshDuration(jsonObject.optLong("validInWLAN"));
                        JSONArray newsArray = jsonObject.optJSONArray("data");
                        // Anything but an update (type 5) replaces the list, so the current video
                        // view is released first.
                        if (requestType != 5) {
                            VideoPlayerManager.getInstance().releaseVideoView(true);
                        }
                        if (newsArray != null && newsArray.length() > 0) {
                            for (int i = 0; i < newsArray.length(); i++) {
                                JSONObject singleJson = newsArray.optJSONObject(i);
                                // "feedCollections" entries are skipped. parserVideoOrAdInfo
                                // returns null for config and unusable entries, so the list can be
                                // shorter than the array, or even empty, and is still delivered as
                                // a success. A null array element throws here and fails the whole
                                // reply through the catch below.
                                if (!TextUtils.equals(singleJson.optString("classifyText"), "feedCollections")) {
                                    NewsInfo info = parserVideoOrAdInfo(singleJson, traceId, i);
                                    if (info != null) {
                                        mChannelVideoList.add(info);
                                        // Only entries that carry video info are flagged as
                                        // channel videos; ad items are left as parsed.
                                        if (info.getVideoInfo() != null) {
                                            info.setVideoChannel(true);
                                            info.getVideoInfo().setIsVideoChannel(true);
                                        }
                                    }
                                }
                            }
                            NewsDataReportHelper.INSTANCE.reportRequestNewsCount(mChannelVideoList.size(), "2");
                            // extObj may have been set by an ad in this same loop or by an earlier
                            // reply.
                            if (extObj != null) {
                                for (NewsInfo newsInfo : mChannelVideoList) {
                                    newsInfo.setExt(extObj.toString());
                                }
                            }
                            // Type 5 goes to onNewsUpdateSuccess without a count; every other type
                            // goes to onNewsRefreshSuccess with the list size.
                            if (requestType != 5) {
                                if (mRefreshListener != null) {
                                    mRefreshListener.onNewsRefreshSuccess(mChannelVideoList,
                                            mChannelVideoList.size(), requestType);
                                }
                            } else {
                                if (mRefreshListener != null) {
                                    mRefreshListener.onNewsUpdateSuccess(mChannelVideoList,
                                            requestType);
                                }
                            }
                        } else {
                            // A missing or empty data array counts as failure type "2", which
                            // gives the listener code 512.
                            onFailedResult("List empty", requestType, mRequestTime, "2");
                            NewsDataReportHelper.INSTANCE.reportNewsInfoNull(traceId, "1", "1", "2");
                            reportFFPMEvent(7, 3, 2, 1, "news array is  null");
                        }
                    } else {
                        onFailedResult("Failed", requestType, mRequestTime, "2");
                        reportFFPMEvent(7, 3, 2, 1, "msg is failed");
                    }
                } catch (Exception e) {
                    AppLog.debugLegacyWithThrowable(TAG, "onSusscess: e = ", e);
                    onFailedResult("Exception", requestType, mRequestTime, "3");
                    NewsDataReportHelper.INSTANCE.reportNewsInfoNull(null, "2", "1", "2");
                    reportFFPMEvent(7, 3, 1, 1,
                            "result from server is not json: " + jsonResult);
                }
            } else {
                // An empty body leaves mCount unchanged.
                onFailedResult("Data empty", requestType, mRequestTime, "2");
                reportFFPMEvent(7, 3, 1, 1, "news result from server is empty");
            }
        }
    };

    /**
     * Application context taken when the object is built; used for parameter lookups and
     * connectivity checks.
     */
    protected Context mContext = AppContextHolder.getContext();

    /**
     * Both the source and the package name start as the same constant. The setters can change them
     * before a request, and parsed items copy whichever values are current.
     */
    public MainViewNewsVideoModel(NewsDataRefreshListener listener) {
        setNewsRefreshListener(listener);
        setFromPackageName("com.vivo.mirafen");
        setFromSource("com.vivo.mirafen");
    }

    public void setNewsRefreshListener(NewsDataRefreshListener listener) {
        this.mRefreshListener = listener;
    }

    public void setFromPackageName(String fromPackageName) {
        this.mFromPackageName = fromPackageName;
    }

    public void setFromSource(String fromSource) {
        this.mFromSource = fromSource;
    }

    /**
     * Returns at once; the request is built and posted on HeavyWorkerThread, and the result
     * arrives later through mHttpCallback on whatever thread HttpUtils2 uses.
     */
    public void requestChannelVideoList(final int requestType) {
        AppLog.debugLegacy(TAG, "requestChannelVideoList, requestType: " + requestType);
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Only type 5 keeps the page counter running; any other type restarts paging at 1.
                if (requestType != 5) {
                    mCount = 1;
                }
                HashMap<String, String> param = new HashMap<>();
                param.put("isAdvert", "true");
                param.put("requestFrom", "6");
                param.put("ip", BaseUtils.getIpAddress(mContext));
                param.put("cityName", PrefsUtils.getSettingString(mContext, "mirafen_city_name"));
                param.put("scene", BaseUtils.isCompatFeatureEnabled(mContext) ? "1" : "0");
                param.put("limit", "15");
                param.put("personalRecommend", MainNewsSettingController.INSTANCE.isPersonRecommendOpened() ? "1" : "0");
                param.put("featureValues", "2,4,5,6,8,12,13");
                param.put("tab", "1");
                param.put("supportNewDislike", "1");
                param.put("entryModel", SystemPropertyUtil2.getModel());
                param.put("adFrom", "com.vivo.mirafen");
                param.put("projectModel", SystemPropertyUtil2.getProductName());
                param.put("mirafenRecommendType", String.valueOf(requestType));
                param.put("loadTimes", String.valueOf(mCount));
                // Device params go in first and param is added over them, so on a key clash the
                // request-specific value wins.
                HashMap<String, String> paramsMap = new HashMap<>(DeviceParams.buildParams());
                paramsMap.putAll(param);
                // Set just before posting. A newer request overwrites it, so overlapping requests
                // are all timed from the latest send.
                mRequestTime =  SystemClock.elapsedRealtime();
                // requestType is passed as the tag and comes back to the callback as object.
                HttpUtils2.postJsonMap("https://news-feed.example/client/tab/recommend.do", mHttpCallback, paramsMap, requestType);
            }
        });
    }

    /**
     * errorType selects the code given to the listener: "1" uses NetworkManager's network state,
     * "2" uses 512, and anything else uses 1024. For example, "List empty" with "2" calls
     * onNewsRefreshFail(512, requestType). A duration report with req_status "0" follows when a
     * request time exists.
     */
    private void onFailedResult(String errorMsg, int requestType, long requestTime, String errorType) {
        if (mRefreshListener != null) {
            if ("1".equals(errorType)) {
                mRefreshListener.onNewsRefreshFail(NetworkManager.getInstance().getPemNetState(), requestType);
            } else if ("2".equals(errorType)) {
                mRefreshListener.onNewsRefreshFail(512, requestType);
            } else {
                mRefreshListener.onNewsRefreshFail(1024, requestType);
            }
        }
        if (requestTime != -1) {
            HashMap<String, String> reportMap = new HashMap<>();
            reportMap.put("page", "7");
            reportMap.put("req_status", "0");
            reportMap.put("error_code", errorMsg);
            reportMap.put("error_type", errorType);
            NewsDataReportHelper.INSTANCE.reportRequestNewsDuration(reportMap, requestTime, SystemClock.elapsedRealtime());
        }
    }

    /**
     * Returns an item only for a "default" entry whose article parses as a video, or for an
     * "advert" entry with success true and a non-empty adUuid that builds without an exception. A
     * "configData" entry updates the feed manager and returns null, as do all other types.
     */
    private NewsInfo parserVideoOrAdInfo(JSONObject singleJson, String traceId, int position) {
        NewsInfo info = null;
        String classifyText = singleJson.optString("classifyText");
        if (TextUtils.equals(classifyText, "default")) {
            //视频
            JSONObject jsonObject = singleJson.optJSONObject("article");
            if (jsonObject != null) {
                VideoFeedInfo videoFeedInfo = new VideoFeedInfo(jsonObject, traceId, mFromSource, mFromPackageName);
                if (videoFeedInfo.isVideo()) {
                    videoFeedInfo.setNewsType(2);
                    videoFeedInfo.setIsVideo(true);
                    // Each video overwrites the stored back-advert rule, so the last video in the
                    // reply decides it.
                    MainNewsVideoFeedManager.getInstance().setBackAdvertRule(videoFeedInfo.getBackAdvertRule());
                    info = videoFeedInfo;
                }
            }
        } else if (TextUtils.equals(classifyText, "advert")) {
            //广告
            JSONObject advertJson = singleJson.optJSONObject("advert");
            if (advertJson != null) {
                // Ads that fail this check, or that have no advert object, are only reported and
                // logged; the entry is dropped.
                if (advertJson.optBoolean("success") && !TextUtils.isEmpty(advertJson.optString("adUuid"))) {
                    try {
                        ADInfo adInfo = new ADInfo(singleJson, traceId, position, mFromSource,
                                mFromPackageName, "news_channel");
                        adInfo.setClassifyText(classifyText);
                        // Overwritten by every accepted ad, so the last ad in a reply supplies ext
                        // for the whole list.
                        extObj = adInfo.getAdObject().ext;
                        if (adInfo.getAdObject() != null && adInfo.getAdObject().video != null) {
                            adInfo.setNewsTitle(adInfo.getAdObject().video.title);
                        }
                        AppLog.debugLongLegacy(TAG, "onSusscess: adInfo = " + adInfo);
                        info = adInfo;
                        AdDataReportUtils.adsReportLoader(adInfo.getReportADInfo());
                    } catch (Exception e) {
                        AppLog.debugLegacyWithThrowable(TAG, "onSusscess: parse exception ", e);
                    }
                } else {
                    VivoDataReporter.getInstance().reportChecked(1, 0, "010|016|46|035", new HashMap<String, String>());
                    AppLog.debugLegacy(TAG, "onSusscess: got adInfo failed");
                }
            } else {
                VivoDataReporter.getInstance().reportChecked(1, 0, "010|016|46|035", new HashMap<String, String>());
                AppLog.debugLegacy(TAG, "onSusscess: got adInfo failed");
            }
        } else if (TextUtils.equals(classifyText, "configData")) {
            //返回config信息
            JSONObject configIJson = singleJson.optJSONObject("adConfigDTO");
            if (configIJson != null) {
                // optInt gives 0 and optString gives an empty string when a key is absent, and
                // those defaults are passed on as they are.
                MainNewsVideoFeedManager.getInstance().setAdConfigDTO(configIJson.optInt("videoBackAdSwitch"), configIJson.optString("mirafenVideoPosition"), configIJson.optString("mirafenVideoDetailPosition"));
            }
        }
        return info;
    }

    /**
     * Network state is refreshed first. When no network is available the event is not sent at all,
     * so offline failures produce no event from this method.
     */
    private void reportFFPMEvent(int errSubType, int errLevel, int errReason, int errState, String appendInfo) {
        NetworkManager.getInstance().updateNetworkState(null);
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            AppLog.error(TAG, "network error,do not report");
            return;
        }
        AppLog.error(TAG, "FFPM event occur, errSubType: " + errSubType + ", exceptionSrc: " + appendInfo);
        FFPMReporter.FFPMEvent event = new FFPMReporter.FFPMEvent(errSubType, errLevel, errReason, errState, appendInfo);
        FFPMReporter.getInstance().reportEventForServerInternal(event);
    }

    private void reportNewsInfoRequestFail() {
        Map<String, String> map = new HashMap<>();
        // error_code is "2" when connected and "1" when not.
        if (NetworkUtils2.isNetworkConnected(mContext)) {
            map.put("error_code", "2");
        } else {
            map.put("error_code", "1");
        }
        map.put("page", "1");
        VivoDataReporter.getInstance().reportEventChecked(0, "00044|035", map);
    }
}
