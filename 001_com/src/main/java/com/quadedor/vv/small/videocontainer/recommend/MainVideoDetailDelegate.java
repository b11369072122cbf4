/*
 * Keeps the main feed's detail state on top of the base delegate. It reads the page arguments
 * once, holds flags for playing, visibility, the full player, loading and the follow tab, and
 * turns page and bus events into changes on the shared pageItems. getVideoList and containsVideoId
 * work on a new list built from pageItems that leaves out items without a video. Most events end
 * in refreshCurrentPage, which notifies the adapter, or in refresh, which reloads the container.
 * Playback here only sets the playing flag; pausePlayback also hands the videos after the current
 * one to the pre-cache, and the pause, resume and visibility methods decide when that flag flips.
 */
package com.quadedor.vv.small.videocontainer.recommend;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.quadedor.vv.aggregation.eventbus.AggregationCardVideoChangeEvent;
import com.quadedor.vv.baselibrary.config.BrowserExtraParam;
import com.quadedor.vv.baselibrary.event.NegativeFeedbackEvent;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.detail.widget.seekbar.UgcSeekBarRelativeLayout;
import com.quadedor.vv.small.eventbus.ClientSortEvent;
import com.quadedor.vv.small.fullplayer.FullScreenBackEvent;
import com.quadedor.vv.small.ugcsdk.UgcSdkSmallMainFragment;
import com.quadedor.vv.small.utils.VideoCacheManager;
import com.quadedor.vv.small.videocontainer.ContainerView;
import com.quadedor.vv.small.videocontainer.VideoDetailBaseDelegate;

import java.util.ArrayList;
import java.util.List;

import aggregation.AggregationStoreEvent;
import baseevent.LikeRefreshEvent;
import commonevent.PullRefreshEvent;
import feedevent.SingleClickBottomTabEvent;
import interest.CancelInterestEvent;
import interest.FollowChangedEvent;
import pageinfo.PageItemInfoEvent;
import pageitem.UpdatePageItemEvent;
import smallevent.SmallVideoHomePagerSelectEvent;
import uievent.SdkUploaderDetailEvent;
import uievent.SwitchFullPlayerEvent;
import uievent.UpdateFragmentVisibleEvent;

/**
 * Detail delegate of the main feed (recommend / follow pages of MainVideoContainerFragment):
 * keeps the feed's page items and the current position, and forwards loading and playback to
 * the container page.
 */
public class MainVideoDetailDelegate extends VideoDetailBaseDelegate {

    /** True while the feed pager is being dragged; preloaded videos are not appended then. */
    public static boolean isPageScrolling;

    /**
     * Filled by loadIntentData from the fragment arguments. They keep their defaults when the
     * container is not a Fragment or has no arguments.
     */
    public boolean isMainDetailPage;
    /**
     * Set to true by initPresenter and back to false by presenterCancel.
     */
    public boolean presenterExist;
    public String entranceType;
    public int detailPageFrom;
    public BrowserExtraParam browserExtraParam;
    public UgcSeekBarRelativeLayout ugcSeekBarLayout;

    /**
     * Set by onUserFeedbackPreloadEvent and cleared only by resetInsertFlag. Callers poll it
     * through isInsertFlagSet.
     */
    private boolean insertFlag;
    /**
     * Set to true by resumePlayback and to false by pausePlayback. isPlaying reports it.
     */
    private boolean playing;
    /**
     * onReallyResume resumes only when both autoPlay and playerVisible are true.
     */
    private boolean autoPlay = true;
    private boolean playerVisible = true;
    private boolean loading;
    private boolean followTab;
    private boolean fullPlayer;
    /**
     * -1 means no detail position is set. resetDetailState puts it back to -1.
     */
    private int detailPosition = -1;
    private int detailModeValue = -1;
    private int pageMode;
    private int videoIndex;
    private long lastUpdateTime;
    /**
     * Holds a non-empty id while notifyVideoChanged has named a video that the list does not hold
     * yet.
     */
    private String pendingVideoId;
    private Context context;
    private UgcSdkSmallMainFragment.SlideLockListener slideLockListener;
    private LikeChangeListener likeChangeListener;
    private ContainerCallback containerCallback;

