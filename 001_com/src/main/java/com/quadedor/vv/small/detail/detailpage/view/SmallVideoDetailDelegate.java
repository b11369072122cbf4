package com.quadedor.vv.small.detail.detailpage.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.aggregation.dialog.AggregationPopupView;
import com.quadedor.vv.small.detail.detailpage.player.SmallVideoPlayerReportHandler;

import com.quadedor.vv.export.R;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayReport;
import com.quadedor.vv.share.base.model.ShareData;
import com.quadedor.vv.online.report.LongClickReportBean;
import com.quadedor.vv.online.view.LongClickController;

import shareservice.ShareHelper;
import com.quadedor.vv.small.videocontainer.ItemCallBackListener;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.small.detail.detailpage.controller.DefaultDetailController;
import com.quadedor.vv.small.detail.detailpage.controller.DetailController;
import com.quadedor.vv.small.detail.detailpage.model.DetailPageModel;
import com.quadedor.vv.player.PlayControlHolder;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;
import com.vivo.playengine.engine.UnitedPlayerView;

import pager.SecondarySizeProvider;

import videoevent.SmallSelectEvent;

import commentevent.CommentDetailPopupDismissEvent;

import commonevent.FreeFormModeEvent;
import commonevent.MultiWindowChangedEvent;

import com.quadedor.vv.baselibrary.event.NegativeFeedbackEvent;
import com.quadedor.vv.online.model.Videos;

import playerevent.FullScreenExitJumpEvent;
import playerevent.ImageAdPlayCompleteEvent;
import playerevent.PlayBuffedEnoughEvent;

import com.quadedor.vv.small.detail.detailpage.view.imageset.ImageSetSingleTapEvent;
import com.quadedor.vv.small.detail.widget.seekbar.ShowUserAreaEvent;

import com.quadedor.vv.note.ui.toolbar.UgcNoteToolbarHelper;

import event.UploaderEnterEvent;

/**
 * The short-video part of a {@link SmallVideoDetailView}: which video the page plays (its own, or
 * an ad shown in its place), the play control view it plays in, the page's kind (main recommend
 * page, follow feed, immersive) and the info layer drawn over the video.
 */
public class SmallVideoDetailDelegate implements UnitedPlayerView.OnPlayerViewRotateListener {

    private final String mPageKey;
    private final SmallVideoDetailView mView;
    /** The page's component delegate (item, player container, popups). */
    public final CommonVerticalVideoDetailComponentDelegate componentDelegate;
    private final DetailPageCallback mCallback;
    private final SecondarySizeProvider mSizeProvider;

    /** The hosting container's detail configuration handed to the page's controller; may be null. */
    public Object detailPageConfig;

    private OnlineVideo mCurrentVideo;
    private PlayControlHolder<SmallPlayControlView> mPlayControlHolder;
    private boolean mMainRecommendPage;
    private boolean mFromFollow;
    private boolean mImmersive;

    /**
     * pageKey is the pager's page key; sizeProvider tells how many shown pages come before a
     * position of the pager.
     */
    public SmallVideoDetailDelegate(String pageKey, SmallVideoDetailView view,
            CommonVerticalVideoDetailComponentDelegate componentDelegate, DetailPageCallback callback,
            SecondarySizeProvider sizeProvider) {
        mPageKey = pageKey;
        mView = view;
        this.componentDelegate = componentDelegate;
        mCallback = callback;
        mSizeProvider = sizeProvider;
    }

    public void setMainRecommendPage(boolean mainRecommendPage) {
        mMainRecommendPage = mainRecommendPage;
    }

    public void setFromFollow(boolean fromFollow) {
        mFromFollow = fromFollow;
    }

    public void setImmersive(boolean immersive) {
        mImmersive = immersive;
    }

    /** Shows the given video (an ad) in place of the page's own; null goes back to the page's. */
    public void setCurrentVideo(OnlineVideo video) {
        mCurrentVideo = video;
    }

    /** The video the page plays: the ad shown in its place, else the page item's video. */
    public OnlineVideo getCurrentOnlineVideo() {
        if (mCurrentVideo != null) {
            return mCurrentVideo;
        }
        SmallVideoDetailPageItem item = componentDelegate != null ? componentDelegate.currentItem : null;
        return item != null ? item.getOnlineVideo() : null;
    }

