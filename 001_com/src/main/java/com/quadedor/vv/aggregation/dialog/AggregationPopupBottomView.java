/*
 * Shows a bottom popup that lists the episodes of one aggregation around the episode now playing,
 * and loads more of them in both directions as the user scrolls. The constructor reads the page
 * item and reuses the per-aggregation list cached in ClearScreenListener only when the current
 * episode falls inside it. initPopupContent then builds the views, fills in the title, and either
 * shows the cached list or starts a first request. Every successful response goes through
 * changeOutput, which updates the cursor bounds and has-more flags, then changeVideosItem, which
 * merges the items and writes them back to the cache, then notifyData. Item clicks dismiss the
 * popup and post EventBus events or open the aggregation detail page.
 */
package com.quadedor.vv.aggregation.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.aggregation.AggregationReportBean;
import com.quadedor.vv.aggregation.bean.AggregationCacheInputBean;
import com.quadedor.vv.aggregation.bean.AggregationDetailItemBean;
import com.quadedor.vv.aggregation.eventbus.AggregationCardVideoChangeEvent;
import com.quadedor.vv.aggregation.net.AggregationApiFactory;
import com.quadedor.vv.aggregation.net.input.AggregationInput;
import com.quadedor.vv.aggregation.net.output.AggregationDetailOutput;
import com.quadedor.vv.aggregation.recycleview.AggregationDetailAdapter;
import com.quadedor.vv.aggregation.recycleview.AggregationHeaderDelegate;
import com.quadedor.vv.aggregation.recycleview.AggregationVideoDelegate;
import com.quadedor.vv.aggregation.recycleview.SameAggregationAdapter;
import com.quadedor.vv.baselibrary.common.view.KxkRelativeLayout;
import com.quadedor.vv.baselibrary.config.AppConfig2;
import com.quadedor.vv.baselibrary.model.DefaultRequestModel;
import com.quadedor.vv.baselibrary.model.Loader2;
import com.quadedor.vv.baselibrary.model.RequestCallbacks;
import com.quadedor.vv.baselibrary.ui.view.popupview.BottomPopupView;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultLoadMoreWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultPreLoadMoreWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.HeaderAndFooterWrapper;
import com.quadedor.vv.baselibrary.ui.view.refresh.SwipeToLoadLayout;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.baselibrary.view.os.CommonVNetErrorPageView;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.trace.PageTracer;

import collection.CollectionStatusEvent;
import event.DismissEvent;

import config.ConfigManager;

import utils.AccessibilityUtils2;
import utils.ListUtils;
import utils.ResourceUtils;
import com.quadedor.news.base.utils.ToastUtils;
import utils.ViewUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import provider.ContextProvider;

import i8.AggregationDataParser;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import reporting.ClickReporter;

import routing.Router;

import drawables.DrawableFactory;

/**
 * 合集气泡弹窗
 */