    public MainVideoDetailDelegate(ContainerView containerView) {
        super(containerView);
    }

    /** Reads the page's arguments (set by MainVideoContainerFragment.newDetailInstance). */
    @Override
    public void loadIntentData() {
        super.loadIntentData();
        // Arguments are read only when the container is a Fragment. Any other ContainerView
        // returns early and leaves the fields at their defaults.
        Bundle args = containerView instanceof Fragment ? ((Fragment) containerView).getArguments() : null;
        if (args == null) {
            return;
        }
        isMainDetailPage = args.getBoolean("key_is_main_detail_page", false);
        detailPageFrom = args.getInt("video_detail_page_from", 0);
        entranceType = args.getString("extra_host_entrance");
        browserExtraParam = args.getParcelable("browser_card_rec_param");
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenterExist = true;
    }

    public boolean hasPendingVideo() {
        return !TextUtils.isEmpty(pendingVideoId);
    }

    public boolean containsVideoId(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return false;
        }
        for (OnlineVideo video : getVideoList()) {
            if (videoId.equals(video.getVideoId())) {
                return true;
            }
        }
        return false;
    }

    public OnlineVideo getCurrentVideo() {
        return getVideoAt(currentIndex);
    }

    public String getCurrentVideoId() {
        OnlineVideo video = getCurrentVideo();
        return video == null ? "" : video.getVideoId();
    }

    /** Replaces the item holding the same video id with the given video. */
    public void updateVideo(OnlineVideo video) {
        // With no video or no page items this does nothing, so the adapter is not notified either.
        if (video == null || pageItems == null) {
            return;
        }
        // Every item with a matching id is replaced, not only the first. A video listed twice
        // takes the new object in both places.
        for (SmallVideoDetailPageItem item : pageItems) {
            OnlineVideo old = item.getOnlineVideo();
            if (old != null && TextUtils.equals(old.getVideoId(), video.getVideoId())) {
                item.setOnlineVideo(video);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public List<OnlineVideo> getVideoList() {
        List<OnlineVideo> list = new ArrayList<>();
        if (pageItems == null) {
            return list;
        }
        for (SmallVideoDetailPageItem item : pageItems) {
            if (item.getOnlineVideo() != null) {
                list.add(item.getOnlineVideo());
            }
        }
        return list;
    }

    public void resetInsertFlag() {
        insertFlag = false;
    }

    public boolean isInsertFlagSet() {
        return insertFlag;
    }

    /**
     * A hidden page pauses. A visible one only records the visibility, because resuming is left to
     * onReallyResume.
     */
    public void onReallyPause(boolean isVisible) {
        userVisible = isVisible;
        if (!isVisible) {
            pausePlayback();
        }
    }

    public void onReallyResume() {
        userVisible = true;
        // Visibility is set to true first. Playback resumes only if both autoPlay and
        // playerVisible allow it.
        if (autoPlay && playerVisible) {
            resumePlayback();
        }
    }

    /**
     * Pausing also keeps the videos after the current one for the page's pre-cache on stop. The page's own
     * pause and resume come here (this delegate is its presenter), so neither is handed back to it.
     */
    @Override
    public void pausePlayback() {
        playing = false;
        // The videos after the current one are handed to the pre-cache. With 5 videos and
        // currentIndex 2 this is subList(3, 5), the last two. With currentIndex -1 it starts at 0,
        // the whole list. With currentIndex 7 it is min(5, 8) = 5, an empty list. The clamps keep
        // subList inside its bounds.
        List<OnlineVideo> videos = getVideoList();
        VideoCacheManager.getInstance().setVideos(
                videos.subList(Math.min(videos.size(), Math.max(0, currentIndex + 1)), videos.size()));
    }

    @Override
    public void resumePlayback() {
        playing = true;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setDetailPosition(int position) {
        detailPosition = position;
    }

    public void resetDetailState() {
        detailPosition = -1;
        pendingVideoId = null;
    }

    public void setAutoPlay(boolean isAutoPlay) {
        autoPlay = isAutoPlay;
    }

    /** The feed changed: the video with the id becomes pending until the list holds it. */
    public void notifyVideoChanged(int videoCount, String videoId) {
        // A known id clears the pending video. An unknown id becomes pending. An empty id is never
        // contained, so it is stored, but hasPendingVideo still reports false for it.
        pendingVideoId = containsVideoId(videoId) ? null : videoId;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void notifyLightRefresh() {
        refreshCurrentPage();
    }

    public void presenterCancel() {
        presenterExist = false;
        // The flag is cleared before the container reloads.
        refresh();
    }

    @Override
    public void refresh() {
        if (containerView != null) {
            containerView.refresh();
        }
    }

    public void refreshCurrentPage() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void selectHomePager(SmallVideoHomePagerSelectEvent event) {
        if (event != null) {
            // followTab decides whether onCancelInterest drops any videos.
            followTab = event.isFollowTab;
        }
    }

    public void resetFullPlayer() {
        fullPlayer = false;
    }

    public void setSlideLockListener(UgcSdkSmallMainFragment.SlideLockListener slideLockListener) {
        this.slideLockListener = slideLockListener;
    }

    public void setPlayerVisible(boolean visible) {
        playerVisible = visible;
        // Hiding the player also pauses it. Showing it again does not resume; that waits for
        // onReallyResume or resumeDetail.
        if (!visible) {
            pausePlayback();
        }
    }

    public void handleLikeChange(LikeChangeListener listener) {
        likeChangeListener = listener;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setPageMode(int status) {
        pageMode = status;
    }

    public void handleUserChange(ContainerCallback callback) {
        containerCallback = callback;
    }

    public void setDetailModeValue(int detailModeValue) {
        this.detailModeValue = detailModeValue;
    }

    public void setLoadingState(boolean isLoading) {
        // Pull-to-refresh on the container is turned off while a load runs and back on when it
        // ends. Without a callback, only the flag changes.
        loading = isLoading;
        if (containerCallback != null) {
            containerCallback.setRefreshEnabled(!isLoading);
        }
    }

    public void resumeDetail(boolean force) {
        // force skips the isActive check, so an inactive page can still be resumed.
        if (force || isActive()) {
            resumePlayback();
        }
    }

    public void onAggregationCardVideoChangeEvent(AggregationCardVideoChangeEvent event) {
        if (event != null && event.onlineVideo != null) {
            updateVideo(event.onlineVideo);
        }
    }

    public void onAttach(Context context) {
        this.context = context;
    }

    public void onBottomTabSelected() {
        refresh();
    }

    /** The user stopped following an uploader: the follow feed drops that uploader's videos. */
    public void onCancelInterest(CancelInterestEvent event) {
        // Only the follow tab drops videos; on the other tab the event is ignored.
        if (event == null || !followTab || pageItems == null) {
            return;
        }
        // The loop walks backwards so that removing index i does not shift the items still to be
        // checked. For example, with matches at 1 and 2, index 2 is removed first and then index
        // 1.
        for (int i = pageItems.size() - 1; i >= 0; i--) {
            OnlineVideo video = pageItems.get(i).getOnlineVideo();
            if (video != null && TextUtils.equals(video.getUploaderId(), event.uploaderId)) {
                pageItems.remove(i);
            }
        }
        refreshCurrentPage();
    }

    public void onClientSortEvent(ClientSortEvent event) {
        refreshCurrentPage();
    }

    public void onCollectChanged(AggregationStoreEvent event) {
        onAggregationStoreChanged(event);
    }

    public void onConfigurationChanged() {
        refreshCurrentPage();
    }

    public int getPageFrom() {
        return detailPageFrom;
    }

    public void onFullScreenBackEvent(FullScreenBackEvent event) {
        // The full-player flag is cleared before resuming. The resume goes through the isActive
        // check, so an inactive page stays paused.
        fullPlayer = false;
        resumeDetail(false);
    }

    /** A like changed elsewhere: the feed's copy of that video takes the new state. */
    public void onPresenterEvent(LikeRefreshEvent event) {
        if (event == null) {
            return;
        }
        // getVideoList holds the items' own OnlineVideo objects, so these setters change the feed
        // items. The listener fires once for each matching video.
        for (OnlineVideo video : getVideoList()) {
            if (TextUtils.equals(video.getVideoId(), event.videoId)) {
                video.setUserLiked(event.liked);
                video.setLikedCount(event.likeCount);
                if (likeChangeListener != null) {
                    likeChangeListener.onLikeChanged(video);
                }
            }
        }
    }

    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        refreshCurrentPage();
    }

    public void onSdkUploaderDetailEvent(SdkUploaderDetailEvent event) {
        pausePlayback();
    }

    public void onSingleClickBottomTabEvent(SingleClickBottomTabEvent event) {
        if (isActive()) {
            refresh();
        }
    }

    public void onSwitchFullPlayerEvent(SwitchFullPlayerEvent event) {
        fullPlayer = true;
    }

    public void onSwitchUserLoadData() {
        reloadUserData();
    }

    public void onUgcRefreshEvent(PullRefreshEvent event) {
        refresh();
    }

    public void onUpInterestEvent(FollowChangedEvent event) {
        if (event == null || !event.success) {
            return;
        }
        // Only successful follow changes are applied. Every video by that uploader gets 1 or 0,
        // and no refresh follows.
        for (OnlineVideo video : getVideoList()) {
            if (TextUtils.equals(video.getUploaderId(), event.userId)) {
                video.setFollowed(event.followed ? 1 : 0);
            }
        }
    }

    public void onUpdateCurrentPageItemInfo(PageItemInfoEvent event) {
        refreshCurrentPage();
    }

    public void onUpdateCurrentPageItemInfoEvent(UpdatePageItemEvent event) {
        refreshCurrentPage();
    }

    public void onUpdateFragmentVisibleEvent(UpdateFragmentVisibleEvent event) {
        refreshCurrentPage();
    }

    public void onUserFeedbackPreloadEvent() {
        insertFlag = true;
    }

    /** Negative feedback on a feed video removes it from the feed. */
    public void onVideoFeedback(NegativeFeedbackEvent event) {
        if (event == null || pageItems == null) {
            return;
        }
        // The loop runs backwards for the same reason as in onCancelInterest. Every copy of the
        // video id is removed.
        for (int i = pageItems.size() - 1; i >= 0; i--) {
            OnlineVideo video = pageItems.get(i).getOnlineVideo();
            if (video != null && TextUtils.equals(video.getVideoId(), event.mVideoId)) {
                pageItems.remove(i);
            }
        }
        refreshCurrentPage();
    }

    public void showLoginPage() {
        pausePlayback();
    }

    public void prepareFullPlayer(int position) {
        detailPosition = position;
    }

    public void switchFullPlayer(int position) {
        // The flag is set before the position is selected.
        fullPlayer = true;
        selectPosition(position);
    }

    public void reloadUserData() {
        refresh();
    }

    public void closeDetail() {
        // The detail position and pending video are cleared first, then playback pauses and the
        // pre-cache is handed the remaining videos.
        resetDetailState();
        pausePlayback();
    }

    /** Loads the feed page named by the key ("&lt;page&gt;_&lt;type&gt;"). */
    public void loadPage(String pageKey) {
        loadData();
    }

    public void loadPageAt(int index, boolean notify) {
        // pageIndex is stored before loadData runs. The adapter is notified only when notify is
        // true.
        pageIndex = index;
        loadData();
        if (notify) {
            refreshCurrentPage();
        }
    }

    public void updateVideoIndex(int topIndex) {
        videoIndex = topIndex;
    }
}
