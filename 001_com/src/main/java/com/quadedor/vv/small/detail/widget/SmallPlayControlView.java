package com.quadedor.vv.small.detail.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.quadedor.vv.baselibrary.config.AppConfig;
import com.quadedor.vv.baselibrary.ui.fragment.VisibleHintOwner;
import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.netlibrary.internal.NetWorkManager;
import com.quadedor.vv.online.model.AdCacheModel;
import com.quadedor.vv.online.model.Aggregation;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.OnlinePlayControllerView;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerError;
import com.quadedor.vv.player.PlayerErrorType;
import com.quadedor.vv.player.view.PlayerLoadingBottomFloatView;
import com.quadedor.vv.small.detail.detailpage.controller.FoldDeviceController;
import com.quadedor.vv.small.detail.detailpage.controller.FoldDeviceFullController;
import com.quadedor.vv.small.detail.detailpage.player.TouchListenerView;
import com.quadedor.vv.small.detail.detailpage.view.AdImageClock;
import com.quadedor.vv.small.detail.detailpage.view.DetailPageViewHelper;
import com.quadedor.vv.small.detail.detailpage.view.OperatorVolumeKeyListener;
import com.quadedor.vv.small.detail.detailpage.view.PrivacyShowListener;
import com.quadedor.vv.small.detail.detailpage.view.bottomtiparea.FiveStarSurveyListener;
import com.quadedor.vv.small.detail.widget.seekbar.FullPlayerTimeView;
import com.quadedor.vv.small.detail.widget.seekbar.ProgressTouchListener;
import com.quadedor.vv.small.detail.widget.seekbar.UgcSeekBarRelativeLayout;
import com.quadedor.vv.small.fullplayer.FullPlayerSwitch;
import com.quadedor.vv.small.immersive.ImmersiveVideoManager;
import com.quadedor.vv.small.preload.PreloadManager;
import com.quadedor.vv.small.ugcsdk.UgcSdkUtils;
import com.quadedor.vv.small.utils.VideoSizeCalculator;
import common.ClearScreenManager;
import common.FeatureSwitch;
import common.ResourceUtils;
import common.ThreadUtils2;
import common.ViewUtils2;
import ad.OrientationUtils;
import adcore.AdCacheManager;
import adcore.AdManager;
import aggregation.AggregationCardListener;
import appstate.AppStateMonitor;
import autoplay.AutoScrollHost;
import carton.PlayTimeOutEvent;
import eventbus.EventBus;
import logging.Logger;
import playarea.PlayAreaTranslateListener;
import report.DetailReportManager;
import reveal.RevealController;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.ref.WeakReference;
import java.util.List;
import events.UserScrollEvent;
import events.VideoPauseEvent;
import events.SeekByHandEvent;
import events.SeekDragEvent;

@SuppressLint("ViewConstructor")
public class SmallPlayControlView extends OnlinePlayControllerView {

    public static final String TAG = "SmallPlayControlView";

    public static final int PORTRAIT_SCREEN_INTERVAL = 3000;

    public static final int SHOW_GESTURE_TIME = 3000;

    public final static int ENTER_FULL_SCREEN_TYPE_CLICK = 1;
    private static final int ENTER_FULL_SCREEN_TYPE_AUTO = 2;
    private static final int ENTER_FULL_SCREEN_TYPE_AUTO_REVERSE = 3;
    public static final String EXIT_FULL_SCREEN = "exit_full_screen";

    protected static final int PORTRAIT = 1;

    protected static final int LANDSCAPE = 2;

    protected static final int REVERSE_LANDSCAPE = 3;

    private static final int ORIENTATION_ENABLE_DELAY_TIME = 500;

    private static final int MAX_CARTON_TIME = 4000;

    private static final int MIN_PRELOADED = 1;
    private static final int XCLICKRANGE = 9;
    private static final int YCLICKRANGE = 9;

    private static final int MIN_DISPLACEMENT = 21;

