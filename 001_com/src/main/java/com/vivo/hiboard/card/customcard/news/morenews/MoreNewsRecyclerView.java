/*
 * Shows a news list in two modes picked by mCurrentTab. On the quick-news tab, every response is
 * merged into mNewsList and handed to the adapter 13 items at a time. On the recommend tab, pages
 * are fetched from the server with adverts mixed in. refreshNews picks the endpoint and callback;
 * each callback turns the JSON into NewsInfo or ADInfo objects and, by refreshType, replaces the
 * list (1), appends to it (6) or puts the new items above the kept ones (any other value).
 * Exposure reports read the inherited infos list by visible layout position, so infos and the
 * adapter must change together. isLoading blocks overlapping loads: a request or footer load sets
 * it, and applying results or a failure clears it.
 */
package com.vivo.hiboard.card.customcard.news.morenews;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.report.ErrorReporter;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.network.CardRequestClient;
import com.vivo.hiboard.basemodules.network.NetworkStateManager;
import com.vivo.hiboard.basemodules.network.RequestCallback2;
import utils.ToastUtils2;
import com.vivo.hiboard.basemodules.utils.ViewUtils;
import com.vivo.hiboard.news.adapter.NewsAdapter;
import com.vivo.hiboard.news.advertisement.AdUtils;
import com.vivo.mirafen.news.info.ADInfo;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import com.vivo.hiboard.news.widget.CommonNewsRecycleView;
import com.vivo.hiboard.news.widget.recyclerView.LinearLayoutManager;
import com.vivo.hiboard.news.widget.recyclerView.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 更多资讯
 */
public class MoreNewsRecyclerView extends CommonNewsRecycleView {

    private final String TAG = "MoreNewsRecyclerView";
    protected String mFromPkgName = "";

    /**
     * tab_select   快讯
     * tab_recommend 推荐
     */
    private final int TAB_SELECT = 1;
    /**
     * mCurrentTab is compared with these two values; with any other tab refreshNews sends no
     * request and a bottom scroll starts no load.
     */
    private final int TAB_RECOMMEND = 2;

    /**
     * 假分页：每次加载多少
     */
    private final int COUNT = 13;
    //快讯
    private String newsId = "";
    /**
     * Together with newsId, holds the articleNo and postTime of the first entry of the latest
     * quick-news response; refreshNews sends both as the cursor of the next quick-news request,
     * and both stay empty until a response arrives.
     */
    private String postTime = "";
    /**
     * Every quick-news article received so far, in arrival order and with no repeated article
     * number; loadNews pages through it and nothing in this class ever clears it.
     */
    private List<NewsInfo> mNewsList;
    /**
     * Index in mNewsList of the next item loadNews will hand out; it only grows, so each new page
     * continues where the previous one stopped.
     */
    private int lastPos;
    /**
     * Set through setCurrentTab; decides the endpoint in refreshNews, the footer-load action and
     * the tab and news_type values in exposure reports.
     */
    private int mCurrentTab;

    /**
     * Handles quick-news responses: new articles are merged into mNewsList and loadNews then
     * decides what the adapter shows.
     */
    protected RequestCallback2 mMoreNewsCallback = new RequestCallback2() {
        @Override
        public void onSusscess(String data, int refreshType, Object extra) {

            Logger.debug(TAG, "onSusscess: data = " + data);

            if (data != null) {
                try {
                    JSONObject jsonObj = new JSONObject(data);
                    String requsetId = jsonObj.optString("requestId");
                    JSONArray dataArray = jsonObj.optJSONArray("data");
                    // The validity durations for WLAN and mobile networks go into inherited
                    // fields; optLong yields 0 when a key is absent.
                    mRefreshDuraInWlan = jsonObj.optLong("validInWLAN");
                    mRefreshDuraInMobile = jsonObj.optLong("validInMobileNet");

                    // A full refresh (type 1) started from this view drops all video state, while
                    // every type except the append type 6 clears the auto-play map, so appending
                    // keeps the existing auto-play bookkeeping.
                    if (refreshType == 1 && mFrom == FROM_MORENEWS) {
                        VideoPlayerManager.getInstance().clearAllVideoInfo();
                    }
                    if (refreshType != 6) {
                        VideoPlayerManager.getInstance().clearAutoVideoMap();
                    }

                    // A missing data array makes length() throw here, so the catch below handles
                    // it like any other parse failure and the list stays unchanged.
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject info = dataArray.optJSONObject(i);
                        if (info != null) {
                            // The first entry of each response becomes the cursor for the next
                            // quick-news request, even if it turns out to be a repeat.
                            if (i == 0) {
                                newsId = info.optString("articleNo");
                                postTime = info.optString("postTime");
                            }
                            boolean isVideoExist = false;
                            // The new article is checked against every cached one; on a repeat the
                            // cached copy keeps its place and the new object is discarded.
                            NewsInfo tmpNews = new NewsInfo(info, requsetId, mAdapter.getFromSource());
                            for (int j = 0; j < mNewsList.size(); j++) {
                                // Article numbers are compared null-safely, so an item without one
                                // does not drop the rest of the response.
                                if (TextUtils.equals(tmpNews.getNewsArticlrNo(), mNewsList.get(j).getNewsArticlrNo())) {
                                    isVideoExist = true;
                                    break;
                                }
                            }
                            if (!isVideoExist) {
                                mNewsList.add(tmpNews);
                            }
                        }
                    }

                    // loadNews runs whether or not anything new was added, and takes its page from
                    // lastPos onward.
                    loadNews(refreshType);

                } catch (Exception ex) {
                    // Clearing the flag lets a later scroll or refresh start another load after a
                    // failed parse.
                    isLoading = false;
                    Logger.error(TAG, "process json info fail", ex);
                }
            } else {
                //记录服务器返回空数据或错误数据
                ErrorReporter.ReportEvent mReportEvent = new ErrorReporter.ReportEvent(7, 3, 1, 1, "News: " + data);
                // A null body is only reported as an error event and logged; neither mNewsList nor
                // the adapter is changed.
                mReportEvent.setMessage("data from server is empty: " + data);
                ErrorReporter.getInstance().report(mReportEvent);
                Logger.warn(TAG, "error response:" + data);
            }
        }

