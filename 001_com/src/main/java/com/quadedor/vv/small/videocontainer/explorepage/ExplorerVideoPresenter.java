/*
 * Subclass for one explore channel that forwards refresh, pause and resume to the container view
 * when there is one. Selecting the bottom tab, selecting the explore tab and double-clicking the
 * tab all reuse refresh. onVisible and onInvisible set the visibility flag and then resume or
 * pause playback. Returning from full screen resumes playback only if the page is still visible.
 * Card video changes and negative feedback edit the inherited pageItems in place and then notify
 * the adapter once.
 */
package com.quadedor.vv.small.videocontainer.explorepage;

import android.text.TextUtils;

import com.quadedor.vv.aggregation.eventbus.AggregationCardVideoChangeEvent;
import com.quadedor.vv.baselibrary.event.NegativeFeedbackEvent;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.detail.detailpage.view.DetailPageCallback;
import com.quadedor.vv.small.fullplayer.FullScreenBackEvent;
import com.quadedor.vv.small.videocontainer.ContainerView;
import com.quadedor.vv.small.videocontainer.VideoDetailBaseDelegate;

import appevent.ViewPagerScrollEvent;

/**
 * Detail delegate of one explore channel page: keeps the channel, refreshes it on tab selection
 * or double click, follows the page's visibility with playback, and keeps the page items in step
 * with video changes and negative feedback.
 */
public class ExplorerVideoPresenter extends VideoDetailBaseDelegate {

    private final DetailPageCallback pageHost;
    private String categoryId;
    /**
     * Kept apart from the inherited pageIndex, which setPageIndex sets.
     */
    private int channelIndex;
    /**
     * True while the vertical pager reports a scroll state other than 0.
     */
    private boolean scrolling;

    public ExplorerVideoPresenter(ContainerView containerView, DetailPageCallback pageHost) {
        super(containerView);
        this.pageHost = pageHost;
    }

    public void setChannelInfo(String categoryId, int pageIndex) {
        this.categoryId = categoryId;
        this.channelIndex = pageIndex;
    }

    public void start() {
        // Starting only calls loadData, which does nothing unless a subclass overrides it.
        loadData();
    }

    @Override
    public void refresh() {
        if (containerView != null) {
            containerView.refresh();
        }
    }

    public void onVisible() {
        // The flag is set before resuming, so isActive already reflects the visible page when
        // playback restarts.
        userVisible = true;
        resumePlayback();
    }

    public void onInvisible() {
        userVisible = false;
        pausePlayback();
    }

    @Override
    public void pausePlayback() {
        if (containerView != null) {
            containerView.pausePlayback();
        }
    }

    @Override
    public void resumePlayback() {
        if (containerView != null) {
            containerView.resumePlayback();
        }
    }

    public void onBottomTabSelected() {
        refresh();
    }

    public void onExploreTabSelected() {
        refresh();
    }

    public void onTabDoubleClick() {
        refresh();
    }

    /** The card strip switched to another video: the item holding that id takes it. */
    public void onAggregationCardVideoChange(AggregationCardVideoChangeEvent event) {
        if (event == null || event.onlineVideo == null || pageItems == null) {
            return;
        }
        for (SmallVideoDetailPageItem item : pageItems) {
            OnlineVideo old = item.getOnlineVideo();
            if (old != null && TextUtils.equals(old.getVideoId(), event.onlineVideo.getVideoId())) {
                // Every item holding that id takes the new video object, not just the first match.
                item.setOnlineVideo(event.onlineVideo);
            }
        }
        if (adapter != null) {
            // A single notify after the loop covers all replaced items.
            adapter.notifyDataSetChanged();
        }
    }

    public void onFullScreenBack(FullScreenBackEvent event) {
        // Coming back from full screen resumes playback only while this page is the visible one.
        if (userVisible) {
            resumePlayback();
        }
    }

    /** Negative feedback on a video removes it from the channel. */
    public void onNegativeFeedback(NegativeFeedbackEvent event) {
        if (event == null || pageItems == null) {
            return;
        }
        // Walking backwards keeps remove(i) from shifting items not yet checked. If items 1 and 2
        // both match, a forward loop would move item 2 to index 1 after the first removal and skip
        // it.
        for (int i = pageItems.size() - 1; i >= 0; i--) {
            OnlineVideo video = pageItems.get(i).getOnlineVideo();
            if (video != null && TextUtils.equals(video.getVideoId(), event.mVideoId)) {
                pageItems.remove(i);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void onVerticalViewPagerScroll(ViewPagerScrollEvent event) {
        // A null event counts as not scrolling.
        scrolling = event != null && event.state != 0;
    }
}
