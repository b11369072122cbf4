package com.quadedor.vv.small.detail.widget;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.baselibrary.config.AppConfig;
import com.quadedor.vv.baselibrary.ui.fragment.VisibleHintOwner;
import com.quadedor.vv.baselibrary.utils.KxkConcurrentHashMap;
import com.quadedor.vv.export.R$layout;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.online.config.UgcConfigManager;
import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.OnlinePlayControllerView;
import com.quadedor.vv.player.PlayReport;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerController;
import com.quadedor.vv.player.progress.PlayerProgressManager;
import com.quadedor.vv.player.view.PlayerLoadingBottomFloatView;
import com.quadedor.vv.player.view.PlayerLoadingFloatView;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.detail.detailpage.controller.FoldDeviceController;
import com.quadedor.vv.small.detail.widget.seekbar.FullPlayerTimeView;
import com.quadedor.vv.small.detail.widget.seekbar.FullPlayerTimeViewManager;
import com.quadedor.vv.small.detail.widget.seekbar.SeekBarManager;
import com.quadedor.vv.small.detail.widget.seekbar.SmallSeekBarFrameLayout;
import com.quadedor.vv.small.detail.widget.seekbar.UgcSeekBarRelativeLayout;
import com.quadedor.vv.small.fullplayer.VideoDetailFullScreenFragment;
import com.quadedor.vv.small.immersive.ImmersiveHelper;
import com.quadedor.vv.small.videocontainer.HostEntranceManager;
import com.vivo.playengine.engine.VideoSizeType;
import com.vivo.playengine.engine.util.rs.SimpleSubscribe;
import common.ClearScreenManager;
import common.ListUtils;
import common.PageFromChecker;
import common.ThreadUtils2;
import common.ViewUtils2;
import autoplay.AutoPlayInfo;
import speed.LongClickSpeedHelper;
import adcache.AdCacheManager;
import adcache.AdManager;
import log.Logger;
import screen.OrientationUtils;
import comment.TidStore;
import events.FontUtils;
import reveal.RevealHelper.RevealHolder;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ViewConstructor")
public class SmallPlayControlView extends OnlinePlayControllerView {

    /** 是否允许自动上滑 */
    private boolean mCanAutoScrollUp = false;
    /** 是否位于重播过程中，默认false */
    protected boolean mIsReplay = false;
    /** 是否在播放，默认false */
    private boolean mIsPlaying = false;
    /** 当前播放视频的来源 */
    private int mFrom = 0;
    /** 当前播放视频的宽高 */
    private float mVideoWidth;
    private float mVideoHeight;

    private ReplayListener mReplayListener; // 重新播放监听
    private DoubleClickListener mOnDoubleClickListener; // 双击监听

    private List<RevealHolder> mRevealHolders;

    protected LottieAnimationView mPlayPauseAnimation;
    private View mVideoContainer;

    private boolean mIsSlideUp = true;

    public interface ActionListener {
        void onResize();
    }

    public interface VideoPlayChangeListener {
        void onFullPlayProgress(float progress);
        void onDurationUpdate(float duration);
        void onPlayingChanged(boolean isPlaying);
    }

    public interface ScaleGestureListener {
        void onMatrixChanged(Matrix matrix, int width);
    }

    /**
     * 重播时候的监听
     */
    public interface ReplayListener {
        void onReplay();
    }

    /**
     * 双击的监听
     */
    public interface DoubleClickListener {
        void onDoubleClick(MotionEvent motionEvent);
    }

    private WeakReference<AutoPlayInfo> mShowAutoPlay;

    private boolean mIsDoubleClickInBrowserFullPlay;

    /** 页面Hashcode */
    private int mPageHashCode;

    /** 播放实体对象 */
    public SmallVideoDetailPageItem mPageItem = new SmallVideoDetailPageItem();
    /** 视频id */
    public String mVideoId;
    /** fragment引用 */
    private Fragment mFragment;

    private String mShouldReplayVideoId = "";

    private VisibleHintOwner mIVisibleStatus;

    private FoldDeviceController mTopCommentController;

    private UgcSeekBarRelativeLayout mSeekBarLayout;

    private TransformVideoListener mTransformVideoListener;

    /**
     * 滚动结束后发送的事件
     */
    private Runnable mUserScrollEndRun = new Runnable() {
        @Override
        public void run() {
            h30.c.c().l(new FontUtils(mVideoId, false, currentVideoIsPlaying()));
        }
    };

