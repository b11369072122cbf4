/*
 * Shows one uploader tab as a three-column grid of short videos, fed by a VideoDataLoader that
 * readIntentData builds from the fragment arguments and that initContentView wraps in a load-more
 * wrapper around the item adapter. Loading starts in initData or loadInitialData. Results come
 * back through onVideosLoaded or onLoadFailed, where loadMode chooses a full reset (0), a header
 * replace (2), a prepend (4) or a reset followed by a jump to the playing video (5). For type 1 a
 * header cell shows operation plans, and which ones the user closed is kept in shared preferences.
 * EventBus subscribers, registered in onAttach and dropped in onDetach, patch like, comment,
 * collect, top and follow state into the loaded rows. For type 3 the fragment finds the video
 * playing elsewhere, scrolls to it, animates its card and posts TabVisibleEvent as the card enters
 * or leaves view.
 */
package com.quadedor.vv.uploader.uploaderdetail.view;

import videoevent.VideoAuditEvent;
import videoevent.VolumeKeyListener;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import adaptercallback.AdapterCallback;
import adaptercallback.AdapterCallbackProvider;

import appinfo.AppInfo2;

import eventbus.EventHub;

import com.google.android.material.appbar.AppBarLayout;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.baselibrary.ui.view.BannerViewPager;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonGridLayoutManager;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeCallback;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.LayoutCallback;
import com.quadedor.vv.baselibrary.utils.ClassType;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.baselibrary.utils.ReportClassDescription;
import com.quadedor.vv.commonconfig.onlineswitch.VideoSourceManager;
import com.quadedor.vv.dragbacklayout.ImageBean;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.config.UgcConfigManager;
import com.quadedor.vv.online.model.DetailPageHost;
import com.quadedor.vv.online.smallvideo.UgcUploaderDetailVideoListOutput;
import com.quadedor.vv.online.smallvideo.SpeedItemDelegate;
import com.quadedor.vv.online.smallvideo.VideoDataLoader;
import com.quadedor.vv.online.smallvideo.adapter.MultiDirectLoadMoreWrapper;
import com.quadedor.vv.online.smallvideo.adapter.UploaderSmallVideoLoadMoreWrapper;
import com.quadedor.vv.online.storage.OnlineVideo;
import ui.common.BezierInterpolator;
import com.quadedor.vv.online.widget.recyclerview.OnlineVideoRecyclerView;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.trace.PageTracer;
import com.quadedor.vv.report.trace.SlideTracer;
import com.quadedor.vv.small.utils.ScrollFakeHelper;
import com.quadedor.vv.small.videocontainer.recommend.DuplicateDataRemovalManager;
import com.quadedor.vv.small.videocontainer.secondary.dataloader.DataLoadResult;
import com.quadedor.vv.small.videocontainer.secondary.dataloader.SmallVideoDataLoader;
import com.quadedor.vv.small.videocontainer.secondary.dataloader.UgcVideoSmallVideoListInput;
import com.quadedor.vv.uploader.report.UgcUploaderReportBean;
import com.quadedor.vv.uploader.ugcuploader.bean.OperationPlan;
import com.quadedor.vv.uploader.ugcuploader.view.OperationPlanView;
import com.quadedor.vv.uploader.uploaderdetail.GridSpacingItemDecoration;
import com.quadedor.vv.uploader.uploaderdetail.adapter.UploaderSmallVideoAdapter;
import com.quadedor.vv.uploader.uploaderdetail.dynamicpicture.DynamicPictureController;
import com.quadedor.vv.uploader.uploaderdetail.dynamicpicture.DynamicPictureManager;
import com.quadedor.vv.uploader.uploaderdetail.dynamicpicture.DynamicPlayEvent;
import com.vivo.expose.root.ExposeOption;
import com.vivo.expose.root.ReportOption;

import utils.ListUtils;
import util.RecyclerViewUtils;
import utils.ResourceUtils;
import utils.StringUtils2;
import com.quadedor.news.base.utils.ThreadUtils2;
import com.quadedor.news.base.utils.DateUtils2;
import utils.ViewUtils;
import utils.ViewUtils2;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import interest.FollowChangedEvent;

import guide.GuideViewManager;

import interaction.CollectInteraction;
import interaction.Interaction;
import interaction.InteractionEvent;
import interaction.LikeInteraction;
import interaction.TopInteraction;

import interactevent.CommentRefreshEvent;
import interactevent.LikeRefreshEvent;

import listener.OnViewClickListener;

import log.Logger;

import provider.ContextProvider;

import app.AppHolder;

import uploader.UploaderSourceUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import topevent.TopChangedEvent;

import uploaderevent.CommentStateEvent;
import uploaderevent.TabVisibleEvent;
import uploaderevent.UploaderLoadEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

@ReportClassDescription(
    author = "uploaderdev",
    classType = ClassType.FRAGMENT,
    description = "up主详情页中，小视频tab")
