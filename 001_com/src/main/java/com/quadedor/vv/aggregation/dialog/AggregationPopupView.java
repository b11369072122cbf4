/*
 * Shows a bottom popup listing the videos of one aggregation around the one now playing, with
 * pull-down and pull-up paging, a collect button and jumps to other videos. The constructor copies
 * the page item into one shared AggregationInput. initPopupContent then binds the views, fills the
 * title, starts the first video load and a detail load for the collect state, and reports the
 * exposure. Two request models share that input: mPreModel delivers loadMode -1 results that
 * replace the list, and mLoadMoreModel delivers loadMode 1 results that are added at the end or
 * the start according to the input's pull type. The cursor bounds and has-more flags in each
 * result decide which requests the refresh layout and the load-more wrapper may send next, and
 * event bus messages keep the collect state and video changes in step with other screens.
 */
package com.quadedor.vv.aggregation.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.aggregation.AggregationReportBean;
import com.quadedor.vv.aggregation.bean.AggregationDetailItemBean;
import com.quadedor.vv.aggregation.net.AggregationVideosDataSource;
import com.quadedor.vv.aggregation.net.AggregationDetailDataSource;
import com.quadedor.vv.aggregation.net.AggregationNetManager;
import com.quadedor.vv.aggregation.net.input.AggregationInput;
import com.quadedor.vv.aggregation.net.output.AggregationDetailOutput;
import com.quadedor.vv.aggregation.net.output.AggregationStoreOutput;
import com.quadedor.vv.aggregation.recycleview.AggregationDetailAdapter;
import com.quadedor.vv.aggregation.recycleview.AggregationHeaderDelegate;
import com.quadedor.vv.aggregation.recycleview.AggregationVideoDelegate;
import com.quadedor.vv.aggregation.recycleview.SameAggregationAdapter;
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
import com.quadedor.vv.online.event.PersonInfoChangedEvent;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.widget.CollectTipHelper;
import com.quadedor.vv.online.widget.CollectionChangeEvent;
import com.quadedor.vv.online.widget.CommonCollectionButton;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.trace.PageTracer;

import aggregation.AggregationStoreEvent;
import collection.CollectionStatusEvent;
import event.DismissEvent;
import utils.ResourceUtils;
import utils.ToastUtils2;
import utils.ViewUtils2;
import page.ConfigManager;
import eventbus.EventDispatcher;
import provider.ContextProvider;
import i8.AggregationDataParser;
import logging.Logger;
import oc.VideoPlayRouter;
import router.Router;
import listener.OnViewClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own pull-up listener, so the load-more wrapper calls onLoadMoreRequested; the
 * pre-load callback is left empty.
 */
