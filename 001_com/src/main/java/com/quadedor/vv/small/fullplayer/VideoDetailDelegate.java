package com.quadedor.vv.small.fullplayer;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayControlHolder;
import com.quadedor.vv.player.PlayReport;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerController;
import com.quadedor.vv.small.detail.detailpage.view.DetailCallback;
import com.quadedor.vv.small.detail.detailpage.view.FullScreenFunctionView;
import com.quadedor.vv.small.detail.detailpage.view.PlayControlWrapper;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;
import com.quadedor.vv.small.detail.widget.seekbar.FullPlayerTimeView;
import com.quadedor.vv.small.detail.widget.seekbar.FullPlayerTimeViewManager;

import org.greenrobot.eventbus.EventBus;

import playerevent.ImageAdPlayCompleteEvent;

import shareevent.ShareSuccessEvent;

/**
 * The full-screen part of a {@link VideoFullScreenView}: builds the page's full-screen play
 * control view, shows and hides the video info and controls while the user touches or seeks,
 * opens the speed, clarity and episode panels, and closes the full-screen player back to the
 * detail page.
 */
public class VideoDetailDelegate {

    private static final String FULL_SCREEN_FRAGMENT_TAG = "ugc_full_screen_fragment_tag";
    private static final String KEY_START_VIDEO_ID = "full_play_start_video_id";
    private static final String KEY_SINGLE_VIDEO_FROM = "single_video_from";

    private final String mPageKey;
    private final VideoFullScreenView mView;
    private final FullPlayerViewDelegate mPageDelegate;

    private SmallPlayControlView mControlView;
    private DetailCallback mOperateListener;
    private OnlineVideo mTransformAdVideo;
    private FullScreenFunctionView mPanel;

    private String mCurrentVideoId = "";
    private int mFromSource;
    private boolean mSeeking;
    private boolean mInfoShown = true;
    private boolean mVisible;
    private boolean mReleased;

    public VideoDetailDelegate(String pageKey, VideoFullScreenView view, FullPlayerViewDelegate pageDelegate) {
        mPageKey = pageKey;
        mView = view;
        mPageDelegate = pageDelegate;
    }

    public void handleIntentData() {
        Bundle args = mView.getArguments();
        if (args == null) {
            return;
        }
        mCurrentVideoId = args.getString(KEY_START_VIDEO_ID, "");
        mFromSource = args.getInt(KEY_SINGLE_VIDEO_FROM, 0);
    }

    /** The page's full-screen play control view for the bean. */
    public PlayControlHolder<? extends SmallPlayControlView> createPlayerAware(PlayerBean playerBean) {
        FullscreenSmallPlayControlView controlView = new FullscreenSmallPlayControlView(mView.getContext(), playerBean);
        controlView.setPageKey(mPageKey);
        return new PlayControlWrapper<>(controlView);
    }

    public PlayReport createPlayReport(PlayerBean playerBean, OnlineVideo onlineVideo) {
        return new PlayReport(playerBean);
    }

    public void bindControlView(SmallPlayControlView controlView) {
        mControlView = controlView;
    }

    public void bindPlayerAware(PlayControlHolder<? extends SmallPlayControlView> playControlHolder) {
        if (playControlHolder != null && playControlHolder.getControlView() != null) {
            mControlView = playControlHolder.getControlView();
        }
    }

    public void setOperateListener(DetailCallback listener) {
        mOperateListener = listener;
    }

    /** The page started playing its video; the first play of the page counts as its selection. */
    public void onPlayVideo(PlayerBean playerBean, PlayControlHolder<? extends SmallPlayControlView> holder, boolean firstInit) {
        bindPlayerAware(holder);
        if (playerBean != null && !TextUtils.isEmpty(playerBean.videoId)) {
            mCurrentVideoId = playerBean.videoId;
        }
        mInfoShown = true;
        if (firstInit && mOperateListener != null && mPageDelegate.currentItem != null) {
            mOperateListener.onItemSelected(mPageDelegate.currentItem);
        }
    }

    /** The user liked (or unliked) the video of the page. */
    public void handleLike(boolean isLike) {
        mPageDelegate.setLikeState(isLike, true);
    }

    /** An ad took the place of the page's video (or the page shows its video again). */
    public void onTransformAdChanged(boolean isAd, OnlineVideo onlineVideo) {
        mTransformAdVideo = isAd ? onlineVideo : null;
        mPageDelegate.setTransformAdBean(mTransformAdVideo);
    }

