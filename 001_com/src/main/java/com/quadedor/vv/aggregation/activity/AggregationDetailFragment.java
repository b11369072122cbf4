/*
 * Shows the detail page of one video aggregation: a header, a list of its videos and related
 * aggregations, a collect (store) button, and a floating guide that jumps back to the video
 * currently playing. readIntentData fills the id, cursor and entry style from the arguments or the
 * activity intent. initContentView wires the views, the scroll-driven title fade and the load-more
 * wrapper, and initData builds an AbConfig presenter whose callback appends, prepends or replaces
 * rows by load type. detailItems and the wrapper's data list are kept in step, while
 * currentVideoId and currentPlayIndex mark the playing row. Store changes go through
 * AggregationNetManager and are broadcast on EventBus, and matching events from elsewhere update
 * isStored and the request input.
 */
package com.quadedor.vv.aggregation.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import collection.CollectionStatusEvent;
import c9.PlayerTracker;

import com.quadedor.vv.aggregation.bean.AggregationDetailItemBean;
import com.quadedor.vv.aggregation.dialog.AggregationDialogHelper;
import com.quadedor.vv.aggregation.dialog.JumpTheaterLayout;
import com.quadedor.vv.aggregation.eventbus.AggregationPlayCountEvent;
import com.quadedor.vv.aggregation.net.AggregationNetManager;
import com.quadedor.vv.aggregation.net.input.AggregationInput;
import com.quadedor.vv.aggregation.net.output.AggregationDetailOutput;
import com.quadedor.vv.aggregation.net.output.AggregationStoreOutput;
import com.quadedor.vv.aggregation.recycleview.AggregationDetailAdapter;
import com.quadedor.vv.aggregation.recycleview.AggregationHeaderDelegate;
import com.quadedor.vv.aggregation.recycleview.SameAggregationAdapter;
import com.quadedor.vv.baselibrary.common.view.KxkTextView;
import com.quadedor.vv.baselibrary.config.AppConfig2;
import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonLinearLayoutManager;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.LayoutCallback;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.baselibrary.view.os.CommonVNetErrorPageView;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.event.PersonInfoChangedEvent;
import com.quadedor.vv.online.smallvideo.adapter.MultiDirectLoadMoreWrapper;
import com.quadedor.vv.online.smallvideo.adapter.UploaderSmallVideoLoadMoreWrapper;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.widget.CollectTipHelper;
import com.quadedor.vv.online.widget.CollectionChangeEvent;
import com.quadedor.vv.online.widget.CommonCollectionButton;
import com.quadedor.vv.player.progress.PlayerProgressManager;
import com.quadedor.vv.report.trace.PageTracer;
import com.quadedor.vv.swipebacklayout.activity.SwipeBackLayout;
import com.torviria.widget.blank.VBlankView;

import util.FoldScreenUtils;
import helper.ImmersiveUtils;
import utils.ListUtils;
import tools.PreferenceUtils;
import utils.ResourceUtils;
import utils.StatusBarUtils;
import utils.StringUtils2;
import com.quadedor.news.base.utils.ThreadUtils2;
import utils.ToastUtils2;
import utils.ViewUtils;
import utils.ViewUtils2;

import provider.ContextProvider;

import netstate.NetStateManager;

import i8.AggregationDataParser;
import pagereport.PageStayReporter;
import com.quadedor.vv.aggregation.eventbus.PlayingVideoChangeEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import com.quadedor.vv.aggregation.eventbus.AggregationBackEvent;
import aggregation.AggregationStoreEvent;

import m8.AbConfig;
import m8.AggregationLoadCallback;
import m8.AggregationRequestManager;

import com.quadedor.vv.aggregation.eventbus.AggregationLoadVideoDataEvent;
import com.quadedor.vv.aggregation.eventbus.AggregationRefreshEvent;
import com.quadedor.vv.aggregation.eventbus.AggregationVisibleChangeEvent;

import o8.AggregationHostManager;

import oc.VideoPlayRouter;

import l9.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import router.Router;

import com.quadedor.vv.online.widget.CollectionAnimManager;


import listener.OnViewClickListener;

/**
 * Registered on the default EventBus from onCreate until onDestroy, and every subscriber below
 * runs on the main thread. The list area, loading view, error view and no-data view are shown one
 * at a time by showContent, showLoading, showErrorPage and showNoData.
 */
public class AggregationDetailFragment extends BaseFragment {
    /**
     * Pixel sizes converted from dp once, in the static block at the end of the class, so they
     * reflect the display density at the time the class loads rather than at each configuration
     * change.
     */
    private static final int guideBottomMarginLarge;
    private static final int titleBarHeightDp;
    private static final int guideBottomMarginSmall;
    private static final int guideRightMargin;

    private SwipeBackLayout refreshLayout;
    private RecyclerView videoListView;
    private View loadingLayout;
    private View noDataLayout;
    private CommonVNetErrorPageView errorLayout;
    private RelativeLayout titleLayout;
    private LinearLayout locationGuideLayout;
    private KxkTextView titleTextView;
    private TextView locationGuideText;
    private CommonCollectionButton topLikeButton;

    private AggregationNetManager aggregationRequester;
    private AggregationInput aggregationInput;
    private CommonLinearLayoutManager layoutManager;
    private AggregationDetailAdapter detailAdapter;
    /**
     * Mirror of the rows held by loadMoreWrapper. Each load path changes both in the same way, and
     * onLoadSuccess swaps in the parser's list object. scrollToCurrentVideo and refreshStoreStatus
     * read this list, while updateCurrentVideoId and updatePlayingItem read the wrapper's list.
     */
    private List<AggregationDetailItemBean> detailItems = new LinkedList<>();

    private String aggregationId;
    private int enterStyle;
    private String traceId;
    private int videoDetailPageFrom;

    private JumpTheaterLayout jumpTheaterLayout;
    private String currentVideoId;

    private boolean isInFragment = false;
    private boolean isLandscape = false;
    private boolean hasMoreVideos;
    private boolean hasMoreHistory;
    private String aggregationName;
    private boolean isStored;
    private int aggregationStatus;
    private String coverUrl;

    private String extraId;
    private boolean guideDismissed = false;
    /**
     * Index into the wrapper's data list of the row whose video is flagged isCurrentPlay, or -1
     * when no row is flagged; updatePlayingItem is the only method that moves it.
     */
    private int currentPlayIndex = -1;
    /**
     * Stays -1 unless the arguments or intent supply a position, and in that case initContentView
     * skips the page-enter report.
     */
    private int fromPosition = -1;
    private int guideLeftMarginStart;
    private int guideLeftMarginEnd;
    private int guideBottomMargin;
    private Timer guideTimer;
    private boolean locationGuideVisible;
    /**
     * While this is true, video exposures are reported at once; while it is false, the exposed
     * items are collected in pendingReports instead.
     */
    private boolean isReportEnabled;
    private ArrayList<AggregationDetailItemBean> pendingReports;
    private boolean guideEnabled;
    private boolean guideTimerStopped;
    /**
     * Paging cursor sent with aggregationInput. It starts at 1 and is replaced by the server's
     * mCursor after the first detail load. currentCursor, read from the intent, is instead the
     * episode number used to find the current video and to jump back to it.
     */
    private int cursor;
    private int currentCursor;
    private UploaderSmallVideoLoadMoreWrapper loadMoreWrapper;
    private View headerView;
    private AbConfig presenter;
    /**
     * Keys under which each presenter is registered with AggregationRequestManager, kept so that
     * releaseRequests can unregister them in onDestroy.
     */
    private List<String> requestIds;
    private AggregationHeaderDelegate.AggregationHeaderListener videoItemListener;
    private SameAggregationAdapter.ItemEventListener sameAggregationListener;
    private boolean isAutoPlay;

    /**
     * Starts paging at cursor 1, with an empty extra id, exposure reporting on, the guide enabled
     * and auto-play off. The static factories add arguments and ids after construction.
     */
    public AggregationDetailFragment() {
        this.cursor = 1;
        this.extraId = "";
        this.isReportEnabled = true;
        this.pendingReports = new ArrayList<AggregationDetailItemBean>();
        this.guideEnabled = true;
        this.requestIds = new ArrayList<String>();
        this.isAutoPlay = false;
    }