    /** The page's video details were loaded again: the page plays the loaded video. */
    public void onVideoDetailLoaded(SmallVideoDetailPageItem item, int mode) {
        if (item != null) {
            mCurrentVideo = null;
            if (mOperateListener != null) {
                mOperateListener.onItemLoaded(item);
            }
        }
    }

    public void bindPlayControlView(SmallPlayControlView playControlView) {
        mPlayControlHolder = playControlView == null ? null : new PlayControlWrapper<>(playControlView);
    }

    public PlayControlHolder<SmallPlayControlView> getPlayControlHolder() {
        return mPlayControlHolder;
    }

    /** Fades the info layer over the video (alpha 0 = hidden, 1 = fully shown). */
    public void applyOverlayAlpha(float alpha) {
        if (mView == null) {
            return;
        }
        View overlay = mView.findViewByIdInternal(R.id.bottom_view);
        if (overlay != null) {
            overlay.setAlpha(Math.max(0f, Math.min(1f, alpha)));
        }
    }

    /** The player view was rotated: the hosting page is told. */
    @Override
    public void onPlayerViewRotate(float degree) {
        if (mCallback != null) {
            mCallback.onRotationChanged(degree);
        }
    }

    /** The page's play report handler; set by the page when it builds its reporter. */
    public SmallVideoPlayerReportHandler playerReportHandler;
    private boolean mNetworkConnected = true;

    /** The play control the page plays in; null before one is bound. */
    public PlayControlHolder<SmallPlayControlView> getPlayController2() {
        return mPlayControlHolder;
    }

    public boolean isPlaying() {
        SmallPlayControlView view = mPlayControlHolder == null ? null : mPlayControlHolder.getControlView();
        return view != null && view.controller() != null && view.controller().isPlaying();
    }

    /** The page is the one the user sees (visible, attached and shown). */
    public boolean isForeground() {
        return componentDelegate != null && componentDelegate.isReallyVisible();
    }

    /** Forgets the ad shown in place of the video and draws the page's item again. */
    public void resetDetail() {
        mCurrentVideo = null;
        if (componentDelegate != null) {
            componentDelegate.refreshViews();
        }
    }

    /** The page's video was removed from the list: its player stops. */
    public void onCurrentVideoRemoved() {
        mCurrentVideo = null;
        if (componentDelegate != null) {
            componentDelegate.stopPlayer("removed");
        }
    }

    /**
     * Negative feedback on the page: an ad shown in place of the video is simply taken away (true,
     * handled here); feedback on the page's own video is left to the pager (false).
     */
    public boolean interceptNegativeFeedback(int currentItem, View viewPager) {
        if (mCurrentVideo == null) {
            return false;
        }
        resetDetail();
        return true;
    }

    /** The network came back (true) or went away: a page that lost its player on the way plays again. */
    public void updateNetworkState(boolean connected) {
        boolean reconnected = connected && !mNetworkConnected;
        mNetworkConnected = connected;
        if (reconnected && componentDelegate != null && isForeground() && !isPlaying()) {
            componentDelegate.restartPlay();
        }
    }

    /** The pager starts (1 = dragging) or stops moving: the page's popups close while it is dragged. */
    public void onPageScrollStateChanged(int state) {
        if (state == 1 && componentDelegate != null) {
            componentDelegate.clearTip();
        }
    }

    /** Opens the aggregation (collection) list of the page's video. */
    public void showAggregationPopup() {
        SmallVideoDetailPageItem item = componentDelegate != null ? componentDelegate.currentItem : null;
        if (mView == null || item == null || !(mView.getContext() instanceof FragmentActivity)) {
            return;
        }
        FragmentActivity activity = (FragmentActivity) mView.getContext();
        new AggregationPopupView(activity, activity, item).show();
    }

    /** The aggregation entry of the page was shown: it is reported. */
    public void onAggregationShown() {
        if (mView != null) {
            mView.reportAggregationExposed();
        }
    }

    private static final String KEY_VIDEO_SHOW_TYPE = "VIDEO_SHOW_TYPE_KEY";
    private static final String KEY_AGGREGATION_SINGLE = "aggregation_single";

    private int mVideoShowType;
    private boolean mAggregationSingle;
    private int mPosition = -1;
    private boolean mPageVisible;
    private boolean mCoverShown;
    private boolean mCommentClicked;
    private String mStartVideoId;
    private int mExportFragmentHashCode;