public class AggregationPopupBottomView extends BottomPopupView
        implements DefaultPreLoadMoreWrapper.OnPreLoadMoreListener, DefaultLoadMoreWrapper.OnLoadMoreListener {

    private static final String TAG = "AggregationPopupView";

    /**
     * Episode numbers at or below this make the first scroll go to the top of the list instead of
     * near the current episode.
     */
    private static final int NEW_TYPE_SCROLL_NUM = 3;
    /**
     * Used both ways in smoothMoveToPosition: the first scroll targets current episode minus this,
     * so episode 7 targets episode 5. After a page load the scroll targets load cursor plus this.
     */
    private static final int NEW_TYPE_SCROLL_OFFSET = 2;
    /**
     * The first request starts this many episodes before the current one, clamped to 1. For
     * example, current 10 starts at 6, and current 3 gives -1, so it starts at 1.
     */
    private static final int NEW_TYPE_LOAD_MIN_NUM = 4;

    /**
     * Holds only the items parsed from the latest response, before changeVideosItem merges them
     * into mVideosItem.
     */
    private List<AggregationDetailItemBean> mOriginVideosItem = new ArrayList<>();
    /**
     * The displayed list, which starts as the list returned by the cache. After each merge it is
     * put back into the cache under mAggregationId, so a later popup for the same aggregation can
     * reuse it.
     */
    protected List<AggregationDetailItemBean> mVideosItem = new ArrayList<>();
    protected String mAggregationId;
    private String mAggregationName;
    /**
     * Episode number of the playing video. It anchors the first request cursor, the cache check
     * and the first scroll target.
     */
    private int mCurrentNum;
    /**
     * Copied only when the page item's count is positive, otherwise it stays 0.
     * showDialogTitleText formats it into the subtitle.
     */
    private int mUpdateNum;
    /**
     * Smallest and largest episode numbers loaded so far. Pull-down requests start at mMinCursor
     * and load-more requests start at mMaxCursor.
     */
    private int mMinCursor = 0;
    private int mMaxCursor = 0;
    /**
     * Cleared when a pull-type-1 response reports no more items. From then on refresh is refused
     * and the underlying video list is allowed to scroll again.
     */
    private boolean mPullDownHasMore = true;
    /**
     * Set by the scroll listener. It is true only while the list sits at its top and earlier
     * episodes remain, and canRefresh returns it to allow a pull-down.
     */
    private boolean mHelpPullRefresh = true;
    /**
     * Cleared when a pull-type-2 response reports no more items. load-more then finishes at once,
     * and addNoMore appends the end marker item.
     */
    private boolean mPullUpHasMore = true;

    /**
     * Cursor of the latest request. After a page arrives, smoothMoveToPosition scrolls to this
     * value plus NEW_TYPE_SCROLL_OFFSET.
     */
    private int mCurrentLoadCursor;

    protected SmallVideoDetailPageItem mPageItem;

    private int mFrom;
    private boolean mIsStore;
    private boolean mFromFollow;
    private Context mContext;
    private FragmentActivity mFragment;
    /**
     * Lets initMinAndMax start a request once while the list is empty. Later calls show the error
     * page instead.
     */
    private boolean isInit;
    private int mAggregationTipType;

    private SwipeToLoadLayout mRefreshLayout;
    private RecyclerView mVideosRecycler;
    /**
     * One request object shared by every load. Each path sets its cursor, pull type and flags
     * before loading. changeOutput and changeVideosItem read mPullType when the response arrives,
     * so it must still hold the value set for that request.
     */
    private AggregationInput mVideosInput;
    /**
     * Sends its results to onPreSuccess and onPreFail. Only onErrorRefresh uses it.
     */
    private Loader2<AggregationInput> mPreModel;
    /**
     * Sends its results to onLoadMoreSuccess and onLoadMoreFail. The first load, pull-down refresh
     * and load-more all use it.
     */
    private Loader2<AggregationInput> mLoadMoreModel;

    private TextView mDialogTitle;
    private TextView mDialogContent;

    private View mLoadingView;
    private View mNoDataView;
    private CommonVNetErrorPageView mErrorView;

    private final boolean mIsSupportTheme;

    /**
     * Wraps the adapter and holds the displayed data through setData. It calls onLoadMoreRequested
     * when the list reaches its end.
     */
    private DefaultLoadMoreWrapper mDefaultMoreWrapper;

    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Copies the aggregation fields from the page item and checks the cache. It builds the request
     * input with the current episode as cursor and a page size of 30, and stops the underlying
     * small-video list from scrolling while the popup is open.
     */
    public AggregationPopupBottomView(@NonNull Context context, FragmentActivity fragmentActivity,
            SmallVideoDetailPageItem item, int from, boolean isSupportTheme) {
        super(context);
        mFrom = from;
        mContext = context;
        this.mFragment = fragmentActivity;
        mPageItem = item;
        isInit = true;
        mIsSupportTheme = isSupportTheme;
        mAggregationTipType = mPageItem.aggregationTipType;
        mAggregationId = mPageItem.aggregationId;
        mAggregationName = mPageItem.aggregationName;
        mCurrentNum = mPageItem.currentNum;
        if (mPageItem.getOnlineVideo() != null) {
            mIsStore = mPageItem.getOnlineVideo().isStore == 1;
        }
        int updateNum = mPageItem.updateNum;
        if (updateNum > 0) {
            mUpdateNum = updateNum;
        }
        int showCurrentNum = mCurrentNum;
        //需判断是否在缓存集合中
        mVideosItem = ClearScreenListener.getInstance().getVideoList(mAggregationId);
        // The cached list is kept only if the current episode lies between its first and last real
        // episode. Otherwise the list and the cached copy are both cleared, and initData falls
        // back to a network load.
        if (!isInCacheList(showCurrentNum)) {
            mVideosItem.clear();//清空缓存数据
            ClearScreenListener.getInstance().clearVideoList(mAggregationId);
        }
        int currentNum = mCurrentNum;
        mCurrentLoadCursor = currentNum;
        // The cursor given here is replaced in initData before any request is sent.
        mVideosInput = new AggregationInput(mAggregationId, mAggregationName, currentNum, 30,
                2,
                2, needLastEposide());
        // Short aggregations are requested when either the page item's status or the source value
        // qualifies.
        mVideosInput.setSupportShortAggregation(
                AppConfig2.isSupportShortAggregation(mPageItem.status) || AppConfig2.isSupportShortAggregation(
                        mFrom));

        if (mPageItem.getOnlineVideo() != null) {
            mVideosInput.mIsStore = mPageItem.getOnlineVideo().isStore == 1;
        }
        //打开气泡合集后，禁止滑动操作小视频
        getContainer().setRecyclerCannotMove(true);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.ugc_small_video_aggregation_dialog_view_new_type;
    }

    /**
     * Order matters here. initView creates the views and the load-more wrapper that
     * showDialogTitleText and initData use. initMinAndMax runs after initData so that its bounds
     * reflect the cached list. When the list is still empty, initMinAndMax also sends the
     * mPreModel request.
     */
    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initView();
        showDialogTitleText();
        initData();
        initMinAndMax();
        reportAggregationPopViewShow();
    }

    @SuppressFBWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
    public void initView() {
        mDialogTitle = findViewById(R.id.aggregation_dialog_title);
        if (mDialogTitle != null) {
            // After 200 ms the title sends a hover-enter accessibility event, so accessibility
            // focus goes to the title once the popup is shown.
            mDialogTitle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mDialogTitle != null) {
                        mDialogTitle.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                    }
                }
            }, 200);
        }

        mDialogContent = findViewById(R.id.aggregation_dialog_content);

        // The close button dismisses the popup. It also gets a description and a click action for
        // TalkBack.
        ImageView ivClose = findViewById(R.id.aggregation_dialog_close);
        if (ivClose != null) {
            ivClose.setOnClickListener((View v) -> {
                dismiss();
            });
            // TalkBack适配
            AccessibilityUtils2.setContentDescription(ivClose,
                    ResourceUtils.getString(R.string.ugc_aggregation_dialog_close_talk_back_text));
            AccessibilityUtils2.setAccessibilityAction(
                    ivClose, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        }

        KxkRelativeLayout rootView = findViewById(R.id.root_view);
        if (rootView != null) {
            // Each corner takes an x and a y radius in the array, so only the two top corners are
            // rounded by 6 dp. The fill colour follows night mode.
            float roundRadius = DrawableFactory.dpToPx(6);
            float leftTop = roundRadius;
            float rightTop = roundRadius;
            float rightBottom = 0f;
            float leftBottom = 0f;
            rootView.setBackground(DrawableFactory.createRoundRect(mContext, new float[]{leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom}, ResourceUtils.getColor(
                    ViewUtils.isNightMode(mContext) ? R.color.kxk_color_bg_page_secondary_dark
                            : R.color.kxk_color_bg_page_secondary_light)));//设置背景色
        }
        mRefreshLayout = findViewById(R.id.refresh_layout);
        // A pull-down refresh loads earlier episodes. If none remain, it only stops the spinner.
        // Otherwise it requests from mMinCursor with pull type 1, and changeVideosItem later
        // prepends the result.
        mRefreshLayout.setOnRefreshListener(new SwipeToLoadLayout.OnRefreshListener() {
            @Override
            public void onRefresh(int progress) {
                if (!mPullDownHasMore) {
                    mRefreshLayout.setRefresh(false, "no data");
                    return;
                }

                mCurrentLoadCursor = mMinCursor;
                mVideosInput.setCursor(mMinCursor);
                mVideosInput.mPullType = 1;
                mVideosInput.mNeedLastEposide = needLastEposide();
                mLoadMoreModel.load(mVideosInput, 1);
            }
        });
        // Returns false once nothing earlier remains. When mMinCursor is 1, episode 1 is already
        // loaded, so it unlocks the underlying list and refuses the refresh. Otherwise it follows
        // mHelpPullRefresh.
        mRefreshLayout.setICanRefreshListener(new SwipeToLoadLayout.CanRefreshCallback() {
            @Override
            public boolean canRefresh() {
                Logger.info(TAG, "isCanRefresh : " + mPullDownHasMore + ", mHelp : " + mHelpPullRefresh);
                if (mPullDownHasMore) {
                    if (mMinCursor == 1) {
                        getContainer().setRecyclerCannotMove(false);
                        return false;
                    } else {
                        return mHelpPullRefresh;
                    }
                } else {
                    return mPullDownHasMore;
                }
            }
        });

        mVideosRecycler = findViewById(R.id.swipe_target);

        initSpecialView();

        mLinearLayoutManager = new LinearLayoutManager(mContext);

        mVideosRecycler.setLayoutManager(mLinearLayoutManager);

        // Clicks on a same-aggregation item open that aggregation. Clicks on a header item go to
        // clickVideoItem. The exposure and visibility callbacks take no action.
        AggregationDetailAdapter videosAdapter = new AggregationDetailAdapter(
                mContext,
                new SameAggregationAdapter.ItemEventListener() {
                    @Override
                    public void onItemClick(int position, String aggregationId) {
                        clickSameItem(aggregationId);
                    }

                    @Override
                    public void onItemExpose(int position, String aggregationId) {
                    }
                },
                new AggregationHeaderDelegate.AggregationHeaderListener() {
                    @Override
                    public void onItemClick(
                            AggregationDetailItemBean itemBean, int position) {
                        clickVideoItem(itemBean);
                    }
                },
                new AggregationVideoDelegate.AggregationVideoListener() {
                    @Override
                    public void onVisibilityChanged(boolean isShowing) {
                    }
                },
                mPageItem,
                101, mIsSupportTheme,
                isFullPopWindow());

        // findFirstCompletelyVisibleItemPosition returns 0 at the top and -1 when no item is fully
        // visible. Both of these fall to the else branch, so refresh help is on only there, and
        // only while earlier items remain.
        mVideosRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int firstCompleteItem =
                        mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (firstCompleteItem > 0) {
                    mHelpPullRefresh = false;
                } else {
                    if (mPullDownHasMore) {
                        mHelpPullRefresh = true;
                    } else {
                        mHelpPullRefresh = false;
                    }
                }
            }
        });

        ContextProvider provider = new ContextProvider(mFragment);
        mDefaultMoreWrapper = new DefaultLoadMoreWrapper(getContext(), videosAdapter, provider);
        mDefaultMoreWrapper.setOnLoadMoreListener(this);
        mVideosRecycler.setAdapter(mDefaultMoreWrapper);

        // For these two source values the arrow is hidden and the title is not clickable.
        // Otherwise a title click dismisses the popup, reports the event and opens the detail page
        // at the current episode.
        if (mFrom == 201 ||
                mFrom == 2) {
            ImageView ivArrow = findViewById(R.id.iv_arrow_right);
            ivArrow.setVisibility(View.GONE);
        } else {
            LinearLayout titleLayout = findViewById(R.id.title_layout);
            titleLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    AggregationReportBean reportBean = new AggregationReportBean();
                    OnlineVideo video = mPageItem.getOnlineVideo();
                    if (video != null) {
                        reportBean.upSource = String.valueOf(video.getSource());
                        reportBean.upId = String.valueOf(video.userId);
                        reportBean.aggregationId = String.valueOf(video.aggregationId);
                    }
                    reportBean.videoId = String.valueOf(mPageItem.getVideoKey());

                    // An empty pager id is reported as the literal text "null".
                    String pagerId = ConfigManager.getInstance().getPagerId(mContext);
                    if (TextUtils.isEmpty(pagerId)) {
                        pagerId = "null";
                    }
                    reportBean.pagerId = pagerId;
                    ReportFacade.onTraceImmediateEvent("004|097|01|203", reportBean);
                    jumpAggregationDetailPager(mAggregationId, false);
                }
            });
        }
    }

    public void setFromFollow(boolean fromFollow) {
        mFromFollow = fromFollow;
    }

    /**
     * Both loaders use the same videos API and differ only in their callbacks.
     */
    private void initData() {
        mPreModel = new DefaultRequestModel<>(
                new RequestCallbacks<>(this::onPreSuccess, this::onPreFail, this::isActive),
                AggregationApiFactory.getVideosApi());

        mLoadMoreModel = new DefaultRequestModel<>(
                new RequestCallbacks<>(this::onLoadMoreSuccess, this::onLoadMoreFail, this::isActive),
                AggregationApiFactory.getVideosApi());

        mVideosInput.mNeedLastEposide = needLastEposide();
        int loadCursor = mCurrentNum - NEW_TYPE_LOAD_MIN_NUM;
        loadCursor = loadCursor > 0 ? loadCursor : 1;

        mCurrentLoadCursor = loadCursor;
        // The first cursor comes from NEW_TYPE_LOAD_MIN_NUM: for example, current 10 sends cursor
        // 6. setNeedLastEposide(2) overrides the value assigned just above.
        mVideosInput.setCursor(loadCursor);
        mVideosInput.setNeedLastEposide(2);

        //第一次网络请求，有缓存时不显示加载动画
        if (ListUtils.isEmpty(mVideosItem)) {
            showRefreshPage();//未加载过数据，不可见；可刷新，无缓存
            mLoadMoreModel.load(mVideosInput, -1);
        } else {
            // With a cache, the list is drawn at once and scrolled near the current episode. The
            // has-more flags are then restored from the cached input bean, so the footer and the
            // scroll lock match the earlier session.
            notifyData("initData aggregation bottom view");
            smoothMoveToPosition(mVideosRecycler, -1);

            AggregationCacheInputBean cacheInputBean = ClearScreenListener.getInstance().getCacheInput(mAggregationId);
            if (cacheInputBean != null) {
                mPullDownHasMore = cacheInputBean.pullDownHasMore;
                mHelpPullRefresh = cacheInputBean.helpPullRefresh;
                mPullUpHasMore = cacheInputBean.pullUpHasMore;
                if (!mPullUpHasMore) {
                    mDefaultMoreWrapper.finishLoad(
                            "mPullUpHasMore false bottom no data");
                }

                if (!mPullDownHasMore) {
                    getContainer().setRecyclerCannotMove(false);
                }
            }
        }
    }

    /**
     * 根据缓存中的视频列表更新mMinCursor、mMaxCursor；
     * 列表为空时首次执行刷新，之后显示错误页。
     */
    private void initMinAndMax() {
        if (ListUtils.isEmpty(mVideosItem)) {
            if (isInit) {
                //只执行一次，执行初始化方法
                onErrorRefresh();
                isInit = false;
            } else {
                showErrorPage(-1);
            }
            return;
        }
        int itemCount = mVideosItem.size();
        // If the first or last item has no video, that bound keeps its previous value.
        if (mVideosItem.get(0) != null && mVideosItem.get(0).mOnlineVideo != null) {
            mMinCursor = mVideosItem.get(0).mOnlineVideo.currentNum;
        }

        if (mVideosItem.get(itemCount - 1) != null
                && mVideosItem.get(itemCount - 1).mOnlineVideo != null) {
            mMaxCursor = mVideosItem.get(itemCount - 1).mOnlineVideo.currentNum;
        }
    }

    /**
     * Returns true only when the list covers more than one episode and the given episode lies
     * within it. For example, a cache of 5..34 with current 12 gives true. A single-episode cache
     * gives false because min equals max, and a missing video leaves min or max at -1.
     */
    private boolean isInCacheList(int currentCursor) {
        if (ListUtils.isEmpty(mVideosItem)) {
            return false;
        }
        AggregationDetailItemBean minItemBean = mVideosItem.get(0);
        int min = -1;
        if (minItemBean != null && minItemBean.mOnlineVideo != null) {
            min = minItemBean.mOnlineVideo.currentNum;
        }
        int max = -1;
        OnlineVideo maxOnlineVideo = findRealLashAggregation();
        if (maxOnlineVideo != null) {
            max = maxOnlineVideo.currentNum;
        }
        return min < max && currentCursor >= min && currentCursor <= max;
    }

    /**
     * Scans from the end and skips items without a video, such as a trailing end marker, so it
     * returns the last real episode or null.
     */
    private OnlineVideo findRealLashAggregation() {
        for (int i = mVideosItem.size() - 1; i >= 0; i--) {
            AggregationDetailItemBean itemBean = mVideosItem.get(i);
            if (itemBean != null && itemBean.mOnlineVideo != null) {
                return itemBean.mOnlineVideo;
            }
        }
        return null;
    }

    /**
     * Each of these page methods makes exactly one of the loading, error, no-data and list views
     * visible.
     */
    protected void showContent() {
        mLoadingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.VISIBLE);
    }

    public void showLoadingView() {
    }

    protected void showErrorPage(int loadMode) {
        mLoadingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.show();
        mNoDataView.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.GONE);
    }

    private void showNoDataPage() {
        mLoadingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.VISIBLE);
        mRefreshLayout.setVisibility(View.GONE);
    }

    private void showRefreshPage() {
        mLoadingView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.GONE);
    }

    public void showNetErrorView() {
    }

    public void showNoDataView() {
    }

    public void showLoadNoMore() {
    }

    public void showLoadMoreFailed() {
    }

    /**
     * Hands the live list to the wrapper, redraws all rows and resets the footer's loading state.
     */
    private void notifyData(String source) {
        ((HeaderAndFooterWrapper) mDefaultMoreWrapper).setData(mVideosItem);

        Logger.info(TAG, "notifyData : " + mVideosItem.size() + ", source : " + source);
        mDefaultMoreWrapper.notifyDataSetChanged();

        mDefaultMoreWrapper.showLoadFinished(null);
    }

    private void initSpecialView() {
        mLoadingView = findViewById(R.id.aggregation_detail_loading_layout);
        mLoadingView.setVisibility(View.GONE);

        mNoDataView = findViewById(R.id.aggregation_detail_no_data_layout);

        mErrorView = findViewById(R.id.aggregation_detail_error_layout);
        // Without an error view, no retry listener is attached.
        if (mErrorView == null) {
            return;
        }

        mErrorView.setOnRefreshListener(() -> onErrorRefresh());
    }

    /**
     * With no network, a toast is shown and the current page stays. Otherwise the request is sent
     * through mPreModel with whatever cursor and pull type mVideosInput holds, using pullType -1
     * so the result replaces the list.
     */
    protected void onErrorRefresh() {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.show(
                    R.string.kxk_sdk_online_lib_network_error);
            return;
        }
        showRefreshPage();
        mVideosInput.mNeedLastEposide = 1;
        mPreModel.load(mVideosInput, -1);
    }

    /**
     * A null response shows the error page. Any other response takes the same merge path as
     * load-more.
     */
    private void onPreSuccess(AggregationDetailOutput.AggregationVideosBean output, int pullType) {
        Logger.debug(TAG, "onPreSuccess output : " + output);
        if (output == null) {
            Logger.info(TAG, "output == return ");
            showErrorPage(-1);
            return;
        } else {
            changeOutput(output, pullType);
        }

        changeVideosItem(pullType);
        notifyData("onPreSuccess");
    }

    private void onPreFail(int pullType, NetException exception) {
        Logger.debug(TAG, "onPreFail : " + exception.toString() + " loadMode : " + pullType);
        showErrorPage(-1);
    }

    /**
     * pullType -1 sets both bounds from the response. pullType 1 widens only the side that was
     * requested: for example, min 6 and an earlier page with min cursor 1 gives min 1, while a
     * later page can only raise max.
     */
    private void changeOutput(AggregationDetailOutput.AggregationVideosBean output, int pullType) {
        if (pullType == -1) {
            mMaxCursor = output.mCursor;
            mMinCursor = output.mMinCursor;
        }
        if (pullType == 1) {
            if (mVideosInput.mPullType == 2) {
                mMaxCursor = Math.max(mMaxCursor, output.mCursor);
            } else {
                mMinCursor = Math.min(mMinCursor, output.mMinCursor);
            }
        }
        // The response's own pull type decides which has-more flag it clears.
        if (output.mPullType == 1 && !output.mHasMore) {
            mPullDownHasMore = false;
            getContainer().setRecyclerCannotMove(false);
        }
        if (output.mPullType == 2 && !output.mHasMore) {
            mPullUpHasMore = false;
        }
        Logger.info(TAG, "changeOutput mMaxCursor : " + mMaxCursor + ", mMinCursor : " + mMinCursor
                + ", mPullDownHasMore : " + mPullDownHasMore + ", mPullUpHasMore : "
                + mPullUpHasMore);
        // True when the response is a downward page and nothing more remains below. It is passed
        // to the parser with the items.
        boolean isCollision = !mPullUpHasMore && output.mPullType == 2;

        if (pullType == -1) {
            mOriginVideosItem = AggregationDataParser.parse(output, isCollision, 1, true);
        } else {
            mOriginVideosItem = AggregationDataParser.parse(output, isCollision, 1, true);
        }

        // The store state from the server replaces the local one and is sent with later requests.
        mIsStore = output.mIsStore == 1;
        mVideosInput.mIsStore = mIsStore;
        mVideosInput.mNeedLastEposide = needLastEposide();

        // Saves the flags so that a later popup can restore them in initData.
        ClearScreenListener.getInstance().putCacheInput(mAggregationId,
                new AggregationCacheInputBean(mPullDownHasMore, mHelpPullRefresh,
                        mPullUpHasMore));
    }

    private void changeVideosItem(int pullType) {
        Logger.debug(TAG, "changeVideosItem  loadMode : " + pullType + ", pulltype : "
                + mVideosInput.mPullType);
        // pullType -1 replaces the list. pullType 1 appends for a load-more request (pull type 2)
        // and prepends for a pull-down. Any other value leaves the list unchanged.
        if (pullType == -1) {
            mVideosItem.clear();
            mVideosItem.addAll(mOriginVideosItem);
        } else if (pullType == 1) {
            if (mVideosInput.mPullType == 2) {
                mVideosItem.addAll(mOriginVideosItem);
            } else {
                mVideosItem.addAll(0, mOriginVideosItem);
            }
        }

        ClearScreenListener.getInstance().putVideoList(mAggregationId, mVideosItem);

        // An empty result shows the no-data page. Otherwise the end marker is added if needed and
        // the list is shown.
        if (mVideosItem.size() == 0) {
            showNoDataPage();
        } else {
            addNoMore(mVideosItem);
            showContent();
        }
    }

    private boolean isActive() {
        return true;
    }

    /**
     * Appends one type-3 end marker when nothing remains below. The scan returns early if a marker
     * is already present, so repeated merges never add a second one.
     */
    private void addNoMore(List<AggregationDetailItemBean> videosBeans) {
        AggregationDetailItemBean bean = new AggregationDetailItemBean(
                3, null, null, null);
        if (!mPullUpHasMore) {
            for (int i = 0; i < videosBeans.size(); i++) {
                AggregationDetailItemBean videosBean = videosBeans.get(i);
                if (videosBean != null && videosBean.mAggregationType
                        == 3) {
                    return;
                }
            }
            videosBeans.add(bean);
        }
    }

    /**
     * Saves the current list as the jump list, then posts one of two events. Sources where
     * isChooseAggregationCard is true get an AggregationCardVideoChangeEvent tagged with the
     * context hash and follow flag. The others get a VideoChangeEvent tagged with the activity
     * hash, sent only when that activity is set.
     */
    protected void jumpSingleDetail(AggregationDetailItemBean onlineVideo) {
        if (onlineVideo == null) {
            return;
        }
        OnlineVideo video = onlineVideo.mOnlineVideo;
        if (video == null) {
            return;
        }
        ClearScreenListener.getInstance().setJumpVideoList(mPageItem.aggregationId, mVideosItem);
        if (isChooseAggregationCard()) {
            AggregationCardVideoChangeEvent event = new AggregationCardVideoChangeEvent(
                    onlineVideo.mOnlineVideo);

            if (mContext != null) {
                event.activityHashCode = mContext.hashCode();
            }

            event.mFromFollow = mFromFollow;
            org.greenrobot.eventbus.EventBus.getDefault().post(event);
        } else {
            if (mFragment != null) {
                int hashCode = mFragment == null ? 0 : mFragment.hashCode();
                VideoChangeEvent event = new VideoChangeEvent(video.videoId, mPageItem.aggregationId, hashCode);
                org.greenrobot.eventbus.EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * Registration follows window attach and detach, so DismissEvent and CollectionStatusEvent
     * reach this popup only while it is in a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
    }

    protected boolean isFullPopWindow() {
        return false;
    }

    private int needLastEposide() {
        return 0;
    }

    /**
     * A configuration change closes the popup instead of laying it out again.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        dismiss();
    }

    private void clickSameItem(String param) {
        dismiss();
        jumpAggregationDetailPager(param, true);
    }

    /**
     * False for three specific source values, which take the VideoChangeEvent path in
     * jumpSingleDetail.
     */
    private boolean isChooseAggregationCard() {
        return mFrom != 52
                && mFrom != 202
                && mFrom != 201;
    }

    /**
     * Always dismisses and reports the click. It jumps and sends a click report only when the
     * clicked episode differs from the one playing.
     */
    private void clickVideoItem(AggregationDetailItemBean bean) {
        dismiss();
        reportClickItem();
        if (bean != null) {
            if (!isCurrentEqualClickItem(bean, mPageItem)) {
                jumpSingleDetail(bean);
                OnlineVideo videoBean = bean.mOnlineVideo;
                if (videoBean != null) {
                    ClickReporter.reportClick(videoBean.videoId);
                }
            }
        }
    }

    private void reportClickItem() {
        AggregationReportBean bean = new AggregationReportBean(mPageItem.aggregationId,
                mPageItem.getVideoKey());
        OnlineVideo video = mPageItem.getOnlineVideo();
        if (video != null) {
            bean.requestId = video.ugcReqId;
            bean.upId = String.valueOf(video.userId);
            bean.aggregationId = String.valueOf(video.aggregationId);
            bean.upSource = String.valueOf(video.getSource());
        }

        String pagerId = ConfigManager.getInstance().getPagerId(mContext);
        if (TextUtils.isEmpty(pagerId)) {
            pagerId = "null";
        }
        bean.pagerId = pagerId;

        ReportFacade.onTraceJumpImmediateEvent("004|018|01|203", bean);
    }

    private void reportAggregationPopViewShow() {
        AggregationReportBean bean = new AggregationReportBean(mPageItem.aggregationId,
                mPageItem.getVideoKey());
        OnlineVideo video = mPageItem.getOnlineVideo();
        if (video != null) {
            bean.requestId = video.ugcReqId;
            bean.upId = String.valueOf(video.userId);
            bean.aggregationId = String.valueOf(video.aggregationId);
            bean.upSource = String.valueOf(video.getSource());
        }
        String pagerId = ConfigManager.getInstance().getPagerId(mContext);
        if (TextUtils.isEmpty(pagerId)) {
            pagerId = "null";
        }
        bean.pagerId = pagerId;

        ReportFacade.onTraceImmediateEvent("004|017|02|203", bean);
    }

    /**
     * The clicked item must carry a video with a non-null id, because its fields are read
     * directly.
     */
    public boolean isCurrentEqualClickItem(AggregationDetailItemBean clickItem,
            SmallVideoDetailPageItem currentItem) {
        return clickItem.mOnlineVideo.videoId.equals(currentItem.getVideoKey());
    }

    /**
     * The current episode is passed only when the user is not jumping to another aggregation. The
     * route opens only when the view's context is an Activity.
     */
    public void jumpAggregationDetailPager(String aggregationId, boolean isClickSame) {
        PageTracer.getInstance().markLoadStart("aggregation_detail_page");
        Bundle bundle = new Bundle();
        bundle.putString("aggregation_id", aggregationId);
        bundle.putInt("video_detail_page_from", mPageItem.status);
        bundle.putInt("from_position", 0);
        //判断是否是点击同剧气泡
        if (!isClickSame) {
            //非同剧跳转时传递当前集数
            bundle.putInt("aggregation_cerrent_cursor",
                    mPageItem.currentNum);
        }
        Context context = getContext();
        if (context instanceof Activity) {
            Router.jump(context, "ugcvideo://ugc_aggregation_detail",
                    bundle);
        }
    }

    @Override
    public void onPreLoadMoreRequested(int position) {
    }

    /**
     * If nothing remains below, the footer is finished at once. Otherwise the request starts at
     * mMaxCursor with pull type 2, and the callback receives pullType 1, which leads to an append.
     */
    @Override
    public void onLoadMoreRequested(int position) {
        if (!mPullUpHasMore) {
            mDefaultMoreWrapper.finishLoad("mPullUpHasMore false bottom no data");
            return;
        }

        mCurrentLoadCursor = mMaxCursor;
        mVideosInput.setCursor(mMaxCursor);
        mVideosInput.mPullType = 2;
        mVideosInput.mNeedLastEposide = needLastEposide();
        mLoadMoreModel.load(mVideosInput, 1);
    }

    private void onLoadMoreSuccess(AggregationDetailOutput.AggregationVideosBean output,
            int pullType) {
        Logger.debug(TAG, "onLoadMoreSuccess output : " + output);
        // The spinner is stopped before the null check, so it also stops when the response is
        // empty.
        mRefreshLayout.setRefresh(false, null);
        if (output == null) {
            Logger.info(TAG, "onLoadMoreSuccess output == return ");
            return;
        } else {
            changeOutput(output, pullType);
        }

        changeVideosItem(pullType);
        notifyData("onLoadMoreSuccess");
        // Scrolls to the row for load cursor plus two. For example, a pull-down from min 6 lands
        // on episode 8.
        smoothMoveToPosition(mVideosRecycler, pullType);
    }

    private void onLoadMoreFail(int pullType, NetException exception) {
        Logger.debug(TAG, "onLoadMoreFail exception : " + exception + " loadMode : " + pullType);
        // The error page replaces the list only when no items are loaded yet. A failed page load
        // keeps the loaded items on screen.
        if (ListUtils.isEmpty(mVideosItem)) {
            showErrorPage(-1);
        }
        // Both indicators are reset in every case, so neither the pull-down spinner nor the footer
        // stays in its loading state.
        mRefreshLayout.setRefresh(false, null);
        mDefaultMoreWrapper.showLoadFinished(null);
    }

    /**
     * With position -1 the target is 0 for episodes up to 3, so current 2 finds no episode 0 and
     * stays at the top, while current 8 targets episode 6. Otherwise the target is
     * mCurrentLoadCursor + 2. If no item matches, it scrolls to index 0 without animation.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, int position) {
        int cursor;
        if (position == -1) {
            if (mCurrentNum <= NEW_TYPE_SCROLL_NUM) {
                cursor = 0;
            } else {
                cursor = mCurrentNum - NEW_TYPE_SCROLL_OFFSET;
            }
        } else {
            cursor = mCurrentLoadCursor + NEW_TYPE_SCROLL_OFFSET;
        }
        int loadNum = 0;

        for (int i = 0; i < mVideosItem.size(); i++) {
            OnlineVideo onlineVideo = mVideosItem.get(i).mOnlineVideo;
            if (onlineVideo != null && cursor == onlineVideo.currentNum) {
                loadNum = i;
                break;
            }
        }
        mRecyclerView.scrollToPosition(loadNum);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedDismissEvent(DismissEvent event) {
        // The popup is dismissed only if it is showing, so a repeated event has no further effect.
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * The title is set only for a non-empty aggregation name. The subtitle formats mUpdateNum,
     * which is 0 when the page item had no positive count.
     */
    private void showDialogTitleText() {
        String updateText = String.format(
                ResourceUtils.getString(R.string.ugc_aggregation_dialog_title), mUpdateNum);
        if (!TextUtils.isEmpty(mAggregationName)) {
            mDialogTitle.setText(mAggregationName);
        }

        if (!TextUtils.isEmpty(updateText)) {
            mDialogContent.setText(updateText);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUgcCollectionStatusUpdateEvent(CollectionStatusEvent collectionStatusEvent) {
        // Only events for this aggregation update the store state. mAggregationId must be non-null
        // for this comparison.
        if (mAggregationId.equals(collectionStatusEvent.aggregationId)) {
            mIsStore = collectionStatusEvent.isStore;
        }
    }
}
