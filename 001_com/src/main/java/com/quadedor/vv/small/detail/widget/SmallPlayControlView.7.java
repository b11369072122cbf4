package com.quadedor.vv.small.detail.widget;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.quadedor.vv.baselibrary.config.AppConfig;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.KxkCommonConfig;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment2;
import com.quadedor.vv.baselibrary.ui.fragment.VisibleHintOwner;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.netlibrary.internal.NetWorkManager;
import com.quadedor.vv.online.config.UgcConfigManager;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.OnlinePlayControllerView;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.MobilePlayPolicy;
import com.quadedor.vv.report.inhouse.player.UgcVideoPlayerReportBean;
import com.quadedor.vv.small.SmallVideoBrowserReporter;
import com.quadedor.vv.small.detail.detailpage.controller.FoldDeviceController;
import com.quadedor.vv.small.detail.detailpage.controller.FoldDeviceFullController;
import com.quadedor.vv.small.detail.detailpage.view.AdImageClock;
import com.quadedor.vv.small.detail.detailpage.view.VolumeKeyListener;
import com.quadedor.vv.small.detail.detailpage.view.bottomtiparea.FiveStarSurveyListener;
import com.quadedor.vv.small.detail.widget.seekbar.ProgressTouchListener;
import com.quadedor.vv.small.detail.widget.seekbar.UgcSeekBarRelativeLayout;
import com.quadedor.vv.small.manager.SmallPlayerManager;
import com.quadedor.vv.small.manager.SmallVideoViewManager;
import com.quadedor.vv.small.survey.SurveyDataManager;
import com.quadedor.vv.small.utils.UgcMobileTrafficUseHintToastUtils;
import com.quadedor.vv.small.utils.VideoSizeCalculator;
import com.quadedor.vv.small.videocontainer.HostEntranceManager;
import com.quadedor.vv.small.fullplayer.FullPlayerUtils;
import com.vivo.playengine.engine.VideoSizeType;
import utils.PlayletUtils;
import utils.AccessibilityUtils2;
import utils.ViewUtils2;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;
import java.lang.ref.WeakReference;
import java.util.List;

import aggregation.AggregationCardListener;
import reveal.RevealHelper;
import log.Logger;
import ad.OrientationUtils;
import advert.AdManager;
import display.DisplayUtils;
import playarea.HorizontalScreenVideoPlayAreaTranslateListener;
import speed.SpeedConfig;
import autoplay.ShowAutoPlayListener;

@SuppressLint("ViewConstructor")
public class SmallPlayControlView extends OnlinePlayControllerView {
    public String mVideoId;
    public boolean mStartLandscape;
    PlayStateChangeListener mPlayStateChangeListener;
    /**
     * 是否为推荐Pager
     */
    private boolean mIsMainRecommendPager = false;
    private ImageView mFullPlayBtn;
    private OpenFullSpeedViewListener mIOpenFullSpeedViewListener;
    // 图片广告部分
    private AdImageClock mIAdImageClock;
    public boolean mImageAdIsEnd = false;
    private ImageView mCurrentFrame;
    protected LottieAnimationView mPlayPauseAnimation;
    private PlayToSetTimeListener mIPlayToSetTimeListener;
    private ReplayListener mReplayListener;
    protected boolean mIsReplay = false;
    private boolean mIsPlaying = false;
    private HorizontalScreenVideoPlayAreaTranslateListener mHorizontalScreenVideoPlayAreaTranslateListener;
    private boolean mHasRemoved = false;
    private boolean mShouldLongClick = true;
    private TransformVideoListener mTransformVideoListener;
    private boolean mIsFirstDoubleClick = false;
    private FiveStarSurveyListener mIShowFiveStarSurveyView;
    private FoldDeviceController mTopCommentController;
    private List<RevealHelper.RevealHolder> mRevealHolders;
    private LongClickListener mLongClickListener;
    private DoubleClickListener mOnDoubleClickListener;
    private ScaleGestureListener mOnScaleGestureListener;
    private ProgressTouchListener mProgressListener;
    private AggregationCardListener mIShowAggregationCard;
    private Boolean mShouldAutoRotate;
    private boolean mShouldShowProgress;
    private int mFrom = 0;
    private int mType;
    protected int mSinglePlayTimeHorizontal = 0;
    private int mPlayToSetTime;
    public SmallVideoDetailPageItem mPageItem = new SmallVideoDetailPageItem();
    private VideoCountDownListener mIVideoPlayCountDownListener;
    private boolean mIsChangePlayVideo = true;
    private VisibleHintOwner mIVisibleStatus;
    private FoldDeviceFullController mFoldDeviceFullPlayController;
    private boolean mIsSlideUp = true;
    private UgcSeekBarRelativeLayout mSeekBarLayout;
    private View mVideoContainer;
    private boolean mCanAutoPlayNextCard;
    private WeakReference<ShowAutoPlayListener> mShowAutoPlay;
    private ActionListener mResizePlayViewCallBack;
    public boolean mSurveyResetPlayerView;
    private VideoPlayChangeListener mVideoPlayChangeListener;
    private float mVideoHeight;
    private float mVideoWidth;
    private VolumeKeyListener mIOperatorVolumeKeyListener;
    private ImageAdPlayStatusListener mImageAdPlayStatusListener;

