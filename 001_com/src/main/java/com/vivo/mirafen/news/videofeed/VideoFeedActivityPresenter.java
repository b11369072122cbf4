/*
 * Requests the ads for the immersive video feed and parses them into a shared list for the
 * recommend fragment presenter held by the view model. getRecommendAdData builds the request
 * parameters, fetches the last request info from the main process, can attach a bidding token on a
 * background thread, and then hands the map to requestAdData. The HTTP callback turns each
 * returned advert into a NewsInfo through parserVideoOrAdInfo, fills adList, and then asks the
 * fragment presenter to insert the ads or to handle the failure. isDestroyed gates both callbacks,
 * so results that arrive after the activity is finishing or destroyed never reach the fragment
 * presenter.
 */
package com.vivo.mirafen.news.videofeed;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.mirafen.basemodules.bigdata.FFPMLevel;
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter;
import com.vivo.mirafen.basemodules.bigdata.FFPMTrouble;
import com.vivo.mirafen.basemodules.bigdata.BigDataReporter;
import com.vivo.mirafen.basemodules.bigdata.BigDataReporter2;
import com.vivo.mirafen.basemodules.util.EncodeUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.advertisement.AdHelper;
import com.vivo.mirafen.news.advertisement.AdUtils;
import com.vivo.mirafen.news.advertisement.BiddingTokenManager;
import com.vivo.mirafen.news.advertisement.adcache.AdCachePoolManager;
import com.vivo.mirafen.news.advertisement.utils.AdDataReportUtils;
import com.vivo.mirafen.news.config.NewsConfigManager;
import com.vivo.mirafen.news.config.beans.ConfigItem;
import com.vivo.mirafen.news.datacenter.MainNewsDataCallback;
import com.vivo.mirafen.news.datacenter.MainNewsDataManager;
import com.vivo.mirafen.news.info.ADInfo;
import com.vivo.mirafen.news.info.NewsInfo;

import app.log.AppLog;

import app.threading.ExecutorHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.http.HttpUtils2;
import app.http.NetworkManager;
import app.http.RequestCallback2;

