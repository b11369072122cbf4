/*
 * Hosts the small-video feed inside a pull-to-refresh layout with a Lottie refresh animation, and
 * creates a child MainVideoContainerFragment either while the content view is built (shouldDrawUi
 * true) or later in logVisible (shouldDrawUi false). newInstance packs launch arguments that
 * readIntentData unpacks into entrance flags; these flags pick the container's type code, the
 * refresh paddings and margins, and which broadcast events this instance answers. A refresh starts
 * either from a finger pull (onPrepare, then onRefresh) or from a tab re-click or refresh-data
 * event (sendRefreshEvent); each path posts a PullRefreshEvent. A later RefreshFinishEvent stops
 * the animation and sets whether pulling is allowed again. The instance registers with EventCenter
 * in onCreate and unregisters in onDestroy, so its subscriber methods only run between those two
 * calls.
 */
package com.quadedor.vv.small;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import event.DismissEvent;
import commonevent.MultiWindowChangedEvent;
import commonevent.PullRefreshEvent;
import commonevent.RefreshFinishEvent;
import event.UgcShareDismissEvent;

import com.airbnb.lottie.LottieAnimationView;
import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.baselibrary.ui.view.refresh.UgcRefreshLayout;
import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.detail.widget.UgcGuideViewManager;
import com.quadedor.vv.small.download.DownloadTaskManager;
import com.quadedor.vv.small.hometab.TabChannelManager;
import com.quadedor.vv.small.immersive.ImmersiveVideoManager;
import com.quadedor.vv.small.report.bean.RecoverSmallChannelBean;
import com.quadedor.vv.small.videocontainer.recommend.ContainerCallback;
import com.quadedor.vv.small.videocontainer.recommend.MainVideoContainerFragment;

import utils.ActivityUtils;
import com.vivo.mirafen.util.CommonUtils;
import utils.FragmentRegistry;
import utils.ResourceUtils;
import utils.StatusBarUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import refresh.RefreshLottieController;
import refresh.RefreshLottieFactory;

import smallevent.HomeTabReClickEvent;
import ugcevent.ScrollableEvent;
import event.UploaderEnterEvent;
import smallevent.VideoRefreshDataEvent;

import eventbus.EventCenter;

import cache.CacheManager;

import router.Router;

import route.RouteManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements both UgcRefreshLayout listener interfaces, so the refresh layout reports drag
 * distance to onFingerSlide, asks allowDispatch whether to pass touches on, and calls onPrepare
 * and onRefresh as a pull refresh proceeds.
 */