    /**
     * With true, the guide is placed at either the wide or the narrow left margin, depending on
     * how often the full text has been shown, and then made visible through
     * showLocationGuideIfEnabled. With false, it is just hidden. The count is kept in preferences,
     * so it survives across page visits: on counts 0 and 1 the text shows and a 3 s collapse timer
     * starts, and from the third time on the guide opens already collapsed.
     */
    private void updateLocationGuide(final boolean locationGuideVisible) {
        if (this.locationGuideLayout == null) {
            return;
        }
        this.locationGuideVisible = locationGuideVisible;
        if (locationGuideVisible) {
            final int int1 = PreferenceUtils.getInt("aggregation_find_video_location_guide_count", 0);
            if (int1 < 2) {
                this.locationGuideLayout.setVisibility(0);
                setViewMargins(this.locationGuideLayout, this.guideLeftMarginStart, 0, AggregationDetailFragment.guideRightMargin, this.guideBottomMargin);
                this.locationGuideText.setVisibility(0);
                this.locationGuideText.setAlpha(1.0f);
                PreferenceUtils.putInt("aggregation_find_video_location_guide_count", int1 + 1);
                this.startGuideTimer();
            }
            else {
                this.locationGuideLayout.setVisibility(0);
                setViewMargins(this.locationGuideLayout, this.guideLeftMarginEnd, 0, AggregationDetailFragment.guideRightMargin, this.guideBottomMargin);
                this.locationGuideText.setVisibility(8);
            }
            this.showLocationGuideIfEnabled();
        }
        else {
            this.locationGuideLayout.setVisibility(8);
        }
    }