    public interface PlayStateChangeListener {
        void onVideoChanged(OnlineVideo onlineVideo);
    }

    public void setVideoPlayChangeListener(VideoPlayChangeListener playChangeListener) {
        this.mVideoPlayChangeListener = playChangeListener;
    }

    public interface VideoPlayChangeListener {
        void onPlayingChanged(boolean isPlaying);

        void onDurationUpdate(float percent);

        void onFullPlayProgress(float percent);
    }

    public interface ScaleGestureListener {
        void onMatrixChanged(Matrix matrix, int index);
    }

    public interface LongClickListener {
        void onLongClick2(MotionEvent event);
    }

    public interface ActionListener {
        void onResize();
    }

    public interface DoubleClickListener {
        void onDoubleClick(MotionEvent event);
    }

    public interface ReplayListener {
        void onReplay();
    }

    public void setPlayStateChangeListener(PlayStateChangeListener playStateChangeListener) {
        this.mPlayStateChangeListener = playStateChangeListener;
    }

    public void setVolumeKeyListener(VolumeKeyListener listener) {
        this.mIOperatorVolumeKeyListener = listener;
    }

    public void setReportClickInfo(int type, String videoId) {
        mType = type;
        mVideoId = videoId;
        needRequestAdsAgain();
    }

    public void setIAdImageClock(AdImageClock IAdImageClock) {
        this.mIAdImageClock = IAdImageClock;
    }

    public void setIsMainRecommendPager(boolean isMainRecommendPager) {
        this.mIsMainRecommendPager = isMainRecommendPager;
    }

    public void setPlayToSetTimeListener(PlayToSetTimeListener playToSetTimeListener, int time) {
        this.mIPlayToSetTimeListener = playToSetTimeListener;
        this.mPlayToSetTime = time;
    }

    public void setPlayAreaTranslateListener(HorizontalScreenVideoPlayAreaTranslateListener listener) {
        this.mHorizontalScreenVideoPlayAreaTranslateListener = listener;
    }

    public void setFrom(int from) {
        this.mFrom = from;
    }

    public void setIShowAggregationCard(AggregationCardListener listener) {
        this.mIShowAggregationCard = listener;
    }

    // 保存上次播放的视频
    @SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    private static PlayerBean mLastPlayBean = null;
    private static long mLastFullScreenTime = 0;

    @Override
    protected boolean shouldShowToastView() {
        return super.shouldShowToastView();
    }

    @Override
    public void setIsVisiable(boolean visible, BaseFragment2 fragment) {
        super.setIsVisiable(visible, fragment);
        if (!visible) {
            mShouldAutoRotate = false;
        }
    }

