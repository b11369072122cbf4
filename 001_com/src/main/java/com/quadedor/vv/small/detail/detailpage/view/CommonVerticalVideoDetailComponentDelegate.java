package com.quadedor.vv.small.detail.detailpage.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.ShareUtils2;

import aggregation.AggregationCardListener;

import baseevent.LikeRefreshEvent;

import collection.CollectionStatusEvent;

import com.quadedor.vv.comment.edit.CommentEditDialogFragment;
import com.quadedor.vv.comment.model.CommentCountEvent;
import com.quadedor.vv.comment.popupview.view.SmallCommentDetailPopupView;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.config.UgcConfigManager;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayControlHolder;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.share.base.model.ShareData;
import com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter;
import com.quadedor.vv.small.detail.detailpage.controller.DetailLayoutController;
import com.quadedor.vv.small.detail.detailpage.controller.DetailPageController;
import com.quadedor.vv.small.detail.detailpage.controller.FoldDeviceFullController;
import com.quadedor.vv.small.detail.detailpage.view.bottomtiparea.FiveStarSurveyListener;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;
import com.quadedor.vv.small.detail.widget.VideoCountDownListener;

import detailevent.SmallVideoSpeedEvent;

import interest.FollowChangedEvent;

import playlistener.VideoNotFoundListener;

import shareevent.ShareSuccessEvent;

import videoevent.ImageCacheUpdateCoverEvent;
import videoevent.NotifyCoverVisibleEvent;
import videoevent.RefreshToppedStateEvent;
import videoevent.SmallSelectEvent;

/**
 * Does the work of one vertical detail page for {@link CommonVerticalVideoDetailView}: reads the
 * page's item from the arguments, builds the controller, puts the play control view into the
 * page's video container and starts, pauses and releases it as the page becomes visible, hidden or
 * destroyed; keeps the item's counts and states up to date from the events the page receives and
 * shows the page's comment, share and tip popups.
 */
public class CommonVerticalVideoDetailComponentDelegate {

    private static final String KEY_DETAIL_ARGS = "detail_args_key";
    private static final String KEY_AUTO_POP_COMMENT = "auto_pop_comment";
    private static final String TAG_COMMENT_EDIT = "comment_edit_dialog";

    private final CommonVerticalVideoDetailView mView;

    /** The item this page shows; null until read from the arguments or bound. */
    public SmallVideoDetailPageItem currentItem;
    /** The item last bound through {@link #initView}; read by the pager adapter. */
    public SmallVideoDetailPageItem mPageItem;
    private int mPosition;

    /** The container the play control view is put into. */
    public ViewGroup videoContainer;
    private View mContentView;
    private ImageView mCoverImageView;

    // Listeners the play control view of the page is bound to (set by the page's owner).
    public AggregationCardListener aggregationCardListener;
    public AdImageClock adImageClock;
    public FoldDeviceFullController foldDeviceFullController;
    public VideoCountDownListener countDownListener;
    public FiveStarSurveyListener fiveStarSurveyListener;
    public VolumeKeyListener volumeKeyListener;
    /** The server says the page's video is gone: the page shows its error view. */
    public VideoNotFoundListener videoNotFoundListener = new VideoNotFoundListener() {
        @Override
        public void onVideoNotFound(String videoId) {
            if (currentItem == null || TextUtils.equals(videoId, currentItem.getVideoKey())) {
                showErrorView();
            }
        }
    };

    /** Whether the page's popups were showing when the window went full screen. */
    public boolean mShowState;

    private DetailPageController mController;
    private DetailLayoutController mLayoutController;
    private SmallPlayControlView mControlView;
    private SmallCommentDetailPopupView mCommentView;
    private CommentEditDialogFragment mCommentEditFragment;
    private DialogInterface.OnDismissListener mShareDismissListener;
    private Toast mTip;
    private View.OnLongClickListener mLongClickListener;

    private boolean mAutoPopComment;
    private boolean mUserVisibleHint;
    private boolean mFullScreen;
    private boolean mDestroyed;

    public CommonVerticalVideoDetailComponentDelegate(CommonVerticalVideoDetailView view) {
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
        mAutoPopComment = args.getBoolean(KEY_AUTO_POP_COMMENT, false);
    }

    /** The default page layout; the concrete pages name their own. */
    public int getContentLayout() {
        return R.layout.ugc_fragment_small_immersive_detail;
    }

