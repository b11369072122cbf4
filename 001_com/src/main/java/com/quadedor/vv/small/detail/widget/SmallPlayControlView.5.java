package com.quadedor.vv.small.detail.widget;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.quadedor.vv.ad.feedback.FullScreenSdkAdImmersiveMoreView;
import com.quadedor.vv.ad.feedback.FullScreenSdkAdImmersiveShieldView;
import com.quadedor.vv.baselibrary.config.AppConfig;
import com.quadedor.vv.baselibrary.guide.GuideMoreDetailPopView;
import com.quadedor.vv.baselibrary.utils.PopupStateHelper;
import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.comment.edit.CommentEditDialogFragment;
import com.quadedor.vv.comment.popupview.view.SmallFullScreenCommentDetailPopupView;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.view.LongClickController;
import com.quadedor.vv.player.OnlinePlayControllerView;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerController;
import com.quadedor.vv.player.PlayerControllerViewLayerType;
import com.quadedor.vv.player.PlayerError;
import com.quadedor.vv.player.PlayerManager;
import com.quadedor.vv.player.PlayerView;
import com.quadedor.vv.share.ShareDialogBuilder;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.debug.KxkDebugLayer;
import com.quadedor.vv.small.detail.detailpage.controller.FoldDeviceFullController;
import com.quadedor.vv.small.detail.detailpage.view.AppStoreGuidePopView;
import com.quadedor.vv.small.detail.detailpage.view.FullScreenControlPanelView;
import com.quadedor.vv.small.detail.detailpage.view.FullScreenFunctionView;
import com.quadedor.vv.small.detail.detailpage.view.imageset.ImageSetClickEvent;
import com.quadedor.vv.small.detail.widget.seekbar.PlayBtnVisibilityEvent;
import com.quadedor.vv.small.detail.widget.seekbar.UgcSeekBarRelativeLayout;
import com.quadedor.vv.small.fullplayer.FullPlayerUtils;
import com.quadedor.vv.small.fullplayer.FullScreenBackEvent;
import com.quadedor.vv.small.fullplayer.FullscreenSmallPlayControlView;
import com.quadedor.vv.small.manager.VideoSizeManager;
import com.quadedor.vv.small.videocontainer.HostEntranceManager;
import com.vivo.playengine.model.FirstFrameInfo;
import com.vivo.playersdk.common.Constants;
import ad.OrientationUtils;
import adfeedback.PostAdFeedbackEvent;
import aggregation.LandscapeCoverClickEvent;
import appstate.AppStateMonitor;
import config.AppThemeConfig;
import episode.EpisodeManager;
import events.EventDispatcher;
import gesture.ClickGuard;
import imagead.ImageAdCompleteEvent;
import log.Logger;
import preload.PreloadHelper;
import report.ClickReporter;
import utils.ThreadUtils2;
import utils.ViewUtils2;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;
import of.FontUtils;
import of.PlayerStatusEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ViewConstructor")
public class SmallPlayControlView extends OnlinePlayControllerView {
    public String mVideoId;
    public boolean mStartLandscape;
    protected boolean mIsReplay = false;
    protected int mSinglePlayTimeHorizontal = 0;
    public SmallVideoDetailPageItem mPageItem = new SmallVideoDetailPageItem();
    private boolean mIsPlaying = false;
    @SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    private static PlayerBean mLastPlayBean;
    private boolean mIsDoubleClickInBrowserFullPlay;
    private boolean mShouldLongClick = true;

    private long mLastDoubleClickTime;
    private boolean mIsFirstDoubleClick = false;
    protected LottieAnimationView mPlayPauseAnimation;
    private VideoCountDownListener mIVideoPlayCountDownListener;
    private boolean mIsShowInfo = true;
    private ImageView mFullPlayBtn;

    private boolean mForciblyShowCover = false;
    private Boolean mShouldAutoRotate;
    private long mTouchDownTime;
    private LongClickListener mLongClickListener;
    private PlayToSetTimeListener mIPlayToSetTimeListener;
    private ImageView mCurrentFrame;
    private DoubleClickListener mOnDoubleClickListener;
    private UgcSeekBarRelativeLayout mSeekBarLayout;

