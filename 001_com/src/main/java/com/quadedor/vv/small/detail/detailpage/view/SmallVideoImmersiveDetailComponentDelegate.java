/*
 * Runs the immersive small-video detail page. It reads the follow, channel and pendant flags from
 * the fragment arguments, builds the play control view with a PlayerEventHandler attached, and
 * wires host-owned listeners into that view. It forwards drag and layout gestures to the host's
 * DetailLayoutController and filters app-wide pause, restart and context-destroy events down to
 * this page. When the current video carries preType 1 or 2, handlePreType fetches fresh detail and
 * swaps the new page item into the host, its play controller, the detail delegate and the control
 * view. readArguments must run before createPlayControlView, because the view's recommend-page
 * flag comes from fromFollow.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import android.animation.ValueAnimator;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.internal.NetWorkManager;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.VideoRequestInfo;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.AutoPlayAware;
import com.quadedor.vv.player.BasePlayControlView;
import com.quadedor.vv.player.PlayControlHolder;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerView;
import com.quadedor.vv.share.base.model.ShareData;
import com.quadedor.vv.small.detail.detailpage.controller.DefaultDetailController;
import com.quadedor.vv.small.detail.detailpage.controller.DetailController;
import com.quadedor.vv.small.detail.detailpage.controller.DetailLayoutController;
import com.quadedor.vv.small.detail.detailpage.controller.FoldDeviceFullController;
import com.quadedor.vv.small.detail.detailpage.model.DetailPageModel;
import com.quadedor.vv.small.detail.detailpage.view.bottomtiparea.FiveStarSurveyListener;
import com.quadedor.vv.small.detail.widget.SmallImmersivePlayControlView;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;
import com.quadedor.vv.small.detail.widget.VideoCountDownListener;
import com.quadedor.vv.small.manager.SmallPlayerManager;
import com.quadedor.vv.small.network.input.SmallVideoDetailInput;
import com.quadedor.vv.small.network.output.SmallVideoDetailOutput;
import com.quadedor.vv.small.utils.PlayerBeanFactory;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;

import playcontrol.PlayControlViewFactory;

import utils.FloatUtils;
import utils.StringUtils2;
import com.quadedor.news.base.utils.ThreadUtils2;

import display.DisplayState;

import aggregation.AggregationCardListener;

import appevent.ContextDestroyEvent;
import appevent.PlayerPauseEvent;
import appevent.PlayerRestartEvent;

import logging.Logger;

import pageinfo.PageItemInfoEvent;

import config.AppConfig;

import component.ComponentDelegate;

import playlistener.VideoNotFoundListener;

import tracing.FocusTracer;

import api.ApiUrls;

import progress.AnimProgressEvent;

/**
 * 小视频沉浸式详情页专用 VIEW DELEGATE
 */
public class SmallVideoImmersiveDetailComponentDelegate implements ComponentDelegate {
    private static final String TAG = "SmallVideoImmersiveDetailComponentDelegate";

    /**
     * Handed on to every play control view and to the detail controller this delegate creates.
     */
    private String pageKey;
    private DetailFragment fragment;
    // VIEW
    SmallPlayControlView playControlView;
    // DELEGATE
    SmallVideoDetailDelegate detailDelegate;

    // HOST
    CommonVerticalVideoDetailComponentDelegate detailHost;

    /**
     * Leaves fragment, detailDelegate and detailHost null. Most methods dereference them, so pages
     * use the four-argument constructor.
     */
    public SmallVideoImmersiveDetailComponentDelegate() {
    }

    public void notifyPageVisible() {
        // No host null check here, unlike getLayoutRes. Callers must only use this once the host
        // is set.
        detailHost.onPageVisible();
    }

    public int getLayoutRes() {
        // A null host falls back to the default layout. Only a host in light mode selects the
        // light layout.
        if (detailHost != null && detailHost.isLightMode()) {
            return R.layout.kxk_sdk_small_ugc_fragment_small_immersive_detail_light_layout;
        } else {
            return R.layout.ugc_fragment_small_immersive_detail;
        }
    }