    private static final int AUTO_SCROLL_UP_MIN_UPDATE_TIME = 400;

    private static final long CLICK_INTERVAL_MAX = 300L;

    private static final long LONG_PRESS_TIME = 300L;

    private static final int ONE_SECOND_DIFFERENCE = 1000;

    private static final int FIVE_SECOND_DIFFERENCE = 5000;

    private static long mLastFullScreenTime;

    private static final long DOUBLE_CLICK_INTERVAL = 500;



    public boolean mSurveyResetPlayerView;
    private boolean mIgnoreLayout;
    public boolean mStartLandscape;


    //是否位于默认首页
    private boolean mIsMainRecommendPager = false;

    //是否加载视频封面图
    private boolean mForciblyShowCover = false;
    public boolean mImageAdIsEnd = false;
    public static boolean mIsImageAdPlayEnd;
    private boolean mCanAutoScrollUp = false;

    protected int mSinglePlayTimeHorizontal = 0;

    protected int mCurrentOrientation = 0;

    protected boolean mHasInitPauseAnimation;

    //顶部评论区域的控制对象
    private FoldDeviceController mTopCommentController;

    private FiveStarSurveyListener mIShowFiveStarSurveyView;

    private AggregationCardListener mIShowAggregationCard;

    private PlayAreaTranslateListener mHorizontalScreenVideoPlayAreaTranslateListener;

    private PrivacyShowListener mIShowPrivacy;

    //控制折叠屏竖屏全屏
    private FoldDeviceFullController mFoldDeviceFullPlayController;

    private OperatorVolumeKeyListener mIOperatorVolumeKeyListener;

    private int mType;
    private long mLastDoubleClickTime;
    private long mTouchDownTime;
    private DoubleClickListener mOnDoubleClickListener;
    private LongClickListener mLongClickListener;
    private PlayToSetTimeListener mIPlayToSetTimeListener;
    private int mPlayToSetTime;

    //视频播放倒计时监听
    private VideoCountDownListener mIVideoPlayCountDownListener;

    @SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    private static PlayerBean mLastPlayBean;

    private VideoPlayChangeListener mVideoPlayChangeListener;

    private FullPlayerTimeView mFullPlayerTimeView;

    private ProgressTouchListener mProgressListener;
    public String mVideoId;
    private int mStartX;
    private int mStartY;
    private boolean mShouldLongClick = true;
    private boolean mIsFirstDoubleClick = false;

    private long mLastUpdateProgressTime;

    private TransformVideoListener mTransformVideoListener;
    private ScaleGestureListener mOnScaleGestureListener;
    private WeakReference<AutoScrollHost> mShowAutoPlay;
    private int mFrom = 0;
    private boolean mIsDoubleClickInBrowserFullPlay;
    private boolean mIsOpenAdDetailEvent;
    private boolean mHasPrepareAd;
    private int mPageHashCode;

    //图片广告播放进度回调
    private ImageAdPlayStatusListener mImageAdPlayStatusListener;

    private Fragment mFragment;

    private VisibleHintOwner mIVisibleStatus;

    private ImageView mFullPlayBtn;

    protected LottieAnimationView mPlayPauseAnimation;

    protected PlayerLoadingBottomFloatView mPlayerLoadingBottomFloatView;

    TouchListenerView mTouchListenerView;

    private View mVideoContainer;

    private float mScreenHeight = AppConfig.isLiteVersion() ? 0.0F : ResourceUtils.getScreenHeight();

    private boolean mEnterFullScreenByClick = false;

    private boolean mHasFocus = true;

    public SmallVideoDetailPageItem mPageItem = new SmallVideoDetailPageItem();

    private boolean mIsShowInfo = true;

    private boolean mIsChangePlayVideo = true;

    //是否是连播模式
    private boolean mCanAutoPlayNextCard;

    //广告视频播放状态回调
    private AdVideoPlayStatusListener mAdVideoPlayStatusListener;