    /** The play control view of the page; null before one is bound. */
    public SmallPlayControlView getControlView() {
        return mControlView;
    }

    /** Pauses the page's video (e.g. while a comment panel covers the player). */
    public void pause() {
        PlayerController controller = mControlView == null ? null : mControlView.controller();
        if (controller != null) {
            controller.pause("full_screen_pause", null);
        }
    }

    public void setCurrentVideoId(String videoId) {
        mCurrentVideoId = videoId == null ? "" : videoId;
    }

    private boolean isCurrent(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return true;
        }
        SmallVideoDetailPageItem item = mPageDelegate.currentItem;
        return TextUtils.equals(videoId, mCurrentVideoId) || (item != null && TextUtils.equals(videoId, item.getVideoKey()));
    }

    /** A seek of the video started (ended = false) or ended. */
    public void setSeekProgress(String videoId, boolean ended) {
        if (isCurrent(videoId)) {
            mSeeking = !ended;
        }
    }

    public void onSeekDragStart(String videoId) {
        if (isCurrent(videoId)) {
            mSeeking = true;
            hideInfo(videoId);
        }
    }

    public void onSeekDragStop(String videoId) {
        if (isCurrent(videoId)) {
            mSeeking = false;
        }
    }

    /** Shows the time view with the current play position while the user seeks the video. */
    public void updateFullPlayerTime(String videoId) {
        FullPlayerTimeView timeView = FullPlayerTimeViewManager.getInstance().getCurrentView();
        PlayerController controller = mControlView == null ? null : mControlView.controller();
        if (timeView == null || controller == null || !isCurrent(videoId)) {
            return;
        }
        timeView.upDate(controller.getCurrentPosition(), controller.getDuration());
    }

    /** Hides the info layer and the controls over the video. */
    public void hideInfo(String videoId) {
        if (!isCurrent(videoId)) {
            return;
        }
        mInfoShown = false;
        if (mControlView != null) {
            mControlView.hideControlView();
        }
    }

    /** Shows the controls over the video again. */
    public void showPlayerControl(String videoId) {
        if (!isCurrent(videoId) || mSeeking) {
            return;
        }
        mInfoShown = true;
        if (mControlView != null) {
            mControlView.showControlView(true);
        }
    }

    /** Puts the info layer back to its first state (shown, not seeking). */
    public void resetVideoInfo(String videoId) {
        if (!isCurrent(videoId)) {
            return;
        }
        mSeeking = false;
        showPlayerControl(videoId);
    }

    /** Touches pass to the player only while the page is visible, no panel is open and no seek goes on. */
    public boolean isTouchBlocked() {
        return !mVisible || mSeeking || (mPanel != null && mPanel.isActive());
    }

    public void onTouchDown(String videoId, float x) {
        if (isCurrent(videoId) && !mInfoShown) {
            showPlayerControl(videoId);
        }
    }

    public void onTouchMoved(String videoId, boolean seeking) {
        if (isCurrent(videoId)) {
            mSeeking = seeking;
            hideInfo(videoId);
        }
    }

    /** Closes an open panel and the controls before another panel opens. */
    public void prepareForPanel(String videoId) {
        if (mPanel != null && mPanel.isActive()) {
            mPanel.dismiss();
        }
        hideInfo(videoId);
    }

    public void showSpeedPanel(String videoId) {
        PlayerController controller = mControlView == null ? null : mControlView.controller();
        FullScreenFunctionView panel = showPanel(videoId, FullScreenFunctionView.FUNCTION_TYPE_SPEED,
                controller == null ? null : String.valueOf(controller.getSpeed()));
        if (panel != null) {
            panel.setControlSpeedListener(speed -> applySpeed(speed));
        }
    }

    public void showClarityPanel(String videoId) {
        showPanel(videoId, FullScreenFunctionView.FUNCTION_TYPE_CLARITY, null);
    }

    public void showEpisodePanel(String videoId) {
        showPanel(videoId, FullScreenFunctionView.FUNCTION_TYPE_EPISODE, null);
    }

    private FullScreenFunctionView showPanel(String videoId, int functionType, String currentParam) {
        PlayerBean bean = new PlayerBean();
        bean.videoId = TextUtils.isEmpty(videoId) ? mCurrentVideoId : videoId;
        bean.sceneId = mPageKey;
        FullScreenFunctionView panel = new FullScreenFunctionView(mView.getContext(), functionType, bean);
        panel.setCurrentParam(currentParam);
        mPanel = panel;
        panel.show();
        return panel;
    }

    private void applySpeed(String speed) {
        PlayerController controller = mControlView == null ? null : mControlView.controller();
        if (controller == null || TextUtils.isEmpty(speed)) {
            return;
        }
        try {
            controller.setSpeed(Float.parseFloat(speed));
        } catch (NumberFormatException e) {
            // not a speed value: the speed stays as it is
        }
    }

    /** The aggregation area of the page was scrolled: the controls give way while it moves. */
    public void onAggregationScroll(String aggregationId, int offset) {
        if (offset != 0) {
            hideInfo(mCurrentVideoId);
        }
    }

    /** An image ad shown in place of the video ended: the page plays its own video again. */
    public void onImageAdPlayComplete(ImageAdPlayCompleteEvent event) {
        if (mTransformAdVideo == null || (event != null && !TextUtils.isEmpty(event.videoId)
                && !TextUtils.equals(event.videoId, mTransformAdVideo.getVideoId()))) {
            return;
        }
        onTransformAdChanged(false, null);
    }

    /** The pager moved to another video; the page's controls show again for the next one. */
    public void onPageItemChanged(boolean changed) {
        mSeeking = false;
        mInfoShown = true;
        if (mPanel != null && mPanel.isActive()) {
            mPanel.dismiss();
        }
        if (changed && mOperateListener != null && mPageDelegate.currentItem != null) {
            mOperateListener.onPageItemChanged(mPageDelegate.currentItem);
        }
    }

    /** The player changed its state; a speed (>= 0) given with it is applied. */
    public void onPlayerStatusChanged(float speed) {
        if (speed >= 0) {
            applySpeed(String.valueOf(speed));
        }
    }

    public void onShareSuccess(ShareSuccessEvent event) {
        OnlineVideo video = mPageDelegate.currentItem == null ? null : mPageDelegate.currentItem.getOnlineVideo();
        if (event != null && video != null && TextUtils.equals(event.videoId, video.getVideoId())) {
            video.setSharedCount(video.getSharedCount() + 1);
        }
    }

    public void onVideoCoverShow(boolean isShowCover) {
        if (isShowCover) {
            hideInfo(mCurrentVideoId);
        }
    }

    public void onUserVisibleChanged(boolean isVisibleToUser) {
        mVisible = isVisibleToUser;
        if (!isVisibleToUser && mPanel != null && mPanel.isActive()) {
            mPanel.dismiss();
        }
    }

    /** The page is recycled: its state goes back to the start. */
    public void onReset() {
        mSeeking = false;
        mInfoShown = true;
        mTransformAdVideo = null;
        mCurrentVideoId = "";
    }

    public void releasePlayer() {
        mPageDelegate.releasePlayer();
        mControlView = null;
    }

    public void release() {
        if (mReleased) {
            return;
        }
        mReleased = true;
        if (mPanel != null && mPanel.isActive()) {
            mPanel.dismiss();
        }
        mPanel = null;
        releasePlayer();
        mOperateListener = null;
    }

    /**
     * Closes the full-screen player: tells the detail page which video it ended on and removes the
     * full-screen fragment (or ends its activity when it has none).
     */
    public void finishFragment(boolean videoChanged, int sceneType, boolean needAnimation, boolean fromTransformedVideo) {
        FullScreenBackEvent backEvent = new FullScreenBackEvent();
        backEvent.video = mPageDelegate.currentItem == null ? null : mPageDelegate.currentItem.getOnlineVideo();
        backEvent.videoChanged = videoChanged;
        backEvent.needSync = videoChanged;
        backEvent.needReplace = videoChanged && !fromTransformedVideo;
        backEvent.sceneType = sceneType;
        backEvent.fromSource = mFromSource;
        backEvent.shouldPlay = true;
        EventBus.getDefault().post(backEvent);

        Context context = mView.getContext();
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        FragmentActivity activity = (FragmentActivity) context;
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(FULL_SCREEN_FRAGMENT_TAG);
        if (fragment != null) {
            if (!manager.isStateSaved()) {
                manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        } else if (!activity.isFinishing()) {
            activity.finish();
            if (!needAnimation) {
                activity.overridePendingTransition(0, 0);
            }
        }
    }

}