        @Override
        public void onError(String error, int refreshType, Object extra) {
            // Types 8004 and 8001 show a toast whose text depends on whether any network is
            // connected, 8002 tells the refresh listener the refresh failed, and other values get
            // only the shared cleanup below.
            if (refreshType == 8004 || refreshType == 8001) {
                if (NetworkStateManager.getInstance().isConnected()) {
                    ToastUtils2.showToast(ViewUtils.getAppContext(), R.string.network_abnormal_check_connections, Toast.LENGTH_SHORT);
                } else {
                    ToastUtils2.showToast(ViewUtils.getAppContext(), R.string.not_connected_to_network_to_try, Toast.LENGTH_SHORT);
                }
            } else if (refreshType == 8002) {
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh(false);
                }
            }
            isLoading = false;
            // 恢复刷新时间
            mLastRefreshInMobile = -1;
            mLastRefreshInWlan = -1;

            // The top-loading flag is cleared and the whole list redrawn only when the adapter is
            // currently showing its loading UI.
            if (mAdapter != null && mAdapter.isLoadingUIShowing()) {
                mAdapter.setIsTopLoading(false);
                mAdapter.notifyDataSetChanged();
            }

            // The pull-down listener learns of the failure, matching the onSuccess call made after
            // a successful top insert.
            if (mPullDownRefreshListener != null) {
                mPullDownRefreshListener.onFailure();
            }

            refreshEmptyLayout(false);

            ErrorReporter.ReportEvent mReportEvent = new ErrorReporter.ReportEvent(7, 3, 1, 1, "News: " + error);
            mReportEvent.setMessage(error);
            ErrorReporter.getInstance().report(mReportEvent);

