package com.quadedor.vv.small.fullplayer;

import android.content.Context;

import com.quadedor.vv.export.R;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.HashSet;
import java.util.Set;

import utils.ToastUtils2;

/**
 * The video info part of the full-screen seek bar layout: which item it shows, for which page
 * (channel, source, immersive / main recommend pager) and whether the aggregation card is on.
 * In aggregation mode the automatic turn to the next video is announced once per video by a
 * next-video tip first.
 */
public class FullPlayerVideoInfoHelper {
    private Context context;
    private boolean aggregationMode;
    private String channelId;
    private SmallVideoDetailPageItem item;
    private boolean immersive;
    private boolean mainRecommendPager;
    private int videoFrom;
    private boolean immersiveSecondary;
    private final Set<String> nextTipShown = new HashSet<>();

    public void init(Context context, boolean aggregationMode) {
        this.context = context;
        this.aggregationMode = aggregationMode;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void bindItem(SmallVideoDetailPageItem item, boolean immersive, boolean mainRecommendPager,
                         int videoFrom, boolean immersiveSecondary) {
        this.item = item;
        this.immersive = immersive;
        this.mainRecommendPager = mainRecommendPager;
        this.videoFrom = videoFrom;
        this.immersiveSecondary = immersiveSecondary;
    }

    public void reset() {
        item = null;
    }

    /** The bound video's collect state changed: the shown item takes it. */
    public void updateCollectState(OnlineVideo video) {
        if (video == null || item == null || item.getOnlineVideo() == null) {
            return;
        }
        OnlineVideo shown = item.getOnlineVideo();
        if (shown != video && shown.videoId != null && shown.videoId.equals(video.videoId)) {
            shown.setUserCollected(video.getUserCollected());
            shown.setCollectCount(video.getCollectCount());
        }
    }

    /** The pager turns on by itself: only the tip of the bound video is still of use. */
    public void onScrollToNext() {
        OnlineVideo video = getOnlineVideo();
        if (video == null || video.videoId == null) {
            nextTipShown.clear();
        } else {
            nextTipShown.retainAll(java.util.Collections.singleton(video.videoId));
        }
    }

    public boolean shouldShowNextTip(SmallVideoDetailPageItem pageItem, int videoFrom, boolean immersive,
                                     boolean mainRecommendPager) {
        return aggregationMode && pageItem != null && pageItem.getOnlineVideo() != null;
    }

    public boolean isNextTipShown(OnlineVideo video) {
        return video == null || video.videoId == null || nextTipShown.contains(video.videoId);
    }

    public void showNextTip(OnlineVideo video) {
        if (video == null || video.videoId == null) {
            return;
        }
        nextTipShown.add(video.videoId);
        ToastUtils2.showToast(R.string.play_next_hint_text);
    }

    public OnlineVideo getOnlineVideo() {
        return item != null ? item.getOnlineVideo() : null;
    }

    public boolean isAggregationMode() {
        return aggregationMode;
    }

    public String getChannelId() {
        return channelId;
    }
}