    /** Reads how the page shows its video and whether it plays a single aggregation video. */
    public void parseIntentData() {
        Bundle args = mView == null ? null : mView.getArguments();
        if (args == null) {
            return;
        }
        mVideoShowType = args.getInt(KEY_VIDEO_SHOW_TYPE, 0);
        mAggregationSingle = args.getBoolean(KEY_AGGREGATION_SINGLE, false);
    }

    public int getLayoutResId() {
        return R.layout.layout_small_detail_ugc;
    }

    /** The page's controller, keyed by the pager's page key. */
    public DetailController createPageController(DetailPageView view) {
        return new DefaultDetailController(view, mPageKey, new DetailPageModel(), this, detailPageConfig);
    }

    /** The page view the controller draws into. */
    public DetailPageView getHostFragment() {
        return mView;
    }

    public PlayReport createPlayReport(PlayerBean playerBean, OnlineVideo onlineVideo) {
        return new PlayReport(playerBean);
    }

    /** The page's play control view for the bean. */
    public PlayControlHolder<? extends SmallPlayControlView> createPlayController(PlayerBean playerBean) {
        SmallPlayControlView view = new SmallPlayControlView(mView.getContext(), playerBean, null);
        view.setPageKey(mPageKey);
        if (mCallback != null && mCallback.getFragment() instanceof autoplay.ShowAutoPlayListener) {
            view.setShowAutoPlay((autoplay.ShowAutoPlayListener) mCallback.getFragment());
        }
        return new PlayControlWrapper<>(view);
    }

    public void initViewsFromContainer() {
        mCoverShown = componentDelegate != null && componentDelegate.getCoverImageView() != null
                && componentDelegate.getCoverImageView().getVisibility() == View.VISIBLE;
    }

    public void bindPlayView(SmallPlayControlView playControlView) {
        bindPlayControlView(playControlView);
    }

    public void bindPlayerAware(PlayControlHolder<? extends SmallPlayControlView> holder) {
        if (holder != null && holder.getControlView() != null) {
            bindPlayControlView(holder.getControlView());
        }
    }

    public void onPlayVideo(PlayerBean playerBean, PlayControlHolder<? extends SmallPlayControlView> holder) {
        bindPlayerAware(holder);
    }

    /** The play control the page plays in; null before one is bound. */
    public PlayControlHolder<SmallPlayControlView> getPlayController() {
        return mPlayControlHolder;
    }

    /** The video the page is playing now; null while it does not play. */
    public OnlineVideo getPlayingOnlineVideo() {
        return isPlaying() ? getCurrentOnlineVideo() : null;
    }

    public void clearTip() {
        if (componentDelegate != null) {
            componentDelegate.clearTip();
        }
    }

    public void closeUgcCommentPopupView() {
        if (componentDelegate != null) {
            componentDelegate.closeUgcCommentPopupView();
        }
    }

    /** The cover shows while no frame of the video is drawn yet. */
    public boolean isCoverImageLoadingStatus() {
        return mCoverShown && !isPlaying();
    }

    public void onVideoCoverShow(boolean isShow) {
        mCoverShown = isShow;
    }

    /** A popup over the page (comments, full screen) takes the touches the pager would get. */
    public boolean isChildViewInterceptTouchUp() {
        return componentDelegate != null && !componentDelegate.canScroll();
    }

    public boolean isChildViewInterceptTouchDown() {
        return componentDelegate != null && !componentDelegate.canScroll();
    }

    public int getPagePosition() {
        return mPosition;
    }

    public void setCurrentPosition(SmallVideoDetailPageItem item) {
        if (item != null) {
            mPosition = item.getPosition();
        }
    }

    public void setPageVisible(boolean visible) {
        mPageVisible = visible;
    }

    /** The id of the video the pager was opened with. */
    public void setFromPage(String startVideoId) {
        mStartVideoId = startVideoId;
    }

    public void setExportFragmentHashCode(int exportFragmentHashCode) {
        mExportFragmentHashCode = exportFragmentHashCode;
    }

    public void setCommentClicked() {
        mCommentClicked = true;
    }

    public void onSmallSelect(SmallSelectEvent event) {
        if (componentDelegate != null) {
            componentDelegate.onSmallSelectEvent(event);
        }
    }

