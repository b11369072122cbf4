package com.quadedor.vv.small.detail.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.quadedor.vv.baselibrary.config.AppConfig;
import com.quadedor.vv.baselibrary.ui.view.popupview.BasePopupView;
import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.online.report.SafeOcrCutReportBean;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OcrPosition;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.BasePlayControlView;
import com.quadedor.vv.player.OnlinePlayControllerView;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerCallback;
import com.quadedor.vv.player.PlayerSwitchConfig;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.detail.detailpage.view.AdImageClock;
import com.quadedor.vv.small.detail.widget.seekbar.UgcSeekBarRelativeLayout;
import com.quadedor.vv.small.fullplayer.VideoDetailFullScreenFragment;
import com.quadedor.vv.small.manager.CoverScaleManager;
import com.quadedor.vv.small.utils.VideoSizeCalculator;
import com.quadedor.vv.small.videocontainer.HostEntranceManager;
import com.vivo.playengine.engine.VideoSizeType;
import com.vivo.playersdk.ui.AspectRatioFrameLayout;
import business.AdCacheManager;
import business.AdManager;
import business.SafeCutManager;
import common.ClearScreenManager;
import common.ErrorReporter;
import common.FeatureSwitch;
import common.PageFromChecker;
import common.StringUtils2;
import common.SwitchManager;
import common.ThreadUtils2;
import device.OrientationUtils;
import event.EventBase;
import event.PlayerInfoEvent;
import logging.Logger;
import record.PlayRecordManager;
import safecut.SafeCutUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;
import java.util.HashMap;
import java.util.List;

/**
 * 小视频播放控制View
 */
@SuppressLint("ViewConstructor")
public class SmallPlayControlView extends OnlinePlayControllerView {