    private String getCurrentTitle() {
        OnlineVideo onlineVideo = getCurrentOnlineVideo();
        return onlineVideo == null ? null : onlineVideo.getTitle();
    }

    public OnlineVideo getCurrentOnlineVideo() {
        // Returns null when either the host or its current item is missing. getCurrentTitle relies
        // on this so the pause and resume logs print null instead of failing.
        if (detailHost != null && detailHost.currentItem != null) {
            return detailHost.currentItem.getOnlineVideo();
        }
        return null;
    }

    public void notifyPageHidden() {
        detailHost.onPageHidden();
    }

    // 记录是否来自关注页面
    private boolean fromFollow;

    /**
     * Missing keys read as false. A bundle without from_follow therefore marks the page as the
     * main recommend page. If there are no arguments at all, the flags keep their defaults and the
     * detail delegate is not configured.
     */
    public void readArguments() {
        final BaseBundle args = fragment.getArgumentsApi();
        if (args == null) {
            return;
        }
        fromFollow = args.getBoolean("from_follow", false);
        fromChannel = args.getBoolean("from_channel", false);
        fromPendant = args.getBoolean("from_pendant", false);
        detailDelegate.setMainRecommendPage(!fromFollow);
        detailDelegate.setFromFollow(fromFollow);
        detailDelegate.setImmersive(true);
        setBottomViewHidden(DisplayState.shouldHideBottomView(fragment.getContext()));
    }

    public void readDestroyFlag(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // 是否是MainActivity销毁
        boolean isMainActivityDestroy = savedInstanceState.getBoolean("isMainActivityDestroy", false);
    }

    public void onDetachHook() {
        // no - op
    }

    public SmallVideoImmersiveDetailComponentDelegate(String pageKey, DetailFragment fragment,
                                                      SmallVideoDetailDelegate detailDelegate, CommonVerticalVideoDetailComponentDelegate detailHost) {
        this.pageKey = pageKey;
        this.fragment = fragment;
        this.detailDelegate = detailDelegate;
        this.detailHost = detailHost;
    }

    public PlayControlHolder<? extends SmallPlayControlView> createPlayControlView(PlayerBean playerBean) {
        SmallPlayControlView view;
        // A context that does not implement AutoPlayAware counts as auto-play enabled and gets the
        // factory-made immersive view. Only a context reporting auto-play disabled gets a plain
        // SmallImmersivePlayControlView.
        if (fragment.getContext() instanceof AutoPlayAware ? ((AutoPlayAware) fragment.getContext()).isAutoPlayEnabled() : true) {
            view = PlayControlViewFactory.getInstance().createImmersiveView(fragment.getContext(), playerBean, null);
        } else {
            view = new SmallImmersivePlayControlView(fragment.getContext(), playerBean, null);
        }
        view.setPageKey(pageKey);
        view.setIsMainRecommendPager(!fromFollow);
        view.setCanAutoPlayNextCard(true);
        if (detailHost != null) {
            // 播放器manager
            SmallPlayerManager.getInstance().bindPlayer(view.controller(), playerBean, detailHost.currentItem);
        }

        // Every created view gets its own PlayerEventHandler, and they all share this delegate's
        // state, including lastPlaySaved.
        view.setPlayerControllerListener(new PlayerEventHandler(this));
        return new PlayControlWrapper<>(view);
    }

    public DetailController createDetailController(DetailPageView pageView) {
        // The controller receives this delegate as its ComponentDelegate, so the drag and layout
        // callbacks below come back here.
        return new DefaultDetailController(pageView, pageKey, new DetailPageModel(), this, detailDelegate.detailPageConfig);
    }

    public void onContextDestroyed(ContextDestroyEvent event) {
        if (fragment.getContext() == null) {
            return;
        }
        // Reacts only to the event for this fragment's context, matched by comparing hashCode with
        // the event's contextHash.
        if (fragment.getContext().hashCode() != event.contextHash) {
            return;
        }
        // For 10 ms, onPlayerPause ignores every pause event, so a pause fired while the context
        // is torn down does not pause this player.
        ignoreNextPause = true;
        ThreadUtils2.getMainHandler().postDelayed(this::clearIgnoreNextPause, 10L);
    }

