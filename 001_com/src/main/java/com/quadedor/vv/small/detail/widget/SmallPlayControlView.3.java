package com.quadedor.vv.small.detail.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import orientation.OrientationUtils;
import com.airbnb.lottie.LottieAnimationView;
import com.quadedor.vv.baselibrary.config.AppConfig;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.OnlinePlayControllerView;
import com.quadedor.vv.player.PlayerController;
import com.quadedor.vv.player.MobilePlayPolicy;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.fullPlayer.FullPlayerDataReportBean;
import com.quadedor.vv.small.detail.detailpage.player.TouchListenerView;
import com.quadedor.vv.small.detail.detailpage.view.bottomtiparea.FiveStarSurveyListener;
import com.quadedor.vv.small.detail.widget.seekbar.FullPlayerTimeView;
import com.quadedor.vv.small.detail.widget.seekbar.UgcSeekBarRelativeLayout;
import com.quadedor.vv.small.fullplayer.FullPlayerSizeUtils;
import com.quadedor.vv.small.fullplayer.FullscreenSmallPlayControlView;
import com.quadedor.vv.small.sdk.vvads.AdSdkManager;
import com.quadedor.vv.small.utils.VideoSizeCalculator;
import com.quadedor.vv.small.videocontainer.HostEntranceManager;
import com.quadedor.vv.small.videocontainer.VideoContainerManager;
import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.engine.VivoVideoEngineAsync;
import util.ClearScreenManager;
import util.FragmentRegistry;
import util.PageFromChecker;
import util.ResourceUtils;
import util.ThreadUtils2;
import util.ViewUtils2;
import report.VideoReportHelper;
import aggregation.AggregationCardListener;
import manager.AdCacheManager;
import manager.AdManager;
import manager.AdSwitchManager;
import manager.SurveyManager;
import logger.Logger;
import translate.HorizontalTranslateListener;
import autoplay.AutoPlayController;

import java.lang.ref.WeakReference;
import java.util.UUID;
import event.ActivityVisibilityEvent;
import event.ControlBarEvent;
import event.FontUtils;
import event.ProgressBarEvent;
import event.SeekDragEvent;

@SuppressLint("ViewConstructor")
public class SmallPlayControlView extends OnlinePlayControllerView {

    /**
     * 当前已经播放的时间
     */
    protected int mSinglePlayTimeHorizontal = 0;

    protected boolean mHasInitPauseAnimation;
    protected LottieAnimationView mPlayPauseAnimation;
    private ImageView mFullPlayBtn;
    private VideoCountDownListener mIVideoPlayCountDownListener;
    private VideoPlayChangeListener mVideoPlayChangeListener;

    /**
     * 聚合内的下一集
     */
    private AggregationCardListener mIShowAggregationCard;


    private FullPlayerTimeView mFullPlayerTimeView;
    private WeakReference<AutoPlayController> mShowAutoPlay;
    private long mShowAutoPlayLastTime;
    private int mCurrentSecond;
    private UgcSeekBarRelativeLayout mSeekBarLayout;
    private Boolean mShouldAutoRotate;
    private float mVideoWidth;
    private float mVideoHeight;
    private TransformVideoListener mTransformVideoListener;
    private FiveStarSurveyListener mIShowFiveStarSurveyView;
    private int mPageHashCode;
    public String mVideoId;

    private HorizontalTranslateListener mHorizontalScreenVideoPlayAreaTranslateListener;
    private ImageView mCurrentFrame;
    TouchListenerView mTouchListenerView;

    private boolean mHasRemoved = false;
    public SmallVideoDetailPageItem mPageItem = new SmallVideoDetailPageItem();
    private boolean mIsShowInfo = true;
    private boolean mUserControlProgress = false;
    private boolean mIsChangePlayVideo = true;

    /**
     * 是否显示引导
     */
    private Boolean mShouldShowGuide = AppConfig.isTablet() ? null
            : Boolean.valueOf(UgcGuideViewManager.isSlideGuideEnabled());
    private Boolean mShouldShowGuideHorizontal = !AppConfig.isTablet()
            ? Boolean.valueOf(UgcGuideViewManager.isHorizontalSlideGuideEnabled()) : null;
    private Fragment mFragment;

    public interface DoubleClickListener {
        /**
         * 双击事件
         */
        void onDoubleClick(MotionEvent event);
    }

    public interface ReplayListener {
        void onReplay();
    }

