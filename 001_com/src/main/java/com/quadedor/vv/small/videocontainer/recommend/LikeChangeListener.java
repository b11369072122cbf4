package com.quadedor.vv.small.videocontainer.recommend;

import com.quadedor.vv.online.storage.OnlineVideo;

/** Hears the like state of a video change on the recommend page. */
public interface LikeChangeListener {
    void onLikeChanged(OnlineVideo onlineVideo);
}