    /** The page's video was taken off the shelf: an ad shown in its place goes too. */
    public void showUndercarriageView(SmallVideoDetailPageItem item) {
        mCurrentVideo = null;
    }

    /** The host takes the player back: the page lets it go. */
    public void releaseHostPlayer() {
        if (componentDelegate != null) {
            componentDelegate.stopPlayer("host");
        }
    }

    /** The page is recycled for another item. */
    public void resetState() {
        mCurrentVideo = null;
        mPosition = -1;
        mCoverShown = false;
        mCommentClicked = false;
    }

    public void onDestroyView() {
        resetState();
        mPlayControlHolder = null;
    }

    private boolean mOverlayHidden;

    /** Loading the page failed: without network the page shows its error view. */
    public void onNetWorkError(boolean hasNetWork) {
        if (!hasNetWork && componentDelegate != null) {
            componentDelegate.showErrorView();
        }
    }

    /** The app went to the background: the page's video pauses. */
    public void onAppStatusChanged() {
        if (componentDelegate != null) {
            componentDelegate.pausePlay("app_background");
        }
    }

    public void onCommentDetailPopupDismiss(CommentDetailPopupDismissEvent event) {
        mCommentClicked = false;
    }

    /** An image ad shown in place of the video ended: the page shows its own video again. */
    public void onPlayEnd(ImageAdPlayCompleteEvent event) {
        if (mCurrentVideo == null) {
            return;
        }
        if (event == null || TextUtils.isEmpty(event.videoId) || TextUtils.equals(event.videoId, mCurrentVideo.getVideoId())) {
            resetDetail();
        }
    }

    /** A single tap on an image of the set shows or hides the info layer. */
    public void onImageSetSingleTap(ImageSetSingleTapEvent event) {
        mOverlayHidden = !mOverlayHidden;
        applyOverlayAlpha(mOverlayHidden ? 0f : 1f);
    }

    /** The seek bar is dragged (info layer gives way) or let go (info layer shows again). */
    public void onSeekBarChanged(ShowUserAreaEvent event) {
        if (event != null) {
            mOverlayHidden = !event.show;
            applyOverlayAlpha(event.show ? 1f : 0f);
        }
    }

    /** Back from full screen: the popups that were open before show again. */
    public void restoreFromFullScreen() {
        if (componentDelegate != null) {
            componentDelegate.onFullScreenChanged(false);
            componentDelegate.restoreShowState(componentDelegate.mShowState);
        }
    }

    /** The full-screen player ended on this page's video: play goes on from where it was. */
    public void onVideoCommand(FullScreenExitJumpEvent event) {
        OnlineVideo video = getCurrentOnlineVideo();
        SmallPlayControlView view = mPlayControlHolder == null ? null : mPlayControlHolder.getControlView();
        if (event == null || video == null || view == null || view.controller() == null
                || !TextUtils.equals(event.videoId, video.getVideoId()) || event.position < 0) {
            return;
        }
        view.controller().seekTo((int) event.position);
    }

    /** Back in front: the page takes over the network state it may have missed. */
    public void onResume() {
        updateNetworkState(com.quadedor.vv.baselibrary.utils.NetworkUtils.isNetworkConnected());
    }

    private DetailCallback mOperateListener;
    private ItemCallBackListener mItemListener;

    /** Told when the page's item is loaded again. */
    public void setSmallVideoListener(DetailCallback listener) {
        mOperateListener = listener;
    }

    /** The pager's item listener of the page. */
    public void setVideoContainer(ItemCallBackListener listener) {
        mItemListener = listener;
    }

    /** The long-press panel of the page (share, collect, dislike, report, speed...); built on the first long press. */
    private LongClickController mLongClickController;

    /** A long press on the video opens its long-press panel. */
    public void onShare(MotionEvent event, ShareData shareData) {
        if (mView == null || shareData == null) {
            return;
        }
        if (mLongClickController == null) {
            mLongClickController = new LongClickController(mView.getActivity());
        }
        mLongClickController.show3(shareData, new ShareHelper(), new LongClickReportBean(), false);
    }

    public void closeLongClickView() {
        if (mLongClickController != null) {
            mLongClickController.closeSheet();
        }
    }

