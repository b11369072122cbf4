/*
 * Full-screen short-video detail view built on CommonVideoFullPlayerView: it passes itself as the
 * page view, creates a DetailPageController, and hands most player, panel, seek and touch work to
 * a VideoDetailDelegate created in the constructor. Arguments arrive in a Bundle made by
 * createBundle. initData reads the start video id from it and starts player preloading through a
 * PreloadPlayerProxy, whose listener asks this view for its visibility and controller. Main-thread
 * EventBus subscribers send seek, touch, pager, panel, share and exit events to the delegate or to
 * the inherited mVideoFullScreenViewDelegate. Exiting resets orientation and the player view,
 * calls finishFragment and reports the time spent in full screen.
 */
package com.quadedor.vv.small.fullplayer;

import ad.OrientationUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import pager.PreloadableView;
import preload.PreloadPlayerProxy;

import shareevent.ShareSuccessEvent;

import com.quadedor.vv.comment.edit.CommentEditDialogFragment;
import com.quadedor.vv.comment.popupview.view.SmallCommentDetailPopupView;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayControlHolder;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerView;
import com.quadedor.vv.player.PlayReport;
import com.quadedor.vv.share.base.model.ShareData;
import com.quadedor.vv.small.detail.detailpage.controller.DetailController;
import com.quadedor.vv.small.detail.detailpage.controller.DetailPageController;
import com.quadedor.vv.small.detail.detailpage.model.DetailPageModel;
import com.quadedor.vv.small.detail.detailpage.view.DetailPageView;
import com.quadedor.vv.small.detail.detailpage.view.DetailCallback;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;
import com.quadedor.vv.small.detail.widget.OpenFullSpeedViewListener;
import com.quadedor.vv.small.detail.widget.TransformAdVideoChangeListener;
import com.quadedor.vv.small.detail.widget.seekbar.FullPlayerTimeView;
import com.quadedor.vv.small.detail.widget.seekbar.FullPlayerTimeViewManager;

import com.quadedor.news.base.utils.ThreadUtils2;

import videoreport.VideoReportHelper;

import org.greenrobot.eventbus.EventBus;

import appstate.AppStateMonitor;
import appevent.PlayerRestartEvent;

import log.Logger;

import aggregation.AggregationAreaScrollEvent;

import videoevent.SmallSelectEvent;
import events.SeekByHandEvent;
import events.SeekDragEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import fullscreen.ExitFullScreenEvent;
import playerevent.ImageAdPlayCompleteEvent;

public class VideoFullScreenView extends CommonVideoFullPlayerView implements FullPlayerApi, PreloadableView {

    private final static String TAG = "VideoFullScreenView";

    /**
     * Stays true until the first FullViewPagerChangerItemEvent arrives, and is passed to the
     * delegate on every playVideo call, so the delegate can tell the first item apart from later
     * ones.
     */
    private boolean mIsFirstInit = true;
    /**
     * Starts empty and is filled from the arguments in initData, then from pager change events;
     * isPushVisibleVideo compares it with the current item's video key.
     */
    private String mSelectedVideoId = "";
    /**
     * Stays -1 until setSceneType is called; it is only forwarded to finishFragment when full
     * screen is exited.
     */
    private int mSceneType = -1;

    /**
     * Kept by bindPlayControlView; while it is null, exiting skips the aspect-ratio and
     * player-view reset.
     */
    private SmallPlayControlView mControlView;
    /**
     * Assigned only in injectionController, so the preload listener returns null until the
     * controller has been injected.
     */
    private DetailPageController mSmallVideoDetailPageController;
    /**
     * Set through setOnSmallVideoOperateListener and may stay null, so every use is null-checked.
     */
    private DetailCallback mSmallVideoOperateListener;
    public VideoDetailDelegate mSmallVideoDetailDelegate;
    public String mPageKey;

    /**
     * Lets the preload proxy read the current visibility and controller at the moment it needs
     * them, rather than values captured when it was built.
     */
    private PreloadPlayerProxy.PreloadProxyListener mPreloadProxyListener = new PreloadPlayerProxy.PreloadProxyListener() {
        @Override
        public boolean isUserVisible() {
            return getUserVisibleHint();
        }

        @Override
        public DetailController getController() {
            return mSmallVideoDetailPageController;
        }
    };