    @SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    public void setVideoBean(SmallVideoDetailPageItem pageItem) {
        // The previous video's ad-play state is closed before the new item replaces it;
        // mLastPlayBean is static, so this spans every instance of this view.
        if (mLastPlayBean != null) {
            onAdVidePlayChange(false, mLastPlayBean);
        }
        // The static single-play counter restarts for each new item, so time from the last video
        // is not carried over.
        mStaticSinglePlayTime = 0;
        this.mPageItem = pageItem;
        mIsChangePlayVideo = true;
        // mShouldAutoRotate stays unchanged when auto-rotate is disabled globally; setIsVisiable
        // also forces it false when hidden.
        if (!AppConfig.isAutoRotateDisabled()) {
            mShouldAutoRotate = VideoSizeCalculator.shouldAutoRotate(mPageItem, getContext());
        }
        // The player manager must see the new item before the seek bar repositions, since the seek
        // bar layout is updated last.
        SmallPlayerManager.getInstance().onPageItemChanged(mPlayController, mPageItem, mCanAutoPlayNextCard);

        UgcSeekBarRelativeLayout seekBarLayout = getSeekBarLayout();
        if (seekBarLayout != null) {
            seekBarLayout.updateContainerPosition();
        }
    }

    public void setCanAutoPlayNextCard(boolean canAutoPlayNextCard) {
        this.mCanAutoPlayNextCard = canAutoPlayNextCard;
    }

    @Override
    protected void setControllerViewVisibility(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        // If visibility already matches, nothing is toggled, which avoids repeated animation
        // restarts.
        if (mControllerView.getVisibility() == visibility) {
            return;
        }
        // In landscape with the full-play button visible, the controller keeps its current
        // visibility.
        if (mFullPlayBtn != null && mFullPlayBtn.getVisibility() == View.VISIBLE && OrientationUtils.isLandscape()) {
            return;
        }
        // 显示当前帧时只切换播放暂停动画
        if (mCurrentFrame != null && mCurrentFrame.getVisibility() == View.VISIBLE && OrientationUtils.isLandscape()) {
            ViewUtils2.setVisibility(mPlayPauseAnimation, visibility);
            return;
        }
        ViewUtils2.setVisibility(mControllerView, visibility);
    }

    @Override
    public void reset(PlayerBean playerBean) {
        super.reset(playerBean);
        if (mSeekBarLayout != null) {
            mSeekBarLayout.reset(mPlayController, mVideoId);
        }
        // Per-video gesture and replay state is cleared; mShouldLongClick becomes false, so
        // long-press stays off until it is set again.
        mMaxSeekDone = 0;
        mIsReplay = false;
        mIsPlaying = false;
        mHasRemoved = false;
        mShouldLongClick = false;
        mShouldShowProgress = false;
        mIsFirstDoubleClick = false;
        mRevealHolders = null;
        mStartLandscape = false;
        if (mPlayerBean != null ) {
            // Speed is looked up by the related video id when one is present, else by the video's
            // own id, so related clips share a speed setting.
            String videoId = TextUtils.isEmpty(mPlayerBean.relatedVideoId) ? mPlayerBean.videoId : mPlayerBean.relatedVideoId;
            float speed = SpeedConfig.getInstance().getSpeed(videoId, mPlayerBean.sourceFrom);
            mPlayController.setSpeed(speed);
        }
        if (mFoldDeviceFullPlayController != null) {
            mFoldDeviceFullPlayController.onReset(mPlayerView);
        }
    }

    public void setIVideoPlayCountDownListener(VideoCountDownListener listener) {
        mIVideoPlayCountDownListener = listener;
    }

    public void setIVisibleStatus(VisibleHintOwner visibleStatus) {
        this.mIVisibleStatus = visibleStatus;
    }

    @Override
    public void resetPlayerDimension() {
        resetPlayerView(false);
    }