    /** The page is bound to its item: a new item starts without an ad in its place. */
    public void bindPageItem(SmallVideoDetailPageItem item, int videoShowType) {
        mVideoShowType = videoShowType;
        feedCard = item;
        if (item != null) {
            mPosition = item.getPosition();
            mCurrentVideo = null;
        }
    }

    /** The video buffered enough to play: its cover gives way. */
    public void onPlayBuffedEnough(PlayBuffedEnoughEvent event) {
        OnlineVideo video = getCurrentOnlineVideo();
        if (event != null && video != null && componentDelegate != null
                && (TextUtils.isEmpty(event.videoId) || TextUtils.equals(event.videoId, video.getVideoId()))) {
            componentDelegate.showVideoCover(false, false);
        }
    }

    /** Entering free-form (floating window) mode closes the long-press panel. */
    public void onFreeFormModeChanged(FreeFormModeEvent event) {
        if (event != null && event.isFreeForm) {
            closeLongClickView();
        }
    }

    /** Entering multi-window mode closes the long-press panel. */
    public void onScaleEvent(MultiWindowChangedEvent event) {
        if (event != null && event.isInMultiWindowMode) {
            closeLongClickView();
        }
    }

    /** The search word the page's bottom tip offers for its video; "" for none. */
    public String getBottomTipTitle() {
        OnlineVideo video = getCurrentOnlineVideo();
        Videos.SearchRelateWord word = video == null ? null : video.getSearchRelateWord();
        return word == null || word.word == null ? "" : word.word;
    }

    /** Negative feedback that removes the page's video from the feed stops its player. */
    public void onNegativeFeedback(NegativeFeedbackEvent event) {
        OnlineVideo video = getCurrentOnlineVideo();
        if (event != null && event.mFeedsDelete && video != null && TextUtils.equals(event.mVideoId, video.getVideoId())) {
            onCurrentVideoRemoved();
        }
    }
    private boolean mEndCardShown;
    private boolean mLikeClicked;

    /** The like icon (true) or a double tap liked the video: the stay on the page counts as an interaction. */
    public void reportPageStay(boolean handlerIconClick) {
        mLikeClicked = true;
    }

    /** The ad's end card is shown (true) or gone; an ended card lets the page play its own video again. */
    public void updateEndCardState(boolean shown, boolean ended, boolean byUser) {
        mEndCardShown = shown;
        if (ended && !shown) {
            resetDetail();
        }
    }

    /** The user confirmed playing over mobile data: an end card still shown goes away. */
    public void hideEndingCard(boolean isMobileIntent) {
        if (mEndCardShown) {
            updateEndCardState(false, false, isMobileIntent);
        }
    }

    /** The player left the page: the view revealed over it (its cover) shows again. */
    public void releaseRevealView() {
        if (componentDelegate != null) {
            componentDelegate.showVideoCover(true, false);
        }
    }

    /** The video is zoomed (status != 0) or back to its size: the info layer gives way while zoomed. */
    public void onScaleGestureStatusChange(android.graphics.Matrix matrix, int scaleGestureStatus) {
        mOverlayHidden = scaleGestureStatus != 0;
        applyOverlayAlpha(mOverlayHidden ? 0f : 1f);
    }

    /** Back from the image picker: the info layer shows again. */
    public void setImageSetListener(com.quadedor.vv.small.detail.detailpage.view.imageset.ImageSelectBackEvent event) {
        mOverlayHidden = false;
        applyOverlayAlpha(1f);
    }

    /** A swipe up on the page: its popups close. */
    public void onSwipeUp() {
        if (componentDelegate != null) {
            componentDelegate.clearTip();
        }
    }

    /** A swipe down on the page: its popups close. */
    public void onSwipeDown() {
        if (componentDelegate != null) {
            componentDelegate.clearTip();
        }
    }

    /**
     * A left swipe on the page: the uploader's page of its video opens. A page hosted in a detail
     * fragment asks that fragment (same context), which routes it; a page in its own activity
     * opens it directly.
     */
    public boolean onSwipeLeft() {
        OnlineVideo video = getCurrentOnlineVideo();
        if (mView == null || video == null) {
            return false;
        }
        Bundle args = mView.getArguments();
        if (args == null || !args.getBoolean("extra_is_in_fragment", false)) {
            new UgcNoteToolbarHelper(mView.getContext(), video).jumpToUploaderDetail(mView.getContext(), video);
            return true;
        }
        UploaderEnterEvent event = new UploaderEnterEvent();
        event.video = video;
        event.context = mView.getContext();
        event.sourceContext = mView.getContext();
        event.routeContext = mView.getContext();
        event.fragmentHashCode = mExportFragmentHashCode;
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
        return true;
    }