    /**
     * Field initialisers run in textual order, so the listener above is already assigned when this
     * proxy is constructed; moving this line above it would pass null.
     */
    private PreloadPlayerProxy mPreloadPlayerProxy = new PreloadPlayerProxy(mPreloadProxyListener);

    /**
     * Opens the speed panel in the same two steps as the clarity and episode panels:
     * prepareForPanel, then the panel-specific show call.
     */
    private OpenFullSpeedViewListener mIOpenFullSpeedViewListener = new OpenFullSpeedViewListener() {
        @Override
        public void onOpenFullSpeedView(String videoId) {
            if (mSmallVideoDetailDelegate != null) {
                mSmallVideoDetailDelegate.prepareForPanel(videoId);
                mSmallVideoDetailDelegate.showSpeedPanel(videoId);
            }
        }
    };

    /**
     * Always reports that no ad is playing, and only forwards ad or normal video switches to the
     * delegate.
     */
    public TransformAdVideoChangeListener mITransformAdVideoChangeListener = new TransformAdVideoChangeListener() {
        @Override
        public boolean isPlayingAd() {
            return false;
        }

        @Override
        public void onAdVideoChanged(boolean isAd, OnlineVideo onlineVideo) {
            if (mSmallVideoDetailDelegate != null) {
                mSmallVideoDetailDelegate.onTransformAdChanged(isAd, onlineVideo);
            }
        }
    };

    /**
     * The super constructor runs first, so mVideoFullScreenViewDelegate must already be set when
     * it is handed to the new VideoDetailDelegate; the delegate gets pageKey directly because
     * mPageKey is assigned only afterwards.
     */
    public VideoFullScreenView(Context context, Bundle data, String pageKey) {
        super(context, data);
        mSmallVideoDetailDelegate = new VideoDetailDelegate(pageKey, this, mVideoFullScreenViewDelegate);
        mPageKey = pageKey;
    }

    /**
     * Builds the full argument Bundle, including the start video id and the single-video flags,
     * and passes it with pageKey to the constructor.
     */
    public static VideoFullScreenView newInstance(Context context, String pageKey, @NonNull SmallVideoDetailPageItem item,
            String startVideoId, boolean autoPopComment, int videoShowType, boolean aggregationSingle,
            int singleVideoFrom, boolean singleVideoImmersive, boolean singleVideoMainRecommendPager) {
        return new VideoFullScreenView(context, createBundle(
                item,
                startVideoId,
                autoPopComment,
                videoShowType,
                aggregationSingle,
                singleVideoFrom,
                singleVideoImmersive,
                singleVideoMainRecommendPager)
                , pageKey);
    }

    /**
     * Writes every key this view and its base read; initData later reads
     * "full_play_start_video_id" back.
     */
    public static Bundle createBundle(@NonNull SmallVideoDetailPageItem item, String startVideoId,
            boolean autoPopComment, int videoShowType, boolean aggregationSingle, int singleVideoFrom,
            boolean singleVideoImmersive, boolean singleVideoMainRecommendPager) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("detail_args_key", item);
        bundle.putString("full_play_start_video_id", startVideoId);
        bundle.putBoolean("auto_pop_comment", autoPopComment);
        bundle.putInt("VIDEO_SHOW_TYPE_KEY", videoShowType);