    /**
     * 重新设置视频大小比例
     */
    public void resetPlayerView(boolean surveyResetPlayerView) {
        if (mPlayerView == null || mVideoContainer == null) {
            return;
        }

        // This reads the field mSurveyResetPlayerView, not the parameter; the container is
        // refreshed unless the field is set.
        if (!mSurveyResetPlayerView) {
            SmallVideoViewManager.getInstance().updateVideoContainer(mVideoContainer);
        }
        // Matrix changes to the player are turned off on large screens and kept on elsewhere.
        mPlayerView.mIsNeedChangePlayerMatrix = !DisplayUtils.isLargeScreen(getContext());
        mPlayerView.resetTransY();
        SmallVideoDetailPageItem item = mPageItem;

        // 浏览器频道
        if (isInBrowserChannel()) {
            if (mVideoHeight != 0 && mVideoWidth != 0) {
                initPlayerVideoDimension(surveyResetPlayerView);
            } else {
                mPlayerView.setVideoDimension(VideoSizeType.FIX_WIDTH);
                if (AppConfig.isDebug()) {
                    Logger.log("SmallPlayControlView", "setVideoDimension  a: FIX_WIDTH for browserChannel");
                }
            }
            // Every branch that changes dimensions ends by calling onResize, so listeners relayout
            // after each reset path.
            if (mResizePlayViewCallBack != null) {
                mResizePlayViewCallBack.onResize();
            }
            return;
        }

        // Zoom applies only on an unfolded foldable device; when the item also supports zoom, the
        // fold controller owns the player view.
        boolean isSupportZoom = WindowUtils.isFoldableDevice() && !(WindowUtils.isFolded(getContext()));
        if (isSupportZoom && FullPlayerUtils.isSupportZoom(item)) {
            if (AppConfig.isDebug()) {
                Logger.log("SmallPlayControlView", "resetPlayerView isSupportZoom");
            }
            mPlayerView.setVideoDimension(VideoSizeType.FIX_WIDTH);
            if (mFoldDeviceFullPlayController != null) {
                // In landscape the fold controller is marked unrotated before the view is
                // attached.
                if (OrientationUtils.isLandscape()) {
                    mFoldDeviceFullPlayController.setRotated(false);
                }
                mFoldDeviceFullPlayController.attachPlayerView(mPlayerView, item);
            }
            if (mResizePlayViewCallBack != null) {
                mResizePlayViewCallBack.onResize();
            }
            return;
        }

        // With no measured size, videoType 1 or long videos fill width and all others fit height.
        if (mVideoWidth != 0 && mVideoHeight != 0) {
            initPlayerVideoDimension(surveyResetPlayerView);
        } else {
            if (item != null && item.getOnlineVideo() != null
                    && (item.getOnlineVideo().videoType == 1 || item.getOnlineVideo().isLongVideo())) {
                mPlayerView.setVideoDimension(VideoSizeType.FIX_WIDTH);
                if (AppConfig.isDebug()) {
                    Logger.log("SmallPlayControlView", "setVideoDimension : FIX_WIDTH");
                }
            } else {
                mPlayerView.setVideoDimension(VideoSizeType.FIT_HEIGHT);
                if (AppConfig.isDebug()) {
                    Logger.log("SmallPlayControlView", "setVideoDimension : FIT_HEIGHT");
                }
            }
        }

        if (mResizePlayViewCallBack != null) {
            mResizePlayViewCallBack.onResize();
        }
    }

    @Override
    @SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    protected void resetReportData() {
        super.resetReportData();
        mImageAdIsEnd = false;
        mSinglePlayTimeForImageAd = 0;
        mSinglePlayTimeHorizontal = 0;
    }