    protected PlayerLoadingBottomFloatView mPlayerLoadingBottomFloatView;

    @Override
    protected PlayerLoadingFloatView createLoadingView() {
        mPlayerLoadingBottomFloatView = new PlayerLoadingBottomFloatView(getContext());
        return mPlayerLoadingBottomFloatView;
    }

    private void showSmallProgress() {
        // When paused, this pushes the player data to the seek bar and shows it, unless a drag is
        // in progress. The root view stays as it is when its alpha is 0 so a faded-out bar does
        // not become visible.
        if (!mIsPlaying && mSeekBarLayout != null) {
            boolean showProgress = shouldShowProgressLayout();
            mSeekBarLayout.setPlayerData(this, mVideoId, showProgress, getSceneType(), getDuration());

            if (SeekBarManager.getInstance().isDragging()) {
                return;
            }
            ViewUtils2.setVisibility(mSeekBarLayout, View.VISIBLE);
            SmallSeekBarFrameLayout seekBarFrameLayout = mSeekBarLayout.getUgcSeekBarFrameLayout();
            if (seekBarFrameLayout != null) {
                ViewUtils2.setVisibility(seekBarFrameLayout, View.VISIBLE);
            }

            View root = mSeekBarLayout.getSeekBarRootView();
            if (root == null) {
                return;
            }
            if (root.getAlpha() == 0.0f) {
                return;
            }
            ViewUtils2.setVisibility(root, View.VISIBLE);
        }
        // While playing, the bar is left untouched; when paused, the player data is pushed to it a
        // second time even if an early return above skipped the show steps.
        if (mIsPlaying) {
            if (AppConfig.isDebug()) {
                Logger.d("SmallPlayControlView", "showSmallProgress return (not playing)");
            }
            return;
        }

        boolean showProgress = shouldShowProgressLayout();
        if (mSeekBarLayout != null) {
            mSeekBarLayout.setPlayerData(this, mVideoId, showProgress, getSceneType(), getDuration());
        }
    }

    /**
     * 根据容器尺寸和视频宽高获取视频的SizeType
     */
    public VideoSizeType getVideoSizeType(boolean isFullScreen, int height) {
        if (mPlayerView != null && mVideoContainer != null) {

            float width = 0;
            float total = 0;
            // A height of 0 means the container's own size is used. In fullscreen the axes are
            // swapped, so the container's height is treated as the width.
            if (height == 0) {
                width = isFullScreen ? mVideoContainer.getHeight() : mVideoContainer.getWidth();
                total = isFullScreen ? mVideoContainer.getWidth() : mVideoContainer.getHeight();
            } else {
                width = isFullScreen ? height : mVideoContainer.getWidth();
                total = isFullScreen ? mVideoContainer.getWidth() : height;
            }

            if (AppConfig.isDebug()) {
                Logger.i("SmallPlayControlView", "width:" + width + " height:" + total);
            }

            if (width != 0 && total != 0 && mVideoWidth != 0 && mVideoHeight != 0) {
                // Landscape videos always fix the width. A portrait video wider in ratio than the
                // container fits the height instead: for example, 9:16 (0.5625) in a 1080x1800
                // container (0.6) fixes the width.
                if (mVideoWidth > mVideoHeight) {
                    if (AppConfig.isDebug()) {
                        Logger.i("SmallPlayControlView", "getVideoSizeType : FIX_WIDTH");
                    }

                    return VideoSizeType.FIX_WIDTH;
                } else {
                    if (mVideoWidth / mVideoHeight > width / total) {
                        if (AppConfig.isDebug()) {
                            Logger.i("SmallPlayControlView", "getVideoSizeType : FIT_HEIGHT");
                        }

                        return VideoSizeType.FIT_HEIGHT;
                    } else {
                        if (AppConfig.isDebug()) {
                            Logger.i("SmallPlayControlView", "getVideoSizeType : FIX_WIDTH");
                        }

                        return VideoSizeType.FIX_WIDTH;
                    }
                }
            }

            // If any dimension is 0 the video size is unknown, so this falls back to FIT_HEIGHT.
            if (AppConfig.isDebug()) {
                Logger.i("SmallPlayControlView", "getVideoSizeType : FIT_HEIGHT");
            }

            return VideoSizeType.FIT_HEIGHT;
        }

        // Returns null when the player view or container does not exist yet; callers must handle
        // this.
        return null;
    }

