package com.quadedor.vv.small.detail.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.quadedor.vv.baselibrary.config.AppConfig;
import com.quadedor.vv.baselibrary.ui.view.floatview.FloatViewEvent;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.model.Aggregation;
import com.quadedor.vv.online.model.Cover;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.OnlinePlayControllerView;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerController;
import com.quadedor.vv.player.PlayerView;
import com.quadedor.vv.player.progress.PlayerProgressManager;
import com.quadedor.vv.player.view.PlayerLoadingBottomFloatView;
import com.quadedor.vv.player.view.SmallDetailPlayerProgressView;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.detail.detailpage.view.IShowPrivacy;
import com.quadedor.vv.small.detail.widget.seekbar.SeekBarManager;
import com.quadedor.vv.small.detail.widget.seekbar.UgcSeekBarRelativeLayout;
import com.quadedor.vv.small.fullplayer.FullPlayerDataHolder;
import com.quadedor.vv.small.fullplayer.VideoDetailFullScreenFragment;
import com.quadedor.vv.small.manager.CompletedVideoManager;
import com.quadedor.vv.small.manager.PictureAdManager;
import com.quadedor.vv.small.ugcsdk.view.UgcPopupManager;
import com.quadedor.vv.small.videocontainer.BaseSmallVideoDetailContainerFragment;
import com.quadedor.vv.small.videocontainer.secondary.UgcLightSmallVideoDetailActivity;
import com.vivo.playengine.engine.VideoSizeType;

import common.ClearScreenManager;
import common.FragmentRegistry;
import common.ResourceUtils;
import common.ToastUtils;
import common.ViewUtils;
import common.ViewUtils2;

import eventbus.EventDispatcher;
import fullscreen.FullScreenHelper;
import listener.OnViewClickListener;
import log.Logger;
import report.VideoReportHelper;
import screen.OrientationUtils;
import tracker.ClickReporter;

/**
 * @Description: 小视频详情页播放view
 */
@SuppressLint("ViewConstructor")
public class SmallPlayControlView extends OnlinePlayControllerView {
    protected LottieAnimationView mPlayPauseAnimation;
    private ImageView mFullPlayBtn;
    public boolean mStartLandscape;
    public String mVideoId;
    protected boolean mIsReplay = false;
    protected PlayerLoadingBottomFloatView mPlayerLoadingBottomFloatView;
    protected int mSinglePlayTimeHorizontal = 0;
    private boolean mIsDoubleClickInBrowserFullPlay;
    private boolean mIsMainRecommendPager = false;
    private boolean mForciblyShowCover = false;
    private ActionListener mResizePlayViewCallBack;
    private int mFrom = 0;
    private boolean mEnterFullScreenByClick = false;
    private UgcSeekBarRelativeLayout mSeekBarLayout;
    private boolean mCanAutoPlaySetting;
    private String mForbidStr;
    private boolean mIsImmersive;
    protected int mCurrentOrientation = 0;
    public SmallVideoDetailPageItem mPageItem = new SmallVideoDetailPageItem();
    /**
     * 是否显示简介和分享信息等界面
     */
    private boolean mIsShowInfo = true;
    private boolean mIsSlideUp = true;

    public SmallPlayControlView(Context context, ActionListener resizeCallBack) {
        this(context, null, resizeCallBack);
    }

    public SmallPlayControlView(@NonNull Context context, @Nullable AttributeSet set, PlayerBean bean) {
        super(context, set, bean);
    }

