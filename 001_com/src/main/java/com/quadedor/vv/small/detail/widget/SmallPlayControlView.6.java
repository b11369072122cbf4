package com.quadedor.vv.small.detail.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.quadedor.vv.baselibrary.config.BaseLibConfig;
import com.quadedor.vv.baselibrary.event.NegativeFeedbackEvent;
import com.quadedor.vv.baselibrary.ui.fragment.VisibleHintOwner;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.internal.NetWorkManager;
import com.quadedor.vv.online.config.UgcConfigManager;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.MobilePlayPolicy;
import com.quadedor.vv.player.OnlinePlayControllerView;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerController;
import com.quadedor.vv.player.PlayerControllerViewLayerType;
import com.quadedor.vv.player.PlayerDialogManager;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.SmallVideoReporter;
import com.quadedor.vv.small.detail.detailpage.controller.FoldDeviceFullController;
import com.quadedor.vv.small.detail.detailpage.view.VolumeKeyListener;
import com.quadedor.vv.small.detail.widget.seekbar.FullPlayerTimeView;
import com.quadedor.vv.small.detail.widget.seekbar.ProgressTouchListener;
import com.quadedor.vv.small.detail.widget.seekbar.SeekBarManager;
import com.quadedor.vv.small.detail.widget.seekbar.UgcSeekBarRelativeLayout;
import com.quadedor.vv.small.fullplayer.FullscreenSmallPlayControlView;
import com.quadedor.vv.small.utils.UgcMobileTrafficUseHintToastUtils;
import com.quadedor.vv.small.utils.VideoSizeCalculator;
import com.quadedor.vv.small.videocontainer.recommend.RecommendConfig;
import com.quadedor.vv.small.videocontainer.recommend.RecommendHelper;
import com.vivo.playersdk.common.Constants;

import appstate.AppStateMonitor;
import appstate.PlayerCaptureEvent;
import common.ResourceUtils;
import common.StringUtils2;
import common.ThreadUtils2;
import common.ToastUtils;
import common.ViewUtils2;
import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;
import eventhub.EventHub;
import events.DismissEvent;
import events.PlayTimeOutEvent;
import events.VideoFeedbackEvent;
import exportevents.OpenAdDetailEvent;
import exportevents.OperatorVolumeKeyEvent;
import exportevents.UgcRefreshSeekBarEvent;
import logging.Logger;
import orientation.OrientationUtils;
import orientationevents.OrientationChangeEvent;
import orientationevents.OrientationRequestEvent;
import playercache.PlayerCleaner;
import remind.ConfirmRemindManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ViewConstructor")
public class SmallPlayControlView extends OnlinePlayControllerView {

    /**
     * 视频封面
     */
    private ImageView mCurrentFrame;

    private long mLastUpdateProgressTime;

    protected LottieAnimationView mPlayPauseAnimation;