    public interface PlayStateChangeListener {
        /**
         * 播放下一个视频
         */
        void onVideoChanged(OnlineVideo newVideo);
    }

    public interface ActionListener {
        /**
         * 重新调整大小
         */
        void onResize();
    }

    public interface VideoPlayChangeListener {
        void onScale(float scale);

        void onTranslate(float translation);

        void onPlayingChanged(boolean paused);
    }

    /**
     * 视频播放和暂停
     */
    private void onFullPlayerBtn() {
        // The full-screen play button is hidden on every tap, whichever way playback toggles.
        if (mFullPlayBtn != null) {
            ViewUtils2.setVisibility(mFullPlayBtn, View.GONE);
        }
        // 手动点击暂停操作
        if (mPlayController != null && mPlayController.isPlaying()) {
            pause(true, "3_9");
            if (mVideoPlayChangeListener != null) {
                mVideoPlayChangeListener.onPlayingChanged(true);
            }

            if (mSeekBarLayout != null) {
                mSeekBarLayout.showSmallSeekBar();
            }
            h30.c.c().l(new ControlBarEvent(mVideoId));
            h30.c.c().l(new ProgressBarEvent(mVideoId));
            mIsShowInfo = true;
        }
        // 手动点击播放操作
        else {
            h30.c.c().l(new FontUtils(mVideoId, false, currentVideoIsPlaying(), true))
            ;
            if (mPlayController != null) {
                mPlayController.play2IgnoreFocus(false);
            }
            showControlBtnView();
            handleOnStart(shouldShowProgressLayout());
        }
    }

    /**
     * CountDown
     */
    private void onPlayCountDown(int singleTime, int duration) {
        if (mPageItem == null || mPageItem.onlineVideo == null) {
            return;
        }
        if (!AdManager.getInstance().canShowAd(mPageItem)) {
            return;
        }
        if (mPageItem.onlineVideo.sceneType == 13 && !PageFromChecker.check()
                || mPageItem.onlineVideo.pageFrom == 1002) {
            return;
        }
        if (canAutoPlayNextCard()) {
            return;
        }
        // Remaining whole seconds: duration 15500 ms and singleTime 4200 ms give 15 - 4 = 11.
        int nextTime = duration / 1000;
        int oneCount = (singleTime / 1000);
        nextTime = nextTime - oneCount;
        // The remaining count can only exceed the total when singleTime is negative, so such
        // positions are ignored.
        if (nextTime > duration / 1000) {
            return;
        }
        // The listener is called only when the whole-second value changes, not on every progress
        // tick within the same second.
        if (mCurrentSecond != nextTime) {
            mCurrentSecond = nextTime;
            // When the host entrance does not match, the countdown is hidden and the
            // remaining-second value is still stored, so the next call within the same second does
            // nothing.
            if (!HostEntranceManager.getInstance().isEntranceMatched(mPageItem.onlineVideo, getVideoId())) {
                // 隐藏倒计时
                if (mIVideoPlayCountDownListener != null) {
                    mIVideoPlayCountDownListener.hide();
                }
                return;
            }
            // 长按倍速或有其他视图在上层显示时隐藏倒计时
            if (mIVideoPlayCountDownListener != null) {
                if (mIsLongClickSpeedUp || isOtherAboveViewShowing()) {
                    mIVideoPlayCountDownListener.hide();
                } else {
                    mIVideoPlayCountDownListener.update(mCurrentSecond, isAutoScrollUp(mPageItem.onlineVideo));
                }
            }
        }
    }

    /**
     * 点击了屏幕
     */
    private void onUserClickScreen() {
        // 切换控制按钮的显示
        if (mIsShowInfo) {
            hintControlBtnView();
            h30.c.c().l(new FontUtils(mVideoId, false, currentVideoIsPlaying()));
        } else {
            showControlBtnView();
            h30.c.c().l(new FontUtils(mVideoId, true, currentVideoIsPlaying()));
        }
    }