    public SmallPlayControlView(Context context, PlayerBean bean, ActionListener resizeCallBack) {
        super(context, bean);
        mResizePlayViewCallBack = resizeCallBack;
        // The seek bar layout is taken from the manager here and refreshed in updateSeekBarLayout.
        mSeekBarLayout = SeekBarManager.getInstance().getSeekBarLayout();
        mCanAutoPlaySetting = true;
        // Subclasses of SmallImmersivePlayControlView pass the immersive flag into the full-screen
        // fragment.
        mIsImmersive = (this instanceof SmallImmersivePlayControlView);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.getIntent() != null) {
                mForbidStr = activity.getIntent().getStringExtra("forbid_use_net_mark");
                // The extra is read once and then blanked. Later views built on the same activity
                // intent therefore see an empty mark instead of reusing it. The add-time extra is
                // reset to 0 at the same point.
                activity.getIntent().putExtra("forbid_use_net_mark", "");
                activity.getIntent().putExtra("oxygen_fragment_add_time", 0);
            }
        }
    }

    @Override
    public SmallDetailPlayerProgressView createProgressView() {
        SmallDetailPlayerProgressView playerProgressView = new SmallDetailPlayerProgressView(getContext());
        return playerProgressView;
    }

    @Override
    protected boolean interceptTouchEvent() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    protected boolean shouldUseParentFloatView() {
        return true;
    }

    @Override
    protected void showPauseAnimation() {
        // The pause animation is suppressed when the controller forbids auto-play, when there is
        // no animation view, and for special-type videos in full screen.
        if (mPlayController != null && !mPlayController.canAutoPlay()) {
            return;
        }
        if (mPlayPauseAnimation == null) {
            return;
        }
        // 全屏且播放的是特殊类型视频时,直接返回不显示暂停按钮
        if (OrientationUtils.isFullScreen() && getPlayBean() != null && getPlayBean().isSpecialType()) {
            return;
        }
        // The animation is started only when the view is currently GONE, so repeated calls do not
        // restart it. The final line makes it visible in every case that reaches it.
        if (mPlayPauseAnimation.getVisibility() == View.GONE) {
            int visibility = View.VISIBLE;
            // After a double tap in browser full play with the full-play button hidden, the
            // play/pause status stays GONE. The animation view itself is still made visible below.
            if (mIsDoubleClickInBrowserFullPlay && mFullPlayBtn != null && mFullPlayBtn.getVisibility() == View.GONE) {
                visibility = View.GONE;
            }
            setPlayPauseVisibilityStatus(visibility);
            ViewUtils2.setVisibility(mFullPlayBtn,View.GONE);
            mPlayPauseAnimation.playAnimation();
        }

        ViewUtils.setVisibility(mPlayPauseAnimation, View.VISIBLE);
    }

    @Override
    public void showPausedIcon() {
        showPauseAnimation();
    }

    public void simplePreSetPlayerView(float videoWidth, float videoHeight, SmallVideoDetailPageItem itemData) {
        if (mPlayerView == null) {
            return;
        }

        // A zero width or height would make the aspect ratio divide by zero or give 0, so nothing
        // is applied in that case. For example, 1920x1080 gives a ratio of about 1.78 and
        // FIX_WIDTH. 720x1280 gives 0.5625 and FIT_HEIGHT, unless the item is a picture ad, which
        // always uses FIX_WIDTH.
        if (videoWidth != 0 && videoHeight != 0) {
            mPlayerView.setVideoAspectRate(videoWidth / videoHeight);
            boolean pictureAd = PictureAdManager.getInstance().isPictureAd(itemData);
            if (videoWidth >= videoHeight || pictureAd) {
                mPlayerView.setVideoDimension(VideoSizeType.FIX_WIDTH);
            } else {
                mPlayerView.setVideoDimension(VideoSizeType.FIT_HEIGHT);
            }
        }
    }

    public VideoSizeType getVideoSizeType(boolean isLandscape) {
        return getVideoSizeType(isLandscape, 0);
    }

    public VideoSizeType getVideoSizeType() {
        if (mPlayerView == null) {
            return null;
        } else {
            return mPlayerView.getVideoSizeType();
        }
    }

    public void showControlBtnView() {
        setControllerViewVisibility(true);
        boolean isSpecial = (getPlayBean() != null && getPlayBean().isSpecialType());
        // The full-screen pause button appears only while playing, unlocked, not in a post-roll ad
        // and not a special type. When paused, the play/pause animation is shown instead.
        // mIsShowInfo is set to true in every case.
        if (mPlayController != null && !mIsLocked && !isPlayingPostAd() && !isSpecial) {
            if (mPlayController.isPlaying()) {
                mFullPlayBtn.setImageDrawable(ResourceUtils.getDrawable(R.drawable.full_player_pause));
                mFullPlayBtn.setOnClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        onFullPlayerBtn();
                    }
                });
                ViewUtils2.setVisibility(mFullPlayBtn,View.VISIBLE);
            } else {
                ViewUtils2.setVisibility(mPlayPauseAnimation,View.VISIBLE);
            }
        }
        mIsShowInfo = true;
    }

    private boolean isInBrowserChannel() {
        return false;
    }

    @Override
    protected void onBeforeControlViewInflate() {
    }

    public boolean isSupportDoubleTapped() {
        return true;
    }

    public void setIShowPrivacy(IShowPrivacy iView) {
    }

    @Override
    public boolean shouldPauseOnMobileNet() {
        return false;
    }

    public void setAdVideoPlayStatusListener(AdVideoPlayStatusListener listener) {
    }

    protected boolean shouldResponceWindowFocus() {
        return false;
    }

    protected void maybeClearShareId() {
    }

    @Override
    protected TextView getDurationTextView() {
        return null;
    }

    public void switchFullScreen(int enterType, OnlineVideo video, int currentNum) {
        FullScreenHelper.getInstance().reset();
        reportEnterFullPlayer(enterType);
        FloatViewEvent event = new FloatViewEvent();
        event.type = 2;
        // Listeners can match the event to their own context by hash. -1 marks a missing context.
        event.contextHash = getContext() == null ? -1 : getContext().hashCode();
        EventDispatcher.getInstance().post(event);
        SeekBarManager.getInstance().setSeekBarShow(false);
        if (shouldShowProgressLayout()) {
            SeekBarManager.getInstance().setLoadingShow(false);
        }
        // 点击全屏按钮进入全屏播放时，需要上报全屏播放的播放事件
        if (mPlayController != null && enterType == 1) {
            // The duration is divided by 1000 with integer truncation before reporting. For
            // example, 15500 is reported as "15".
            int duration = mPlayController.getDuration();
            if (video != null) {
                // isUgcVideo is true only when sceneType equals 1407.
                boolean isUgcVideo = video.sceneType == 1407;
                VideoReportHelper.reportEnterFullScreen(getContext(), video.source, video.userId, video.videoId,
                        String.valueOf(currentNum), String.valueOf(duration / 1000),
                        video.ugcReqId, isUgcVideo, video.pageFromFlag);
            }
            // Only a click entry (enterType 1) reports the event, records orientation 2, marks
            // full screen and sets mEnterFullScreenByClick. Other entry types skip all of these.
            mCurrentOrientation = 2;
            OrientationUtils.setFullScreen(true);
            mEnterFullScreenByClick = true;
        }
        // Set for every entry type, even if the switch below fails.
        mStartLandscape = true;
        // If the switch fails, for example with no network, the full-screen flag set above for
        // click entries is rolled back. Otherwise OrientationUtils would report full screen while
        // still in portrait.
        if (!switchFullScreen()) {
            OrientationUtils.setFullScreen(false);
        } else if (tryGetClearScreenControl()) {
            mClearScreenListener.updateClearScreenState(3);
        }
        ClickReporter.setSharedVideoId(mVideoId);
        if (AppConfig.isDebug()) {
            Logger.d("for_landscape", " switchFullScreen: mVideoId :" + mVideoId + ",---enterType = " + enterType);
        }
        clearCartonCheck();
        if (getOnlineVideo() != null) {
            getOnlineVideo().forbidRecommend = true;
        }
    }

    private boolean switchFullScreen() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show(R.string.kxk_sdk_online_lib_network_error);
            return false;
        }
        UgcPopupManager.getInstance().dismiss();

        beginSwitchScreen();
        // The cast assumes the view sits in a FragmentActivity. The fragment helpers and the
        // orientation call below both use this context.
        FragmentActivity context = (FragmentActivity)getContext();
        FullPlayerDataHolder.getInstance().setPageItem(mPageItem);
        SmallVideoManager.getInstance().setPageStatus(mPageItem.status);
        SmallVideoManager.getInstance().setExportFragment(
                FragmentRegistry.getInstance().findFragment("ugc_fragment_tag_small_video_export_fragment", this));
        // An empty aggregationId opens the simple full-screen page. Otherwise the aggregation page
        // opens with the aggregation cover URL, which stays empty when the aggregation or its
        // cover is null.
        if (TextUtils.isEmpty(mPageItem.aggregationId)) {
            VideoDetailFullScreenFragment.startSimpleFullScreenFragment(context, mPageKey, true, mIsImmersive,
                    mIsMainRecommendPager, mFrom, mPageItem.playSource, mIsSlideUp, mPageItem.extraKey);
        } else {
            String covUrl = "";
            // This branch reads mPageItem.onlineVideo directly, so it expects the item to carry a
            // video whenever it has an aggregationId.
            Aggregation aggregation = mPageItem.onlineVideo.aggregationDetailDTO;
            Cover aggregationCover;
            if (aggregation != null && (aggregationCover = aggregation.aggregationCover) != null) {
                covUrl = aggregationCover.url;
            }

            VideoDetailFullScreenFragment.startFullScreenFragment(context, mPageKey,
                    true, mPageItem.aggregationId, mPageItem.aggregationName,
                    1, mPageItem.currentNum,
                    mPageItem.getVideoKey(), covUrl
                    , mPageItem.onlineVideo.ugcReqId, mPageItem.onlineVideo.channelId, mIsImmersive, mIsMainRecommendPager, mFrom,
                    mPageItem.playSource, mIsSlideUp);
        }
        // Uses the Android ActivityInfo orientation constants: 0 is landscape and 8 is reverse
        // landscape. Only a click entry sets mCurrentOrientation to 2, so click entries get plain
        // landscape and every other entry gets reverse landscape.
        OrientationUtils.setRequestedOrientation(context, mCurrentOrientation != 2 ? 8 : 0);
        clearCartonCheck();
        if (getOnlineVideo() != null) {
            getOnlineVideo().forbidRecommend = true;
        }
        return true;
    }

    public void updateItemDateByLight(SmallVideoDetailPageItem pageItem) {
        if (pageItem == null || mPageItem == null) {
            return;
        }

        OnlineVideo video1 = pageItem.getOnlineVideo();
        OnlineVideo video2 = mPageItem.getOnlineVideo();
        // The stored item is replaced only when both items have a video with the same videoId.
        // Items for any other video are ignored.
        if (video1 != null && video2 != null && TextUtils.equals(video1.videoId, video2.videoId)) {
            mPageItem = pageItem;
        }
    }

    public void updateCompletedVideo() {
        if (mPageItem == null) {
            return;
        }
        OnlineVideo video = mPageItem.getOnlineVideo();
        if (video == null) {
            return;
        }
        // Nothing is recorded when there is no page item or video.
        CompletedVideoManager.getInstance().addCompleted(video.userId, video.videoId);
    }

    public void updateAspectRatioFrameLayout() {
        // Applied after 200 ms rather than immediately, so the layout runs on a later frame.
        postDelayed(() -> applyAspectRatioFrameLayout(), 200L);
    }

    @Override
    public void updatePlayButtonState(boolean isPlaying) {
        super.updatePlayButtonState(isPlaying);
        // The earn-gold ball logic is skipped on the test server, when the parent float view is
        // not used, or when there is no controller.
        if (AppConfig.isTestServer()) {
            return;
        }
        if (!shouldUseParentFloatView()) {
            return;
        }
        if (mPlayController == null) {
            return;
        }
        // Unless mFrom is 3, the gold countdown proceeds only when the player bean exists and
        // earnGoldShouldCountDown allows it for that videoId.
        if (mFrom != 3 && (mPlayController.getPlayerBean() == null
                || !SmallVideoManager.getInstance().earnGoldShouldCountDown(mPlayController.getPlayerBean().videoId, 2))) {
            return;
        }
        // The ball is shown only while playing and while the tab is unchanged. Any other state,
        // including pause, pauses the count.
        if (isPlaying && TextUtils.equals(mLastTab, getLastTab())) {
            mLastTab = getLastTab();
            // An empty string is passed when the player bean is missing.
            String videoId = mPlayController.getPlayerBean() != null ? mPlayController.getPlayerBean().videoId : "";
            SmallVideoManager.getInstance().earnGoldShowBall(false, videoId, 2);
        } else {
            SmallVideoManager.getInstance().earnGoldPauseCount();
        }
    }

    public void updateSeekBarLayout() {
        mSeekBarLayout = SeekBarManager.getInstance().getSeekBarLayout();
        if (mSeekBarLayout != null) {
            boolean shouldShowProgressLayout = shouldShowProgressLayout();
            mSeekBarLayout.setPlayerData(this, mVideoId, shouldShowProgressLayout, getSceneType(), getDuration());
        }
    }

    public void updateSmallPauseIconOnScale() {
        // Only a paused player changes the icon. In clear-screen mode it is hidden, otherwise it
        // is shown.
        if (isPaused()) {
            if (isClearScreenMode()) {
                setPlayPauseVisibilityStatus(View.GONE);
            } else {
                setPlayPauseVisibilityStatus(View.VISIBLE);
            }
        }
    }

    @Override
    protected boolean shouldUseSharedPlayer() {
        if (AppConfig.isDebug()) {
            Logger.d("for_landscape", "shouldUseSharedPlayer," + ClickReporter.getSharedVideoId() + "," + this);
        }
        // The shared player is reused only when this bean's videoId equals the shared id set in
        // switchFullScreen. A null bean or null id never matches.
        return mPlayerBean != null && mPlayerBean.videoId != null && mPlayerBean.videoId.equals(ClickReporter.getSharedVideoId());
    }

    @Override
    protected boolean shouldShowVideoCover() {
        // Because of precedence, this evaluates as (A || B) ? false : true. The cover is hidden
        // when the current video's progress is cached (and the cover isn't forced), when
        // replaying, or once prepared. It is shown only when none of these holds.
        return (!mForciblyShowCover && mPlayerBean != null
                && TextUtils.equals(PlayerProgressManager.getCurrentVid(), mPlayerBean.videoId) && PlayerProgressManager.isCached(mPlayerBean.videoId, mPlayerBean.sourceFrom))
                || (mIsReplay || mHasPrepaerd) ? false : true;
    }

    public void showFloatViewBackGround(boolean isShowBackground) {
        if (mPlayerLoadingBottomFloatView != null) {
            mPlayerLoadingBottomFloatView.showFloatViewBackGround(isShowBackground);
        }
    }

    @Override
    protected void upDataProgress(int progress, long totalTime) {
        if (mPageItem != null) {
            // The play-time callback receives a null activity when the context is not a
            // FragmentActivity.
            boolean isAds = mPageItem.getOnlineVideo() != null && mPageItem.getOnlineVideo().isAdsType();
            FragmentActivity activity = null;
            if (getContext() instanceof FragmentActivity) {
                activity = (FragmentActivity) getContext();
            }
            SmallVideoManager.getInstance().playTimeCallBack(activity, mPageItem.status, isAds, mPageItem.getVideoKey(), totalTime);
        }
        if (OrientationUtils.isFullScreen()) {
            // Time accumulates only while in full screen. For example, three updates of 1000 in
            // full screen add 3000.
            mSinglePlayTimeHorizontal += totalTime;
        }
    }

    private boolean isBrowserScrollUp() {
        return false;
    }

    public interface ActionListener {
        void onResize();
    }

    public interface PlayStateChangeListener {
        void onVideoChanged(OnlineVideo video);
    }

    public interface ReplayListener {
        void onReplay();
    }

    public interface DoubleClickListener {
        void onDoubleClick(MotionEvent motionEvent);
    }

    public interface LongClickListener {
        void onLongClick2(MotionEvent motionEvent);
    }

    public interface ScaleGestureListener {
        void onMatrixChanged(Matrix matrix, int type);
    }

    public interface VideoPlayChangeListener {
        void onDurationUpdate(float progress);

        void onFullPlayProgress(float progress);

        void onPlayingChanged(boolean isPlaying);
    }

    @Override
    protected boolean tryGetClearScreenControl() {
        // The listener is resolved lazily and only if clear-screen is enabled for this page
        // source. If both a container fragment and the light detail activity are found, the
        // activity's controller wins because it is assigned last.
        if (mPageItem == null) {
            return false;
        }
        if (mClearScreenListener == null) {
            if (ClearScreenManager.getInstance().isEnabled(mPageItem.getPageFromFlag())) {
                Fragment fragment = FragmentRegistry.getInstance().findFragment("ugc_fragment_tag_ugc_sdk_base_fragment", this);
                if (fragment instanceof BaseSmallVideoDetailContainerFragment) {
                    mClearScreenListener = ((BaseSmallVideoDetailContainerFragment) fragment).getPlayer();
                }
                Context context = getContext();
                if (context instanceof UgcLightSmallVideoDetailActivity) {
                    mClearScreenListener = ((UgcLightSmallVideoDetailActivity) context).getPlayerController();
                }
            }
        }
        // Returns true whenever a listener exists, including one set earlier.
        return mClearScreenListener != null;
    }

    private void showPrivacy(int from) {
    }

}