    @Override
    protected float getLongClickSpeed() {
        return LongClickSpeedHelper.getSpeed();
    }

    private void showTopCommentIcon(int visibility, int hBarHeight) {
        if (mTopCommentController != null) {
            /** 是否匹配当前tid */
            String currentTid = TidStore.getInstance().getCurrentTid();
            OnlineVideo video = mPageItem.getOnlineVideo();
            String videoId = video.videoId;
            if (videoId == null) {
                return;
            }
            // The top comment shows only when no tid is stored or the tid matches this video id.
            // This assumes getOnlineVideo() is non-null.
            if (currentTid != null && !videoId.equals(currentTid)) {
                return;
            }

            if (mTopCommentController.canShowTopComment(visibility, hBarHeight, video)) {
                mTopCommentController.show();
            }
        }
    }


    /** seekbar相关操作 */

    private void userScrollEndEvent() {
        FullPlayerTimeView fullPlayerTimeView = FullPlayerTimeViewManager.getInstance().getCurrentView();
        if (fullPlayerTimeView != null) {
            fullPlayerTimeView.updateProgressByScrollEnd(false);
        }
        if (mSeekBarLayout != null) {
            mSeekBarLayout.removeCallbacks(mUserScrollEndRun);
            // Restarts the 3 second timer on every scroll end, so the event fires once, 3 s after
            // the last scroll.
            mSeekBarLayout.postDelayed(mUserScrollEndRun, 3000);
        }
    }

    public void afterSingleTapped() {
        if (OrientationUtils.isFullScreen()) {
            mIsDoubleClickInBrowserFullPlay = false;
            onUserClickScreen();
        } else {
            // showProgress is read before togglePlay so it reflects the state before the toggle.
            // The branch then follows the state after the toggle.
            boolean showProgress = shouldShowProgressLayout();
            if (mPlayController != null) {
                mPlayController.togglePlay("3_6");
            }

            if (mPlayController != null && mPlayController.isPlaying()) {
                handleOnStart(showProgress);
            } else {
                handleOnPause(showProgress);
            }
        }
    }

    public boolean canAutoPlayByRelatedScene() {
        // Source 40 only; related-scene autoplay needs an available entrance, no view covering the
        // player, auto scroll-up allowed, and clear screen inactive.
        return mFrom == 40
                && HostEntranceManager.getInstance().isEntranceAvailable(getOnlineVideo()) && !isOtherAboveViewShowing()
                && mCanAutoScrollUp && !ClearScreenManager.getInstance().isActive();
    }

    /** 是否可以播放，取决于当前页面是否对用户可见 */
    @Override
    public boolean canPlay() {
        return mIVisibleStatus != null && mIVisibleStatus.getUserVisibleHint();
    }

    @Override
    public void captureCurrentFrame() {
        super.captureCurrentFrame();
        PlayerController.State state = mPlayController.getState2();
        // Captures in the background only when paused, since a paused frame stays still. This
        // assumes mPlayController is non-null.
        if (mPlayerView != null && state == PlayerController.State.PAUSED) {
            ThreadUtils2.getExecutor().execute(() -> SmallPlayControlView.this.captureFrameInBackground());
        }
    }

    public void fullScreenAdPlayNextVideo(boolean force) {
        if (isOtherAboveViewShowing()) {
            return;
        }
        PlayerBean playBean = getPlayBean();
        if (playBean == null || mPageItem == null || !playBean.isAd()) {
            return;
        }
        if (!HostEntranceManager.getInstance().isPageItemShown(mPageItem)) {
            // For a transform ad whose item is not shown, ad scene 2002 restores the original
            // player instead of scrolling.
            if (mPageItem.getOnlineVideo().adScene == 2002) {
                if (mTransformVideoListener != null) {
                    mTransformVideoListener.handleTransform(true);
                }
            } else {
                if (isPlayingPostAd()) {
                    removePostAdRequestTag();
                }
                if (force) {
                    doForceAutoScrollUp();
                } else {
                    doAutoScrollUp();
                }
            }
            Logger.d("SmallPlayControlView",
                    "fullScreenAdPlayNextVideo:,transformAd play onCompleted and  should revert old player");
        } else {
            if (isPlayingPostAd()) {
                removePostAdRequestTag();
            }
            if (force) {
                doForceAutoScrollUp();
            } else {
                doAutoScrollUp();
            }
            Logger.d("SmallPlayControlView",
                    "fullScreenAdPlayNextVideo:,transformAd play onCompleted and  should auto next");
        }
    }