    @SuppressFBWarnings(value = "ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    private static long mAdVideoPlayStarTime;

    public SmallVideoDetailPageItem mPageItem = new SmallVideoDetailPageItem();

    private UgcSeekBarRelativeLayout mSeekBarLayout;

    private int mPageHashCode;

    private boolean mIsOpenAdDetailEvent;

    public String mVideoId;

    private AdImageClock mIAdImageClock;
    private int mCurrentSecond; // 营销广告互动组件当前秒

    private ImageView mCurrentFrame;
    private int mCurrentFramePosition;
    private boolean mEnterFullScreenByClick = false; // 点击按钮进入全屏的flag
    private boolean mIsSlideUp = true; // 是否为向上滑动 ture 向上滑动
    private boolean mIsImmersive;

    private float mVideoWidth;
    private float mVideoHeight;
    private View mVideoContainer;

    private boolean mCanAutoPlaySetting; //是否开启自动播放开关
    private boolean mCanAutoScrollUp = false;

    private long mAdVideoPlayStopTime = 0L;
    private String mShouldReplayVideoId = "";
    private String mForbidStr;

    private void initPlayerVideoDimension(boolean isExitFullPlayer) {
        // Landscape videos are raised by the scaled height so they do not sit in the middle of a
        // tall container.
        if (mVideoWidth > mVideoHeight) {
            if (OrientationUtils.isLandscape()) {
                mPlayerView.setVideoDimension(VideoSizeType.FIT_HEIGHT);
            } else {
                mPlayerView.setVideoDimension(VideoSizeType.FIX_WIDTH);
            }
            if (mPageItem != null) {
                float displayHeight = VideoSizeCalculator.getDisplayHeight(mPageItem.onlineVideo);
                float videoHeight = VideoSizeCalculator.getVideoHeight(mPageItem.onlineVideo);
                float scaleHeight = VideoSizeCalculator.getScaleHeight(displayHeight, videoHeight);
                moveUpVideo(scaleHeight, isExitFullPlayer);
            }
        } else {
            // On an unfolded foldable in portrait, the ratio logic is skipped. Leaving the full
            // player fits by width, and any other case fits by height.
            if (WindowUtils.isFoldUnfolded() && !OrientationUtils.isLandscape()) {
                if (isExitFullPlayer) {
                    mPlayerView.setVideoDimension(VideoSizeType.FIX_WIDTH);
                    if (AppConfig.isDebug()) {
                        Logger.info("SmallPlayControlView", "setVideoDimension : FIX_WIDTH");
                    }
                } else {
                    //折叠屏处理：如果是展开屏，按照FIX_HEIGHT逻辑处理
                    mPlayerView.setVideoDimension(VideoSizeType.FIT_HEIGHT);
                    if (AppConfig.isDebug()) {
                        Logger.info("SmallPlayControlView", "setVideoDimension : FIX_HEIGHT");
                    }
                }
                return;
            }
            // Height over width: 1.0 is square, and 1.777… is a 16:9 portrait video.
            float videoRatio = mVideoHeight / mVideoWidth;
            float standardVideoRatio = 1.7777778F;

            float playViewRatio = getStandardVideoRatio(standardVideoRatio);

            if (AppConfig.isDebug()) {
                Logger.trace("SmallPlayControlView", "initPlayerVideoDimension : videoRatio: " + videoRatio
                        + "   standardVideoRatio: " + standardVideoRatio
                        + "   playViewRatio: " + playViewRatio
                        + "   isExitFullPlayer:" + isExitFullPlayer);
            }
            // The video is taller than wide but shorter than 16:9 (1 < ratio < 1.777…), so it is
            // fitted by width. For example, 1080x1440 gives a ratio of 1.33 and takes this branch.
            if ((videoRatio < standardVideoRatio) && (videoRatio > 1)) {
                mPlayerView.setVideoDimension(VideoSizeType.FIX_WIDTH);
                if (AppConfig.isDebug()) {
                    Logger.info("SmallPlayControlView", "setVideoDimension : FIX_WIDTH");
                }
            } else if ((videoRatio <= playViewRatio) && (videoRatio >= standardVideoRatio)) {
                if (mPageItem != null) {
                    OnlineVideo onlineVideo = mPageItem.onlineVideo;
                    if (onlineVideo != null) {
                        OcrPosition ocrPosition = onlineVideo.videoOcrPosition;
                        boolean canSafeCut = SafeCutManager.getInstance().canSafeCut(onlineVideo, mVideoContainer);
                        if (AppConfig.isDebug()) {
                            Logger.debug("SmallPlayControlView", "video canSafeCut ：" + canSafeCut);
                        }
                        if (!canSafeCut) {
                            mPlayerView.setVideoDimension(VideoSizeType.FIX_WIDTH);
                            return;
                        }
                        if (mVideoContainer != null && ocrPosition != null && ocrPosition.leftMost != null &&
                                ocrPosition.rightMost != null) {
                            float beyondLength = SafeCutUtils.getBeyondLength(onlineVideo,
                                    ocrPosition.leftMost.x,
                                    mVideoContainer.getHeight(),
                                    mVideoContainer.getWidth());
                            if (AppConfig.isDebug()) {
                                Logger.debug("SmallPlayControlView", " beyondLength ：" + beyondLength);
                            }
                            // OCR x positions are fractions of the video width, so they are scaled
                            // by playWidth into pixels. For example, 0.1 × 720 gives 72 px.
                            float leftMost = ocrPosition.leftMost.x * onlineVideo.playWidth;
                            float rightMost = ocrPosition.rightMost.x * onlineVideo.playWidth;
                            boolean isOverLength = SafeCutUtils.isBeyondContainer(mVideoContainer, onlineVideo,
                                    leftMost, rightMost);
                            // This path only reports an over-wide crop. FIT_HEIGHT is still
                            // applied below either way.
                            if (isOverLength) {
                                SafeOcrCutReportBean bean = new SafeOcrCutReportBean();
                                bean.contentId = onlineVideo.videoId;
                                bean.clipProportion =
                                        String.valueOf(SafeCutManager.getInstance().getClipProportion(onlineVideo,
                                                mVideoContainer));
                                bean.containerWidth = String.valueOf(mVideoContainer.getWidth());
                                bean.threshold = String.valueOf(SafeCutManager.getInstance().getThreshold());
                                bean.leftMostPosition = String.valueOf(onlineVideo.videoOcrPosition.leftMost.x);
                                bean.rightMostPosition = String.valueOf(onlineVideo.videoOcrPosition.rightMost.x);
                                ReportFacade.onSingleImmediateEvent("00122|203", bean);
                            }
                        }
                    }
                }
                mPlayerView.setVideoDimension(VideoSizeType.FIT_HEIGHT);
                if (AppConfig.isDebug()) {
                    Logger.info("SmallPlayControlView", "setVideoDimension : FIT_HEIGHT");
                }
            } else {
                mPlayerView.setVideoDimension(VideoSizeType.FIX_WIDTH);
                if (AppConfig.isDebug()) {
                    Logger.info("SmallPlayControlView", "setVideoDimension : FIX_WIDTH");
                }
            }
        }
    }

    // 5秒内的视频，当前位置比偏移位置超前约1秒
    private boolean isAutoPlayDirect(int offsetPosition, int currentPosition) {
        return currentPosition > 0 && currentPosition < 5000 && currentPosition > offsetPosition
                && Math.abs(currentPosition - offsetPosition - 1000) <= 300;
    }

    // 5秒及以上的视频，当前位置比偏移位置超前约1秒
    private boolean isAutoPlayDirectNew(int offsetPosition, int currentPosition) {
        return currentPosition >= 5000 && currentPosition > offsetPosition
                && Math.abs(currentPosition - offsetPosition - 1000) <= 300;
    }

    private void showCapturedFrame(Bitmap bitmap) {
        if (mCurrentFrame == null || bitmap == null) {
            return;
        }
        // On an unfolded foldable, CENTER_CROP is used only when the surface covers the whole
        // view. Otherwise the frame is letterboxed with FIT_CENTER.
        if (FeatureSwitch.INSTANCE.isEnabled() && WindowUtils.isFoldUnfolded()) {
            int surfaceWidth = mPlayerView.getSurfaceWidth();
            int surfaceHeight = mPlayerView.getSurfaceHeight();
            int coverWidth = mPlayerView.getWidth();
            int coverHeight = mPlayerView.getHeight();
            if (surfaceWidth >= coverWidth && surfaceHeight >= coverHeight) {
                mCurrentFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mCurrentFrame.setImageBitmap(bitmap);
            } else {
                mCurrentFrame.setScaleType(ImageView.ScaleType.FIT_CENTER);
                mCurrentFrame.setImageBitmap(bitmap);
            }
        } else if (WindowUtils.isMultiWindow(getContext())
                || OrientationUtils.isLandscape()) {
            mCurrentFrame.setScaleType(ImageView.ScaleType.FIT_CENTER);
            showCoverImage(mPageItem, bitmap);
        } else if (mPageItem != null
                && CoverScaleManager.getInstance().isFitCenter(mVideoWidth, mVideoHeight, mPageItem)
                && !WindowUtils.isMultiWindow(getContext())) {
            mCurrentFrame.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mCurrentFrame.setImageBitmap(bitmap);
        } else {
            if (mPlayerView.getVideoSizeType() == VideoSizeType.FIX_WIDTH) {
                mCurrentFrame.setScaleType(ImageView.ScaleType.FIT_CENTER);
                mCurrentFrame.setImageBitmap(bitmap);
            } else {
                mCurrentFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mCurrentFrame.setImageBitmap(bitmap);
            }
        }
        // The captured frame is shifted by the same vertical offset as the player, so it lines up
        // with the video under it.
        mCurrentFrame.setTranslationY(mPlayerView.getTransY());
    }

    private void grabCurrentFrame() {
        int currentPosition = getPlayController().getCurrentPosition();
        // If the position has not changed, capturing again would give the same frame, so the
        // capture is skipped.
        if (currentPosition == mCurrentFramePosition) {
            return;
        }
        Bitmap bitmap = mPlayerView.captureCurrentFrame();
        // The position is recorded before posting, so repeat calls at the same position are
        // ignored even before the frame is shown.
        mCurrentFramePosition = currentPosition;
        ThreadUtils2.getHandler().post(() -> showCapturedFrame(bitmap));
    }

    private void onAdPlayClock() {
        if (mPageItem == null) {
            return;
        }
        OnlineVideo onlineVideo = mPageItem.onlineVideo;
        if (onlineVideo == null) {
            return;
        }
        if (AdManager.getInstance().isAdVideo(onlineVideo.type)) {
            int duration = onlineVideo.duration;
            // The countdown only runs for adScene 20.
            if (onlineVideo.adScene != 20) {
                return;
            }
            // Ads that are neither transform ads nor millisecond-duration ads return here, so no
            // countdown is shown for them.
            if (!isTransformAd() && !AdManager.getInstance().isMillisDurationAd(onlineVideo.ad)) {
                return;
            }
            // Millisecond durations are converted to seconds so they can be compared with the
            // played seconds.
            if (AdManager.getInstance().isMillisDurationAd(onlineVideo.ad)) {
                duration = duration / 1000;
            }
            // The remaining seconds are the duration minus the played seconds. For example, a 15 s
            // ad played for 4000 ms gives 11.
            int count = duration - mSinglePlayTimeForImageAd / 1000;
            // A negative played time would give a count larger than the duration, so it is
            // rejected. The clock is also only updated when the second changes.
            if (count > duration || mCurrentSecond == count) {
                return;
            }
            mCurrentSecond = count;
            if (mIAdImageClock != null) {
                mIAdImageClock.updateCountDown(count);
            }
        }
    }

    private void onAdVidePlayChange(boolean trigger, PlayerBean playerBean) {
        if (playerBean != null) {
            if (AdManager.getInstance().isAdVideo(playerBean.type)) {
                long timePoint = System.currentTimeMillis();
                // Stop events within 200 ms of the last one are treated as duplicates, so only one
                // report is sent.
                if (Math.abs(timePoint - mAdVideoPlayStopTime) <= 200) {
                    return;
                }
                mAdVideoPlayStopTime = timePoint;
                HashMap<String, String> params = new HashMap<>();
                // "1" marks a stop after the ad detail was opened. The flag is cleared below, so
                // it applies to one report only.
                params.put("trg_type", mIsOpenAdDetailEvent ? "1" : "2");
                params.put("play_time", String.valueOf(BasePlayControlView.mStaticSinglePlayTime / 1000));
                params.put("begin_ts", String.valueOf(mAdVideoPlayStarTime));
                params.put("end_ts", String.valueOf(mAdVideoPlayStopTime));
                // end_type is "2" when triggered and "1" otherwise. The monitor callback is only
                // made when triggered.
                String endType = trigger ? "2" : "1";
                params.put("end_type", endType);
                PlayerCallback playerCallback = mListener;
                mIsOpenAdDetailEvent = false;
                if ((playerCallback != null) && trigger) {
                    playerCallback.reportAdMonitor(params, Integer.parseInt(endType));
                }
            }
        }
    }

    private boolean isSwitchOpen() {
        return mCanAutoPlaySetting;
    }

    /**
     * 是否满足上滑自动播放的条件
     */
    private boolean isAutoScrollUp(OnlineVideo video) {
        boolean isSp = false;
        if (video == null || (video.videoId == null)) {
            return isSp;
        }
        boolean isReplayVideoId = TextUtils.equals(mShouldReplayVideoId, video.videoId);
        boolean isScrollUp = isMainTabScrollUp() || isBrowserScrollUp();
        boolean isAdByFeedAdLabel = AdManager.getInstance().isFeedAd(video);
        boolean isTouching = isTouchSeekBar();
        // Auto-play is never used for the video marked to replay or while the seek bar is being
        // touched. It also needs an upward slide, and then any of several scene-based conditions,
        // or landscape.
        isSp = !isReplayVideoId && !isTouching && mIsSlideUp
                && (isScrollUp || isAdByFeedAdLabel || (((video.sceneType != 13) || PageFromChecker.isSceneAllowed()) && (video.pageFrom != 1002)) && !(video.isAdsType())
                || canAutoPlayByRelatedScene() || OrientationUtils.isLandscape());
        return isSp;
    }

    private boolean isMainRecommendPager() {
        if (AppConfig.isStandalone()) {
            return false;
        }
        return this instanceof SmallImmersivePlayControlView && SmallVideoManager.getInstance().isInRecommendTab();
    }

    private boolean isMainTabScrollUp() {
        if (!isOtherAboveViewShowing() && mCanAutoScrollUp) {
            if (mIsImmersive || (mPageItem != null && mPageItem.onlineVideo != null && PageFromChecker.isMainTabPage(mPageItem.onlineVideo.pageFrom))) {
                // This takes mPageItem directly when mIsImmersive is true, so it is reached
                // without the null check on the right-hand side.
                if (HostEntranceManager.getInstance().isMainTab(mPageItem)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isClearScreenMode() {
        return mPageItem != null && ClearScreenManager.getInstance().isClearScreen(mPageItem.getPageFromFlag());
    }

    private boolean isCommentShowing() {
        PlayerBean playBean = getPlayBean();
        if (playBean != null) {
            if (TextUtils.equals(playBean.sourceType, "1")) {
                return PlayRecordManager.getInstance().isFullCommentShowing();
            }
            return PlayRecordManager.getInstance().isCommentShowing(playBean.videoId);
        }
        return false;
    }

    private boolean isInMix() {
        if (mPageItem != null) {
            // When a page item exists, its status decides the result even if mPlayerBean says
            // otherwise.
            return mPageItem.status == 111;
        }
        if (mPlayerBean != null) {
            return mPlayerBean.inMix;
        }
        return false;
    }

    private boolean isScaleGexture() {
        return ClearScreenManager.getInstance().isScaleGesture();
    }

    private boolean isOtherWindowAbove() {
        Context context = getContext();
        if (context instanceof Activity) {
            return !WindowUtils.isTopWindow((Activity) context);
        }
        return false;
    }

    private boolean isNeedShowOperateInfo() {
        return mPageItem != null && mPageItem.onlineVideo != null && mPageItem.onlineVideo.type == 2
                && mCoverDelegate != null && PlayerSwitchConfig.getInstance().enabled;
    }

    /**
     * This is true when playback is 4700–5300 ms past the offset, which is five seconds ±300 ms.
     */
    private boolean isShowAutoPlayToast(int offsetPosition, int currentPosition) {
        return currentPosition >= 5000 && currentPosition > offsetPosition
                && Math.abs(currentPosition - offsetPosition - 5000) <= 300;
    }

    private boolean isTransformAd() {
        if (mPageItem == null) {
            return false;
        }

        OnlineVideo onlineVideo = mPageItem.getOnlineVideo();
        if (onlineVideo == null) {
            return false;
        }
        return onlineVideo.adScene == 20;
    }

    private void needRequestAdsAgain() {
        // 广告参数为空时重新请求，需用hashCode验证pageItem
        if (AdCacheManager.getInstance().hasRequest(mVideoId, mPageHashCode)
                && AdCacheManager.getInstance().getParams(mVideoId, mPageHashCode) == null) {
            AdCacheManager.getInstance().requestAgain(mVideoId, mPageHashCode);
        }
    }

    private void refreshAspectRatioLayout() {
        if (getPlayerView() != null && getPlayerView().getUnitedPlayerView() != null) {
            ViewGroup parentLayout = getPlayerView().getUnitedPlayerView();
            // Only the first AspectRatioFrameLayout child is laid out again.
            for (int i = 0; i < parentLayout.getChildCount(); i++) {
                View child = parentLayout.getChildAt(i);
                if ((child != null) && (child instanceof AspectRatioFrameLayout)) {
                    AspectRatioFrameLayout layout = (AspectRatioFrameLayout) child;
                    layout.requestLayout();
                    break;
                }
            }
        }
    }

    private void notifyPlayStartedOrError() {
        if (SwitchManager.getInstance().isEnabled()) {
            // 打开开关，下发用户信息
            OnlineVideo onlineVideo = getOnlineVideo();
            if (onlineVideo != null) {
                // User info is only sent for load UI types 1 and 3.
                if ((onlineVideo.mLoadUiType == 3) || (onlineVideo.mLoadUiType == 1)) {
                    PlayerInfoEvent playerInfoEvent =
                            new PlayerInfoEvent(onlineVideo.userId,
                                    onlineVideo.source,
                                    onlineVideo.videoId,
                                    onlineVideo.avatar,
                                    onlineVideo.mLoadUiType);
                    h30.c.c().l(playerInfoEvent);
                }
            } else {
                ErrorReporter.report("notifyPlayStartedOrError " + "onlinevideo empty");
            }
        }
        // In standalone mode with no forbid string, the frame/error notice is skipped, and
        // mForbidStr is left as it is.
        if (AppConfig.isStandalone() && StringUtils2.isBlank(mForbidStr)) {
            return;
        }
        if (mPlayController != null && mPlayController.getBean() != null) {
            String currentVideoId = mPlayController.getBean().videoId;
            SmallVideoManager.getInstance().onVideoFrameOrError(currentVideoId);
            if (!TextUtils.isEmpty(mForbidStr)) {
                h30.c.c().l(new EventBase(mForbidStr));
            }
        }
        // The forbid string is used once, after either posting it or finding no bean.
        mForbidStr = null;
    }

    private void applyPortraitOrientation() {
        onOrientationPortrait();
    }

    private void applyLandscapeOrientation() {
        onOrientationLandscape();
        mEnterFullScreenByClick = false;
    }

    private void applyReverseLandscapeOrientation() {
        onOrientationReverseLandscape();
        mEnterFullScreenByClick = false;
    }

    private void setCoverBitmap(Bitmap bitmap) {
        mCurrentFrame.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mCurrentFrame.setImageBitmap(bitmap);
    }

    private void showCoverBitmap(Bitmap bitmap, boolean hasOcr, int h, int w, int y) {
        Object tag = mCurrentFrame.getTag();
        if (tag == null) {
            return;
        }
        // Only the bitmap whose hash code was stored as the view's tag may be shown; a later load
        // replaces the tag, so a stale callback returns here without drawing. An empty tag means
        // no load is pending.
        if (((Integer) tag).intValue() != bitmap.hashCode()) {
            return;
        }
        if (AppConfig.isDebug()) {
            Logger.infoFormat("SmallPlayControlView", "loadImageBitmap -> bW:%s, bH:%s", bitmap.getWidth(), bitmap.getHeight());
        }

        // A zero-width or zero-height bitmap cannot be cropped or shown, so it is dropped before
        // any cropping maths.
        if (bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return;
        }
        // The OCR crop rectangle is clamped into the bitmap so that createBitmap never gets bounds
        // outside the source. For example, with a 720x1280 bitmap, y=1200 and h=200 go past the
        // bottom, so the crop falls back to the full height from y=0.
        if (hasOcr) {
            if (y > bitmap.getHeight()) {
                y = 0;
            }

            // Zero height or a rectangle past the bottom edge both mean the full height is used.
            if (y + h > bitmap.getHeight() || h == 0) {
                y = 0;
                h = bitmap.getHeight();
            }

            // A zero or too-large width becomes the full bitmap width. The crop always starts at
            // x=0, so only the width needs clamping.
            if (w > bitmap.getWidth() || w == 0) {
                w = bitmap.getWidth();
            }

            if (AppConfig.isDebug()) {
                Logger.infoFormat("SmallPlayControlView", "loadImageBitmap create -> y:%s, w:%s, h:%s", y, w, h);
            }
            bitmap = Bitmap.createBitmap(bitmap, 0, y, w, h);
        }

        if (bitmap == null) {
            return;
        }
        final Bitmap finalBitmap = bitmap;
        // The cover bitmap is handed to the executor from ThreadUtils2, not to the handler used
        // for captured frames.
        ThreadUtils2.getExecutor().execute(() -> setCoverBitmap(finalBitmap));
    }

    private boolean isOverlayByFullScreenFragment() {
        if (!(getContext() instanceof FragmentActivity)) {
            return false;
        }
        FragmentActivity activity = (FragmentActivity) getContext();
        boolean isVisible = false;
        try {
            // The full-screen fragment counts as overlaying as soon as it is in the manager's
            // list, whether it is visible or not. Exceptions while querying give false.
            List<Fragment> fragmentList = activity.getSupportFragmentManager().getFragments();
            if (fragmentList != null) {
                for (Fragment fragment : fragmentList) {
                    if (fragment instanceof VideoDetailFullScreenFragment) {
                        isVisible = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isVisible;
    }

    private boolean isTouchSeekBar() {
        if (mSeekBarLayout == null) {
            return false;
        }
        return mSeekBarLayout.isTouching() || mSeekBarLayout.isFullDrag();
    }

    private boolean isOtherPopViewShowing() {
        // This is a static count shared by all popups, so any popup open in the process counts.
        return BasePopupView.sShowingPopupViewCount > 0;
    }

}
