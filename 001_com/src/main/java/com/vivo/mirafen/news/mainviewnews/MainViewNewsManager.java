/*
 * Coordinates the main-screen news feed as a lazily created singleton. It registers on the event
 * bus for page enter and leave, screen-off, network, ad-switch and card-slot events, and the
 * list's scroll, fling and scroll-state callbacks also arrive here. Every fetch goes through
 * requestNews, which drops overlapping calls, records mRequestType and the refresh times, fetches
 * a bidding token on a worker thread and then calls MainViewNewsModel; the model's results return
 * through mNewsRefreshListener and end in refreshFinish, which clears mRequestType.
 * shouldRequestNews decides automatic refreshes from the stored refresh and move-out times, the
 * network type and the config durations. Exposure and duration reports go through mExposeStrategy,
 * which setRecyclerView creates from the adapter set beforehand; work posted before the list is
 * inserted waits in a queue that checkNewsInitialized flushes.
 */
package com.vivo.mirafen.news.mainviewnews;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.expose.root.ExposeOption;
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.MiraFenStatusManager;
import com.vivo.mirafen.basemodules.util.MirafenSettingUris;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.news.MiraFenNewsDataManager;
import com.vivo.mirafen.news.NewsStateType;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.advertisement.AdHelper;
import com.vivo.mirafen.news.advertisement.BiddingTokenManager;
import com.vivo.mirafen.news.config.NewsConfigManager;
import com.vivo.mirafen.news.config.beans.EffectiveExposureRefreshTimeConfig;
import com.vivo.mirafen.news.config.beans.NewsRefreshTimeConfig;
import com.vivo.mirafen.news.datacenter.MainNewsDataManager;
import com.vivo.mirafen.news.feedback.FeedbackRemoveNewsManager;
import com.vivo.mirafen.news.hotpoppush.NewsHotPopPushController;
import com.vivo.mirafen.news.info.ADInfo;
import com.vivo.mirafen.news.info.FloatNewsListInfo;
import com.vivo.mirafen.news.info.NewsHotListInfo;
import com.vivo.mirafen.news.info.NewsHotSelectedInfo;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.info.RemovedNewsinfo;
import com.vivo.mirafen.news.info.SelfTopicInfo;
import com.vivo.mirafen.news.info.SmallVideoListInfo;
import com.vivo.mirafen.news.info.VideoAlbumInfo;
import com.vivo.mirafen.news.info.WeiboInfo;
import com.vivo.mirafen.news.landingpage.newsdetail.webviewrequest.WebPerformTracing;
import com.vivo.mirafen.news.mainviewnews.channel.ChannelPagerItem;
import com.vivo.mirafen.news.mainviewnews.channel.MainNewsVideoFeedManager;
import com.vivo.mirafen.news.mainviewnews.channel.RecommendPagerItem;
import com.vivo.mirafen.news.message.NewsFeedFloatedDisplayType;
import com.vivo.mirafen.news.message.ThirdAdSwitchChangedMessage;
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider;
import com.vivo.mirafen.news.utils.NewsDataManager;
import com.vivo.mirafen.news.video.info.VideoInfo;
import com.vivo.mirafen.news.video.play.AssistPlayer;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import com.vivo.mirafen.news.viewholder.VideoHolderFloatDoubleVideo;
import com.vivo.mirafen.settings.api.ISettingModuleService;
import com.vivo.hiboard.ui.widget.DelayedTaskQueue;
import com.vivo.mirafen.ui.widget.nested.MainNewsLayout;
import com.vivo.mirafen.ui.widget.nested.OffsetTransformExposureRecyclerView;
import com.vivo.mirafen.utils.common.FileUtilsKt;
import com.vivo.mirafen.utils.common.MainThreadHandler;

import app.log.AppLog;

import eventbus.EventBus2;

import java.util.ArrayList;

import app.event.AppletCardSlotP;
import app.event.AppletSelectState;
import app.event.AppletUrlState;
import app.event.AppletValueState;
import event.CloseOverlayMessage;
import app.event.DocReference;
import app.event.OriginPageInfo;
import app.event.MarkerV2;
import com.vivo.hiboard.news.adapter.NewsAdapter;

import app.http.NetworkChangeMessage;
import app.http.NetworkManager;

import expose.ExposeConfig;

import app.threading.ExecutorHelper;
import app.threading.HeavyWorkerThread;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;
import com.vivo.hiboard.news.mainviewnews.NewsDataRefreshListener;

/**
 * 描述: 主界面新闻管理，作为和其他模块通信的中间层存在
 */
public class MainViewNewsManager {
    private static final String TAG = "MainViewNewsManager";
    //长时间未刷新
    private static final long AUTO_REFRESH_DURATION_LONG_TIME = 12 * 3600 * 1000;
    /**
     * Three hours in milliseconds (3 * 3600 * 1000 = 10,800,000); the twelve-hour limit above
     * works the same way (43,200,000). shouldRequestNews returns true once mLastRefreshTime is
     * older than this.
     */
    private static final long AUTO_REFRESH_DURATION_FROMD_ETAIL = 3 * 3600 * 1000;
    /**
     * Preload distance used by the scroll handlers: with 20 items, a last visible position of 12
     * gives 12 + 8 = 20 > 19 and triggers a load, while 11 gives 19, which does not.
     */
    private static final int NEWS_PRE_NUMBER = 8;
    /**
     * Card form keeps at most this many plain news items; newsRefreshSuccessByScrollState then
     * appends the adapter's card footer as one more item.
     */
    public static final int mCardStateMaxNewsItem = 3;

    /**
     * volatile so that the unlocked first check in getInstance sees a fully built instance
     * published by another thread.
     */
    private static volatile MainViewNewsManager sInstance = null;

    private boolean mRefreshAds;
    private int mScrollTargetPosition;

    /**
     * Set from outside through setMainViewNewsCallBack6; while it is null, isNewsExposed and
     * isNewsFullscreen return false and the scroll-to-top helpers do nothing.
     */
    private MainViewNewsCallBack6 mMainViewNewsCallBack6;

    /**
     * Bound to the main looper; every delayed UI step here (error layouts, exposure reports,
     * posted retries) runs through it, and it also flushes the pending queue.
     */
    private final Handler mHandler;
    private float mNewsFeedFullscreenRange = 170;

    /**
     * Set only by setRecyclerView; the floated-feed exposure report and showNewsTitle skip their
     * floated branch while it is null.
     */
    private MainNewsLayout newsFeed = null;
    private NewsAdapter mNewsAdapter = null;
    /**
     * True from onMovingInMiraFen until a move-out with value 2, 4 or 6 or a screen-off;
     * refreshNewAuto and the SDK init on network change do nothing while it is false.
     */
    private boolean mInMiraFen = false;
    /**
     * Type of the request in flight, or 0 when none; isRefreshing reads it and refreshFinish
     * clears it once results or failures come back.
     */
    private int mRequestType = 0;
    /**
     * Set once the list has been inserted by checkNewsInitialized; until then work goes to
     * mPendingInitializedRunQueue and the automatic refresh checks are skipped.
     */
    private boolean mNewsInited = false;
    private boolean mNewsListFirstReport = false;
    private boolean mIsCloseOverlay = false;

    /**
     * Start time of the latest request, or -1 after clearCacheRefreshTime; shouldRequestNews also
     * restamps it on any entry other than -2.
     */
    private long mLastRefreshTime = -1;
    /**
     * Wall-clock time of the last leave (move-out, second activity or screen-off); in slide mode
     * shouldRequestNews measures elapsed time from here.
     */
    private long mLastMoveOutTime = -1;
    /**
     * Start time of the latest request, kept apart from mLastRefreshTime because shouldRequestNews
     * never restamps it; -1 forces the next check to return true, and requestNews uses it for its
     * 60-second duplicate window.
     */
    private long mLastRefreshTimeForLongUnRefresh = -1;

    /**
     * Both times come from SystemClock.elapsedRealtime through the setters and default to -1.
     */
    private long mEnterFullScreenTime = -1;
    private long mEnterNewsCardFullTime = -1;

    /**
     * True while card form is scrolled to its last item; onNewsListScrolled sets and clears it and
     * reportEnterNewsCardFull only reports while it is set.
     */
    private boolean mNewsCardFullFlag = false;
    /**
     * Lets a card-full entry be reported once per visit; cleared when reported and set again only
     * after scrolling well above the card end.
     */
    private boolean mNewsCardFullNeedReportFlag = true;
    /**
     * Armed by clickExpandNewsLayout and by a return from another page;
     * shouldReportAfterModeChange reports only while it is set, and failures and move-outs clear
     * it.
     */
    private boolean mNeedCheckReportAfterModeChange = false;

    private int mCurrentScrollState = RecyclerView.SCROLL_STATE_IDLE;
    /**
     * Adapter positions refreshed by onNewsListScrolled and showNewsTitle; a negative first
     * position means no news row is on screen, which isNewsExposed and onNewsListScrolled test.
     */
    private int mFirstVisiblePositionInNewsAdapter = -1;
    private int mLastVisiblePositionInNewsAdapter = -1;
    /**
     * Highest last visible position reached so far; onNewsListScrolled only raises it, and
     * setMaxVisibleCount is the way to lower it.
     */
    private int mMaxVisibleCount = -1;
    /**
     * News title index in the service feed plus the adapter's data size, refreshed on each scroll
     * while the callback is set.
     */
    private int mTotalItemCount = -1;
    /**
     * 1 by default, 2 after a type-9 refresh in classic or card form; shouldReportAfterModeChange
     * reports only at 2 and puts it back to 1.
     */
    private int mAfterModeChangeRequestNewsState = 1;
    /**
     * True when the idle list shows one of its last two items; a type-5 request shows the footer
     * loader only then.
     */
    private boolean mIsScrollLastItemPosition = false;
    /**
     * Last recorded scroll state, 0 (idle) or 1 (dragging); settling never overwrites it, so a
     * drag that flings keeps 1 until idle.
     */
    private int mScrollStateFlag = -1;
    /**
     * Set by the AppletUrlState subscriber; while set, shouldRequestNews refuses the network-timed
     * refresh once and then clears it.
     */
    private boolean mIsEnterNewsDetail = false;
    private boolean mIsEnterSecondActivity = false;
    /**
     * Starts true, so a pause before any resume is dropped as a repeat.
     */
    private boolean mIsStop = true;
    /**
     * Written only by setMovingInTag; onExposeRecyclerViewResume resumes exposure only while it is
     * true.
     */
    private boolean mIsMovingIn = false;
    //记录浮层新闻列表当前展示新闻的NewsArticleNo
    public String mReportFloatNewsId = null;

    public boolean isAppStoreServiceBind = true;

    /**
     * Becomes false when a scroll leaves no news row on screen; the next downward scroll sets it
     * back and checks for an automatic refresh once.
     */
    private boolean mHasScrollIntoNews = true;

    /**
     * Runnables posted through postDelayedUntilNewsInitialized before the list exists; the init
     * runnable flushes it onto mHandler and drops it.
     */
    private DelayedTaskQueue mPendingInitializedRunQueue;
    /**
     * Uptime of the first checkNewsInitialized call; once set it is kept, so every later call
     * counts its delay from that first call.
     */
    private long firstCheckNewsInitedTime;