    /**
     * 用户结束了滚动视频播放进度
     */
    private void onUserScrollEnd() {
        if (mSeekBarLayout != null) {
            mSeekBarLayout.updateProgressByScrollEnd();
        }
        // A seek is applied only when the user was dragging in the full-screen subclass. A
        // negative second from the time view means there is nothing to seek.
        if (mFullPlayerTimeView != null && mUserControlProgress && this instanceof FullscreenSmallPlayControlView) {
            h30.c.c().l(new SeekDragEvent(mVideoId, false));
            int second = mFullPlayerTimeView.updateProgressByScrollEnd(true);
            if (second >= 0) {
                PlayerController playerController = controller();
                if (playerController != null) {
                    boolean isDrag = true;
                    // The drag is reported as forward only when the target is past the current
                    // position; seeking to the same position counts as a backward drag.
                    if (second <= playerController.getCurrentPosition()) {
                        isDrag = false;
                    }
                    playerController.seekToRefresh(second);
                    playerController.play3IgnoreFocus();
                    if (getSeekBarLayout() != null) {
                        getSeekBarLayout().reportSeekBarDrag(isDrag);
                    }
                }
            }
        }

        if (mUserControlProgress) {
            userScrollEndEvent();
        }

        // The flag is cleared last, so both checks above see the value from the gesture that just
        // ended.
        mUserControlProgress = false;
    }

    /**
     * 播放下一条聚合卡片
     */
    private boolean playNextAggregationCardView(OnlineVideo onlineVideo) {
        return mIShowAggregationCard != null && mIShowAggregationCard.onPlayNext(onlineVideo);
    }

    private boolean releasePlayResource() {
        // Release succeeds at most once per view. Once release2 returns true, later calls return
        // true without touching the controller again.
        if (mHasRemoved) {
            return true;
        }
        if (mPlayController != null) {
            // The release key is this view's hash code as a string, so the release is tied to this
            // control view instance.
            if (mPlayController.release2((hashCode() + ""))) {
                mHasRemoved = true;
            }
        }
        return mHasRemoved;
    }

    /**
     * 移除视频对应的广告请求标记
     */
    private void removePostAdRequestTag() {
        OnlineVideo onlineVideo = mTransformVideoListener != null ? mTransformVideoListener.getVideo() : null;
        if (onlineVideo != null) {
            AdCacheManager.getInstance().removeCache(onlineVideo.videoId, mPageHashCode);
        }
    }

    private boolean remindOnMobileNetwork() {
        return MobilePlayPolicy.shouldRemind(isInMix());
    }

    private void reportEnterFullPlayer(int type) {
        OnlineVideo videoEntity = getOnlineVideo();
        if (mPlayerBean != null && videoEntity != null) {
            FullPlayerDataReportBean bean = new FullPlayerDataReportBean();

            bean.contentId = mVideoId;
            // Any type other than 1 is reported as change type "2".
            bean.changeType = type == 1 ? "1" : "2";

            bean.playPosition = mPlayerBean.playPosition;
            bean.mPosId = String.valueOf(videoEntity.positionInData);
            bean.refreshCnt = videoEntity.refreshCnt;
            // Millisecond counters are reported as seconds, for example 12500 ms becomes "12.5".
            bean.playTime = String.valueOf(mTotalPlayTime / 1000f);
            bean.videoTime = String.valueOf(mVideoDurationTime / 1000f);
            bean.curTime = String.valueOf(mSinglePlayTime / 1000f);
            bean.upId = mPlayerBean.upId;
            // A new trace id is created on each entry and also written to the shared
            // VideoReportHelper.traceId, so later reports reuse the same id.
            bean.landscapeTraceId = VideoReportHelper.traceId = String.valueOf(UUID.randomUUID());
            bean.isClearScreen =
                    ClearScreenManager.getInstance().isClearScreen(videoEntity.pageFromFlag) ? 1 : 0;

            bean.requestId = videoEntity.ugcReqId;
            bean.algId = videoEntity.traceId;
            ReportFacade.onTraceImmediateEvent("004|075|113|203", bean);
        }
    }

    private void resetAutoPlay(int singleTimeMs) {
        // Only a position from 50 ms up to, but not including, 2000 ms counts as a fresh start of
        // playback, and that resets the auto-play state.
        boolean resetTime = 50 <= singleTimeMs && singleTimeMs < 2000;
        if (resetTime) {
            AutoPlayController autoPlay = getShowAutoPlay();
            if (autoPlay != null) {
                autoPlay.reset();
            }
        }
    }

    /**
     * 更新播放区域所需要的视频宽高
     */
    private void resetVideoSize() {
        // This assumes mPlayController is not null. The width and height are refreshed only for
        // the async engine and otherwise keep their last values.
        IRealPlayer realPlayer = mPlayController.getRealPlayer();
        if (realPlayer instanceof VivoVideoEngineAsync) {
            VivoVideoEngineAsync asyncPlayer = (VivoVideoEngineAsync) realPlayer;
            mVideoWidth = asyncPlayer.mPlayerImpl.getVideoWidth();
            mVideoHeight = asyncPlayer.mPlayerImpl.getVideoHeight();
        }
    }