    /**
     * Reset the PlayView
     */
    public void resizePlayer() {
        // The view is resized only once per reset; mIsPlayerViewResized is set true after the
        // first global layout and blocks later calls.
        if (mVideoContainer == null || mPlayerView == null || mIsPlayerViewResized) {
            return;
        }
        if (mPlayerBean != null && mPageItem != null) {
            // A size is pre-set from the bean's width and height before layout, so the first frame
            // is not drawn at a wrong size.
            simplePreSetPlayerView(mPlayerBean.width, mPlayerBean.height, mPageItem);
        }

        // 布局完成后再调整一次播放器尺寸
        mVideoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the final resize runs once instead of on
                // every layout pass.
                mVideoContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                SmallPlayControlView.this.resetPlayerView(false);
                mIsPlayerViewResized = true;
            }
        });

    }

    @Override
    protected void setPlayerViewSize() {
        resizePlayer();
    }

    public void setOnDoubleClickListener(DoubleClickListener onDoubleClickListener) {
        this.mOnDoubleClickListener = onDoubleClickListener;
    }

    public void setScaleGestureListener(ScaleGestureListener scaleGestureListener) {
        this.mOnScaleGestureListener = scaleGestureListener;
    }

    public void setIsVisible(boolean isVisible) {
        this.mIsVisible = isVisible;
        if (!isVisible) {
            clearCartonCheck();
        }
    }

    public void setLastFullScreenTime(long time) {
        mLastFullScreenTime = time;
    }

    public boolean shouldShowProgressLayout() {
        PlayerBean playerBean = getPlayBean();
        boolean isSpecial = playerBean != null && getPlayBean().isSpecialType();
        // In landscape only the special-type check applies; survey, scroll state and ad rules are
        // skipped.
        if (OrientationUtils.isLandscape()) {
            boolean shouldShowProgressBar = !isSpecial;
            return shouldShowProgressBar;
        }

        if (SurveyDataManager.getInstance().isShownThisSession()) {
            return false;
        }

        // Any ViewPager scroll state other than idle (0) hides progress, so the bar does not flash
        // while paging.
        if(mViewpagerScrollState != 0){
            return false;
        }

        if (mPlayController == null) {
            return false;
        }

        boolean forceShowProgress = getPlayBean() != null && getPlayBean().forceShowProgress;

        PlayerBean playerBeanForAd = getPlayBean();
        if (playerBeanForAd != null) {
            // Image ads, proxied playback and insert-type ads hide progress; forceShowProgress
            // overrides only the insert-ad case, because && binds tighter than ||.
            if (playerBeanForAd.isImageFlag || mPlayerBean.shouldUseProxy()
                    || AdManager.getInstance().isInsertAdType(playerBeanForAd.type) && !forceShowProgress) {
                return false;
            }
        }

        if (mPageItem != null && mPageItem.getOnlineVideo() != null
                && mPageItem.getOnlineVideo().getVideoType() == -1) {
            return false;
        }

        // Progress is shown only for playlet types, types 13 and 5, or when the bean forces it;
        // the result is also cached in mShouldShowProgress, so it is only updated when every
        // earlier check passes.
        mShouldShowProgress = PlayletUtils.isPlayletType(mType) || mType == 13 || mType == 5 || forceShowProgress;
        return mShouldShowProgress;
    }

    public void setVideoContainer(View mVideoContainer) {
        this.mVideoContainer = mVideoContainer;
    }

    public boolean shouldMoveUp(int type) {
        // Only horizontal videos (width greater than height) can move up; a type of 0 or a missing
        // player view always returns false.
        if (type == 0 || mPlayerView == null || mVideoWidth <= mVideoHeight) {
            return false;
        }

        return SmallVideoViewManager.getInstance().canMoveUp(mPageItem);
    }

    @Override
    protected void reportBrowgeEndWhenPageChange() {
        PlayerBean bean = getPlayBean();
        UgcVideoPlayerReportBean reportBean = new UgcVideoPlayerReportBean();
        // Times are kept in milliseconds and reported as seconds, for example 15300 ms becomes
        // "15.3".
        reportBean.videoTime = String.valueOf(mVideoDurationTime / 1000f);
        reportBean.playTime = String.valueOf(mTotalPlayTime / 1000f);
        reportBean.curTime = String.valueOf(mCurrentPlayTime / 1000f);
        // The play-end report is sent only when a bean exists; the report bean is built either
        // way.
        if (null != bean) {
            reportBean.playCount = String.valueOf(bean.getReplayCount());
            SmallVideoBrowserReporter.reportPlayEnd(null, reportBean, bean, mHasPlayCompleted, false, null);
        }
    }

    public void setShowAutoPlay(ShowAutoPlayListener listener) {
        // The auto-play listener is held weakly, so this view does not keep its owner alive.
        mShowAutoPlay = new WeakReference<>(listener);
    }

    public void reStartImageAd() {
        // The progress decision is taken before playback is re-enabled and is then passed to the
        // start or pause handler.
        boolean shouldShow = shouldShowProgressLayout();
        if (mPlayController != null ) {
            mPlayController.setPlayable(true);
        }
        if(mPlayController != null && mPlayController.isPlaying()) {
            handleOnStart(shouldShow);
        } else {
            handleOnPause(shouldShow);
        }
    }

    @Override
    public boolean shouldShowLoadingProgressBar() {
        return !mIsReplay && mIsFirstLoading;
    }

    public void setTopCommentController(FoldDeviceController controller) {
        mTopCommentController = controller;
    }

    @Override
    protected boolean shouldPlayAfterWindowFocus() {
        // By precedence this is (super && player view visible) || shouldResponceWindowFocus().
        return super.shouldPlayAfterWindowFocus() && ViewUtils2.isVisible(mPlayerView) || shouldResponceWindowFocus();
    }

    @Override
    protected boolean shouldResponedScaleGesture() {
        // Scale gestures are blocked when clear-screen is disabled, in accessibility mode, for
        // image or special beans, sceneType -17, empty video ids, multi-window, ads, or when the
        // protocol is not accepted.
        if (ConfigReader.isFunctionDisabled(KxkCommonConfig.fun_clear_screen) || AccessibilityUtils2.isAccessibilityEnabled()) {
            return false;
        }
        PlayerBean bean = getPlayBean();
        if (bean != null && (bean.isImageFlag || bean.isSpecialType())) {
            return false;
        }
        if (mPageItem != null && mPageItem.getOnlineVideo() != null && mPageItem.getOnlineVideo().sceneType == -17) {
            return false;
        }
        if (mPageItem != null && mPageItem.getOnlineVideo() != null && TextUtils.isEmpty(mPageItem.getOnlineVideo().videoId)) {
            return false;
        }

        if (WindowUtils.isInMultiWindowMode(getContext())) {
            return false;
        }
        if (mPageItem != null && mPageItem.getOnlineVideo() != null && mPageItem.getOnlineVideo().isAdsType()) {
            return false;
        }
        return !NetWorkManager.getInstance().protocolUnAccess();
    }

    public void setOnReplayListener(ReplayListener listener) {
        this.mReplayListener = listener;
    }

    public void setUgcProgressListener(ProgressTouchListener listener) {
        this.mProgressListener = listener;
    }

    public void removeUgcProgressListener() {
        mProgressListener = null;
    }

    public void setIOpenFullSpeedViewListener(OpenFullSpeedViewListener IOpenFullSpeedViewListener) {
        this.mIOpenFullSpeedViewListener = IOpenFullSpeedViewListener;
    }

    public void setIShowFiveStarSurveyView(FiveStarSurveyListener listener) {
        mIShowFiveStarSurveyView = listener;
    }

    public void setIsSlideUp(boolean isSlideUp) {
        // When slide-down blocking is closed, or the host does not support slide-down for this
        // video, slide-up is forced true and the argument is ignored.
        if (UgcConfigManager.getInstance().isCloseSlideDownBlock()) {
            this.mIsSlideUp = true;
        } else {
            // This reads mPageItem.onlineVideo directly, so mPageItem must not be null.
            OnlineVideo video = mPageItem.onlineVideo;
            if (video != null && !HostEntranceManager.getInstance().supportsSlideDown(video)) {
                this.mIsSlideUp = true;
            } else {
                this.mIsSlideUp = isSlideUp;
            }
        }
    }

    public void setTransformVideoListener(TransformVideoListener listener) {
        this.mTransformVideoListener = listener;
    }

    public void setLongClickListener(LongClickListener listener) {
        this.mLongClickListener = listener;
    }

    public void setImageAdPlayStatusListener(ImageAdPlayStatusListener imageAdPlayStatusListener) {
        this.mImageAdPlayStatusListener = imageAdPlayStatusListener;
    }

    public void setFoldDeviceFullPlayController(FoldDeviceFullController controller) {
        this.mFoldDeviceFullPlayController = controller;
    }

    public void setResizePlayViewCallBack(ActionListener listener) {
        this.mResizePlayViewCallBack = listener;
    }

    public void setVideoWidth(float width) {
        this.mVideoWidth = width;
    }

    public void setVideoHeight(float height) {
        this.mVideoHeight = height;
    }

    @Override
    protected boolean shouldInflateNetworkView() {
        // The mobile-traffic hint is shown at most once, because the flag is set even when the
        // protocol is not accepted and no toast appears.
        if (!MobilePlayPolicy.hasShownTrafficHint() && NetworkUtils.isMobileConnected()) {
            NetWorkManager netWorkManager = NetWorkManager.getInstance();
            if (netWorkManager.protocolAccess()) {
                UgcMobileTrafficUseHintToastUtils.showMobileTrafficHint(getContext());
            }

            MobilePlayPolicy.setShownTrafficHint(true);
        }
        // This always returns false, so the network view is never inflated here; only the one-time
        // hint side effect remains.
        return false;
    }
}