    private boolean ignoreNextPause = false;

    public void onPauseLog() {
        Logger.info(TAG, "onPause : %s", getCurrentTitle());
    }

    private void updateAnimatedValue(ValueAnimator valueAnimator) {
        // The animator was built with ofFloat, so the animated value is always a Float and the
        // cast holds.
        detailDelegate.applyOverlayAlpha((Float) valueAnimator.getAnimatedValue());
    }

    public void onPlayerRestart(PlayerRestartEvent event) {
        // A restart applies only to a visible fragment with a live context whose current video has
        // the same status and sceneType as the event.
        if (!fragment.getUserVisibleHint()) {
            return;
        }
        if (fragment.getContext() == null) {
            return;
        }
        if (detailHost.currentItem == null) {
            return;
        }
        final OnlineVideo curVideo = detailHost.currentItem.getOnlineVideo();
        if (curVideo == null) {
            return;
        }
        if (detailHost.currentItem.status != event.status) {
            return;
        }

        Logger.debug(TAG, String.format("onPlayerRestartEvent videoId : %s, curVideoId : %s, sceneType : %s, sceneTypeNow : %s",
                event.videoId, detailHost.currentItem.getVideoKey(), event.sceneType, curVideo.sceneType));
        if (event.sceneType != curVideo.sceneType) {
            Logger.debug(TAG, "onPlayerRestartEvent sceneType not same!");
            return;
        }
        // An empty videoId restarts whatever is current and also hides the host's content view. A
        // non-empty id must match the current video key exactly.
        if (TextUtils.isEmpty(event.videoId)) {
            detailHost.getPlayController().restartPlay();
            detailHost.getContentView().setVisibility(View.INVISIBLE);
            return;
        }
        if (!event.videoId.equals(detailHost.currentItem.getVideoKey())) {
            Logger.debug(TAG, "onPlayerRestartEvent videoId not same!");
            return;
        }
        detailHost.getPlayController().restartPlay();
    }

