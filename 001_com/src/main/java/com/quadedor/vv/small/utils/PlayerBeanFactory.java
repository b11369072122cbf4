package com.quadedor.vv.small.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerBean;

/**
 * Makes what the player and the detail pager need from an {@link OnlineVideo}: the player bean
 * (what to play) and the page item (where it sits in the pager).
 */
public class PlayerBeanFactory {

    private PlayerBeanFactory() {
    }

    /** The player bean of the video, or null for no video. */
    public static PlayerBean createPlayerBean(OnlineVideo video) {
        if (video == null) {
            return null;
        }
        PlayerBean bean = new PlayerBean();
        bean.videoId = video.getVideoId();
        bean.title = video.getTitle();
        bean.coverUrl = video.getCoverUrl();
        bean.type = video.type;
        bean.videoType = video.videoType;
        String playUrl = video.getPlayUrl();
        if (!TextUtils.isEmpty(playUrl)) {
            bean.videoUri = Uri.parse(playUrl);
        }
        bean.expireTime = video.realTimeout;
        bean.width = video.playWidth;
        bean.height = video.playHeight;
        bean.durationSeconds = video.getDuration();
        bean.bitrateKbps = video.bitrate;
        bean.fileSize = video.size;
        bean.codecType = video.codecType;
        bean.meanVolume = video.meanVolume;
        bean.maxVolume = video.maxVolume;
        bean.requestId = video.ugcReqId;
        bean.requestTime = video.ugcRequestTime;
        bean.clickId = video.clickid;
        bean.fromChannelId = video.channelId;
        bean.posId = video.posId;
        bean.pageSource = video.pageFrom;
        bean.refreshCnt = video.refreshCnt;
        bean.firstReq = video.isFirstReq;
        bean.nativeBusiness = video.isUgcNativeAd;
        bean.totalDuration = video.duration;
        bean.sdkRequestId = video.ksReqId;
        bean.expTag = video.ksExpTag;
        return bean;
    }

    /**
     * The player bean of the video; prePlay marks a bean made only to preload (or warm up) the
     * player, whose plays are not reported.
     */
    public static PlayerBean create(OnlineVideo video, boolean prePlay) {
        PlayerBean bean = createPlayerBean(video);
        if (bean != null) {
            bean.prePlay = prePlay;
        }
        return bean;
    }

    /** Same as {@link #create(OnlineVideo, boolean)}. */
    public static PlayerBean createBean(OnlineVideo video, boolean prePlay) {
        return create(video, prePlay);
    }

    /** The pager item of the video at the given position. */
    public static SmallVideoDetailPageItem createPageItem(OnlineVideo video, int position) {
        SmallVideoDetailPageItem item = new SmallVideoDetailPageItem();
        item.onlineVideo = video;
        item.videoId = video != null ? video.getVideoId() : null;
        item.position = position;
        return item;
    }

    /** The pager item of the video, with where its data came from and any extra data. */
    public static SmallVideoDetailPageItem createPageItem(OnlineVideo video, int position, String sourceTag,
            String extra) {
        SmallVideoDetailPageItem item = createPageItem(video, position);
        item.sourceTag = sourceTag;
        item.extra = extra;
        return item;
    }

    /** As createPageItem, for a page opened from the given source (kept as the item's status). */
    public static SmallVideoDetailPageItem createPageItemWithFrom(OnlineVideo video, int position, String sourceTag,
            String extra, int from) {
        SmallVideoDetailPageItem item = createPageItem(video, position, sourceTag, extra);
        item.status = from;
        return item;
    }
}