    private long mAdVideoPlayStopTime = 0;

    @SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    private static long mAdVideoPlayStarTime;

    private String mShouldReplayVideoId = "";

    private boolean mIsSlideUp = true;

    //卡顿检测
    private CartonTimeOutRunnable mCartonTimeOutRunnable = AppConfig.isLiteVersion() ? null
            : new CartonTimeOutRunnable() {
        @Override
        public void run() {
            Logger.debug(TAG, "recommend_video_cache :   mCartonTimeOutRunnable");
            // A zero timestamp means carton checking was cleared or progress never started, so no
            // timeout may be reported.
            if (mLastUpdateProgressTime == 0) {
                Logger.debug(TAG, "recommend_video_cache :   mLastUpdateProgressTime is 0");
                return;
            }

            //禁止推荐的视频，不进行网络异常提示
            if (getOnlineVideo() != null && getOnlineVideo().forbidRecommend) {
                return;
            }

            // Reschedules itself every MAX_CARTON_TIME (4000 ms) while the same video stays
            // current, and posts a PlayTimeOutEvent only when no progress update has been recorded
            // for more than 4000 ms.
            if (System.currentTimeMillis() - mLastUpdateProgressTime > MAX_CARTON_TIME) {
                String videoId = getCurrentVideoId();
                // The video id is compared before posting so a check left over from a previous
                // video cannot report a timeout against the new one.
                if (TextUtils.equals(videoId, getVideoId())) {
                    Logger.debug(TAG, "recommend_video_cache : "
                            + "mCartonTimeOutRunnable send PlayTimeOutEvent");
                    EventBus.getDefault()
                            .post(new PlayTimeOutEvent(videoId, true, mPageKey));
                }
            } else {
                // Rescheduling stops once the current video changes, which ends the check loop
                // without an explicit removal.
                if (TextUtils.equals(getCurrentVideoId(), getVideoId())) {
                    Logger.debug(TAG, "recommend_video_cache : "
                            + "mCartonTimeOutRunnable postDelayed");
                    ThreadUtils2.getMainHandler().postDelayed(mCartonTimeOutRunnable, MAX_CARTON_TIME);
                }
            }
        }
    };

    private boolean mUserControlProgress = false;

    private Runnable mResetControlProgress = new Runnable() {
        @Override
        public void run() {
            mUserControlProgress = false;
        }
    };