    private boolean mIsSlideUp = true;
    private boolean mEnterFullScreenByClick = false;
    private TransformVideoListener mTransformVideoListener;
    private FoldDeviceFullController mFoldDeviceFullPlayController;
    private VideoPlayChangeListener mVideoPlayChangeListener;
    private View mVideoContainer;
    private boolean mIgnoreLayout;

    private float mVideoWidth;
    private float mVideoHeight;

    public interface VideoPlayChangeListener {
        void onFullPlayProgress(float progress);

        void onDurationUpdate(float progress);

        void onPlayingChanged(boolean isPlaying);
    }

    public interface PlayStateChangeListener {
        void onVideoChanged(OnlineVideo video);
    }

    @Override
    public boolean isPreloaded() {
        if (mPlayController == null) {
            return false;
        }
        // The preload helper reports progress as a number, and only values above 1.0 count as
        // preloaded.
        return PreloadHelper.getPreloadedProgress(mPlayController.getBean()) > 1.0F;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared first so no seek-to-time callback reaches a detached view.
        mIPlayToSetTimeListener = null;
        // Only when play resources were really released is the controller callback cut; otherwise
        // the controller may still be in use and only the share id is cleared.
        if (releasePlayResource()) {
            if (AppConfig.isLogEnabled()) {
                Logger.d("for_landscape", "onDetachedFromWindow releasePlayResource," + mVideoId + "---" + ClickReporter.getPageName());
            }
            if (mPlayController != null) {
                mPlayController.setCallback(null);
            }
        } else {
            maybeClearShareId();
        }
        if (mSeekBarLayout != null) {
            Handler handler = mSeekBarLayout.getUgcSeekBarHandler();
            if (handler != null) {
                // Drops pending seekbar hide and show messages, which would otherwise run against
                // a detached view.
                handler.removeCallbacksAndMessages(null);
            }
        }
        mShouldAutoRotate = false;
        removeUgcProgressListener();
        // Forces the cover to show on the next attach, so a stale frame is not left visible.
        mForciblyShowCover = true;
        if (mCartonTimeOutRunnable != null) {
            ThreadUtils2.getHandler().removeCallbacks(mCartonTimeOutRunnable);
        }
        if (mTransformVideoListener != null) {
            mTransformVideoListener.onDetachedFromWindow();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected boolean isShowErrorBackBtn() {
        // The cast assumes the view lives in an Activity context; inside the main activity no
        // error back button is shown.
        return !SmallVideoManager.getInstance().isInMainActivity((Activity) getContext());
    }

    @Override
    public boolean isSupportLongClickSpeedUp() {
        return ClickGuard.isSpeedUpSupported();
    }

    @Override
    protected void onAttachedToWindow() {
        // Resets the landscape play-time counter for each attach.
        mSinglePlayTimeHorizontal = 0;
        super.onAttachedToWindow();
        // Catches playback that began while detached, so onStarted state is not missed.
        if (!mIsPlaying && isPlaying()) {
            onStarted();
        }
    }

    @Override
    protected void onInit() {
        mCurrentFrame = (ImageView) findViewById(R.id.iv_current_frame);
        mFullPlayBtn = (ImageView) findViewById(R.id.iv_full_player_btn);
        mPlayPauseAnimation = (LottieAnimationView) findViewById(R.id.pause_lottie);
        // In debug builds the pause animation is set only on the first click.
        if (!AppConfig.isDebugMode()) {
            setPauseAnimationIfNeed();
        }
        mPlayPauseAnimation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setPauseAnimationIfNeed();
                // Outside full screen a tap on the pause animation acts as a single tap; in full
                // screen it opens the full player instead.
                if (!OrientationUtils.isFullScreen()) {
                    if (isSupportSingleTap()) {
                        afterSingleTapped();
                    }
                } else {
                    onFullPlayerBtn();
                }
            }
        });
    }

    @Override
    public boolean isPlaying() {
        if (mPlayController != null) {
            return mPlayController.isPlaying();
        }
        return false;
    }

    /**
     * 是否浮层广告播放
     *
     * @return true：正在播放浮层，false：没有播放浮层
     */
    public boolean isPlayingPostAd() {
        return mTransformVideoListener != null && mTransformVideoListener.isPostAdPlaying();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHidePlayBtn(PlayBtnVisibilityEvent event) {
        if (event.visible) {
            return;
        }
        if (mPlayPauseAnimation != null) {
            setPlayPauseVisibilityStatus(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAggregationLandscapeCoverClickEvent(LandscapeCoverClickEvent event) {
        onUserClickScreen();
    }

    @SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    @Override
    public void onCompleted() {
        mHasPlayCompleted = true;
        // Auto-advance to the next episode needs its data loaded, more episodes left and the user
        // setting on; the decision is made before listeners run.
        boolean shouldPlayNextEpisode = false;
        if (getOnlineVideo() != null && getOnlineVideo().nextEpisodeDataBack) {
            if (!getOnlineVideo().isHasNoMoreEpisode() && EpisodeManager.getInstance().isAutoPlayNextEnabled()) {
                shouldPlayNextEpisode = true;
            }
        }
        final OnlineVideo onlineVideo = getOnlineVideo();
        if (mListener != null) {
            mListener.onCompleted();
        }
        if (mReportHandler != null) {
            mReportHandler.reportCompleted(mCurrentPlayTime, mVideoDurationTime);
        }

        // Uses the static last bean, which is shared by every instance, not only this view's
        // current bean.
        onAdVidePlayChange(true, mLastPlayBean);

        final PlayerBean playerBean = getPlayBean();
        if (playerBean == null) {
            return;
        }
        // Playlet ads end here with no replay or completion handling.
        if (onlineVideo != null && onlineVideo.isPlayletAd()) {
            return;
        }
        if (!isOtherAboveViewShowing()) {
            // The episode flow owns what plays next, so no replay is marked and no scroll happens
            // here.
            if (shouldPlayNextEpisode) {
                Logger.print("SmallPlayControlView", "return scroll shouldPlayNextEpisode");
                return;
            } else if (playerBean.isSpecialType() && !playerBean.isIncentive) {
                if (mPageItem != null) {
                    // Outside scenes 20 and 2002 a special-type bean stops here unless its
                    // sourceType is 1 and it is not a third-party ad with an ending card.
                    if (mPageItem.getOnlineVideo().adScene != 20 && mPageItem.getOnlineVideo().adScene != 2002) {
                        if (playerBean.sourceType != 1) {
                            return;
                        }
                        if (!playerBean.shouldUseProxy() && SmallVideoManager.getInstance().thirdAdSupportEndingCard()) {
                            return;
                        }
                    } else {
                        // In scenes 20 and 2002 the transform ad either lets the page auto-advance
                        // or hands back the previous player and stops.
                        if (HostEntranceManager.getInstance().shouldAutoNext(mPageItem)) {
                            Logger.d("SmallPlayControlView", " transformAd play onCompleted and  should auto next");
                        } else {
                            if (mTransformVideoListener != null) {
                                mTransformVideoListener.revertPlayer(true);
                            }
                            Logger.d("SmallPlayControlView", " transformAd play onCompleted and  should revert old player");
                            return;
                        }
                    }
                }
            }
        }
        // Marks the seek maximum as fully reached, so the whole range can be seeked after
        // completion.
        mMaxSeekDone = 100L;
        // Replay is flagged unless a special-type bean finishes while the post-roll overlay ad is
        // playing.
        if (getPlayBean() == null || !getPlayBean().isSpecialType() || !isPlayingPostAd()) {
            mIsReplay = true;
        }

        PlayerBean beanValue = getPlayBean();
        // A bean with no videoId skips gold earning, replay counting and the completed-video
        // updates.
        if (beanValue != null && TextUtils.isEmpty(beanValue.videoId)) {
            getControllerView().getBackground();
            return;
        }
        // The gold counter records this video with code 2 and is paused before replay handling.
        if (SmallVideoManager.getInstance().isSupportEarnGold()) {
            SmallVideoManager.getInstance().earnGoldAddVideoId(mPlayController.getBean().videoId, 2);
            SmallVideoManager.getInstance().earnGoldPauseCount();
        }

        recordReplayCount();
        handleVideoCompleted();
        updateCompletedVideo();
    }

    @Override
    public boolean isVisibleToUser() {
        return mIsVisible;
    }

    @Override
    public void onDoubleTapped(MotionEvent e) {
        if (!isSupportDoubleTapped()) {
            return;
        }
        // In full screen, a double tap toggles play and pause instead of reaching the double-click
        // listener.
        if (OrientationUtils.isFullScreen()) {
            mIsDoubleClickInBrowserFullPlay = true;
            if (mPlayController != null && (mPlayController.isPaused() || mPlayController.isIdle())) {
                mPlayController.play3();
                hintControlBtnView();
                EventDispatcher.getInstance().post(new FontUtils(mVideoId, false, currentVideoIsPlaying()));
            } else {
                pause(true, "3_6");
            }
            return;
        }
        if (mOnDoubleClickListener != null) {
            // Clicks more than 500 ms apart start a new run: a 700 ms gap marks the first double
            // click, a 300 ms gap continues the run.
            mIsFirstDoubleClick = (System.currentTimeMillis() - mLastDoubleClickTime) > 500L;
            mLastDoubleClickTime = System.currentTimeMillis();
            mOnDoubleClickListener.onDoubleClick(e);
        }
    }

    @Override
    public void onLongClick(MotionEvent e) {
        final PlayerBean playerBean = getPlayBean();
        if (playerBean == null) {
            return;
        }
        // A long press counts only after the touch has been held more than 300 ms since
        // mTouchDownTime and long clicks are enabled.
        if (System.currentTimeMillis() - mTouchDownTime > 300L && mShouldLongClick && mLongClickListener != null) {
            // 插播卡不支持长按操作
            if (playerBean.type == 6 && !playerBean.isIncentive) {
                return;
            }
            if (!AppThemeConfig.getInstance().isLongClickEnabled()) {
                return;
            }
            // A videoType of -1 never takes the long-press action.
            if (playerBean.videoType == -1) {
                return;
            }
            mLongClickListener.onLongPress(e);
            // 当前View已经消耗了长按产生的触摸事件，不让父控件拦截
            ViewParent parent = getParent();
            // Keeps parents such as a paging list from taking over the gesture the long press is
            // now handling.
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    @Override
    public void onError(PlayerError error) {
        super.onError(error);
        notifyPlayStartedOrError();
        SmallVideoManager.getInstance().updatePlayState(getVideoId(), Constants.PlayerState.ERROR);
    }

    @Override
    @SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    public void onFirstFrame(FirstFrameInfo info) {
        super.onFirstFrame(info);
        // A size of zero means the video size is not known yet, so once the first frame arrives
        // the size and player view are laid out again.
        if (mVideoWidth == 0.0F || mVideoHeight == 0.0F) {
            resetVideoSize();
            resetPlayerView(false);
        }
    }

    public boolean isSlideUp() {
        return mIsSlideUp;
    }

    protected boolean isSupportSingleTap() {
        if (getContext() == null) {
            return true;
        }

        final PlayerBean playerBean = getPlayBean();
        // Image sets that are not special-type send their own click event and suppress the normal
        // tap handling.
        if (playerBean != null && playerBean.isImageFlag && !playerBean.isSpecialType()) {
            EventDispatcher.getInstance().post(new ImageSetClickEvent(playerBean.videoId));
            return false;
        }
        return true;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Fold-device full-screen play lays out its own player view and skips the container resize
        // below.
        if (mFoldDeviceFullPlayController != null && FullPlayerUtils.isFromFoldDeviceFull(mPageItem)) {
            mFoldDeviceFullPlayController.updatePlayerView(mPlayerView);
            resetPlayerView(false);
            return;
        }
        if (mVideoContainer == null) {
            return;
        }

        // Re-arms the one-shot resize so the next layout pass after this configuration change
        // applies it.
        mIgnoreLayout = false;

        mVideoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mVideoContainer == null) {
                    return;
                }
                // The listener removes itself on its first call, and mIgnoreLayout stops a second
                // registration from resizing again.
                mVideoContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                if (mIgnoreLayout) {
                    return;
                }
                mIgnoreLayout = true;
                // This cast assumes the container's parent is a FrameLayout.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mVideoContainer.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mVideoContainer.setLayoutParams(layoutParams);

                resetPlayerView(false);
                mIsPlayerViewResized = true;
            }
        });
    }

    public void hintControlBtnView() {
        if (mFullPlayBtn != null) {
            mIsShowInfo = false;
            ViewUtils2.setVisibility(mFullPlayBtn, View.GONE);
        }
        setControllerViewVisibility(false);
    }

    public void hintFullPlayerBtn() {
        if (mFullPlayBtn != null) {
            mIsShowInfo = false;
            ViewUtils2.setVisibility(mFullPlayBtn, View.GONE);
        }
    }

    @Override
    protected void onFullPlayComplete(float rangeFinished) {
        if (mVideoPlayChangeListener != null) {
            mVideoPlayChangeListener.onFullPlayProgress(rangeFinished);
        }
    }

    public boolean isStartLandscape() {
        return mStartLandscape;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if (TextUtils.equals(event, "exit_full_screen")) {
            OrientationUtils.setFullScreen(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFullScreenBackEvent(FullScreenBackEvent event) {
        // Only the inline player that began the landscape session restores itself; the full-screen
        // player subclass ignores this event.
        boolean isFullScreenBackPlayer = (this instanceof FullscreenSmallPlayControlView);
        setIsSlideUp(event.isSlideUp);

        if (event.videoChanged) {
            return;
        }
        if (!(mStartLandscape && !isFullScreenBackPlayer)) {
            return;
        }

        // Restores only when the full-screen player was showing this same video.
        if (!event.onlineVideo.videoId.equals(mPlayController.getBean().videoId)) {
            return;
        }
        if (AppConfig.isLogEnabled()) {
            Logger.d("for_landscape", "onFullScreenBackEvent video no change : " + this);
        }
        // Takes back the shared controller and player view from PlayerManager when in the
        // foreground or when forced.
        if (AppStateMonitor.getInstance().isForeground(getContext()) || event.forceRestore) {
            PlayerController controller = PlayerManager.getInstance().getPlayController();
            if (controller != null) {
                mPlayController = controller;
                controller.setCallback(this);
            }
            PlayerView playerView = PlayerManager.getInstance().getPlayerView();
            if (playerView != null) {
                // The old player view is detached only if it is a child of this view, so
                // inflatePlayerView can add the shared one.
                if (mPlayerView.getParent() == this) {
                    ViewUtils2.removeFromParent(mPlayerView);
                }
                mPlayerView = playerView;
            }

            if (mFullPlayBtn != null) {
                ViewUtils2.setVisibility(mFullPlayBtn, View.GONE);
            }
            if (mSeekBarLayout != null && event.shouldPlay) {
                mSeekBarLayout.hideSmallSeekBarDelay(0);
            }
            inflatePlayerView();

            if (WindowUtils.isFoldDevice()) {
                resetPlayerView(false);
            }

            if (event.shouldPlay) {
                // checkNetWork returning true stops playback from starting here.
                if (checkNetWork()) {
                    return;
                }
                if (event.shouldPause) {
                    mPlayController.pause2("2_2", String.valueOf(hashCode()));
                } else {
                    mPlayController.play3();
                    if (mPlayController.isPlaying()) {
                        showLayer(PlayerControllerViewLayerType.LAYER_NONE);
                    }
                }
            } else {
                // Near the end, the video is treated as finished instead of resuming where it left
                // off.
                if (mPlayController.isNearEnd()) {
                    onCompleted();
                } else {
                    //若已经记录了位置信息，以记录为准
                    int defaultPlayPosition = mPlayerBean.getCurrentPosition();
                    // A controller position of 0 means none is known, so the position stored on
                    // the bean is used.
                    onPlayPositionUpdate(mPlayController.getCurrentPosition() != 0
                            ? mPlayController.getCurrentPosition() : defaultPlayPosition);
                    showLayer(PlayerControllerViewLayerType.LAYER_PLAY_CONTROL);
                    checkNetWork();
                    mPlayController.clearFlags();
                }
            }
            updateSeekBarLayout();

            mEnterFullScreenByClick = false;
        }
    }

    @Override
    protected boolean needDebugReportPlayInfo() {
        if (AppConfig.isDebugMode()) {
            return KxkDebugLayer.getInstance().isDisabled();
        } else {
            return true;
        }
    }

    public void hideCountDown() {
        if (mIVideoPlayCountDownListener != null) {
            mIVideoPlayCountDownListener.onHide();
        }
    }

    public void imageAdPlayCompleteLogic(boolean stopPlayer, boolean autoScrollUp, boolean isFinished) {
        if (mPlayController == null) {
            return;
        }
        if (mPageItem == null) {
            return;
        }
        if (mPageItem.imageAd == null) {
            return;
        }
        if (stopPlayer) {
            mPlayController.stop("control_ImageAdPlay_play_over");
        }
        mPlayController.seekTo(0);
        mSinglePlayTimeForImageAd = 0;
        EventDispatcher.getInstance().post(new ImageAdCompleteEvent(getVideoId(), isFinished));
        if (mReportHandler != null) {
            mReportHandler.reportPlayEnd();
        }
        if (autoScrollUp) {
            doAutoScrollUp();
        }
    }

    public boolean isOtherAboveViewShowing() {
        if (!isCommentShowing() && !ShareDialogBuilder.popupShowing && !LongClickController.sDialogShowing && !isScaleGexture()
                && !FullScreenControlPanelView.sIsActive && !CommentEditDialogFragment.sShowing
                && !SmallFullScreenCommentDetailPopupView.sIsActive && !SmallVideoManager.getInstance().isOpenAdFeedbackView()
                && !GuideMoreDetailPopView.isActive() && !FullScreenFunctionView.sIsActive && !isOtherPopViewShowing()) {
            // Another window being on top blocks, except while the post-roll overlay ad plays,
            // because that ad itself sits above this view.
            if (isOtherWindowAbove()) {
                // 浮层广告播放时，其他窗口在上层不算遮挡
                if (mTransformVideoListener == null || !mTransformVideoListener.isPostAdPlaying()) {
                    return true;
                }
            }
            // Even with no window above, the app-store guide, the immersive ad panels or any popup
            // tracked by PopupStateHelper still count as blocking.
            if (!AppStoreGuidePopView.isActive() && !FullScreenSdkAdImmersiveMoreView.sIsActive
                    && !FullScreenSdkAdImmersiveShieldView.sIsActive && !PopupStateHelper.isShowing()) {
                return false;
            }
        }
        return true;
    }

    public void moveUpVideo(float offset, boolean force) {
        if (mPlayerView == null) {
            return;
        }
        if (VideoSizeManager.getInstance().canMoveUp(mVideoWidth, mVideoHeight, mPageItem)) {
            if (AppConfig.isLogEnabled()) {
                Logger.print("SmallPlayControlView", "moveUpVideo : " + offset);
            }
            // In landscape the video is moved only when forced; the view moves up by the offset,
            // so the translation is negative.
            if (!WindowUtils.isLandscape(getContext()) || force) {
                setPlayerViewTranslateY(-offset);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePlayerStatusEvent(PlayerStatusEvent event) {
        if (mPlayController == null) {
            return;
        }
        // Acts only when the state would change, so repeated events neither restart playback nor
        // pause it twice.
        if (PlayerStatusEvent.STATUS_PLAY == event.status && !mPlayController.isPlaying()) {
            mPlayController.play3();
        }
        if (PlayerStatusEvent.STATUS_PAUSE == event.status && mPlayController.isPlaying()) {
            pause(true, "3_9");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFullPostAdShieldEvent(PostAdFeedbackEvent event) {
        // Only the full-screen subclass handles ad feedback from the post-roll overlay ad.
        if (!(this instanceof FullscreenSmallPlayControlView)) {
            return;
        }
        handleFeedBackEvent(event.feedback);
    }
}