    @Override
    protected int getBottomViewHeight() {
        return ImmersiveHelper.getBottomBarHeight();
    }

    @Override
    protected int getContentLayout() {
        return R$layout.ugc_player_small_video_detail_control_view;
    }

    public PlayerBean getCurrentPlayerBean() {
        if (mPlayController == null) {
            return null;
        }
        return mPlayController.getPlayerBean();
    }

    public int getDuration() {
        return mPlayController != null ? mPlayController.getDuration() : 0;
    }

    public VideoListInput getFullScreenInput() {
        if (mFragment instanceof VideoDetailFullScreenFragment) {
            return ((VideoDetailFullScreenFragment) mFragment).getVideoListInput();
        }
        return null;
    }

    public DoubleClickListener getOnDoubleClickListener() {
        return mOnDoubleClickListener;
    }

    public OnlineVideo getOnlineVideo() {
        if (mPageItem != null && mPageItem.getOnlineVideo() != null) {
            return mPageItem.getOnlineVideo();
        }
        return null;
    }

    public int getPageHashCode() {
        return mPageHashCode;
    }

    public View getPlayPauseView() {
        return mPlayPauseAnimation;
    }

    public PlayReport getReportHandler() {
        return mReportHandler;
    }

    public List<RevealHolder> getRevealView() {
        // Built lazily once and cached, so views created later are not added to the list. The
        // play/pause icon reveals without animation.
        if (mRevealHolders == null) {
            List<RevealHolder> list = new ArrayList<>();
            if (mPlayerView != null) {
                RevealHolder holder = new RevealHolder(mPlayerView.getUnitedPlayerView());
                holder.isPlayerView = true;
                list.add(holder);
            }
            if (mPlayPauseAnimation != null) {
                RevealHolder holder = new RevealHolder(mPlayPauseAnimation);
                holder.animateReveal = false;
                list.add(holder);
            }
            mRevealHolders = list;
        }
        return mRevealHolders;
    }

    public PlayerController.State getSdkPlayState() {
        if (mPlayController == null) {
            return null;
        }
        return mPlayController.getState2();
    }

    public UgcSeekBarRelativeLayout getSeekBarLayout() {
        return mSeekBarLayout;
    }

    public AutoPlayInfo getShowAutoPlay() {
        return mShowAutoPlay == null ? null : mShowAutoPlay.get();
    }

    public int getSinglePlayTimeForImageAd() {
        return mSinglePlayTimeForImageAd;
    }

    @Override
    public KxkConcurrentHashMap<String, String> getUnitServiceParams(String url, boolean isPreload) {
        KxkConcurrentHashMap<String, String> unitServiceParams = super.getUnitServiceParams(url, isPreload);
        // Starts a fresh map when the parent returns an empty map or null. Search info is keyed by
        // the context hash code.
        if (ListUtils.isEmpty(unitServiceParams)) {
            unitServiceParams = new KxkConcurrentHashMap<>();
        }
        if (getContext() != null) {
            int hashCode = getContext().hashCode();
            String searchRequestId = SmallVideoManager.getInstance().getSearchRequestId(hashCode);
            String clickId = SmallVideoManager.getInstance().getClickId(hashCode);
            String cardType = SmallVideoManager.getInstance().getSearchResultCardType(hashCode);
            Map<String, String> map = new HashMap<>();
            map.put("search_request_id", searchRequestId);
            map.put("click_id", clickId);
            map.put("search_result_card_type", cardType);
            unitServiceParams.put("search_info", JsonUtils.encode(map));
        }
        unitServiceParams.put("content_id", getVideoId());
        unitServiceParams.put("is_small_detail", "1");
        return unitServiceParams;
    }

    @Override
    protected String getVideoId() {
        // Prefers the page item's video id and falls back to the play bean's id.
        if (mPageItem != null) {
            OnlineVideo video = mPageItem.onlineVideo;
            if (video != null) {
                return video.videoId;
            }
        }
        if (getPlayBean() != null) {
            return getPlayBean().videoId;
        }
        return null;
    }