    public void initContentView() {
        mContentView = mView.findViewByIdInternal(R.id.root);
        videoContainer = mView.findViewByIdInternal(R.id.video_container);
        mCoverImageView = mView.findViewByIdInternal(R.id.video_cover);
        if (mLongClickListener != null && videoContainer != null) {
            videoContainer.setOnLongClickListener(mLongClickListener);
        }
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

    /** The page's play control; restart, pause and item updates go through it. */
    public CommonVerticalVideoDetailComponentDelegate getPlayController() {
        return this;
    }

    public DetailLayoutController getLayoutController() {
        return mLayoutController;
    }

    /** Moves the player while a card is pulled over the page; null for none. */
    public void setLayoutController(DetailLayoutController layoutController) {
        mLayoutController = layoutController;
    }

    /** The page's content (everything but the player). */
    public View getContentView() {
        return mContentView != null ? mContentView : mView;
    }

    /** The list the page's cards show; the page itself when it has no list. */
    public View getListView() {
        return mView;
    }

    private com.quadedor.vv.online.view.LongClickController.LongClickListener mLongClickDialogListener;

    /** The listener of the page's long-press dialog (shown, dismissed, clear screen, ad dismissed). */
    public void setLongClickListener(com.quadedor.vv.online.view.LongClickController.LongClickListener listener) {
        mLongClickDialogListener = listener;
    }

    public com.quadedor.vv.online.view.LongClickController.LongClickListener getLongClickDialogListener() {
        return mLongClickDialogListener;
    }

    public void setLongClickListener(View.OnLongClickListener listener) {
        mLongClickListener = listener;
        if (videoContainer != null) {
            videoContainer.setOnLongClickListener(listener);
        }
    }

    /** Whether the page moves up for the aggregation (collection) bar of its video. */
    public boolean isAggregationAdjust() {
        OnlineVideo video = getOnlineVideo();
        return video != null && (video.aggregationDetailDTO != null || !TextUtils.isEmpty(video.aggregationId));
    }

    /** Visible to the user, attached and shown on screen. */
    public boolean isReallyVisible() {
        return mUserVisibleHint && mView.isAttachedToWindow() && mView.isShown();
    }

    /** Light mode: the light detail pages are switched on (gray config of the light activity). */
    public boolean isLightMode() {
        return UgcConfigManager.getInstance().isLightSdk();
    }

    /** Cards may be dragged while no popup covers the page and the window is not full screen. */
    public boolean canScroll() {
        return !mFullScreen && !isCommentShowing();
    }

    public ImageView getCoverImageView() {
        return mCoverImageView;
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        mUserVisibleHint = isVisibleToUser;
    }

    /** Resumes the page (and its player) when it becomes visible, pauses both when hidden. */
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            onPageVisible();
        } else {
            onPageHidden();
        }
    }

    public void onPageVisible() {
        if (mDestroyed) {
            return;
        }
        if (mController != null) {
            mController.resume(true);
            mController.markExposed();
        }
        startPlay();
        if (mAutoPopComment) {
            mAutoPopComment = false;
            if (mCommentView != null) {
                mCommentView.show();
            }
        }
    }

    public void onPageHidden() {
        if (mDestroyed) {
            return;
        }
        if (mController != null) {
            mController.pause("invisible");
        }
        pausePlay("invisible");
        clearTip();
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
        clearTip();
    }

    public void onDestroyView() {
        dismissPopview();
        stopPlayer("destroy");
        mController = null;
        mDestroyed = true;
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    /** Releases the page's player and takes the control view out of the page. */
    public void stopPlayer(String reason) {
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
        mPageItem = detailPageItem;
        mPosition = position;
        mView.showContentApi();
        updatePageItem(detailPageItem);
    }

    public void setCurrentItem(SmallVideoDetailPageItem item) {
        currentItem = item;
    }

    /** Takes over a newer copy of the page's item (e.g. loaded details); the mode says why. */
    public void updateItem(SmallVideoDetailPageItem item, int mode) {
        if (item == null) {
            return;
        }
        currentItem = item;
        mPageItem = item;
        if (mController != null) {
            mController.bind(item, mPosition);
        }
    }

    /** Draws the page's item again. */
    public void refreshViews() {
        if (mController != null) {
            mController.notifyDataSetChanged();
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

    /** The user tapped retry on the error page: load the page's item again. */
    public void onErrorRefresh() {
        mView.showContentApi();
        if (mController != null) {
            mController.refresh();
        }
    }

    /** The page's video was taken off the shelf: the page shows its error view. */
    public void showUndercarriageView(SmallVideoDetailPageItem detailPageItem) {
        if (detailPageItem != null) {
            currentItem = detailPageItem;
        }
        showErrorView();
    }

    /** Puts the play control view into the page and starts it when the page is visible. */
    public void playVideo(PlayerBean playData, PlayControlHolder<? extends SmallPlayControlView> videoPlayControl) {
        if (videoPlayControl == null || videoPlayControl.getControlView() == null) {
            return;
        }
        SmallPlayControlView controlView = videoPlayControl.getControlView();
        if (videoContainer != null && controlView.getParent() != videoContainer) {
            ViewParent parent = controlView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(controlView);
            }
            videoContainer.addView(controlView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mControlView = controlView;
        controlView.setVideoNotFoundListener(videoNotFoundListener);
        // A long press on the video opens the page's share panel for the item's video.
        controlView.setLongClickListener(event -> mView.showLongClickView(event,
                currentItem == null ? null : videodata.ExposeReporter.toShareData(currentItem.onlineVideo, null)));
        if (currentItem != null) {
            controlView.setVideoBean(currentItem);
        }
        mView.bindPlayControlView(controlView);
        if (mUserVisibleHint) {
            startPlay();
        }
    }

    /** Plays the page's video from the start. */
    public void restartPlay() {
        if (mControlView == null || mControlView.controller() == null) {
            return;
        }
        mControlView.controller().play(true);
        if (mCoverImageView != null) {
            mCoverImageView.setVisibility(View.GONE);
        }
    }

    public void pausePlay(String reason) {
        if (mControlView == null || mControlView.controller() == null) {
            return;
        }
        mControlView.controller().pause(reason, null);
    }

    /** Hands the page's (new) item to the play control view. */
    public void updatePageItem(SmallVideoDetailPageItem item) {
        if (mControlView != null && item != null) {
            mControlView.setVideoBean(item);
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

    /** Shows the tip that the next video follows, while the page is visible. */
    public void showAutoScrollTip(OnlineVideo onlineVideo, String tip, PlayControlHolder<? extends SmallPlayControlView> playControlHolder) {
        if (TextUtils.isEmpty(tip) || !isReallyVisible()) {
            return;
        }
        if (onlineVideo != null && currentItem != null && !TextUtils.equals(onlineVideo.getVideoId(), currentItem.getVideoKey())) {
            return;
        }
        clearTip();
        mTip = Toast.makeText(mView.getContext(), tip, Toast.LENGTH_SHORT);
        mTip.show();
    }

    public void clearTip() {
        if (mTip != null) {
            mTip.cancel();
            mTip = null;
        }
    }

    public void showCommentView(SmallCommentDetailPopupView commentView) {
        if (mCommentView != null && mCommentView != commentView && mCommentView.isShow()) {
            mCommentView.dismiss();
        }
        mCommentView = commentView;
        if (commentView != null && !commentView.isShow()) {
            commentView.show();
        }
    }

    public void showCommentEditView(CommentEditDialogFragment commentEditFragment) {
        Context context = mView.getContext();
        if (commentEditFragment == null || !(context instanceof FragmentActivity)) {
            return;
        }
        FragmentActivity activity = (FragmentActivity) context;
        if (activity.isFinishing() || activity.getSupportFragmentManager().isStateSaved()) {
            return;
        }
        mCommentEditFragment = commentEditFragment;
        commentEditFragment.show(activity.getSupportFragmentManager(), TAG_COMMENT_EDIT);
    }

    private boolean isCommentShowing() {
        return mCommentView != null && mCommentView.isShow();
    }

    public void closeUgcCommentPopupView() {
        if (isCommentShowing()) {
            mCommentView.dismiss();
        }
    }

    /** Closes the comment popup, the comment editor, the share dialog and the tip. */
    public void dismissPopview() {
        closeUgcCommentPopupView();
        if (mCommentEditFragment != null && mCommentEditFragment.isAdded()) {
            mCommentEditFragment.dismissAllowingStateLoss();
        }
        mCommentEditFragment = null;
        closeShareDialog();
        clearTip();
    }

    public void showShareDialog(ShareData shareData, DialogInterface.OnDismissListener onDismissListener) {
        Activity activity = mView.getActivity();
        if (shareData == null || activity == null || activity.isFinishing()) {
            return;
        }
        mShareDismissListener = onDismissListener;
        String url = !TextUtils.isEmpty(shareData.shareUrl) ? shareData.shareUrl : shareData.mUrl;
        ShareUtils2.getInstance().initContext(activity)
                .showShareDialog(activity, url, shareData.mTitle, shareData.mDescription, false);
    }

    public void closeShareDialog() {
        ShareUtils2.getInstance().dismissShareDialog();
        DialogInterface.OnDismissListener listener = mShareDismissListener;
        mShareDismissListener = null;
        if (listener != null) {
            listener.onDismiss(null);
        }
    }

    /** A touch on the share entry: a tap (finger lifted) opens the share dialog. */
    public void handleShareTouch(MotionEvent event, ShareData data) {
        if (event != null && event.getAction() == MotionEvent.ACTION_UP) {
            showShareDialog(data, null);
        }
    }

    /** Window went into or out of full screen. */
    public void onFullScreenChanged(boolean fullScreen) {
        if (fullScreen && !mFullScreen) {
            mShowState = isCommentShowing();
        }
        mFullScreen = fullScreen;
    }

    /** The page's popups are laid out for the old configuration: close them. */
    public void onConfigurationChanged() {
        if (mFullScreen) {
            dismissPopview();
        }
    }

    /** Back from full screen: reopen the comment popup when it was showing before. */
    public void restoreShowState(boolean showState) {
        if (showState && mCommentView != null && !mCommentView.isShow()) {
            mCommentView.show();
        }
        mShowState = false;
    }

    public void updateLikeState(boolean liked, boolean isClick) {
        OnlineVideo video = getOnlineVideo();
        if (video == null) {
            return;
        }
        int nowLiked = liked ? 1 : 0;
        if (video.getUserLiked() != nowLiked) {
            video.setUserLiked(nowLiked);
            video.setLikedCount(Math.max(0, video.getLikedCount() + (liked ? 1 : -1)));
        }
    }

    /** The host told the collect and like state of a video: the page's video takes it when it is that video. */
    public void updateCollectionAndLikeState(String videoId,
            com.quadedor.vv.small.SmallVideoManager.CollectAndLikeStatus status) {
        OnlineVideo video = getOnlineVideo();
        if (status == null || video == null || !TextUtils.equals(videoId, video.getVideoId())) {
            return;
        }
        video.setUserCollected(status.isCollect ? 1 : 0);
        updateLikeState(status.isLike, false);
    }

    /** The like state of the item at the given page position; other pages' items are left alone. */
    public void setLikeState(int position, boolean liked, boolean isClick) {
        if (position == mPosition) {
            updateLikeState(liked, isClick);
        }
    }

    /** Double tap on the video: the video is liked. */
    public void showLikeScreenAnimate(int width, int height) {
        updateLikeState(true, false);
    }

    public void updateCommentCount(OnlineVideo onlineVideo) {
        OnlineVideo video = getOnlineVideo();
        if (onlineVideo == null || video == null || video == onlineVideo
                || !TextUtils.equals(onlineVideo.getVideoId(), video.getVideoId())) {
            return;
        }
        video.setCommentCount(onlineVideo.getCommentCount());
    }

    public void onCommentCountChange(CommentCountEvent event) {
        OnlineVideo video = getOnlineVideo();
        if (event != null && video != null && TextUtils.equals(event.videoId, video.getVideoId())) {
            video.setCommentCount(event.commentCount);
        }
    }

    public void onSmallVideoSpeedEvent(SmallVideoSpeedEvent event) {
        if (event == null || mControlView == null || mControlView.controller() == null) {
            return;
        }
        mControlView.controller().setSpeed(event.speed);
    }

    public void onRefreshToppedState(RefreshToppedStateEvent event) {
        OnlineVideo video = getOnlineVideo();
        if (event != null && video != null && TextUtils.equals(event.videoId, video.getVideoId())) {
            video.setUserTopped(event.topped);
        }
    }

    /** The aggregation (collection) of the page's video was stored or removed. */
    public void onRefreshCollectedState(CollectionStatusEvent event) {
        OnlineVideo video = getOnlineVideo();
        if (event != null && video != null && !TextUtils.isEmpty(event.aggregationId)
                && TextUtils.equals(event.aggregationId, video.aggregationId)) {
            video.isStore = event.stored ? 1 : 0;
        }
    }

    public void onImageCacheUpdateCoverEvent(ImageCacheUpdateCoverEvent event) {
        OnlineVideo video = getOnlineVideo();
        if (event == null || event.cover == null || mCoverImageView == null || video == null
                || !TextUtils.equals(event.videoId, video.getVideoId())) {
            return;
        }
        mCoverImageView.setImageDrawable(event.cover);
    }

    public void onNotifyCoverVisibleEvent(NotifyCoverVisibleEvent event) {
        OnlineVideo video = getOnlineVideo();
        if (event == null || mCoverImageView == null || video == null
                || !TextUtils.equals(event.videoId, video.getVideoId())) {
            return;
        }
        mCoverImageView.setVisibility(event.visible ? View.VISIBLE : View.GONE);
    }

    /** The follow state of the page video's uploader changed. */
    public void onInterestChanged(FollowChangedEvent event) {
        OnlineVideo video = getOnlineVideo();
        if (event == null || !event.success || video == null || TextUtils.isEmpty(event.userId)) {
            return;
        }
        if (TextUtils.equals(event.userId, video.getUploaderId()) || TextUtils.equals(event.userId, video.getUserId())) {
            video.followed = event.followed ? 1 : 0;
        }
    }

    public void onShareSuccessEvent(ShareSuccessEvent event) {
        OnlineVideo video = getOnlineVideo();
        if (event != null && video != null && TextUtils.equals(event.videoId, video.getVideoId())) {
            video.setSharedCount(video.getSharedCount() + 1);
        }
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

    /** Another page of the pager was selected: this page stops playing. */
    public void onSmallSelectEvent(SmallSelectEvent event) {
        if (event != null && event.pageIndex != mPosition) {
            pausePlay("page_unselected");
        }
    }

    /** The mute mode was closed: the page's video gets its sound back. */
    public void onCloseMuteModelEvent() {
        OnlineVideo video = getOnlineVideo();
        if (video != null) {
            MuteModelManager.getInstance().unmuteVideo(video);
        }
    }

    private OnlineVideo getOnlineVideo() {
        return currentItem != null ? currentItem.getOnlineVideo() : null;
    }

    private DetailPageCallback mPageCallback;
    private SmallVideoDetailViewAdapter.PositionProvider mPositionProvider;
    private String mBoundVideoId;

    /** The hosting container page. */
    public void setSmallVideoCallBack(DetailPageCallback callback) {
        mPageCallback = callback;
    }

    /** Where the page stands in its pager (item count, current index). */
    public void setOnAdapterSizeCallBack(SmallVideoDetailViewAdapter.PositionProvider provider) {
        mPositionProvider = provider;
    }

    /** Binds the shared player to the page's videos; see {@link #bindVideo} and {@link #unbindVideo}. */
    public CommonVerticalVideoDetailComponentDelegate getPlayerBinder() {
        return this;
    }

    /** The shared player plays the given video for this page. */
    public void bindVideo(String videoId) {
        mBoundVideoId = videoId;
    }

    /** The shared player left this page: its control view is taken out. */
    public void unbindVideo() {
        mBoundVideoId = null;
        stopPlayer("unbind");
    }

    /** The page showing the video was attached as the current page: it goes on as visible. */
    public void onDetailViewAttach(String videoId) {
        if (currentItem != null && TextUtils.equals(videoId, currentItem.getVideoKey())) {
            mBoundVideoId = videoId;
            onPageVisible();
        }
    }

    /** Shows the cover over the player while either the page or the player asks for it. */
    public void showVideoCover(boolean uiStatus, boolean playerStatus) {
        if (mCoverImageView != null) {
            mCoverImageView.setVisibility(uiStatus || playerStatus ? View.VISIBLE : View.GONE);
        }
    }

    /** Entering multi-window or free-form mode closes the page's popups. */
    public void onWindowModeChanged(boolean inWindowMode) {
        if (inWindowMode) {
            dismissPopview();
        }
    }

    public void updateCommentCount(String videoId, int count) {
        OnlineVideo video = getOnlineVideo();
        if (video != null && count >= 0 && TextUtils.equals(videoId, video.getVideoId())) {
            video.setCommentCount(count);
        }
    }

    /** The page's video changed (e.g. new counts): the page is drawn again when it shows that video. */
    public void updateVideo(OnlineVideo video) {
        OnlineVideo current = getOnlineVideo();
        if (video != null && current != null && TextUtils.equals(video.getVideoId(), current.getVideoId())) {
            if (current != video) {
                current.setCommentCount(video.getCommentCount());
            }
            refreshViews();
        }
    }
}