    /** Play switched to another video: an ad shown in place of this page's video goes. */
    public void onPlaySwitch(playevent.PlaySwitchEvent event) {
        if (mCurrentVideo != null) {
            resetDetail();
        }
    }

    /** Asks the page's activity to move on to the next video. */
    public void scrollToNext(boolean smooth) {
        if (mView != null && mView.getActivity() != null) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new scrollevent.PlayNextEvent(mView.getActivity().hashCode()));
        }
    }

    /**
     * Shows the detail of the playing ad: the playing ad opens its detail page (as the host's
     * request does). The style and reason of the request and its creative are kept for the page.
     */
    public void showAdsDetailDialog(int adsStyle, int changeReason, creative.CreativeActivityHelper creativeActivityHelper) {
        mAdsStyle = adsStyle;
        mAdsChangeReason = changeReason;
        mAdsCreative = creativeActivityHelper;
        eventbus.EventDispatcher.getInstance().post(new exportevents.OpenAdDetailEvent());
    }

    private int mAdsStyle;
    private int mAdsChangeReason;
    private creative.CreativeActivityHelper mAdsCreative;

    // Player callbacks of the page (PlayerEventHandler): the host's player listener hears them,
    // the last play state and position are kept.
    private com.quadedor.vv.player.PlayerCallback mPlayerListener;
    private com.quadedor.vv.baselibrary.guide.player.PlayStateExport mPlayState;
    private int mPlayPosition;
    /** The page's views wait for a refresh, done when the next video prepares. */
    public boolean needsRefresh;

    public com.quadedor.vv.player.PlayerCallback getPlayerListener() {
        return mPlayerListener;
    }

    public void setPlayerListener(com.quadedor.vv.player.PlayerCallback listener) {
        mPlayerListener = listener;
    }

    public void notifyPlayState(com.quadedor.vv.baselibrary.guide.player.PlayStateExport state) {
        mPlayState = state;
    }

    public com.quadedor.vv.baselibrary.guide.player.PlayStateExport getPlayState() {
        return mPlayState;
    }

    /** The playing video ended: it counts as completed for its uploader. */
    public void onPlayCompleted() {
        OnlineVideo video = getCurrentOnlineVideo();
        if (video != null) {
            com.quadedor.vv.small.manager.CompletedVideoManager.getInstance().addCompleted(video.userId, video.videoId);
        }
    }

    public void onPlayPositionChanged(int position, SmallPlayControlView playControlView) {
        mPlayPosition = position;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    /** Shows the current video in the page's views again. */
    public void refresh(boolean force) {
        needsRefresh = false;
        OnlineVideo video = getCurrentOnlineVideo();
        if (componentDelegate != null && video != null) {
            componentDelegate.updateVideo(video);
        }
    }

    public void reportAdMonitor(java.util.Map map, int adIndex) {
        if (mPlayerListener != null) {
            mPlayerListener.reportAdMonitor(map, adIndex);
        }
    }

    // The long-press dialog of the page (SmallVideoImmersiveDetailView's listener).
    /** Whether the long-press dialog is showing over the page. */
    public boolean isLongClickShowing;
    /** The feed card (page item) the page shows; once removed the overlay stays hidden. */
    public SmallVideoDetailPageItem feedCard;

    /** "Not interested" on an ad in the long-press dialog: the ad is taken off the page. */
    public void handleAdDismissRequest() {
        if (feedCard != null) {
            feedCard.isRemoved = true;
        }
        onCurrentVideoRemoved();
    }

    /** The long-press dialog switched the clear-screen mode of the page. */
    public void handleClearScreenToggle(boolean cleared) {
        SmallVideoDetailPageItem item = feedCard != null ? feedCard
                : (componentDelegate != null ? componentDelegate.currentItem : null);
        String pageFlag = item != null ? item.getPageFromFlag() : null;
        android.app.Activity activity = mView != null ? mView.getActivity() : null;
        util.ClearScreenManager.getInstance().setClearScreen(pageFlag, activity, cleared);
        applyOverlayAlpha(cleared ? 0.0f : 1.0f);
    }
}
