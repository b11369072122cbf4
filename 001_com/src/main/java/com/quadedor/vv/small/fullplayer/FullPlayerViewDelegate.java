package com.quadedor.vv.small.fullplayer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import appevent.PlayerRestartEvent;

import baseevent.LikeRefreshEvent;

import com.quadedor.vv.export.R;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayControlHolder;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.small.detail.detailpage.controller.DetailPageController;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;

import playlistener.VideoNotFoundListener;

import videoevent.SmallSelectEvent;

/**
 * Does the work of one page of the landscape (full-screen) small video pager for
 * CommonVideoFullPlayerView: reads the page's item from the arguments, builds the controller,
 * puts the play control view into the page and starts, pauses and releases it as the page
 * becomes visible, hidden or destroyed.
 */
public class FullPlayerViewDelegate {

    private static final String KEY_DETAIL_ARGS = "detail_args_key";

    private final CommonVideoFullPlayerView mView;

    /** The item this page shows; null until read from the arguments or bound. */
    public SmallVideoDetailPageItem currentItem;
    private int mPosition;

    private DetailPageController mController;
    private SmallPlayControlView mControlView;
    private ViewGroup mVideoContainer;
    private ImageView mCoverImageView;
    /** Set by the transform-ad listener; replaces the item's video when an ad takes its place. */
    private OnlineVideo mTransformAdBean;

    private boolean mUserVisibleHint;
    private boolean mDestroyed;

    /** The server says the page's video is gone: the page shows its error view. */
    public VideoNotFoundListener mVideoNotFoundListener = new VideoNotFoundListener() {
        @Override
        public void onVideoNotFound(String videoId) {
            if (currentItem == null || TextUtils.equals(videoId, currentItem.getVideoKey())) {
                showErrorView();
            }
        }
    };

    public FullPlayerViewDelegate(CommonVideoFullPlayerView view) {
        mView = view;
    }

    public void getIntentData() {
        Bundle args = mView.getArguments();
        if (args == null) {
            return;
        }
        SmallVideoDetailPageItem item = args.getParcelable(KEY_DETAIL_ARGS);
        if (item != null) {
            currentItem = item;
        }
    }

    public int getContentLayout() {
        return R.layout.ugc_video_full_screen_view;
    }

    public void initContentView() {
        mVideoContainer = mView.findViewByIdInternal(R.id.video_container);
        mCoverImageView = mView.findViewByIdInternal(R.id.video_cover);
        mDestroyed = false;
    }

    /** Builds the page's controller and binds the item read from the arguments. */
    public void initData() {
        if (mController == null) {
            mController = mView.injectionControllerApi(mView.injectionViewApi());
        }
        if (mController != null && currentItem != null) {
            mController.bind(currentItem, mPosition);
        }
    }

    public DetailPageController getController() {
        return mController;
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        mUserVisibleHint = isVisibleToUser;
    }

    /** Resumes the page (and its player) when it becomes visible, pauses both when hidden. */
    public void updateVisibleState(boolean isVisibleToUser) {
        if (mDestroyed) {
            return;
        }
        if (isVisibleToUser) {
            if (mController != null) {
                mController.resume(true);
            }
            startPlay();
        } else {
            if (mController != null) {
                mController.pause("invisible");
            }
            pausePlay("invisible");
        }
    }

    public void onResume() {
        if (mUserVisibleHint && mController != null) {
            mController.resume(false);
        }
    }

    public void onAttachedToWindow() {
        mDestroyed = false;
    }

    public void onDetachedFromWindow() {
        pausePlay("detached");
    }