        bundle.putBoolean("aggregation_single", aggregationSingle);
        bundle.putBoolean("single_video_immersive", singleVideoImmersive);
        bundle.putBoolean("single_video_main_recommend_pager", singleVideoMainRecommendPager);
        bundle.putInt("single_video_from", singleVideoFrom);
        return bundle;
    }

    /**
     * Omits the start video id and the single-video keys, so with this Bundle initData leaves
     * mSelectedVideoId as the empty string.
     */
    public static Bundle createBundle(@NonNull SmallVideoDetailPageItem item, boolean autoPopComment,
            int videoShowType, boolean aggregationSingle) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("detail_args_key", item);
        bundle.putBoolean("auto_pop_comment", autoPopComment);
        bundle.putInt("VIDEO_SHOW_TYPE_KEY", videoShowType);
        bundle.putBoolean("aggregation_single", aggregationSingle);
        return bundle;
    }

    /**
     * The base initialisation runs first, then the start video id is read with an empty-string
     * default, and preloading is attempted at the end.
     */
    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSelectedVideoId = bundle.getString("full_play_start_video_id", "");
        }
        Logger.debug(TAG, "try preload player when init data");
        preloadPlayer();
    }

    @Override
    protected DetailPageView injectionView() {
        return this;
    }

    /**
     * Creates the controller with a fresh DetailPageModel and this view's ad-change listener,
     * switches its mode on, and keeps a reference for the preload listener.
     */
    @Override
    protected DetailController injectionController(DetailPageView view) {
        mSmallVideoDetailPageController = new DetailPageController(view, mPageKey,
                new DetailPageModel(), null, mITransformAdVideoChangeListener);
        mSmallVideoDetailPageController.enableMode(true);
        return mSmallVideoDetailPageController;
    }

    @Override
    public PlayControlHolder<? extends SmallPlayControlView> injectPlayerAware(PlayerBean playerBean) {
        return mSmallVideoDetailDelegate.createPlayerAware(playerBean);
    }

    @Override
    public PlayReport injectionPlayReport(PlayerBean playerBean, OnlineVideo onlineVideo) {
        return mSmallVideoDetailDelegate.createPlayReport(playerBean, onlineVideo);
    }

    @Override
    protected void handlerLikeReport(boolean isLike) {
        mSmallVideoDetailDelegate.handleLike(isLike);
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        mSmallVideoDetailDelegate.handleIntentData();
    }

    /**
     * In full screen, requests for comment counts, the undercarriage view, comment popups, the
     * comment editor, tips and the share dialog are accepted and ignored.
     */
    @Override
    public void updateCommentCount(OnlineVideo video) {

    }

    @Override
    public void showUndercarriageView(SmallVideoDetailPageItem pageItem) {
    }

    @Override
    public void showCommentView(SmallCommentDetailPopupView videoCommentPopView) {

    }

    @Override
    public void showCommentEditView(CommentEditDialogFragment commentEditDialogFragment) {

    }

    @Override
    public void clearTip() {

    }

    @Override
    public void showShareDialog(ShareData data, DialogInterface.OnDismissListener listener) {

    }

    @Override
    public void updateVideoLoadStatus(boolean status) {
        if (mSmallVideoOperateListener != null) {
            mSmallVideoOperateListener.onVideoLoadStatus(status);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSeekBarTouchEndEvent(TouchEndEvent event) {
        mSmallVideoDetailDelegate.setSeekProgress(event.videoId, true);
        FullPlayerTimeView fullPlayerTimeView = FullPlayerTimeViewManager.getInstance().getCurrentView();
        // 拖动结束的监听只需要走滚动的逻辑
        if (fullPlayerTimeView != null) {
            fullPlayerTimeView.updateProgressByScrollEnd(false);
        }
        mSmallVideoDetailDelegate.hideInfo(event.videoId);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFullSeekBarDragEvent(SeekDragEvent event) {
        if (mSmallVideoDetailDelegate == null) {
            return;
        }
        if (event.dragging) {
            mSmallVideoDetailDelegate.onSeekDragStart(event.videoId);
        } else {
            mSmallVideoDetailDelegate.onSeekDragStop(event.videoId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateFullPlayerTimeEvent(SeekByHandEvent event) {
        mSmallVideoDetailDelegate.setSeekProgress(event.videoId, false);
        mSmallVideoDetailDelegate.updateFullPlayerTime(event.videoId);
        mSmallVideoDetailDelegate.setCurrentVideoId(event.videoId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitFullScreen(ExitFullScreenEvent event) {
        if (!AppStateMonitor.getInstance().isForeground(getContext())) {
            return;
        }
        if ("5".equals(event.sourceType)) {
            exitFullPlayModel(true, event.sourceType, event);
            return;
        }
        if (!isVisiable()) {
            return;
        }
        exitFullPlayModel(false, event.sourceType, event);
    }

    /**
     * Checked again here because the caller only tests isVisiable(): a view that is not
     * user-visible still exits for source "5" but returns early for any other source.
     */
    private void exitFullPlayModel(boolean isFromTransformedVideo, String type, final ExitFullScreenEvent event) {
        if (!getUserVisibleHint() && !"5".equals(event.sourceType)) {
            return;
        }
        exitFullPlayModel(isFromTransformedVideo, type, event.needAnimation);
        // The exit notice is posted from an executor thread once the view has been torn down.
        // ACTION_CLOSE posts only the action, ACTION_NEXT also posts position and duration, and
        // any other action posts nothing.
        ThreadUtils2.getExecutor().execute(() -> {
            int action = event.action;
            if (action == ExitFullScreenEvent.ACTION_CLOSE) {
                EventBus.getDefault().post(new FullScreenExitEvent(action));
            } else if (action == ExitFullScreenEvent.ACTION_NEXT) {
                EventBus.getDefault().post(new FullScreenExitEvent(action, event.position, event.duration));
            }
        });
    }

    private void exitFullPlayModel(boolean isFromTransformedVideo, String type, boolean isNeedAnimation) {
        // Clearing the current video id first means later seek or touch events no longer point at
        // the video that was in full screen.
        mSmallVideoDetailDelegate.setCurrentVideoId("");
        if (mControlView != null) {
            mControlView.updateAspectRatioFrameLayout();
            PlayerView playerView = mControlView.getPlayerView();
            if (playerView != null && playerView.getUnitedPlayerView() != null) {
                // Orientation is disabled before the player view is reset and landscape mode is
                // switched off; setUserVisibleHint(true) turns orientation back on.
                OrientationUtils.setOrientationEnabled(false);
                mControlView.resetPlayerView(true);
                playerView.getUnitedPlayerView().setHorizontalModel(false);
            }
        }
        // The page is finished only when this view is visible to the user or its current item is
        // the one it was opened with.
        if (getUserVisibleHint() || isPushVisibleVideo()) {
            boolean isVideoChanged = mSmallVideoOperateListener != null && mSmallVideoOperateListener.isVideoChanged();
            Logger.debug("for_landscape", "VideoFullScreenView finishFragment isVideoChange = " +
                    isVideoChanged + "mSceneType" + mSceneType);
            mSmallVideoDetailDelegate.finishFragment(isVideoChanged, mSceneType, isNeedAnimation, isFromTransformedVideo);
            // An exit is reported only when a non-empty source type is given, for example "1" from
            // a user-icon click, and a current item with a video exists.
            if (!TextUtils.isEmpty(type) && mVideoFullScreenViewDelegate != null && mVideoFullScreenViewDelegate.currentItem != null) {
                SmallVideoDetailPageItem currentItem = mVideoFullScreenViewDelegate.currentItem;
                OnlineVideo onlineVideo = currentItem.getOnlineVideo();
                if (onlineVideo != null) {
                    // The start time is a static value on the fragment; for 12,345 ms elapsed,
                    // duration / 1000 gives "12", because integer division drops the fraction.
                    long duration = System.currentTimeMillis() - VideoDetailFullScreenFragment.sFullScreenStartTime;
                    VideoReportHelper.reportExit(onlineVideo.videoId, type, String.valueOf(duration / 1000), onlineVideo.userId, onlineVideo.getUpSource());
                }
            }
        }
    }

    /**
     * True only when the current item's video key equals the id this view was started with or was
     * last switched to; false when there is no delegate or item.
     */
    private boolean isPushVisibleVideo() {
        if (mVideoFullScreenViewDelegate != null && mVideoFullScreenViewDelegate.currentItem != null) {
            return mSelectedVideoId.equals(mVideoFullScreenViewDelegate.currentItem.getVideoKey());
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickUserIconEvent(ClickUserIconEvent event) {
        if (!AppStateMonitor.getInstance().isForeground(getContext())) {
            return;
        }
        exitFullPlayModel(false, "1", false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerRestartEvent(PlayerRestartEvent event) {
        mVideoFullScreenViewDelegate.onPlayerRestart(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmallSelectEvent(SmallSelectEvent event) {
        mVideoFullScreenViewDelegate.onSmallSelect(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageSelectEvent(PageSelectEvent event) {
        String selectedVideoId = event.pageId;
        if (mVideoFullScreenViewDelegate != null) {
            mVideoFullScreenViewDelegate.onPageSelected(selectedVideoId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAggregationAreaScrollEvent(AggregationAreaScrollEvent event) {
        mSmallVideoDetailDelegate.onAggregationScroll(event.aggregationId, event.offset);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideFullPlayerVideoInfoEvent(HideFullPlayerVideoInfoEvent event) {
        mSmallVideoDetailDelegate.hideInfo(event.videoId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageAdPlayCompleteEvent(ImageAdPlayCompleteEvent event) {
        if (mSmallVideoDetailDelegate != null) {
            mSmallVideoDetailDelegate.onImageAdPlayComplete(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTouchPlayControlView(TouchPlayControlViewEvent event) {
        if (isAdsType()) {
            return;
        }
        if (mSmallVideoDetailDelegate != null && mSmallVideoDetailDelegate.isTouchBlocked()) {
            return;
        }
        if (event.down) {
            PlayerTracker.getInstance().stopTracking();
            if (mVideoFullScreenViewDelegate != null) {
                mVideoFullScreenViewDelegate.onTouchStart();
            }
            mSmallVideoDetailDelegate.onTouchDown(event.videoId, event.extra);

        } else if (event.moved) {
            mSmallVideoDetailDelegate.onTouchMoved(event.videoId, false);
        } else {
            mSmallVideoDetailDelegate.hideInfo(event.videoId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFullViewPagerChangerItemEvent(FullViewPagerChangerItemEvent event) {
        if (event == null) {
            return;
        }
        mIsFirstInit = false;

        if (mSmallVideoOperateListener != null) {
            mSmallVideoOperateListener.onItemSelected(event.currentVideoId);
        }
        mSelectedVideoId = event.selectedVideoId;
        mSmallVideoDetailDelegate.onPageItemChanged(false);
    }

    // 全屏滑动
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFullPlayerViewPagerScrollEvent(FullPlayerViewPagerScrollEvent event) {
        // Swiping between full-screen pages hides the info overlay of the event's video.
        mSmallVideoDetailDelegate.hideInfo(event.videoId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetVideoInfoStatusEvent(ResetVideoInfoStatusEvent event) {
        // Resets the delegate's info state for the given video.
        mSmallVideoDetailDelegate.resetVideoInfo(event.videoId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowPlayerControlEvent(ShowPlayerControlEvent event) {
        // Shows the player controls for the given video.
        mSmallVideoDetailDelegate.showPlayerControl(event.videoId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowPlayerClarityViewEvent(ClarityClickEvent event) {
        mSmallVideoDetailDelegate.prepareForPanel(event.videoId);
        mSmallVideoDetailDelegate.showClarityPanel(event.videoId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowPlayerEpisodeViewEvent(EpisodeClickEvent event) {
        mSmallVideoDetailDelegate.prepareForPanel(event.videoId);
        mSmallVideoDetailDelegate.showEpisodePanel(event.videoId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerStatusChangeEvent(PlayerStatusChangeEvent event) {
        // The event's contents are not read; every status change passes the same fixed value to
        // the delegate.
        mSmallVideoDetailDelegate.onPlayerStatusChanged(-1.0f);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareSuccessEvent(ShareSuccessEvent event) {
        // Hands the share result to the delegate.
        mSmallVideoDetailDelegate.onShareSuccess(event);
    }

    /**
     * Reports false when the inherited delegate is absent, so touch handling continues in that
     * case.
     */
    public boolean isAdsType() {
        if (mVideoFullScreenViewDelegate != null) {
            return mVideoFullScreenViewDelegate.isAds();
        }
        return false;
    }

    @Override
    public void onVideoCoverShow(boolean isShowCover) {
        // The base class handles the cover first, then the delegate gets the same flag.
        super.onVideoCoverShow(isShowCover);
        mSmallVideoDetailDelegate.onVideoCoverShow(isShowCover);
    }

    @Override
    public void playVideo(PlayerBean playerBean, PlayControlHolder<? extends SmallPlayControlView> playControlView) {
        // After the base class starts playback, the delegate receives the first-init flag, which
        // stays true until a pager change event.
        super.playVideo(playerBean, playControlView);
        mSmallVideoDetailDelegate.onPlayVideo(playerBean, playControlView, mIsFirstInit);
    }

    @Override
    public void reset() {
        // The base reset runs before the delegate's own reset.
        super.reset();
        mSmallVideoDetailDelegate.onReset();
    }

    /**
     * When the inherited flag asks for it, preloading is deferred to a post on the view's message
     * queue, and the proxy null check is repeated when the runnable runs. Otherwise the proxy
     * preloads at once, and a missing proxy is reported as an error.
     */
    public void preloadPlayer() {
        if (mShouldPostPreparePlayer) {
            Logger.warn(TAG, "preloadPlayer shouldPostdelay");
            post(new Runnable() {
                @Override
                public void run() {
                    if (mPreloadPlayerProxy != null) {
                        mPreloadPlayerProxy.preload();
                    }
                }
            });
        } else {
            if (mPreloadPlayerProxy != null) {
                mPreloadPlayerProxy.preload();
            } else {
                utils.ErrorReporter.report("preload proxy empty");
            }
        }

    }

    @Override
    public void setCanPreloadVideoPlayer(boolean scrolled, int scrollValue) {
        mPreloadPlayerProxy.setCanPreloadVideoPlayer(scrolled, scrollValue);
    }

    @Override
    public void preloadPlayerWhenMoveDown() {
        // Forwards the move-down trigger straight to the preload proxy.
        mPreloadPlayerProxy.preloadPlayerWhenMoveDown();
    }

    @Override
    public void releasePlayerWare() {
        // Player release is left entirely to the delegate.
        mSmallVideoDetailDelegate.releasePlayer();
    }

    /**
     * The listener is kept here for load-status, item-selection and video-changed checks, and also
     * handed to the delegate.
     */
    public void setOnSmallVideoOperateListener(DetailCallback listener) {
        this.mSmallVideoOperateListener = listener;
        mSmallVideoDetailDelegate.setOperateListener(listener);
    }

    @Override
    public void onDestroy() {
        // The base class is destroyed before the delegate releases its resources.
        super.onDestroy();
        mSmallVideoDetailDelegate.release();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Orientation is enabled before the base class updates visibility; exiting full screen
        // disables it again.
        if (isVisibleToUser) {
            OrientationUtils.setOrientationEnabled(true);
        }
        super.setUserVisibleHint(isVisibleToUser);
        mSmallVideoDetailDelegate.onUserVisibleChanged(isVisibleToUser);
    }

    @Override
    public void bindPlayControlView(SmallPlayControlView playerControlView) {
        // Registers this view as the control view's visibility status, binds the delegate, keeps
        // the control view for the exit reset, and installs the speed-panel listener.
        super.bindPlayControlView(playerControlView);
        playerControlView.setIVisibleStatus(this);
        mSmallVideoDetailDelegate.bindControlView(playerControlView);
        mControlView = playerControlView;
        playerControlView.setIOpenFullSpeedViewListener(mIOpenFullSpeedViewListener);
    }

    public void setIVisibleStatus(SmallPlayControlView smallPlayControlView) {
        // Binds the control view to the inherited full-screen delegate instead of keeping it here.
        super.mVideoFullScreenViewDelegate.bindControlView(smallPlayControlView);
    }

    @Override
    public void bindPlayerAware(PlayControlHolder<? extends SmallPlayControlView> playControlHolder) {
        // The play-control holder goes only to the delegate; this class keeps no reference to it.
        mSmallVideoDetailDelegate.bindPlayerAware(playControlHolder);
    }

    public void hideVideoInfo(String videoId) {
        // Does nothing when the delegate is missing.
        if (mSmallVideoDetailDelegate != null) {
            mSmallVideoDetailDelegate.hideInfo(videoId);
        }
    }

    public void setSceneType(int sceneType) {
        // Stored only to be passed to finishFragment when full screen is exited.
        this.mSceneType = sceneType;
    }

}