public class UploaderSmallVideoFragment extends BaseFragment
        implements MultiDirectLoadMoreWrapper.OnMultiLoadMoreListener, ExposeCallback<OnlineVideo>, VideoDataLoader.LoadListener {
    private static final String TAG = "UploaderSmallVideoFragment";
    /**
     * Delay before scrollToTopRunnable runs. Despite its name, that runnable only calls stopExpose
     * on the inner adapter and does not scroll.
     */
    private static final int SCROLL_DELAY_MILLIS = 1000;
    private CommonExposeAdapter videoAdapter;
    private UploaderSmallVideoLoadMoreWrapper loadMoreWrapper;
    private OnlineVideoRecyclerView recyclerView;
    /**
     * Set only for type 3 in onVideosLoaded. It gates the 405 load-more path in
     * onLoadMoreRequested and is what isPlayingFragment returns.
     */
    private boolean hasMoreLoad;
    private LinearLayout noDataLayout;
    private ImageView closeGuideButton;
    private OperationPlanView operationPlanView;
    private RelativeLayout guideCreationView;
    /**
     * 0 means readIntentData creates no loader, so loading and load-more do nothing. Values 1 to 4
     * choose the empty text, the request input, the header cell and the type-3 scroll handling.
     */
    private int videoType;
    /**
     * Overwritten on every onVideosLoaded. When false, a normal load-more request goes to
     * handleLoadMoreEnd instead of the loader.
     */
    private boolean hasMoreData;
    private VideoDataLoader dataLoader;
    private ContextProvider dataRequestHandler;
    private RelativeLayout tabRootLayout;
    private String userId;
    private String source;
    private int uploaderType;
    private boolean isSearchMode = false;
    /**
     * Set from outside through setRefreshing. It is combined with type 1 and GuideViewManager to
     * pick the operation banner over the plain empty state.
     */
    private boolean isRefreshing = false;
    private String requestId;
    private String requestTime;
    private String algId;
    /**
     * Last view handed over by the adapter's attach listener. Both reportPlayingExposure and
     * playCardAnimation act on this view, whatever position they are given.
     */
    private View targetItemView;
    /**
     * One-shot flags: reportPlayingExposure posts each TabVisibleEvent value at most once, and the
     * shown code never resets them.
     */
    private boolean hasReportedExit;
    private boolean hasReportedEnter;
    /**
     * Becomes true in setOperationPlans when at least one plan has not been closed, and false
     * again when the user closes the header. showVideoList and showNoDataState show the header
     * only while it is true.
     */
    private boolean hasOperationPlan = false;
    private BannerViewPager operationPlanBanner;
    private PageStateCallback pageStateCallback;
    private String playingVideoId;
    private String aggregationId;
    private DynamicPictureController dynamicPictureController;
    /**
     * Starts true in onCreate and is compared with each new hint, so a DynamicPlayEvent is posted
     * only when visibility actually changes.
     */
    private boolean isVisibleToUser;
    /**
     * Captured at construction and passed both to the adapter callback and to DynamicPlayEvent, so
     * listeners can tell this fragment's events apart.
     */
    private int fragmentHash = hashCode();
    /**
     * Starts false, unlike isVisibleToUser, so the first visible hint counts as a change. While it
     * is false, initContentView forbids adapter reporting.
     */
    private boolean isUserVisible;
    private List<OperationPlan> operationPlans;
    /**
     * Read in readIntentData. When it is positive, updateDraftVideo inserts a type-101 draft cell
     * on every first-page load, even if the page has no videos.
     */
    private int draftNum = 0; // 作品草稿数
    private RelativeLayout operationBannerView;
    private UgcUploaderDetailVideoListOutput videoListOutput;
    private String draftCover;
    /**
     * Collects the preload results handed over for types 2 and 4 through addPreloadVideos. Its
     * size drives the invalid-like footer text, and loadInitialData clears it.
     */
    private List<OnlineVideo> videos = new ArrayList<>();
    /**
     * Set when handleVideoListResult gives the preload straight to the loader, so the delayed
     * handlePreLoadData retry does not apply it a second time.
     */
    private boolean preLoadReady;
    /**
     * Every session id registered with SpeedItemDelegate, so onDestroy can unregister them all.
     */
    private List<String> sessionIds = new ArrayList<>();
    private int activityHash;
    private boolean useSearchRequestData;
    /**
     * Replaced by the current time in readIntentData before the loader and adapter are built with
     * it.
     */
    private String sessionId = String.valueOf(System.currentTimeMillis());
    /**
     * Built by setupExposeConfig at the end of initContentView. A setExposeActive(true) call made
     * before that passes null.
     */
    ExposeOption exposeConfig;

    /**
     * The list is stored first so that the header delegate's bind, which may run later, can call
     * this method again with the same plans.
     */
    public void setOperationPlans(List<OperationPlan> list) {
        setOperationPlanList(list);
        // Only the type-1 header binds guideCreationView, so for other types this method stops
        // after storing the list.
        if (guideCreationView == null) {
            return;
        }
        if (operationPlanView == null || operationPlanBanner == null) {
            setGuideVisibility(View.GONE);
            return;
        }
        if (ListUtils.isEmpty(list)) {
            setGuideVisibility(View.GONE);
            return;
        }
        // Only plans with mStatus 0 are shown. For example, plans with status 0, 1 and 0 yield a
        // two-plan banner.
        List<OperationPlan> uploadPlanList = new ArrayList<>();
        for (OperationPlan item : list) {
            if (item.mStatus == 0) {
                uploadPlanList.add(item);
            }
        }
        if (uploadPlanList.size() == 0) {
            setGuideVisibility(View.GONE);
            // 为空时，先置为null
            AppHolder.getInstance()
                    .getPreferences()
                    .putStringSet("closed_operate_plan_id_list", null);
            return;
        }
        // A single plan gets no sliding and no indicator dots.
        operationPlanBanner.setCanSlide(uploadPlanList.size() > 1);
        // 根据数量动态添加指示器
        if (uploadPlanList.size() > 1) {
            int selectedIndicator =
                    ViewUtils.isNightMode()
                            ? R.drawable.ugc_guide_creation_indicator_selected
                            : R.drawable.ugc_guide_creation_indicator_selected_white;
            int unselectedIndicator =
                    ViewUtils.isNightMode()
                            ? R.drawable.ugc_guide_creation_indicator_unselected
                            : R.drawable.ugc_guide_creation_indicator_unselected_white;
            operationPlanView.setIndicator(ResourceUtils.dp(4), ResourceUtils.dp(4),
                    selectedIndicator, unselectedIndicator, 0,
                    ResourceUtils.dp(7), ResourceUtils.dp(7), 12, 14, uploadPlanList.size());
        }
        closeGuideButton = operationPlanView.getCloseButton();
        ViewUtils.applyNightMode(closeGuideButton);
        operationPlanView.setPlans(uploadPlanList);
        // This set is null until the user has closed the header at least once, and a null set
        // makes the first plan count as open.
        Set<String> closedPlanIds =
                AppHolder.getInstance()
                        .getPreferences()
                        .getStringSet(
                                "closed_operate_plan_id_list",
                                null);
        long closedPlanTime =
                AppHolder.getInstance()
                        .getPreferences()
                        .getLong(
                                "closed_operate_plan_time",
                                0);

        // The header is shown as soon as one plan is not in the closed set. A closed plan still
        // counts when it is the coupon plan and it was closed on an earlier day. For example, if
        // the closed set is {A, B}, plan C shows the header; if the set is {A, B} and A is the
        // coupon plan closed yesterday, A shows it. Showing the header also clears the closed set.
        for (OperationPlan plan : uploadPlanList) {
            if (closedPlanIds == null || !closedPlanIds.contains(plan.mPlanId)) {
                hasOperationPlan = true;
                AppHolder.getInstance()
                        .getPreferences()
                        .putStringSet("closed_operate_plan_id_list", null);
                break;
            } else {
                // 对优惠券入口特殊处理
                if (plan.mPlanName.equals(ResourceUtils.getString(R.string.flow_coupon_plan_name))) {
                    // 不是当天
                    if (!DateUtils2.isToday(closedPlanTime)) {
                        hasOperationPlan = true;
                        AppHolder.getInstance()
                                .getPreferences()
                                .putStringSet("closed_operate_plan_id_list", null);
                        break;
                    }
                }
            }
        }

        if (!hasOperationPlan) {
            setGuideVisibility(View.GONE);
            return;
        }

        if (closeGuideButton != null) {
            // The listener captures the whole filtered list, so closing stores every shown plan
            // id, not only the one on screen.
            closeGuideButton.setOnClickListener(v -> onOperationPlanClosed(uploadPlanList, v));
        }
    }

    /**
     * Saves all given plan ids together with the current time. setOperationPlans later reads that
     * time to decide whether the coupon plan was closed today.
     */
    private void onOperationPlanClosed(List<OperationPlan> list, View v) {
        hasOperationPlan = false;
        setGuideVisibility(View.GONE);
        // 缓存id
        Set<String> closedPlanIds = new HashSet<>();
        for (OperationPlan plan : list) {
            closedPlanIds.add(plan.mPlanId);
        }
        AppHolder.getInstance()
                .getPreferences()
                .putStringSet("closed_operate_plan_id_list", closedPlanIds);
        AppHolder.getInstance()
                .getPreferences()
                .putLong("closed_operate_plan_time", System.currentTimeMillis());

        // 上报
        ReportFacade.onTraceImmediateEvent(
                "012|044|01|203", new UgcUploaderReportBean(null, null, "0"));
    }

    /**
     * Reports whether the footer is currently loading, and false before initContentView has built
     * the wrapper.
     */
    public boolean hasMoreVideos() {
        if (loadMoreWrapper == null) {
            return false;
        }
        return loadMoreWrapper.isFooterLoading();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_uploader_tab_ugc;
    }

    /**
     * Does nothing until the list exists. Resuming passes exposeConfig, whose bottom margin comes
     * from pageStateCallback.
     */
    public void setExposeActive(boolean active) {
        if (recyclerView == null) {
            return;
        }
        if (active) {
            recyclerView.onExposeResume(exposeConfig);
        } else {
            recyclerView.onExposePause();
        }
    }

    @Override
    protected void readIntentData() {
        super.readIntentData();
        Bundle data = getArguments();
        // The session id is renewed on every read, before the loader is built with it and
        // registered under it.
        sessionId = String.valueOf(System.currentTimeMillis());
        if (data != null) {
            videoType = data.getInt("user_ugc_video_type");
            userId = data.getString("userId");
            source = data.getString("source");
            uploaderType = data.getInt("uploader_type");
            requestId = data.getString("request_id");
            requestTime = data.getString("request_time");
            algId = data.getString("alg_id");
            aggregationId = data.getString("upPageAggregationId", "");
            playingVideoId = data.getString("playingVideoId");
            useSearchRequestData = data.getBoolean("use_search_request_data_key", false);
        }
        // With type 0 no loader exists, so loadInitialData, onLoadMoreRequested and
        // refreshDynamicPicture all do nothing.
        if (this.videoType == 0) {
            return;
        }
        UgcVideoSmallVideoListInput input;
        // Types 3 and 4 query this uploader and carry the playing video and aggregation ids. Other
        // types send empty user and source values plus a video-source filter.
        if (videoType == 3 || videoType == 4) {
            input = new UgcVideoSmallVideoListInput(userId, source, 1, 15, null);
            input.mSourceVideoId = playingVideoId;
            input.mFromAggregationId = aggregationId;
        } else {
            input = new UgcVideoSmallVideoListInput("", "", 1, 15, null);
            List<Integer> integerList = new ArrayList<>(2);
            integerList.add(2);
            integerList.add(3);
            // The list [2, 3] serialises to the JSON text "[2,3]".
            input.mVideoSources = new JSONArray(integerList).toString();
        }
        // This line runs only when videoType is non-zero, which in turn needs non-null arguments,
        // since a missing bundle leaves videoType at 0.
        draftNum = data.getInt("user_draft_num"); // 作品草稿数
        draftCover = data.getString("user_draft_cover"); // 作品草稿封面
        input.mFrom = 3;
        input.mMergeAuthorSupportShort = UploaderSourceUtils.supportShortVideo(source);
        dataLoader = new SmallVideoDataLoader(input, videoType, sessionId);

        // The loader is registered and given its listener before refreshDynamicPicture runs, so
        // auto-refresh is set on a loader that is already wired to this fragment.
        SpeedItemDelegate.getInstance().register(sessionId, dataLoader);
        if (!TextUtils.isEmpty(sessionId)) {
            sessionIds.add(sessionId);
        }

        dataLoader.addListener(this);

        refreshDynamicPicture(true);
    }

    public void setPageStateCallback(PageStateCallback callback) {
        this.pageStateCallback = callback;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // Kept so that the activity-scoped events posted and checked later can be matched against
        // this page's activity.
        activityHash = getActivity().hashCode();
        recyclerView = (OnlineVideoRecyclerView) findContentViewById(R.id.recycler);
        tabRootLayout = (RelativeLayout) findContentViewById(R.id.uploader_tab_root_layout);
        dataRequestHandler = new ContextProvider(this);
        TextView noDataTv = (TextView) findContentViewById(R.id.no_data_tv);
        boolean networkAvailable = !NetworkUtils.isNetworkUnavailable();
        // Types 1 and 2 switch to a network-error text when the network is down. Types 3 and 4
        // always use their fixed empty text.
        switch (videoType) {
            case 1:
                noDataTv.setText(ResourceUtils.getString(networkAvailable ? R.string.no_works_mine : R.string.uploader_net_exception));
                break;
            case 3:
                noDataTv.setText(ResourceUtils.getString(R.string.no_works));
                break;
            case 2:
                noDataTv.setText(ResourceUtils.getString(networkAvailable ? R.string.no_likes_mine : R.string.uploader_net_exception));
                break;
            case 4:
                noDataTv.setText(ResourceUtils.getString(R.string.no_likes));
                break;
            default:
                break;
        }

        getPageTracer();
        AdapterCallback videoAdapterCallback =
                new AdapterCallback() {
                    @Override
                    public int getFragmentHash() {
                        return fragmentHash;
                    }

                    // Builds the image bean against the bottom edge of scroll_fake, and for a
                    // non-null result binds the card to the scroll-fake effect 500 ms later.
                    @Override
                    public ImageBean createImageBean(View view, OnlineVideo onlineVideo) {
                        if (videoAdapter == null || recyclerView == null || view == null) {
                            return null;
                        }
                        ImageBean imageBean = getVideoImageBean(view, onlineVideo);
                        if (imageBean != null) {
                            recyclerView.postDelayed(() ->
                                    handleCardExpose(view), 500);
                        }
                        return imageBean;
                    }

                    @Override
                    public void onVideoLoad(String videoId) {
                        // When async view is enabled, the matching video gets mLoadUiType 1 and
                        // every other video gets 2. An empty id marks all videos 2.
                        if (dataLoader != null && UgcConfigManager.getInstance().isAsyncViewEnabled()) {
                            List<OnlineVideo> videoList = dataLoader.getVideos();
                            if (!ListUtils.isEmpty(videoList)) {
                                for (OnlineVideo item : videoList) {
                                    if (item == null) {
                                        continue;
                                    }
                                    if (StringUtils2.isEmpty(videoId) || !TextUtils.equals(videoId, item.videoId)) {
                                        item.mLoadUiType = 2;
                                    } else {
                                        item.mLoadUiType = 1;
                                    }
                                }
                            }
                        }
                        refreshDynamicPicture(false);
                    }

                    @Override
                    public void onImgLoadingComplete() {
                        if (dynamicPictureController != null) {
                            dynamicPictureController.startPlay();
                        }
                    }
                };

        UploaderSmallVideoAdapter smallVideoAdapter = new UploaderSmallVideoAdapter(getContext(), getPageLink(), userId,
                videoType, sessionId, dataRequestHandler, requestId, algId, null, source, playingVideoId, requestTime,
                aggregationId, useSearchRequestData, videoAdapterCallback);
        videoAdapter = smallVideoAdapter;
        smallVideoAdapter.setAttachListener(new UploaderSmallVideoAdapter.OnViewAttachedListener() {
            @Override
            public void onViewAttached(View view, String videoId) {
                targetItemView = view;
            }
        });
        // Reporting stays off until setUserVisibleHint enables it for a visible tab.
        if (!isUserVisible) {
            videoAdapter.forbidReport();
        }
        if ("DOUYINOXYGEN".equals(source)) {
            videoAdapter.setForbidPreloadExpose(true);
        }
        videoAdapter.setExposeCallback(this);
        // The RecyclerView's adapter is this wrapper, not videoAdapter. Positions in the view
        // therefore include any header, while getDataList positions do not.
        loadMoreWrapper = new UploaderSmallVideoLoadMoreWrapper(getContext(), videoAdapter, dataRequestHandler);
        loadMoreWrapper.setShowEmptyPlaceholder(true);
        loadMoreWrapper.setOnMultiLoadMoreListener(this);
        loadMoreWrapper.setForceFooter(true);
        loadMoreWrapper.setLoadMoreMarginTop(ResourceUtils.dp(13));
        // 草稿箱时显示创作引导信息
        if (videoType == 1) {
            // Only this header binds guideCreationView, so the operation-plan code does anything
            // only for type 1.
            loadMoreWrapper.setHeaderDelegate(createGuideCreationItem());
        }
        if (videoType == 4) {
            // 点赞tab中改为手动加载更多，关闭默认加载更多触发
            loadMoreWrapper.setAutoLoadEnabled(false);
        }
        // Three columns, matching the modulo-3 column logic in adjustScrollPosition and
        // playCardAnimation. The first layout marks the end of page loading.
        CommonGridLayoutManager layoutManager = new CommonGridLayoutManager(getContext(), 3, new LayoutCallback() {
            @Override
            public void onFirstLayout() {
                PageTracer.getInstance().reportPageLoadEnd("uploader_page");
            }
        });

        updateLoadMoreBackground();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 1));
        recyclerView.setInterceptInterestRefresh(true);
        RecyclerViewUtils.setupDefaults(recyclerView);
        recyclerView.setAdapter(loadMoreWrapper);
        noDataLayout = (LinearLayout) findContentViewById(R.id.uploader_video_no_data);
        dynamicPictureController = new DynamicPictureController(recyclerView, loadMoreWrapper, getPageTag());
        recyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Runs on every scroll callback and returns early once the exit event has
                        // been posted.
                        reportPlayingExposure();
                        // 点赞tab，打开自动加载更多
                        if (videoType == 4 && loadMoreWrapper != null && dy != 0) {
                            loadMoreWrapper.setAutoLoadEnabled(true);
                        }
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            SlideTracer.getInstance().startTracing(getActivity(), "scene_uploader");
                        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            SlideTracer.getInstance().stopTracing();
                        }

                        // Dynamic pictures play only while the list is idle and are stopped during
                        // drag or fling.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            if (dynamicPictureController != null) {
                                dynamicPictureController.startPlay();
                            }
                        } else {
                            if (dynamicPictureController != null) {
                                dynamicPictureController.stopPlay(true);
                            }
                        }
                    }
                });

        setupExposeConfig();
    }

    private void setupExposeConfig() {
        exposeConfig = new ExposeOption() {
            @Override
            public ReportOption getReportItemOption() {
                return null;
            }

            @Override
            public int getExposeMarginTop() {
                return 0;
            }

            @Override
            public int getExposeMarginLeft() {
                return 0;
            }

            @Override
            public int getExposeMarginRight() {
                return 0;
            }

            // Read on each exposure check, so a callback set after setup still moves the bottom
            // margin.
            @Override
            public int getExposeMarginBottom() {
                if (pageStateCallback != null) {
                    return pageStateCallback.getBottomMargin();
                }
                return 0;
            }
        };
    }

    /**
     * Walks up from the list to the nearest CoordinatorLayout and returns null if there is none.
     * scroll_fake is looked up in that layout's parent, and its bottom edge in screen coordinates
     * is passed to the helper.
     */
    private ImageBean getVideoImageBean(View view, OnlineVideo onlineVideo) {
        ViewParent loop = recyclerView.getParent();
        // 查找到 CoordinatorLayout
        while (!(loop instanceof CoordinatorLayout)) {
            if (loop == null) {
                return null;
            }
            loop = loop.getParent();
        }

        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) loop;

        // 查找到 uploader_root_content_layout
        ViewGroup rootLayout = (ViewGroup) coordinatorLayout.getParent();
        if (rootLayout == null) {
            return null;
        }

        View scrollFake = rootLayout.findViewById(R.id.scroll_fake);
        if (scrollFake == null) {
            return null;
        }

        Rect rect = new Rect();
        scrollFake.getGlobalVisibleRect(rect);
        return ScrollFakeHelper.createImageBean(view, onlineVideo, rect.bottom);
    }

    /**
     * Uses the same parent walk as getVideoImageBean, then ties the card's scrolling to the
     * toolbar fade and the scroll_fake view. The app bar may be null if the CoordinatorLayout has
     * no AppBarLayout child.
     */
    private void handleCardExpose(View item) {
        // 查找到 CoordinatorLayout
        ViewParent loop = recyclerView.getParent();
        while (!(loop instanceof CoordinatorLayout)) {
            if (loop == null) {
                return;
            }
            loop = loop.getParent();
        }

        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) loop;

        // 查找到 uploader_root_content_layout
        ViewGroup rootLayout = (ViewGroup) coordinatorLayout.getParent();
        if (rootLayout == null) {
            return;
        }

        View scrollFake = rootLayout.findViewById(R.id.scroll_fake);
        if (scrollFake == null) {
            return;
        }

        final AppBarLayout appBarLayout = findAppBarLayout(coordinatorLayout);

        Rect scrollFakeRect = new Rect();
        scrollFake.getGlobalVisibleRect(scrollFakeRect);
        int initTop = scrollFake.getHeight();
        int scrollFakeBottom = scrollFakeRect.bottom;

        ScrollFakeHelper.bind(item, recyclerView, appBarLayout, scrollFakeBottom, initTop,
                new ScrollFakeHelper.ScrollFakeCallback() {
                    @Override
                    public boolean shouldHandle(int navigationVisibleRect) {
                        return true;
                    }

                    @Override
                    public void onScroll(float progress, int scrollFakeTop) {
                        View toolbarArea = rootLayout.findViewById(R.id.tool_bar_content_area);
                        if (toolbarArea == null) {
                            return;
                        }

                        // The factor makes the fade finish early. Progress 0.25 gives alpha 0.7,
                        // and full opacity is reached near progress 0.36.
                        float alphaProgress = 2.8f * progress;
                        toolbarArea.setAlpha(alphaProgress);
                        ViewUtils2.setVisibility(toolbarArea.findViewById(R.id.collapse_uploader_name), View.VISIBLE);
                        ViewUtils2.setAlpha(toolbarArea.findViewById(R.id.collapse_uploader_name), alphaProgress);
                        ViewUtils2.setVisibility(toolbarArea.findViewById(R.id.collapse_uploader_attention), View.VISIBLE);
                        ViewUtils2.setAlpha(toolbarArea.findViewById(R.id.collapse_uploader_attention), alphaProgress);

                        // scroll_fake is made visible once the reported top moves above its own
                        // layout top.
                        if (scrollFakeTop < scrollFake.getTop()) {
                            ViewUtils2.setVisibility(scrollFake, View.VISIBLE);
                        }
                    }

                    @Override
                    public int getToolbarHeight() {
                        ViewGroup toolbarArea = rootLayout.findViewById(R.id.tool_bar_content_area);
                        if (toolbarArea == null) {
                            return 0;
                        }
                        return toolbarArea.getHeight();
                    }

                    @Override
                    public int getOffsetPx() {
                        return ResourceUtils.dp(1);
                    }
                });
    }

    /**
     * Checks direct children only and returns the first AppBarLayout, or null if there is none.
     */
    private AppBarLayout findAppBarLayout(CoordinatorLayout coordinatorLayout) {
        for (int i = 0; i < coordinatorLayout.getChildCount(); i++) {
            if (coordinatorLayout.getChildAt(i) instanceof AppBarLayout) {
                return (AppBarLayout) coordinatorLayout.getChildAt(i);
            }
        }
        return null;
    }

    private String getPageTag() {
        return "";
    }

    /**
     * For type 3 only. Nothing is checked until the adapter has supplied a target view, and
     * nothing after the exit event has been posted.
     */
    public void reportPlayingExposure() {
        if (videoType == 3 &&
                !hasReportedExit &&
                targetItemView != null &&
                recyclerView != null) {
            Rect playingItemRect = new Rect();
            targetItemView.getGlobalVisibleRect(playingItemRect);
            Rect recyclerViewRect = new Rect();
            recyclerView.getGlobalVisibleRect(recyclerViewRect);
            // A negative left edge means the card is off screen horizontally, so no event is
            // decided.
            if (playingItemRect.left < 0) {
                return;
            }
            // A card top inside (0, list bottom] posts false once and ends all further checks. For
            // example, with a list bottom of 1800, a top of 900 posts false, while a top of 0 or
            // 2000 posts true once.
            if (playingItemRect.top <= recyclerViewRect.bottom && playingItemRect.top > 0) {
                EventHub.getDefault().post(new TabVisibleEvent(false, activityHash));
                hasReportedExit = true;
            } else if (!hasReportedEnter && videoType == 3) {
                EventHub.getDefault().post(new TabVisibleEvent(true, activityHash));
                hasReportedEnter = true;
            }
        }
    }

    /**
     * guideCreationView must be the item root, since its params are cast to
     * RecyclerView.LayoutParams. The size is zeroed as well as hidden so the header row takes no
     * space.
     */
    private void setGuideVisibility(int visibility) {
        if (guideCreationView != null) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) guideCreationView.getLayoutParams();
            if (visibility == View.GONE) {
                lp.width = 0;
                lp.height = 0;
            } else {
                lp.width = RecyclerView.LayoutParams.MATCH_PARENT;
                lp.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            }
            guideCreationView.setLayoutParams(lp);
            ViewUtils2.setVisibility(guideCreationView, visibility);
        }
    }

    public void setVideoListOutput(UgcUploaderDetailVideoListOutput data) {
        this.videoListOutput = data;
    }

    protected boolean isLazyLoad() {
        return true;
    }

    /**
     * Only types 2 and 4 collect preload data, and only from a DataLoadResult.
     */
    private void addPreloadVideos(Object extra) {
        if (videoType == 2
                || videoType == 4) {
            if (videos != null && extra instanceof DataLoadResult) {
                videos.addAll(((DataLoadResult) extra).videos);
            }
        }
    }

    /**
     * With no preload videos, an empty list hides the footer and a non-empty list shows the
     * no-more text. With preload videos, type 2 shows a tappable count text and reports it, and
     * other types show a plain count text.
     */
    private void handleLoadMoreEnd() {
        // 点赞视频作品需要显示请清理失效作品提示
        if (videos == null || videos.size() == 0) {
            if (loadMoreWrapper != null) {
                if (videoAdapter.getItemCount() == 0) {
                    loadMoreWrapper.hideFooterView();
                } else {
                    ((MultiDirectLoadMoreWrapper) loadMoreWrapper)
                            .finishFooterLoadWithMessage(
                                    ResourceUtils.getString(R.string.kxk_sdk_footer_has_no_more));
                }
            }
        } else {
            if (videoType == 2) {
                List<OnlineVideo> ids = new ArrayList<>(videos);
                if (loadMoreWrapper != null) {
                    loadMoreWrapper.setInvalidMineLikeText(videos.size(), new OnViewClickListener() {
                        @Override
                        public void onSingleClick(View view) {
                            throw null;
                        }
                    });
                    ReportFacade.onTraceImmediateEvent("012|030|02|203",
                            null);
                }
            } else {
                loadMoreWrapper.setInvalidOtherLikeText(videos.size());
            }
        }
    }

    /**
     * The value is a Float because both radius animators are created with ofFloat.
     */
    private static void updateCardRadius(CardView item, ValueAnimator currentValue) {
        float radius = (float) currentValue.getAnimatedValue();
        if (item != null) {
            item.setRadius(radius);
        }
    }

    @Override
    public void onVideosLoaded(List<OnlineVideo> videos, int loadMode, boolean hasMoreData, boolean hasMoreLoad, Object extra) {
        this.hasMoreData = hasMoreData;
        // Only the pull-down load (mode 0) marks its videos as a first refresh. Later pages get
        // false.
        boolean isPullDown = loadMode == 0;
        // 设置是否下拉刷新
        for (OnlineVideo video : videos) {
            if (video == null) {
                continue;
            }
            video.isFirstRefresh = isPullDown;
        }

        if (videoType == 3) {
            // 更新有无更多数据标志位
            this.hasMoreLoad = hasMoreLoad;
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // Tells other views on the same activity whether more data exists in the other
                // direction.
                EventHub.getDefault().post(
                        new CommentStateEvent(this.hasMoreLoad, activity.hashCode()));
            }
        } else if (videoType == 1
                && AppInfo2.isAutoTestEnabled()) {
            for (OnlineVideo video : videos) {
                if (video == null) {
                    Logger.debug(TAG, "AUTO_TEST MINE_WORK onlineVideo is null !!! ");
                    continue;
                }
                Logger.debug(TAG, "AUTO_TEST MINE_WORK onlineVideoId : " + video.videoId);
            }
        }

        // 预加载数据
        addPreloadVideos(extra);
        // The early exit applies only to an empty first page with no drafts. With drafts,
        // execution continues and updateDraftVideo adds a draft cell, so the list is not empty.
        if (draftNum == 0 && videos.size() == 0 && loadMode == 0) {
            if (ListUtils.isEmpty(this.videos)) {
                if (isRefreshing && videoType == 1) {
                    if (GuideViewManager.getInstance().canShow()) {
                        showOperationBanner();
                    } else {
                        showNoDataState();
                    }
                } else {
                    showNoDataState();
                }
            } else {
                // An empty first page with preload videos but no more data shows the end footer
                // instead of the empty view.
                if (!this.hasMoreData) {
                    handleLoadMoreEnd();
                }
            }
            // 若无数据时需要清除列表上的加载更多视图
            if (videoType == 1
                    || videoType == 2) {
                loadMoreWrapper.resetLoadMoreViews();
                loadMoreWrapper.resetData(null);
            }
            return;
        }
        // 能走到这里说明视频数不为空
        if (isUserVisible) {
            // Passing true removes the banner without falling back to the empty state.
            hideOperationBanner(true);
        }

        showVideoList();
        showContent();

        // 更新视频数据
        if (loadMode == 2) {
            this.loadMoreWrapper.replaceAllTimed(videos);
            loadMoreWrapper.finishHeaderLoading(null);
        } else if (loadMode == 0) {
            // The draft cell is added to this same list before resetData, so it appears in the
            // adapter and, through updateDraftVideo, in the loader.
            if (videoType == 1) {
                updateDraftVideo(draftNum, draftCover, videos);
            }
            if (pageStateCallback != null) {
                pageStateCallback.onDataLoaded();
            }
            loadMoreWrapper.resetData(videos);

            if (videoType == 3) {
                // 前9个视频中没有正在播放的视频时发送事件
                int firstVideoCount = Math.min(9, videos.size());
                boolean contains = false;
                for (int i = 0; i < firstVideoCount; i++) {
                    OnlineVideo item = videos.get(i);
                    if (playingVideoId != null && item != null && playingVideoId.equals(item.getVideoId())) {
                        contains = true;
                        break;
                    }
                }

                // The special source string suppresses this event.
                if ("DOUYINOXYGEN".equals(source)) {
                    contains = true;
                }

                if (!contains && firstVideoCount >= 9) {
                    EventHub.getDefault().post(new TabVisibleEvent(true, activityHash));
                }
            }

            if (recyclerView != null) {
                // Cancelling before posting keeps only one pending run, which happens one second
                // after the latest reset.
                recyclerView.removeCallbacks(scrollToTopRunnable);
                recyclerView.postDelayed(scrollToTopRunnable, SCROLL_DELAY_MILLIS);
            }
        } else if (loadMode == 4) {
            // New items are inserted at the top, and the footer is finished because this mode
            // answers the 405 load-more request.
            this.loadMoreWrapper.addData(videos, 0);
            loadMoreWrapper.notifyItemRangeInserted(0, videos.size());
            loadMoreWrapper.finishFooterLoading(null);
            EventHub.getDefault().post(new TabVisibleEvent(false, activityHash));
        } else if (loadMode == 5) {
            // Mode 5 resets the list and then scrolls to the playing video. The footer stays
            // hidden during the reset and scroll-to-top, and scrollToFirstItem shows it again.
            PlayingPositionEvent event = new PlayingPositionEvent(activityHash);
            EventHub.getDefault().post(event);

            loadMoreWrapper.finishFooterLoading(null);
            loadMoreWrapper.setFooterLoadingHidden(true);
            loadMoreWrapper.resetData(videos);

            if (recyclerView != null) {
                recyclerView.post(() -> scrollToFirstItem());
                // The position is taken after resetData, from the adapter's data list.
                int playingPosition = findPlayingVideoPosition();
                recyclerView.postDelayed(() -> scrollToPlayingItem(playingPosition), 500);
            } else {
                // Without a list the scroll never runs, so the footer is shown again here.
                loadMoreWrapper.setFooterLoadingHidden(false);
            }
        }
    }

    /**
     * Clears old footer state and the preload list, then loads. Type 3 does not ask the loader; it
     * hands the output stored through setVideoListOutput to handleVideoListResult, and nothing
     * loads if none was stored yet.
     */
    public void loadInitialData() {
        if (dataLoader == null) {
            return;
        }
        if (pageStateCallback != null) {
            pageStateCallback.onRefreshStart();
        }
        MultiDirectLoadMoreWrapper loadMoreWrapper = (MultiDirectLoadMoreWrapper) this.loadMoreWrapper;
        // 若无数据时需要清除列表上的加载更多视图
        loadMoreWrapper.resetLoadMoreViews();
        videos.clear();
        if (videoType != 3) {
            dataLoader.loadData(getActivity());
        } else {
            if (null != this.videoListOutput) {
                handleVideoListResult(videoListOutput, true);
            }
        }
    }

    @Override
    public void onDataReceived(List<OnlineVideo> videos, int loadMode, boolean hasMore) {

    }

    @Override
    public void onVideoItemChanged(OnlineVideo video) {

    }

    @Override
    public void onVideoSwitch(String videoId, int direction) {

    }

    /**
     * Only types 1 and 3, for a source accepted by isNotOxygenCode, switch the
     * SmallVideoDataLoader's auto refresh.
     */
    public void refreshDynamicPicture(boolean showBg) {
        boolean supportApp = VideoSourceManager.getInstance().isNotOxygenCode(source);
        boolean dynamicPictureSwitch = (videoType == 3 || videoType == 1) && supportApp;
        if (dataLoader instanceof SmallVideoDataLoader && dynamicPictureSwitch) {
            ((SmallVideoDataLoader) dataLoader).setAutoRefresh(showBg);
        }
    }


    /**
     * A type-8 item at the head stays first, so the draft cell goes second. For example, [8, a, b]
     * becomes [8, draft, a, b] and [a, b] becomes [draft, a, b]. With no drafts, a type-101 cell
     * in that slot is removed. The list is modified in place and also pushed to the loader.
     */
    private void updateDraftVideo(int draftNum, String draftCover, List<OnlineVideo> videos) {
        // 有草稿时插入草稿视频（占位视频之后），无草稿时移除已有的草稿视频
        Logger.debug(TAG, "videos size:" + videos.size());
        if (draftNum > 0) {
            if (videos.size() > 0) {
                if (videos.get(0).videoType == 8) {
                    videos.add(1, createDraftVideo(draftNum, draftCover));
                } else {
                    videos.add(0, createDraftVideo(draftNum, draftCover));
                }
            } else {
                videos.add(0, createDraftVideo(draftNum, draftCover));
            }
        } else {
            if (videos.size() > 0) {
                if (videos.get(0).videoType == 8) {
                    if (videos.size() > 1 && videos.get(1).getVideoType() == 101) {
                        videos.remove(1);
                    }
                } else {
                    if (videos.get(0).getVideoType() == 101) {
                        videos.remove(0);
                    }
                }
            }
        }

        dataLoader.updateVideos(videos);
        Logger.debug(TAG, "last video size:" + videos.size());
    }

    /**
     * The draft cell is a bare OnlineVideo of type 101 that carries only the draft count and
     * cover.
     */
    private OnlineVideo createDraftVideo(int creationCount, String imagePath) {
        OnlineVideo creationVideo = new OnlineVideo();
        creationVideo.videoType = 101;
        creationVideo.draftNum = creationCount;
        creationVideo.draftCover = imagePath;
        return creationVideo;
    }

    @Override
    public void onLoadFailed(int loadMode, NetException e) {
        // If items are already shown, a failed prepend (mode 4) ends with the no-more text and any
        // other mode offers a retry footer. On an empty list, a failed first page shows the empty
        // state, a failed header load shows a message, and other modes change nothing.
        if (loadMoreWrapper.getInnerItemCount() > 0) {
            if (loadMode == 4) {
                ((MultiDirectLoadMoreWrapper) loadMoreWrapper)
                        .finishFooterLoading(
                                ResourceUtils.getString(
                                        R.string.kxk_sdk_load_more_no_more));
            } else {
                ((MultiDirectLoadMoreWrapper) loadMoreWrapper).showFooterLoadFailed();
            }
        } else {
            if (loadMode == 0) {
                if (pageStateCallback != null) {
                    pageStateCallback.onLoadError();
                }
                showNoDataState();
            } else if (loadMode == 2) {
                ((MultiDirectLoadMoreWrapper) loadMoreWrapper)
                        .finishHeaderLoadWithMessage(
                                getString(R.string.kxk_sdk_footer_has_no_more));
            }
        }
    }

    /**
     * Despite its name, this returns true only when the first adapter item is a type-8
     * placeholder, not a type-101 draft cell.
     */
    private boolean hasDraftItem() {
        if (videoAdapter == null) {
            return false;
        }
        List<OnlineVideo> data = videoAdapter.getDataList();
        if (ListUtils.isEmpty(data)) {
            return false;
        }
        OnlineVideo item = data.get(0);
        if (item != null) {
            if (item.videoType == 8) {
                return true;
            }
        }
        return false;
    }

    private boolean hasScrolledToPlaying = false;

    private void scrollToPlayingItem(int position) {
        playCardAnimation(position);
    }

    /**
     * Shows the footer again after it was hidden for the loadMode 5 reset.
     */
    private void scrollToFirstItem() {
        recyclerView.scrollToPosition(0);
        if (loadMoreWrapper != null) {
            loadMoreWrapper.setFooterLoadingHidden(false);
        }
    }

    public void scrollToTopDelayed() {
        // Does nothing in search mode, except for the special source string.
        if (recyclerView != null && (!isSearchMode || "DOUYINOXYGEN".equals(source))) {
            recyclerView.removeCallbacks(scrollToTopRunnable);
            recyclerView.postDelayed(scrollToTopRunnable, SCROLL_DELAY_MILLIS);
        }
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * @fun 当前页面展示状态的事件监听
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 上次isVisibleToUser
        if (this.isVisibleToUser != isVisibleToUser && dynamicPictureController != null && DynamicPictureManager.getInstance().isEnabled(dynamicPictureController.getKey())) {
            EventHub.getDefault().post(new DynamicPlayEvent(fragmentHash, isVisibleToUser, dynamicPictureController.getFlag()));
        }
        this.isVisibleToUser = isVisibleToUser;
        // True only for a hidden-to-visible transition. The first visible hint also qualifies,
        // because isUserVisible starts false.
        boolean visibilityChanged = !this.isUserVisible && isVisibleToUser;
        this.isUserVisible = isVisibleToUser;
        Logger.debug(TAG, "setUserVisibleHint: isVisibleToUser:" + isVisibleToUser);
        if (videoAdapter == null) {
            Logger.error(TAG, "setUserVisibleHint: mAdapter == null");
            return;
        }
        if (isVisibleToUser) {
            videoAdapter.setReportEnable(true);
            if (visibilityChanged) {
                // Exposure is stopped only when the tab has just become visible, not on repeated
                // visible hints.
                videoAdapter.stopExpose();
            }
            refreshDynamicPicture(true);
        } else {
            videoAdapter.setReportEnable(false);
        }
    }

    @Override
    protected void initData() {
        // For uploaderType 1 the empty layout is shown and nothing is loaded.
        if (uploaderType == 1) {
            ViewUtils2.setVisibility(noDataLayout, View.VISIBLE);
            return;
        }
        loadInitialData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a banner that is currently visible is resumed.
        if (operationBannerView != null && operationBannerView.getVisibility() == View.VISIBLE) {
            GuideViewManager.getInstance().resumeView(operationBannerView);
        }
    }

    /**
     * Patches the matching row in place, and only while the fragment is attached to a live
     * activity. The source argument is not passed on.
     */
    private void handleInteractionEvent(String videoId, int source, int count, Interaction interactionData) {
        if (getActivity() != null && !isDetached()) {
            DetailPageHost.refreshInteraction(videoId, count, interactionData, recyclerView, loadMoreWrapper);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        this.isRefreshing = refreshing;
    }

    /**
     * 设置拉取操运营的数据
     */
    public void setOperationPlanList(List<OperationPlan> opPlans) {
        this.operationPlans = opPlans;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered here and unregistered in onDetach, so the subscribers below run only while
        // the fragment is attached.
        EventHub.getDefault().register(this);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The close icon is chosen again for the new night-mode state.
        if (closeGuideButton != null) {
            int closeIcon = ViewUtils.isNightMode() ? R.drawable.ic_close_guide : R.drawable.ic_close_guide_white;
            closeGuideButton.setImageResource(closeIcon);
        }
        if (loadMoreWrapper != null) {
            // Rebinds every row, so item views pick up the new theme.
            loadMoreWrapper.notifyDataSetChanged();
        }
        updateLoadMoreBackground();
    }

    /**
     * 接收eventbus事件
     *
     * @param e 发表评论事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentRefresh(CommentRefreshEvent e) {
        // The event's type value is passed as the count.
        handleInteractionEvent(e.videoId, e.source, e.type, new InteractionEvent(e.data));
    }

    /**
     * 接收eventbus事件
     *
     * @param cc 收藏刷新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshCollectedState(VolumeKeyListener cc) {
        handleInteractionEvent(cc.videoId, cc.source, cc.type, new CollectInteraction(cc.collectState));
    }

    /**
     * 接收eventbus事件
     *
     * @param top 置顶刷新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshToppedState(TopChangedEvent top) {
        // Top-state changes are applied only for type 2.
        if (videoType == 2) {
            handleInteractionEvent(top.videoId, top.source, top.type, new TopInteraction(top.topState));
        }
    }

    /**
     * 接收eventbus事件
     *
     * @param like 点赞刷新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeRefresh(LikeRefreshEvent like) {
        handleInteractionEvent(like.videoId, like.source, like.type, new LikeInteraction(like.likeState, like.likeCount));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowedStateChange(FollowChangedEvent followChangedEvent) {
        if (dataLoader == null) {
            return;
        }
        // Failed follow attempts are ignored. A successful one maps followed to 1 and unfollowed
        // to 0 for the loader.
        if (!followChangedEvent.success) {
            return;
        }
        int followState;
        if (followChangedEvent.followed) {
            followState = 1;
        } else {
            followState = 0;
        }
        dataLoader.updateFollowState(followChangedEvent.userId, followState);
    }

    @Override
    public void onExpose(List<OnlineVideo> items) {
    }

    @Override
    public void onLoadMoreRequested(int loadMode) {
        if (dataLoader != null) {
            // 405 is the other-direction request. It goes to the loader with mode 4 while
            // hasMoreLoad is true, and otherwise ends the footer with the no-more text.
            if (loadMode == 405) {
                if (hasMoreLoad) {
                    dataLoader.requestLoad(4);
                } else {
                    ((MultiDirectLoadMoreWrapper) loadMoreWrapper)
                            .finishFooterLoading(
                                    ResourceUtils.getString(R.string.kxk_sdk_footer_has_no_more));
                }
            } else {
                if (hasMoreData) {
                    dataLoader.loadMoreData();
                } else {
                    handleLoadMoreEnd();
                }
            }
        }
    }

    @Override
    public void onLoadMoreStatus(int status) {
        // Status 2 runs the end-of-list handling, status 4 shows the no-more footer, and other
        // statuses are ignored.
        if (status == 2) {
            handleLoadMoreEnd();
        } else if (status == 4) {
            loadMoreWrapper.finishFooterLoading(
                    getString(R.string.kxk_sdk_footer_has_no_more));
        }
    }

    /**
     * Returns the index within the adapter's data list, not the wrapper's position, or -1 if the
     * list is empty or has no match.
     */
    private int findPlayingVideoPosition() {
        if (videoAdapter == null || ListUtils.isEmpty(videoAdapter.getDataList())) {
            return -1;
        }
        List<OnlineVideo> dataList = videoAdapter.getDataList();
        for (int i = 0; i < dataList.size(); i++) {
            OnlineVideo onlineVideo = dataList.get(i);
            if (onlineVideo != null && TextUtils.equals(onlineVideo.videoId, playingVideoId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * With a placeholder at the head, the position is shifted by two before the column test.
     * Without one, position 6 is in the first column and moves to 7 if the adapter has more than 7
     * items. With one, position 4 becomes 6, which is in the first column, so it moves to 5.
     */
    private int adjustScrollPosition(int position) {
        // 第一列时向后移一位，列数计算跳过首位的占位视频
        if ((hasDraftItem() ? position + 2 : position) % 3 == 0) {
            if (videoAdapter != null) {
                int itemCount = videoAdapter.getItemCount();
                int nextPosition = position + 1;
                if (itemCount > nextPosition) {
                    position = nextPosition;
                }
            }
        }
        return position;
    }

    private void playCardAnimation(int position) {
        // Skipped until an attached view exists or when the video was not found.
        if (targetItemView == null || position == -1) {
            return;
        }
        // 有占位视频时position顺延
        if (hasDraftItem()) {
            if (position > 1) {
                position--;
            }
        }
        // The column (0, 1 or 2) sets the horizontal pivot to sign / 2: the left edge, the centre
        // or the right edge. The card therefore grows away from the grid border. For example,
        // position 5 gives column 2 and a right-edge pivot.
        int sign = position % 3;

        CardView item = targetItemView.findViewById(R.id.ugc_small_video_card_view);
        // Both radius animators share this listener. The radius rises to its maximum in 150 ms,
        // then falls back to 0 over 250 ms after a 100 ms delay.
        ValueAnimator.AnimatorUpdateListener listener = currentValue -> updateCardRadius(item, currentValue);
        float maxRadius = ResourceUtils.getDimension(R.dimen.kxk_sdk_uploader_detail_small_video_recycle_padding_top);
        ValueAnimator animatorFirst = ValueAnimator.ofFloat(0, maxRadius);
        animatorFirst.setDuration(150);
        animatorFirst.setInterpolator(new BezierInterpolator(.25f, .1f, .25f, 1));
        animatorFirst.addUpdateListener(listener);

        ValueAnimator animatorSecond = ValueAnimator.ofFloat(maxRadius, 0);
        animatorSecond.setDuration(250);
        animatorSecond.setStartDelay(100);
        animatorSecond.setInterpolator(new BezierInterpolator(.25f, .1f, .25f, 1));
        animatorSecond.addUpdateListener(listener);

        // The scale runs 1.0 to 1.2 in 250 ms, then 1.2 back to 1.0 in 350 ms. The second scale
        // starts when the first ends, as set in the listener below.
        ScaleAnimation scaleAnimFirst =
                new ScaleAnimation(
                        1.0f,
                        1.2f,
                        1.0f,
                        1.2f,
                        Animation.RELATIVE_TO_SELF,
                        sign / 2.0f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f);
        scaleAnimFirst.setDuration(250);
        scaleAnimFirst.setInterpolator(new BezierInterpolator(0.25f, 0.1f, 0.25f, 1));

        ScaleAnimation scaleAnimSecond =
                new ScaleAnimation(
                        1.2f,
                        1.0f,
                        1.2f,
                        1.0f,
                        Animation.RELATIVE_TO_SELF,
                        sign / 2.0f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f);

        scaleAnimSecond.setDuration(350);
        scaleAnimSecond.setInterpolator(new BezierInterpolator(0.25f, 0.1f, 0.25f, 1.0f));

        scaleAnimFirst.setAnimationListener(
                new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        animatorFirst.start();
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The first radius animator is cancelled so it cannot overlap the
                        // shrinking one.
                        animatorFirst.cancel();
                        animatorSecond.start();
                        if (targetItemView != null) {
                            targetItemView.startAnimation(scaleAnimSecond);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
        targetItemView.startAnimation(scaleAnimFirst);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshVideoAuditState(VideoAuditEvent event) {
        throw null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploaderVideoLoadEvent(UploaderLoadEvent loadEvent) {
        // Only type 3 reacts, and only to events from its own activity.
        if (dataLoader == null || videoType != 3) {
            return;
        }
        int currentHash = getActivity().hashCode();
        int eventHash = loadEvent.activityHash;
        if (currentHash != eventHash) {
            return;
        }

        int position = findPlayingVideoPosition();
        // If the playing video is not in the list yet, the loader is asked to locate it. Otherwise
        // the list scrolls on the next frame and the card animates 500 ms later.
        if (position == -1) {
            dataLoader.locateVideo(playingVideoId);
        } else {
            int finalTargetPosition = adjustScrollPosition(position);
            EventHub.getDefault().post(new PlayingPositionEvent(activityHash));
            if (recyclerView != null) {
                recyclerView.post(() -> scrollToPosition2(finalTargetPosition));
                // The animation receives the unadjusted position, while the scroll uses the
                // adjusted one.
                recyclerView.postDelayed(() -> scrollToPlayingItemDelayed(position), 500);
            }
        }
        hasScrolledToPlaying = true;
    }

    private void scrollToPosition2(int position) {
        this.recyclerView.scrollToPosition(position);
    }

    private void scrollToPlayingItemDelayed(int position) {
        this.playCardAnimation(position);
    }

    private void updateLoadMoreBackground() {
        if (loadMoreWrapper != null) {
            loadMoreWrapper.setLoadMoreBackgroundColorRes(
                    ViewUtils.isNightMode()
                            ? R.color.kxk_sdk_lib_black
                            : R.color.kxk_sdk_lib_white);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventHub.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed and the loader's list is emptied, so late callbacks cannot touch
        // this destroyed fragment.
        if (dataLoader != null) {
            this.dataLoader.removeListener(this);
            if (!ListUtils.isEmpty(this.dataLoader.getVideos())) {
                this.dataLoader.getVideos().clear();
            }
        }
        if (recyclerView != null) {
            recyclerView.onExposePause();
            recyclerView.removeCallbacks(null);
            recyclerView.clearAnimation();
        }
        // Every session registered during this fragment's life is unregistered.
        if (!ListUtils.isEmpty(sessionIds)) {
            for (String sessionId : sessionIds) {
                SpeedItemDelegate.getInstance().unregister(sessionId);
            }
        }
        if (operationPlanBanner != null) {
            operationPlanBanner.clearOnPageChangeListeners();
        }
        if (loadMoreWrapper != null) {
            loadMoreWrapper.clearData();
        }
        // 清空渠道二本地数据缓存
        DuplicateDataRemovalManager.clearChannelTwoCaches();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starting true means a first hint of false counts as a change and posts a stop event.
        this.isVisibleToUser = true;
    }

    /**
     * With a loader ready, the output is handed over at once, or the preload is cancelled when
     * there is no more data. Without a loader, one retry is posted 100 ms later.
     */
    public void handleVideoListResult(UgcUploaderDetailVideoListOutput output, boolean hasMore) {
        if (dataLoader != null) {
            if (hasMore) {
                preLoadReady = true;
                dataLoader.setPreload(output);
            } else {
                dataLoader.cancelPreload();
            }
        } else {
            preLoadReady = false;
            ThreadUtils2.getMainHandler().postDelayed(() -> {
                handlePreLoadData(hasMore, output);
            }, 100);
            Logger.debug(TAG, "UploaderDetailController handlePreLoadData mUgcDataLoadListener empty");
        }
    }

    /**
     * The retry does nothing once the fragment is detached, if the loader is still missing, or if
     * a preload was already applied.
     */
    private void handlePreLoadData(boolean hasMore, UgcUploaderDetailVideoListOutput output) {
        if (isDetached()) {
            return;
        }
        if (dataLoader != null && !preLoadReady) {
            if (hasMore) {
                dataLoader.setPreload(output);
            } else {
                dataLoader.cancelPreload();
            }
        } else {
            Logger.debug(TAG, "UploaderDetailController handlePreLoadData mUgcDataLoadListener post empty");
        }
    }

    @Override
    public void onVideoUpdated(String videoId, int state, int param) {

    }

    /**
     * Unlike the other callers, this one does not null-check, so setPageStateCallback must have
     * been called first.
     */
    @Override
    public void onPageStart() {
        pageStateCallback.onLoadStart();
    }

    public boolean isPlayingFragment() {
        return hasMoreLoad;
    }

    @Override
    public void onTabChanged(int param) {

    }

    public AdapterCallbackProvider getPageTracer() {
        return null;
    }

    /**
     * Every method has a default, so hosts override only what they need. getBottomMargin feeds the
     * bottom margin used by exposure checks.
     */
    public interface PageStateCallback {
        default void onLoadError() {
        }

        default void onDataLoaded() {
        }

        default void onRefreshStart() {
        }

        default void onLoadStart() {
        }

        default void onEmptyState() {
        }

        default int getBottomMargin() {
            return 0;
        }
    }

    public void refreshAdapter() {
        // Only the special source string resets the adapter's reported state.
        if ("DOUYINOXYGEN".equals(source) && videoAdapter != null) {
            videoAdapter.resetReported();
        }
    }

    public ExtraViewDelegate createGuideCreationItem() {
        return new ExtraViewDelegate() {
            @Override
            public int getLayoutId() {
                return R.layout.layout_guide_creation_content;
            }

            @Override
            public boolean isForViewType(Object item, int position) {
                // Matches every item, so the wrapper decides where this header row goes.
                return true;
            }

            @Override
            public void bind(BaseViewHolder holder, Object t, int position) {
                // The view reference is refreshed on each bind. The plan view is created once and
                // then pointed at the new view, and the stored plans are applied again.
                guideCreationView = (RelativeLayout) holder.getView(R.id.guide_creation);
                ViewUtils.applyNightMode(guideCreationView);
                if (operationPlanView == null) {
                    operationPlanView = new OperationPlanView(getActivity(), guideCreationView, dataRequestHandler);
                } else {
                    operationPlanView.updateView(guideCreationView);
                }
                operationPlanBanner = operationPlanView.getBannerView();
                setOperationPlans(operationPlans);
            }
        };
    }

    private void showOperationBanner() {
        // Does nothing while a banner is already showing.
        if (operationBannerView != null && operationBannerView.getVisibility() == View.VISIBLE) {
            return;
        }
        operationBannerView = GuideViewManager.getInstance().createView(getActivity(), new GuideViewManager.GuideCallback() {
        });
        if (operationBannerView != null) {
            // Removing first stops a view that is already a child of tabRootLayout from being
            // added twice, which addView would reject.
            tabRootLayout.removeView(operationBannerView);
            tabRootLayout.addView(operationBannerView);
        }
        ViewUtils2.setVisibility(noDataLayout, View.GONE);
        if (guideCreationView != null) {
            setGuideVisibility(View.GONE);
        }
    }

    private void showVideoList() {
        // The list and empty views are swapped only when the empty view is showing.
        if (noDataLayout != null && noDataLayout.getVisibility() == View.VISIBLE) {
            ViewUtils2.setVisibility(recyclerView, View.VISIBLE);
            ViewUtils2.setVisibility(noDataLayout, View.INVISIBLE);
        }
        // Each call while the header is shown reports every plan again.
        if (hasOperationPlan && guideCreationView != null) {
            setGuideVisibility(View.VISIBLE);
            if (operationPlanView != null && !ListUtils.isEmpty(operationPlanView.getPlans())) {
                for (OperationPlan plan : operationPlanView.getPlans()) {
                    UgcUploaderReportBean model = new UgcUploaderReportBean(plan.mPlanId, plan.mPlanName);
                    model.setOperationContent(plan.mDeeplink);
                    ReportFacade.onTraceImmediateEvent("012|044|02|203", model);
                }
            }
        }
    }

    private void showNoDataState() {
        if (pageStateCallback != null) {
            pageStateCallback.onEmptyState();
        }
        // The list stays visible under the empty view so the header row can still show.
        ViewUtils2.setVisibility(recyclerView, View.VISIBLE);
        ViewUtils2.setVisibility(noDataLayout, View.VISIBLE);
        loadMoreWrapper.hideFooterView();
        if (hasOperationPlan && guideCreationView != null) {
            setGuideVisibility(View.VISIBLE);
            if (operationPlanView != null && !ListUtils.isEmpty(operationPlanView.getPlans())) {
                for (OperationPlan plan : operationPlanView.getPlans()) {
                    UgcUploaderReportBean model = new UgcUploaderReportBean(plan.mPlanId, plan.mPlanName);
                    model.setOperationContent(plan.mDeeplink);
                    ReportFacade.onTraceImmediateEvent("012|044|02|203", model);
                }
            }
        }
    }

    /**
     * Unless showList is set, an empty preload list falls back to the empty state.
     */
    private void hideOperationBanner(boolean showList) {
        // Only a banner that is currently visible is removed from the layout.
        if (operationBannerView != null && operationBannerView.getVisibility() == View.VISIBLE) {
            tabRootLayout.removeView(operationBannerView);
        }
        if (!showList && ListUtils.isEmpty(this.videos)) {
            showNoDataState();
        }
    }

    /**
     * Removed and posted again on each first-page load, so only the latest reset leads to
     * stopExpose.
     */
    private Runnable scrollToTopRunnable =
            new Runnable() {
                @SuppressFBWarnings("BC_UNCONFIRMED_CAST_OF_RETURN_VALUE")
                @Override
                public void run() {
                    if (loadMoreWrapper != null) {
                        // Only a CommonExposeAdapter inside the wrapper is stopped.
                        if (loadMoreWrapper.getInnerAdapter() instanceof CommonExposeAdapter) {
                            ((CommonExposeAdapter) loadMoreWrapper.getInnerAdapter()).stopExpose();
                        }
                    }
                }
            };
}