            Logger.info(TAG, "onError,from:" + mFrom + "," + error.toString());
        }
    };

    /**
     * Handles recommend-tab responses, which mix articles and adverts; each response is applied
     * directly to infos and the adapter.
     */
    protected RequestCallback2 mMoreNewsInfoCallback = new RequestCallback2() {
        @Override
        public void onSusscess(String data, int refreshType, Object extra) {
            // Only the first callback after refreshNews is timed: mRequestTime goes back to -1
            // here and is set again only by refreshNews, so footer loads started from
            // onScrollStateChanged are not timed.
            if (mRequestTime != -1) {
                //记录服务器返回数据的时间戳
                ReportManager.getInstance().reportResponseTime(mRequestTime, SystemClock.elapsedRealtime());
                mRequestTime = -1;
            }
            // isLoading is cleared before parsing, so another load may start even if this response
            // turns out to be unusable.
            isLoading = false;
            Logger.debug(TAG, "onSusscess: data = " + data);

            String requsetId = "";
            final ArrayList<NewsInfo> responseInfos = new ArrayList<>();
            if (data != null) {
                try {
                    JSONObject jsonObj = new JSONObject(data);
                    requsetId = jsonObj.optString("requestId");
                    JSONArray dataArray = jsonObj.optJSONArray("data");
                    mRefreshDuraInWlan = jsonObj.optLong("validInWLAN");
                    mRefreshDuraInMobile = jsonObj.optLong("validInMobileNet");
                    String msg = jsonObj.optString("msg");
                    String code = jsonObj.optString("code");
                    // A missing data array is only reported: the list is not touched and the
                    // refresh listener is not called.
                    if (dataArray == null) {
                        ErrorReporter.ReportEvent mReportEvent = new ErrorReporter.ReportEvent(7, 3, 2, 1, "News");
                        ErrorReporter.getInstance().report(mReportEvent);
                    } else {
                        mAdapter.resetNewsMap();

                        Logger.debug(TAG, "news count==" + dataArray.length());

                        if (refreshType == 1 && mFrom == FROM_MORENEWS) {
                            VideoPlayerManager.getInstance().clearAllVideoInfo();
                        }
                        if (refreshType != 6) {
                            VideoPlayerManager.getInstance().clearAutoVideoMap();
                        }
                        //此处增加处理广告
                        boolean isHasADInfos = false;
                        // isHasADInfos records whether this response held a usable advert; the
                        // first such advert empties currentADInfos, so that list then holds only
                        // this response's adverts, while a response without adverts leaves it as
                        // it was.
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject info = dataArray.optJSONObject(i);
                            if (info != null) {
                                String contentType = info.optString("classifyText");
                                Logger.debug(TAG, "onSusscess: contentType : " + contentType);
                                // Entries without classifyText are skipped entirely, whether they
                                // carry an advert or an article.
                                if (!TextUtils.isEmpty(contentType)) {
                                    JSONObject advertObj = info.optJSONObject("advert");
                                    // No advert object means an article entry; an entry with
                                    // neither advert nor article is skipped.
                                    if (advertObj == null) {
                                        // 未获取到广告
                                        JSONObject articleInfo = info.optJSONObject("article");
                                        if (articleInfo == null) {
                                            Logger.debug(TAG, "onSusscess: articleObj is null");
                                            continue;
                                        }

                                        // mSourceId is taken only when the very first entry is a
                                        // usable article, so a response that starts with an advert
                                        // keeps the previous value.
                                        if (i == 0) {
                                            mSourceId = articleInfo.optString("source");
                                        }
                                        int newsType = articleInfo.optInt("showType");
                                        // checkValid filters by the article's showType; rejected
                                        // articles are dropped without a log.
                                        if (checkValid(newsType)) {
                                            NewsInfo tmpNews = new NewsInfo(articleInfo, requsetId, mAdapter.getFromSource());
                                            //在这把分类信息加进去
                                            tmpNews.setClassifyText(contentType);
                                            responseInfos.add(tmpNews);
                                        }
                                    } else {
                                        // An advert counts only when success is true and adUuid is
                                        // non-empty; otherwise an empty-advert event is reported
                                        // and the entry adds nothing.
                                        if (advertObj.optBoolean("success") && !TextUtils.isEmpty(advertObj.optString("adUuid"))) {
                                            // 获取广告成功
                                            if (!isHasADInfos) {
                                                isHasADInfos = true;
                                                currentADInfos.clear();
                                            }
                                            try {
                                                // The entry's index i within the response goes into
                                                // the ADInfo. If construction throws, only this
                                                // advert is lost, but isHasADInfos stays true and
                                                // currentADInfos has already been cleared.
                                                ADInfo adInfo = new ADInfo(info, requsetId, i, mAdapter.getmAdapterInitFrom());
                                                //在这把分类信息加进去
                                                adInfo.setClassifyText(contentType);
                                                Logger.debug(TAG, "onSusscess: adInfo = " + adInfo);
                                                responseInfos.add(adInfo);
                                                // Each parsed advert is reported as loaded and kept
                                                // in currentADInfos, in response order.
                                                mAdapter.adsReportLoader(adInfo);
                                                currentADInfos.add(adInfo);
                                            } catch (Exception e) {
                                                Logger.debug(TAG, "onSusscess: parse exception " + e);
                                            }
                                        } else {
                                            // 获取广告响应成功，但是没广告数据
                                            ReportManager.getInstance().reportSingleEvent(1, 0, "010|016|46|035", new HashMap<String, String>());
                                            Logger.debug(TAG, "onSusscess: got adInfo failed");
                                        }
                                    }
                                }
                            }
                        }
                        // Type 1 replaces the list: old items are cleared, removeOldAd runs with
                        // the advert flag, and the adapter is initialised with only this response
                        // before exposure is reported.
                        if (refreshType == 1) {
                            infos.clear();
                            removeOldAd(isHasADInfos);
                            infos.addAll(responseInfos);
                            mAdapter.setIsRefreshTop(false);
                            mClickRefreshPosition = -1;
                            mAdapter.initData(responseInfos);
                            reportNewsItemExpose();
                        } else if (refreshType == 6) {
                            // Type 6 is the footer load: the same items are appended to infos and
                            // to the adapter, so positions stay aligned.
                            infos.addAll(responseInfos);
                            mAdapter.updateData(responseInfos);
                        } else {
                            //加载更新数据
                            if (infos.size() >= 500) {
                                ArrayList<NewsInfo> removedList = new ArrayList<NewsInfo>(infos.subList(500, infos.size()));
                                infos.removeAll(removedList);
                            }
                            Logger.debug(TAG, "onSusscess: isHasADInfos = " + isHasADInfos);

                            removeOldAd(isHasADInfos);

                            // Each kept item has its type reset to its original type, and kept
                            // items with any of the four listed labels are removed, so only the
                            // fresh response supplies such labelled items.
                            Iterator<NewsInfo> deleIterator = infos.iterator();
                            NewsInfo tmpInfo;
                            while (deleIterator.hasNext()) {
                                tmpInfo = deleIterator.next();
                                tmpInfo.setNewsType(tmpInfo.getNewsOriginalType());
                                if (TextUtils.equals("热点", tmpInfo.getNewsLabel())
                                        || TextUtils.equals("置顶", tmpInfo.getNewsLabel())
                                        || TextUtils.equals("不感兴趣", tmpInfo.getNewsLabel())
                                        || TextUtils.equals("国庆专题", tmpInfo.getNewsLabel())) {
                                    //这种就不要刷到这里来了，避免重复
                                    Logger.debug(TAG, "remove exists news:" + tmpInfo.getNewsTitle());
                                    deleIterator.remove();
                                }
                            }
                            // The kept items are copied, then infos is rebuilt as response items
                            // followed by kept items. Example: 10 new and 498 kept give 508 items,
                            // with the new ones at positions 0 to 9 and setRefreshTopSize(10).
                            ArrayList<NewsInfo> tmpInfos = new ArrayList<>(infos);

                            infos.clear();
                            int responseSize = responseInfos.size();
                            mAdapter.setRefreshTopSize(responseSize);

                            responseInfos.addAll(tmpInfos);
                            infos.addAll(responseInfos);

                            mAdapter.setIsRefreshTop(true);
                            // This uses the raw entry count of the response, including entries
                            // skipped above, so it can be larger than responseSize.
                            mClickRefreshPosition = dataArray.length();
                            mAdapter.setIsTopTipFinish(false);
                            mAdapter.setIsTopLoading(false);

                            Logger.info("MoreNewsRecyclerView", "responseInfos size =" + responseInfos.size());

                            mAdapter.initData(responseInfos);

                            tmpInfos.clear();
                            if (mPullDownRefreshListener != null) {
                                // The pull-down listener receives the number of new items placed
                                // on top.
                                mPullDownRefreshListener.onSuccess(responseSize);
                            }
                            reportNewsItemExpose();
                        }

                        // Every applied response, whatever its type, sends a load trace event with
                        // tab 2 and the refresh type, then reports success to the refresh
                        // listener.
                        Map<String, String> mDesktopSearchMap = new HashMap<String, String>();
                        mDesktopSearchMap.put("tab", "2");
                        mDesktopSearchMap.put("load_type", String.valueOf(refreshType));
                        ReportManager.getInstance().reportTraceEvent(1, 0, "060|003|55|035", mDesktopSearchMap);

                        if (mRefreshListener != null) {
                            mRefreshListener.onRefresh(true);
                        }
                    }
                } catch (Exception ex) {
                    // Parse failures are reported with the request id read so far (empty if the
                    // JSON itself failed) and page 2 for WLAN origin, otherwise 1; the event is
                    // sent only for WLAN or main origins.
                    Map<String, String> extraMaps = new HashMap<>();
                    extraMaps.put("exception_id", "2");
                    extraMaps.put("request_id", requsetId);
                    extraMaps.put("page", mFrom == FROM_WLAN ? "2" : "1");

                    if (mFrom == FROM_WLAN) {
                        ReportManager.getInstance().reportWlanEvent(0, "00045|035", extraMaps);
                    } else if (mFrom == FROM_MAIN) {
                        ReportManager.getInstance().reportMainEvent(0, "00045|035", extraMaps);
                    }
                    Logger.error(TAG, "process json info fail", ex);
                }
            } else {
                //记录服务器返回空数据或错误数据
                ErrorReporter.ReportEvent mReportEvent = new ErrorReporter.ReportEvent(7, 3, 1, 1, "News");
                mReportEvent.setMessage("data from server is empty: " + data);
                ErrorReporter.getInstance().report(mReportEvent);
                Logger.warn(TAG, "error response:" + data);
            }
        }

        @Override
        public void onError(String error, int refreshType, Object extra) {
            // A failure also closes the timing window opened by refreshNews if it is still open.
            if (mRequestTime != -1) {
                //记录服务器返回数据的时间戳
                ReportManager.getInstance().reportResponseTime(mRequestTime, SystemClock.elapsedRealtime());
                mRequestTime = -1;
            }
            // Same handling as the quick-news error path: a toast for 8004 and 8001, the listener
            // told for 8002, then loading state, refresh timestamps and the top-loading UI are
            // reset.
            if (refreshType == 8004 || refreshType == 8001) {
                if (NetworkStateManager.getInstance().isConnected()) {
                    ToastUtils2.showToast(ViewUtils.getAppContext(), R.string.network_abnormal_check_connections, Toast.LENGTH_SHORT);
                } else {
                    ToastUtils2.showToast(ViewUtils.getAppContext(), R.string.not_connected_to_network_to_try, Toast.LENGTH_SHORT);
                }
            } else if (refreshType == 8002) {
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh(false);
                }
            }
            isLoading = false;
            // 恢复刷新时间
            mLastRefreshInMobile = -1;
            mLastRefreshInWlan = -1;

            if (mAdapter != null && mAdapter.isLoadingUIShowing()) {
                mAdapter.setIsTopLoading(false);
                mAdapter.notifyDataSetChanged();
            }

            if (mPullDownRefreshListener != null) {
                mPullDownRefreshListener.onFailure();
            }

            refreshEmptyLayout(false);

            ErrorReporter.ReportEvent mReportEvent = new ErrorReporter.ReportEvent(7, 3, 1, 1, "News");
            mReportEvent.setMessage(error);
            ErrorReporter.getInstance().report(mReportEvent);

            Logger.info(TAG, "onError,from:" + mFrom + "," + error.toString());
        }
    };

    public MoreNewsRecyclerView(Context context) {
        this(context, null);
    }

    public MoreNewsRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreNewsRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both shorter constructors delegate here, so mNewsList always exists before a callback
        // can add to it.
        mNewsList = new ArrayList<NewsInfo>();
    }

    /**
     * This view ignores footer text and the display settings below; getNewsMaxItem always reports
     * 0.
     */
    @Override
    public void refreshFooterView(String text) {

    }

    @Override
    public void setPictureMode(int newsPictureMode) {

    }

    @Override
    public void setNewsTitle(boolean newsTitle) {

    }

    @Override
    public void setIsCardStatus(boolean isCardStatus) {

    }

    @Override
    public int getNewsMaxItem() {
        return 0;
    }

    @Override
    public void setNewsMaxItem(int newsMaxItem) {

    }

    @Override
    public void setIsFullScreen(boolean isFullScreen) {

    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Work happens only when the state becomes 0; every other state only reaches the
        // superclass.
        if (state == 0) {
            LayoutManager layoutManager = getLayoutManager();
            // When the first adapter item has type 7, dismissWlanConnectView is called once
            // scrolling stops.
            if (mAdapter.getData() != null && mAdapter.getData().size() > 0 &&
                    mAdapter.getData().get(0).getNewsType() == 7) {
                mAdapter.dismissWlanConnectView();
            }
            int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            Logger.debug(TAG, "onScrollStateChanged:" + state + " lastVisibleItemPosition=" + lastVisibleItemPosition
                    + " itemCount==" + layoutManager.getItemCount() + " childCount==" + layoutManager.getChildCount());
            // The bottom counts as reached when the last visible position is the final item and
            // views are attached; isLoading keeps a second load from starting. Example: 26 items
            // with last visible position 25 triggers a load.
            if (layoutManager.getChildCount() > 0 && lastVisibleItemPosition >= layoutManager.getItemCount() - 1
                    && !isLoading) {
                // The flag is set before the tab switch; the quick-news branch clears it again
                // itself when nothing is left.
                isLoading = true;
                mRefreshWay = FOOT_REFRESH;
                mFrom = FROM_MORENEWS;

                switch (mCurrentTab) {
                    case TAB_SELECT:
                        // 快讯 本地分页
                        if (mNewsList.size() > lastPos) {
                            loadNews(6);
                        } else {
                            isLoading = false;
                            ToastUtils2.showToast(ViewUtils.getAppContext(), R.string.no_more_news, Toast.LENGTH_SHORT);
                            mAdapter.setHideFooter(true);
                            mAdapter.notifyNewsItemChanged(mAdapter.getItemCount());
                        }
                        break;
                    case TAB_RECOMMEND:
                        //推荐
                        CardRequestClient.request("https://feeds.example/articlecore/recommend/withadvert/main", mMoreNewsInfoCallback, 6, AdUtils.buildAdRequestStr(mContext, true, false));
                        break;
                    default:
                        break;
                }
                Logger.debug(TAG, "start load new data");
            }
            int startPos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            // Auto-play is checked over the visible range on every idle stop, whether or not a
            // load started.
            startCheckVideoAutoPlay(startPos, lastVisibleItemPosition, false);

            StringBuilder repNewId = new StringBuilder();
            StringBuilder repPos = new StringBuilder();
            StringBuilder isVideo = new StringBuilder();
            StringBuilder repToken = new StringBuilder();
            StringBuilder newstype = new StringBuilder();
            Map<String, String> tmpMap = new HashMap<>();
            // Exposure reporting is skipped while mClickRefresh is set; reportNewsItemExpose
            // clears that flag.
            if (layoutManager.getItemCount() > 0 && !mClickRefresh) {
                Map<String, String> mDesktopSearchMap = new HashMap<String, String>();
                // The loop stops at infos.size() because layout positions can run past the end of
                // infos.
                for (int i = startPos; i <= lastVisibleItemPosition && i < infos.size(); i++) {
                    NewsInfo tmpInfo = infos.get(i);
                    if (tmpInfo != null) {
                        // Adverts are reported on every idle stop where they are visible, with no
                        // check against earlier reports.
                        if (tmpInfo.isAdInfo() && (tmpInfo instanceof ADInfo)) {
                            // 广告上报
                            ADInfo adInfo = (ADInfo) tmpInfo;
                            mAdapter.adsReportExposed(adInfo);
                        } else {
                            // An article is reported only if it was not in the previous report's
                            // map, and every visible article goes into tmpMap. Example: visible 0
                            // to 4, then 3 to 7, reports 0 to 4 first, then only 5, 6 and 7.
                            if (!mLastRepMap.containsKey(tmpInfo.getNewsArticlrNo())) {
                                repNewId.append(tmpInfo.getNewsArticlrNo()).append("|");
                                repPos.append(i).append("|");
                                if (tmpInfo.getNewsVideoHideUrl() == null) {
                                    isVideo.append("0|");
                                } else {
                                    isVideo.append("1|");
                                }
                                repToken.append(tmpInfo.getToken()).append("|");

                                // On the quick-news tab news_type is always 3; on the recommend
                                // tab it follows the item's label, with 3 for any other label.
                                switch (mCurrentTab) {
                                    case TAB_SELECT:
                                        newstype.append("3").append("|");
                                        break;
                                    case TAB_RECOMMEND:
                                        if (TextUtils.equals("置顶", tmpInfo.getNewsLabel())) {
                                            newstype.append("1").append("|");
                                        } else if (TextUtils.equals("热点", tmpInfo.getNewsLabel())) {
                                            newstype.append("2").append("|");
                                        } else if (TextUtils.equals("国庆专题", tmpInfo.getNewsLabel())) {
                                            newstype.append("4").append("|");
                                        } else {
                                            newstype.append("3").append("|");
                                        }
                                        break;
                                }
                            }
                            tmpMap.put(tmpInfo.getNewsArticlrNo(), String.valueOf(i));
                        }
                    }
                }
                // mLastRepMap is replaced with the articles visible now, so an article that
                // scrolls out and back in is reported again.
                mLastRepMap.clear();
                mLastRepMap = new ConcurrentHashMap<>(tmpMap);
                tmpMap.clear();

                switch (mCurrentTab) {
                    case TAB_SELECT:
                        mDesktopSearchMap.put("tab", "1");
                        break;
                    case TAB_RECOMMEND:
                        mDesktopSearchMap.put("tab", "2");
                        break;
                }
                // Each field is a pipe-joined list with a trailing pipe, in visible order; the
                // event is sent only when at least one article was new.
                mDesktopSearchMap.put("news_id", repNewId.toString());
                mDesktopSearchMap.put("is_video", isVideo.toString());
                mDesktopSearchMap.put("listpos", repPos.toString());
                mDesktopSearchMap.put("news_type", newstype.toString());
                if (repNewId.length() > 0) {
                    ReportManager.getInstance().reportTraceEvent(1, 0, "060|003|02|035", mDesktopSearchMap);
                }
            }

            // mReportLastVisibleItem keeps the furthest position reached, updated only while
            // mIsFullScreen is true.
            if (lastVisibleItemPosition > mReportLastVisibleItem && mIsFullScreen) {
                mReportLastVisibleItem = lastVisibleItemPosition;
            }
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        LayoutManager layoutManager = getLayoutManager();
        NewsAdapter newsAdapter = (NewsAdapter) getAdapter();
        int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        int firstItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        // Acts only while a video is playing: negative dy hands the check to
        // checkRecyclerViewStopVideo, otherwise the first visible item is examined.
        if (VideoPlayerManager.getInstance().isPlaying()) {
            if (dy < 0) {
                VideoPlayerManager.getInstance().checkRecyclerViewStopVideo(mContext);
            } else {
                NewsInfo firstNewsInfo = newsAdapter.getNewsInfo(firstItemPosition);
                // The first item must have type 2 and match the playing video id. getChildAt(0) is
                // used as its view, and playback stops once less than half of it is visible, for
                // example at a ratio of 0.4.
                if (firstNewsInfo != null && firstNewsInfo.getNewsType() == 2
                        && TextUtils.equals(firstNewsInfo.getNewsArticlrNo(), VideoPlayerManager.getInstance().getCurrentPlayingVideoId())) {
                    View view = getChildAt(0);
                    float visibleratio = ViewUtils.getVisibleRatio(view);
                    if (visibleratio < 0.5) {
                        Logger.debug(TAG, "onScrolled: up stop visible percent: " + visibleratio + " item position: " + (lastVisibleItemPosition - firstItemPosition) + "*************************");
                        VideoPlayerManager.getInstance().stopPlayView(firstNewsInfo.getNewsArticlrNo());
                    }
                }
            }
        }
    }

    @Override
    public void refreshNewsData() {
        // Type 2 is neither 1 nor 6, so the response goes through the branch that puts new items
        // above the kept ones.
        refreshNews(2);
    }

    @Override
    public void resetUpgradeUnLock() {

    }

    @Override
    public void reportMorningNewsExposed(int direction, boolean show, boolean fullScreen) {
    }

    @Override
    public void reportNewsCardExpose(int type) {

    }

    /**
     * 设置更多新闻来自包名
     */
    public void setFromPackage(String pkgName) {
        mFromPkgName = pkgName;
    }

    public void setCurrentTab(int currentTab) {
        this.mCurrentTab = currentTab;
    }

    public void refreshNews(int type) {
        //快讯和推荐请求接口不同
        switch (mCurrentTab) {
            case TAB_SELECT:
                CardRequestClient.request("https://feeds.example/articlecore/recommend/quickNews", mMoreNewsCallback, type, AdUtils.buildNewsCardRequestStr(mContext, newsId, postTime, "1"));
                break;
            case TAB_RECOMMEND:
                //推荐
                CardRequestClient.request("https://feeds.example/articlecore/recommend/withadvert/main", mMoreNewsInfoCallback, type, AdUtils.buildAdRequestStr(mContext, true, true));
                break;
            default:
                break;
        }
        // isLoading is set and the request time stamped even when no request was sent; only the
        // recommend callback reads and resets mRequestTime.
        isLoading = true;
        mRequestTime = SystemClock.elapsedRealtime();
        // Only one timestamp is updated, WLAN taking precedence; both go back to -1 if the request
        // fails.
        if (NetworkStateManager.getInstance().isWifiConnected()) {
            mLastRefreshInWlan = SystemClock.elapsedRealtime();
        } else if (NetworkStateManager.getInstance().isMobileConnected()) {
            mLastRefreshInMobile = SystemClock.elapsedRealtime();
        }

    }

    @Override
    public String getNewsSourceId(int pos) {
        return "";
    }

    @Override
    public void reportNewsItemExpose() {
        // Reports the articles in the visible range as exposed; runs after full refreshes and top
        // inserts.
        LayoutManager layoutManager = getLayoutManager();
        int firstPos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        // This local lastPos hides the paging field of the same name, so changing it here does not
        // affect loadNews.
        int lastPos = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // A negative first position means nothing is laid out yet, so nothing is reported.
        if (firstPos < 0) return;
        StringBuilder repNewId = new StringBuilder();
        StringBuilder repPos = new StringBuilder();
        StringBuilder isVideo = new StringBuilder();
        StringBuilder repToken = new StringBuilder();
        StringBuilder newstype = new StringBuilder();
        if (getLayoutManager().getItemCount() > 0) {
            Map<String, String> tmpMap = new HashMap<>();
            // The range is stretched to at least position 3, so the first four items are covered
            // even if the layout reports fewer visible ones; infos.size() still bounds the loop.
            if (lastPos <= 3) {
                lastPos = 3;
            }
            for (int i = firstPos; i <= lastPos && i < infos.size(); i++) {
                NewsInfo tmpInfo = infos.get(i);
                if (tmpInfo != null) {
                    // Unlike the scroll report, adverts are handled like articles here, and the
                    // check uses the map left by the previous report.
                    if (mLastRepMap.containsKey(tmpInfo.getNewsArticlrNo())) {
                        continue;
                    } else {
                        repNewId.append(tmpInfo.getNewsArticlrNo()).append("|");
                        repPos.append(i).append("|");
                        if (tmpInfo.getNewsVideoHideUrl() == null) {
                            isVideo.append("0|");
                        } else {
                            isVideo.append("1|");
                        }
                        repToken.append(tmpInfo.getToken()).append("|");

                        switch (mCurrentTab) {
                            case TAB_SELECT:
                                newstype.append("3").append("|");
                                break;
                            case TAB_RECOMMEND:
                                if (TextUtils.equals("置顶", tmpInfo.getNewsLabel())) {
                                    newstype.append("1").append("|");
                                } else if (TextUtils.equals("热点", tmpInfo.getNewsLabel())) {
                                    newstype.append("2").append("|");
                                } else if (TextUtils.equals("国庆专题", tmpInfo.getNewsLabel())) {
                                    newstype.append("4").append("|");
                                } else {
                                    newstype.append("3").append("|");
                                }
                                break;
                        }
                    }
                }
            }
            mLastRepMap.clear();
            mLastRepMap = new ConcurrentHashMap<>(tmpMap);

            Map<String, String> mDesktopSearchMap = new HashMap<String, String>();
            switch (mCurrentTab) {
                case TAB_SELECT:
                    mDesktopSearchMap.put("tab", "1");
                    break;
                case TAB_RECOMMEND:
                    mDesktopSearchMap.put("tab", "2");
                    break;
            }
            mDesktopSearchMap.put("news_id", repNewId.toString());
            mDesktopSearchMap.put("is_video", isVideo.toString());
            mDesktopSearchMap.put("listpos", repPos.toString());
            mDesktopSearchMap.put("news_type", newstype.toString());
            if (repNewId.length() > 0) {
                ReportManager.getInstance().reportTraceEvent(1, 0, "060|003|02|035", mDesktopSearchMap);
            }

            // Clearing mClickRefresh lets onScrollStateChanged report exposure again; it stays set
            // when the layout has no items.
            mClickRefresh = false;
        }
    }

    /**
     * Hands the next page of cached quick news to infos and the adapter, using the same three
     * refresh types as the recommend callback.
     */
    private void loadNews(int refreshType) {
        isLoading = false;
        mAdapter.resetNewsMap();
        final ArrayList<NewsInfo> responseInfos = new ArrayList<>();
        int index;
        // Takes up to COUNT items starting at lastPos and advances lastPos. Example: 30 cached
        // with lastPos 26 gives 4 items and lastPos 30, after which a footer load finds nothing
        // left.
        for (index = 0; index < COUNT; index++) {
            if (lastPos < mNewsList.size()) {
                responseInfos.add(mNewsList.get(lastPos));
                lastPos++;
            }
        }

        // Type 1 replaces the list; unlike the recommend path, no removeOldAd call is made.
        if (refreshType == 1) {
            infos.clear();
            infos.addAll(responseInfos);
            mAdapter.setIsRefreshTop(false);
            mClickRefreshPosition = -1;
            mAdapter.initData(responseInfos);
            reportNewsItemExpose();
        } else if (refreshType == 6) {
            infos.addAll(responseInfos);
            mAdapter.updateData(responseInfos);
        } else {
            //加载更新数据
            if (infos.size() >= 500) {
                ArrayList<NewsInfo> removedList = new ArrayList<NewsInfo>(infos.subList(500, infos.size()));
                infos.removeAll(removedList);
            }

            Iterator<NewsInfo> deleIterator = infos.iterator();
            NewsInfo tmpInfo;
            while (deleIterator.hasNext()) {
                tmpInfo = deleIterator.next();
                tmpInfo.setNewsType(tmpInfo.getNewsOriginalType());
                if (TextUtils.equals("热点", tmpInfo.getNewsLabel())
                        || TextUtils.equals("置顶", tmpInfo.getNewsLabel())
                        || TextUtils.equals("不感兴趣", tmpInfo.getNewsLabel())
                        || TextUtils.equals("国庆专题", tmpInfo.getNewsLabel())) {
                    //这种就不要刷到这里来了，避免重复
                    Logger.debug(TAG, "remove exists news:" + tmpInfo.getNewsTitle());
                    deleIterator.remove();
                }
            }
            ArrayList<NewsInfo> tmpInfos = new ArrayList<>(infos);

            infos.clear();
            int responseSize = responseInfos.size();
            mAdapter.setRefreshTopSize(responseSize);

            responseInfos.addAll(tmpInfos);
            infos.addAll(responseInfos);

            mAdapter.setIsRefreshTop(true);
            // index always equals COUNT after the loop, so this is 14 however many items were
            // taken.
            mClickRefreshPosition = index + 1;
            mAdapter.setIsTopTipFinish(false);
            mAdapter.setIsTopLoading(false);

            Logger.info(TAG, "responseInfos size =" + responseInfos.size());

            mAdapter.initData(responseInfos);

            tmpInfos.clear();
            if (mPullDownRefreshListener != null) {
                mPullDownRefreshListener.onSuccess(responseSize);
            }
            reportNewsItemExpose();
        }

        // The load trace always carries tab 1 here, for every load type.
        Map<String, String> mDesktopSearchMap = new HashMap<String, String>();
        mDesktopSearchMap.put("tab", "1");
        mDesktopSearchMap.put("load_type", String.valueOf(refreshType));
        ReportManager.getInstance().reportTraceEvent(1, 0, "060|003|55|035", mDesktopSearchMap);

        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(true);
        }
    }
}