import device.DeviceParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoFeedActivityPresenter {
    private final String TAG = "VideoFeedActivityPresenter";

    private Activity mActivity;
    private VideoFeedViewModel mViewModel;

    /**
     * Sent with the ad request and passed to every ADInfo, alone and also prefixed with
     * RECOMMEND_TAB.
     */
    private String mPackageName = "com.vivo.mirafen";
    private final String FROM_SOURCE = "com.vivo.mirafen_feed";
    private final String RECOMMEND_TAB = "1";
    /**
     * Set false when a request starts and true when it returns, whether it succeeded or failed,
     * unless the activity is already gone; callers can poll it while adList is being filled.
     */
    public boolean mIsAdRequestFinish = false;
    /**
     * Rebuilt on each successful response and read by the fragment presenter; it may hold null
     * entries for adverts that parserVideoOrAdInfo rejected.
     */
    public List<NewsInfo> adList = new ArrayList<>();
    /**
     * Set to the ext object of the most recent ad parsed through the "advert" branch and passed to
     * handleAdInsert; cached ads do not change it.
     */
    public JSONObject extObj = null;

    public VideoFeedActivityPresenter(Activity miraFenNewsVideoFeedActivity, VideoFeedViewModel mViewModel) {
        this.mActivity = miraFenNewsVideoFeedActivity;
        this.mViewModel = mViewModel;
    }

    /**
     * Only gate on sending an ad request; when the global main video ad switch is off,
     * requestAdData returns before any request is made.
     */
    private boolean isSupportAdRequest() {
        return isAdSwitchOpen();
    }

    /**
     * Runs in two stages: the base parameters are built now, and the rest is added once the main
     * process returns its last request info in the callback below.
     */
    public void getRecommendAdData(String reqId) {
        AppLog.debugLegacy(TAG, "getRecommendAdData begin");
        final HashMap<String, Object> videoMaps = AdUtils.buildAdRequestStr4VideoFeed(BaseModuleApplication.getApplication(), true,
                reqId, mPackageName, 0, isSupportAdRequest());
        videoMaps.put("mirafenRecommendType", String.valueOf(1));
        videoMaps.put("loadTimes", String.valueOf(1));
        MainNewsDataManager.getInstance().getLastRequestInfoFromMainProcess(new MainNewsDataCallback() {
            @Override
            public void getNewsRequestInfo(String requestinfoStr) {

                MainNewsDataManager.parserLastRequestInfoAddMap(videoMaps, requestinfoStr);
                // Device parameters go in first and the video parameters are added on top, so on a
                // shared key the video value wins.
                HashMap<String, Object> maps = new HashMap<>(DeviceParams.buildParams());
                maps.putAll(videoMaps);
                AdUtils.addWXVerParams(maps);
                String positionids = NewsConfigManager.getInstance().getCurrentGlobalConfig().mainVideoPositionIds;
                final String biddingToken = BiddingTokenManager.INSTANCE.getBiddingToken(positionids, BiddingTokenManager.SceneType.SCENE_FEED_LIST);
                final boolean isEmptyBiddingToken = TextUtils.isEmpty(biddingToken);
                // Any one of three conditions sends the request at once without a bidding token:
                // an empty token, empty position ids, or the bidding JSON switch being off.
                if (isEmptyBiddingToken || TextUtils.isEmpty(positionids) || !NewsConfigManager.getInstance().getCurrentGlobalConfig().biddingJsonSwitch) {
                    requestAdData(maps);
                    // The reason code is chosen by the first condition that holds. Switch off
                    // gives "2", empty position ids give "1", a bidding SDK that failed to start
                    // gives "0" or "7" depending on the recommend-list switch, and anything else
                    // gives "-1". For example, with the switch on, position ids set and the SDK
                    // started, an empty token reports "-1".
                    String biddingTokenReason = !NewsConfigManager.getInstance().getCurrentGlobalConfig().biddingJsonSwitch ? "2" :
                            TextUtils.isEmpty(positionids) ? "1" :
                                    !AdHelper.INSTANCE.isBiddingSdkInitSuccess(false, false) ?
                                            !BiddingTokenManager.INSTANCE.isSwitchOpen(BiddingTokenManager.SceneType.SCENE_MAIN_RECOMMEND_LIST) ? "0" : "7" : "-1";
                    BigDataReporter.reportNoTrigger(RECOMMEND_TAB, biddingTokenReason);

                } else {
                    // The token is URL-encoded and added on an executor thread, so in this branch
                    // requestAdData runs off the callback's thread.
                    ExecutorHelper.INSTANCE.execute(() -> {
                        AppLog.debugLegacy(TAG, "postJsonData put biddingAdToken");
                        maps.put("biddingJson", EncodeUtils.urlEncode(biddingToken));
                        requestAdData(maps);
                    }, "getNewsRequestInfo");

                }
            }

            @Override
            public void getUnreadMessageCount(long count) {

            }
        });
    }

    /**
     * 初始化广告对象成功上报
     */
    private void tryReportAdReceived(String response) {
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject obj = new JSONObject(response);
                String traceId = obj.optString("traceId");
                String msg = obj.optString("msg");
                if ("success".equals(msg)) {
                    JSONObject data = obj.optJSONObject("data");
                    if (data != null) {
                        AppLog.debugLegacy(TAG, "tryReportAdReceived start traversal!");
                        JSONArray arrays = data.optJSONArray("adverts");
                        if (arrays != null && arrays.length() > 0) {
                            for (int i = 0; i < arrays.length(); ++i) {
                                JSONObject advert = arrays.optJSONObject(i);
                                // This call also overwrites extObj, and for cached entries it asks
                                // the cache pool for an ad.
                                NewsInfo news = parserVideoOrAdInfo(advert, traceId, -1, 1);
                                AppLog.debugLegacy(TAG, "tryReportAdReceived advert：" + news);
                            }
                        }
                    }
                }
            } else {
                AppLog.debugLegacy(TAG, "tryReportAdReceived result is empty！");
            }
        } catch (Exception e) {
            AppLog.debugLegacy(TAG, "parse ad info exception");
        }
    }


    /**
     * Works on a copy of the given map, so the caller's map is not changed by the scene, cache
     * count and trace id added here.
     */
    public void requestAdData(HashMap<String, Object> maps) {
        if (!isSupportAdRequest()) {
            AppLog.debugLegacy(TAG, "requestAdData isListRequestFilterAd = false, return");
            return;
        }
        final HashMap<String, Object> tempReqMap = new HashMap<>();
        tempReqMap.putAll(maps);
        tempReqMap.put("reqScene", "mainNews-video");
        // The number of ads currently cached for the recommend tab is sent with the request.
        int cacheNum = AdCachePoolManager.Companion.getInstance().getAdCachePoolCount(RECOMMEND_TAB);
        tempReqMap.put("adsCacheNum", cacheNum);
        mIsAdRequestFinish = false;
        AppLog.debugLegacy(TAG, "requestAdData begin");
        // A new unique trace id is made for each request, and the same id goes to both the
        // page-expose report and the request body.
        final String mAdTraceId = SystemPropertyUtil2.getUniqueId();
        tempReqMap.put("adTraceId", mAdTraceId);
        BigDataReporter2.getInstance().reportAdPageExpose("", "2", mAdTraceId);
        HttpUtils2.postJsonData("https://smart-feeds.example/articlecore/video/immersive/advert.do",
                new RequestCallback2() {
                    @Override
                    public void onSusscess(String result, int code, Object bean) {
                        AppLog.debugLongLegacy(TAG, "ad request onResult:" + result);
                        //View 层 detach
                        if (isDestroyed()) {
                            tryReportAdReceived(result);
                            return;
                        }
                        mIsAdRequestFinish = true;
                        try {
                            if (!TextUtils.isEmpty(result)) {
                                JSONObject obj = new JSONObject(result);
                                String traceId = obj.optString("traceId");
                                String msg = obj.optString("msg");
                                // Only a "success" message replaces adList; any other message
                                // keeps the previous ads but still reaches clearCacheWhenFlowEnd
                                // below.
                                if ("success".equals(msg)) {
                                    adList.clear();
                                    JSONObject data = obj.optJSONObject("data");
                                    if (data != null) {
                                        JSONArray arrays = data.optJSONArray("adverts");
                                        if (arrays != null && arrays.length() > 0) {
                                            NewsInfo newsInfo;
                                            for (int i = 0; i < arrays.length(); ++i) {
                                                JSONObject advert = arrays.optJSONObject(i);
                                                newsInfo = parserVideoOrAdInfo(advert, traceId, -1, 1);
                                                adList.add(newsInfo);

                                            }
                                        }
                                    }
                                    // If the fragment presenter is not ready yet, the filled
                                    // adList and the finished flag are left for it to read later.
                                    if (null != mViewModel.recommendFragmentPresent) {
                                        AppLog.debugLegacy(TAG, "requestAdData success,recommendFragmentPresent != null ");
                                        mViewModel.recommendFragmentPresent.handleAdInsert(extObj);
                                    } else {
                                        AppLog.debugLegacy(TAG, "requestAdData success,recommendFragmentPresent == null, waiting... ");

                                    }

                                }
                            }
                        } catch (Exception e) {
                            AppLog.debugLegacy(TAG, "parse ad info exception");
                        }
                        // Runs after both a parsed response and a caught parse exception, as long
                        // as the fragment presenter exists.
                        if (null != mViewModel.recommendFragmentPresent) {
                            mViewModel.recommendFragmentPresent.clearCacheWhenFlowEnd();
                        }
                    }

                    @Override
                    public void onError(String error, Object bean) {
                        // As on success, a callback that arrives after the activity is gone does
                        // nothing, and the finished flag stays false.
                        if (isDestroyed()) {
                            return;
                        }
                        mIsAdRequestFinish = true;
                        if (null != mViewModel.recommendFragmentPresent) {
                            mViewModel.recommendFragmentPresent.handleAdFail();
                            mViewModel.recommendFragmentPresent.clearCacheWhenFlowEnd();
                        }
                    }
                }, tempReqMap, SystemClock.elapsedRealtime());
    }

    /**
     * A missing global config counts as switched off.
     */
    public boolean isAdSwitchOpen() {
        ConfigItem configItem = NewsConfigManager.getInstance().getCurrentGlobalConfig();
        if (configItem != null) {
            return configItem.mainVideoAdSwitch;
        }
        return false;
    }

    /**
     * A null activity also counts as destroyed, so the callbacks ignore responses in that case as
     * well.
     */
    public boolean isDestroyed() {
        return null == mActivity || mActivity.isFinishing() || mActivity.isDestroyed();
    }

    /**
     * Only empties the ad list; any request still running is filtered out later by the isDestroyed
     * checks in its callbacks.
     */
    public void onDestroy() {
        if (adList != null) {
            adList.clear();
        }
    }


    /**
     * Returns an ADInfo for "advert" and "advertCache" items and null for any other classifyText.
     * With position -1, the position is taken from the ad's own index minus one, so an index of 3
     * gives position 2 and relative position 2.
     */
    private NewsInfo parserVideoOrAdInfo(JSONObject item, String traceId, int position, int loadTimes) {
        String classifyText = item.optString("classifyText");
        ADInfo adInfo = null;
        if (TextUtils.equals(classifyText, "advert")) {
            JSONObject newsObj = item.optJSONObject("advert");
            if (newsObj == null) {
                BigDataReporter.getInstance().reportChecked(1, 0, "010|016|46|035", new HashMap<>());
                AppLog.debugLegacy(TAG, "onSusscess: got adInfo failed");
                return null;
            } else {
                // The advert must report success and carry a non-empty adUuid, otherwise the same
                // check event as for a missing advert is reported and null is returned.
                if (!newsObj.optBoolean("success") || TextUtils.isEmpty(newsObj.optString("adUuid"))) {
                    BigDataReporter.getInstance().reportChecked(1, 0, "010|016|46|035", new HashMap<>());
                    AppLog.debugLegacy(TAG, "onSusscess: got adInfo failed");
                    return null;
                }
                // A failure while building the ad yields null; a failure while reporting keeps the ad
                try {
                    adInfo = new ADInfo(item, traceId, position, FROM_SOURCE, mPackageName, RECOMMEND_TAB + mPackageName);
                    if (position == -1 && adInfo.getAdObject() != null) {
                        adInfo.setPosition(adInfo.getAdObject().index - 1);
                        adInfo.setRelativePosition(adInfo.getAdObject().index - 1);
                    }
                    adInfo.setLoadTimes(loadTimes);
                    adInfo.setClassifyText(classifyText);
                    // This write is what handleAdInsert later receives through extObj.
                    extObj = adInfo.getAdObject().ext;
                    if (null != adInfo.getAdObject() && adInfo.getAdObject().video != null) {
                        adInfo.setNewsTitle(adInfo.getAdObject().video.title);
                    }
                    AppLog.debugLongLegacy(TAG, "onSusscess: adInfo = " + adInfo);
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "onSusscess: parse exception ", e);
                    reportFFPMEvent("parse ads data exception", e.getMessage(), e);
                    return null;
                }
                try {
                    AdDataReportUtils.adsReportLoader(adInfo.getReportADInfo());
                    AdDataReportUtils.INSTANCE.reportReceiveAdResponse(adInfo.getAdObject());
                    if (adInfo.getAdObject() != null) {
                        BigDataReporter2.getInstance().reportAdClick(adInfo.getAdObject().positionId, adInfo.getAdObject().adUuid, adInfo.getAdObject().token);
                    }
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "onSusscess: parse exception ", e);
                    reportFFPMEvent("parse ads data exception", e.getMessage(), e);
                }
            }
        } else if (TextUtils.equals(classifyText, "advertCache")) {
            // A cached item still needs an "advert" object in the response, because its index
            // decides where the cached ad is placed.
            JSONObject newsObj = item.optJSONObject("advert");
            if (newsObj == null) {
                AppLog.debugLegacy(TAG, "advertCache: got adInfo failed");
                return null;
            }
            try {
                // If the pool has no ad for the recommend tab, adInfo stays null and null is
                // returned.
                final AdCachePoolManager.AdCachePoolItem cacheItem = AdCachePoolManager.Companion.getInstance().pollCachedAdFromPool(RECOMMEND_TAB);
                if (cacheItem != null) {
                    JSONObject tempCacheItem = new JSONObject(cacheItem.getAd());
                    JSONObject cachedAdvert = tempCacheItem.optJSONObject("advert");
                    // The cached ad keeps its own content and trace id but takes the index from
                    // the current response. For example, a response index of 5 places the cached
                    // ad at position 4.
                    cachedAdvert.put("index", newsObj.optInt("index"));
                    tempCacheItem.put("advert", cachedAdvert);
                    adInfo = new ADInfo(tempCacheItem, cacheItem.getTraceId(), position, FROM_SOURCE, mPackageName, RECOMMEND_TAB + mPackageName);
                    if (position == -1 && adInfo.getAdObject() != null) {
                        adInfo.setPosition(adInfo.getAdObject().index - 1);
                        adInfo.setRelativePosition(adInfo.getAdObject().index - 1);
                    }
                    adInfo.setLoadTimes(loadTimes);
                    // Marked as a plain "advert" so code downstream treats a cached ad like a
                    // freshly served one.
                    adInfo.setClassifyText("advert");
                    if (null != adInfo.getAdObject() && adInfo.getAdObject().video != null) {
                        adInfo.setNewsTitle(adInfo.getAdObject().video.title);
                    }
                    AppLog.debugLongLegacy(TAG, "advertCache onSusscess: adInfo = " + adInfo);
                }
            } catch (Exception e) {
                // An exception is logged and reported, and whatever adInfo holds at that point is
                // returned: null if construction failed, or the partly set-up object if a later
                // step failed.
                AppLog.errorWithThrowable(TAG, "advertCache onSusscess: parse exception ", e);
                reportFFPMEvent("advertCache parse ads data exception", e.getMessage(), e);
            }
        }
        return adInfo;
    }

    /**
     * Sends nothing when the refreshed network state reports no connection. Otherwise it builds a
     * semicolon- and newline-separated text such as "loadType = 1;\nfrom = X;\nmsg = Y;\nfeedTab =
     * 1;\nnetworkType = ...", and the msg part is left out when the message is empty.
     */
    private void reportFFPMEvent(String from, String msg, Throwable throwable) {
        // The network state is refreshed first so the availability check and the reported network
        // type reflect the current connection.
        NetworkManager.getInstance().updateNetworkState(null);
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            AppLog.error(TAG, "network error,do not report");
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("loadType = ").append(1).append(";\n");
        builder.append("from = ").append(from);
        if (!TextUtils.isEmpty(msg)) {
            builder.append(";\n");
            builder.append("msg = ").append(msg);
        }
        builder.append(";\n")
                .append("feedTab = ").append(RECOMMEND_TAB)
                .append(";\n")
                .append("networkType = " + NetworkManager.getInstance().getNetworkType());
        FFPMReporter.getInstance().reportEventForServer(26,
                new FFPMLevel.LevelThree(), 1, new FFPMTrouble.TroubleOne(), builder.toString(), throwable);
    }

}