    /**
     * Slides the guide from guideLeftMarginStart to guideLeftMarginEnd over 300 ms, fading its
     * text out in step. This is reached only from the guide timer, on the main thread.
     */
    private void animateLocationGuide() {
        final ValueAnimator setDuration = ValueAnimator.ofInt(new int[] { this.guideLeftMarginStart, this.guideLeftMarginEnd }).setDuration(300L);
        setDuration.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                // The fraction of the slide done so far. For example, with start 700, end 900 and
                // an animated value of 800, the fraction is 0.5 and the text alpha becomes 0.5.
                final float n = ((int)valueAnimator.getAnimatedValue() - AggregationDetailFragment.this.guideLeftMarginStart) / (float)(AggregationDetailFragment.this.guideLeftMarginEnd - AggregationDetailFragment.this.guideLeftMarginStart);
                AggregationDetailFragment.this.locationGuideText.setVisibility(0);
                AggregationDetailFragment.this.locationGuideText.setAlpha(1.0f - n);
                AggregationDetailFragment.setViewMargins(AggregationDetailFragment.this.locationGuideLayout, (int)valueAnimator.getAnimatedValue(), 0, AggregationDetailFragment.guideRightMargin, AggregationDetailFragment.this.guideBottomMargin);
                // Once the last frame reaches the end margin, the text is removed from layout,
                // leaving only the collapsed guide.
                if (AggregationDetailFragment.this.guideLeftMarginEnd == (int)valueAnimator.getAnimatedValue()) {
                    AggregationDetailFragment.this.locationGuideText.setVisibility(8);
                }
            }
        });
        setDuration.start();
    }

    /**
     * Scans every row of the wrapper with no early exit, so if several type-0 videos share the
     * episode number n, the last one wins. If none matches, currentVideoId keeps its previous
     * value.
     */
    private void updateCurrentVideoId(final int n) {
        final List dataList = this.loadMoreWrapper.getDataList();
        for (int i = 0; i < dataList.size(); i++) {
            final AggregationDetailItemBean detailItemBean = (AggregationDetailItemBean) dataList.get(i);
            if (detailItemBean.mAggregationType == 0) {
                final OnlineVideo mOnlineVideo = detailItemBean.mOnlineVideo;
                if (mOnlineVideo != null && mOnlineVideo.currentNum == n) {
                    this.currentVideoId = mOnlineVideo.getVideoId();
                }
            }
        }
    }

    /**
     * Pixel offset of the first visible row's top edge, negative once it scrolls above the list.
     * The scroll listener uses its absolute value to fade in the title and the collect button.
     */
    private int getFirstItemTop() {
        return this.layoutManager.findViewByPosition(this.layoutManager.findFirstVisibleItemPosition()).getTop();
    }

    /**
     * In embedded mode the host manager gets the first chance to close the page; only when it
     * declines, or outside that mode, is the activity's back press used. A finishing or detached
     * activity is left alone.
     */
    private void handleBack() {
        if (this.isInFragment && AggregationHostManager.getInstance().specialCloseVideoDetailFragment()) {
            return;
        }
        final Activity activity = this.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.onBackPressed();
    }

    /**
     * Asks the server to flip the collect state for the current aggregationInput. The local flag
     * changes only in onSuccess with isSuccess equal to 1, so a failed or rejected request leaves
     * the UI and isStored as they were.
     */
    private void requestStoreToggle() {
        this.aggregationRequester.requestStore(new BaseDataSource2.ResultCallbackListener<AggregationStoreOutput>() {
            @Override
            public void onFailure(final NetException ex) {
                ToastUtils2.showToast(NetStateManager.getInstance().getNoNetworkString());
            }

            @Override
            public void onSuccess(final AggregationStoreOutput aggregationStoreOutput) {
                if (aggregationStoreOutput.isSuccess == 1) {
                    AggregationDetailFragment.this.isStored = !AggregationDetailFragment.this.isStored;
                    final Activity activity = AggregationDetailFragment.this.getActivity();
                    if (activity == null) {
                        return;
                    }
                    final Window window = activity.getWindow();
                    if (window == null) {
                        return;
                    }
                    final View decorView = window.getDecorView();
                    if (decorView == null) {
                        return;
                    }
                    // The tip can open the store dialog, which is reported first. The window
                    // checks above stop here if the page has lost its activity while the request
                    // was running.
                    CollectTipHelper.showTip(activity, decorView, AggregationDetailFragment.this.isStored, () -> showStoreDialog(activity));
                    AggregationDetailFragment.this.refreshStoreStatus();
                    // Keeps the stored flag in aggregationInput in line with the new state, so the
                    // next page requests carry it; the count of 10 is the page size.
                    AggregationDetailFragment.this.updateRequestInput(AggregationDetailFragment.this.aggregationId, AggregationDetailFragment.this.cursor, 10, AggregationDetailFragment.this.isStored);
                    // Other screens learn of the change through four different events. They carry
                    // no sourceTag here, unlike those posted by requestStoreToggleTop.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new CollectionChangeEvent(AggregationDetailFragment.this.aggregationId, AggregationDetailFragment.this.isStored));
                    final CollectionStatusEvent collectionStatusEvent = new CollectionStatusEvent();
                    collectionStatusEvent.aggregationId = AggregationDetailFragment.this.aggregationId;
                    collectionStatusEvent.stored = AggregationDetailFragment.this.isStored;
                    org.greenrobot.eventbus.EventBus.getDefault().post(collectionStatusEvent);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new AggregationStoreEvent(AggregationDetailFragment.this.aggregationId, AggregationDetailFragment.this.isStored ? 1 : 0));
                    org.greenrobot.eventbus.EventBus.getDefault().post(new PlayerTracker(10002));
                    org.greenrobot.eventbus.EventBus.getDefault().post(new PersonInfoChangedEvent());
                }
            }

            private void showStoreDialog(final Activity activity) {
                PageStayReporter.reportStoreDialogShow(AggregationDetailFragment.this.aggregationId);
                AggregationDialogHelper.show(activity, 2);
            }
        }, 1, this.aggregationInput);
        // Reports the isStored value held at the moment the request is issued, which the success
        // callback then inverts.
        PageStayReporter.reportStoreToggle(this.aggregationId, this.isStored);
    }

    /**
     * Same flow as requestStoreToggle, for the button in the title bar. Here both collection
     * events are tagged with a sourceTag, so that receivers can tell where they came from.
     */
    private void requestStoreToggleTop() {
        this.aggregationRequester.requestStore(new BaseDataSource2.ResultCallbackListener<AggregationStoreOutput>() {
            @Override
            public void onFailure(final NetException ex) {
                ToastUtils2.showToast(NetStateManager.getInstance().getNoNetworkString());
            }

            @Override
            public void onSuccess(final AggregationStoreOutput aggregationStoreOutput) {
                if (aggregationStoreOutput.isSuccess == 1) {
                    AggregationDetailFragment.this.isStored = !AggregationDetailFragment.this.isStored;
                    final Activity activity = AggregationDetailFragment.this.getActivity();
                    if (activity == null) {
                        return;
                    }
                    final Window window = activity.getWindow();
                    if (window == null) {
                        return;
                    }
                    final View decorView = window.getDecorView();
                    if (decorView == null) {
                        return;
                    }
                    CollectTipHelper.showTip(activity, decorView, AggregationDetailFragment.this.isStored, () -> showStoreDialog(activity));
                    AggregationDetailFragment.this.refreshStoreStatus();
                    AggregationDetailFragment.this.updateRequestInput(AggregationDetailFragment.this.aggregationId, AggregationDetailFragment.this.cursor, 10, AggregationDetailFragment.this.isStored);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new CollectionChangeEvent(AggregationDetailFragment.this.aggregationId, AggregationDetailFragment.this.isStored));
                    final CollectionStatusEvent collectionStatusEvent = new CollectionStatusEvent();
                    collectionStatusEvent.aggregationId = AggregationDetailFragment.this.aggregationId;
                    collectionStatusEvent.stored = AggregationDetailFragment.this.isStored;
                    // Inside the anonymous listener, this is the listener instance, so the tag is
                    // that callback object's string form and not the fragment's.
                    collectionStatusEvent.sourceTag = this.toString();
                    final AggregationStoreEvent aggregationStoreEvent = new AggregationStoreEvent(AggregationDetailFragment.this.aggregationId, AggregationDetailFragment.this.isStored ? 1 : 0);
                    aggregationStoreEvent.sourceTag = this.toString();
                    org.greenrobot.eventbus.EventBus.getDefault().post(collectionStatusEvent);
                    org.greenrobot.eventbus.EventBus.getDefault().post(aggregationStoreEvent);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new PlayerTracker(10002));
                    org.greenrobot.eventbus.EventBus.getDefault().post(new PersonInfoChangedEvent());
                }
            }

            private void showStoreDialog(final Activity activity) {
                PageStayReporter.reportStoreDialogShow(AggregationDetailFragment.this.aggregationId);
                AggregationDialogHelper.show(activity, 2);
            }
        }, 1, this.aggregationInput);
        PageStayReporter.reportStoreToggle(this.aggregationId, this.isStored);
    }

    /**
     * Builds the two callbacks handed to AggregationDetailAdapter in initContentView. They must
     * exist before the adapter is constructed.
     */
    private void initListeners() {
        this.sameAggregationListener = new SameAggregationAdapter.ItemEventListener() {
            @Override
            public void onItemClick(final int n, final String aggregationId) {
                // Starts the page-load timer for the next detail page. A page's timing ends
                // through the layout callback set in onLoadSuccess.
                PageTracer.getInstance().markLoadStart("aggregation_detail_page");
                PageStayReporter.reportItemClick(n, aggregationId, AggregationDetailFragment.this.aggregationId);
                final Bundle bundle = new Bundle();
                // Opens another detail page through the router with from_position 0, which
                // readIntentData picks up from the intent extras.
                bundle.putString("aggregation_id", aggregationId);
                bundle.putInt("from_position", 0);
                Router.open(AggregationDetailFragment.this.getContext(), "ugcvideo://ugc_aggregation_detail", bundle);
            }

            @Override
            public void onItemExpose(final int n, final String s) {
                PageStayReporter.reportItemExpose(n, s, AggregationDetailFragment.this.aggregationId);
            }
        };
        this.videoItemListener = new AggregationHeaderDelegate.AggregationHeaderListener() {
            @Override
            public void onVideoClick(final AggregationDetailItemBean aggregationDetailItemBean, final int n) {
                final OnlineVideo mOnlineVideo = aggregationDetailItemBean.mOnlineVideo;
                if (mOnlineVideo == null) {
                    return;
                }
                // Passes the cached cover URL, name and orientation, which are set only after
                // onLoadSuccess, so a click before then sends their default values.
                VideoPlayRouter.startPlay(AggregationDetailFragment.this.getContext(), mOnlineVideo.currentNum, mOnlineVideo.getVideoId(), AggregationDetailFragment.this.aggregationId, AggregationDetailFragment.this.aggregationName, 1, 201, AggregationDetailFragment.this.coverUrl, "", AggregationDetailFragment.this.isLandscape, null, AggregationDetailFragment.this.isAutoPlay);
                PageStayReporter.reportVideoClick(AggregationDetailFragment.this.aggregationId, mOnlineVideo.getVideoId(), AggregationDetailFragment.this.traceId, n);
            }

            @Override
            public void onVideoExpose(final AggregationDetailItemBean aggregationDetailItemBean, final int n) {
                if (aggregationDetailItemBean.mOnlineVideo == null) {
                    return;
                }
                // Exposures buffered in pendingReports are not sent from anywhere in this class.
                if (AggregationDetailFragment.this.isReportEnabled) {
                    PageStayReporter.reportVideoExpose(AggregationDetailFragment.this.aggregationId, aggregationDetailItemBean.mOnlineVideo.getVideoId(), AggregationDetailFragment.this.traceId, n);
                }
                else {
                    // keep the exposure until reporting is enabled again
                    AggregationDetailFragment.this.pendingReports.add(aggregationDetailItemBean);
                }
            }
        };
    }

    /**
     * Creates a new presenter per call and registers it under the current time in milliseconds, so
     * each call gets its own key in requestIds. Only the callback is set here; the first load is
     * started by startLoading.
     */
    private void loadAggregationDetail() {
        final String valueOf = String.valueOf(System.currentTimeMillis());
        (this.aggregationInput = new AggregationInput(this.aggregationId, this.cursor, 2)).setSupportShortAggregation(AppConfig2.isSupportShortAggregation(this.videoDetailPageFrom));
        // The presenter takes the request input together with the episode cursor it should centre
        // on.
        this.presenter = new AbConfig(this.aggregationInput, this.currentCursor);
        AggregationRequestManager.getInstance().register(valueOf, this.presenter);
        if (!TextUtils.isEmpty((CharSequence)valueOf)) {
            this.requestIds.add(valueOf);
        }
        // Load type n decides where rows go: 2 appends at the end and ends the header indicator, 4
        // inserts at the top and ends the footer indicator, and 5 replaces everything and scrolls
        // to the current video. Each path then refreshes the playing flag. An empty list still
        // updates the two has-more flags but changes no rows.
        this.presenter.setCallback(new AggregationLoadCallback() {
            @Override
            public void onDataLoaded(final List<AggregationDetailItemBean> list, final int n, final boolean hasMoreVideos, final boolean hasMoreHistory) {
                AggregationDetailFragment.this.hasMoreVideos = hasMoreVideos;
                AggregationDetailFragment.this.hasMoreHistory = hasMoreHistory;
                if (!ListUtils.isEmpty(list)) {
                    if (n == 2) {
                        AggregationDetailFragment.this.detailItems.addAll(list);
                        AggregationDetailFragment.this.loadMoreWrapper.appendDataAndRefresh((List)list);
                        ((MultiDirectLoadMoreWrapper)AggregationDetailFragment.this.loadMoreWrapper).finishHeaderLoading((String)null);
                        if (StringUtils2.isBlank(AggregationDetailFragment.this.currentVideoId)) {
                            // Only fills the current video id when nothing has set it yet, for
                            // example when no PlayingVideoChangeEvent has arrived.
                            AggregationDetailFragment.this.updateCurrentVideoId(AggregationDetailFragment.this.currentCursor);
                            AggregationDetailFragment.this.detailAdapter.setCurrentVideoId(AggregationDetailFragment.this.currentVideoId);
                        }
                        AggregationDetailFragment.this.updatePlayingItem(AggregationDetailFragment.this.currentVideoId);
                    }
                    else if (n == 4) {
                        // Rows of type 4 go before the existing ones. On an empty wrapper they are
                        // appended, which puts them in the same place.
                        if (ListUtils.isEmpty(AggregationDetailFragment.this.loadMoreWrapper.getDataList())) {
                            AggregationDetailFragment.this.detailItems.addAll(list);
                            AggregationDetailFragment.this.loadMoreWrapper.appendData((List)list);
                        }
                        else {
                            AggregationDetailFragment.this.detailItems.addAll(0, list);
                            AggregationDetailFragment.this.loadMoreWrapper.addData((List)list, 0);
                        }
                        // Adapter positions 0 to list.size() - 1 are announced as new. For
                        // example, 10 prepended rows notify positions 0 to 9.
                        AggregationDetailFragment.this.loadMoreWrapper.notifyItemRangeInserted(0, list.size());
                        ((MultiDirectLoadMoreWrapper)AggregationDetailFragment.this.loadMoreWrapper).finishFooterLoadWithMessage((String)null);
                        if (StringUtils2.isBlank(AggregationDetailFragment.this.currentVideoId)) {
                            AggregationDetailFragment.this.updateCurrentVideoId(AggregationDetailFragment.this.currentCursor);
                            AggregationDetailFragment.this.detailAdapter.setCurrentVideoId(AggregationDetailFragment.this.currentVideoId);
                        }
                        AggregationDetailFragment.this.updatePlayingItem(AggregationDetailFragment.this.currentVideoId);
                    }
                    else if (n == 5) {
                        // Type 5 replaces every row, as after a jump to a cursor. The adapter is
                        // reattached and both edge indicators are closed before the data is reset.
                        AggregationDetailFragment.this.showContent();
                        AggregationDetailFragment.this.videoListView.setAdapter((RecyclerView.Adapter)AggregationDetailFragment.this.loadMoreWrapper);
                        ((MultiDirectLoadMoreWrapper)AggregationDetailFragment.this.loadMoreWrapper).finishHeaderLoading((String)null);
                        ((MultiDirectLoadMoreWrapper)AggregationDetailFragment.this.loadMoreWrapper).finishFooterLoadWithMessage((String)null);
                        Logger.d("AggregationDetailFragment", "load data notifyDataSetChangedWithClear");
                        AggregationDetailFragment.this.detailItems.clear();
                        AggregationDetailFragment.this.detailItems.addAll(list);
                        AggregationDetailFragment.this.loadMoreWrapper.resetData((List)list);
                        if (StringUtils2.isBlank(AggregationDetailFragment.this.currentVideoId)) {
                            AggregationDetailFragment.this.updateCurrentVideoId(AggregationDetailFragment.this.currentCursor);
                            AggregationDetailFragment.this.detailAdapter.setCurrentVideoId(AggregationDetailFragment.this.currentVideoId);
                        }
                        AggregationDetailFragment.this.updatePlayingItem(AggregationDetailFragment.this.currentVideoId);
                        // Brings the current video into view after the reset. The second argument
                        // is not used by scrollToCurrentVideo.
                        AggregationDetailFragment.this.scrollToCurrentVideo(AggregationDetailFragment.this.videoListView, -1);
                    }
                }
            }

            @Override
            public void onLoadError(final int n, final NetException ex) {
                // Failures while paging only mark the matching edge indicator as failed. Any other
                // type replaces the page with the error view, whose retry goes through
                // onErrorRefresh.
                if (4 == n) {
                    ((MultiDirectLoadMoreWrapper)AggregationDetailFragment.this.loadMoreWrapper).showFooterLoadFailed();
                }
                else if (2 == n) {
                    ((MultiDirectLoadMoreWrapper)AggregationDetailFragment.this.loadMoreWrapper).showHeaderLoadFailed();
                }
                else {
                    AggregationDetailFragment.this.videoListView.setAdapter((RecyclerView.Adapter)AggregationDetailFragment.this.loadMoreWrapper);
                    AggregationDetailFragment.this.showErrorPage(-1);
                }
            }

            @Override
            public void onLoadRefreshError(final int n) {
                // Only a failed refresh of type 5 shows the error page; other types are ignored
                // here.
                if (5 == n) {
                    AggregationDetailFragment.this.videoListView.setAdapter((RecyclerView.Adapter)AggregationDetailFragment.this.loadMoreWrapper);
                    AggregationDetailFragment.this.showErrorPage(-1);
                }
            }

            @Override
            public void onLoadStart(final int n) {
            }

            @Override
            public void onLoadSuccess(final AggregationDetailOutput aggregationDetailOutput) {
                if (aggregationDetailOutput == null) {
                    return;
                }
                // Handles the first detail response. It fills the title, the store flag,
                // orientation and cursor, parses the rows, and then shows either the no-data view
                // (status 2) or the list with its location guide. A null response changes nothing.
                AggregationDetailFragment.this.isLandscape = aggregationDetailOutput.mLandscape;
                AggregationDetailFragment.this.videoListView.setAdapter((RecyclerView.Adapter)AggregationDetailFragment.this.loadMoreWrapper);
                AggregationDetailFragment.this.titleTextView.setText((CharSequence)aggregationDetailOutput.mAggregationName);
                AggregationDetailFragment.this.titleTextView.setTextSize(2, 15.0f);
                AggregationDetailFragment.this.aggregationName = aggregationDetailOutput.mAggregationName;
                AggregationDetailFragment.this.isStored = (aggregationDetailOutput.mIsStore == 1);
                AggregationDetailFragment.this.topLikeButton.setData(AggregationDetailFragment.this.aggregationId, AggregationDetailFragment.this.isStored);
                // The parser's list replaces detailItems entirely, rather than being copied into
                // the existing list.
                AggregationDetailFragment.this.detailItems = AggregationDataParser.parse(aggregationDetailOutput);
                // The play count of the first row's profile is broadcast, except for entry style
                // 1.
                if (!ListUtils.isEmpty(AggregationDetailFragment.this.detailItems) && AggregationDetailFragment.this.detailItems.get(0).mProfileBean != null && 1 != AggregationDetailFragment.this.enterStyle) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new AggregationPlayCountEvent(AggregationDetailFragment.this.detailItems.get(0).mProfileBean.mPlayCount));
                }
                AggregationDetailFragment.this.aggregationStatus = aggregationDetailOutput.mStatus;
                if (aggregationDetailOutput.mAggregationVideos != null) {
                    AggregationDetailFragment.this.hasMoreVideos = aggregationDetailOutput.mAggregationVideos.mHasMore;
                    // The server's cursor becomes the paging cursor used by updateRequestInput
                    // just below.
                    AggregationDetailFragment.this.cursor = aggregationDetailOutput.mAggregationVideos.mCursor;
                }
                AggregationDetailFragment.this.updateRequestInput(AggregationDetailFragment.this.aggregationId, AggregationDetailFragment.this.cursor, 10, AggregationDetailFragment.this.isStored);
                // Status 2 shows the no-data view; the rows are parsed but not handed to the
                // wrapper.
                if (AggregationDetailFragment.this.aggregationStatus == 2) {
                    AggregationDetailFragment.this.showNoData();
                }
                else {
                    // Ends the page-load timing started by markLoadStart once the list has
                    // finished its layout.
                    AggregationDetailFragment.this.layoutManager.setLayoutCallback(new LayoutCallback() {
                        @Override
                        public void completed() {
                            PageTracer.getInstance().reportPageLoadEnd("aggregation_detail_page");
                        }
                    });
                    AggregationDetailFragment.this.showContent();
                    AggregationDetailFragment.this.loadMoreWrapper.resetData(AggregationDetailFragment.this.detailItems);
                    AggregationDetailFragment.this.refreshLocationGuide();
                }
                // These run for both the no-data and the content path, matching episode
                // currentCursor against the wrapper's rows.
                AggregationDetailFragment.this.updateCurrentVideoId(AggregationDetailFragment.this.currentCursor);
                AggregationDetailFragment.this.detailAdapter.setCurrentVideoId(AggregationDetailFragment.this.currentVideoId);
                AggregationDetailFragment.this.updatePlayingItem(AggregationDetailFragment.this.currentVideoId);
                if (aggregationDetailOutput.mAggregationCover != null) {
                    AggregationDetailFragment.this.coverUrl = aggregationDetailOutput.mAggregationCover.mUrl;
                }
            }
        });
    }

    /**
     * Left margins for the expanded and the collapsed guide, measured from the screen's left edge.
     * For example, with a 1080 px screen, widths of 300 and 100 px and a 50 px right margin, the
     * start is 730 and the end is 930.
     */
    private void computeGuideMargins() {
        this.guideLeftMarginStart = ResourceUtils.getScreenWidth() - ResourceUtils.getDimensionPixelSize(R.dimen.aggregation_location_max_width) - AggregationDetailFragment.guideRightMargin;
        this.guideLeftMarginEnd = ResourceUtils.getScreenWidth() - ResourceUtils.getDimensionPixelSize(R.dimen.aggregation_location_min_width) - AggregationDetailFragment.guideRightMargin;
    }

    /**
     * Must run after the margins are computed, since updateLocationGuide and refreshLocationGuide
     * place the guide with them.
     */
    private void initLocationGuide() {
        this.guideBottomMargin = AggregationDetailFragment.guideBottomMarginLarge;
        this.computeGuideMargins();
        this.locationGuideLayout = (LinearLayout)this.findContentViewById(R.id.find_current_video_location);
        this.locationGuideText = (TextView)this.findContentViewById(R.id.find_current_video_location_tv);
        this.locationGuideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                PageStayReporter.reportFindLocationClick(AggregationDetailFragment.this.aggregationId);
                AggregationDetailFragment.this.videoListView.setAdapter((RecyclerView.Adapter)AggregationDetailFragment.this.loadMoreWrapper);
                AggregationDetailFragment.this.showLoading();
                AggregationDetailFragment.this.showContent();
                // Asks the presenter to reload around the episode being played; its rows come back
                // through the type-5 path.
                AggregationDetailFragment.this.presenter.jumpToCursor(AggregationDetailFragment.this.currentCursor);
            }
        });
    }

    private void initErrorLayout() {
        this.loadingLayout = this.findContentViewById(R.id.aggregation_detail_loading_layout);
        this.noDataLayout = this.findContentViewById(R.id.aggregation_detail_no_data_layout);
        this.errorLayout = (CommonVNetErrorPageView)this.findContentViewById(R.id.aggregation_detail_error_layout);
        if (this.errorLayout == null) {
            return;
        }
        // The error view's retry goes through onErrorRefresh, which does nothing while offline.
        this.errorLayout.setOnRefreshListener(() -> this.onRetryRefresh());
    }

    /**
     * Returns false, so neither initContentView nor showContent makes the jump-theater bar
     * visible. The other view states still hide it.
     */
    private boolean shouldShowJumpTheater() {
        return false;
    }

    /**
     * Opens the main page route with a tab and an explore index, and then reports the jump.
     */
    private void jumpToMainPage() {
        final Bundle bundle = new Bundle();
        bundle.putString("jump_main_activity_tab", "1");
        bundle.putInt("jump_explore_index", 3);
        Router.open(this.getContext(), "ugcvideo://ugc_main_page", bundle);
        PageStayReporter.reportJumpTheater(this.aggregationId);
    }

    private void onBackClicked(final View view) {
        this.handleBack();
    }

    /**
     * Hides the title and the collect button at once and scrolls to the top. The scroll listener
     * then sets their alpha again from the new offset.
     */
    private void onTitleClicked(final View view) {
        this.titleTextView.setAlpha(0.0f);
        this.topLikeButton.setAlpha(0.0f);
        this.topLikeButton.setClickable(false);
        if (this.videoListView != null) {
            this.videoListView.smoothScrollToPosition(0);
        }
    }

    /**
     * The adapter's new state is ignored here; requestStoreToggle works from isStored and flips it
     * itself when the request succeeds.
     */
    private void onStoreChanged(final boolean stored) {
        this.requestStoreToggle();
    }

    private void onRetryRefresh() {
        this.onErrorRefresh();
    }

    /**
     * showContent comes first, so the list area is visible while the presenter fetches the first
     * page.
     */
    private void startLoading() {
        this.showContent();
        this.presenter.loadFirstPage();
    }

    /**
     * Same as newInstanceWithFrom with no trace id.
     */
    public static AggregationDetailFragment newInstance(final int n, final int n2) {
        return newInstanceWithFrom(n, null, n2);
    }

    /**
     * Enter style and source page travel in the arguments, while the trace id is kept only in a
     * field.
     */
    public static AggregationDetailFragment newInstanceWithFrom(final int enterStyle, final String traceId, final int videoDetailPageFrom) {
        final AggregationDetailFragment aggregationDetailFragment = new AggregationDetailFragment();
        final Bundle arguments = new Bundle();
        arguments.putInt("enter_style", enterStyle);
        arguments.putInt("video_detail_page_from", videoDetailPageFrom);
        aggregationDetailFragment.setTraceId(traceId);
        aggregationDetailFragment.setArguments(arguments);
        return aggregationDetailFragment;
    }

    /**
     * Puts no video_detail_page_from in the arguments, so readIntentData takes that value from the
     * intent extras, or leaves it at 0.
     */
    public static AggregationDetailFragment newInstanceWithExtra(final int enterStyle, final String traceId, final String extraId) {
        final AggregationDetailFragment aggregationDetailFragment = new AggregationDetailFragment();
        final Bundle arguments = new Bundle();
        arguments.putInt("enter_style", enterStyle);
        aggregationDetailFragment.setTraceId(traceId);
        aggregationDetailFragment.setExtraId(extraId);
        aggregationDetailFragment.setArguments(arguments);
        return aggregationDetailFragment;
    }

    /**
     * The bundle is used as given. readIntentData looks in it for extra_is_in_fragment,
     * aggregation_id, from_position and enter_style.
     */
    public static AggregationDetailFragment newInstanceFromBundle(final Bundle arguments) {
        final AggregationDetailFragment aggregationDetailFragment = new AggregationDetailFragment();
        aggregationDetailFragment.setArguments(arguments);
        return aggregationDetailFragment;
    }

    /**
     * Clears the flag on the previously playing row, then flags the first type-0 row whose video
     * id equals s. For example, moving from index 3 to index 7 notifies adapter positions 4 and 8.
     * If no row matches, currentPlayIndex ends at -1 and no row is flagged.
     */
    private void updatePlayingItem(final String s) {
        final List dataList = this.loadMoreWrapper.getDataList();
        if (this.currentPlayIndex >= 0 && this.currentPlayIndex < dataList.size()) {
            final OnlineVideo mOnlineVideo = ((AggregationDetailItemBean) dataList.get(this.currentPlayIndex)).mOnlineVideo;
            if (mOnlineVideo != null) {
                mOnlineVideo.isCurrentPlay = false;
            }
            // adapter positions are shifted by one for the header row
            this.loadMoreWrapper.notifyItemChanged(this.currentPlayIndex + 1);
        }
        this.currentPlayIndex = -1;
        for (int i = 0; i < dataList.size(); ++i) {
            final AggregationDetailItemBean detailItemBean = (AggregationDetailItemBean) dataList.get(i);
            if (detailItemBean.mAggregationType == 0) {
                final OnlineVideo mOnlineVideo2 = detailItemBean.mOnlineVideo;
                if (mOnlineVideo2 != null && mOnlineVideo2.getVideoId().equals(s)) {
                    mOnlineVideo2.isCurrentPlay = true;
                    this.loadMoreWrapper.notifyItemChanged(i + 1);
                    this.currentPlayIndex = i;
                    break;
                }
            }
        }
    }

    /**
     * Only views inside a RelativeLayout are moved; with any other layout params the call does
     * nothing.
     */
    private static void setViewMargins(final View view, final int n, final int n2, final int n3, final int n4) {
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
            layoutParams.setMargins(n, n2, n3, n4);
            view.requestLayout();
        }
    }

    private void setTitleVisibility(final int visibility) {
        if (this.titleLayout != null) {
            this.titleLayout.setVisibility(visibility);
        }
    }

    private void hideLocationGuide() {
        if (this.locationGuideLayout != null) {
            this.locationGuideLayout.setVisibility(8);
        }
    }

    /**
     * The show is reported each time it is made visible, and guideEnabled can hold it back.
     */
    private void showLocationGuideIfEnabled() {
        if (this.locationGuideLayout != null && this.guideEnabled) {
            PageStayReporter.reportGuideShow(this.aggregationId);
            this.locationGuideLayout.setVisibility(0);
        }
    }

    /**
     * Hides the list, guide and other states and shows the no-data view. The view keeps its own
     * collect button, because the list with the top button is gone.
     */
    private void showNoData() {
        this.hideLocationGuide();
        this.loadingLayout.setVisibility(8);
        this.errorLayout.setVisibility(8);
        this.noDataLayout.setVisibility(0);
        this.refreshLayout.setVisibility(8);
        if (this.jumpTheaterLayout != null) {
            this.jumpTheaterLayout.setVisibility(8);
        }
        // This button is looked up and wired each time the no-data view is shown.
        final CommonCollectionButton commonCollectionButton = (CommonCollectionButton)this.findContentViewById(R.id.aggregation_head_like_no_data);
        ViewUtils.applyViewStyle((View)commonCollectionButton);
        commonCollectionButton.setData(this.aggregationId, this.isStored);
        commonCollectionButton.setUserClickCollection(new CommonCollectionButton.ClickCollectionListener() {
            @Override
            public void onCollectClick() {
                AggregationDetailFragment.this.aggregationRequester.requestStore(new BaseDataSource2.ResultCallbackListener<AggregationStoreOutput>() {
                    @Override
                    public void onFailure(final NetException ex) {
                        ToastUtils2.showToast(NetStateManager.getInstance().getNoNetworkString());
                    }

                    @Override
                    public void onSuccess(final AggregationStoreOutput aggregationStoreOutput) {
                        // On success it flips isStored and updates the request input, but it posts
                        // only CollectionChangeEvent and PersonInfoChangedEvent. It shows no tip
                        // and does not refresh the list.
                        if (aggregationStoreOutput.isSuccess == 1) {
                            final AggregationDetailFragment fragment = AggregationDetailFragment.this;
                            fragment.isStored = !fragment.isStored;
                            Logger.d("AggregationDetailFragment", "isStore : " + AggregationDetailFragment.this.isStored);
                            AggregationDetailFragment.this.updateRequestInput(AggregationDetailFragment.this.aggregationId, AggregationDetailFragment.this.cursor, 10, AggregationDetailFragment.this.isStored);
                            org.greenrobot.eventbus.EventBus.getDefault().post(new CollectionChangeEvent(AggregationDetailFragment.this.aggregationId, AggregationDetailFragment.this.isStored));
                            org.greenrobot.eventbus.EventBus.getDefault().post(new PersonInfoChangedEvent());
                        }
                    }
                }, 1, AggregationDetailFragment.this.aggregationInput);
            }

            @Override
            public void onCollectStateUpdated() {
                final AggregationDetailFragment fragment = AggregationDetailFragment.this;
                // The button's own state is copied into both the field and the pending request
                // input.
                fragment.isStored = commonCollectionButton.isCollected();
                AggregationDetailFragment.this.aggregationInput.mIsStore = AggregationDetailFragment.this.isStored;
            }
        });
    }

    /**
     * Only the loading view stays visible; the list, the error view and the no-data view are
     * hidden.
     */
    private void showLoading() {
        this.loadingLayout.setVisibility(0);
        this.errorLayout.setVisibility(8);
        this.noDataLayout.setVisibility(8);
        this.refreshLayout.setVisibility(8);
        if (this.jumpTheaterLayout != null) {
            this.jumpTheaterLayout.setVisibility(8);
        }
    }

    /**
     * The guide only appears once the current episode is past the fifth, since for episodes 1 to 5
     * this returns at once. It uses the same counted rule as updateLocationGuide, but always shows
     * the guide.
     */
    private void refreshLocationGuide() {
        if (this.locationGuideLayout == null || this.currentCursor <= 5) {
            return;
        }
        // An existing timer makes startGuideTimer return early, so the old timer is stopped here
        // first to let a fresh 3 s collapse be scheduled.
        this.cancelGuideTimer();
        final int int1 = PreferenceUtils.getInt("aggregation_find_video_location_guide_count", 0);
        // the full guide text is only shown the first two times
        if (int1 < 2) {
            setViewMargins(this.locationGuideLayout, this.guideLeftMarginStart, 0, AggregationDetailFragment.guideRightMargin, this.guideBottomMargin);
            this.locationGuideText.setVisibility(0);
            this.locationGuideText.setAlpha(1.0f);
            PreferenceUtils.putInt("aggregation_find_video_location_guide_count", int1 + 1);
            this.startGuideTimer();
        }
        else {
            setViewMargins(this.locationGuideLayout, this.guideLeftMarginEnd, 0, AggregationDetailFragment.guideRightMargin, this.guideBottomMargin);
            this.locationGuideText.setVisibility(8);
        }
        this.showLocationGuideIfEnabled();
    }

    private void showStatusBar() {
        this.findContentViewById(R.id.view_status_bar).setVisibility(0);
    }

    /**
     * Finds the current video's index in detailItems and scrolls so that it sits about two rows
     * down. For example, index 10 scrolls to position 8. With no id or no match, the index stays 0
     * and the target is -2.
     */
    private void scrollToCurrentVideo(final RecyclerView recyclerView, final int n) {
        int n2 = 0;
        if (!StringUtils2.isBlank(this.currentVideoId)) {
            for (int i = 0; i < this.detailItems.size(); ++i) {
                final OnlineVideo mOnlineVideo = this.detailItems.get(i).mOnlineVideo;
                if (mOnlineVideo != null && this.currentVideoId.equals(mOnlineVideo.getVideoId())) {
                    n2 = i;
                    break;
                }
            }
        }
        recyclerView.scrollToPosition(n2 - 2);
    }

    /**
     * Schedules one collapse animation 3 s later on the Timer's own thread. guideTimer is cleared
     * only by cancelGuideTimer, so after it fires, further calls do nothing until it is cancelled.
     */
    private void startGuideTimer() {
        this.guideTimerStopped = false;
        if (this.guideTimer != null) {
            return;
        }
        (this.guideTimer = new Timer()).schedule(new TimerTask() {
            private void runAnimation() {
                AggregationDetailFragment.this.animateLocationGuide();
            }

            @Override
            public void run() {
                // A cancel that arrives after the task was already queued is caught by this flag.
                if (AggregationDetailFragment.this.guideTimerStopped) {
                    return;
                }
                // TimerTask runs off the main thread, so the animation is posted to the guide
                // view, which runs it on the UI thread.
                AggregationDetailFragment.this.locationGuideLayout.post(() -> this.runAnimation());
            }
        }, 3000L);
    }

    /**
     * The flag is set before the null check, so even a task already past cancel() skips its
     * animation.
     */
    private void cancelGuideTimer() {
        this.guideTimerStopped = true;
        if (this.guideTimer == null) {
            return;
        }
        this.guideTimer.cancel();
        this.guideTimer = null;
    }

    /**
     * Keeps the request input in line with the id, cursor, page size and stored flag. If no input
     * exists yet, a new one is built from the fields, and only mIsStore is taken from the
     * arguments.
     */
    private void updateRequestInput(final String aggregationId, final int n, final int mCount, final boolean mIsStore) {
        if (this.aggregationInput == null) {
            (this.aggregationInput = new AggregationInput(this.aggregationId, this.cursor, 2)).setSupportShortAggregation(AppConfig2.isSupportShortAggregation(this.videoDetailPageFrom));
        }
        else {
            this.aggregationInput.mAggregationId = aggregationId;
            int cursor;
            // A cursor of zero or below becomes 1. For example, n = 0 sends cursor 1, and n = 7
            // sends 7.
            if (n <= 0) {
                cursor = 1;
            }
            else {
                cursor = n;
            }
            this.aggregationInput.setCursor(cursor);
            this.aggregationInput.mCount = mCount;
        }
        this.aggregationInput.mIsStore = mIsStore;
    }

    /**
     * Updates the stored flag on the first row's profile and redraws the whole adapter. It is
     * skipped while the list has no child views, for example before the first layout.
     */
    private void refreshStoreStatus() {
        if (((ViewGroup)this.videoListView).getChildAt(0) == null) {
            return;
        }
        if (!ListUtils.isEmpty(this.detailItems) && this.detailItems.get(0) != null && this.detailItems.get(0).mProfileBean != null) {
            this.detailItems.get(0).mProfileBean.mIsStore = this.isStored;
            this.loadMoreWrapper.notifyDataSetChanged();
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.aggregation_detail_fragment;
    }

    /**
     * Hides the location guide for good once the current video's view comes into the list's
     * visible area. headerView is supplied by the adapter's attached callback, and guideDismissed
     * stops any later check.
     */
    public void checkGuideVisibility() {
        if (this.guideDismissed) {
            return;
        }
        if (this.headerView == null) {
            return;
        }
        if (this.videoListView == null) {
            return;
        }
        final Rect rect = new Rect();
        this.headerView.getGlobalVisibleRect(rect);
        final Rect rect2 = new Rect();
        this.videoListView.getGlobalVisibleRect(rect2);
        if (rect.left < 0) {
            return;
        }
        // The view counts as visible when its top lies between the screen top (exclusive) and the
        // list's bottom. For example, with the list bottom at 1800, a top of 1200 hides the guide
        // and a top of 0 does not.
        if (rect.top <= rect2.bottom && rect.top > 0) {
            this.updateLocationGuide(false);
            this.guideDismissed = true;
        }
    }

    /**
     * Embedded pages read everything from their arguments. Otherwise the id, position, source page
     * and episode cursor come from the activity intent, and the arguments supply the enter style
     * and a fallback position.
     */
    @Override
    protected void readIntentData() {
        super.readIntentData();
        final Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.isInFragment = arguments.getBoolean("extra_is_in_fragment", false);
            // This branch returns early, so currentCursor and videoDetailPageFrom keep their
            // default of 0.
            if (this.isInFragment) {
                this.aggregationId = arguments.getString("aggregation_id");
                this.fromPosition = arguments.getInt("from_position", 0);
                this.enterStyle = arguments.getInt("enter_style");
                return;
            }
        }
        final Activity activity = this.getActivity();
        if (activity == null) {
            return;
        }
        final Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        final Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        this.aggregationId = extras.getString("aggregation_id");
        this.fromPosition = extras.getInt("from_position", -1);
        this.videoDetailPageFrom = extras.getInt("video_detail_page_from");
        // The episode number used to locate the current video, to jump back to it and to decide
        // whether the guide shows.
        this.currentCursor = extras.getInt("aggregation_cerrent_cursor");
        if (arguments != null) {
            this.enterStyle = arguments.getInt("enter_style");
            // The intent's position takes priority; the argument is only used when the intent has
            // none.
            if (this.fromPosition == -1) {
                this.fromPosition = arguments.getInt("from_position", -1);
            }
        }
    }

    /**
     * Binds views and sets up the title bar, list, adapters and guide. It relies on readIntentData
     * having already set enterStyle, isInFragment and fromPosition.
     */
    @Override
    protected void initContentView() {
        super.initContentView();
        // The status bar spacer is shown unless this is entry style 1 outside embedded mode;
        // embedded pages also switch the activity to immersive mode.
        if (1 != this.enterStyle || this.isInFragment) {
            this.showStatusBar();
            if (this.isInFragment) {
                final Activity activity = this.getActivity();
                if (activity != null) {
                    ImmersiveUtils.enableImmersive(activity, true, -1);
                    if (FoldScreenUtils.isFoldScreen(activity)) {
                        FoldScreenUtils.adjustWindow(activity.getWindow());
                    }
                }
            }
        }
        this.titleLayout = (RelativeLayout)this.findContentViewById(R.id.title_layout);
        // Offline, the title bar starts hidden; onErrorRefresh shows it again once the network is
        // back.
        if (!NetworkUtils.isNetworkConnected()) {
            this.setTitleVisibility(8);
        }
        final int statusBarHeight = StatusBarUtils.getStatusBarHeight();
        final ImageView backButton = (ImageView)this.findContentViewById(R.id.aggregation_back_btn);
        // Both click handlers end in handleBack.
        ViewUtils2.setClickWithMantle(backButton, backButton, new OnViewClickListener() {
            @Override
            public void onSingleClick(final View view) {
                AggregationDetailFragment.this.handleBack();
            }
        });
        this.findContentViewById(R.id.aggregation_back_btn).setOnClickListener(view -> this.onBackClicked(view));
        (this.titleTextView = (KxkTextView)this.findContentViewById(R.id.aggregation_top_title)).setOnClickListener(view -> this.onTitleClicked(view));
        (this.topLikeButton = (CommonCollectionButton)this.findContentViewById(R.id.aggregation_top_like)).setAnimJson(CollectionAnimManager.getInstance().getAnimJson());
        this.topLikeButton.setUserClickCollection(new CommonCollectionButton.ClickCollectionListener() {
            @Override
            public void onCollectClick() {
                AggregationDetailFragment.this.requestStoreToggleTop();
            }

            @Override
            public void onCollectStateUpdated() {
                AggregationDetailFragment.this.isStored = AggregationDetailFragment.this.topLikeButton.isCollected();
            }
        });
        ViewUtils.applyViewStyle((View)this.topLikeButton);
        // The title and the collect button start invisible and not clickable; the scroll listener
        // reveals them as the header scrolls away.
        this.titleTextView.setAlpha(0.0f);
        this.topLikeButton.setAlpha(0.0f);
        this.topLikeButton.setClickable(false);
        this.refreshLayout = (SwipeBackLayout)this.findContentViewById(R.id.refresh_layout);
        this.videoListView = (RecyclerView)this.findContentViewById(R.id.aggregation_video_list);
        this.initErrorLayout();
        // Leaves room at the top of the list for the status bar and the title bar.
        this.refreshLayout.setPadding(0, (int)(statusBarHeight + ResourceUtils.getDimension(R.dimen.aggregation_fragment_title_layout_height)), 0, 0);
        this.layoutManager = new CommonLinearLayoutManager(this.getContext());
        this.videoListView.setLayoutManager((RecyclerView.LayoutManager)this.layoutManager);
        // Each scroll rechecks the guide and sets the title bar from the first visible row: it
        // fades during the header band, is fully shown once past it, and is hidden at the very
        // top.
        this.videoListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int n, final int n2) {
                super.onScrolled(recyclerView, n, n2);
                AggregationDetailFragment.this.checkGuideVisibility();
                final int firstVisibleItemPosition = AggregationDetailFragment.this.layoutManager.findFirstVisibleItemPosition();
                final int itemViewType = AggregationDetailFragment.this.loadMoreWrapper.getItemViewType(firstVisibleItemPosition);
                // Row 1 of view type 2 is the band in which the fade runs. For example, with 45 dp
                // at 135 px and the row 90 px above the top, the title alpha is 90 / 135, about
                // 0.67.
                if (firstVisibleItemPosition == 1 && 2 == itemViewType) {
                    // fade the title and the collect button in while the header scrolls away
                    final float n3 = Math.abs(AggregationDetailFragment.this.getFirstItemTop()) / (float)ResourceUtils.dpToPx(45.0f);
                    AggregationDetailFragment.this.titleTextView.setAlpha(n3);
                    final View child = ((ViewGroup)AggregationDetailFragment.this.videoListView).getChildAt(0);
                    if (child == null) {
                        return;
                    }
                    final View viewById = child.findViewById(R.id.aggregation_description);
                    if (viewById == null) {
                        return;
                    }
                    // The collect button fades in only after the scroll passes 150 dp plus the
                    // description's height, and reaches full alpha 40 dp later. For example, with
                    // a threshold of 700 px and 40 dp at 120 px, an offset of 760 gives an alpha
                    // of 0.5.
                    final float n4 = (float)(ResourceUtils.dpToPx(150.0f) + viewById.getHeight());
                    if (Math.abs(AggregationDetailFragment.this.getFirstItemTop()) > n4) {
                        final float n5 = (Math.abs(AggregationDetailFragment.this.getFirstItemTop()) - n4) / ResourceUtils.dpToPx(40.0f);
                        AggregationDetailFragment.this.topLikeButton.setAlpha(n5);
                        AggregationDetailFragment.this.topLikeButton.setClickable(true);
                    }
                    else {
                        AggregationDetailFragment.this.topLikeButton.setAlpha(0.0f);
                        AggregationDetailFragment.this.topLikeButton.setClickable(false);
                    }
                }
                else if (!(firstVisibleItemPosition == 0 && itemViewType == 0)) {
                    // Any other row at the top means the header is out of view, so both are fully
                    // shown and the button can be clicked.
                    AggregationDetailFragment.this.titleTextView.setAlpha(1.0f);
                    AggregationDetailFragment.this.topLikeButton.setAlpha(1.0f);
                    AggregationDetailFragment.this.topLikeButton.setClickable(true);
                }
                else {
                    // Row 0 of view type 0 keeps the button hidden; the title's alpha is left as
                    // it was.
                    AggregationDetailFragment.this.topLikeButton.setAlpha(0.0f);
                    AggregationDetailFragment.this.topLikeButton.setClickable(false);
                }
            }
        });
        this.initListeners();
        // Row clicks, exposures and store taps go to the listeners from initListeners; a store tap
        // from a row ends in requestStoreToggle.
        this.detailAdapter = new AggregationDetailAdapter(this.getContext(), this.sameAggregationListener, this.videoItemListener, stored -> this.onStoreChanged(stored), null, 100, false, false);
        final ContextProvider contextProvider = new ContextProvider(this);
        // Keeps the most recently attached current-video view for checkGuideVisibility.
        this.detailAdapter.setOnCurrentVideoAttachedListener(new AggregationDetailAdapter.OnCurrentVideoAttachedListener() {
            @Override
            public void onCurrentVideoAttached(final View view, final String s) {
                AggregationDetailFragment.this.headerView = view;
            }
        });
        this.loadMoreWrapper = new UploaderSmallVideoLoadMoreWrapper(this.getContext(), this.detailAdapter, contextProvider);
        this.loadMoreWrapper.setLoadMoreDisabled(false);
        // 405 asks for the older rows at the top, the history, and loads type 4; any other code
        // asks for the next page, type 2. When the matching has-more flag is false, the indicator
        // shows the no-more text instead of loading. Nothing happens before initData has created
        // the presenter.
        this.loadMoreWrapper.setOnMultiLoadMoreListener(new MultiDirectLoadMoreWrapper.OnMultiLoadMoreListener() {
            @Override
            public void onLoadMoreRequested(final int n) {
                if (AggregationDetailFragment.this.presenter != null) {
                    if (n == 405) {
                        if (AggregationDetailFragment.this.hasMoreHistory) {
                            AggregationDetailFragment.this.presenter.loadPageByType(4);
                        }
                        else {
                            AggregationDetailFragment.this.loadMoreWrapper.finishFooterLoadWithMessage(ResourceUtils.getString(R.string.kxk_sdk_load_more_no_more));
                        }
                    }
                    else if (AggregationDetailFragment.this.hasMoreVideos) {
                        AggregationDetailFragment.this.presenter.loadNextPage();
                    }
                    else {
                        AggregationDetailFragment.this.loadMoreWrapper.finishHeaderLoadWithMessage(ResourceUtils.getString(R.string.kxk_sdk_load_more_no_more));
                    }
                }
            }
        });
        this.videoListView.setAdapter((RecyclerView.Adapter)this.loadMoreWrapper);
        (this.jumpTheaterLayout = (JumpTheaterLayout)this.findContentViewById(R.id.jump_theater)).setJumpTheaterListener(() -> this.jumpToMainPage());
        // The report of the jump-theater bar below only fires when this bar is visible.
        if (this.shouldShowJumpTheater()) {
            this.jumpTheaterLayout.setVisibility(0);
        }
        // Page entry is reported once here, with the hash of this fragment as an instance key.
        if (this.fromPosition != -1) {
            PageStayReporter.reportPageEnter(this.aggregationId, this.fromPosition, this.extraId, this.isAutoPlay, this.hashCode());
            if (this.jumpTheaterLayout.getVisibility() == 0) {
                PageStayReporter.reportJumpTheaterShow(this.aggregationId);
            }
        }
        this.initLocationGuide();
    }

    /**
     * Creates the presenter, but only entry style 1 starts the first load here.
     */
    @Override
    protected void initData() {
        super.initData();
        this.aggregationRequester = AggregationNetManager.getInstance();
        this.loadAggregationDetail();
        if (1 == this.enterStyle) {
            this.startLoading();
        }
    }

    /**
     * Unregisters every presenter key this page has added, so the manager drops its references
     * when the page is destroyed.
     */
    public void releaseRequests() {
        if (!ListUtils.isEmpty(this.requestIds)) {
            final Iterator<String> iterator = this.requestIds.iterator();
            while (iterator.hasNext()) {
                AggregationRequestManager.getInstance().unregister(iterator.next());
            }
        }
    }

    public void setExtraId(final String extraId) {
        this.extraId = extraId;
    }

    /**
     * While offline, a retry does nothing. Otherwise it restores the title, switches to loading
     * and restarts the first-page load, which brings the list area back.
     */
    @Override
    protected void onErrorRefresh() {
        super.onErrorRefresh();
        if (NetworkUtils.isNetworkConnected()) {
            this.setTitleVisibility(0);
            this.showLoading();
            this.startLoading();
        }
    }

    public void setTraceId(final String traceId) {
        this.traceId = traceId;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAggregationFragmentBackEvent(final AggregationBackEvent aggregationBackEvent) {
        this.cancelGuideTimer();
        if (this.getActivity() != null) {
            throw null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAggregationLoadVideoDataEvent(final AggregationLoadVideoDataEvent aggregationLoadVideoDataEvent) {
        if (this.getActivity() == null) {
            return;
        }
        if (!TextUtils.isEmpty((CharSequence)this.aggregationId)) {
            this.getActivity().hashCode();
            throw null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAggregationVisibleChange(final AggregationVisibleChangeEvent aggregationVisibleChangeEvent) {
        if (this.getActivity() != null) {
            this.getActivity().hashCode();
            throw null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAgrregationDetailRefreshEvent(final AggregationRefreshEvent aggregationRefreshEvent) {
        final FragmentActivity activity = this.getActivity();
        if (activity != null) {
            activity.hashCode();
            throw null;
        }
    }

    /**
     * A new screen width changes both guide margins, so they are recomputed. A visible guide is
     * placed again only when the list has rows.
     */
    @Override
    public void onConfigurationChanged(@NonNull final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        this.computeGuideMargins();
        if (this.loadMoreWrapper != null && this.loadMoreWrapper.getItemCount() > 0 && this.locationGuideLayout != null && this.locationGuideLayout.getVisibility() == 0) {
            this.refreshLocationGuide();
        }
    }

    /**
     * The isRegistered check keeps a second onCreate from registering this fragment twice on the
     * bus.
     */
    @Override
    @SuppressLint({ "ObsoleteSdkInt" })
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        StatusBarUtils.setStatusBarDarkIcon(this.getActivity(), false);
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered((Object)this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register((Object)this);
        }
    }

    /**
     * Stops event delivery, clears the progress caches, drops the presenter registrations and
     * releases the adapter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered((Object)this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister((Object)this);
        }
        PlayerProgressManager.clearTypeCaches();
        this.releaseRequests();
        if (this.detailAdapter != null) {
            this.detailAdapter.release();
        }
    }

    /**
     * Clears both row stores, so a page attached again starts with an empty list.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (this.detailItems != null) {
            this.detailItems.clear();
        }
        if (this.loadMoreWrapper != null) {
            this.loadMoreWrapper.clearData();
        }
    }

    /**
     * Another screen tells the page which video is now playing. The adapter learns the id, the row
     * flag moves, and the whole list redraws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayingVideoChangeEvent(final PlayingVideoChangeEvent playingVideoChangeEvent) {
        // The id is stored even when blank, and a blank id stops here without touching the list.
        if (StringUtils2.isBlank(this.currentVideoId = playingVideoChangeEvent.videoId)) {
            return;
        }
        this.detailAdapter.setCurrentVideoId(this.currentVideoId);
        this.updatePlayingItem(this.currentVideoId);
        this.loadMoreWrapper.notifyDataSetChanged();
    }

    /**
     * Only events for this aggregation count, and a status of 1 means stored. The first row's
     * profile and the pending request input follow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUgcCollectionChangeEvent(final AggregationStoreEvent aggregationStoreEvent) {
        if (TextUtils.isEmpty((CharSequence)this.aggregationId) || !this.aggregationId.equals(aggregationStoreEvent.aggregationId)) {
            return;
        }
        this.isStored = (aggregationStoreEvent.status == 1);
        this.refreshStoreStatus();
        this.updateRequestInput(this.aggregationId, this.cursor, 10, this.isStored);
    }

    /**
     * Same handling as the store event above, but the stored flag comes straight from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUgcCollectionStatusUpdateEvent(final CollectionStatusEvent collectionStatusEvent) {
        if (TextUtils.isEmpty((CharSequence)this.aggregationId) || !this.aggregationId.equals(collectionStatusEvent.aggregationId)) {
            return;
        }
        this.isStored = collectionStatusEvent.stored;
        this.refreshStoreStatus();
        this.updateRequestInput(this.aggregationId, this.cursor, 10, this.isStored);
    }

    /**
     * Shows the list area and hides loading, error and no-data. The jump-theater bar appears only
     * if shouldShowJumpTheater allows it.
     */
    @Override
    protected void showContent() {
        this.loadingLayout.setVisibility(8);
        this.errorLayout.setVisibility(8);
        this.noDataLayout.setVisibility(8);
        this.refreshLayout.setVisibility(0);
        if (this.jumpTheaterLayout != null && this.shouldShowJumpTheater()) {
            this.jumpTheaterLayout.setVisibility(0);
        }
    }

    /**
     * The error code is not used here: any failure shows the same error page, with the list and
     * the other states hidden.
     */
    @Override
    protected void showErrorPage(final int n) {
        this.loadingLayout.setVisibility(8);
        this.errorLayout.setVisibility(0);
        ((VBlankView)this.errorLayout).show();
        this.noDataLayout.setVisibility(8);
        this.refreshLayout.setVisibility(8);
        if (this.jumpTheaterLayout != null) {
            this.jumpTheaterLayout.setVisibility(8);
        }
    }

    static {
        // All four values are dp sizes converted to pixels once, when the class loads.
        titleBarHeightDp = ResourceUtils.dpToPx(119.0f);
        guideBottomMarginLarge = ResourceUtils.dpToPx(120.0f);
        guideBottomMarginSmall = ResourceUtils.dpToPx(57.0f);
        guideRightMargin = ResourceUtils.dpToPx(17.0f);
    }
}