@SuppressFBWarnings("BC_VACUOUS_INSTANCEOF")
public class SmallVideoExportFragment extends BaseFragment
        implements UgcRefreshLayout.FingerScrollListener, UgcRefreshLayout.RefreshListener {

    /**
     * Animation geometry is read from dimension resources once, when the class is first loaded,
     * and is shared by every instance.
     */
    private static final int refreshAnimationOffsetVivo =
            (int) ResourceUtils.getDimension(R.dimen.ugc_export_refresh_animation_offset_vivo_video);
    private static final int refreshAnimationLeftMargin =
            (int) ResourceUtils.getDimension(R.dimen.ugc_export_refresh_animation_s);
    private static final int refreshAnimationSize =
            (int) ResourceUtils.getDimension(R.dimen.ugc_export_refresh_animation_w);
    private static final int refreshAnimationSizeVivo =
            (int) ResourceUtils.getDimension(R.dimen.ugc_export_refresh_animation_size_vivo_video);
    /**
     * Read from the arguments; reported as 1 or 0 in readIntentData and passed on to the container
     * fragment.
     */
    private boolean coldRecoverSmall;
    /**
     * Chooses when the container fragment is created: true means in initContentView, false means
     * in logVisible. When false, setUserVisibleHint also forwards visibility to the container.
     */
    boolean shouldDrawUi;
    // 页面来源：是否是频道列表进入小视频
    private boolean isFromChannel = false;
    // 页面来源：是否是挂件入口进入小视频
    private boolean isFromPendant = false;
    // 页面来源：是否为关注入口
    private boolean isFromFollow = false;
    // 频道id和名称
    private String channelId;
    /**
     * Both channel fields default to an empty string when the argument is absent.
     */
    private String channelName;
    // app内的视频分配id
    private String videoAppId;
    // 宿主入口
    private String hostEntrance;

    private TextView refreshText;
    private LottieAnimationView refreshLottieView;
    private RefreshLottieController refreshAnimHelper;
    /**
     * Built in initContentView before the container exists, then handed to the container so it can
     * reset or toggle refreshLayout without holding a reference to this fragment.
     */
    private ContainerCallback containerCallback;

    /**
     * These launch values are only read from the arguments and passed unchanged to
     * MainVideoContainerFragment.newDetailInstance.
     */
    private boolean isMainDetailPage;
    private int pageFrom;
    private String videoSrc;
    private String enterVideoId;
    private String preloadVideoId;
    private boolean isNeedPreLoad;

    /**
     * Unlike the other string arguments, this has no default, so it stays null when the key is
     * missing.
     */
    private String pageFromFlag;

    /**
     * Null until one of the two creation paths runs. Every use goes through an instanceof or null
     * check, so calls made before creation are skipped.
     */
    private Fragment containerFragment;
    // 是否显示搜索入口
    private boolean isShowSearchEntrance = false;
    // 是否是从发现页面进入的
    private boolean isFromDiscover = false;
    private UgcRefreshLayout refreshLayout;

    /**
     * Shows the bottom strip only when the configured height is positive and then sets that
     * height. With a height of 0, for example, the view is set to GONE and its layout params are
     * left alone.
     */
    private void updateExportBottomView() {
        View exportView = findContentViewById(R.id.view_export_bottom);
        int exportFragmentBottomHeight =
                SmallVideoSettings.getInstance().getExportFragmentDarkBottomHeight();
        boolean needShowLayout = exportFragmentBottomHeight > 0;
        exportView.setVisibility(needShowLayout ? View.VISIBLE : View.GONE);
        if (needShowLayout) {
            ViewGroup.LayoutParams layoutParams = exportView.getLayoutParams();
            layoutParams.height = exportFragmentBottomHeight;
        }
    }

    /**
     * Only the top padding changes. Channel entrances use the channel padding from settings, and
     * every other entrance uses the immersive padding.
     */
    private void updateRefreshHeaderPadding() {
        View refreshHeader = findContentViewById(R.id.ugc_refresh_header);
        refreshHeader.setPadding(
                0,
                isFromChannel
                        ? SmallVideoSettings.getInstance().getChannelRefreshTopPadding()
                        : SmallVideoSettings.getInstance().getImmersiveRefreshTopPadding(),
                0,
                0);
    }

    private void placeholderSetup() {}

    /**
     * 更新状态栏控件的显示状态
     */
    private void updateStatusBarVisibility() {
        // Returns early when the inflated layout has no status bar view, so no dark status bar is
        // applied.
        View statusBarView = findContentViewById(R.id.view_export_main_status_bar);
        if (statusBarView == null) {
            return;
        }
        boolean isNeedShowStatusBar =
                SmallVideoSettings.getInstance().showExportFragmentDarkStatusBar();
        statusBarView.setVisibility(isNeedShowStatusBar ? View.VISIBLE : View.GONE);
        // 设置为深色状态栏
        if (isNeedShowStatusBar) {
            StatusBarUtils.setDark(getActivity());
        }
    }

    /**
     * Sizes the Lottie view as a square of refreshAnimationSize and moves the refresh text by the
     * same top margin, which keeps the two aligned. Channel entrances take the refresh distance
     * from settings as the margin; other entrances use 0. It runs in initContentView, onPrepare
     * and sendRefreshEvent, so each refresh picks up the current settings.
     */
    private void updateRefreshLottieLayout() {
        if (refreshLottieView == null || refreshText == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = refreshLottieView.getLayoutParams();
        if (layoutParams == null) {
            return;
        }

        // Applies only when the Lottie view sits in a RelativeLayout. Other parents leave its
        // layout untouched, and the text's params are cast on the same assumption.
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams realLayoutParams =
                    (RelativeLayout.LayoutParams) layoutParams;

            realLayoutParams.height = refreshAnimationSize;
            realLayoutParams.width = refreshAnimationSize;
            realLayoutParams.leftMargin = refreshAnimationLeftMargin;
            realLayoutParams.topMargin =
                    isFromChannel
                            ? (int) SmallVideoSettings.getInstance().getVideoChannelRefreshDistance()
                            : 0;

            refreshText.setVisibility(View.VISIBLE);
            // 同步移动刷新文案的位置
            RelativeLayout.LayoutParams refreshTextViewLayoutParams =
                    (RelativeLayout.LayoutParams) refreshText.getLayoutParams();

            refreshTextViewLayoutParams.topMargin =
                    isFromChannel
                            ? (int)
                                    SmallVideoSettings.getInstance()
                                            .getVideoChannelRefreshDistance()
                            : 0;
            refreshText.setLayoutParams(refreshTextViewLayoutParams);

            refreshLottieView.setLayoutParams(realLayoutParams);
        }
    }

    @Override
    protected boolean shouldReapplyOnConfigChange() {
        return true;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_small_video_export;
    }

    /**
     * Maps the entrance flags to the container type code. Channel plus follow gives 1, channel
     * plus pendant gives 4, and channel alone gives 2. Pendant alone gives 3, follow alone gives
     * 1, and no flag gives 0. Inside a channel, follow is checked before pendant; outside a
     * channel, pendant is checked first.
     */
    @SuppressFBWarnings("UC_USELESS_CONDITION")
    private int getExportFragmentType() {
        if (isFromChannel) {
            if (isFromFollow) {
                return 1;
            }
            if (isFromPendant) {
                return 4;
            }
            return 2;
        } else {
            if (isFromPendant) {
                return 3;
            }
            if (isFromFollow) {
                return 1;
            }
            return 0;
        }
    }

    /**
     * With no arguments, every field keeps its declared default and no report is sent. Otherwise
     * missing strings become an empty string, except hostEntrance ("other") and pageFromFlag
     * (null), and pageFrom becomes -1.
     */
    @Override
    protected void readIntentData() {
        super.readIntentData();
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        coldRecoverSmall = bundle.getBoolean("extra_cold_recover_small", false);
        shouldDrawUi = bundle.getBoolean("extra_should_draw_ui", false);
        isFromChannel = bundle.getBoolean("extra_is_from_channel", false);
        isFromPendant = bundle.getBoolean("extra_is_from_pendant", false);
        isFromFollow = bundle.getBoolean("extra_is_from_follow", false);
        isFromDiscover = bundle.getBoolean("extra_is_from_discover", false);
        channelId = bundle.getString("extra_channel_id", "");
        channelName = bundle.getString("extra_channel_name", "");
        videoAppId = bundle.getString("extra_video_app_id", "");
        hostEntrance = bundle.getString("extra_host_entrance", "other");
        // Pushes the app id to TabChannelManager here, before either path creates the container
        // fragment.
        TabChannelManager.getInstance().setVideoAppId(videoAppId);

        isShowSearchEntrance = bundle.getBoolean("key_show_search_entrance", false);
        isMainDetailPage = bundle.getBoolean("key_is_main_detail_page", false);
        pageFrom = bundle.getInt("video_detail_page_from", -1);

        videoSrc = bundle.getString("key_video_src", "");
        enterVideoId = bundle.getString("extra_enter_video_id", "");
        preloadVideoId = bundle.getString("extra_preload_video_id", "");
        isNeedPreLoad = bundle.getBoolean("extra_is_need_pre_load", false);
        pageFromFlag = bundle.getString("video_detail_page_from_flag");
        // 关注页不上报小视频频道的冷启动恢复事件
        if (!isFromFollow) {
            RecoverSmallChannelBean recoverSmallChannelBean =
                    new RecoverSmallChannelBean(coldRecoverSmall ? 1 : 0);
            ReportFacade.onTraceImmediateEvent("00231|203", recoverSmallChannelBean);
        }
    }

    /**
     * The order matters. The cache is cleared and static layout is applied, then the views are
     * looked up, the animation is bound and listeners are attached. The callback is built before
     * the container so it can be handed over, and the Lottie layout update runs only after both
     * views it needs are found.
     */
    @Override
    protected void initContentView() {
        super.initContentView();
        CacheManager.clear();
        updateStatusBarVisibility();
        updateExportBottomView();
        updateRefreshHeaderPadding();

        refreshText = (TextView) findContentViewById(R.id.tab_main_refresh_text);
        refreshLayout =
                (UgcRefreshLayout) findContentViewById(R.id.fragment_main_refresh_layout);
        refreshLottieView =
                (LottieAnimationView) findContentViewById(R.id.ugc_refresh_lottie_view);
        // The factory result is null-checked here. Every later animation call in this class also
        // checks refreshAnimHelper, so animations are skipped entirely when it is null.
        refreshAnimHelper = RefreshLottieFactory.create();
        if (refreshAnimHelper != null) {
            refreshAnimHelper.bindView(refreshLottieView);
            refreshAnimHelper.initAnimation(refreshLottieView);
        }
        if (refreshLayout != null) {
            refreshLayout.setCanRefreshByPull(true);
            refreshLayout.setFingerScrollListener(this);
            refreshLayout.setUcgLayoutRefreshListener(this);
        }
        containerCallback =
                new ContainerCallback() {
                    @Override
                    public void resetRefreshStatus() {
                        if (refreshLayout != null) {
                            refreshLayout.resetUgcRefreshLayoutStatus();
                        }
                    }

                    @Override
                    public void setRefreshEnabled(boolean refreshEnabled) {
                        if (refreshLayout != null) {
                            refreshLayout.setEnable(!refreshEnabled);
                        }
                    }
                };
        // 更新刷新 Lottie 的布局
        updateRefreshLottieLayout();

        placeholderSetup();
        // 以当前 fragment 的 hashCode 作为容器 fragment 的标识
        int detailMode = hashCode();
        // Eager path. When shouldDrawUi is false, creation is left to logVisible.
        if (shouldDrawUi) {
            // 小视频频道内容
            FragmentManager childFragmentManager = getChildFragmentManager();
            containerFragment =
                    MainVideoContainerFragment.newDetailInstance(
                            getExportFragmentType(),
                            pageFrom,
                            isShowSearchEntrance,
                            null,
                            channelId,
                            channelName,
                            videoAppId,
                            hostEntrance,
                            videoSrc,
                            isMainDetailPage,
                            null,
                            preloadVideoId,
                            enterVideoId,
                            isNeedPreLoad,
                            false,
                            shouldDrawUi,
                            pageFromFlag,
                            null,
                            coldRecoverSmall);
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state; the transaction may then be lost on restore.
            childFragmentManager
                    .beginTransaction()
                    .add(R.id.frame_export_container, containerFragment)
                    .commitAllowingStateLoss();
            if (containerFragment instanceof MainVideoContainerFragment) {
                ((MainVideoContainerFragment) containerFragment)
                        .handleUserChange(containerCallback);
            }
            // The eager path marks the container visible once, here. Only the deferred path keeps
            // it in sync through setUserVisibleHint.
            if (containerFragment != null) {
                containerFragment.setUserVisibleHint(true);
            }
        }

        // Runs whether or not the container was created above; when it is still null, the
        // instanceof check skips the call.
        if (containerFragment instanceof MainVideoContainerFragment) {
            ((MainVideoContainerFragment) containerFragment).setDetailModeValue(detailMode);
        }
    }

    @SuppressFBWarnings("RCN_REDUNDANT_NULLCHECK_OF_NONNULL_VALUE")
    @Override
    public void onFingerSlide(float distance, float totalDistance, boolean isRelease) {
        if (refreshAnimHelper != null && refreshLottieView != null) {
            refreshAnimHelper.onFingerSlide(
                    refreshLottieView, refreshText, distance, totalDistance, isRelease);
        }
    }

    @Override
    public boolean allowDispatch() {
        if (containerFragment instanceof MainVideoContainerFragment) {
            return ((MainVideoContainerFragment) containerFragment).hasPendingVideo();
        }

        return true;
    }

    /**
     * Deferred creation path for shouldDrawUi false. It passes false for the container's own draw
     * flag and skips the immediate visible hint that the eager path sets.
     */
    @Override
    public void logVisible() {
        super.logVisible();
        if (!shouldDrawUi) {
            // 小视频频道内容
            FragmentManager childFragmentManager = getChildFragmentManager();
            containerFragment =
                    MainVideoContainerFragment.newDetailInstance(
                            getExportFragmentType(),
                            pageFrom,
                            isShowSearchEntrance,
                            null,
                            channelId,
                            channelName,
                            videoAppId,
                            hostEntrance,
                            videoSrc,
                            isMainDetailPage,
                            null,
                            preloadVideoId,
                            enterVideoId,
                            isNeedPreLoad,
                            false,
                            false,
                            pageFromFlag,
                            null,
                            coldRecoverSmall);
            childFragmentManager
                    .beginTransaction()
                    .add(R.id.frame_export_container, containerFragment)
                    .commitAllowingStateLoss();
            if (containerFragment instanceof MainVideoContainerFragment) {
                ((MainVideoContainerFragment) containerFragment)
                        .handleUserChange(containerCallback);
            }
        }

        // Reapplies this fragment's hashCode as the container's detail mode on every call,
        // including when the container came from the eager path.
        if (containerFragment instanceof MainVideoContainerFragment) {
            ((MainVideoContainerFragment) containerFragment).setDetailModeValue(hashCode());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check keeps a second registration of this instance from happening.
        if (!EventCenter.getDefault().isRegistered(this)) {
            EventCenter.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(
            @NonNull final LayoutInflater inflater,
            final ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registers this fragment and its root view under a fixed tag, so other code can look them
        // up through FragmentRegistry.
        FragmentRegistry.getInstance().register("ugc_fragment_tag_small_video_export_fragment", this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UgcGuideViewManager.removeGuideView();
        if (EventCenter.getDefault().isRegistered(this)) {
            EventCenter.getDefault().unregister(this);
        }
        ImmersiveVideoManager.getInstance().onPageDestroyed(pageFrom);
        DownloadTaskManager.getInstance().cancelByHash(this.hashCode());
    }
    
    /**
     * Acts only when this fragment is visible and the event's source context has the same hashCode
     * as this fragment's context. The video must also be non-null and held by this container;
     * otherwise the method returns without routing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnterActivityUploaderEvent(final UploaderEnterEvent event) {
        if (!getUserVisibleHint()) {
            return;
        }

        if (event == null) {
            return;
        }

        Context currentContext = getContext();
        if (currentContext == null) {
            return;
        }

        if (event.sourceContext == null) {
            return;
        }

        if (currentContext.hashCode() != event.sourceContext.hashCode()) {
            return;
        }

        OnlineVideo onlineVideo = event.video;
        if (onlineVideo == null) {
            return;
        }

        if (!(containerFragment instanceof MainVideoContainerFragment)) {
            return;
        }

        if (!((MainVideoContainerFragment) containerFragment)
                .containsVideoId(onlineVideo.videoId)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("alg_id", onlineVideo.traceId);
        bundle.putString("request_id", onlineVideo.ugcReqId);
        bundle.putString("request_time", onlineVideo.ugcRequestTime);
        bundle.putString("uploader_id", onlineVideo.userId);
        bundle.putString("source", onlineVideo.upSource);
        bundle.putString("from_channel_id", onlineVideo.channelId);
        bundle.putString("playingVideoId", onlineVideo.videoId);
        bundle.putBoolean("uploader_is_mix_play", onlineVideo.isMixPlay);
        bundle.putString("user_name", onlineVideo.getNickname());
        bundle.putInt("uploader_ugc_export_fragment_hash_code", event.fragmentHashCode);
        // Uses the video's avatar when it is non-empty, and falls back to the user icon URL from
        // getUserIconUrl when it is empty.
        bundle.putString("user_avatar",
                TextUtils.isEmpty(onlineVideo.avatar) ? onlineVideo.getUserIconUrl() : onlineVideo.avatar);
        // The same route and bundle are passed to RouteManager with the event's route context, and
        // also to Router with this fragment's context.
        RouteManager.getInstance().route(
                event.routeContext,
                "kxksdkvideo://ugc_uploader_activity",
                null,
                bundle);
        Router.navigate(getContext(), "kxksdkvideo://ugc_uploader_activity", bundle);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isVisible()) {
            EventCenter.getDefault().post(new DismissEvent());
            EventCenter.getDefault().post(new UgcShareDismissEvent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeTabReClickEvent(final HomeTabReClickEvent event) {
        if (!getUserVisibleHint()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }

        if (isFromFollow != event.isFromFollow) {
            return;
        }
        if (isFromChannel != event.isFromChannel) {
            return;
        }
        if (isFromPendant != event.isFromPendant) {
            return;
        }
        if (isFromDiscover != event.isFromDiscover) {
            return;
        }

        sendRefreshEvent(event.showLoading);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIVideoRefreshDataEvent(final VideoRefreshDataEvent event) {
        if (event == null) {
            return;
        }
        if (!getUserVisibleHint()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        sendRefreshEvent(event.showLoading);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        // Reposts the change as a MultiWindowChangedEvent. It reads multi-window state from
        // WindowUtils instead of using the passed flag, and adds the screen state from
        // ActivityUtils.
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        EventCenter.getDefault()
                .post(
                        new MultiWindowChangedEvent(
                                WindowUtils.isInMultiWindow(getContext()),
                                ActivityUtils.getScreenState(getActivity())));
    }

    @Override
    public void onPrepare() {
        if (refreshAnimHelper != null) {
            updateRefreshLottieLayout();
            refreshAnimHelper.onPrepareRefresh(refreshLottieView);
        }
        if (containerFragment instanceof MainVideoContainerFragment) {
            ((MainVideoContainerFragment) containerFragment).hideDetail();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedRefreshFinish(final RefreshFinishEvent event) {
        if (refreshAnimHelper != null) {
            refreshAnimHelper.onRefreshFinished(refreshLottieView);
        }
        if (refreshLayout != null) {
            refreshLayout.setCanRefreshByPull(event.canRefresh);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedScrollableEvent(final ScrollableEvent scrollableEvent) {
        if (isFromFollow != scrollableEvent.isFromFollow) {
            return;
        }
        refreshLayout.setCanRefreshByPull(scrollableEvent.canPull);
    }

    /**
     * Shared by the tab re-click and refresh-data handlers. Pulling is turned off here and only
     * comes back through a RefreshFinishEvent or ScrollableEvent. The animation starts only when
     * the settings ask for it on tab clicks.
     */
    private void sendRefreshEvent(boolean showLoading) {
        // 防止快速点击
        if (CommonUtils.isFastClick()) {
            return;
        }
        // 每次发起刷新都需要更新刷新动画的布局
        updateRefreshLottieLayout();
        refreshLayout.setCanRefreshByPull(false);

        if (SmallVideoSettings.getInstance().needShowRefreshLottieWhenClickTab()) {
            if (refreshAnimHelper != null) {
                refreshAnimHelper.startAnimation(refreshLottieView);
            }
        }

        // Follow pages send 1 to the constructor and page tag "1"; every other entrance sends 0
        // and tag "2".
        PullRefreshEvent pullRefreshEvent = new PullRefreshEvent(!isFromFollow ? 1 : 0);
        pullRefreshEvent.pageTag = isFromFollow ? "1" : "2";
        pullRefreshEvent.shouldAnimate = true;
        pullRefreshEvent.showLoading = showLoading;
        EventCenter.getDefault()
                .post(pullRefreshEvent);
    }

    /**
     * A null parameter returns a fragment with no arguments, so readIntentData keeps every
     * default. Otherwise the fragment is bound in RouteManager, and each key written here matches
     * the one readIntentData reads.
     */
    public static SmallVideoExportFragment newInstance(FragmentParam fragmentParam) {
        SmallVideoExportFragment fragment = new SmallVideoExportFragment();
        if (fragmentParam == null) {
            return fragment;
        }
        RouteManager.getInstance().bindFragment(fragment, fragmentParam);
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_cold_recover_small", fragmentParam.coldRecover);
        bundle.putBoolean("extra_should_draw_ui", fragmentParam.shouldDrawUi);
        bundle.putBoolean("extra_is_from_channel", fragmentParam.isChannel);
        bundle.putBoolean("extra_is_from_pendant", fragmentParam.fromPendant);
        bundle.putString("extra_channel_id", fragmentParam.channelId);
        bundle.putString("extra_channel_name", fragmentParam.channelName);
        bundle.putString("extra_video_app_id", fragmentParam.videoAppId);
        bundle.putBoolean("extra_is_from_follow", fragmentParam.isFollow);
        bundle.putBoolean("extra_is_from_discover", fragmentParam.isDiscover);
        bundle.putBoolean("key_show_search_entrance", fragmentParam.isShowSearchEntrance);
        bundle.putBoolean("key_is_main_detail_page", fragmentParam.isMainDetailPage);
        bundle.putInt("video_detail_page_from", fragmentParam.pageFrom);
        bundle.putString("video_detail_page_from_flag", fragmentParam.pageFromFlag);
        bundle.putString("extra_host_entrance", fragmentParam.hostEntrance);
        bundle.putString("key_video_src", fragmentParam.src);
        bundle.putString("extra_enter_video_id", fragmentParam.videoId);
        bundle.putString("extra_preload_video_id", fragmentParam.preloadVideoId);
        bundle.putBoolean("extra_is_need_pre_load", fragmentParam.isNeedPreLoad);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 容器 fragment 延迟创建时，同步可见状态
        if (!shouldDrawUi) {
            if (containerFragment != null) {
                containerFragment.setUserVisibleHint(isVisibleToUser);
            }
        }
    }

    @Override
    public void onRefresh() {

        if (refreshAnimHelper != null) {
            refreshAnimHelper.startAnimation(refreshLottieView);
        }

        PullRefreshEvent pullRefreshEvent = new PullRefreshEvent();
        pullRefreshEvent.pageTag = isFromFollow ? "1" : "2";
        pullRefreshEvent.pageType = isFromFollow ? 0 : 1;
        EventCenter.getDefault().post(pullRefreshEvent);
    }
}