    public void handleFeedBackEvent(String feedbackAdId) {
        // The ad id is matched before moving on. When the view is not visible, the action waits
        // 500 ms and re-checks that the transform video still has the same ad.
        if (mTransformVideoListener != null && !mTransformVideoListener.isValid()) {
            return;
        }
        PlayerBean playBean = getPlayBean();
        OnlineVideo video = mTransformVideoListener != null ? mTransformVideoListener.getTransformVideo() : null;
        if (playBean != null && video != null) {
            String adId = UgcSdkUnifyAdUtils.getAdId(video.ad);
            if (TextUtils.equals(playBean.videoId, video.videoId) && TextUtils.equals(adId, feedbackAdId)) {
                if (isVisibleToUser()) {
                    fullScreenAdPlayNextVideo(false);
                } else {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mTransformVideoListener != null && !mTransformVideoListener.isValid()) {
                                return;
                            }
                            OnlineVideo transformVideo = mTransformVideoListener != null
                                    ? mTransformVideoListener.getTransformVideo() : null;
                            if (transformVideo == null) {
                                return;
                            }
                            if (!TextUtils.equals(UgcSdkUnifyAdUtils.getAdId(transformVideo.ad), adId)) {
                                return;
                            }
                            fullScreenAdPlayNextVideo(false);
                        }
                    }, 500L);
                }
            }
        }
    }

    /**
     * 小视频内容播放完成时候的操作
     */
    @SuppressFBWarnings(value = "ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    public void handleVideoCompleted() {
        boolean isMainTabScrollUp = isMainTabScrollUp() || isBrowserScrollUp();
        boolean isInClearScreen = false;
        if (mPageItem != null && ClearScreenManager.getInstance().isClearScreenPage(mPageItem.getPageFromFlag())) {
            isInClearScreen = true;
        }
        // Plays the next aggregation card and stops here, unless the related-scene autoplay
        // applies outside clear screen, long-press speed-up is on, or another view covers the
        // player.
        if (canAutoPlayNextCard() && !(canAutoPlayByRelatedScene()
                && !isInClearScreen) && !mIsLongClickSpeedUp && !isOtherAboveViewShowing()
                && playNextAggregationCardView(mPageItem.getOnlineVideo())) {
            return;
        }

        if (mPlayController == null) {
            return;
        }

        OnlineVideo currentOnlineVideo = null;
        String currentVideoId = "";
        if (mPageItem != null) {
            currentOnlineVideo = mPageItem.getOnlineVideo();
            if (currentOnlineVideo != null) {
                currentVideoId = currentOnlineVideo.videoId;
            }
        }

        // Registers an ad cache entry for this video and page hash the first time the video
        // completes, so the getCacheEntry null test in the next condition only holds if putCache
        // leaves no entry.
        if (AdCacheManager.getInstance().getCacheEntry(currentVideoId, mPageHashCode) == null) {
            AdCacheManager.getInstance().putCache(currentVideoId, mPageHashCode);
        }

        // Continues to the slide and replay logic only when the completed video has an ad cache
        // entry for this page and either is in fullscreen with a view covering the player, or is
        // out of fullscreen with hasCache true; every other case resets the saved progress, clears
        // replay, and hands off to the transform listener. That last path dereferences
        // mTransformVideoListener without a null check.
        if (!(!OrientationUtils.isFullScreen() && AdCacheManager.getInstance().hasCache(currentVideoId, mPageHashCode)
                || OrientationUtils.isFullScreen() && isOtherAboveViewShowing()
                || AdCacheManager.getInstance().getCacheEntry(currentVideoId, mPageHashCode) == null)) {
            PlayerProgressManager.resetProgress(currentVideoId);
            mIsReplay = false;
            mTransformVideoListener.handleTransform(false);
            return;
        }

        boolean adReady = AdManager.getInstance().isAdReady(currentOnlineVideo);

        boolean sameVideo = TextUtils.equals(mShouldReplayVideoId, currentVideoId);
        if (sameVideo) {
            mShouldReplayVideoId = "";
        }
        HostEntranceManager.getInstance().refreshEntrance(mFragment, getContext());

        boolean isTouchSeekBar = isTouchSeekBar();
        /** 是否需要自动上滑到下一个视频 */
        boolean isExecuteAutoSlide = false;
        // Slides up when the completion is for a different video than mShouldReplayVideoId, the
        // user is not holding the seek bar, slide-up is enabled and long-press speed-up is off,
        // and the main tab or browser asks for scroll-up, an ad is ready, or the player is
        // fullscreen.
        if (!sameVideo && !isTouchSeekBar && mIsSlideUp && !mIsLongClickSpeedUp &&
                ((isMainTabScrollUp
                        || adReady
                        || OrientationUtils.isFullScreen()))) {
            isExecuteAutoSlide = true;
        } else if (!isTouchSeekBar && mIsSlideUp && !mIsLongClickSpeedUp && currentOnlineVideo != null &&
                (currentOnlineVideo.sceneType != 13
                        || PageFromChecker.isValid()) &&
                currentOnlineVideo.pageFrom != 1002 &&
                (currentOnlineVideo.isUgcNativeAd || !currentOnlineVideo.isAdsType())) {
            isExecuteAutoSlide = true;
        }

        // In clear-screen mode a slide goes ahead only if the config allows it and this view gets
        // clear-screen control; leaving mode 3 then clears isInClearScreen so the slide block
        // below runs.
        if (isInClearScreen && UgcConfigManager.getInstance().isAutoScrollInClearScreen()) {
            if (isExecuteAutoSlide && tryGetClearScreenControl()) {
                mClearScreenListener.setClearScreenMode(3);
                isInClearScreen = false;
            }
        }

        boolean executeAutoSlide = false;
        boolean isPlayingPostAd = false;
        if (isExecuteAutoSlide && !isInClearScreen) {
            executeAutoSlide = true;
            isPlayingPostAd = isPlayingPostAd();
            PlayerProgressManager.resetProgress(currentVideoId);
            // While a post-roll ad plays, this drops its request tag and does not scroll, then
            // returns below before the replay and reporting steps.
            if (!isPlayingPostAd) {
                doAutoScrollUp();
            } else {
                removePostAdRequestTag();
            }
        }
        if (isPlayingPostAd) {
            return;
        }

        /** 业务：执行是否需要滑出 */
        final boolean finalExecuteAutoSlide = HostEntranceManager.getInstance().executeAutoSlide(mFragment,
                currentOnlineVideo, executeAutoSlide, isOtherAboveViewShowing(), getContext());
        if (AppConfig.isDebug()) {
            Logger.i("SmallPlayControlView", "handleVideoCompleted :>>isExecuteAutoSlide==" + finalExecuteAutoSlide);
        }

        /** 未循环播放且未滑出时重播 */
        mPlayController.observeLooping().subscribe(new SimpleSubscribe<Boolean>() {
            @Override
            public void onNext(Boolean model) {
                if (!model && !finalExecuteAutoSlide) {
                    mPlayController.replay();
                    if (AppConfig.isDebug()) {
                        Logger.i("SmallPlayControlView", "handleVideoCompleted :>>replay");
                    }
                }
            }
        });

        if (!finalExecuteAutoSlide) {
            if (mReplayListener != null) {
                mReplayListener.onReplay();
            }
        }

        if (!finalExecuteAutoSlide) {
            // Play time is computed before the collector is reset, and the per-play counters are
            // zeroed before the early returns, so a later completion counts from zero. For
            // example, 15000 ms gives playtime 15.0 seconds.
            int computePlayTime = mPlayController.getStatsCollector().computePlayTime(mPlayerBean, mSinglePlayTime);
            mPlayController.getStatsCollector().reset(mPlayerBean);

            float duration = mVideoDurationTime / 1000.0f;
            float playtime = computePlayTime / 1000.0f;
            mSinglePlayTime = 0;
            mStaticSinglePlayTime = 0;
            mSinglePlayTimeForImageAd = 0;

            if (getPlayBean() == null) {
                return;
            }

            if (mReportHandler == null) {
                return;
            }
            // The video duration is passed both as the duration and as the played position, since
            // playback has ended.
            mReportHandler.reportPlayEnd(duration, duration, playtime, String.valueOf(mPlayController.getDownloadSpeed()), getContext());
            mCurrentPlayTime = 0;
            /** 播放结束 上报一次 videoStop */
            if (mReportHandler != null) {
                mReportHandler.reportVideoStop(getContext());
            }
        }

        HostEntranceManager.getInstance().refreshEntrance(mFragment, getContext());
    }

}
