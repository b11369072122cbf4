/*
 * Runs a news feed inside a RecyclerView. It fetches pages over the network, parses each JSON
 * reply into NewsInfo articles and ADInfo ads, and hands them to a NewsAdapter. initData chooses
 * one of three paths: a forced load, a non-forced load that scrolls to the top and then requests,
 * or, when the last load on the current network type is still inside the server-given validity
 * window, only a rewrite of the visible time labels. Both request paths send request code 8001 to
 * one shared callback, which updates the infos list, the two ad batches, the loading and timing
 * fields and the listeners. setAdapter must receive a NewsAdapter before initData or any callback
 * runs.
 */
package com.vivo.hiboard.news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.report.ErrorReporter;
import com.vivo.hiboard.basemodules.report.ReportManager;
import log.Logger;
import com.vivo.hiboard.basemodules.network.CardRequestClient;
import com.vivo.hiboard.basemodules.network.NetworkStateManager;
import com.vivo.hiboard.basemodules.network.RequestCallback2;
import com.vivo.hiboard.basemodules.thread.ThreadManager;
import com.vivo.hiboard.basemodules.util.TimeFormatUtils;
import utils.ToastUtils2;
import com.vivo.hiboard.basemodules.util.ViewUtils;
import com.vivo.hiboard.news.adapter.NewsAdapter;
import com.vivo.mirafen.news.advertisement.AdObject;
import com.vivo.hiboard.news.advertisement.AdUtils;
import com.vivo.mirafen.news.info.ADInfo;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class CommonNewsRecycleView extends RecyclerView {

    protected static final String TAG = "CommonNewsRecycleView";
    public static int FOOT_REFRESH = 1;
    public static int TOP_REFRESH = 2;
    /**
     * Values for mFrom; reports use page "2" for FROM_WLAN and "1" otherwise, and report events
     * are only sent when mFrom is FROM_WLAN or FROM_MAIN.
     */
    public static int FROM_WLAN = 1;//wlan刷新
    public static int FROM_MAIN = 2;//微件
    public static int FROM_MORENEWS = 3;//一览多
    protected NewsAdapter mAdapter;
    /**
     * Local copy of the feed in display order: rebuilt on code 8001, merged with new items on top
     * on code 8004, and appended to on any other success code. refreshNewsTime indexes it with
     * each item view's integer tag.
     */
    protected ArrayList<NewsInfo> infos = new ArrayList<NewsInfo>();
    protected RefreshListener mRefreshListener;
    protected PullDownRefreshListener mPullDownRefreshListener;
    protected int mNewsPictureMode = 1;
    protected Map<String, String> mLastRepMap = new ConcurrentHashMap<String, String>();
    protected int mReportLastVisibleItem = 0;
    protected int mActualHeight;
    protected boolean mIsFullScreen = false;
    protected int mLastVisibleItem;
    protected ListView mCardListView;
    //需要保留两次需要展示的广告对象
    protected List<ADInfo> currentADInfos = Collections.synchronizedList(new ArrayList<ADInfo>());
    /**
     * Ads of the previous batch; removeOldAd deletes them from infos before a new page is merged
     * and then replaces them with currentADInfos.
     */
    protected List<ADInfo> preADInfos = Collections.synchronizedList(new ArrayList<ADInfo>());
    /**
     * Validity windows in milliseconds, compared against elapsedRealtime differences and read from
     * validInWLAN and validInMobileNet in every parsed reply. Inside a window a non-forced
     * initData only refreshes time labels.
     */
    protected long mRefreshDuraInWlan = 0;
    protected long mRefreshDuraInMobile = 0;
    /**
     * A value of -1 means no load is on record, so the next non-forced initData on that network
     * type sends a request; onError resets both to -1, so a failed load is retried instead of
     * being held back by the window.
     */
    protected long mLastRefreshInWlan = -1;
    protected long mLastRefreshInMobile = -1;
    /**
     * Set just before a request is scheduled and cleared at the start of both callbacks; initData
     * drops a call only when this is true and the previous accepted call was under 1000 ms ago.
     */
    protected boolean isLoading = false;
    protected Context mContext;
    protected boolean mAnimating = false;
    protected boolean mIsCardStatus = true;

    /*下拉后刷新标志*/
    protected boolean mClickRefresh = false;

    /**
     * elapsedRealtime of the last initData task that got past the loading check, used for the 1000
     * ms debounce.
     */
    protected long mLastManualRefreshTime;

    /*point sourceId*/
    protected String mSourceId = "tx";

    /*点击并刷新 点击第几个item布局*/
    protected int mClickRefreshPosition = -1;

    /*首页是否包含刷新方块*/
    protected boolean isContainRefreshButton = false;
    /**
     * Sent as type in the WLAN top-merge trace, then reset to -1 together with mFrom.
     */
    public int mRefreshWay = -1;
    /**
     * elapsedRealtime when the latest request went out; the first callback reports the round trip
     * and sets this back to -1, so a later callback with no new request reports nothing.
     */
    protected long mRequestTime = -1;
    /**
     * Set by initData from the adapter's init source: "wlan" gives FROM_WLAN, anything else gives
     * FROM_MAIN. A WLAN top merge sets it to -1, and later callback reports then match neither
     * branch until initData runs again.
     */
    public int mFrom = FROM_MAIN;
    protected boolean mIsClickUnLockShow = false;
    /**
     * The request code in what selects how a reply is applied: 8001 replaces the feed, 8004 places
     * the new items above the kept old ones, and any other code appends them.
     */
    protected RequestCallback2 mMoreNewsInfoCallback = new RequestCallback2() {
        @Override
        public void onError(String meg, int what, Object extraParam) {
            if (mRequestTime != -1) {
                ReportManager.getInstance().reportRequestTime(mRequestTime, SystemClock.elapsedRealtime());
                mRequestTime = -1;
            }
            // Codes 8001 and 8004 show a toast whose text depends on whether any network is
            // connected; code 8002 reports a failed refresh to the listener instead; other codes
            // get neither.
            if (what == 8001 || what == 8004) {
                if (NetworkStateManager.getInstance().isNetworkConnected()) {
                    ToastUtils2.showToast(ViewUtils.getAppContext(), R.string.network_abnormal_check_connections, Toast.LENGTH_SHORT);
                } else {
                    ToastUtils2.showToast(ViewUtils.getAppContext(), R.string.not_connected_to_network_to_try, Toast.LENGTH_SHORT);
                }
            } else if (what == 8002) {
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh(false);
                }
            }
            // Clearing both last-load times makes the next non-forced initData go to the network
            // on either network type.
            isLoading = false;
            mLastRefreshInMobile = -1;
            mLastRefreshInWlan = -1;
            //请求失败
            if (mAdapter != null && mAdapter.isLoadingUIShowing()) {
                mAdapter.setIsTopLoading(false);
                mAdapter.notifyDataSetChanged();
            }
            if (mPullDownRefreshListener != null) {
                mPullDownRefreshListener.onFailure();
            }
            // Passes display=false to the adapter's preparing-news layout.
            refreshEmptyLayout(false);

            ErrorReporter.ReportEvent event = new ErrorReporter.ReportEvent(7, 3, 1, 1, "News");
            event.setMessage(meg);
            ErrorReporter.getInstance().report(event);
            Map<String, String> params = new HashMap<>();
            // error_code is "2" when a network was connected at failure time and "1" when none
            // was.
            if (com.kk.taurus.playerbase.utils.NetworkUtils.isNetworkConnected(mContext)) {
                params.put("error_code", "2");
            } else {
                params.put("error_code", "1");
            }
            params.put("page", mFrom == FROM_WLAN ? "2" : "1");
            if (mFrom == FROM_WLAN) {
                ReportManager.getInstance().reportWlanEvent(0, "00044|035", params);
            } else if (mFrom == FROM_MAIN) {
                ReportManager.getInstance().reportEvent(0, "00044|035", params);
            }
            Logger.error(TAG, "onError,from:" + mFrom + "," + meg.toString());
        }

        @Override
        public void onSusscess(String content, int what, Object extraParam) {
            if (mRequestTime != -1) {
                ReportManager.getInstance().reportRequestTime(mRequestTime, SystemClock.elapsedRealtime());
                mRequestTime = -1;
            }
            isLoading = false;
            Logger.debug(TAG, "onSusscess: data = " + content);
            String requestId = "";
            ArrayList<NewsInfo> responseInfos = new ArrayList<>();
            if (null != content) {
                NewsInfo newsinfo;
                try {
                    Map<String, String> params;
                    JSONObject object = new JSONObject(content);
                    requestId = object.optString("requestId");
                    JSONObject obj = null;
                    JSONArray newsArray = object.optJSONArray("data");
                    // optLong returns 0 for a missing field, which makes the window effectively
                    // zero, so the next non-forced initData requests again.
                    mRefreshDuraInWlan = object.optLong("validInWLAN");
                    mRefreshDuraInMobile = object.optLong("validInMobileNet");
                    String msg = object.optString("msg");
                    String code = object.optString("code");
                    // A msg of "error" is only reported; parsing goes on and any data array in the
                    // reply is still applied.
                    if (TextUtils.equals(msg, "error")) {
                        params = new HashMap<>();
                        params.put("error_code", code);
                        params.put("request_id", requestId);
                        params.put("page", mFrom == FROM_WLAN ? "2" : "1");
                        if (mFrom == FROM_WLAN) {
                            ReportManager.getInstance().reportWlanEvent(0, "00044|035",
                                    params);
                        } else if (mFrom == FROM_MAIN) {
                            ReportManager.getInstance().reportEvent(0, "00044|035",
                                    params);
                        }
                    }
                    // A missing data array is reported as exception 1 and ends handling without
                    // changing the feed or calling the refresh listener.
                    if (null == newsArray) {
                        params = new HashMap<>();
                        params.put("exception_id", "1");
                        params.put("request_id", requestId);
                        params.put("page", mFrom == FROM_WLAN ? "2" : "1");
                        if (mFrom == FROM_WLAN) {
                            ReportManager.getInstance().reportWlanEvent(0, "00045|035",
                                    params);
                        } else if (mFrom == FROM_MAIN) {
                            ReportManager.getInstance().reportEvent(0, "00045|035",
                                    params);
                        }
                        ErrorReporter.ReportEvent event = new ErrorReporter.ReportEvent(7, 3, 2, 1,
                                "News");
                        ErrorReporter.getInstance().report(event);
                    } else {
                        mAdapter.resetNewsMap();
                        Logger.debug(TAG, "news count==" + newsArray.length());
                        params = new HashMap<>();
                        params.put("count", String.valueOf(newsArray.length()));
                        ReportManager.getInstance().reportEvent(0, "00026|035", params);
                        boolean isHasADInfos = false;
                        // Clearing all video info happens only on a full load (8001) from the main
                        // page; the auto-play map is cleared on any full load or top merge.
                        if (what == 8001) {
                            if (mFrom == FROM_MAIN) {
                                VideoPlayerManager.getInstance().clearAllVideoInfo();
                            }
                        }
                        if (what == 8001 || what == 8004) {
                            VideoPlayerManager.getInstance().clearAutoVideoMap();
                        }
                        // Each entry needs a non-empty classifyText. An entry without an advert
                        // object must have an article whose showType passes checkValid; an advert
                        // entry is kept only when success is true and adUuid is non-empty. Skipped
                        // entries still advance i, and i is the position passed to ADInfo.
                        for (int i = 0; i < newsArray.length(); ++i) {
                            obj = newsArray.optJSONObject(i);
                            if (obj != null) {
                                String contentType = obj.optString("classifyText");
                                Logger.debug(TAG, "onSusscess: contentType : " + contentType);
                                if (TextUtils.isEmpty(contentType)) {
                                    continue;
                                }

                                JSONObject adObj = obj.optJSONObject("advert");
                                if (adObj == null) {
                                    //不是广告
                                    JSONObject articleObj = obj.optJSONObject("article");
                                    if (articleObj == null) {
                                        Logger.debug(TAG, "onSusscess: articleObj is null");
                                        continue;
                                    }

                                    // Only entry 0 sets mSourceId, and only when it is an article;
                                    // if entry 0 is an ad, the previous value stays.
                                    if (i == 0) {
                                        mSourceId = articleObj.optString("source");
                                    }
                                    int newsType = articleObj.optInt("showType");
                                    // For example, showType 3 or 101 is kept, and showType 4 is
                                    // dropped.
                                    if (checkValid(newsType)) {
                                        newsinfo = new NewsInfo(articleObj, requestId, mAdapter.getFromSource());
                                        newsinfo.setClassifyText(contentType);
                                        responseInfos.add(newsinfo);
                                    }
                                } else {
                                    if (adObj.optBoolean("success") && !TextUtils.isEmpty(adObj.optString("adUuid"))) {
                                        // The first valid ad of this response empties
                                        // currentADInfos, so the list ends up holding only this
                                        // response's ads.
                                        if (!isHasADInfos) {
                                            isHasADInfos = true;
                                            currentADInfos.clear();
                                        }

                                        try {
                                            ADInfo jalveZaInfo = null;
                                            // The tag passed to ADInfo is the adapter's package
                                            // name, with "_" and the init source appended when one
                                            // is set, for example a "_wlan" suffix.
                                            if (TextUtils.isEmpty(mAdapter.getmAdapterInitFrom())) {
                                                jalveZaInfo = new ADInfo(obj,
                                                        requestId, i, mAdapter.getPackageName());
                                            } else {
                                                jalveZaInfo = new ADInfo(obj,
                                                        requestId, i, mAdapter.getPackageName() + "_" + mAdapter.getmAdapterInitFrom());
                                            }

                                            jalveZaInfo.setClassifyText(contentType);
                                            Logger.debug(TAG, "onSusscess: adInfo = " + jalveZaInfo);
                                            responseInfos.add(jalveZaInfo);
                                            mAdapter.adsReportLoader(jalveZaInfo);
                                            currentADInfos.add(jalveZaInfo);
                                        } catch (Exception e) {
                                            Logger.debug(TAG, "onSusscess: parse exception " + e);
                                        }
                                    } else {
                                        ReportManager.getInstance().reportTraceEvent(1,
                                                0, "010|016|46|035", new HashMap<String, String>());
                                        Logger.debug(TAG, "onSusscess: got adInfo failed");
                                        continue;
                                    }
                                }
                            }
                        }

                        // infos is already empty when removeOldAd runs here, so the call in effect
                        // only moves this response's ads into preADInfos for the next merge.
                        if (what == 8001) {
                            infos.clear();
                            removeOldAd(isHasADInfos);
                            infos.addAll(responseInfos);
                            mAdapter.setIsRefreshTop(false);
                            mClickRefreshPosition = -1;
                            mAdapter.initData(responseInfos);
                            if (TextUtils.equals(mAdapter.getmAdapterInitFrom(), "wlan")) {
                                // On a full load, item exposure is reported only for the "wlan"
                                // init source; a top merge reports it every time.
                                reportNewsItemExpose();
                            }
                        } else if (what == 8004) {
                            // Caps the old list before merging by removing everything from index
                            // 500 to the end (removeAll matches by equality); for example, 620
                            // items keep the first 500.
                            if (infos.size() >= 500) {
                                ArrayList<NewsInfo> removeInfos = new ArrayList<NewsInfo>(infos.subList(500, infos.size()));
                                infos.removeAll(removeInfos);
                            }

                            Logger.debug(TAG, "onSusscess: isHasADInfos = " + isHasADInfos);
                            // Takes the previous ad batch out of the old items before the new
                            // page, with its own ads, is placed above them.
                            removeOldAd(isHasADInfos);
                            // Each kept old item gets its original type back, and items carrying
                            // one of the four labels below are dropped, so such labelled items
                            // survive only in the newest page.
                            Iterator<NewsInfo> iter_ = infos.iterator();
                            while (iter_.hasNext()) {
                                NewsInfo info = iter_.next();
                                info.setNewsType(info.getNewsOriginalType());

                                if (TextUtils.equals("热点", info.getNewsLabel()) ||
                                        TextUtils.equals("置顶", info.getNewsLabel()) ||
                                        TextUtils.equals("不感兴趣", info.getNewsLabel()) ||
                                        TextUtils.equals("国庆专题", info.getNewsLabel())) {
                                    Logger.debug(TAG, "remove exists news:" + info.getNewsTitle());
                                    iter_.remove();
                                }
                            }

                            // New items go first: the old ones are copied aside, infos is cleared,
                            // and the old ones are appended after the new ones. For example, 8 new
                            // and 40 old items give 48, and the adapter is told that the top 8 are
                            // the refreshed part.
                            ArrayList<NewsInfo> tmpInfos = new ArrayList<NewsInfo>(infos);
                            infos.clear();
                            int responseInfosSize = responseInfos.size();
                            mAdapter.setRefreshTopSize(responseInfosSize);
                            responseInfos.addAll(tmpInfos);

                            infos.addAll(responseInfos);
                            mAdapter.setIsRefreshTop(true);
                            mClickRefreshPosition = newsArray.length();
                            mAdapter.setIsTopTipFinish(false);
                            mAdapter.setIsTopLoading(false);
                            Logger.error(TAG, "responseInfos size =" + responseInfos.size());
                            mAdapter.initData(responseInfos);
                            tmpInfos.clear();

                            // Passes the count of kept new items, not the raw entry count stored
                            // in mClickRefreshPosition.
                            if (mPullDownRefreshListener != null) {
                                mPullDownRefreshListener.onSuccess(responseInfosSize);
                            }

                            reportNewsItemExpose();

                            // After the WLAN trace, mFrom and mRefreshWay both become -1, so this
                            // trace fires once per initData.
                            if (mFrom == FROM_WLAN) {
                                Map<String, String> params1 = new HashMap<String, String>();
                                params1.put("type", "" + mRefreshWay);
                                ReportManager.getInstance().reportWlanTraceEvent(1, 0, "018|003|50|035", params1);
                                mFrom = -1;
                                mRefreshWay = -1;
                            }
                        } else {
                            // Any other code appends the page; the report carries the raw entry
                            // count and the current source id.
                            infos.addAll(responseInfos);
                            mAdapter.updateData(responseInfos);
                            params = new HashMap<String, String>();
                            params.put("count", String.valueOf(newsArray.length()));
                            params.put("source_id", mSourceId);
                            ReportManager.getInstance().reportTraceEvent(1, 0,
                                    "010|005|55|035", params);
                        }

                        // Called with true after any reply that has a data array, whatever its
                        // request code.
                        if (mRefreshListener != null) {
                            // 请求成功
                            mRefreshListener.onRefresh(true);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while parsing or applying the reply is reported as exception
                    // 2; in that case no listener is called.
                    Map<String, String> params = new HashMap<>();
                    params.put("exception_id", "2");
                    params.put("request_id", requestId);
                    params.put("page", mFrom == FROM_WLAN ? "2" : "1");
                    if (mFrom == FROM_WLAN) {
                        ReportManager.getInstance().reportWlanEvent(0, "00045|035", params);
                    } else if (mFrom == FROM_MAIN) {
                        ReportManager.getInstance().reportEvent(0, "00045|035", params);
                    }
                    Logger.logException(TAG, "process json info fail", e);
                }
            } else {
                ErrorReporter.ReportEvent event = new ErrorReporter.ReportEvent(7, 3, 1, 1,
                        "News");
                event.setMessage("data from server is empty: " + content);
                ErrorReporter.getInstance().report(event);
                Logger.warn(TAG, "error response:" + content);
            }
        }
    };

    public CommonNewsRecycleView(Context context) {
        this(context, null);
    }

    public CommonNewsRecycleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here; mContext is used for ad request strings and network checks.
     */
    public CommonNewsRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return false;
    }

    public abstract void setIsFullScreen(boolean isFullScreen);

    public abstract void setNewsTitle(boolean isShow);

    public abstract void setNewsMaxItem(int maxItem);

    public abstract int getNewsMaxItem();

    public abstract void setPictureMode(int mMode);

    public abstract void setIsCardStatus(boolean isCardStatus);

    /**
     * Called by the callback after every top merge, and after a full load when the init source is
     * "wlan".
     */
    public abstract void reportNewsItemExpose();

    public abstract String getNewsSourceId(int pos);

    public abstract void reportNewsCardExpose(int pos);

    public abstract void refreshNewsData();

    /**
     * onRefresh(true) follows any reply with a data array; onRefresh(false) follows only error
     * code 8002.
     */
    public interface RefreshListener {
        // 请求刷新
        void onRefresh(boolean refresh);
    }

    /**
     * onSuccess receives the number of new items placed on top after a code 8004 merge; onFailure
     * is called on every error callback.
     */
    public interface PullDownRefreshListener {
        // 请求刷新
        void onSuccess(int newsCount);

        void onFailure();
    }

    /**
     * Scans positions from first to last and starts auto-play for the first video item (type 2 or
     * 102) whose view is fully visible, then stops. Nothing is scanned while a video is playing or
     * was started by hand. The child index is the position minus firstItemPosition; for example,
     * first 5 and position 7 give child 2.
     */
    protected void startCheckVideoAutoPlay(int firstItemPosition, int lastItemPosition, boolean isVideoFeedRecyclerView) {
        Logger.debug(TAG, "startCheckVideoAutoPlay, firstItemPosition: " + firstItemPosition + ", lastItemPosition: " + lastItemPosition);
        if (VideoPlayerManager.getInstance().isPlaying() || VideoPlayerManager.getInstance().isManualPlay()) {
            Logger.debug(TAG, "current is playing: " + VideoPlayerManager.getInstance().getCurrentPlayingVideoId()
                    + ", isManualPlay = " + VideoPlayerManager.getInstance().isManualPlay());
            return;
        }

        NewsAdapter newsAdapter = (NewsAdapter) getAdapter();
        if (newsAdapter != null) {
            for (int i = firstItemPosition; i <= lastItemPosition; i++) {
                NewsInfo newsInfo = newsAdapter.getNewsInfo(i);
                if (newsInfo != null) {
                    Logger.debug(TAG, "startCheckVideoAutoPlay: i = " + i + ", newsInfo.getNewsType() = " + newsInfo.getNewsType());
                }
                if (newsInfo != null && (newsInfo.getNewsType() == 2 || newsInfo.getNewsType() == 102
                        || newsInfo.getNewsType() == 2)) {
                    View parent = getChildAt(i - firstItemPosition);
                    if (parent != null && ViewUtils.getVisibleRatio(parent) == 1.0F) {
                        //经过调整后 这个位置的viewPort占比为1
                        VideoPlayerManager.getInstance().startAutoPlayWhenScrollIdle(newsInfo, i, parent, isVideoFeedRecyclerView);
                        // The original info is recorded only when ViewUtils asks for it and this
                        // is not the video feed list.
                        if (ViewUtils.isOriginalInfoNeeded() && !isVideoFeedRecyclerView) {
                            VideoPlayerManager.getInstance().setOriginalInfo(newsInfo, i, parent);
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A non-NewsAdapter argument throws ClassCastException here, and mAdapter is what the
        // callback and initData read.
        this.mAdapter = (NewsAdapter) adapter;
        super.setAdapter(mAdapter);
    }

    public void setParentListView(ListView rv) {
        mCardListView = rv;
    }

    /**
     * mFrom is set at once on the calling thread; the load decision runs in a task posted to
     * ThreadManager. A forced call requests code 8001 straight away unless it is debounced. A
     * non-forced call checks mobile first and Wi-Fi second, and either refreshes time labels
     * inside the validity window or scrolls to the top and requests.
     */
    public void initData(boolean force, final String newsURL) {
        if (TextUtils.equals(mAdapter.getmAdapterInitFrom(), "wlan")) {
            mFrom = FROM_WLAN;
        } else {
            mFrom = FROM_MAIN;
        }

        ThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, "init data:" + force);
                // Example: when loading and the previous accepted call was 400 ms ago, this call
                // is dropped; at 1500 ms it proceeds and issues another request even though one is
                // still pending.
                if (isLoading && (SystemClock.elapsedRealtime() - mLastManualRefreshTime < 1000)) {
                    Logger.debug(TAG, "current is loading, return");
                    return;
                }
                mLastManualRefreshTime = SystemClock.elapsedRealtime();

                if (force) {
                    isLoading = true;
                    CardRequestClient.request(newsURL, mMoreNewsInfoCallback,
                            8001,
                            AdUtils.buildAdRequestStr(mContext, true, true));
                    mRequestTime = SystemClock.elapsedRealtime();
                    // Only the connected type's timestamp is stamped; with neither Wi-Fi nor
                    // mobile connected, both stay as they were.
                    if (NetworkStateManager.getInstance().isWifiConnected()) {
                        mLastRefreshInWlan = SystemClock.elapsedRealtime();
                    } else if (NetworkStateManager.getInstance().isMobileConnected()) {
                        mLastRefreshInMobile = SystemClock.elapsedRealtime();
                    }
                } else {
                    if (NetworkStateManager.getInstance().isMobileConnected()) {
                        Logger.debug(TAG, "in mobile net,mRefreshDuraInMobile==" + mRefreshDuraInMobile + " elapsedTime==" + (SystemClock.elapsedRealtime() - mLastRefreshInMobile) + "mLastRefreshInMobile==" + mLastRefreshInMobile);
                        // Example: with a window of 300000 ms, a load 120000 ms ago only relabels
                        // the visible times, while one 400000 ms ago triggers a reload.
                        if ((mLastRefreshInMobile != -1) && (SystemClock.elapsedRealtime() - mLastRefreshInMobile <= mRefreshDuraInMobile)) {
                            int firstVisiblePosition = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
                            int lastVisiblePosition = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
                            refreshNewsTime(firstVisiblePosition, lastVisiblePosition);
                        } else {
                            isLoading = true;
                            refreshNewsLayoutToTop(newsURL);
                            // Stamped when the request is scheduled, not when the reply arrives;
                            // onError clears it again.
                            mLastRefreshInMobile = SystemClock.elapsedRealtime();
                        }
                    } else if (NetworkStateManager.getInstance().isWifiConnected()) {
                        Logger.debug(TAG, "in Wlan net,mRefreshDuraInWlan==" + mRefreshDuraInWlan + " elapsedTime==" + (SystemClock.elapsedRealtime() - mLastRefreshInWlan) + " mLastRefreshInWlan==" + mLastRefreshInWlan);
                        if ((mLastRefreshInWlan != -1) && (SystemClock.elapsedRealtime() - mLastRefreshInWlan <= mRefreshDuraInWlan)) {
                            int firstVisiblePosition = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
                            int lastVisiblePosition = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();

                            // Both positions are -1 when nothing is laid out, and then no label is
                            // touched.
                            if (firstVisiblePosition != -1 && lastVisiblePosition != -1) {
                                refreshNewsTime(firstVisiblePosition, lastVisiblePosition);
                            }
                        } else {
                            isLoading = true;
                            refreshNewsLayoutToTop(newsURL);
                            mLastRefreshInWlan = SystemClock.elapsedRealtime();
                        }
                    }
                }
            }
        });
    }

    /**
     * Makes two posts to the main thread: the first scrolls to the top in full-screen mode, and
     * the second sends the code 8001 request 300 ms later, so the scroll starts before the new
     * page arrives. In full-screen mode mCardListView must already be set through
     * setParentListView.
     */
    private void refreshNewsLayoutToTop(final String newsURL) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mIsFullScreen) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    // Jumps to position 20 first when far down, so the smooth scroll to 0 starting
                    // 50 ms later covers at most about 20 items; for example, first visible 150
                    // jumps to 20.
                    if (firstVisibleItemPosition > 20) {
                        scrollToPosition(20);
                    }
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            smoothScrollToPosition(0);
                        }
                    }, 50);
                    mCardListView.setSelection(mCardListView.getAdapter().getCount() + 1);
                }
            }
        });
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                CardRequestClient.request(newsURL, mMoreNewsInfoCallback,
                        8001,
                        AdUtils.buildAdRequestStr(mContext, true, true));
                mRequestTime = SystemClock.elapsedRealtime();
            }
        }, 300);

    }

    /**
     * Rewrites the relative time of each visible item from its show time against one shared
     * current time, and updates the install button text of visible ad items. It runs directly on
     * the main thread, or is posted to it from any other thread.
     */
    private void refreshNewsTime(final int firstVisiblePosition, final int lastVisiblePosition) {
        Logger.debug(TAG, "start refresh news time, firstVisiblePosition: " + firstVisiblePosition + ", lastVisiblePosition: " + lastVisiblePosition);
        Runnable run = new Runnable() {
            @Override
            public void run() {
                View itemView;
                View upateTimeView;
                long showTime;
                long currentTime = System.currentTimeMillis();
                for (int position = firstVisiblePosition; position <= lastVisiblePosition; position++) {
                    // 得到要更新的item的view
                    itemView = getChildAt(position - firstVisiblePosition);
                    Logger.debug(TAG, "run: itemView = " + itemView);
                    if (itemView != null) {
                        upateTimeView = itemView.findViewById(R.id.news_update);
                        if (upateTimeView != null && upateTimeView instanceof TextView) {
                            NewsInfo newsInfo = ((NewsAdapter) getAdapter()).getNewsInfo(position);
                            if (newsInfo != null) {
                                showTime = newsInfo.getShowTime();
                            } else {
                                // With no NewsInfo at that position, the label is formatted from a
                                // show time of 0.
                                showTime = 0;
                            }
                            ((TextView) upateTimeView).setText(TimeFormatUtils.formatTime(showTime, currentTime, getContext()));
                        }

                        try {
                            // Item views carry their index into infos as a tag; a missing or
                            // non-integer tag, or an index out of range, throws, and the catch
                            // skips only the ad step for that view.
                            int itemIndex = (int) itemView.getTag();
                            NewsInfo tempInfo = infos.get(itemIndex);
                            if (tempInfo instanceof ADInfo) {
                                Logger.debug(TAG, "run: adInfo ");
                                View installLayout = itemView.findViewById(R.id.ads_item_sub_install_rl);
                                // The button text is changed only when the install row is visible
                                // and the ad object has app info.
                                if (installLayout != null && installLayout.getVisibility() == VISIBLE) {
                                    ADInfo adInfo = (ADInfo) tempInfo;
                                    AdObject adObject = adInfo.getAdObject();
                                    if (adObject != null && adObject.appInfo != null) {
                                        TextView textView = (TextView) itemView.findViewById(R.id.ads_item_sub_install);
                                        textView.setText(AdUtils.getBtnText4JalveZa(mContext, adInfo));
                                    }

                                }
                            }
                        } catch (Exception e) {
                            Logger.debug(TAG, "run: refreshNewsTime change ad install btn text exception : " + e);
                        }
                    }
                }

                resetFeedBackNews();
            }
        };
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            run.run();
        } else {
            post(run);
        }
    }

    /**
     * Walks all of the adapter's data, not only the visible rows, turns every item of type 4 back
     * to its original type and redraws that row.
     */
    private void resetFeedBackNews(){
        for (int i=0;i<mAdapter.getData().size();i++){
            NewsInfo info = (NewsInfo) mAdapter.getData().get(i);
            if (info.getNewsType()==4){
                info.setNewsType(info.getNewsOriginalType());
                mAdapter.notifyItemChanged(i);
            }
        }
    }

    public abstract void refreshFooterView(String request_id);

    public void refreshEmptyLayout(boolean display) {
        if (mAdapter != null) {
            mAdapter.refreshPreparingNewsLayout(display, true);
        }
    }

    public abstract void resetUpgradeUnLock();

    /**
     * Accepts showType values 0, 1, 2, 3 and 101; any other type is skipped during parsing.
     */
    protected boolean checkValid(int type) {
        return (type == 0 || type == 1 || type == 3 ||
                type == 101 || type == 2);
    }

    /**
     * Removes each ad of the previous batch from infos by equality. Then, only when this response
     * had ads and currentADInfos is non-empty, the current batch becomes the previous one.
     * Example: previous A1, A2 and a new response with A3 remove A1 and A2, and preADInfos becomes
     * [A3].
     */
    protected void removeOldAd(boolean isHasADInfos) {
        for (ADInfo ads : preADInfos) {
            boolean isDelete = infos.remove(ads);
            Logger.debug(TAG, "onSusscess: isDelete = " + isDelete);
        }
        if (isHasADInfos && currentADInfos.size() > 0) {
            preADInfos.clear();
            preADInfos.addAll(currentADInfos);
        }
    }

    public void setOnRefreshListener(RefreshListener refreshListener) {
        this.mRefreshListener = refreshListener;
    }

    public void setPullDownRefreshListener(PullDownRefreshListener listener) {
        this.mPullDownRefreshListener = listener;
    }

    public abstract void reportMorningNewsExposed(int pos, boolean isVisible, boolean mark);

    /**
     * The height that onDraw clips to while the animating flag is set.
     */
    public void setActualHeight(int actualHeight) {
        this.mActualHeight = actualHeight;
    }

    public int getActualHeight() {
        return mActualHeight;
    }

    public void setAnimating(boolean animating) {
        mAnimating = animating;
    }

    /**
     * Overrides RecyclerView.isAnimating to report only the flag set by setAnimating, not the
     * state of the item animator.
     */
    @Override
    public boolean isAnimating() {
        return mAnimating;
    }

    @Override
    public void onDraw(Canvas canvas) {
        //动画期间按实际高度裁剪
        if (isAnimating()) {
            Logger.debug(TAG, "onDraw: appletcard: height: " + getActualHeight());
            // Example: an actual height of 300 on a 900 px tall view draws only the top 300 px.
            canvas.clipRect(0, 0, getWidth(), getActualHeight());
        }
        super.onDraw(canvas);
    }

    public void setClickRefresh(boolean value) {
        mClickRefresh = value;
    }

    /**
     * True from the moment a request is scheduled until either callback begins.
     */
    public boolean isLoading() {
        return isLoading;
    }
}