    /**
     * Static, so the image ad end state is shared by all instances; it is reset on start and
     * release.
     */
    public static boolean mIsImageAdPlayEnd = false;
    @SuppressFBWarnings(value = "ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    private static long mAdVideoPlayStarTime;

    public boolean mImageAdIsEnd = false;

    private ImageAdPlayStatusListener mImageAdPlayStatusListener;
    private boolean mIsOpenAdDetailEvent;
    @SuppressFBWarnings(value = "ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    private static PlayerBean mLastPlayBean;

    public interface PlayStateChangeListener {
        void onVideoChanged(OnlineVideo originItem);
    }

    public interface VideoPlayChangeListener {
        void onPlayingChanged(boolean isFirstPlay);

        void onDurationUpdate(float duration);

        void onFullPlayProgress(float progress);
    }

    public interface DoubleClickListener {
        void onDoubleClick(MotionEvent ev);
    }

    public interface ScaleGestureListener {
        void onMatrixChanged(Matrix matrix, int reason);
    }

    public interface ActionListener {
        void onResize();
    }

    private PlayToSetTimeListener mIPlayToSetTimeListener;

    private int mPlayToSetTime;

    private OpenFullSpeedViewListener mIOpenFullSpeedViewListener;

    private VolumeKeyListener mIOperatorVolumeKeyListener;

    private FoldDeviceFullController mFoldDeviceFullPlayController;

    private ScaleGestureListener mOnScaleGestureListener;

    private ProgressTouchListener mProgressListener;

    private VisibleHintOwner mIVisibleStatus;

    private Boolean mShouldAutoRotate;

    private FullPlayerTimeView mFullPlayerTimeView;

    private boolean mForciblyShowCover = false;

    private boolean mHasPrepareAd;

    private boolean mCanAutoScrollUp = false;

    private boolean mIsPlaying = false;

    private int mFrom = 0;

    private TransformVideoListener mTransformVideoListener;

    PlayStateChangeListener mPlayStateChangeListener;

    private VideoPlayChangeListener mVideoPlayChangeListener;

    public String mVideoId;

    private boolean mHasFocus = true;

    public SmallVideoDetailPageItem mPageItem = new SmallVideoDetailPageItem();

    private UgcSeekBarRelativeLayout mSeekBarLayout;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNegativeFeedbackEvent(NegativeFeedbackEvent event) {
        // Only the full screen subclass handles negative feedback; every other instance ignores
        // the event.
        if (!(this instanceof FullscreenSmallPlayControlView)) {
            return;
        }
        if (mTransformVideoListener != null && mTransformVideoListener.isTransformEnabled()) {
            handleFeedBackEvent(event.uniqueLabel);
        } else {
            OnlineVideo item = getOnlineVideo();
            if (item != null && TextUtils.equals(event.mVideoId, item.getVideoId())) {
                // -1L is passed as the third argument of the feedback event.
                VideoFeedbackEvent e = new VideoFeedbackEvent(event.mVideoId, event.mType, -1L, true);
                EventHub.getDefault().post(e);
            }
        }
    }

    /**
     * Resumes playback after a network change only when the app is in the foreground, some network
     * is up, and the page is visible to the user.
     */
    @Override
    protected void onNetworkStatusChanged() {
        Context context = getContext();
        boolean foreground = AppStateMonitor.getInstance().isInForeground(context);
        if (!foreground) {
            if (BaseLibConfig.isLogEnabled()) {
                Logger.d("SmallPlayControlView", "background when onNetworkStatusChanged,this:" + this);
            }
            return;
        }
        boolean networkUnAvailable = NetworkUtils.isNetworkUnavailable();
        if (networkUnAvailable) {
            if (BaseLibConfig.isLogEnabled()) {
                Logger.d("SmallPlayControlView", "notConnected when onNetworkStatusChanged,this:" + this);
            }
            return;
        }
        boolean isMobileNetwork = NetworkUtils.isMobileConnected();
        // The mobile traffic hint is shown at most once: the hint shown flag is set right after,
        // so later mobile reconnects skip this block.
        if (isMobileNetwork && !RecommendHelper.isRecommendEnabled()) {
            boolean mobileRemind = SmallVideoManager.getInstance().dealMobileNetRemindByHost();
            if (!mobileRemind && !MobilePlayPolicy.hasShownHint()) {
                if (ConfirmRemindManager.getInstance().isRemindEnabled()) {
                    if (StringUtils2.isNotEmpty(SmallVideoManager.getInstance().getVCardPolicyInfo())) {
                        ResourceUtils.showToast(R.string.kxk_sdk_toast_vcard_free_stream_service);
                    }
                } else {
                    if (StringUtils2.isNotEmpty(SmallVideoManager.getInstance().getTrafficUserPolicyInfo())) {
                        ResourceUtils.showToast(R.string.kxk_sdk_data_toast_traffic_user);
                    }
                }

                if (!MobilePlayPolicy.hasShownHint()) {
                    UgcMobileTrafficUseHintToastUtils.showMobileTrafficHint(getContext());
                }
                MobilePlayPolicy.setHintShown(true);
                MobilePlayPolicy.setPolicyApplied(true);
                MobilePlayPolicy.pendingPolicy = true;
            }
        }
        // Neither mobile nor wifi counts as not connected, so no play is attempted.
        if (!isMobileNetwork && !NetworkUtils.isWifiConnected()) {
            if (BaseLibConfig.isLogEnabled()) {
                Logger.d("SmallPlayControlView", "notConnected when onNetworkStatusChanged,this:" + this);
            }
            return;
        }
        if (BaseLibConfig.isLogEnabled()) {
            Logger.d("SmallPlayControlView", "try start Play when onNetworkStatusChanged,this:" + this);
        }

        // Dialog suppression is lifted before the visibility checks, so it is cleared even when
        // play is not attempted.
        PlayerDialogManager.getInstance().setSuppressed(false);

        if (mPlayController == null || mIVisibleStatus == null || !mIVisibleStatus.getUserVisibleHint()) {
            return;
        }
        mPlayController.play3();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOperatorVolumeKeyEvents(OperatorVolumeKeyEvent event) {
        if (mIOperatorVolumeKeyListener != null) {
            mIOperatorVolumeKeyListener.onOperatorVolumeKey(mVideoId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrientationChange(OrientationChangeEvent event) {
        if (event == null) {
            return;
        }
        mShouldAutoRotate = VideoSizeCalculator.shouldAutoRotate(mPageItem, getContext());
        changeOrientation(event.orientation);
    }

    // 1: portrait, 2: landscape, 3: reverse landscape
    protected int mCurrentOrientation = 0;

    private boolean mEnterFullScreenByClick = false;

    protected void onOrientationLandscape() {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.show(R.string.kxk_sdk_online_lib_network_error);
            return;
        }

        if (mCurrentOrientation == 2) {
            return;
        }

        // Already full screen from portrait, so only the recorded orientation changes and no
        // switch is made.
        if (mCurrentOrientation == 1 && OrientationUtils.isFullScreen()) {
            mCurrentOrientation = 2;
            return;
        }
        mCurrentOrientation = 2;
        // Only switches when not already full screen, so repeated landscape events do not re-enter
        // full screen.
        if (!OrientationUtils.isFullScreen()) {
            OrientationUtils.setFullScreen(true);
            switchFullScreen(2, null, -1);
            EventHub.getDefault().post(new DismissEvent());
        }
    }

    protected void onOrientationReverseLandscape() {

        if (mCurrentOrientation == 3) {
            return;
        }

        if (mCurrentOrientation == 1 && OrientationUtils.isFullScreen()) {
            mCurrentOrientation = 3;
            return;
        }

        mCurrentOrientation = 3;
        if (!OrientationUtils.isFullScreen()) {
            switchFullScreen(3, null, -1);
            OrientationUtils.setFullScreen(true);
            EventHub.getDefault().post(new DismissEvent());
        }
    }

    public void onOrientationPortrait() {
        // While full screen was entered by a click, rotating to portrait does not leave full
        // screen.
        if (mEnterFullScreenByClick) {
            return;
        }

        if (mCurrentOrientation == 1) {
            return;
        }

        // Coming from landscape while not full screen, only the recorded orientation is updated.
        if (mCurrentOrientation == 2 || mCurrentOrientation == 3) {
            if (!OrientationUtils.isFullScreen()) {
                mCurrentOrientation = 1;
                return;
            }
        }

        mCurrentOrientation = 1;
        if (OrientationUtils.isFullScreen()) {
            OrientationUtils.setFullScreen(false);
            updateAspectRatioFrameLayout();
            // Requests orientation "2" from the rest of the app after leaving full screen.
            EventHub.getDefault().post(new OrientationRequestEvent("2"));
            EventHub.getDefault().post(new DismissEvent());
            return;
        }
    }

    @Override
    public void onPaused() {
        super.onPaused();
        if (mPlayerBean != null && mPlayerBean.isImageFlag && mPlayerBean.isPrivate) {
            if (mImageAdPlayStatusListener != null) {
                mImageAdPlayStatusListener.onPlayStatusChanged(false);
            }
        }
        if (!isClearScreenMode()) {
            showPauseAnimation();
        }
        mIsPlaying = false;
        if (mVideoPlayChangeListener != null) {
            mVideoPlayChangeListener.onDurationUpdate(mSinglePlayTime);
        }
        // Uses the static last started bean, so it may refer to a bean set by another instance.
        onAdVidePlayChange(false, mLastPlayBean);
        clearCartonCheck();
    }

    @Override
    public void onPlayInfoUpdate(PlayerBean bean) {
        super.onPlayInfoUpdate(bean);
        if (bean != null) {
            SmallVideoReporter.reportPlayInfo(bean.videoId, bean.durationSeconds);
        }
        updateSeekBarLayout();
    }

    @Override
    public boolean onPlayPositionUpdate(int progress) {
        // Zero or negative positions are ignored entirely; none of the stall tracking, listeners
        // or reporting below runs for them.
        if (progress <= 0) {
            return false;
        }

        PlayerCleaner.getInstance().setCleanEnabled(false);
        PlayerCleaner.getInstance().clean();

        mLastUpdateProgressTime = System.currentTimeMillis();
        if (mCartonTimeOutRunnable == null) {
            // Created once and reused; later progress updates only refresh
            // mLastUpdateProgressTime, which the runnable compares against to detect a stall.
            mCartonTimeOutRunnable = new CartonTimeOutRunnable() {
                @Override
                public void run() {
                    Logger.d("SmallPlayControlView", "recommend_video_cache :   mCartonTimeOutRunnable");
                    if (mLastUpdateProgressTime == 0) {
                        Logger.d("SmallPlayControlView", "recommend_video_cache :   mLastUpdateProgressTime is 0");
                        return;
                    }
                    if (getOnlineVideo() != null && getOnlineVideo().forbidRecommend) {
                        return;
                    }
                    long now = System.currentTimeMillis();
                    long value = now - mLastUpdateProgressTime;
                    // A stall means no positive progress callback for more than 4 seconds (4 *
                    // 1000 ms); while progress keeps arriving the check re-arms itself every 4
                    // seconds.
                    if (value > 4 * 1000) {
                        String targetVideoId = getTargetVideoId();
                        // Only acts while the target id recorded when the check was armed still
                        // matches the current video, so a stale check for a previous video neither
                        // posts the event nor re-arms.
                        if (TextUtils.equals(targetVideoId, getVideoId())) {
                            Logger.d("SmallPlayControlView", "recommend_video_cache : mCartonTimeOutRunnable send PlayTimeOutEvent");
                            EventHub.getDefault().post(new PlayTimeOutEvent(targetVideoId, true, mPageKey));
                        }
                    } else {
                        if (TextUtils.equals(getTargetVideoId(), getVideoId())) {
                            Logger.d("SmallPlayControlView", "recommend_video_cache : mCartonTimeOutRunnable postDelayed");
                            ThreadUtils2.getMainHandler().postDelayed(mCartonTimeOutRunnable, 4 * 1000);
                        }
                    }
                }
            };
        }
        if (!(this instanceof FullscreenSmallPlayControlView) && RecommendConfig.getInstance().isEnabled()) {
            // Arms the check only once per target: setTargetVideoId fills the id, so later
            // progress updates skip this branch until it is cleared again.
            if (mCartonTimeOutRunnable != null && TextUtils.isEmpty(mCartonTimeOutRunnable.getTargetVideoId())
                    && mPageItem != null
                    && mPageItem.onlineVideo != null
                    && !mPageItem.onlineVideo.isAdsType()
                    && !mPageItem.onlineVideo.forbidRecommend
                    && ((mPageItem.onlineVideo.videoType == 1) || (mPageItem.onlineVideo.videoType == 2))
                    && !mPageItem.onlineVideo.isImageSet) {
                if (BaseLibConfig.isLogEnabled()) {
                    Logger.d("SmallPlayControlView", "recommend_video_cache :   onPlayPositionUpdate");
                }
                mCartonTimeOutRunnable.setTargetVideoId(mPageItem.onlineVideo.getVideoId());
                ThreadUtils2.getMainHandler().postDelayed(mCartonTimeOutRunnable, 4 * 1000);
            }
        }

        // Auto scroll up is allowed only once playback is past 400 ms and more than 1000 ms before
        // the end; with a duration under 1400 ms this never becomes true.
        if (progress > 400 && progress < getDuration() - 1000) {
            mCanAutoScrollUp = true;
        }

        if (mProgressListener != null) {
            final boolean showLayout = shouldShowProgressLayout();
            mProgressListener.update(progress, showLayout);
        }

        if (mFullPlayerTimeView != null) {
            int duration = getDuration();
            mFullPlayerTimeView.upDate(progress, duration);
        }

        showBindView(progress);

        // One-shot: after the first position past mPlayToSetTime the listener is dropped and the
        // time set to -1, so it fires at most once per setup.
        if (mIPlayToSetTimeListener != null && mPlayToSetTime > 0) {
            if (progress > mPlayToSetTime) {
                // The callback is skipped for ads and for videos with no comments, but the
                // listener is still cleared.
                if (!mPageItem.onlineVideo.isAdsType() && mPageItem.onlineVideo.commentCount != 0) {
                    mIPlayToSetTimeListener.onPlayToSetTime(progress);
                }
                mIPlayToSetTimeListener = null;
                mPlayToSetTime = -1;
            }
        }
        // Position is reported in whole seconds, for example 12345 ms is reported as 12.
        SmallVideoReporter.reportPlayPosition(mPlayerBean.videoId, progress / 1000);

        handlePlayingAd(progress);

        return super.onPlayPositionUpdate(progress);
    }

    @Subscribe
    public void onPlayerCaptureEvent(PlayerCaptureEvent event) {
        captureCurrentFrame();
    }

    @Override
    public void onPreparing() {
        super.onPreparing();
        SmallVideoManager.getInstance().updatePlayState(getVideoId(), Constants.PlayerState.PREPARING);
    }

    @SuppressFBWarnings(value = "ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    @Override
    public void onReleased() {
        // Reports play end before the parent release runs; this assumes mPlayController is not
        // null here.
        SmallVideoManager.getInstance().reportVideoPlayEnd(mPlayController.getBean(), mPlayController.getPlayModel());
        super.onReleased();
        mIsImageAdPlayEnd = false;
        clearCartonCheck();
        mHasPrepareAd = false;
    }

    @Override
    public void onScaleGesture(Matrix matrix, int reason) {
        if (!shouldResponedScaleGesture()) {
            return;
        }
        // Without a listener the gesture is ignored, including the play/pause icon changes below.
        if (mOnScaleGestureListener != null) {
            mOnScaleGestureListener.onMatrixChanged(matrix, reason);
        } else {
            return;
        }
        switch (reason) {
            // Reason 5 hides the paused icon; reasons 1, 3 and 1000 bring it back when paused and
            // not in clear screen mode.
            case 5:
                if (!mIsPlaying && mPlayPauseAnimation != null
                        && mPlayPauseAnimation.getVisibility() == View.VISIBLE) {
                    ViewUtils2.setVisibility(mPlayPauseAnimation, View.GONE);
                }
                break;
            case 1:
            case 3:
            case 1000:
                if (!mIsPlaying && mPlayPauseAnimation != null
                        && mPlayPauseAnimation.getVisibility() == View.GONE
                        && !isClearScreenMode()) {
                    ViewUtils2.setVisibility(mPlayPauseAnimation, View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 单击手势
     */
    @Override
    public void onSingleTapped(MotionEvent ev) {
        // A tap consumed by clear screen mode does not reach the play control layer.
        if (ev != null && tryGetClearScreenControl()) {
            boolean clearScreenTap = mClearScreenListener.onTap(ev);
            if (clearScreenTap) {
                return;
            }
        }
        if (!isSupportSingleTap()) {
            return;
        }

        // Taps are ignored while loading.
        if (isLoading()) {
            return;
        }

        // 如果当前图层是none，就展示进度条进度条、播放/暂停/刷新按钮等图层
        if (mShowLayerType == PlayerControllerViewLayerType.LAYER_NONE) {
            showLayer(PlayerControllerViewLayerType.LAYER_PLAY_CONTROL);
        }
        afterSingleTapped();
    }


    @Override
    public void onSpeedChange(float speed) {
        tryGetClearScreenControl();
        if (mClearScreenListener != null) {
            mClearScreenListener.onSpeedChange(speed);
        }
    }

    @Override
    public void onStartByVisible() {
        // Calls the parent intercept directly instead of this class's override, which would call
        // back into this method and recurse.
        super.onStartIntercept();
        if (mCurrentFrame == null || mPlayController == null) {
            return;
        }

        // The cover and play button are shown only while the player is idle.
        if (mPlayController.getState2() == PlayerController.State.IDLE) {
            ViewUtils2.setVisibility(mCurrentFrame, VISIBLE);
            setPlayPauseVisibilityStatus(VISIBLE);
        }
    }

    @Override
    public void onStartIntercept() {
        super.onStartIntercept();
        onStartByVisible();
    }

    @SuppressFBWarnings(value = "RV_RETURN_VALUE_IGNORED_NO_SIDE_EFFECT")
    @Override
    public void onStarted() {
        // The cover is hidden as soon as playback starts.
        ViewUtils2.setVisibility(mCurrentFrame, GONE);
        if (NetworkUtils.isMobileConnected() && !RecommendHelper.isRecommendEnabled()) {
            SmallVideoManager.getInstance().dealMobileNetRemindByHost();
        }
        PlayerBean bean = getPlayBean();
        if (bean != null) {
            // The static last bean is replaced only by a non-null bean, so it keeps the previous
            // one otherwise.
            mLastPlayBean = bean;
        }
        mAdVideoPlayStarTime = System.currentTimeMillis();
        handleUgcVideoIntoDetailReport(mPlayerBean);

        mIsImageAdPlayEnd = false;
        mImageAdIsEnd = false;
        mSeekBarLayout = SeekBarManager.getInstance().getSeekBarLayout();
        showSmallProgress();

        if (mPlayPauseAnimation != null) {
            setPlayPauseVisibilityStatus(GONE);
        }
        if (!BaseLibConfig.isPlayStateReportDisabled()) {
            SmallVideoManager.getInstance().updatePlayState(getVideoId(), Constants.PlayerState.STARTED);
        }
        // State fields above are reset before the parent start handling, and listeners below are
        // notified after it.
        super.onStarted();

        if (mPlayStateChangeListener != null) {
            mPlayStateChangeListener.onVideoChanged(getOnlineVideo());
        }
        notifyPlayStartedOrError();
        // With no bean, the ad status, gold earning and playing flag steps are skipped.
        if (bean == null) {
            return;
        }
        if (mImageAdPlayStatusListener != null) {
            mImageAdPlayStatusListener.onPlayStatusChanged(true);
        }
        if (!BaseLibConfig.isPlayStateReportDisabled()
                && SmallVideoManager.getInstance().isSupportEarnGold() && mFrom == 3) {
            SmallVideoManager.getInstance().earnGoldGetVideoFromPush(bean.videoId);
        }
        if (mPlayController != null) {
            // Counts as playing only when the duration is above 10.
            if (mPlayController.getDuration() > 10) {
                mIsPlaying = true;
            }
        }
        // Current time in ms is cast to int, which truncates it; it is not a valid absolute time.
        mStartTime = (int) System.currentTimeMillis();
        if (isMainRecommendPager()) {
            String videoId = mPlayController.getBean().videoId;
            // Which history the video id is recorded in depends on protocol access.
            if (NetWorkManager.getInstance().protocolAccess()) {
                UgcGuideViewManager.recordGuideKey(videoId);
            } else
                UgcConfigManager.getInstance().recordTidHistory(videoId);
        }
        mForciblyShowCover = false;
        setPauseAnimationIfNeed();
    }

    @Override
    public void onStopped() {
        super.onStopped();
        clearCartonCheck();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleMotionEvent(event);
        return super.onTouchEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUgcRefreshSeekBarViewEvent(UgcRefreshSeekBarEvent event) {
        if (mSeekBarLayout != null) {
            mSeekBarLayout.initNormalView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVExportOpenAdDetailEvent(OpenAdDetailEvent event) {
        mIsOpenAdDetailEvent = true;
        onAdVidePlayChange(true, mLastPlayBean);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // While a full screen fragment covers an immersive view, focus changes are ignored and
        // mHasFocus keeps its last value.
        if (isOverlayByFullScreenFragment() && this instanceof SmallImmersivePlayControlView) {
            return;
        }
        super.onWindowFocusChanged(hasWindowFocus);
        mHasFocus = hasWindowFocus;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // In full screen the small seek bar is left as is.
        if (mSeekBarLayout == null || OrientationUtils.isFullScreen()) {
            return;
        }
        if (mSeekBarLayout.getUgcSeekBar() != null) {
            // Hides the small seek bar after 100 ms and shows the time text instead of the user
            // area.
            mSeekBarLayout.hideSmallSeekBarDelay(100);
            mSeekBarLayout.showTimeTextAndHideUserArea(false);
        }
    }

    public void openFullSpeedView(String from) {
        if (mIOpenFullSpeedViewListener != null) {
            mIOpenFullSpeedViewListener.onOpenFullSpeedView(from);
        }
    }

    public void playZoomAnimation() {
        if (mFoldDeviceFullPlayController != null) {
            mFoldDeviceFullPlayController.playZoom(mPageItem, mPlayerView);
        }
    }

}