    /**
     * Null until setRecyclerView runs, which is why most report calls test it first.
     */
    public MainViewNewsExposeStrategy mExposeStrategy;
    private final Context mContext;
    /**
     * Receives the model's request outcomes; each path ends in refreshFinish, either directly or
     * through newsRefreshSuccessByScrollState.
     */
    private final NewsDataRefreshListener mNewsRefreshListener = new NewsDataRefreshListener() {

        // Full refresh results are not applied at once: they go through the current pager item's
        // first-refresh task.
        @Override
        public void onNewsRefreshSuccess(ArrayList<NewsInfo> newsInfos, int newsCount, int requestType) {
            AppLog.debugLegacy(TAG, "onNewsRefreshSuccess, refreshSize: " + newsCount + ", refreshType: " + requestType);
            // The pager item decides when the lambda runs; the lambda then applies the data as
            // newsRefreshSuccessByScrollState.
            MainNewsChannelManager.INSTANCE.getPagerItem()
                    .postFirstRefreshTask(() -> {
                        AppLog.debugLegacy("scroll_refresh", "onNewsRefreshSuccess, post Function0");
                        newsRefreshSuccessByScrollState(newsInfos, newsCount, requestType);
                        // The task type expects a returned value, so the lambda ends with null.
                        return null;
                    });

        }

        // Adds incremental results to the existing list instead of replacing it.
        @Override
        public void onNewsUpdateSuccess(ArrayList<NewsInfo> newsInfos, int requestType) {
            AppLog.debugLegacy(TAG, "onNewsRefreshSuccess, refreshType: " + requestType);
            // Only types 4, 10 and 11 close the top loading indicator here.
            if (requestType == 4 || requestType == 10 || requestType == 11) {
                MainNewsChannelManager.INSTANCE.getRecommendPagerItem().setShowTopLoading(false);
            }
            // Marks the adapter as holding server data, which later switches failures to the
            // real-data branch and allows preloading.
            mNewsAdapter.setHaveRealData(true);
            mNewsAdapter.refreshNewsListByIncreaseData(requestType, newsInfos);
            refreshFinish();
        }

        @Override
        public void onNewsRefreshFail(int errorCode, int requestType) {
            // A failure cancels any pending after-mode-change report.
            mNeedCheckReportAfterModeChange = false;
            final int size = mNewsAdapter.getData().size();
            AppLog.debugLegacy(TAG, "onNewsRefreshFail, size: " + size + ", refreshType: " + requestType);
            // Refreshes the cached network state so that the isNetworkAvailable checks below see
            // the current connection.
            NetworkManager.getInstance().updateNetworkState(null);
            MainViewNewsExposeStrategy.reportRefreshWhileNoNetwork();
            // With real data on screen, the request type picks a narrow reaction; with none, the
            // empty list gets an error layout after 1.2 s.
            if (mNewsAdapter.haveRealData()) {
                switch (requestType) {
                    case 1:
                    case 7:
                    case 9:
                    case 15:
                        // After 1.2 s the top loader stops, the preparing animation hides and a
                        // weak-network or no-network layout is shown depending on connectivity at
                        // that moment.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MainNewsChannelManager.INSTANCE.getRecommendPagerItem().stopTopLoading(errorCode, null, size);
                                mNewsAdapter.hidePreparingNewsAnm();
                                if (NetworkManager.getInstance().isNetworkAvailable()) {
                                    mNewsAdapter.showWeakNetLayout();
                                } else {
                                    mNewsAdapter.showNoNetErrorLayout();
                                }
                            }
                        }, 1200);
                        break;
                    // Types 2 and 3 show a toast chosen from the network state; type 3 also sets
                    // the news state type to 2.
                    case 2:
                    case 3:
                        if (requestType == 3) {
                            NewsStateType.INSTANCE.setNewsStateType(2);
                        }
                        showErrorToast();
                        break;
                    // Type 5 hides the footer loader with the error code after 300 ms, and only in
                    // full-screen state.
                    case 5:
                        if (isFullScreenState()) {
                            mHandler.postDelayed(() -> mNewsAdapter.hideFooterLoadingLayout(errorCode), 300);
                        }
                        break;
                    case 4:
                    case 10:
                    case 11:
                    case 16:
                        // 如果是在卡片形态中且新闻item数量大于等于5 stopTopLoading传5
                        final int itemSize = (NewsStateType.INSTANCE.isCarded() && size >= 5) ? 5 : size;
                        // For example 8 items in card form pass 5, while 3 items pass 3.
                        MainNewsChannelManager.INSTANCE.getRecommendPagerItem().stopTopLoading(errorCode, null, itemSize);
                        break;
                    default:
                        break;
                }
            } else {
                // No real data: the same delayed error handling, passing 0 as the item count.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MainNewsChannelManager.INSTANCE.getRecommendPagerItem().stopTopLoading(errorCode, null, 0);
                        mNewsAdapter.hidePreparingNewsAnm();
                        if (NetworkManager.getInstance().isNetworkAvailable()) {
                            mNewsAdapter.showWeakNetLayout();
                        } else {
                            mNewsAdapter.showNoNetErrorLayout();
                        }

                    }
                }, 1200);
            }
            // Runs for every failure type, so mRequestType is cleared even when the error handling
            // above is still waiting to run.
            refreshFinish();
        }
    };
    /**
     * Built in the constructor with mNewsRefreshListener, so each of its results comes back into
     * this class.
     */
    private final MainViewNewsModel mMainViewNewsModel;
    /**
     * Looked up once by name and may be null; the methods that use it fall back to default
     * answers.
     */
    private IMainAppModuleService mMainAppModuleService;

    /**
     * Private; getInstance is the only way to build it.
     */
    private MainViewNewsManager() {
        mContext = AppContextProvider.getContext();
        // Registration makes every @Subscribe method here receive its events for the singleton's
        // lifetime.
        EventBus2.getDefault().register(this);
        mMainViewNewsModel = new MainViewNewsModel(mNewsRefreshListener);
        mHandler = new Handler(Looper.getMainLooper());
        // Unregisters before registering, so the data manager is left with only the JoviRead
        // server registered.
        MainNewsDataManager.getInstance().unRegisterVipcServer();
        MainNewsDataManager.getInstance().registerJoviReadVipcServer();
        mMainAppModuleService = (IMainAppModuleService) ServiceManager2.getInstance().getService("mainapp");
    }

    /**
     * Removes, on the main thread, the visible items that feedback marked as removed, then clears
     * the feedback list.
     */
    private void checkFeedbackRemoveNewsInfo() {
        AppLog.debugLegacy(TAG, "checkFeedbackRemoveNewsInfo");
        // Lookup runs on the heavy worker thread; only the removals are posted back to mHandler.
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<RemovedNewsinfo> list = FeedbackRemoveNewsManager.getInstance().getRemovedNewsInfoList();
                AppLog.debugLegacy(TAG, "checkFeedbackRemoveNewsInfo list: " + list);
                // No feedback entries means nothing to remove, and the feedback list is left
                // untouched.
                if (list == null || list.isEmpty()) {
                    return;
                }

                final ArrayList<NewsInfo> needRemoveList = new ArrayList<NewsInfo>();
                NewsInfo tempInfo = null;
                for (RemovedNewsinfo i : list) {
                    // Entries whose id is no longer in the adapter are skipped.
                    tempInfo = mNewsAdapter.getNewsInfoById(i.getNewsArticleNo());
                    AppLog.debugLegacy(TAG, "tempInfo = " + tempInfo);
                    if (tempInfo != null) {
                        // Items of news type 17, Weibo items and items classified "hotTopic" or
                        // "hConfig" stay in the list.
                        if (tempInfo.getNewsType() == 17) {
                            AppLog.debugLegacy(TAG, "Button of news card cannot be removed");
                        } else if (!(tempInfo instanceof WeiboInfo)
                                && !"hotTopic".equals(tempInfo.getClassifyText())
                                && !"hConfig".equals(tempInfo.getClassifyText())) {
                            needRemoveList.add(tempInfo);
                        }
                    }
                }

                FileUtilsKt.deleteFile(FileUtilsKt.getFile(mContext, "/newsTemp"));
                // Removals run on the main thread in list order, each at the position stored in
                // its own NewsInfo, followed by clearing every feedback entry.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (NewsInfo info : needRemoveList) {
                            mNewsAdapter.removeInfo(info.getPosition(), info);
                        }
                        FeedbackRemoveNewsManager.getInstance().clearAll();
                    }
                });
            }
        });
    }

    /**
     * Checks for an automatic refresh once each time a downward scroll brings news back into view
     * after onNewsListScrolled cleared mHasScrollIntoNews.
     */
    private void checkIfRequestNews(int dy) {
        //没有滑过新闻位置才检测是否需要自动刷新
        if (!mHasScrollIntoNews) {
            if (dy > 0) {
                AppLog.debugLegacy(TAG, "into News shouldRequestNews");
                mHasScrollIntoNews = true;
                // Passes -2, so shouldRequestNews leaves mLastRefreshTime alone and uses the
                // non-slide durations; the refresh is skipped while news is being restored in the
                // background.
                if (mNewsInited && shouldRequestNews(-2)) {
                    if (!MiraFenNewsDataManager.getInstance().isNewsRestoreInBackground()) {
                        refreshNewAuto(14);
                    }
                }
            }
        }
    }

    /**
     * Runs after a type-3 refresh succeeds: it resets the Weibo hot-search setting, marks news as
     * expanded and reports the show-more click.
     */
    private void expandCardSuccess() {
        ISettingModuleService service = (ISettingModuleService) ServiceManager2.getInstance().getService("setting");

        // The Weibo setting is written as 0 only when the manual-close preference differs from
        // typeDefault; the setting service is preferred, and BaseUtils is the fallback when it is
        // missing.
        if (MirafenSettingUris.typeDefault != SharedPreferenceUtils.getIntPreference(mContext,
                "mirafen_setting_prefs", "manual_close_weibo_info")) {
            if (service != null) {
                service.writeIntSettingValue("weibo_hot_search_state", 0);
            } else {
                BaseUtils.writeMiraFenSettingInt(mContext, "weibo_hot_search_state", 0);
            }
        }
        // 标记新闻已被展开过
        BaseUtils.writeMiraFenSettingInt(mContext, "news_never_expand", MiraFenSettingProvider.BOOLEAN_FALSE);
        if (mExposeStrategy != null) {
            mExposeStrategy.reportClickShowMore();
        }
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two threads from both building one.
     */
    public static MainViewNewsManager getInstance() {
        if (null == sInstance) {
            synchronized (MainViewNewsManager.class) {
                if (sInstance == null) {
                    sInstance = new MainViewNewsManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Runs on ExecutorHelper's worker, so the model request starts off the main thread, with a
     * token when one can be had and without one otherwise.
     */
    private void requestNewsWithBiddingAdToken(int requestType) {
        ExecutorHelper.INSTANCE
                .execute(() -> {
                    String currentPositionIds;
                    // Types 1 and 15 read the position ids from the global config; other types ask
                    // the model, which may return null.
                    if (requestType == 1 || requestType == 15) {
                        currentPositionIds = NewsConfigManager.getInstance().getCurrentGlobalConfig().mainNewsPositionIds;
                        AppLog.debugLegacy(TAG, "first news request requestNewsWithBiddingAdToken:  " + currentPositionIds);
                    } else {
                        currentPositionIds = mMainViewNewsModel != null ? mMainViewNewsModel.getAdPositionIds() : null;
                        AppLog.debugLegacy(TAG, "other request requestNewsWithBiddingAdToken: adPositionIds = " + currentPositionIds);
                    }
                    AppLog.debugLegacy(TAG, "curren requestNewsWithBiddingAdToken: adPositionIds = " + currentPositionIds);
                    BiddingTokenManager biddingTokenManager = BiddingTokenManager.INSTANCE;
                    String token = biddingTokenManager.getBiddingToken(currentPositionIds, BiddingTokenManager.SceneType.SCENE_MAIN_RECOMMEND_LIST);
                    // Without a token, without position ids or with the bidding switch off, the
                    // request goes out with a null token and a reason string is reported.
                    if (TextUtils.isEmpty(token)
                            || TextUtils.isEmpty(currentPositionIds)
                            || !NewsConfigManager.getInstance().getCurrentGlobalConfig().biddingJsonSwitch) {
                        requestNews(requestType, null);
                        // 未携带竞价token时上报原因
                        String reason;
                        // The switch being off gives reason "2"; with it on, empty ids give "1",
                        // and the remaining reasons come from the SDK init state, whether ads can
                        // be received and the scene switch, checked in that order.
                        if (NewsConfigManager.getInstance().getCurrentGlobalConfig().biddingJsonSwitch) {
                            if (TextUtils.isEmpty(currentPositionIds)) {
                                reason = "1";
                            } else {
                                AdHelper adHelper = AdHelper.INSTANCE;
                                if (adHelper.isBiddingSdkInitSuccess(true, false)) {
                                    reason = "-1";
                                } else if (adHelper.canNotReceivedAd()) {
                                    reason = "8";
                                } else if (!biddingTokenManager.isSwitchOpen(BiddingTokenManager.SceneType.SCENE_MAIN_RECOMMEND_LIST)) {
                                    reason = "0";
                                } else {
                                    reason = "7";
                                }
                            }
                        } else {
                            reason = "2";
                        }
                        VivoDataReporter.reportNoTrigger("0", reason);
                        return;
                    }
                    // Normal path: token and position ids present and bidding on.
                    requestNews(requestType, token);
                }, "requestNewsWithBiddingAdToken");
    }

    /**
     * Applies a full refresh result to the adapter, trimming it in card form, then sends the
     * exposure reports that suit the request type and finishes the request.
     */
    private void newsRefreshSuccessByScrollState(ArrayList<NewsInfo> newsInfos,
            int refreshSize, int requestType) {
        //如果是卡片形态，则只取前3条数据
        ArrayList<NewsInfo> list = newsInfos;
        // Card form keeps the first three plain items and adds the footer, so [ADInfo, A, HotList,
        // B, C, D] becomes A, B, C and the footer.
        if (NewsStateType.INSTANCE.isCarded()) {
            list = new ArrayList<>();
            //确保卡片形态只有三条数据并且有一条展开数据
            if (newsInfos != null) {
                for (NewsInfo newsInfo : newsInfos) {
                    // Hot, ad, topic, album and small-video items are skipped and take no card
                    // slot.
                    if (newsInfo instanceof NewsHotSelectedInfo
                            || newsInfo instanceof NewsHotListInfo
                            || newsInfo instanceof ADInfo
                            || newsInfo instanceof SelfTopicInfo
                            || newsInfo instanceof VideoAlbumInfo
                            || newsInfo instanceof SmallVideoListInfo) {
                        // do nothing
                    } else {
                        if (list.size() < mCardStateMaxNewsItem) {
                            list.add(newsInfo);
                        } else {
                            break;
                        }
                    }
                }
            }
            // The footer is appended even when newsInfos is null, which leaves the footer as the
            // only item.
            list.add(mNewsAdapter.getCardFooterInfo());
        } else {
            // Outside card form, the list is passed to removeItemByType with type 17, the type
            // that checkFeedbackRemoveNewsInfo also leaves in place.
            mNewsAdapter.removeItemByType(17, newsInfos);
        }
        mNewsAdapter.setHaveRealData(true);
        // Types 7 and 9 replace the adapter data; every other type goes through the update path.
        if (requestType == 7 || requestType == 9) {
            mNewsAdapter.refreshNewsListByReplaceData(list, NewsStateType.INSTANCE.isCarded());
        } else {
            mNewsAdapter.refreshNewsListByUpdateData(list, NewsStateType.INSTANCE.isCarded());
        }
        // The top loader receives the untrimmed list and the server count, not the card-form list.
        MainNewsChannelManager.INSTANCE.getRecommendPagerItem().stopTopLoading(-1, newsInfos, refreshSize);
        mNewsAdapter.hidePreparingNewsAnm();

        // Each type sends its own reports: 150 ms later for list exposure, at once for card
        // exposure, and for type 3 the expand-success steps.
        switch (requestType) {
            case 1:
            case 6:
            case 7:
            case 14:
            case 15:
                if (!NewsStateType.INSTANCE.isCarded()) {
                    setReportFloatNewsIds(list);
                    // The delayed exposure reports are skipped while MainNewsStorage is restoring
                    // from the low-RAM cache.
                    if (!MainNewsStorage.INSTANCE.isLowRAMUseCachedRestoring()) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reportNewsItemExposed(1);
                                reportNewsFeedFloatedExposure(1);
                            }
                        }, 150);
                    }
                }
                if (NewsStateType.INSTANCE.isCarded()) {
                    if (mExposeStrategy != null) {
                        mExposeStrategy.reportNewsCardExpose(list);
                    }
                }
                break;
            case 2:
                if (NewsStateType.INSTANCE.isCarded()) {
                    if (mExposeStrategy != null) {
                        mExposeStrategy.reportNewsCardExpose(list);
                    }
                }
                break;
            case 3:
                // Type 3 follows a card-to-feed switch and runs the expand-success steps.
                expandCardSuccess();
                break;
            case 4:
            case 11:
                if (!NewsStateType.INSTANCE.isCarded()) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reportNewsItemExposed(1);
                            reportNewsFeedFloatedExposure(1);
                        }
                    }, 150);
                }
                break;
            case 9:
                // For type 9, floated form records the float id and reports exposure, while
                // classic and card form arm the after-mode-change report, which fires only if
                // mNeedCheckReportAfterModeChange is still set 150 ms later.
                if (NewsStateType.INSTANCE.isFloated()) {
                    setReportFloatNewsIds(list);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reportNewsItemExposed(1);
                            reportNewsFeedFloatedExposure(1);
                        }
                    }, 150);
                }
                if (NewsStateType.INSTANCE.isClassic() || NewsStateType.INSTANCE.isCarded()) {
                    mAfterModeChangeRequestNewsState = 2;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            shouldReportAfterModeChange();
                        }
                    }, 150);
                }
                break;
            default:
                break;
        }
        // Runs before the pager item's success hook, so mRequestType is already 0 when that hook
        // runs.
        refreshFinish();
        MainNewsChannelManager.INSTANCE.getRecommendPagerItem().onRefreshSuccess();
    }

    /**
     * Opens the video feed activity when no visible item matches a requested document id.
     */
    private void openUgcVideoWithNoVideo() {
        Intent intent = new Intent();
        intent.putExtra("from_inter", 16);
        intent.putExtra("from_page", 0);
        intent.putExtra("picture_mode", MainNewsSettingController.INSTANCE.getPictureMode());
        intent.putExtra("news_title_status", getInstance().isFullScreenState());
        intent.putExtra("news_card_status", NewsStateType.INSTANCE.isCarded());
        intent.putExtra("package_name", "com.vivo.mirafen");
        intent.putExtra("source_mirafen_page", "main_view");
        // The context is the application context, and starting an activity from a non-activity
        // context needs FLAG_ACTIVITY_NEW_TASK; CLEAR_TASK also clears any existing task of that
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        NewsDataManager.getInstance().addNewsIntentFlag(mContext, intent);
        intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.news.videofeed.VideoFeedActivity");
        NewsDataManager.getInstance().startToActivity(intent, mContext, -1, "single_news");
        NewsDataManager.getInstance().clearCurrentNewsInfo();
        // This class subscribes to AppletUrlState itself, so the post also sets
        // mIsEnterNewsDetail, which blocks the next network-timed auto refresh once.
        AppletUrlState stateMessage = new AppletUrlState();
        stateMessage.setExpanded(true);
        EventBus2.getDefault().post(stateMessage);
    }

    /**
     * Ends the request in flight and, when the list still shows its footer in full-screen feed
     * form, asks once more for more items.
     */
    private void refreshFinish() {
        int requestType = mRequestType;
        // Cleared first so that the follow-up requestNews(5) below is not taken for a duplicate.
        mRequestType = 0;
        // A finished type-5 request never chains another, which stops a load-more loop while the
        // footer stays attached.
        if (requestType != 5) {
            if (mNewsAdapter != null
                    && mNewsAdapter.isFooterAttachedToWindow() && mNewsAdapter.haveRealData()
                    && !NewsStateType.INSTANCE.isCarded()
                    && isFullScreenState()) {
                AppLog.debugLegacy(TAG, "refreshFinish: foolproof news request pull ");
                if (mNewsAdapter.isMatchLoadMoreNews()) {
                    requestNews(5);
                }
            }
        }
    }

    /**
     * Runs an automatic refresh of the given type only while MiraFen is shown, first scrolling to
     * the news top when full screen.
     */
    private void refreshNewAuto(int refreshType) {
        // Auto refresh never runs while MiraFen is hidden.
        if (!isInMiraFen()) {
            AppLog.info(TAG, "refreshNewAuto,but mirafen is not visibile,so do nothing");
            return;
        }
        AppLog.debugLegacy(TAG, "auto refresh news, mShowNewsTitle: " + isFullScreenState()
                + "  :isInMiraFen()" + isInMiraFen());
        if (isFullScreenState()) {
            scrollToNewsTop();
        }
        // The request starts 200 ms after the scroll is issued.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestNews(refreshType);
            }
        }, 200);
    }

    /**
     * Card-form exposure for the saved items, sent only while the card is scrolled to its end;
     * mExposeStrategy must already be set.
     */
    private void reportEnterNewsCardFull() {
        if (NewsStateType.INSTANCE.isCarded()) {
            if (mNewsCardFullFlag) {
                mExposeStrategy.reportNewsCardExpose(mMainViewNewsModel.getSavedNewsInfo());
            }
        }
    }

    /**
     * Both timestamps take the same time, so both the 3-hour and the 12-hour windows restart; a
     * pending news-detail block is also dropped.
     */
    private void resetAutoRefreshTime() {
        mLastRefreshTimeForLongUnRefresh = System.currentTimeMillis();
        mLastRefreshTime = System.currentTimeMillis();
        mIsEnterNewsDetail = false;
    }

    private void scrollToNewsTopFromMorningNews() {
        if (mMainViewNewsCallBack6 != null) {
            mMainViewNewsCallBack6.scrollToNewsTopFromMorningNews();
        }
    }

    /**
     * Sends the report for the current form once both a mode change and a type-9 success have
     * happened, in either order; each of the two calls checks both conditions.
     */
    private void shouldReportAfterModeChange() {
        if (mNeedCheckReportAfterModeChange) {
            if (mAfterModeChangeRequestNewsState == 2) {
                if (NewsStateType.INSTANCE.isClassic()) {
                    if (mExposeStrategy != null) {
                        mExposeStrategy.reportHalfNewsItemExpose();
                    }
                } else if (NewsStateType.INSTANCE.isCarded()) {
                    if (mMainViewNewsModel != null && mExposeStrategy != null) {
                        mExposeStrategy.reportNewsCardExpose(mMainViewNewsModel.getSavedNewsInfo());
                    }
                }
                // Both markers are reset, so each mode change reports at most once.
                mNeedCheckReportAfterModeChange = false;
                mAfterModeChangeRequestNewsState = 1;
            }
        }
    }

    //是否需要请求新闻
    private boolean shouldRequestNews(int enterWay) {
        // Decides whether to auto refresh: -2 is the scroll and visibility check, and other values
        // are the move-in position. It returns true for a first run, after 12 h or after 3 h, and
        // otherwise compares elapsed time with config durations for Wi-Fi or mobile, and off both
        // networks it returns false. For example, 40 minutes since the last refresh against a
        // 30-minute Wi-Fi duration returns true unless mIsEnterNewsDetail is set.
        AppLog.debugLegacy(TAG, "shouldRequestNews = " + enterWay + ", mIsEnterNewsDetail = " + mIsEnterNewsDetail
                + " firstVisible:" + mFirstVisiblePositionInNewsAdapter
                + ", mLastMoveOutTime = " + mLastMoveOutTime);
        boolean isInWifi = NetworkManager.getInstance().isWifi();
        boolean isInMobile = NetworkManager.getInstance().isMobile();
        // Elapsed time since mLastRefreshTime; the slide branch below may swap it for time since
        // the last move-out.
        long currentRefreshTime = System.currentTimeMillis() - mLastRefreshTime;

        long currentLastRefreshTime = System.currentTimeMillis();
        // -1 means no request has started since launch or clearCacheRefreshTime, so the first
        // check always refreshes.
        if (mLastRefreshTimeForLongUnRefresh == -1 || ((currentLastRefreshTime - mLastRefreshTimeForLongUnRefresh) > AUTO_REFRESH_DURATION_LONG_TIME)) {
            AppLog.debugLegacy(TAG, "初次刷新 或者 超过12小时自动刷新 currentLastRefreshTime = "
                    + mLastRefreshTimeForLongUnRefresh);
            return true;
        }

        if (currentRefreshTime > AUTO_REFRESH_DURATION_FROMD_ETAIL) {
            AppLog.debugLegacy(TAG, "离开超过3小时自动刷新 mLastRefreshTime = " + mLastRefreshTime);
            return true;
        } else {
            AppLog.debugLegacy(TAG, "mLastRefreshTime = " + mLastRefreshTime
                    + ", mLastRefreshTimeForLongUnRefresh = "
                    + mLastRefreshTimeForLongUnRefresh);
            // Any entry other than the scroll check restamps mLastRefreshTime, so repeated moves
            // in keep the 3-hour window from expiring.
            if (enterWay != -2) {
                mLastRefreshTime = System.currentTimeMillis();
            }

            // Default durations come from the client config and are compared directly with
            // millisecond differences.
            NewsRefreshTimeConfig refreshTimeConfig = NewsConfigManager.getInstance().getCurrentGlobalConfig()
                    .clientTempConfig.getRefreshTimeConfig();
            long refreshDurationInWlan = refreshTimeConfig.autoRefreshDurationInWlan;
            long refreshDurationInMobile = refreshTimeConfig.autoRefreshDurationInMobile;
            if (enterWay != -2 && mMainAppModuleService != null) {
                AppLog.debugLegacy(TAG, "mFirstVisiblePositionInNewsAdapter = "
                        + mFirstVisiblePositionInNewsAdapter
                        + " getFloatedDisplayType:"
                        + mMainAppModuleService.getFloatedDisplayType());
                // In slide mode, which covers display types 0 and 1 and types 2 and 3 while the
                // first visible news position is 0 or 1, the slide durations are used and time
                // counts from the last move-out; a move-out time of -1 makes that elapsed time as
                // large as the current clock.
                int floatedDisplayType = mMainAppModuleService.getFloatedDisplayType();
                // 显示类型0、1直接按滑动模式计算，2、3需列表处于顶部
                if (floatedDisplayType == 0 || floatedDisplayType == 1
                        || ((floatedDisplayType == 2 || floatedDisplayType == 3)
                        && (mFirstVisiblePositionInNewsAdapter == 0 || mFirstVisiblePositionInNewsAdapter == 1))) {
                    refreshDurationInWlan = refreshTimeConfig.slideAutoRefreshDurationInWlan;
                    refreshDurationInMobile = refreshTimeConfig.slideAutoRefreshDurationInMobile;
                    currentRefreshTime = System.currentTimeMillis() - mLastMoveOutTime;
                    AppLog.debugLegacy(TAG, "jude news is slide mode currentRefreshTime:"
                            + currentRefreshTime + " refreshDurationInWlan:"
                            + refreshDurationInWlan + " mIsEnterNewsDetail:"
                            + mIsEnterNewsDetail
                            + ", mLastMoveOutTime = " + mLastMoveOutTime);
                }
            }
            // Only entry 0 applies the effective-exposure config: a click on the last recommend
            // list uses refreshTimePoint for both networks, while an exposure longer than
            // exposureTimeNoPoint uses refreshTimeNoPoint.
            if (enterWay == 0) {
                EffectiveExposureRefreshTimeConfig effectiveExposureConfig = NewsConfigManager.getInstance()
                        .getCurrentGlobalConfig().clientTempConfig.getEffectiveExposureRefreshTimeConfig();
                if (effectiveExposureConfig != null && effectiveExposureConfig.isEnable) {
                    if (MainNewsChannelManager.INSTANCE.getRecommendPagerItem().getLastHasClicked()) {
                        AppLog.debugLegacy(TAG, "LastRecommendHasClicked:true");
                        refreshDurationInWlan = effectiveExposureConfig.refreshTimePoint;
                        MainNewsChannelManager.INSTANCE.getRecommendPagerItem().setLastHasClicked(false);
                        refreshDurationInMobile = refreshDurationInWlan;
                    } else {
                        AppLog.debugLegacy(TAG, "LastRecommendHasClicked:false,ExposeDuration：" + MainNewsChannelManager.INSTANCE.getRecommendPagerItem().getLastExposeDuration());
                        if (MainNewsChannelManager.INSTANCE.getRecommendPagerItem().getLastExposeDuration() > effectiveExposureConfig.exposureTimeNoPoint) {
                            refreshDurationInWlan = effectiveExposureConfig.refreshTimeNoPoint;
                            refreshDurationInMobile = refreshDurationInWlan;
                        }
                        // The stored exposure duration is zeroed on each non-click check, so it
                        // counts only once.
                        MainNewsChannelManager.INSTANCE.getRecommendPagerItem().setLastExposeDuration(0L);
                    }
                }
            }
            // Only Wi-Fi and mobile are tested; on any other network type the method returns
            // false.
            if (isInWifi) {
                if (currentRefreshTime > refreshDurationInWlan && !mIsEnterNewsDetail) {
                    AppLog.debugLegacy(TAG, "isInWifi auto refresh refreshDurationInWlan:" + refreshDurationInWlan);
                    return true;
                }
            } else if (isInMobile) {
                if (currentRefreshTime > refreshDurationInMobile && !mIsEnterNewsDetail) {
                    AppLog.debugLegacy(TAG, "isInMobile auto refresh refreshDurationInMobile:" + refreshDurationInMobile);
                    return true;
                }
            }
            // A refused check consumes the news-detail block, so the next check can pass.
            mIsEnterNewsDetail = false;
            AppLog.debugLegacy(TAG, "auto refresh false");
            return false;
        }
    }

    /**
     * Picks a toast text from the single network-limit state; only an exact match chooses a
     * specific text, and any other value, including a sum of two listed values, keeps the general
     * text.
     */
    private void showErrorToast() {
        int pemNetState = NetworkManager.getInstance().getPemNetState();
        int errorId = R.string.network_abnormal_try_refresh_or_check_setting;
        switch (pemNetState) {
            case 2:
                //后台连接网络受限
                errorId = R.string.network_abnormal_status_bg_download_text;
                break;
            case 4:
                //网络限速
                errorId = R.string.network_abnormal_status_limit_speed_text;
                break;
            case 8:
                //网络质量不稳定
                errorId = R.string.network_abnormal_status_unstable_text;
                break;
            case 16:
                //RSRP扣减弱信号
                errorId = R.string.network_abnormal_status_signal_strength_text;
                break;
            case 32:
                //上网禁止:身份信息未确认
                errorId = R.string.network_abnormal_status_not_confirm_text;
                break;
            case 64:
                //无线信号强度弱扣减
                errorId = R.string.network_abnormal_status_wlan_weak_text;
                break;
            case 128:
                //无线网络使能关闭
                errorId = R.string.network_abnormal_status_wlan_not_work_text;
                break;
            default:
                break;
        }
        ToastUtils.showToast(mContext, errorId, Toast.LENGTH_SHORT);
    }

    /**
     * Starts exposure tracking on the given list; null is ignored.
     */
    public void attemptToExposeStart(OffsetTransformExposureRecyclerView exposeView) {
        AppLog.debugLegacy(TAG, "attemptToExposeStart");
        if (exposeView != null) {
            ExposeConfig.expose(exposeView);
        }
    }

    /**
     * A change in the third-party ad switch drops cached bidding tokens, so the next request
     * fetches a new one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkAdStatusChanged(ThirdAdSwitchChangedMessage msg) {
        AppLog.debugLegacy(TAG, "checkAdStatusChanged ThirdAdSwitchChangedMessage");
        BiddingTokenManager.INSTANCE.clearCache();
    }

    /**
     * Loads more items when no request is in flight, real data is shown, the feed is not in card
     * form and is full screen, and the adapter reports a load-more match.
     */
    public void checkIfRequestNewsByPull(int pullFrom) {
        if (!isRefreshing() && mNewsAdapter.haveRealData()
                && !NewsStateType.INSTANCE.isCarded()
                && isFullScreenState()) {
            // Nothing is loaded while news is being restored in the background.
            if (MiraFenNewsDataManager.getInstance().isNewsRestoreInBackground()) {
                return;
            }
            AppLog.debugLegacy(TAG, "NewsAdapter request pre load");
            if (mNewsAdapter.isMatchLoadMoreNews()) {
                requestNews(5);
            }

        }
    }

    /**
     * Called from outside; it uses the scroll-check entry -2, so no timestamp is restamped.
     */
    public void checkIsNeedAutoRefresh() {
        if (mNewsInited) {
            if (shouldRequestNews(-2)) {
                //如果有数据，走自动刷新逻辑，否则走首次刷新逻辑
                if (MiraFenNewsDataManager.getInstance().isNewsRestoreInBackground()) {
                    return;
                }
                // An empty or missing adapter gets type 15, and a filled one gets type 14.
                if (mNewsAdapter == null || mNewsAdapter.getItemCount() == 0) {
                    refreshNewAuto(15);
                } else {
                    refreshNewAuto(14);
                }
            }
        }
    }

    /**
     * When the network comes back while MiraFen is shown, starts the main-process ad SDK unless it
     * is already initializing or initialized.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkNetworkStatus(NetworkChangeMessage networkChangeMessage) {
        AppLog.debugLegacy(TAG, "checkNetworkStatus message.isNetworkAvailable() " + networkChangeMessage.isNetworkAvailable()
                + ",isInMirafen:" + isInMiraFen());
        if (networkChangeMessage.isNetworkAvailable() && isInMiraFen()) {
            AdHelper adHelper = AdHelper.INSTANCE;
            boolean inited = adHelper.isBiddingSdkInitSuccess(true, true);
            //网络可用且竞价SDK未在初始化、未初始化成功时，初始化广告SDK
            AppLog.debugLegacy(TAG, "checkNetworkStatus isBiddingSdkIniting ${AdHelper.BIDDING_SDK_INIT_ING.get()} isBiddingSdkInitSuccess $isBiddingSdkInitSuccess");
            if (!adHelper.isBiddingSdkIniting() && !inited) {
                adHelper.initMainProcessAdSdk(BaseModuleApplication.getApplication());
            }
        }
    }

    /**
     * Inserts the news list after a delay measured from the first call, unless isBackgroundBlock
     * is set and MiraFen is hidden; in either case it flushes the pending queue. Once the list is
     * inserted, further calls do nothing.
     */
    public void checkNewsInitialized(boolean isBackgroundBlock, long delayMillis) {
        if (!mNewsInited) {
            long delayed = delayMillis;
            long now = SystemClock.uptimeMillis();
            // Later calls shorten their delay by the time since the first call: a first call at
            // uptime 1000 with 3000 ms and a second at 2500 with 3000 ms both fire near 4000, and
            // a delay already past gives 0.
            if (firstCheckNewsInitedTime > 0) {
                delayed = Math.max(0, delayMillis - (now - firstCheckNewsInitedTime));
            } else {
                firstCheckNewsInitedTime = now;
            }
            AppLog.debugLegacy(TAG, "checkNewsInitialized delayMillis:" + delayed);
            MainThreadHandler.INSTANCE.postOnMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    AppLog.debugLegacy(TAG, "checkNewsInitialized inMiraFen:" + isInMiraFen()
                            + "，isBackgroundBlock:" + isBackgroundBlock);
                    // With isBackgroundBlock set, the list is only inserted while MiraFen is
                    // visible. Otherwise it is inserted whenever the timer fires.
                    if (!isBackgroundBlock || isInMiraFen()) {
                        AppLog.error(TAG, "let news list visible");
                        // Checked again when the runnable runs, because several calls may have
                        // posted runnables and only the first must insert.
                        if (!mNewsInited) {
                            AppLog.error(TAG, "has not newsInit,so real insertMainNews");
                            MainNewsChannelManager.INSTANCE.getMainNewsAdapter().insertMainNews();
                            mNewsInited = true;
                            mNewsListFirstReport = true;
                            // The floated container is made fully opaque when the list is
                            // inserted.
                            if (NewsStateType.INSTANCE.isFloated()) {
                                View floatContainer = MainNewsController.newsFloatedContainer;
                                if (floatContainer != null) {
                                    AppLog.debugLegacy(TAG, "newsFloatedContainer.getAlpha() = " + floatContainer.getAlpha());
                                    floatContainer.setAlpha(1.0f);
                                }
                            }
                            // Asks the current pager item for its data right after insertion.
                            MainNewsChannelManager.INSTANCE.getPagerItem().requestApiData();
                        }
                    } else {
                        AppLog.error(TAG, "isBackgroundBlock and mirafen is inVisible");
                    }

                    // The queue is flushed even when a blocked check did not insert the list, so
                    // queued work can run before mNewsInited is set.
                    if (mPendingInitializedRunQueue != null) {
                        mPendingInitializedRunQueue.flush(mHandler);
                        mPendingInitializedRunQueue = null;
                    }
                }
            }, delayed);
        }
    }

    /**
     * Both timestamps go back to -1, so the next shouldRequestNews returns true at its first test.
     */
    public void clearCacheRefreshTime() {
        mLastRefreshTimeForLongUnRefresh = -1;
        mLastRefreshTime = -1;
    }

    public void clearLastExposedData() {
        if (mExposeStrategy != null) {
            mExposeStrategy.clearLastExposedNewsMap();
            mExposeStrategy.clearVisiblePos();
        }
    }

    /**
     * Leaves card form for state 0 when the network is up and nothing is loading, records the
     * card-state duration and arms the after-mode-change report.
     */
    public void clickExpandNewsLayout() {
        AppLog.debugLegacy(TAG, "clickExpandNewsLayout, newsStateType: " + NewsStateType.INSTANCE.getNewsStateType());
        if (NewsStateType.INSTANCE.isCarded()) {
            if (isRefreshing()) {
                return;
            }
            NetworkManager.getInstance().updateNetworkState(null);
            if (!NetworkManager.getInstance().isNetworkAvailable()) {
                ToastUtils.showToast(mContext, R.string.news_net_error_os5, Toast.LENGTH_SHORT);
                return;
            }

            // mExposeStrategy must be set before this runs.
            mExposeStrategy.reportNewsCardStateDuration();
            mNeedCheckReportAfterModeChange = true;
            NewsStateType.INSTANCE.setNewsStateType(0);

            // After 500 ms the controller checks whether classic form should scroll to full
            // screen.
            mHandler.postDelayed(MainNewsController.INSTANCE::checkClassicAutoScrollFullscreenWhenClick, 500);
        }
    }

    /**
     * Called once the service feed has scrolled to the news title: a floated feed that the
     * scroll brought into view (a news row visible) goes fullscreen.
     */
    public void enterNewsFloatedIfInNews() {
        if (NewsStateType.INSTANCE.isFloated() && isNewsExposed()) {
            MainNewsController.INSTANCE.enterNewsFullscreenWithoutAnim();
        }
    }

    public void exitNewsFullscreen() {
        VideoPlayerManager.getInstance().resetNeedPlay();
        MainNewsUiController.INSTANCE.resetTopLayoutSearchSetting(true);
    }

    public long getEnterFullScreenTime() {
        return mEnterFullScreenTime;
    }

    public long getEnterNewsCardFullTime() {
        return mEnterNewsCardFullTime;
    }

    public MainViewNewsExposeStrategy getExposeStrategy() {
        return mExposeStrategy;
    }

    public int getFirstVisiblePositionInAdapter() {
        return mFirstVisiblePositionInNewsAdapter;
    }

    public boolean getIsEnterNewsDetail() {
        return mIsEnterNewsDetail;
    }

    public boolean getIsEnterOtherActivity() {
        return mIsEnterSecondActivity;
    }

    public int getLastVisiblePositionInAdapter() {
        return mLastVisiblePositionInNewsAdapter;
    }

    public MainViewNewsCallBack6 getMainViewNewsCallBack6() {
        return mMainViewNewsCallBack6;
    }

    public int getMaxVisibleCount() {
        return mMaxVisibleCount;
    }

    public NewsAdapter getNewsAdapter() {
        return mNewsAdapter;
    }

    public boolean getNewsListIsFirstReport() {
        return mNewsListFirstReport;
    }

    public int getNewsFirstItemPosition() {
        return 0;
    }

    /**
     * Returns the source of the item at position, or the literal text "null" when the adapter is
     * missing or the position is out of range.
     */
    public String getSourceIdByPosition(int position) {
        if (mNewsAdapter != null && mNewsAdapter.getData().size() > position && position >= 0) {
            return ((NewsInfo) mNewsAdapter.getData().get(position)).getSource();
        }
        return "null";
    }

    public boolean hasAdInfos() {
        return mNewsAdapter != null && mNewsAdapter.getHasAdInfos();
    }

    public boolean isCloseOverlay() {
        return mIsCloseOverlay;
    }

    /**
     * Posts a query event and reads the display type the event carries once post returns; 0 counts
     * as bottom.
     */
    public boolean isFloatBottom() {
        NewsFeedFloatedDisplayType type = new NewsFeedFloatedDisplayType();
        EventBus2.getDefault().post(type);
        AppLog.debugLegacy(TAG, "float getDisplayType:" + type.getDisplayType());
        return type.getDisplayType() == 0;
    }

    /**
     * Full-screen state here means the news title is shown by MainNewsUiController.
     */
    public boolean isFullScreenState() {
        return MainNewsUiController.INSTANCE.isShowNewsTitle();
    }

    /**
     * Visible means MiraFen is shown and no second activity was opened from it.
     */
    public boolean isMiraFenVisible() {
        return isInMiraFen() && !getIsEnterOtherActivity();
    }

    public boolean isInMiraFen() {
        return mInMiraFen;
    }

    public boolean isInWidgetDragState() {
        if (mMainAppModuleService != null) {
            return mMainAppModuleService.isInWidgetDragState();
        }
        return false;
    }

    /**
     * Exposed when the callback is set and at least one news row has a non-negative adapter
     * position.
     */
    public boolean isNewsExposed() {
        if (mMainViewNewsCallBack6 == null) {
            return false;
        }
        return mFirstVisiblePositionInNewsAdapter >= 0;
    }

    /**
     * Full screen when the callback's alpha is 255, that is fully opaque.
     */
    public boolean isNewsFullscreen() {
        if (mMainViewNewsCallBack6 == null) {
            return false;
        }
        return mMainViewNewsCallBack6.fullscreenAlpha() == 255;
    }

    public boolean isNewsInitialized() {
        return mNewsInited;
    }

    /**
     * When the origin main view is hidden, the adapter is marked so that the next move into full
     * screen shows the news preference guide.
     */
    public boolean isOriginMainViewVisible() {
        boolean value = mMainAppModuleService != null && mMainAppModuleService.getOriginMainViewVisible();
        if (!value && mNewsAdapter != null) {
            mNewsAdapter.setNeedShowNewsPref(true);
        }
        return value;
    }

    public boolean isRefreshAds() {
        return mRefreshAds;
    }

    /**
     * Any non-zero mRequestType counts as refreshing, until refreshFinish clears it.
     */
    public boolean isRefreshing() {
        return mRequestType != 0;
    }

    // 通知新闻进程预先准备详情页
    public void notifyNewsProcessPrepareView(JSONObject jsonObject) {
        // Builds a NewsInfo from the JSON fields and asks the news process to prepare a video or a
        // web view; JSON without "newsType" is ignored.
        if (jsonObject != null && jsonObject.has("newsType")) {
            int newsType = jsonObject.optInt("newsType");
            NewsInfo newsInfo = new NewsInfo();
            newsInfo.setNewsArticlrNo(jsonObject.optString("articleNo"));
            newsInfo.setNewsTitle(jsonObject.optString("title"));
            newsInfo.setNewsOriginalUrl(jsonObject.optString("originalUrl"));
            // Type 3 only records the click time for tracing and prepares nothing.
            if (newsType == 3) {
                WebPerformTracing.INSTANCE.updateNewsClickTime(newsInfo.getVideoId(), SystemClock.elapsedRealtime());
            } else if (newsType == 4) {
                // Type 4 copies URL, position and size from the player's cached video info when
                // there is one, and prepares the video either way.
                VideoInfo videoInfo = VideoPlayerManager.getInstance().getVideoInfo(newsInfo.getVideoId());
                if (videoInfo != null) {
                    newsInfo.setNewsFirstIconUrl(jsonObject.optString("firstIconUrl"));
                    newsInfo.setSource(jsonObject.optString("source"));
                    newsInfo.setVideoUrl(videoInfo.getVideoUrl());
                    newsInfo.setLastPos(videoInfo.getLastPos());
                    newsInfo.setVideoSize(videoInfo.getVideoSize());
                }
                AppLog.debugLegacy(TAG, "Click news video, videoId：" + newsInfo.getNewsArticlrNo() + ", title: " + newsInfo.getNewsTitle());
                MiraFenNewsDataManager.getInstance().notifyNewsProcessPrepareVideo(newsInfo);
            } else {
                MiraFenNewsDataManager.getInstance().notifyNewsProcessPrepareWebView(newsInfo);
            }
        }
    }

    /**
     * Handles the more-news button: near the card end it shows the hot-news guide or scrolls, and
     * otherwise it records the origin page before scrolling to the news top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickToNewsMessage(OriginPageInfo message) {
        AppLog.debugLegacy(TAG, "mLastVisiblePositionInNewsAdapter = " + mLastVisiblePositionInNewsAdapter
                + ", mTotalItemCount = " + mTotalItemCount);
        // Near the card end means the last visible position is at most two from the end: with 5
        // items, positions 3 and 4.
        if (NewsStateType.INSTANCE.isCarded() && (mLastVisiblePositionInNewsAdapter >= (mNewsAdapter.getItemCount() - 2))) {
            AppLog.debugLegacy(TAG, "Bottom view is in last item when card mode of hot news.");
            float hotPercent = 0;
            int hotY = 0;
            if (mNewsAdapter.getHotNewsCardMoreView() != null) {
                hotPercent = BaseUtils.getExposePercent(mNewsAdapter.getHotNewsCardMoreView());
                hotY = BaseUtils.getViewWindowY(mNewsAdapter.getHotNewsCardMoreView());
            }
            // The guide pops up only when the more-view is fully visible and has a non-zero window
            // Y; otherwise the list scrolls to the news top.
            if (hotPercent >= 1 && hotY != 0) {
                AppLog.debugLegacy(TAG, "Click more news button of morning news for all of bottom view's visibility");
                MainNewsGuidePopupController.INSTANCE.showHotNewsGuidePopWindow();
            } else {
                AppLog.debugLegacy(TAG, "Click more news button of morning news for part of bottom view's visibility");
                scrollToNewsTopFromMorningNews();
            }
        } else {
            AppLog.debugLegacy(TAG, "Click more news button of morning news when in full hot news: " + message.getOriginPage());
            MiraFenStatusManager.sOriginReportFullScreen = message.getOriginPage();
            // Origin page "8" sets appVersion to "2", and any other origin sets "1".
            MiraFenStatusManager.appVersion = TextUtils.equals(message.getOriginPage(), "8") ? "2" : "1";
            scrollToNewsTopFromMorningNews();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseOverlay(CloseOverlayMessage message) {
        mIsCloseOverlay = true;
    }

    /**
     * Also receives the AppletUrlState that openUgcVideoWithNoVideo posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnterNewsDetail(AppletUrlState message) {
        mIsEnterNewsDetail = true;
    }

    /**
     * Pauses exposure once; further pauses before a resume are logged and ignored.
     */
    public void onExposeRecyclerViewPause(@Nullable OffsetTransformExposureRecyclerView exposeView, @NotNull String reason) {
        AppLog.debugLegacy(TAG, "onExposeRecyclerViewPause {reason $reason} isStop " + mIsStop + "  exposeView $exposeView");
        if (exposeView == null) {
            return;
        }
        if (!mIsStop) {
            AppLog.info(TAG, "exposeView.onExposePause");
            mIsStop = true;
            exposeView.onExposePause();
        } else {
            AppLog.warn(TAG, "onExposeRecyclerViewPause filter repeat invoke");
        }
    }

    /**
     * Resumes exposure only while the view is attached and setMovingInTag has marked a move in;
     * the resume runs even if exposure is already running.
     */
    public void onExposeRecyclerViewResume(@Nullable OffsetTransformExposureRecyclerView exposeView,
            @NotNull String reason,
            @NotNull ExposeOption option) {
        AppLog.debugLegacy(TAG, "onExposeRecyclerViewResume {reason $reason} isStop $isStop exposeView $exposeView");
        if (exposeView == null) {
            return;
        }
        AppLog.debugLegacy(TAG, "onExposeRecyclerViewResume isAttachedToWindow $isAttachedToWindow isMovingIn $isMovingIn");
        if (exposeView.isAttachedToWindow() && mIsMovingIn) {
            AppLog.info(TAG, "exposeView.onExposeResume");
            mIsStop = false;
            exposeView.onExposeResume(option);
        } else {
            AppLog.warn(TAG, "onExposeRecyclerViewResume filter not attached or not isMovingIn");
        }
    }

    /**
     * Clicks the visible item whose article number matches the document id, or a matching child of
     * a double-video holder; with no match, or an empty id, it opens the video feed activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpVideoFeed(DocReference docReference) {
        if (docReference != null) {
            String newsId = docReference.getDocId();
            if (!TextUtils.isEmpty(newsId)) {
                boolean isFindPerformClick = false;
                RecyclerView paperRecyclerView = MainNewsChannelManager.INSTANCE.getRecommendPagerItem()
                        .getRecyclerView();
                if (paperRecyclerView != null) {
                    RecyclerView.LayoutManager layoutManager = paperRecyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                        int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                        // Only positions between the first and last visible items are checked, and
                        // positions without a bound holder are skipped.
                        for (; firstVisibleItemPosition <= lastVisibleItemPosition; firstVisibleItemPosition++) {
                            RecyclerView.ViewHolder viewHolder = paperRecyclerView.findViewHolderForAdapterPosition(firstVisibleItemPosition);
                            if (viewHolder != null) {
                                // The id is read from the adapter's data at the same position as
                                // the holder.
                                if (TextUtils.equals(((NewsInfo) mNewsAdapter.getData().get(firstVisibleItemPosition)).getNewsArticlrNo(), newsId)) {
                                    viewHolder.itemView.performClick();
                                    isFindPerformClick = true;
                                    AppLog.debugLegacy(TAG, "docId:" + newsId + " performClick!");
                                    break;
                                }
                                if (viewHolder instanceof VideoHolderFloatDoubleVideo && ((VideoHolderFloatDoubleVideo) viewHolder).findNewsIdPerformClick(newsId)) {
                                    isFindPerformClick = true;
                                    AppLog.debugLegacy(TAG, "docId:" + newsId + " VideoHolderFloatDoubleVideo isFindChildItemPerformClick!");
                                    break;
                                }
                            }
                        }
                    }
                }
                if (isFindPerformClick) {
                    return;
                }
            }

            openUgcVideoWithNoVideo();

        }
    }

    /**
     * Runs each time MiraFen is shown: it clears the leave flags, reconnects and reports half-page
     * exposure, removes items marked by feedback, may auto refresh, and then handles the entry
     * position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovingInMiraFen(AppletSelectState newsMessage) {
        mIsCloseOverlay = false;
        mInMiraFen = true;
        mIsEnterSecondActivity = false;
        // With news closed, only the three flags above change.
        if (!MainNewsSettingController.INSTANCE.isNewsOpened()) {
            AppLog.debugLegacy(TAG, "news not open");
            return;
        }
        if (isNewsFullscreen()) {
            AppLog.debugLegacy(TAG, "onMovingInMiraFen, news open and fullscreen, so start newsService");
            MiraFenNewsDataManager.getInstance().connectToNewsService();
        }
        // Half-page exposure is reported for state 1 whenever news is not full screen, and for
        // state 0 only when the service feed's last visible item has reached the news title.
        if (!isNewsFullscreen()
                && (NewsStateType.INSTANCE.getNewsStateType() == 0 || NewsStateType.INSTANCE.getNewsStateType() == 1)
                && (NewsStateType.INSTANCE.getNewsStateType() != 0
                || (mMainViewNewsCallBack6 != null
                && MainNewsController.serviceFeed.findLastVisibleItemPosition() >= mMainViewNewsCallBack6.getNewsTitleIndex()))) {
            MainViewNewsExposeStrategy.reportHalfNewsPageExposure(MainNewsChannelManager.INSTANCE.getPagerItem(), NewsStateType.INSTANCE.getNewsStateType());
        }
        MainNewsChannelManager.INSTANCE.onMovingInMiraFen(newsMessage);
        ChannelPagerItem currentItem = MainNewsChannelManager.INSTANCE.getPagerItem();
        boolean isRefreshAuto = false;
        if (currentItem instanceof RecommendPagerItem) {
            // The feedback check runs only on the recommend page.
            checkFeedbackRemoveNewsInfo();
            final RecyclerView paperRecyclerView = currentItem.getRecyclerView();
            if ((mNewsInited) && (paperRecyclerView != null && paperRecyclerView.isAttachedToWindow())) {
                AppLog.debugLegacy(TAG, "onMovingInMiraFen mNewsInited && isNewsExposed()");
                // The message position is the enterWay, and an adapter with no real data always
                // refreshes as type 6.
                if (shouldRequestNews(newsMessage.getPosition()) || !mNewsAdapter.haveRealData()) {
                    refreshNewAuto(6);
                    AppLog.debugLegacy(TAG, "refreshNewAuto");
                    isRefreshAuto = true;
                } else {
                    if (mNewsAdapter.haveRealData()
                            && System.currentTimeMillis() - mLastRefreshTimeForLongUnRefresh
                            > AUTO_REFRESH_DURATION_LONG_TIME) {
                        FFPMReporter.getInstance().reportEventInternal(new FFPMReporter.FFPMEvent(53, 3, 2, 1, null));
                    }
                }
            }
            // Entering feed form in full screen restarts the full-screen timer and the exposure
            // timestamp.
            if (!NewsStateType.INSTANCE.isCarded() && isFullScreenState()) {
                setEnterFullScreenTime(SystemClock.elapsedRealtime());
                if (mExposeStrategy != null) {
                    mExposeStrategy.recordExposureTimestamp();
                }
            }
        }

        // Position 1 skips the initialization check; positions 0, 5 and every other value run it
        // with no delay and no background block.
        switch (newsMessage.getPosition()) {
            case 0:
                // 滑动进入负一屏
                checkNewsInitialized(false, 0);
                if (isFullScreenState()
                        && (mNewsAdapter != null && mNewsAdapter.isNeedShowNewsPref())) {
                    AppLog.debugLegacy(TAG, "Swipe in mirafen to ready to showNewsPref.");
                    mNewsAdapter.setNeedShowNewsPref(false);
                    MainNewsGuidePopupController.INSTANCE.showNewsPref(false);
                }

                if (mExposeStrategy != null) {
                    AppLog.debugLegacy(TAG, "Swipe in mirafen to ready to isRefreshAuto:" + isRefreshAuto);
                    reportEnterNewsCardFull();
                    MiraFenStatusManager.sOriginReportFullScreen = NewsStateType.INSTANCE.isFloated() ? "7" : "1";
                    mExposeStrategy.reportEnterFullScreenStateIdle();
                    reportNewsFeedFloatedExposure(0);
                }
                break;
            case 1:
                // 从其他页面返回负一屏
                if (MainViewNewsManager.getInstance().isFullScreenState()
                        && (mNewsAdapter != null && mNewsAdapter.isNeedShowNewsPref())) {
                    AppLog.debugLegacy(TAG, "Other page back mirafen to ready to showNewsPref.");
                    mNewsAdapter.setNeedShowNewsPref(false);
                    MainNewsGuidePopupController.INSTANCE.showNewsPref(false);
                }

                if (mExposeStrategy != null) {
                    mExposeStrategy.clearVisiblePos();
                    MiraFenStatusManager.sOriginReportFullScreen = NewsStateType.INSTANCE.isFloated() ? "7" : "1";
                    mExposeStrategy.reportEnterFullScreenStateIdle();
                    if (NewsStateType.INSTANCE.isClassic() && !MainViewNewsManager.getInstance().isFullScreenState()) {
                        mExposeStrategy.reportHalfSearchCardItemExpose();
                    }
                    if (NewsStateType.INSTANCE.isCarded()) {
                        if (mMainViewNewsModel != null) {
                            mExposeStrategy.reportCardStateSearchCardExpose(mMainViewNewsModel.getSavedNewsInfo());
                        }
                    }
                }
                // Arms the report and checks it at once; it fires now only if a type-9 success
                // already set the state to 2, otherwise a later type-9 success fires it.
                mNeedCheckReportAfterModeChange = true;
                shouldReportAfterModeChange();
                break;
            case 5:
                // 亮屏
                checkNewsInitialized(false, 0);
                if (mExposeStrategy != null) {
                    AppLog.debugLegacy(TAG, "SCREEN_ON in mirafen to ready to isRefreshAuto:" + isRefreshAuto);
                    reportEnterNewsCardFull();
                    MiraFenStatusManager.sOriginReportFullScreen = NewsStateType.INSTANCE.isFloated() ? "7" : "1";
                    mExposeStrategy.reportEnterFullScreenStateIdle();
                    reportNewsFeedFloatedExposure(0);
                }
                break;
            default:
                checkNewsInitialized(false, 0);
                break;
        }

        AppLog.debugLegacy(TAG, "onMovingInMiraFen isCarded: " + NewsStateType.INSTANCE.isCarded()
                + ", isFullScreenState = " + isFullScreenState()
                + ", mNewsCardFullFlag = " + mNewsCardFullFlag);
        // Coming back to a card already scrolled to its end restarts the card-full timer.
        if (NewsStateType.INSTANCE.isCarded() && mNewsCardFullFlag) {
            setEnterNewsCardFullTime(SystemClock.elapsedRealtime());
        }
    }

    /**
     * Runs on every leave: it clears the float id and the pending mode report, stops hot-pop
     * monitoring, then reports and clears exposure depending on the value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovingOutMiraFen(AppletValueState moveMessage) {
        AppLog.debugLegacy(TAG, "OnMovingOutMiraFenMessage: " + moveMessage.getValue());
        // The instance reached through getInstance is this same singleton.
        MainViewNewsManager.getInstance().mReportFloatNewsId = null;
        mNeedCheckReportAfterModeChange = false;
        int leavePosition = moveMessage.getValue();
        NewsHotPopPushController.INSTANCE.stopMonitoring(false);
        // Values 2, 4 and 6 leave MiraFen: the move-out time is saved, the player and video
        // channel are released, and with news off the method stops here. Value 3 opens a second
        // activity and keeps MiraFen marked as shown.
        switch (leavePosition) {
            case 2:
            case 4:
            case 6:
                AppLog.debugLegacy(TAG, "Move out and reset lastMoveOutTime");
                mLastMoveOutTime = System.currentTimeMillis();
                mInMiraFen = false;
                AssistPlayer.get().destroy();
                MainNewsChannelManager.INSTANCE.releaseVideoChannelIfNecessary();
                if (!MainNewsSettingController.INSTANCE.isNewsOpened()) {
                    return;
                }
                break;
            case 3:
                mIsEnterSecondActivity = true;
                mLastMoveOutTime = System.currentTimeMillis();
                AppLog.debugLegacy(TAG, "Jump other page and reset lastMoveOutTime");
                break;
            default:
                break;
        }
        // The channel manager and the exit reports run only while news is on; value 3 skips the
        // max-item report.
        if (MainNewsSettingController.INSTANCE.isNewsOpened()) {
            MainNewsChannelManager.INSTANCE.onMovingOutMiraFen(moveMessage);
            ChannelPagerItem currentItem = MainNewsChannelManager.INSTANCE.getPagerItem();
            if (currentItem instanceof RecommendPagerItem) {
                if (mExposeStrategy != null) {
                    MainViewNewsExposeStrategy.reportExitFullScreen();
                    mExposeStrategy.reportExitFullNewsCard();
                    if (leavePosition != 3) {
                        MainViewNewsExposeStrategy.reportNewsMaxItem();
                    }
                }
            }
        }
        // Exposure duration is reported even with news off, as long as the strategy exists.
        if (mExposeStrategy != null) {
            mExposeStrategy.reportExposureDuration();
        }
        // Value 3 keeps the last-exposed map and visible positions, so a return from the second
        // activity does not count items again.
        if (mExposeStrategy != null && leavePosition != 3) {
            mExposeStrategy.clearLastExposedNewsMap();
            mExposeStrategy.clearVisiblePos();
        }
        // Feed videos stop unless the player is full screen.
        if (!VideoPlayerManager.isFullscreen()) {
            MainNewsVideoFeedManager.getInstance().check4StopPlay(true);
        }
    }

    /**
     * A fast downward fling near the end loads more before the list stops.
     */
    public void onNewsFeedFling(int velocityY) {
        if (!MainNewsSettingController.INSTANCE.isNewsOpened()) {
            return;
        }
        if (velocityY > 0) {
            int lastVisibleItemPosition = mLastVisiblePositionInNewsAdapter;
            // Items left below the last visible one: with 40 items and the last visible at 35,
            // this is 4.
            int distanceDp = mNewsAdapter.getData().size() - 1 - lastVisibleItemPosition;
            int threshold = 30;
            //如果马上到底部了，并且速度很快，则立即触发新闻加载
            if (distanceDp < threshold) {
                // The fling must be faster than the distance times the pixel size of 255 dp; with
                // 4 items left that is four times that size, and at 30 or more items left no fling
                // triggers a load.
                if (velocityY > distanceDp * BaseUtils.dpToPx(mContext, 255.0F)) {
                    checkIfRequestNewsByPull(2);
                }
            }
        }
    }

    public void onNewsFeedScrollStateChanged(int state, RecyclerView view) {
        // Recorded before the news-open check, so it stays current even with news off.
        mCurrentScrollState = state;
        if (!MainNewsSettingController.INSTANCE.isNewsOpened()) {
            return;
        }
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            //弹出新闻偏好设置引导
            MainNewsGuidePopupController.INSTANCE.checkShowPersonalizedRecommendGuide();

            int firstVisiblePosition = getFirstVisiblePositionInAdapter();
            // Position 0 is not passed to the adapter.
            if (firstVisiblePosition > 0) {
                mNewsAdapter.setFirstVisiblePosition(firstVisiblePosition);
            }
            // With 20 items, a last visible position of 18 or 19 counts as the end.
            mIsScrollLastItemPosition = mLastVisiblePositionInNewsAdapter >= (mNewsAdapter.getData().size() - 2);
            //判断滑动列表中少部分时触发刷新新闻
            if (mLastVisiblePositionInNewsAdapter + NEWS_PRE_NUMBER > mNewsAdapter.getData().size() - 1) {
                checkIfRequestNewsByPull(0);
            }
            VideoPlayerManager.getInstance().checkAutoPlayWhenScrollIdle(1, view);
            // Exposure is reported only when a drag ends at idle; flag 1 survives the settling
            // state because settling is not recorded.
            if (mScrollStateFlag == 1) {
                reportNewsItemExposed(0);
            }
            mScrollStateFlag = state;
        } else if (state == 1) {
            mScrollStateFlag = state;
            if (mExposeStrategy != null) {
                mExposeStrategy.reportExposureDuration();
            }
        }
    }

    /**
     * Refreshes visible positions, then with news on tracks the max position, preloads on downward
     * scrolls, and follows card-end or classic auto-refresh state.
     */
    public void onNewsListScrolled(int dy) {
        // Updated before the news-open check, so the positions stay current even with news off.
        mFirstVisiblePositionInNewsAdapter = MainNewsChannelManager.INSTANCE.findFirstVisibleItemPosition();
        mLastVisiblePositionInNewsAdapter = MainNewsChannelManager.INSTANCE.findLastVisibleItemPosition();
        if (!MainNewsSettingController.INSTANCE.isNewsOpened()) {
            return;
        }

        if (mMainViewNewsCallBack6 != null) {
            mTotalItemCount = mMainViewNewsCallBack6.getNewsTitleIndex() + mNewsAdapter.getData().size();
        }
        if (mMainViewNewsCallBack6 != null) {
            // No news row on screen clears mHasScrollIntoNews and skips everything below,
            // including card tracking.
            if (mFirstVisiblePositionInNewsAdapter < 0) {
                mHasScrollIntoNews = false;
                return;
            }
        }
        if (mMainViewNewsCallBack6 != null) {
            final int lastVisibleItemPosition = mLastVisiblePositionInNewsAdapter;
            if (lastVisibleItemPosition > mMaxVisibleCount) {
                mMaxVisibleCount = lastVisibleItemPosition;
            }
            //判断滑动到新闻列表中部分时触发刷新新闻
            if (dy > 0) {
                if (lastVisibleItemPosition + NEWS_PRE_NUMBER > mNewsAdapter.getData().size() - 1) {
                    checkIfRequestNewsByPull(1);
                }
            }
        }
        // Card-end tracking with 5 items: a last visible position of 4 is the end and reports
        // entry once; 2 or 3 clears the end flag and reports exit when leaving it; 1 or less also
        // allows the next entry to report again.
        if (NewsStateType.INSTANCE.isCarded()) {
            final int lastPos = mLastVisiblePositionInNewsAdapter;
            if (lastPos >= mNewsAdapter.getItemCount() - 1) {
                mNewsCardFullFlag = true;
                if (mNewsCardFullNeedReportFlag) {
                    mNewsCardFullNeedReportFlag = false;
                    reportEnterNewsCardFull();
                    setEnterNewsCardFullTime(SystemClock.elapsedRealtime());
                }
            } else if ((mNewsAdapter.getItemCount() - 4) < mLastVisiblePositionInNewsAdapter
                    && mLastVisiblePositionInNewsAdapter < (mNewsAdapter.getItemCount() - 1)) {
                if (mNewsCardFullFlag) {
                    //上报离开全屏形态
                    mExposeStrategy.reportExitFullNewsCard();
                }
                mNewsCardFullFlag = false;
            } else {
                mNewsCardFullFlag = false;
                mNewsCardFullNeedReportFlag = true;
            }
        } else if (NewsStateType.INSTANCE.isClassic()) {
            // In classic form, scrolling back into news may trigger an automatic refresh.
            checkIfRequestNews(dy);
        }
    }

    // 息屏后处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenOffClearListMessage(MarkerV2 message) {
        // Screen-off counts as a leave: the move-out time is stamped, MiraFen is marked hidden and
        // the assist player is destroyed; with news on it also reports the max item and clears
        // exposure state.
        AppLog.debugLegacy(TAG, "Release and report for screen off");
        mLastMoveOutTime = System.currentTimeMillis();
        mInMiraFen = false;
        AssistPlayer.get().destroy();
        if (MainNewsSettingController.INSTANCE.isNewsOpened() && mExposeStrategy != null) {
            MainViewNewsExposeStrategy.reportNewsMaxItem();
            mExposeStrategy.clearLastExposedNewsMap();
            mExposeStrategy.clearVisiblePos();
        }
    }

    /**
     * Before the list is inserted, the runnable is queued with its delay and true is returned;
     * afterwards it goes straight to mHandler.
     */
    public boolean postDelayedUntilNewsInitialized(Runnable r, long delayMillis) {
        if (mNewsInited) {
            return mHandler.postDelayed(r, delayMillis);
        }
        if (mPendingInitializedRunQueue == null) {
            mPendingInitializedRunQueue = new DelayedTaskQueue();
        }
        mPendingInitializedRunQueue.enqueue(r, delayMillis);
        return true;
    }

    /**
     * Refresh from the update button; it does nothing while a request is in flight, and the click
     * is reported whether or not the network is up.
     */
    public void refreshNewsByClickUpdate() {
        if (isRefreshing()) {
            AppLog.debugLegacy(TAG, "current is loading, return");
            return;
        }
        NetworkManager.getInstance().updateNetworkState(null);
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            ToastUtils.showToast(mContext, R.string.news_net_error_os5, Toast.LENGTH_SHORT);
        } else {
            requestNews(2);
        }
        if (mExposeStrategy != null) {
            mExposeStrategy.reportClickUpdateBtn();
        }
    }

    //页面选中时，上报全屏曝光
    public void reportFullEventsWhenPageSelected() {
        // Marks page selection as origin "9" before the full-screen report.
        MiraFenStatusManager.sOriginReportFullScreen = "9";
        if (mExposeStrategy != null) {
            mExposeStrategy.reportEnterFullScreenStateIdle();
        }
    }

    /**
     * Reports floated-feed exposure for the current page's visible items only in floated form,
     * outside full screen and with newsFeed set.
     */
    public void reportNewsFeedFloatedExposure(long pageId) {
        if (MiraFenNewsDataManager.getInstance().isNewsRestoreInBackground()) {
            return;
        }
        if (NewsStateType.INSTANCE.isFloated() && newsFeed != null
                && !isFullScreenState()) {
            // A non-zero pageId must equal the current pager item's id, and 0 skips the test;
            // refresh paths pass 1, so those reports go out only while the page with id 1 is
            // current.
            if (pageId != 0 && MainNewsChannelManager.INSTANCE.getPagerItem().getItemId() != pageId) {
                AppLog.debugLegacy(TAG, "reportNewsFeedFloatedExposure not current page request callback, return");
                return;
            }
            final int firstVisiblePosition = MainNewsChannelManager.INSTANCE.findFirstVisibleItemPosition();
            final int lastVisiblePosition = MainNewsChannelManager.INSTANCE.findLastVisibleItemPosition();
            java.util.List<NewsInfo> listData = MainNewsChannelManager.INSTANCE.getPagerItem().getListData();

            MainViewNewsExposeStrategy.reportNewsFeedFloatedExposure(listData, firstVisiblePosition, lastVisiblePosition);
        }
    }

    /**
     * Same page rule as the floated report: full screen gets the full item report, and classic
     * outside full screen gets the half report.
     */
    public void reportNewsItemExposed(long pageId) {
        if (MiraFenNewsDataManager.getInstance().isNewsRestoreInBackground()) {
            return;
        }
        if (pageId != 0 && MainNewsChannelManager.INSTANCE.getPagerItem().getItemId() != pageId) {
            AppLog.debugLegacy(TAG, "reportNewsItemExposed not current page request callback, return");
            return;
        }
        if (mExposeStrategy != null && isFullScreenState()) {
            mExposeStrategy.reportNewsItemExpose();
        } else if (mExposeStrategy != null && NewsStateType.INSTANCE.isClassic()) {
            mExposeStrategy.reportHalfNewsItemExpose();
        }
    }

    /**
     * Starts a request of the given type and returns false when it is dropped as a duplicate; the
     * adapter must already be set.
     */
    public boolean requestNews(int requestType) {
        // An empty adapter turns every type except 1 into 15, so the first load always prepares
        // the list.
        if (mNewsAdapter.getItemCount() == 0 && requestType != 1) {
            AppLog.debugLegacy(TAG, "NewsAdapter#itemCount = 0, requestType reset NEWS_REQUEST_INIT");
            requestType = 15;
        }
        AppLog.debugLegacy(TAG, "requestNews, type: " + requestType);
        // Dropped when a request is in flight, the new type is not 1 or 9, the last start was
        // under 60 s ago, and the old and new type are either both 5 or both not 5. For example,
        // 14 during a 2 is dropped, while 5 during a 2 goes ahead.
        if (mRequestType != 0 && (requestType != 1 && requestType != 9)
                && ((System.currentTimeMillis() - mLastRefreshTimeForLongUnRefresh) < 60000)
                && ((requestType != 5 && mRequestType != 5)
                || ((requestType == 5) && (mRequestType == 5)))) {
            AppLog.debugLegacy(TAG, "requestNews, avoid at the same time multi requests, type: " + requestType);
            return false;
        }

        // Load-more status is reset for every type except 5.
        if (mNewsAdapter != null && requestType != 5) {
            mNewsAdapter.resetLoadMoreStatus();
        }
        // Set before the bidding token step, so isRefreshing holds for the whole worker round
        // trip.
        mRequestType = requestType;
        resetAutoRefreshTime();
        if (mNewsAdapter != null) {
            // Types 1 and 15 prepare the list for a first load, type 9 shows prepare items for a
            // replace, type 5 may show the footer loader, and types 6 and 14 report an automatic
            // refresh.
            if (requestType == 1) {
                mNewsAdapter.refreshNewsListFirstTime();
            } else if (requestType == 9) {
                if (NewsStateType.INSTANCE.isCarded()) {
                    mNewsCardFullNeedReportFlag = false;
                }
                mNewsAdapter.refreshNewsListForReplacePrepareInfo();
            } else if (requestType == 5) {
                if (mIsScrollLastItemPosition && !mNewsAdapter.isPrepareShowing()) {
                    mNewsAdapter.showFooterLoadingLayout();
                }
            } else if (requestType == 6 || requestType == 14) {
                if (mExposeStrategy != null) {
                    mExposeStrategy.reportAutoRefresh();

                }
            } else if (requestType == 15) {
                mNewsAdapter.refreshNewsListFirstTime();
            }
        }
        // The model request itself starts on the worker after the bidding token step.
        requestNewsWithBiddingAdToken(requestType);
        return true;
    }

    /**
     * Type 10 reaches the model 1 s later through mHandler, and every other type goes straight
     * through.
     */
    private void requestNews(int requestType, String biddingToken) {
        if (requestType == 10) {
            mHandler.postDelayed(() -> mMainViewNewsModel.requestNews(requestType, biddingToken), 1000);
        } else {
            mMainViewNewsModel.requestNews(requestType, biddingToken);
        }
    }

    //卡片形态转夹心态，请求新闻数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestNewsWhenNewsCardChangeToFlowMessage(AppletCardSlotP message) {
        // Posted to the main handler, so the type-3 request runs after the current event handling.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                requestNews(3);
            }
        });
    }

    /**
     * The news feed as one view for the old board's card list (its footer): a news container the
     * channel pager is attached to, the pager set up first when no board has done it yet.
     */
    public View getNewsMainView(ViewGroup parent) {
        // The recommend page lists through the news adapter, which the launcher's board makes at its
        // start; a board that starts here makes it if none stands yet.
        if (mNewsAdapter == null) {
            mNewsAdapter = new NewsAdapter(parent.getContext());
        }
        if (MainNewsChannelManager.INSTANCE.getMainNewsViewPager() == null) {
            MainNewsChannelManager.INSTANCE.setupViewPager(parent.getContext());
        }
        MainNewsLayout newsLayout = new MainNewsLayout(parent.getContext());
        // attachToWindow sizes the container through its layout params.
        newsLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        MainNewsChannelManager.INSTANCE.attachToWindow(newsLayout);
        return newsLayout;
    }

    /**
     * Resets the top layout's search setting with false, where exitNewsFullscreen passes true.
     */
    public void resetTopLayoutWhenSlideToMain() {
        MainNewsUiController.INSTANCE.resetTopLayoutSearchSetting(false);
    }

    public void scrollToNewsTop() {
        if (mMainViewNewsCallBack6 != null) {
            mMainViewNewsCallBack6.scrollToNewsTop();
        }
    }

    /**
     * Reports the to-top click, stops feed videos and scrolls to the service feed's top through
     * the callback when one is set.
     */
    public void scrollToTop() {
        AppLog.debugLegacy(TAG, "return to top");
        if (mExposeStrategy != null) {
            mExposeStrategy.reportClickToTopBtn(false);
        }
        MainNewsVideoFeedManager.getInstance().check4StopPlay(true);
        if (mMainViewNewsCallBack6 != null) {
            mMainViewNewsCallBack6.scrollToServiceTop();
        }
    }

    public void setEnterFullScreenTime(long time) {
        this.mEnterFullScreenTime = time;
    }

    public void setEnterNewsCardFullTime(long time) {
        this.mEnterNewsCardFullTime = time;
    }

    public void setIsEnterNewsDetail(boolean flag) {
        mIsEnterNewsDetail = flag;
    }

    /**
     * Lets callers stamp the move-out time that the slide-mode refresh timing counts from.
     */
    public void setLastMoveOutTime(long time) {
        mLastMoveOutTime = time;
    }

    public void setMainViewNewsCallBack6(MainViewNewsCallBack6 mainViewNewsCallBack6) {
        mMainViewNewsCallBack6 = mainViewNewsCallBack6;
    }

    public void setMaxVisibleCount(int count) {
        mMaxVisibleCount = count;
    }

    /**
     * The only writer of mIsMovingIn, which gates onExposeRecyclerViewResume.
     */
    public void setMovingInTag(boolean isMovingIn) {
        mIsMovingIn = isMovingIn;
    }

    public void setNewsAdapter(NewsAdapter adapter) {
        this.mNewsAdapter = adapter;
    }

    public void setNewsListIsFirstReport(boolean flag) {
        mNewsListFirstReport = flag;
    }

    /**
     * Each call builds a new expose strategy and hands it to the adapter, so the adapter must be
     * set first and earlier strategy state is dropped.
     */
    public void setRecyclerView(MainNewsLayout view) {
        this.newsFeed = view;
        mExposeStrategy = new MainViewNewsExposeStrategy();
        mNewsAdapter.setNewsExposeStraregy(mExposeStrategy);
    }

    public void setRefreshAds(boolean flag) {
        this.mRefreshAds = flag;
    }

    /**
     * Stores the article number of the item currently shown in the first floated list that has an
     * item at its currentPos; it works only in floated form outside full screen, and
     * onMovingOutMiraFen clears it.
     */
    public void setReportFloatNewsIds(ArrayList<NewsInfo> newsInfoList) {
        if (NewsStateType.INSTANCE.isFloated() && !isFullScreenState()) {
            if (newsInfoList != null && newsInfoList.size() > 0) {
                for (NewsInfo info : newsInfoList) {
                    if (info instanceof FloatNewsListInfo) {
                        int currentPos = ((FloatNewsListInfo) info).currentPos;
                        FloatNewsListInfo listInfo = (FloatNewsListInfo) info;
                        AppLog.debugLegacy(TAG, "reportNewsFeedFloatedExposure currentPos = " + currentPos);
                        // An out-of-range currentPos or a null item moves on to the next floated
                        // list.
                        if (listInfo.floatList.size() > currentPos) {
                            NewsInfo onShowNewsInfo = listInfo.floatList.get(currentPos);
                            if (onShowNewsInfo != null) {
                                mReportFloatNewsId = onShowNewsInfo.getNewsArticlrNo();
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Before the full-screen report, classic form sets origin "1" unless it is already "6" or "8",
     * and floated form refreshes the visible positions.
     */
    public void showNewsTitle() {
        if (mExposeStrategy != null) {
            if (NewsStateType.INSTANCE.isClassic()) {
                if (!(TextUtils.equals(MiraFenStatusManager.sOriginReportFullScreen, "6") || TextUtils.equals(MiraFenStatusManager.sOriginReportFullScreen, "8"))) {
                    MiraFenStatusManager.sOriginReportFullScreen = "1";
                }
                AppLog.debugLegacy(TAG, "showNewsTitle: MiraFenStatusManager.sOriginReportFullScreen = " + MiraFenStatusManager.sOriginReportFullScreen);
            } else if (NewsStateType.INSTANCE.isFloated() && newsFeed != null) {
                //refresh first visible item info
                mFirstVisiblePositionInNewsAdapter = MainNewsChannelManager.INSTANCE.findFirstVisibleItemPosition();
                mLastVisiblePositionInNewsAdapter = MainNewsChannelManager.INSTANCE.findLastVisibleItemPosition();
                AppLog.debugLegacy(TAG, "showNewsTitle, firstVisiblePosition = " + mFirstVisiblePositionInNewsAdapter
                        + ", lastVisiblePosition = " + mLastVisiblePositionInNewsAdapter);
            }
            mExposeStrategy.reportEnterFullScreenStateIdle();
        }
        AppLog.debugLegacy(TAG, "showNewsTitle:" + mCurrentScrollState);
    }
}