public class AggregationPopupView extends BottomPopupView
        implements DefaultPreLoadMoreWrapper.OnPreLoadMoreListener,
        DefaultLoadMoreWrapper.OnLoadMoreListener {
    private static final String TAG = "AggregationPopupView";

    /**
     * Holds a FragmentActivity, not a fragment. Its hash code tags the posted events, its window
     * hosts the collect tip, and its liveness gates the collect events.
     */
    private FragmentActivity mFragment;
    private AggregationNetManager mAggregationStoreRepository;

    private RecyclerView mVideosRecycler;
    private LinearLayoutManager mLinearLayoutManager;
    private DefaultLoadMoreWrapper mDefaultMoreWrapper;
    private TextView mDialogTitle;
    private TextView mDialogContent;
    private RelativeLayout mUgcCollectionButtonContainer;
    private CommonCollectionButton mUgcCollectionButton;

    private String mAggregationId;
    private String mAggregationName;
    /**
     * Tip type 2 sends list updates and video picks out as event bus messages tagged with the
     * activity's hash code, instead of starting playback here.
     */
    private int mAggregationTipType;
    /**
     * Count shown in the subtitle; it stays at its default 0 when the page item's currentNum is
     * not positive.
     */
    private int mUpdateNum;
    /**
     * Episode number of the playing video, fixed at construction; smoothMoveToPosition scrolls
     * relative to the item with this number.
     */
    private int mCurrentNum;

    private View mLoadingView;
    private View mNoDataView;
    private CommonVNetErrorPageView mErrorView;
    /**
     * Cached collect state of the aggregation, written by the detail load, by each video page
     * result, by the button callback, by collect requests and by CollectionStatusEvent, so the
     * latest write wins.
     */
    private boolean mIsStore;
    private SwipeToLoadLayout mRefreshLayout;
    /**
     * One mutable input shared by both video models and the collect request. Each paging request
     * overwrites its cursor and pull type before loading, and changeOutput and changeVideosItem
     * read mPullType back when the answer arrives, so that field must still hold the value of the
     * request being answered.
     */
    private AggregationInput mVideosInput;
    /**
     * Lowest and highest cursors seen so far; pull-down requests start from mMinCursor and pull-up
     * requests from mMaxCursor.
     */
    private int mMinCursor = 0;
    private int mMaxCursor = 0;
    private AggregationVideosDataSource mVideosRepository;
    private Loader2<AggregationInput> mPreModel;
    /**
     * Holds only the items parsed from the latest response; mVideosItem is the full list bound to
     * the adapter.
     */
    private List<AggregationDetailItemBean> mOriginVideosItem = new ArrayList<>();
    private List<AggregationDetailItemBean> mVideosItem = new ArrayList<>();
    private SmallVideoDetailPageItem mPageItem;
    private Loader2<AggregationInput> mLoadMoreModel;
    /**
     * True until initData has built the request models; needLastEposide() returns 1 only while it
     * is true.
     */
    private boolean mIsFirstShow = true;
    private Context mContext;
    /**
     * Has-more flags for each direction. Once a response clears one, no shown code sets it back,
     * so that direction stops requesting.
     */
    private boolean mPullDownHasMore = true;
    /**
     * Whether the list sits at its top so that a pull-down may start; the scroll listener keeps it
     * current.
     */
    private boolean mHelpPullRefresh = true;
    private boolean mPullUpHasMore = true;

    public AggregationPopupView(@NonNull Context context, FragmentActivity fragment,
            SmallVideoDetailPageItem pageItem) {
        super(context);
        this.mContext = context;
        this.mFragment = fragment;
        this.mPageItem = pageItem;
        mAggregationTipType = pageItem.aggregationTipType;
        mAggregationId = pageItem.aggregationId;
        mAggregationName = pageItem.aggregationName;
        mCurrentNum = pageItem.currentNum;
        if (mPageItem.getOnlineVideo() != null) {
            mIsStore = (mPageItem.getOnlineVideo().isStore == 1);
        }
        // Example: a currentNum of 7 gives 7, while a currentNum of 0 or below leaves the field at
        // 0.
        mUpdateNum = pageItem.currentNum > 0 ? pageItem.currentNum : mUpdateNum;
        mIsFirstShow = true;

        // The playing episode number is the starting cursor, and needLastEposide() yields 1 here
        // because mIsFirstShow was set true just above.
        mVideosInput =
                new AggregationInput(
                        mAggregationId,
                        mAggregationName,
                        pageItem.currentNum,
                        30,
                        2,
                        2,
                        needLastEposide());
        // 是否支持短集合
        mVideosInput.setSupportShortAggregation(AppConfig2.isSupportShortAggregation(mPageItem.status));
        // 是否收藏
        if (mPageItem.getOnlineVideo() != null) {
            mVideosInput.mIsStore = (mPageItem.getOnlineVideo().isStore == 1);
        }

        // Locks the container's own scrolling until canRefresh sees a lowest cursor of 1, or until
        // a pull-down response reports nothing more.
        getContainer().setRecyclerCannotMove(true);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.ugc_small_video_aggregation_dialog_view;
    }

    @Override
    protected void initPopupContent() {
        // initView must run first: the title, data and report steps read the views, wrapper and
        // button it assigns.
        super.initPopupContent();
        initView();
        showDialogTitleText();
        initData();
        reportAggregationPopViewShow();
    }

    /**
     * Passed as the active check of every request callback; it returns true in every case.
     */
    private boolean isActive() {
        return true;
    }

    public void initView() {
        mDialogTitle = findViewById(R.id.aggregation_dialog_title);
        mDialogContent = findViewById(R.id.aggregation_dialog_content);
        mUgcCollectionButtonContainer = findViewById(R.id.rl_aggregation_collect_btn);
        mUgcCollectionButton = findViewById(R.id.aggregation_collect_btn);
        mAggregationStoreRepository = AggregationNetManager.getInstance();
        // Starts from the constructor's collect state; onDetailSuccess or onDetailFail later
        // overwrite it.
        mUgcCollectionButton.setData(mAggregationId, mIsStore);
        mUgcCollectionButton.setUserClickCollection(
                new CommonCollectionButton.ClickCollectionListener() {
                    @Override
                    public void onCollectClick() {
                        handleCollectButtonClick();
                    }

                    @Override
                    public void onCollectStateUpdated() {
                        // Copies the button's own state back into this view and into the playing
                        // video, so all three agree after the button changes itself.
                        mIsStore = mUgcCollectionButton.isCollected();
                        // The page item may have no online video, as the constructor allows.
                        if (mPageItem.getOnlineVideo() != null) {
                            mPageItem.getOnlineVideo().isStore = mIsStore ? 1 : 0;
                        }
                    }
                });

        ViewUtils2.setVisibility(mUgcCollectionButtonContainer, View.GONE);
        ViewUtils2.setVisibility(mUgcCollectionButton, View.INVISIBLE);
        // 控制下拉刷新
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(
                new SwipeToLoadLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh(int module) {
                        // With nothing left above, the spinner stops at once and no request is
                        // sent.
                        if (!mPullDownHasMore) {
                            mRefreshLayout.setRefresh(false, "no data");
                            return;
                        }
                        // Pull-down asks from the lowest cursor with pull type 1 through the
                        // load-more model, so the answer comes back as loadMode 1 and is placed
                        // before the current items.
                        int cursor = mMinCursor;
                        mVideosInput.setCursor(cursor);
                        mVideosInput.mPullType = 1;
                        mLoadMoreModel.load(mVideosInput, 1);
                    }
                });
        mRefreshLayout.setICanRefreshListener(
                new SwipeToLoadLayout.CanRefreshCallback() {

                    @Override
                    public boolean canRefresh() {
                        Logger.log(
                                TAG,
                                "isCanRefresh : "
                                        + mPullDownHasMore
                                        + ", mHelp : "
                                        + mHelpPullRefresh);
                        // A lowest cursor of 1 means the top of the aggregation is already loaded,
                        // so the container is unlocked to take over the drag and the refresh is
                        // refused. Otherwise the refresh is allowed only while the list is at its
                        // top, and with no more data above this returns false.
                        if (mPullDownHasMore) {
                            if (mMinCursor == 1) {
                                getContainer().setRecyclerCannotMove(false);
                                return false;
                            }
                            return mHelpPullRefresh;
                        }
                        return mPullDownHasMore;
                    }
                });

        mVideosRecycler = findViewById(R.id.swipe_target);

        initSpecialView();
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mVideosRecycler.setLayoutManager(mLinearLayoutManager);

        // Clicks on related aggregations open their detail page, and clicks on video headers go to
        // clickVideoItem; the exposure and store callbacks do nothing.
        AggregationDetailAdapter detailAdapter =
                new AggregationDetailAdapter(
                        mContext,
                        new SameAggregationAdapter.ItemEventListener() {
                            @Override
                            public void onItemClick(int position, String id) {

                                clickSameItem(id);
                            }

                            @Override
                            public void onItemExpose(int position, String id) {}
                        },
                        new AggregationHeaderDelegate.AggregationHeaderListener() {
                            @Override
                            public void onVideoClick(
                                    AggregationDetailItemBean aggregationDetailItemBean,
                                    int position) {
                                clickVideoItem(aggregationDetailItemBean);
                            }
                        },
                        new AggregationVideoDelegate.AggregationVideoListener() {
                            @Override
                            public void onStoreChanged(boolean stored) {}
                        },
                        mPageItem,
                        101,
                        false,
                        false);

        mVideosRecycler.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // findFirstCompletelyVisibleItemPosition returns -1 when no item is fully
                        // visible, which falls into the else branch just like position 0.
                        if (mLinearLayoutManager.findFirstCompletelyVisibleItemPosition() > 0) {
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
        ContextProvider contextProvider = new ContextProvider(mFragment);

        // Wraps the adapter with a load-more footer that calls back onLoadMoreRequested;
        // notifyData later feeds it mVideosItem.
        mDefaultMoreWrapper = new DefaultLoadMoreWrapper(getContext(), detailAdapter, contextProvider);
        mDefaultMoreWrapper.setOnLoadMoreListener(this);
        mVideosRecycler.setAdapter(mDefaultMoreWrapper);
        findViewById(R.id.aggregation_dialog_close)
                .setOnClickListener(
                        new OnViewClickListener() {
                            @Override
                            public void onSingleClick(View view) {
                                AggregationPopupView.this.dismiss();
                            }
                        });
    }

    public boolean isCurrentEqualClickItem(
            AggregationDetailItemBean itemBean, SmallVideoDetailPageItem playingVideo) {
        // Compares the clicked item's video id with the playing video's key; the item's
        // mOnlineVideo must be non-null.
        return itemBean.mOnlineVideo.videoId.equals(playingVideo.getVideoKey());
    }

    /**
     * Reports the popup's exposure with the aggregation id, the playing video key and, when an
     * online video exists, its request id.
     */
    private void reportAggregationPopViewShow() {
        AggregationReportBean bean =
                new AggregationReportBean(mPageItem.aggregationId, mPageItem.getVideoKey());
        OnlineVideo playingVideo = mPageItem.getOnlineVideo();
        // REQUESTID
        if (playingVideo != null) {
            bean.requestId = playingVideo.ugcReqId;
        }

        String pagerId = ConfigManager.getInstance().getPagerId(mContext);
        // An empty pager id is sent as the literal text null rather than left blank.
        bean.pagerId = TextUtils.isEmpty(pagerId) ? "null" : pagerId;
        ReportFacade.onTraceImmediateEvent(
                "004|017|02|203", bean);
    }

    /**
     * Same fields as the exposure report, but sent through the jump variant because a click may
     * leave the page.
     */
    private void reportClickItem() {
        AggregationReportBean bean =
                new AggregationReportBean(mPageItem.aggregationId, mPageItem.getVideoKey());
        OnlineVideo playingVideo = mPageItem.getOnlineVideo();
        if (playingVideo != null) {
            bean.requestId = playingVideo.ugcReqId;
        }
        String pagerId = ConfigManager.getInstance().getPagerId(mContext);
        bean.pagerId = TextUtils.isEmpty(pagerId) ? "null" : pagerId;
        ReportFacade.onTraceJumpImmediateEvent(
                "004|018|01|203", bean);
    }

    private void reportCollcet() {
        AggregationReportBean bean = new AggregationReportBean();

        OnlineVideo playingVideo = mPageItem.getOnlineVideo();
        if (playingVideo != null) {
            bean.requestId = playingVideo.ugcReqId;
        }

        // Sends the state the click asks for, since this runs before the request: an uncollected
        // aggregation reports 1 and a collected one reports 0.
        bean.store = String.valueOf(!mIsStore ? 1 : 0);
        bean.videoId = mPageItem.getVideoKey();
        String pagerId = ConfigManager.getInstance().getPagerId(mContext);
        bean.pagerId = TextUtils.isEmpty(pagerId) ? "null" : pagerId;
        ReportFacade.onTraceImmediateEvent(
                "004|021|01|203", bean);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The guards keep repeated attach and detach calls balanced with the event bus, so this
        // view is registered at most once while attached.
        if (!EventDispatcher.getInstance().isRegistered(this)) {
            EventDispatcher.getInstance().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventDispatcher.getInstance().isRegistered(this)) {
            EventDispatcher.getInstance().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedDismissEvent(DismissEvent event) {
        // Closes the popup on any DismissEvent, but only while it is still showing.
        if (isShowing()) {
            this.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUgcCollectionStatusUpdateEvent(CollectionStatusEvent event) {

        // Updates only the cached flag, not the button. A collect change made in this view also
        // comes back through here, with the same value, while the view is attached.
        if (mAggregationId.equals(event.aggregationId)) {
            mIsStore = event.isStore;
        }
    }

    private void showDialogTitleText() {
        // Example: an mUpdateNum of 12 is formatted into the title resource's pattern. The
        // aggregation name replaces the title only when it is non-empty.
        String sumText =
                String.format(
                        ResourceUtils.getString(R.string.ugc_aggregation_dialog_title),
                        mUpdateNum);

        if (!TextUtils.isEmpty(mAggregationName)) {
            this.mDialogTitle.setText(mAggregationName);
        }
        if (!TextUtils.isEmpty(sumText)) {
            this.mDialogContent.setText(sumText);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change closes the popup instead of keeping it across the new layout.
        dismiss();
    }

    /**
     * Each of the four show methods leaves exactly one of the loading, error, no-data and list
     * views visible.
     */
    private void showRefreshPage() {
        ViewUtils2.setVisibility(mLoadingView, View.VISIBLE);
        ViewUtils2.setVisibility(mErrorView, View.GONE);
        ViewUtils2.setVisibility(mNoDataView, View.GONE);
        ViewUtils2.setVisibility(mRefreshLayout, View.GONE);
    }

    /**
     * errorType is not read.
     */
    protected void showErrorPage(int errorType) {
        ViewUtils2.setVisibility(mLoadingView, View.GONE);
        ViewUtils2.setVisibility(mErrorView, View.VISIBLE);
        mErrorView.show();
        ViewUtils2.setVisibility(mNoDataView, View.GONE);
        ViewUtils2.setVisibility(mRefreshLayout, View.GONE);
    }

    private void showNoDataPage() {
        ViewUtils2.setVisibility(mLoadingView, View.GONE);
        ViewUtils2.setVisibility(mErrorView, View.GONE);
        ViewUtils2.setVisibility(mNoDataView, View.VISIBLE);
        ViewUtils2.setVisibility(mRefreshLayout, View.GONE);
    }

    protected void showContent() {
        ViewUtils2.setVisibility(mLoadingView, View.GONE);
        ViewUtils2.setVisibility(mErrorView, View.GONE);
        ViewUtils2.setVisibility(mNoDataView, View.GONE);
        ViewUtils2.setVisibility(mRefreshLayout, View.VISIBLE);
    }

    /**
     * The error view may be missing from the layout, in which case no retry listener is attached.
     */
    private void initSpecialView() {
        View currentView = this;

        mLoadingView = currentView.findViewById(R.id.aggregation_detail_loading_layout);
        mNoDataView = currentView.findViewById(R.id.aggregation_detail_no_data_layout);
        mErrorView = currentView.findViewById(R.id.aggregation_detail_error_layout);

        if (mErrorView == null) {
            return;
        }
        mErrorView.setOnRefreshListener(
                new CommonVNetErrorPageView.RefreshButtonListener() {
                    @Override
                    public void onRefreshBtnClick() {
                        onErrorRefresh();
                    }
                });
    }

    protected void onErrorRefresh() {
        // With no network only a toast is shown. Otherwise a full reload runs through mPreModel
        // with loadMode -1 and the last-episode flag forced to 1, and on success it replaces the
        // whole list.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils2.showToast(R.string.kxk_sdk_online_lib_network_error);
            return;
        }
        showRefreshPage();

        mVideosInput.mNeedLastEposide = 1;
        mPreModel.load(mVideosInput, -1);
    }

    private void initData() {

        // The models are built only once, and mIsFirstShow is cleared afterwards, so later calls
        // only bind the existing list again and scroll.
        if (mIsFirstShow) {
            mVideosRepository = AggregationVideosDataSource.getInstance();
            mPreModel =
                    new DefaultRequestModel<>(
                            new RequestCallbacks<>(
                                    this::onPreSuccess,
                                    this::onPreFail,
                                    this::isActive),
                            mVideosRepository);
            // The first page is requested only when the playing episode number is positive;
            // otherwise no video load starts here.
            if (mVideosInput.mCursor > 0) {

                mPreModel.load(mVideosInput, -1);
            }

            // Uses the same data source and input as mPreModel, but its results arrive with
            // loadMode 1 and are merged into the list.
            mLoadMoreModel =
                    new DefaultRequestModel<>(
                            new RequestCallbacks<>(
                                    this::onLoadMoreSuccess,
                                    this::onLoadMoreFail,
                                    this::isActive),
                            mVideosRepository);
            mIsFirstShow = false;
        } else {
            // 再次弹出时，重新定位到当前视频
            notifyData("initData isFirstShow = false");
            // After binding the list again, brings the playing episode back into view.
            smoothMoveToPosition(mVideosRecycler);
        }
        // The detail request runs on every call with its own input that holds only the id, and it
        // is used only to set the collect state.
        AggregationDetailDataSource mAggregationDetailRepository =
                AggregationDetailDataSource.getInstance();
        Loader2<AggregationInput> mAggregationDetailModel =
                new DefaultRequestModel<>(
                        new RequestCallbacks<>(
                                this::onDetailSuccess,
                                this::onDetailFail,
                                this::isActive),
                        mAggregationDetailRepository);

        AggregationInput aggregationInput = new AggregationInput(mAggregationId);
        // 是否支持短集合
        aggregationInput.setSupportShortAggregation(AppConfig2.isSupportShortAggregation(mPageItem.status));
        mAggregationDetailModel.load(aggregationInput, -1);
    }

    private void onDetailSuccess(AggregationDetailOutput output, int loadMode) {
        Logger.d(TAG, "output : " + output + " loadMode : " + loadMode);
        if (output == null) {
            return;
        }
        // Takes the server's collect state only once initView has created the button.
        if (mUgcCollectionButton != null) {
            mIsStore = (output.mIsStore == 1);
            mUgcCollectionButton.setData(mAggregationId, mIsStore);
        }
    }

    private void onDetailFail(int loadMode, NetException error) {
        Logger.d(TAG, "onDetailFail exception : " + error.toString() + " loadMode : " + loadMode);

        // A failed detail load shows the button as not collected, while mIsStore keeps its earlier
        // value.
        if (mUgcCollectionButton == null) {
            return;
        }
        mUgcCollectionButton.setData(mAggregationId, false);
    }

    private void onPreFail(int loadMode, NetException error) {
        Logger.d(TAG, "onPreFail : " + error + " loadMode : " + loadMode);
        // A failed first load or retry replaces everything with the error page, whose retry button
        // calls onErrorRefresh.
        showErrorPage(-1);
    }

    private void onPreSuccess(AggregationDetailOutput.AggregationVideosBean output, int loadMode) {
        Logger.d(TAG, "onPreSuccess output : " + output);
        // A null result is treated like a failure.
        if (output == null) {
            Logger.log(TAG, "output == return ");
            showErrorPage(-1);
            return;
        }
        changeOutput(output, loadMode);
        changeVideosItem(loadMode);
        notifyData("onPreSuccess");
        mDefaultMoreWrapper.showLoadFinished(null);
        //  显示最后一集，需要清0
        mVideosInput.mNeedLastEposide = needLastEposide();
    }

    private int needLastEposide() {
        return mIsFirstShow ? 1 : 0;
    }

    private void onLoadMoreFail(int loadMode, NetException error) {
        Logger.d(TAG, "onLoadMoreFail exception : " + error + " loadMode : " + loadMode);
        // Stops the pull-down spinner and the footer's loading state. The cursors and the list
        // stay as they were, so the same request can be sent again.
        mRefreshLayout.setRefresh(false, null);
        mDefaultMoreWrapper.showLoadFinished(null);
    }

    private void onLoadMoreSuccess(AggregationDetailOutput.AggregationVideosBean output, int loadMode) {
        Logger.d(TAG, "onLoadMoreSuccess output : " + output);
        // The spinner stops even on a null result, and a null result leaves all other state
        // unchanged.
        mRefreshLayout.setRefresh(false, null);
        if (output == null) {
            Logger.log(TAG, "onLoadMoreSuccess output == return ");
            return;
        }

        changeOutput(output, loadMode);
        changeVideosItem(loadMode);
        notifyData("onLoadMoreSuccess");
    }

    /**
     * Example: a first load returning cursor 10 and min cursor 5 sets max 10 and min 5. A pull-up
     * answer with cursor 40 then raises max to 40 and leaves min alone. A pull-down answer with
     * min cursor 1 lowers min to 1, after which canRefresh refuses any further pull-down.
     */
    private void changeOutput(AggregationDetailOutput.AggregationVideosBean output, int loadMode) {
        if (loadMode == -1) {
            mMaxCursor = output.mCursor;
            mMinCursor = output.mMinCursor;
        }
        if (loadMode == 1) {
            // The direction is read from the shared input, which still holds the pull type of the
            // request that produced this answer.
            if (mVideosInput.mPullType == 2) {
                mMaxCursor = Math.max(mMaxCursor, output.mCursor);
                // 上拉加载每次最大 cursor 依次增加 mMinCursor 不增加
            } else {
                mMinCursor = Math.min(mMinCursor, output.mMinCursor);
            }
        }
        // The has-more flags follow the pull type echoed in the output, not the one in the input.
        // A pull-down with nothing left also unlocks the container's scrolling.
        if (output.mPullType == 1) {
            // 下拉没有更多
            if (!output.mHasMore) {
                mPullDownHasMore = false;
                getContainer().setRecyclerCannotMove(false);
            }
        } else if (output.mPullType == 2) {
            // 上拉刷新没有更多
            if (!output.mHasMore) {
                mPullUpHasMore = false;
            }
        }

        Logger.log(
                TAG,
                "changeOutput mMaxCursor : "
                        + mMaxCursor
                        + ", mMinCursor : "
                        + mMinCursor
                        + ", mPullDownHasMore : "
                        + mPullDownHasMore
                        + ", mPullUpHasMore : "
                        + mPullUpHasMore);

        // The parser gets true for a full load and false for paging; the other arguments are the
        // same.
        if (loadMode == -1) {
            mOriginVideosItem = AggregationDataParser.parse(output,
                    true, 1, true);

        } else {
            mOriginVideosItem = AggregationDataParser.parse(output,
                    false, 1, true);
        }

        // Every video page also carries the collect state, which is copied into the input for the
        // next collect request.
        mIsStore = (output.mIsStore == 1);
        mVideosInput.mIsStore = mIsStore;
        if (mUgcCollectionButton == null) {
            return;
        }
        mUgcCollectionButton.setData(mAggregationId, mIsStore);
    }

    private void changeVideosItem(int loadMode) {

        Logger.d(
                TAG,
                "changeVideosItem  loadMode : "
                        + loadMode
                        + ", pulltype : "
                        + mVideosInput.mPullType);
        // A full load replaces the list. A pull-up appends the new page at the end, and a
        // pull-down inserts it at index 0 so the order is kept. Any other load mode adds nothing.
        if (loadMode == -1) {
            mVideosItem.clear();
            mVideosItem.addAll(mOriginVideosItem);
        } else if (loadMode == 1) {
            if (mVideosInput.mPullType == 2) {
                mVideosItem.addAll(mOriginVideosItem);
            } else {
                mVideosItem.addAll(0, mOriginVideosItem);
            }
        }

        // An empty list after merging switches to the no-data page; otherwise the end marker is
        // added if needed and the list is shown.
        if (mVideosItem.size() == 0) {
            showNoDataPage();
        } else {
            addNoMore(mVideosItem);
            showContent();
        }

        // With tip type 2, posts an AggregationSingleEvent carrying the aggregation id and the
        // activity's hash code after each list update.
        if (mAggregationTipType == 2) {
            if (mFragment != null) {
                EventDispatcher.getInstance().post(new AggregationSingleEvent(mPageItem.aggregationId,
                        mFragment.hashCode()));
            }
        }
    }

    /**
     * Appends one type 3 item once pull-up is exhausted. The scan returns early if one is already
     * present, so repeated calls never add a second. Pull-up requests stop after that, so later
     * pages arrive only at the top and the marker stays last.
     */
    private void addNoMore(List<AggregationDetailItemBean> mVideosItem) {
        AggregationDetailItemBean item = new AggregationDetailItemBean(3, null, null, null);
        if (!mPullUpHasMore) {
            for (int index = 0; index < mVideosItem.size(); index++) {
                AggregationDetailItemBean tempItem = mVideosItem.get(index);
                if (tempItem != null && tempItem.mAggregationType == 3) {
                    return;
                }
            }
            mVideosItem.add(item);
        }
    }

    private void notifyData(String source) {
        ((HeaderAndFooterWrapper) mDefaultMoreWrapper).setData(mVideosItem);
        Logger.log(TAG, "notifyData : " + mVideosItem.size() + ", source : " + source);
        mDefaultMoreWrapper.notifyDataSetChanged();
        mDefaultMoreWrapper.showLoadFinished(null);
    }

    /**
     * Scrolls to the item just before the playing episode. Example: a match at index 4 scrolls to
     * 3, a match at 0 gives -1 and no scroll, and no match sets position to 1 and scrolls to 0.
     * Items without an online video, such as the end marker, are skipped.
     */
    private void smoothMoveToPosition(RecyclerView recyclerView) {
        int position = 0;
        while (true) {
            if (position >= mVideosItem.size()) {
                position = 1;
                break;
            }
            OnlineVideo onlineVideo = mVideosItem.get(position).mOnlineVideo;
            if (onlineVideo != null && mCurrentNum == onlineVideo.currentNum) {
                break;
            }
            position++;
        }
        int target = position - 1;
        if (target >= 0) {
            recyclerView.scrollToPosition(target);
        }
    }

    public void showLoadingView() {}

    @Override
    public void onLoadMoreRequested(int module) {
        // When nothing is left below, the footer is finished and no request is sent.
        if (!mPullUpHasMore) {
            mDefaultMoreWrapper.finishLoad("mPullUpHasMore false bottom no data");
            return;
        }
        // Pull-up starts from the highest cursor with pull type 2, and changeVideosItem appends
        // the answer.
        int cursor = mMaxCursor;
        mVideosInput.setCursor(cursor);
        mVideosInput.mPullType = 2;
        mLoadMoreModel.load(mVideosInput, 1);
    }

    @Override
    public void onPreLoadMoreRequested(int module) {}

    public void showNetErrorView() {}

    public void showNoDataView() {}

    public void showLoadNoMore() {}

    public void showLoadMoreFailed() {}

    private void clickSameItem(String item) {

        // Starts the load timer of the detail page, then opens the aggregation detail page for the
        // given id through the router.
        PageTracer.getInstance().markLoadStart("aggregation_detail_page");
        Bundle bundle = new Bundle();
        bundle.putString("aggregation_id", item);
        bundle.putInt("from_position", 0);
        bundle.putInt("video_detail_page_from", mPageItem.status);
        Router.jump(mContext, "ugcvideo://ugc_aggregation_detail", bundle);
    }

    private void clickVideoItem(AggregationDetailItemBean itemBean) {
        // Dismisses the popup first and reports the click, then jumps only if the item is not the
        // video already playing.
        dismiss();
        reportClickItem();
        if (!isCurrentEqualClickItem(itemBean, mPageItem)) {
            jumpSingleDetail(itemBean);
        }
    }

    private void jumpSingleDetail(AggregationDetailItemBean itemSelected) {
        if (itemSelected == null) {
            return;
        }
        OnlineVideo currentVideo = itemSelected.mOnlineVideo;

        if (currentVideo == null) {
            return;
        }
        // Tip type 2 hands the chosen video to the owning screen through a VideoChangeEvent. Other
        // types start playback directly through postDelayed with an 80 ms delay.
        if (mAggregationTipType == 2) {
            if (mFragment != null) {
                EventDispatcher.getInstance()
                        .post(
                                new VideoChangeEvent(
                                        currentVideo.videoId,
                                        mPageItem.aggregationId,
                                        mFragment.hashCode()));
            }
        } else {
            postDelayed(
                    () -> {
                        VideoPlayRouter.startPlay(
                                mContext,
                                currentVideo.currentNum,
                                currentVideo.videoId,
                                mPageItem.aggregationId,
                                mPageItem.aggregationName,
                                1,
                                2,
                                true);
                    },
                    80);
        }
    }

    private void handleCollectButtonClick() {
        // Reports the requested state, copies the current state into the input and sends the
        // collect request with it. Only a result with isSuccess 1 flips mIsStore.
        reportCollcet();
        mVideosInput.mIsStore = mIsStore;
        mAggregationStoreRepository.requestStore(
                (AggregationStoreOutput data) -> {
                    if (data == null) {
                        return;
                    }
                    if (data.isSuccess == 1) {

                        mIsStore = !mIsStore;
                        // The tip, the input update and the events follow only while the activity
                        // is neither finishing nor destroyed. The tip's action opens the
                        // aggregation dialog helper with 2.
                        if (mFragment != null && !mFragment.isFinishing() && !mFragment.isDestroyed()) {
                            Window window = mFragment.getWindow();
                            if (window != null) {
                                View parent = window.getDecorView();
                                if (parent != null) {
                                    CollectTipHelper.showCollectTip(
                                            mFragment,
                                            parent,
                                            mIsStore,
                                            () -> {
                                                AggregationDialogHelper.show(mContext, 2);
                                            });
                                }
                            }
                            mVideosInput.mIsStore  = mIsStore ;
                            // Three collect events and a person-info event let other screens pick
                            // up the new state, and so does this view's own CollectionStatusEvent
                            // handler.
                            EventDispatcher.getInstance()
                                    .post(
                                            new AggregationStoreEvent(
                                                    mAggregationId, mIsStore ? 1 : 0));

                            EventDispatcher.getInstance()
                                    .post(new CollectionChangeEvent(mAggregationId, mIsStore));
                            CollectionStatusEvent event = new CollectionStatusEvent();
                            event.aggregationId = mAggregationId;
                            event.isStore = mIsStore;
                            EventDispatcher.getInstance().post(event);
                            // 更新个人中心数量
                            EventDispatcher.getInstance().post(new PersonInfoChangedEvent());
                        }
                    }
                },
                1,
                mVideosInput
        );
    }
}
