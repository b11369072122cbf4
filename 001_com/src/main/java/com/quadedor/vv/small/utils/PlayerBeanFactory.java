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
        return bean;
    }

    /** The pager item of the video at the given position. */
    public static SmallVideoDetailPageItem createPageItem(OnlineVideo video, int position) {
        SmallVideoDetailPageItem item = new SmallVideoDetailPageItem();
        item.onlineVideo = video;
        item.videoId = video != null ? video.getVideoId() : null;
        item.position = position;
        return item;
    }
}