    private Runnable mUserScrollEndRun = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new UserScrollEvent(mVideoId, false, currentVideoIsPlaying()));
        }
    };

    private ReplayListener mReplayListener;

    private ActionListener mResizePlayViewCallBack;

    /**
     * 普通视频控制底部seekBar
     */
    private UgcSeekBarRelativeLayout mSeekBarLayout;

    //沉浸式相关的view
    private List<RevealController.RevealHolder> mRevealHolders;

    private boolean mIsImmersive;
    private ImageView mCurrentFrame;
    private int mCurrentFramePosition;
    private int mCurrentSecond;
    PlayStateChangeListener mPlayStateChangeListener;
    private boolean mShouldShowProgress;
    private Boolean mShouldAutoRotate;
    private float mVideoWidth;
    private float mVideoHeight;
    private AdImageClock mIAdImageClock;
    private long mShowAutoPlayLastTime;

    private OpenFullSpeedViewListener mIOpenFullSpeedViewListener;

    protected boolean mIsReplay = false;
    private boolean mIsPlaying = false;

    public interface PlayStateChangeListener {
        void onVideoChanged(OnlineVideo onlineVideo);
    }

    public interface ReplayListener {
        void onReplay();
    }

    private boolean mHasRemoved = false;

    private Boolean mShouldShowGuide = AppConfig.isLiteVersion() ? null
            : UgcGuideViewManager.isSlideGuideEnabled();
    private Boolean mShouldShowGuideHorizontal = !AppConfig.isLiteVersion()
            ? UgcGuideViewManager.isHorizontalSlideGuideEnabled() : null;


    private boolean mCanAutoPlaySetting;
    private String mForbidStr;

    private static final float MOVE_FACTOR = 0.6f;

    public SmallPlayControlView(Context context) {
        super(context);
    }

    private boolean canAutoPlayNextCard() {
        if (mPageItem == null) {
            return false;
        }
        boolean isPlayableCard = mCanAutoPlayNextCard && DetailPageViewHelper.isPlayableCard(
                mPageItem);
        OnlineVideo video = mPageItem.getOnlineVideo();
        if (video == null) {
            return false;
        }
        Aggregation aggregation = video.aggregationDetailDTO;
        if (aggregation == null) {
            return false;
        }
        // Auto-play of the next card is allowed only when the current episode number differs from
        // the latest updated one, so the newest episode does not chain further.
        return isPlayableCard
                && video.currentNum != aggregation.latestUpdateNum;
    }

    private void changeOrientation(int currentOrientation) {
        if (!shouldAutoRotate()) {
            return;
        }
        // 分屏、折叠屏半屏不旋转
        if (FeatureSwitch.instance.isFoldDevice() && WindowUtils.isSplitScreen()) {
            return;
        }
        // 小窗下不旋转
        if (WindowUtils.isSmallWindow(getContext())) {
            return;
        }
        if (!AppStateMonitor.getInstance().isForeground(getContext())) {
            return;
        }
        if (ClearScreenManager.getInstance().isClearScreen()) {
            return;
        }
        if (UgcSdkUtils.isPageFrom600Or601(mPageItem.status)) {
            return;
        }
        // Rotation needs a visible page, a focused, playing video that is not near its end, an
        // eligible video size, full player enabled and protocol access; any failed condition
        // cancels it.
        if (mIVisibleStatus == null || !mIVisibleStatus.getUserVisibleHint() || mPlayController == null
                || mPlayerView == null || !mHasFocus || !VideoSizeCalculator.isVideoSizeEligible(
                mPageItem, getContext()) || !isPlaying() || mPlayController.isNearEnd()
                || !FullPlayerSwitch.isEnabled()
                || NetWorkManager.getInstance().protocolUnAccess()) {
            return;
        }
        // 系统自动旋转开关关闭时不旋转
        try {
            if (Settings.System
                    .getInt(((View) mPlayerView).getContext().getContentResolver(),
                            Settings.System.ACCELEROMETER_ROTATION) == 0) {
                return;
            }
        } catch (Settings.SettingNotFoundException e) {
            Logger.error(e);
        }
        // -1 is treated as an unknown orientation, so no rotation is done for it.
        if (currentOrientation == -1) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // Angles near 0 degrees (above 350 or below 10) rotate to portrait, but only after
        // PORTRAIT_SCREEN_INTERVAL (3000 ms) since the last full-screen entry, so the device isn't
        // flipped straight back. Ranges 260..280 and 80..100 pick landscape and reverse landscape;
        // other angles leave the orientation unchanged.
        if (currentTime - mLastFullScreenTime > PORTRAIT_SCREEN_INTERVAL
                && (currentOrientation > 350 || currentOrientation < 10)) {
            // Rotations are posted to the main handler because orientation callbacks may not
            // arrive on the UI thread.
            ThreadUtils2.getMainHandler().post(() -> rotateToPortrait());
        } else if (currentOrientation > 260 && currentOrientation < 280) {
            ThreadUtils2.getMainHandler().post(() -> rotateToLandscape());
        } else if (currentOrientation > 80 && currentOrientation < 100) {
            ThreadUtils2.getMainHandler().post(() -> rotateToReverseLandscape());
        }
    }

    public interface ScaleGestureListener {
        void onMatrixChanged(Matrix matrix, int centerType);
    }

    /**
     * Returns true when playback has to wait for the user to confirm mobile data; the confirm
     * error is raised through onError.
     */
    private boolean checkNetWork() {
        // 提示使用移动网络
        if (remindOnMobileNetwork()) {
            onError(new PlayerError(PlayerErrorType.ERROR_MOBILE_NETWORK_CONFIRM));
            return true;
        }
        return false;
    }

    /**
     * Resets mLastUpdateProgressTime to 0 so that a pending carton run that still fires returns
     * early instead of reporting.
     */
    private void clearCartonCheck() {
        if (mCartonTimeOutRunnable != null) {
            mCartonTimeOutRunnable.setCallbackSource(null);
            ThreadUtils2.getMainHandler().removeCallbacks(mCartonTimeOutRunnable);
        }
        mLastUpdateProgressTime = 0;
    }

    /**
     * 控制广告播放结束后的逻辑
     */
    private void controlImageAdPlay() {
        // 图片广告播放满时长后结束
        if (mPageItem != null && mPageItem.onlineVideo != null
                && AdManager.getInstance().isAdTypeEnabled(mPageItem.onlineVideo.type)
                && AdManager.getInstance().isAdEnabled(mPageItem.onlineVideo.ad)) {
            int duration = mPageItem.onlineVideo.duration;
            // Fires once per ad: mImageAdIsEnd guards against repeating the end logic on later
            // progress ticks, and a duration of 0 or less never ends the ad.
            if (duration > 0
                    && mSinglePlayTimeForImageAd >= duration
                    && !mImageAdIsEnd) {
                mImageAdIsEnd = true;
                mIsImageAdPlayEnd = true;
                // For adScene 20 with a transform listener the ad is transformed instead and the
                // usual completion logic is skipped.
                if (mPageItem.getOnlineVideo().adScene == 20) {
                    if (mTransformVideoListener != null) {
                        mTransformVideoListener.onTransform(true);
                        return;
                    }
                }
                onAdVidePlayChange(true, mLastPlayBean);
                // When another view sits on top of the ad, playback is restarted and the replay
                // listener is told, instead of running the normal completion path.
                if (isOtherAboveViewShowing()) {
                    //广告上出现其他视图时结束播放
                    imageAdPlayCompleteLogic(false, mPageItem.onlineVideo.isUgcNativeAd,
                            false);
                    mPlayController.play2(true);
                    if (mReplayListener != null) {
                        mReplayListener.onReplay();
                    }
                } else {
                    boolean isUgcNativeAd = mPageItem.onlineVideo.isUgcNativeAd;
                    imageAdPlayCompleteLogic(!isUgcNativeAd, isUgcNativeAd, true);
                }
            }
        }
    }

    private boolean currentVideoIsPlaying() {
        return mPlayController != null && mPlayController.isPlaying();
    }

    /**
     * Skipped while another view covers the player; clearing mCanAutoScrollUp and recording the
     * time prevent an immediate repeat scroll.
     */
    private void doAutoScrollUp() {
        if (isOtherAboveViewShowing()) {
            return;
        }
        AutoScrollHost baseFragment = mShowAutoPlay.get();
        if (baseFragment != null) {
            mCanAutoScrollUp = false;
            baseFragment.autoScrollUp();
            mShowAutoPlayLastTime = System.currentTimeMillis();
        }
    }

    private void doForceAutoScrollUp() {
        // Unlike doAutoScrollUp, this checks for a null reference holder first; the host is held
        // weakly and may already be collected.
        if (mShowAutoPlay == null) {
            return;
        }
        AutoScrollHost baseFragment = mShowAutoPlay.get();
        if (baseFragment != null) {
            mCanAutoScrollUp = false;
            baseFragment.forceAutoScrollUp();
            mShowAutoPlayLastTime = System.currentTimeMillis();
        }
    }

    /**
     * Returns 0 when there is no play bean.
     */
    private int getSceneType() {
        PlayerBean playerBean = getPlayBean();
        if (playerBean != null) {
            return playerBean.sourceFrom;
        }
        return 0;
    }

    /**
     * Returns the long side divided by the short side of this view, whatever its orientation;
     * example 1080x2340 gives about 2.17. An unmeasured view, a fold or a pad device keeps the
     * passed-in ratio.
     */
    private float getStandardVideoRatio(float videoRatio) {
        int viewHeight = getHeight();
        int viewWidth = getWidth();
        if (AppConfig.isDebugMode()) {
            Logger.info(TAG, "viewWidth :" + viewWidth + ",viewHeight:" + viewHeight);
        }
        if (viewWidth == 0 || viewHeight == 0) {
            return videoRatio;
        }
        if (FeatureSwitch.instance.isFoldDevice() || FeatureSwitch.instance.isPadDevice()) {
            return videoRatio;
        }
        if (viewHeight > viewWidth) {
            return viewHeight * 1.0f / viewWidth;
        }
        return viewWidth * 1.0f / viewHeight;
    }

    private void handleMotionEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = (int) event.getX();
                mStartY = (int) event.getY();
                mShouldLongClick = true;
                mTouchDownTime = System.currentTimeMillis();
                break;

            case MotionEvent.ACTION_MOVE:
                int currentX = (int) event.getX();
                int currentY = (int) event.getY();
                int displacement = currentX - mStartX;

                // Horizontal drags count as seeking only on tablets, in touch state 1, with a
                // non-special play bean and more than MIN_DISPLACEMENT (21 px) of travel.
                if (Math.abs(displacement) > MIN_DISPLACEMENT && OrientationUtils.isTablet()
                        && mTouchState == 1 && getPlayBean() != null
                        && !getPlayBean().isSpecialType()) {
                    // The screen height starts at 0 on the lite version, so it is read lazily here
                    // to avoid dividing by zero.
                    if (mScreenHeight == 0.0F) {
                        mScreenHeight = ResourceUtils.getScreenHeight();
                    }
                    // Seek amount is the drag as a fraction of screen height, scaled by 0.6;
                    // example: 200 px on a 2000 px screen gives 0.06.
                    float value = displacement / mScreenHeight * MOVE_FACTOR;

                    // The seek-start event is posted and the play buttons are hidden only on the
                    // first move of a drag, not on every move.
                    if (!mUserControlProgress) {
                        EventBus.getDefault().post(new SeekByHandEvent(mVideoId));
                        ViewUtils2.setVisibility(mFullPlayBtn, View.GONE);
                        ViewUtils2.setVisibility(mPlayPauseAnimation, View.GONE);
                    }
                    mUserControlProgress = true;
                    if (mSeekBarLayout != null) {
                        mSeekBarLayout.removeCallbacks(mResetControlProgress);
                        mSeekBarLayout.updateProgressByScroll(value);
                    }
                    if (mFullPlayerTimeView != null) {
                        int totalPlayTime = getDuration();
                        EventBus.getDefault().post(new SeekDragEvent(mVideoId, true));
                        mFullPlayerTimeView.updateProgressByScroll(value, totalPlayTime);
                    }
                }

                // Moving more than 9 px on either axis cancels the pending long click.
                if ((Math.abs(currentX - mStartX) > XCLICKRANGE)
                        || (Math.abs(currentY - mStartY) > YCLICKRANGE)) {
                    mShouldLongClick = false;
                }
                break;

            case MotionEvent.ACTION_UP:
                if (mSeekBarLayout != null) {
                    int currentProgress = mSeekBarLayout.updateCurrentProgress();
                    if (mFullPlayerTimeView != null) {
                        int totalPlayTime = getDuration();
                        mFullPlayerTimeView.updateProgressByProgress(currentProgress, totalPlayTime);
                    }
                }
                onUserScrollEnd();
                // A double click is reported only within CLICK_INTERVAL_MAX (300 ms) of the
                // previous click time and when this is not flagged as the first double click.
                if (mOnDoubleClickListener != null && System.currentTimeMillis()
                        - mLastDoubleClickTime < CLICK_INTERVAL_MAX
                        && !mIsFirstDoubleClick) {
                    mOnDoubleClickListener.onDoubleClick(event);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                onUserScrollEnd();
                break;
            default:
                break;
        }
    }

    private void handleOnPause(boolean seekBarNeedRelease) {
        if (seekBarNeedRelease && mSeekBarLayout != null) {
            mSeekBarLayout.initReleaseView();
        }
        // The pause animation is skipped in clear-screen mode, but the pause event is still
        // posted.
        if (mPlayPauseAnimation != null && !isClearScreenMode()) {
            if (mPlayPauseAnimation.getVisibility() == View.GONE) {
                setPlayPauseVisibilityStatus(View.VISIBLE);
            }
            mPlayPauseAnimation.playAnimation();
        }
        EventBus.getDefault().post(new VideoPauseEvent(mVideoId));
        ImmersiveVideoManager.getInstance().pause();
    }

    private void handleOnStart(boolean showSeekBarWithAni) {
        mIsShowInfo = false;
        if (mReportHandler != null) {
            // Play time is reported in seconds with a floor of 1, so a start at 0 ms still reports
            // 1.
            float playTime = Math.max(mCurrentPlayTime / 1000f, 1);
            mReportHandler.reportPlayTime(playTime);
        }
        if (mPlayPauseAnimation != null) {
            setPlayPauseVisibilityStatus(View.GONE);
        }
        if (mVideoPlayChangeListener != null) {
            mVideoPlayChangeListener.onPlayingChanged(false);
        }
        if (showSeekBarWithAni) {
            if (mSeekBarLayout != null) {
                mSeekBarLayout.hideSmallSeekBarDelay(0);
            }
        }
    }

    private void handlePlayingAd(int playTime) {
        if (mTransformVideoListener == null) {
            return;
        }

        if (mHasPrepareAd) {
            return;
        }

        // 播放结束前2秒预加载广告
        if (getDuration() - playTime < 2000) {
            mHasPrepareAd = true;
            // On phones an already cached ad for this video and page stops preparation; on tablets
            // a covering view stops it instead.
            if (!OrientationUtils.isTablet() && AdCacheManager.getInstance()
                    .hasAd(getVideoId(), mPageHashCode)) {
                return;
            }
            if (OrientationUtils.isTablet() && isOtherAboveViewShowing()) {
                return;
            }
            OnlineVideo video;
            String videoId = mPageItem != null && (video = mPageItem.getOnlineVideo()) != null
                    ? video.videoId : "";

            AdCacheModel adCacheModel = AdCacheManager.getInstance()
                    .getAd(videoId, mPageHashCode);
            if (adCacheModel == null || mTransformVideoListener.isTransformed()) {
                return;
            }

            // Looping is turned off so the current video ends and the prepared ad can follow; the
            // ad's start position is reset to 0 before preloading.
            getPlayController().setLooping(false);
            if (adCacheModel.playerBean != null) {
                adCacheModel.playerBean.position = 0;
            }
            PreloadManager.preload(adCacheModel.playerBean);
        }
    }


    private void handleUgcVideoIntoDetailReport(PlayerBean bean) {
        if (null != bean) {
            DetailReportManager.getInstance().reportIntoDetail(
                    String.valueOf(System.currentTimeMillis()), bean.videoId);
        }
    }

    public interface ActionListener {
        void onResize();
    }

    public interface DoubleClickListener {
        void onDoubleClick(MotionEvent event);
    }

    public interface LongClickListener {
        void onLongClick(MotionEvent event);
    }

    public interface VideoPlayChangeListener {
        void onFullPlayProgress(float progress);
        void onDurationUpdate(float progress);
        void onPlayingChanged(boolean isPlaying);
    }

}