    /**
     * 初始化暂停动画
     */
    private void setPauseAnimationIfNeed() {
        // The Lottie asset and end listener are attached only once, so repeated calls do not stack
        // listeners.
        if (!this.mHasInitPauseAnimation) {
            this.mHasInitPauseAnimation = true;
            this.mPlayPauseAnimation.setAnimation("ugc_small_video_pause.json");
            this.mPlayPauseAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // When the animation ends in portrait, it is cancelled. In landscape, the
                    // full-screen button shows the start icon and the info state is marked as
                    // shown.
                    if (!OrientationUtils.isCurrentLandscape()) {
                        if (SmallPlayControlView.this.mPlayPauseAnimation != null) {
                            SmallPlayControlView.this.mPlayPauseAnimation.cancelAnimation();
                        }
                    } else {
                        if (SmallPlayControlView.this.mFullPlayBtn != null) {
                            SmallPlayControlView.this.mFullPlayBtn.setImageDrawable(ResourceUtils.getDrawable(R.drawable.full_player_start));
                            SmallPlayControlView.this.mIsShowInfo = true;
                        }
                    }
                }
            });
        }
    }

    private void setPlayPauseVisibilityStatus(int status) {
        if (mPlayPauseAnimation != null) {
            // The animation replays only on a change from GONE to VISIBLE. Going from INVISIBLE to
            // VISIBLE, or setting VISIBLE again, does not restart it.
            boolean needPlayVisible = status == View.VISIBLE && mPlayPauseAnimation.getVisibility() == View.GONE;
            ViewUtils2.setVisibility(mPlayPauseAnimation, status);
            if (needPlayVisible) {
                mPlayPauseAnimation.playAnimation();
            }
        }
        if (!AppConfig.isTablet()) {
            Context context = getContext();
            if (context instanceof Activity) {
                int code = ((Activity) context).hashCode();
                // The event carries the activity hash code so receivers can tell which activity's
                // play icon changed. Tablets never post it.
                h30.c.c().l(new ActivityVisibilityEvent(status == View.GONE, code));
            }
        }
    }

    private void setPlayerViewTranslateY(float transY) {
        if (mPlayerView != null) {
            mPlayerView.setTransY(transY);
        }
        if (mCurrentFrame != null) {
            mCurrentFrame.setTranslationY(transY);
        }

        if (mHorizontalScreenVideoPlayAreaTranslateListener != null){
            mHorizontalScreenVideoPlayAreaTranslateListener.onTranslate(transY);
        }
    }

    private boolean shouldAutoRotate() {
        if (AppConfig.isTablet()) {
            // On tablets the rotation decision is worked out once and cached for this view. On
            // phones it is worked out again on every call.
            if (mShouldAutoRotate == null) {
                mShouldAutoRotate = VideoSizeCalculator.isAutoRotate(mPageItem, getContext());
            }
            return mShouldAutoRotate;
        }
        return VideoSizeCalculator.isAutoRotate(mPageItem, getContext());
    }

    private void showAggregationCardTouchListenerView() {
        if (mIShowAggregationCard == null || !mIShowAggregationCard.isCardShowing()) {
            return;
        }
        if (!AdSwitchManager.getInstance().isOpen()) {
            return;
        }
        // The touch overlay is added once per played video. The flag is cleared here, so later
        // ticks skip this step until it is set again.
        if (!mIsChangePlayVideo) {
            return;
        }
        mIsChangePlayVideo = false;
        // Any earlier overlay is removed before a new one is created, so the content root never
        // holds two of them.
        if (mTouchListenerView != null) {
            ViewUtils2.removeView(mTouchListenerView);
        }
        mTouchListenerView = new TouchListenerView(getContext());
        // The cast assumes this view lives directly in a FragmentActivity; any other context
        // throws ClassCastException.
        FragmentActivity currentActivity = (FragmentActivity) getContext();
        ViewGroup rootView = currentActivity.findViewById(android.R.id.content);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mTouchListenerView.setLayoutParams(params);
        rootView.addView(mTouchListenerView);
    }

    /**
     * 显示自动播放
     *
     * @param singleTimeMs 单次播放的时间（毫秒）
     */
    private void showAutoPlay(int singleTimeMs, int duration) {
        if (!isSwitchOpen() && !HostEntranceManager.getInstance().isEntranceEnabled(mPageItem)) {
            return;
        }
        if (mShowAutoPlay == null || mShowAutoPlay.get() == null) {
            Logger.debug("SmallPlayControlView", "mShowAutoPlay == null return");
            return;
        }
        //缩放操作时不展示
        if (isScaleGexture() || mIsLongClickSpeedUp) {
            return;
        }
        long time = System.currentTimeMillis();
        boolean isShowAutoPlay = isAutoPlayDirect(singleTimeMs, duration) || isShowAutoPlayToast(singleTimeMs, duration);
        if (!isShowAutoPlay) {
            return;
        }
        if (isMainTabScrollUp() || isBrowserScrollUp()) {
            return;
        }
        // Consecutive auto-play actions are spaced at least 1000 ms apart by wall clock. The
        // timestamp is taken before the checks but is stored only when an action fires.
        if (time - mShowAutoPlayLastTime < 1000) {
            return;
        }
        resetAutoPlay(singleTimeMs);
        AutoPlayController autoPlayController = mShowAutoPlay.get();
        // The order sets precedence: direct play wins over the toast, and the newer direct-play
        // rule is tried only when both earlier rules fail.
        if (isAutoPlayDirect(singleTimeMs, duration)) {
            autoPlayController.playDirect();
            mShowAutoPlayLastTime = time;
        } else if (isShowAutoPlayToast(singleTimeMs, duration)) {
            if (canAutoPlayByRelatedScene()) {
                autoPlayController.showRelatedToast();
            } else {
                autoPlayController.showToast();
            }
            mShowAutoPlayLastTime = time;
        } else if (isAutoPlayDirectNew(singleTimeMs, duration)) {
            autoPlayController.playDirect();
            mShowAutoPlayLastTime = time;
        }
    }

    private void showBindView(int currentPosition) {
        int totalTime = getDuration();
        // A duration of 0, negative or exactly 1 is not treated as a real length, so no overlay,
        // ad or countdown logic runs until the player reports one.
        if (totalTime <= 0 || totalTime == 1) {
            return;
        }
        showAutoPlay(currentPosition, totalTime);
        showPrivacy(currentPosition);
        showTopCommentIcon(currentPosition, totalTime);
        showAggregationCardTouchListenerView();
        onAdPlayClock();
        showGuideView();
        // 控制图片可以播放的时间
        controlImageAdPlay();

        showFiveStarSurveyView(currentPosition);
        onPlayCountDown(currentPosition, totalTime);

        if (mFragment == null) {
            // The fragment is looked up only until one is found; afterwards mPageHashCode follows
            // that cached fragment, and it stays 0 while none is registered.
            mFragment = FragmentRegistry.getInstance().getFragment("ugc_fragment_tag_ugc_sdk_base_fragment",
                    SmallPlayControlView.this);
        }
        if (mFragment != null) {
            mPageHashCode = mFragment.hashCode();
        }

        // A hash code of 0 means no fragment has been found yet, so the full-screen ad path runs
        // only once a page hash exists and this is the full-screen subclass; every other case goes
        // through the container binding.
        if (mPageHashCode != 0 && this instanceof FullscreenSmallPlayControlView) {
            //全屏播放时的信息流广告逻辑
            AdSdkManager.getInstance().bindAd(currentPosition, mPageItem, mVideoId,
                    totalTime, getContext(), mPageHashCode,
                    getFullScreenInput());

        } else {
            //其他情况的信息流广告逻辑
            VideoContainerManager.getInstance().bindView(currentPosition, mPageItem,
                    mVideoId, totalTime, getContext(), mPageHashCode);
        }
    }

    private void showCoverImage(SmallVideoDetailPageItem item, Bitmap frameImage) {
        if (mCurrentFrame != null && item != null && item.onlineVideo != null && frameImage != null) {
            // The old bitmap is cleared first so the previous frame does not show while the new
            // cover is being laid out.
            mCurrentFrame.setImageBitmap(null);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mCurrentFrame.getLayoutParams();
            int height = ResourceUtils.getScreenHeight();
            double videoScale = FullPlayerSizeUtils.getVideoScale(item.onlineVideo);
            double videoWHScale = FullPlayerSizeUtils.getVideoWHScale(item.onlineVideo);
            layoutParams.height = frameImage.getHeight();
            layoutParams.width = frameImage.getWidth();
            int translateY = FullPlayerSizeUtils.getTranslateY(height, item.onlineVideo);
            if (AppConfig.isDebug()) {
                Logger.info("SmallPlayControlView", "ScreenHeight:%s layoutParams.height:%s layoutParams.width:%s",
                        height, layoutParams.height, layoutParams.width);
                Logger.info("SmallPlayControlView", "VideoScale:%s VideoWHScale:%s translateY:%s ",
                        videoScale, videoWHScale, translateY);
            }
            layoutParams.gravity = Gravity.CENTER;
            //视频信息相关的默认值，用来计算偏移
            int defaultHeight = FullPlayerSizeUtils.getFrameHeight(item.onlineVideo);
            int defaultWidth = FullPlayerSizeUtils.getFrameWidth(item.onlineVideo);
            int defaultHeightOffSet = FullPlayerSizeUtils.getFrameOffsetY(item.onlineVideo);

            boolean isHorizontal = FullPlayerSizeUtils.isLandscapeVideo(item.onlineVideo);
            //封面通过缩放居中显示
            float scale = layoutParams.width * 1.0f / defaultWidth;

            try {
                // The view is tagged with the bitmap's hash code so the background task can be
                // matched to the cover that queued it.
                mCurrentFrame.setTag(frameImage.hashCode());
                int finalDefaultWidth = (int) (defaultWidth * scale);
                int finalDefaultHeight = (int) (defaultHeight * scale);
                int finalDefaultHeightOffSet = (int) (defaultHeightOffSet * scale);
                // Sizes are copied into final locals for the lambda. The cover is applied on a
                // shared executor, not on the UI thread.
                ThreadUtils2.getExecutor().execute(() -> applyCoverFrame(frameImage, isHorizontal, finalDefaultHeight,
                        finalDefaultWidth, finalDefaultHeightOffSet));
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    /**
     * 展示满意度调查问卷
     */
    private void showFiveStarSurveyView(int singleTimeMs) {
        if (mIShowFiveStarSurveyView == null) {
            return;
        }
        //如果问卷已经展示了则不显示
        if (SurveyManager.getInstance().isSurveyShown()) {
            return;
        }
        // This assumes mPageItem and its online video are not null. A video without an id never
        // gets the survey.
        if (mPageItem.getOnlineVideo().videoId == null) {
            return;
        }

        // The survey also shows whenever playback is not paused, even when canShowSurvey returns
        // false.
        if (SurveyManager.getInstance().canShowSurvey(singleTimeMs)
                || !mPlayController.isPaused()) {
            mIShowFiveStarSurveyView.show();
        }
    }

    /**
     * 展示引导
     */
    private void showGuideView() {
        if (mPlayController == null || mPageItem == null) {
            return;
        }
        if (mPlayController.getBean() == null) {
            return;
        }
        boolean isFromImmersive = this instanceof SmallImmersivePlayControlView;
        String hostEntrance = null;
        if (mPageItem != null && mPageItem.onlineVideo != null) {
            hostEntrance = mPageItem.onlineVideo.hostEntrance;
        }
        // On tablets the slide guide flag starts null and is worked out on first use from the host
        // entrance. After the guide shows, the flag stays false.
        if (mShouldShowGuide == null) {
            mShouldShowGuide = UgcGuideViewManager.shouldShowSlideGuide(hostEntrance);
        }
        // The vertical guide needs at least 3000 ms of this play and an attached view. It is shown
        // only in portrait, yet the flag is cleared in landscape too, so it will not show later.
        if (mShouldShowGuide && mSinglePlayTime >= 3000) {
            if (!ViewUtils2.isAttached(this)) {
                return;
            }
            if (!OrientationUtils.isLandscape((Activity) getContext())) {
                String which = isFromImmersive ? "1" : "2";
                UgcGuideViewManager.showSlideUpGuide(getContext(), which, this, hostEntrance);
            }
            mShouldShowGuide = false;
        }
        if (mShouldShowGuideHorizontal == null) {
            mShouldShowGuideHorizontal = UgcGuideViewManager.isHorizontalSlideGuideEnabled();
        }
        // The horizontal guide has its own 3000 ms counter and appears only once, in landscape.
        if (mShouldShowGuideHorizontal && mSinglePlayTimeHorizontal >= 3000 &&
                OrientationUtils.isLandscape((Activity) getContext())) {
            UgcGuideViewManager.showSlideUpGuide(getContext(), "3", this, hostEntrance);
            mShouldShowGuideHorizontal = false;
        }
    }
}
