/*
 * Fetches a recommended news feed with embedded ads, parses it into NewsInfo and ADInfo items, and
 * merges them into a saved list that is handed to a NewsDataRefreshListener. requestNews posts the
 * HTTP call to a background worker, and mMoreNewsInfoCallback receives the reply with the same
 * flag that was passed as requestType. A successful reply goes through extractNewsInfo and then
 * processNewsInfos, where the flag picks the merge strategy. Errors, empty data and malformed JSON
 * all end in onRefreshResult and analytics reports. mSavedNewsInfo and the two ad lists persist
 * across requests, so each merge depends on what earlier responses left behind.
 */
package com.vivo.mirafen.news.hiboardnews;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.mirafen.basemodules.bigdata.FFPMReporter;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.news.NewsStateType;
import com.vivo.mirafen.news.advertisement.AdUtils;
import com.vivo.mirafen.news.advertisement.utils.AdDataReportUtils;
import com.vivo.mirafen.news.info.ADInfo;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.hiboard.news.mainviewnews.NewsDataRefreshListener;
import com.vivo.mirafen.news.utils.NewsConstant;
import com.vivo.mirafen.news.utils.NewsDataReportHelper;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;

import app.log.AppLog;
import util.NetworkUtils2;
import app.threading.HeavyWorkerThread;
import app.http.HttpUtils2;
import app.http.NetworkManager;
import app.http.ResultCallback2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MiraFenNewsModel {
    private static final String TAG = "MiraFenNewsModel";

    /**
     * Set true on the worker thread just before the HTTP call, and cleared at the start of both
     * callback branches, before any parsing or listener notification.
     */
    private boolean mLoading = false;

    /**
     * Reported as source_id by reportRefreshByScroll; it is overwritten only when the first array
     * element of a response is an article, so otherwise it keeps the value from an earlier
     * response.
     */
    private String mSourceId = "tx";

    /**
     * Start timestamp of the in-flight request, or -1 when none is pending; the callbacks report a
     * duration only when it is not -1 and then reset it, so each request is timed at most once.
     */
    private long mRequestTime = -1;
    /**
     * Endpoint that every request posts to; mFromSource and mFromPackageName are passed into each
     * parsed NewsInfo and ADInfo.
     */
    private String mRequestUrl = "https://news-feeds.example/articlecore/recommend/withadvert/wlan";
    private String mFromSource = "wlan";
    private String mFromPackageName = "com.vivo.assistant";

    private Context mContext;
    //已经拉取去重之后保留的新闻信息
    private ArrayList<NewsInfo> mSavedNewsInfo = new ArrayList<>();
    //推荐新闻列表刷新监听类
    private NewsDataRefreshListener mRefreshListener;
    /**
     * Ads parsed from the latest response that had at least one valid ad; removeOldAd copies it
     * into mPreviousAdInfos.
     */
    private List<ADInfo> mCurrentAdInfos = Collections.synchronizedList(new ArrayList<ADInfo>());
    /**
     * Ads from the earlier response, whose entries removeOldAd strips from mSavedNewsInfo before
     * new items are merged.
     */
    private List<ADInfo> mPreviousAdInfos = Collections.synchronizedList(new ArrayList<ADInfo>());

    public MiraFenNewsModel(NewsDataRefreshListener refreshListener) {
        mContext = AppContextProvider.getContext();
        mRefreshListener = refreshListener;
    }

    public String getFromPackageName() {
        return mFromPackageName;
    }

    public boolean isLoading() {
        return mLoading;
    }

    /**
     * The requestType is forwarded unchanged to HttpUtils2 and comes back as the flag argument of
     * the callback, which then selects the handler in processNewsInfos.
     */
    public void requestNews(final int requestType) {
        AppLog.debugLegacy(TAG, "start request news, requestType: " + requestType);
        HeavyWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mLoading = true;
                mRequestTime = SystemClock.elapsedRealtime();
                HashMap<String, String> param = AdUtils.buildAdRequestStr(mContext, true, false, 1);
                HttpUtils2.postJsonNewsInfoCallback(mRequestUrl, mMoreNewsInfoCallback, requestType, param);
            }
        });
    }

    public void setFromPacakgeName(String fromPackageName) {
        mFromPackageName = fromPackageName;
    }

    /**
     * Both branches report request duration and clear mLoading; only the success branch parses
     * data, and every non-parsing exit reports through onRefreshResult.
     */
    private ResultCallback2 mMoreNewsInfoCallback = new ResultCallback2() {

        @Override
        public void onError(String errorCode, int flag, Object obj) {
            AppLog.debugLegacy(TAG, "onError, type: " + flag);
            mLoading = false;
            onRefreshResult(flag, false);
            // The page value is the same in both branches, while req_status tells failure (0) and
            // success (1) apart in the duration report.
            if (mRequestTime != -1) {
                HashMap<String, String> param = new HashMap<>();
                param.put("page", "6");
                param.put("req_status", "0");
                param.put("error_code", errorCode);
                NewsDataReportHelper.INSTANCE.reportRequestNewsDuration(param, mRequestTime, SystemClock.elapsedRealtime());
                mRequestTime = -1;
            }
            reportFFPMEvent(7, 3, 1, 1, "News: " + errorCode);
            reportNewsInfoRequestFail();
        }

        @Override
        public void onSusscess(final String response, int flag, Object obj) {
            AppLog.debugLegacy(TAG, "onSuccess, type: " + flag);
            if (mRequestTime != -1) {
                HashMap<String, String> param = new HashMap<>();
                param.put("page", "6");
                param.put("req_status", "1");
                NewsDataReportHelper.INSTANCE.reportRequestNewsDuration(param, mRequestTime, SystemClock.elapsedRealtime());
                mRequestTime = -1;
            }
            mLoading = false;
            // An empty body is reported to the listener as a successful refresh with no news, not
            // as a failure.
            if (TextUtils.isEmpty(response)) {
                onRefreshResult(flag, true);
                reportFFPMEvent(7, 3, 1, 1, "news data from server is empty");
                return;
            }
            try {
                JSONObject object = new JSONObject(response);
                String requestId = object.optString("requestId");
                JSONArray array = object.optJSONArray("data");
                String msg = object.optString("msg");
                String code = object.optString("code");
                // A server-side error is recognised by the msg field alone, and the code field is
                // only forwarded to reportNewsResponseError.
                if (TextUtils.equals(msg, "error")) {
                    onRefreshResult(flag, true);
                    reportNewsResponseError(code, requestId);
                    return;
                }
                if (array == null || array.length() == 0) {
                    onRefreshResult(flag, true);
                    NewsDataReportHelper.INSTANCE.reportNewsInfoNull(requestId, "1", "2", null);
                    reportFFPMEvent(7, 3, 2, 1, "news array is  null");
                    return;
                }

                // Flag 2 is the one path that appends to the list already shown instead of
                // replacing it, so the video view is released only for the other flags.
                if (flag != 2) {
                    //刷新前要释放掉播放器
                    VideoPlayerManager.getInstance().releaseVideoView(null);
                }
                ArrayList<NewsInfo> newsInfos = new ArrayList<>();
                extractNewsInfo(newsInfos, array, requestId);
                NewsDataReportHelper.INSTANCE.reportRequestNewsCount(newsInfos.size(), null);
                processNewsInfos(newsInfos, flag);
            } catch (Exception e) {
                AppLog.error(TAG, "data from server is not json format");
                onRefreshResult(flag, true);
                NewsDataReportHelper.INSTANCE.reportNewsInfoNull(null, "2", "2", null);
                reportFFPMEvent(7, 3, 1, 1, "data from server is not json: " + response);
            }
        }
    };

    /**
     * Walks the data array in order and fills mCurrentNewsInfo with articles and ads in server
     * order. Null elements are skipped. An element with an empty classifyText stops the loop at
     * once: items already added stay, but later ones are dropped and the list is not printed.
     */
    private void extractNewsInfo(ArrayList<NewsInfo> mCurrentNewsInfo, JSONArray array, String requestId) {
        boolean isRemovedAdInfo = false;
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObj = array.optJSONObject(i);
            if (jsonObj == null) {
                continue;
            }
            String classifyText = jsonObj.optString("classifyText");
            if (TextUtils.isEmpty(classifyText)) {
                AppLog.error(TAG, "contentType is null");
                return;
            }
            JSONObject advertObj = jsonObj.optJSONObject("advert");
            if (advertObj == null) {
                JSONObject articleObj = jsonObj.optJSONObject("article");
                if (articleObj == null) {
                    AppLog.debugLegacy(TAG, "articleObj is null");
                } else {
                    // Only index 0 sets mSourceId; an ad at index 0 leaves the previous value in
                    // place.
                    if (i == 0) {
                        mSourceId = articleObj.optString("source");
                    }
                    int newsType = articleObj.optInt("showType");
                    // Articles whose showType is not accepted by checkValid are logged and left
                    // out, so the returned list can be shorter than the array.
                    if (checkValid(newsType)) {
                        NewsInfo info = new NewsInfo(articleObj, requestId, mFromSource, mFromPackageName);
                        info.setClassifyText(classifyText);
                        mCurrentNewsInfo.add(info);
                    } else {
                        AppLog.error(TAG, "invalid newsType: " + newsType);
                    }
                }
            } else {
                boolean isAvaliableAd = advertObj.optBoolean("success");
                String mAdUUID = advertObj.optString("adUuid");
                // An ad counts only when success is true and adUuid is non-empty; otherwise the
                // failure is reported and nothing is added.
                if (isAvaliableAd && !TextUtils.isEmpty(mAdUUID)) {
                    // mCurrentAdInfos is cleared on the first valid ad of this response only, so
                    // it ends up holding exactly this response's ads. A response without valid ads
                    // leaves the old contents untouched.
                    if (!isRemovedAdInfo) {
                        mCurrentAdInfos.clear();
                        isRemovedAdInfo = true;
                    }
                    try {
                        // The array index i is passed as the ad's position; if the constructor
                        // throws, the ad is skipped and the loop goes on.
                        ADInfo info = new ADInfo(jsonObj, requestId, i, mFromSource, mFromPackageName, "wlan_view");
                        info.setClassifyText(classifyText);
                        mCurrentNewsInfo.add(info);
                        AdDataReportUtils.adsReportLoader(info.getReportADInfo());
                        mCurrentAdInfos.add(info);
                        AdDataReportUtils.INSTANCE.reportReceiveAdResponse(info.getAdObject());
                    } catch (Exception e) {
                        AppLog.warnWithThrowable(TAG, "onSusscess: parse exception ", e);
                    }
                } else {
                    reportAdRequestFail();
                }
            }
        }
        printExtractedNewsInfo(mCurrentNewsInfo);
    }

    /**
     * isOnlyNoNews true sends a success callback with a null list and count 0; false sends a
     * failure callback carrying the current network state.
     */
    private void onRefreshResult(int flag, boolean isOnlyNoNews) {
        if (mRefreshListener == null) {
            return;
        }
        if (isOnlyNoNews) {
            mRefreshListener.onNewsRefreshSuccess(null, 0, flag);
        } else {
            mRefreshListener.onNewsRefreshFail(NetworkManager.getInstance().getPemNetState(), flag);
        }
    }

    private void printExtractedNewsInfo(ArrayList<NewsInfo> mCurrentNewsInfo) {
        AppLog.error(TAG, "######start print news info######");
        for (int i = 0; i < mCurrentNewsInfo.size(); i++) {
            AppLog.debugLegacy(TAG, "No." + i + " news ==> " + mCurrentNewsInfo.get(i).toString());
        }
        AppLog.debugLegacy(TAG, "######end of print news info######");
    }

    /**
     * Accepted showType values are 0, 1, 2, 3 and 101; for example, 4 or 100 is rejected.
     */
    protected boolean checkValid(int newsType) {
        return newsType == 0 || newsType == 1
                || newsType == 3 || newsType == 101 || newsType == 2;
    }

    /**
     * Appends the batch after whatever is already saved, with no trimming, ad removal or
     * filtering. Clearing mCurrentAdInfos means these ads are not moved into mPreviousAdInfos by a
     * later removeOldAd.
     */
    private void processNewsInfoWhenInit(ArrayList<NewsInfo> mCurrentNewsInfos, int flag) {
        mCurrentAdInfos.clear();
        mSavedNewsInfo.addAll(mCurrentNewsInfos);
        mRefreshListener.onNewsRefreshSuccess(mSavedNewsInfo, mCurrentNewsInfos.size(), flag);
    }

    private void processNewsInfoWhenPullDownRefresh(ArrayList<NewsInfo> mCurrentNewsInfos, int flag) {
        ArrayList<NewsInfo> latestNewsInfo = new ArrayList<>(mCurrentNewsInfos);
        // The saved list is cut to its first 50 items before merging; for example, 63 saved items
        // lose the last 13.
        if (mSavedNewsInfo.size() >= 50) {
            ArrayList<NewsInfo> removeList = new ArrayList<>(mSavedNewsInfo.subList(50, mSavedNewsInfo.size()));
            mSavedNewsInfo.removeAll(removeList);
            AppLog.debugLegacy(TAG, "remove history for manual refresh:" + removeList.size());
        }
        // The order matters: old ads and filtered items are removed from the saved list first, and
        // only then are the new items prepended, so the new batch is never filtered.
        removeOldAd();
        removeDuplicateNews();
        // The result is the new batch followed by the remaining old items. For example, 10 new
        // items, 50 old, 2 old ads and 3 labelled items give 10 + 45 = 55 entries.
        ArrayList<NewsInfo> oldNewsInfo = new ArrayList<>(mSavedNewsInfo);
        mSavedNewsInfo.clear();
        latestNewsInfo.addAll(oldNewsInfo);
        mSavedNewsInfo.addAll(latestNewsInfo);
        // The count passed is the size of the new batch, not the size of the merged list.
        mRefreshListener.onNewsRefreshSuccess(mSavedNewsInfo, mCurrentNewsInfos.size(), flag);
    }

    /**
     * Leaves mSavedNewsInfo untouched; only the new batch goes to the listener, and its size is
     * reported.
     */
    private void processNewsInfoWhenPullUpRefresh(ArrayList<NewsInfo> mCurrentNewsInfos, int flag) {
        // 处理上拉加载更多的新闻
        mRefreshListener.onNewsUpdateSuccess(mCurrentNewsInfos, flag);
        reportRefreshByScroll(mCurrentNewsInfos.size());
    }

    private void processNewsInfoWhenClickRefresh(ArrayList<NewsInfo> mCurrentNewsInfos, int flag) {
        ArrayList<NewsInfo> latestNewsInfo = new ArrayList<>(mCurrentNewsInfos);
        if (mSavedNewsInfo.size() >= 50) {
            ArrayList<NewsInfo> removeList = new ArrayList<>(mSavedNewsInfo.subList(50, mSavedNewsInfo.size()));
            mSavedNewsInfo.removeAll(removeList);
            AppLog.debugLegacy(TAG, "remove history for manual refresh:" + removeList.size());
        }
        removeOldAd();
        // 去除重复项
        removeDuplicateNews();

        ArrayList<NewsInfo> oldNewsInfo = new ArrayList<>(mSavedNewsInfo);
        mSavedNewsInfo.clear();
        latestNewsInfo.addAll(oldNewsInfo);
        mSavedNewsInfo.addAll(latestNewsInfo);

        mRefreshListener.onNewsRefreshSuccess(mSavedNewsInfo, mCurrentNewsInfos.size(), flag);
    }

    /**
     * NewsStateType decides at merge time, so the same flag can append (carded) or prepend with
     * trimming (not carded).
     */
    private void processNewsInfoWhenAutoRefresh(ArrayList<NewsInfo> mCurrentNewsInfos, int flag) {
        // 卡片状态下按初始化处理，否则按点击刷新处理
        if (NewsStateType.INSTANCE.isCarded()) {
            processNewsInfoWhenInit(mCurrentNewsInfos, flag);
        } else {
            processNewsInfoWhenClickRefresh(mCurrentNewsInfos, flag);
        }
    }

    /**
     * Flags 1 and 5 append, 2 passes only the new batch, 3 and 6 prepend after trimming and
     * filtering, and 4 chooses between append and prepend. Any other flag drops the parsed batch
     * without notifying the listener.
     */
    private void processNewsInfos(ArrayList<NewsInfo> currentNewsInfo, int flag) {
        AppLog.debugLegacy(TAG, "process news info from server, size: " + currentNewsInfo.size() + ", type: " + flag);
        switch (flag) {
            case 1:
            case 5:
                processNewsInfoWhenInit(currentNewsInfo, flag);
                break;
            case 2:
                processNewsInfoWhenPullUpRefresh(currentNewsInfo, flag);
                break;
            case 3:
                processNewsInfoWhenPullDownRefresh(currentNewsInfo, flag);
                break;
            case 4:
                processNewsInfoWhenAutoRefresh(currentNewsInfo, flag);
                break;
            case 6:
                processNewsInfoWhenClickRefresh(currentNewsInfo, flag);
                break;
            default:
                break;
        }
    }

    /**
     * Each saved item's type is first reset to its original type, then items labelled hot, top or
     * dislike, or classified as hotTopic, are removed in place.
     */
    private void removeDuplicateNews() {
        Iterator<NewsInfo> iterator = mSavedNewsInfo.iterator();
        while (iterator.hasNext()) {
            NewsInfo news = iterator.next();
            news.setNewsType(news.getNewsOriginalType());
            if (TextUtils.equals(NewsConstant.NEWS_LABEL_HOT, news.getNewsLabel())
                    || TextUtils.equals(NewsConstant.NEWS_LABEL_TOP, news.getNewsLabel())
                    || TextUtils.equals(NewsConstant.NEWS_LABEL_DISLIKE, news.getNewsLabel())
                    || TextUtils.equals("hotTopic", news.getClassifyText())) {
                AppLog.debugLegacy(TAG, "remove exists news:" + news.getNewsTitle());
                iterator.remove();
            }
        }
    }

    /**
     * 移除上一次请求得到的广告信息
     */
    private void removeOldAd() {
        // Removal uses List.remove, so it relies on the items' equality; ads already trimmed away
        // are simply not found.
        Iterator<ADInfo> iterator = mPreviousAdInfos.iterator();
        while (iterator.hasNext()) {
            NewsInfo adInfo = iterator.next();
            if (mSavedNewsInfo.remove(adInfo)) {
                AppLog.debugLegacy(TAG, "remove previous ad info: " + adInfo.getNewsTitle());
            }
        }
        // The previous list is replaced only when the latest response had ads. Otherwise the same
        // previous ads are looked for again on the next merge.
        if (mCurrentAdInfos.size() > 0) {
            mPreviousAdInfos.clear();
            mPreviousAdInfos.addAll(mCurrentAdInfos);
        }
    }

    private void reportAdRequestFail() {
        AppLog.debugLegacy(TAG, "onSusscess: got adInfo failed");
        VivoDataReporter.getInstance().reportChecked(1, 0, "010|016|46|035", new HashMap<String, String>());
    }

    private void reportFFPMEvent(int errorType, int level, int occurrenceType, int reason, String desc) {
        AppLog.error(TAG, "FFPM event occur, errSubType: " + errorType + ", exceptionSrc: " + desc);
        FFPMReporter.FFPMEvent event = new FFPMReporter.FFPMEvent(errorType, level, occurrenceType, reason, desc);
        FFPMReporter.getInstance().reportEventForServerInternal(event);
    }

    private void reportNewsInfoRequestFail() {
        Map<String, String> params = new HashMap<>();
        // The error code tells the two cases apart: 2 when the device has a network connection and
        // 1 when it has none.
        if (NetworkUtils2.isNetworkConnected(mContext)) {
            params.put("error_code", "2");
        } else {
            params.put("error_code", "1");
        }
        params.put("page", "2");
        VivoDataReporter.getInstance().reportEventChecked(0, "00044|035", params);
    }

    private void reportNewsResponseError(String code, String requestId) {
        Map<String, String> params = new HashMap<>();
        params.put("error_code", code);
        params.put("request_id", requestId);
        params.put("page", "2");
        VivoDataReporter.getInstance().reportEventChecked(0, "00044|035", params);
    }

    /**
     * Sends the batch size together with the current mSourceId, which may still be left over from
     * an earlier response.
     */
    private void reportRefreshByScroll(int newsCount) {
        Map<String, String> values = new HashMap<>();
        values.put("count", String.valueOf(newsCount));
        values.put("source_id", mSourceId);
        VivoDataReporter.getInstance().reportChecked(1, 0, "010|005|55|035", values);
    }

}