    public void onDestroyView() {
        releasePlayer();
        mController = null;
        mDestroyed = true;
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    /** Releases the page's player and takes the control view out of the page. */
    public void releasePlayer() {
        if (mControlView == null) {
            return;
        }
        if (mControlView.controller() != null) {
            mControlView.controller().release();
        }
        ViewParent parent = mControlView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mControlView);
        }
        mControlView = null;
        if (mCoverImageView != null) {
            mCoverImageView.setVisibility(View.VISIBLE);
        }
    }

    public void initView(SmallVideoDetailPageItem detailPageItem, int position) {
        currentItem = detailPageItem;
        mPosition = position;
        mView.showContentApi();
        if (mControlView != null && detailPageItem != null) {
            mControlView.setVideoBean(detailPageItem);
        }
    }

    public void showLoadView(SmallVideoDetailPageItem videoDetailPageItem) {
        if (videoDetailPageItem != null) {
            currentItem = videoDetailPageItem;
        }
        mView.showContentApi();
        if (mCoverImageView != null) {
            mCoverImageView.setVisibility(View.VISIBLE);
        }
    }

    public void showErrorView() {
        pausePlay("error");
        mView.showErrorPageApi(View.GONE);
    }

    public ImageView getCoverImageView() {
        return mCoverImageView;
    }

    /** Puts the play control view into the page and starts it when the page is visible. */
    public void playVideo(PlayerBean playData, PlayControlHolder<? extends SmallPlayControlView> videoPlayControl) {
        if (videoPlayControl == null || videoPlayControl.getControlView() == null) {
            return;
        }
        SmallPlayControlView controlView = videoPlayControl.getControlView();
        if (mVideoContainer != null && controlView.getParent() != mVideoContainer) {
            ViewParent parent = controlView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(controlView);
            }
            mVideoContainer.addView(controlView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        bindControlView(controlView);
        if (mUserVisibleHint) {
            startPlay();
        }
    }

    public void bindControlView(SmallPlayControlView controlView) {
        mControlView = controlView;
        if (controlView == null) {
            return;
        }
        controlView.setVideoNotFoundListener(mVideoNotFoundListener);
        if (currentItem != null) {
            controlView.setVideoBean(currentItem);
        }
    }

    private void startPlay() {
        if (mControlView == null || mControlView.controller() == null) {
            return;
        }
        mControlView.controller().play();
        if (mCoverImageView != null) {
            mCoverImageView.setVisibility(View.GONE);
        }
    }

    private void pausePlay(String reason) {
        if (mControlView == null || mControlView.controller() == null) {
            return;
        }
        mControlView.controller().pause(reason, null);
    }

    public void setLikeState(boolean liked, boolean needAnim) {
        OnlineVideo video = getOnlineVideo();
        if (video == null) {
            return;
        }
        int wasLiked = video.getUserLiked();
        int nowLiked = liked ? 1 : 0;
        if (wasLiked != nowLiked) {
            video.setUserLiked(nowLiked);
            video.setLikedCount(Math.max(0, video.getLikedCount() + (liked ? 1 : -1)));
        }
    }

    public void setLikeState(int action, boolean liked, boolean needAnim) {
        setLikeState(liked, needAnim);
    }

    /** A like made on another screen: takes over its state and count for the same video. */
    public void onLikeRefreshEvent(LikeRefreshEvent event) {
        OnlineVideo video = getOnlineVideo();
        if (event == null || video == null || !TextUtils.equals(event.videoId, video.getVideoId())) {
            return;
        }
        video.setUserLiked(event.liked);
        video.setLikedCount(event.likeCount);
    }

    /** The full-screen page has no like animation of its own; the count is kept up to date. */
    public void showLikeScreenAnimate(int likeCount, int fullLikeCount) {
        OnlineVideo video = getOnlineVideo();
        if (video != null && likeCount > video.getLikedCount()) {
            video.setLikedCount(likeCount);
        }
    }

    public void setTransformAdBean(OnlineVideo video) {
        mTransformAdBean = video;
    }

    public boolean isAds() {
        OnlineVideo video = mTransformAdBean != null ? mTransformAdBean : getOnlineVideo();
        return video != null && video.isAdsType();
    }

    /** Restarts the player when the event names this page's video (or any video, when empty). */
    public void onPlayerRestart(PlayerRestartEvent event) {
        if (!mUserVisibleHint || currentItem == null || mControlView == null) {
            return;
        }
        if (!TextUtils.isEmpty(event.videoId) && !event.videoId.equals(currentItem.getVideoKey())) {
            return;
        }
        if (mControlView.controller() != null) {
            mControlView.controller().play(true);
        }
    }

    /** Another page of the pager was selected: this page stops playing. */
    public void onSmallSelect(SmallSelectEvent event) {
        if (event.pageIndex != mPosition) {
            pausePlay("page_unselected");
        }
    }

    public void onPageSelected(String selectedVideoId) {
        if (currentItem == null) {
            return;
        }
        boolean selected = TextUtils.equals(selectedVideoId, currentItem.getVideoKey());
        currentItem.setSelected(selected);
        if (!selected) {
            pausePlay("page_unselected");
        }
    }

    /** A touch on the page counts as the user having seen it. */
    public void onTouchStart() {
        if (mController != null) {
            mController.markExposed();
        }
    }

    private OnlineVideo getOnlineVideo() {
        return currentItem != null ? currentItem.getOnlineVideo() : null;
    }
}