    /**
     * 当前视频带有预加载类型时，重新请求详情并播放进度动画
     */
    final void handlePreType() {
        // The preType is cleared to 0 after use, so later calls from onPreparing or onError skip
        // the request for the same video. The overlay alpha is then animated from 0 to 1 over 500
        // ms; for example, at 250 ms the delegate gets roughly 0.5.
        if (detailDelegate.getCurrentOnlineVideo() != null && (detailDelegate.getCurrentOnlineVideo().getPreType() == 1 || detailDelegate.getCurrentOnlineVideo().getPreType() == 2)) {
            requestVideoDetail(detailDelegate.getCurrentOnlineVideo().videoId, detailDelegate.getCurrentOnlineVideo().getPreType());
            AppConfig.reset();
            detailDelegate.getCurrentOnlineVideo().setPreType(0);
            org.greenrobot.eventbus.EventBus.getDefault().post(new AnimProgressEvent(1.0f));
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1.0f);
            animator.setDuration(500);
            animator.addUpdateListener(valueAnimator -> updateAnimatedValue(valueAnimator));
            animator.start();
        }
    }


    public void onPlayerPause(PlayerPauseEvent event) {
        Logger.debug(TAG, "onPlayerPauseEvent");
        if (fragment.getContext() == null) {
            return;
        }
        // Set by onContextDestroyed and cleared 10 ms later by clearIgnoreNextPause.
        if (ignoreNextPause) {
            return;
        }
        // A pause event is meant for a page opened from one source. All three source flags must
        // equal this page's flags.
        if (event.fromFollow != fromFollow || event.fromChannel != fromChannel || event.fromPendant != fromPendant) {
            return;
        }
        // The status is compared only when a current item exists. Without one, the pause goes
        // ahead once the source flags match.
        if (detailHost.currentItem != null && event.status != detailHost.currentItem.status) {
            return;
        }
        if (detailHost.getPlayController() != null) {
            // The play controller receives the event's stack with "4_2" appended as the pause
            // reason.
            detailHost.getPlayController().pausePlay(VivoVideoEngineUtils.addStack(event.stack, "4_2"));
        }

    }

    public void onResumeLog() {
        Logger.info(TAG, "onResume : %s", getCurrentTitle());
    }

    private void clearIgnoreNextPause() {
        ignoreNextPause = false;
    }

    public void resetLastPlaySaved() {
        // Clearing the flag lets PlayerEventHandler.onPaused check again whether a paused video is
        // complete and can be saved.
        lastPlaySaved = false;
    }

    public void setOnlineVideo(final OnlineVideo onlineVideo) {
        // Only attachPlayControlView reads this, to take the video's play width and height.
        this.onlineVideo = onlineVideo;
    }

    public void setBottomViewHidden(boolean hidden) {
        if (fragment != null) {
            View bottomViewSmallVideo = fragment.findViewByIdInternal(R.id.bottom_view);
            if (bottomViewSmallVideo != null) {
                // INVISIBLE keeps the bottom view's layout space, so hiding it does not shift the
                // views around it.
                bottomViewSmallVideo.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

    public void handleShareTouch(MotionEvent event, ShareData data) {
        detailHost.handleShareTouch(event, data);
    }

    private void requestVideoDetail(String videoId, int preType) {
        // An empty id sends no request, and no FocusTracer span is opened.
        if (TextUtils.isEmpty(videoId)) {
            return;
        }

        // Captured before the request so the callback uses the values current when the request was
        // sent.
        String hotCharName = AppConfig.getHotCharName();

        SmallVideoDetailInput input = new SmallVideoDetailInput(videoId, null, 3, 1);
        // newUser is 1 when the network protocol reports no access, and 0 otherwise.
        input.newUser = NetWorkManager.getInstance().protocolUnAccess() ? 1 : 0;

        String listType = AppConfig.getListType();
        if (!StringUtils2.isEmpty(listType)) {
            input.listType = FloatUtils.parseInt(listType);
            // 置空，确保只填充一次
            AppConfig.setListType(null);
        }
        // Read and then cleared, so only this request carries the push flag. Later detail requests
        // send false.
        boolean isFromPush = AppConfig.isFromPush();
        AppConfig.setFromPush(false);
        FocusTracer.begin(videoId);
        EasyNet.startRequest(ApiUrls.SMALL_VIDEO_DETAIL, input, new INetCallback<SmallVideoDetailOutput>() {
            @Override
            public void onSuccess(final NetResponse<SmallVideoDetailOutput> response) {
                Logger.debug(TAG, "query push video detail success ");
                // A missing response, data or currentVideo ends the callback and leaves the
                // current item as it was.
                if (response == null) {
                    return;
                }
                SmallVideoDetailOutput result = response.getData();
                if (result == null) {
                    return;
                }
                Videos video = result.currentVideo;
                if (video == null) {
                    return;
                }
                // The request time is taken when the response arrives, not when the request was
                // sent.
                long startTime = System.currentTimeMillis();
                final VideoRequestInfo info = new VideoRequestInfo();
                info.realReqId = response.getRealReqId();
                info.requestTime = String.valueOf(startTime);
                info.refreshType = 0;
                info.sourceType = 2;
                info.pageFrom = 1303;
                info.serverTraceId = response.getServerTraceId();
                info.url = response.getUrl();
                info.hotCharName = hotCharName;
                info.isFromPush = isFromPush;
                OnlineVideo onlineVideo = VideoConverter.convert(video, info);

                // The new item is built at index 0 and then given the old item's selected state.
                // This keeps the selected index of the current card.
                SmallVideoDetailPageItem pageItem = PlayerBeanFactory.createPageItem(onlineVideo, 0);

                // 需要回填当前数据的选中Index
                if (detailHost != null && detailHost.currentItem != null) {
                    pageItem.setSelected(detailHost.currentItem.isSelected());
                }
                // 将新的数据更新到UI数据源中
                detailHost.setCurrentItem(pageItem);
                detailHost.getPlayController().updatePageItem(pageItem);

                detailDelegate.onVideoDetailLoaded(pageItem, 3);

                detailHost.updateItem(pageItem, 3);
                detailHost.refreshViews();

                // 需要将当前的的播放控制器的内容进行更新
                if (playControlView != null) {
                    // The control view may not be attached yet. In that case it gets the item
                    // later through the host.
                    playControlView.setVideoBean(pageItem);
                }

                // Only preType 2 also publishes the item on the event bus, tagged as a follow
                // scene or a recommend scene from fromFollow.
                if (preType == 2) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new PageItemInfoEvent(pageItem, fromFollow ? "event_type_follow_scene" : "event_type_recommend_scene"));
                }
                FocusTracer.end(videoId, FocusTracer.RESULT_SUCCESS);
            }

            @Override
            public void onFailure(final NetException e) {
                // A failure only logs and closes the trace. The preType has already been cleared,
                // so the request is not retried.
                Logger.warn(TAG, "query push video detail failed ");
                FocusTracer.end(videoId, FocusTracer.RESULT_FAILED);
            }
        });
    }

    private boolean fromChannel;
    private boolean fromPendant;
    /**
     * Package-visible so PlayerEventHandler can read and set it. Starts false and is only cleared
     * again by resetLastPlaySaved.
     */
    boolean lastPlaySaved = false;
    private OnlineVideo onlineVideo;

 
    @Override
    public void onViewportChanged(int width, int height) {
        // The host, its layout controller and the attached control view must all be present. If
        // any is missing, the viewport change is dropped.
        if (detailHost == null) {
            return;
        }
        DetailLayoutController layoutController = detailHost.getLayoutController();
        if (layoutController == null) {
            return;
        }

        if (playControlView == null) {
            return;
        }

        layoutController.onViewportChanged(width, height, detailHost.getListView(), detailHost.getContentView(), playControlView);
    }

    @Override
    public void onTouchRelease() {
        // Unlike onViewportChanged, this does not need a control view, and it forwards the release
        // whenever the host has a layout controller.
        DetailLayoutController layoutController = detailHost.getLayoutController();
        if (layoutController == null) {
            return;
        }

        layoutController.onTouchRelease();
    }

    @Override
    public void onCardChange() {
        if (detailHost == null) {
            return;
        }
        DetailLayoutController layoutController = detailHost.getLayoutController();
        if (layoutController == null) {
            return;
        }
        if (playControlView == null) {
            return;
        }
        layoutController.onCardChange(detailHost.getContentView(), playControlView, detailHost.getListView());
    }

    @Override
    public int getMaxDistance() {
        // A fixed upper bound reported to the caller. It stays above the 150 returned by
        // getMinDistance.
        return 250;
    }

    @Override
    public int getMinDistance() {
        return 150;
    }

    @Override
    public boolean isFromFollow() {
        return fromFollow;
    }

    @Override
    public boolean canScroll() {
        // Scrolling is decided entirely by the host.
        return detailHost.canScroll();
    }

    @Override
    public void onDragChanged(int height) {
        // The drag height is forwarded together with the host's content and list views, once a
        // control view has been attached.
        DetailLayoutController layoutController = detailHost.getLayoutController();
        if (layoutController == null) {
            return;
        }
        if (playControlView == null) {
            return;
        }
        layoutController.onDragChanged(height, detailHost.getContentView(), playControlView, detailHost.getListView());
    }

    @Override
    public void onDismiss() {
        // The dismissal is dropped unless both the layout controller and the control view exist.
        DetailLayoutController layoutController = detailHost.getLayoutController();
        if (layoutController == null) {
            return;
        }
        if (playControlView == null) {
            return;
        }

        layoutController.onDismiss(detailHost.getContentView(), playControlView);
    }

    public void attachPlayControlView(SmallPlayControlView playControlView) {
        // Storing the view first is what makes the layout gesture methods above start forwarding.
        // Until this runs, they return early.
        this.playControlView = playControlView;
        final PlayerView playerView = playControlView.getPlayerView();
        if (playerView != null && playerView.getUnitedPlayerView() != null) {
            playerView.getUnitedPlayerView().setOnPlayerViewRotateListener(detailDelegate);
        }
        // Each bind call copies a listener from the host onto the view and skips it when the host
        // or that listener is null. The detail delegate binds last.
        bindAggregationCard(playControlView);
        bindCountDownListener(playControlView);
        bindAdImageClock(playControlView);
        bindVolumeKeyListener(playControlView);
        bindCountDownListener(playControlView);
        bindVideoNotFoundListener(playControlView);
        bindFoldDeviceController(playControlView);
        bindFiveStarSurvey(playControlView);
        detailDelegate.bindPlayControlView(playControlView);

        playControlView.setIVisibleStatus(fragment);
        // The host's current item must already be set when the view is attached, because its video
        // type is read here without a null check.
        playControlView.setFrom(detailHost.currentItem.getVideoType());

        // With no known size the width and height stay 0 (unknown). The video's own play size
        // replaces them only when both width and height are positive.
        int newWidth = 0;
        int newHeight = 0;
        // For example, a video sized 720 by 1280 sets exactly those values on the view, while one
        // sized 720 by 0 leaves both at 0.
        if (onlineVideo != null &&
                onlineVideo.playHeight > 0 &&
                onlineVideo.playWidth > 0) {
            newWidth = onlineVideo.playWidth;
            newHeight = onlineVideo.playHeight;
        }
        playControlView.setVideoWidth(newWidth);
        playControlView.setVideoHeight(newHeight);
        // 播放器尺寸需要外部传进去VideoContainer
        playControlView.setVideoContainer(detailHost.videoContainer);
        setBottomViewHidden(DisplayState.shouldHideBottomView(fragment.getContext()));
    }

    /**
     * Public, unlike the other bind helpers. A null host or listener leaves the view's previous
     * aggregation card listener unchanged.
     */
    public void bindAggregationCard(SmallPlayControlView playControlView) {
        if (detailHost == null) {
            return;
        }

        AggregationCardListener listener = detailHost.aggregationCardListener;
        if (listener == null) {
            return;
        }
        playControlView.setIShowAggregationCard(listener);
    }


    private void bindAdImageClock(SmallPlayControlView playControlView) {
        if (detailHost == null) {
            return;
        }
        AdImageClock adImageClock = detailHost.adImageClock;
        if (adImageClock == null) {
            return;
        }
        playControlView.setIAdImageClock(adImageClock);
    }

    private void bindFoldDeviceController(SmallPlayControlView playControlView) {
        if (detailHost == null) {
            return;
        }
        FoldDeviceFullController foldDeviceController = detailHost.foldDeviceFullController;
        if (foldDeviceController == null) {
            return;
        }
        playControlView.setFoldDeviceFullPlayController(foldDeviceController);
    }

    private void bindCountDownListener(SmallPlayControlView playControlView) {
        if (detailHost == null) {
            return;
        }
        VideoCountDownListener countDownListener = detailHost.countDownListener;
        if (countDownListener == null) {
            return;
        }
        playControlView.setIVideoPlayCountDownListener(countDownListener);
    }


    private void bindFiveStarSurvey(SmallPlayControlView playControlView) {
        if (detailHost == null) {
            return;
        }
        FiveStarSurveyListener listener = detailHost.fiveStarSurveyListener;
        if (listener == null) {
            return;
        }
        playControlView.setIShowFiveStarSurveyView(listener);
    }

    private void bindVideoNotFoundListener(SmallPlayControlView playControlView) {
        if (detailHost == null) {
            return;
        }
        VideoNotFoundListener listener = detailHost.videoNotFoundListener;
        if (listener == null) {
            return;
        }
        ((BasePlayControlView) playControlView).setVideoNotFoundListener(listener);
    }

    private void bindVolumeKeyListener(SmallPlayControlView playControlView) {
        if (detailHost == null) {
            return;
        }
        VolumeKeyListener volumeKeyListener = detailHost.volumeKeyListener;
        if (volumeKeyListener == null) {
            return;
        }
        playControlView.setVolumeKeyListener(volumeKeyListener);
    }

}
