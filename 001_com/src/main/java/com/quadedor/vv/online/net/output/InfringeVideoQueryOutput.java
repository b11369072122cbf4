/*
 * Query response with two video lists, an int hasMore value and a separate list of pinned videos.
 */
package com.quadedor.vv.online.net.output;

import androidx.annotation.Keep;

import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.List;

@Keep
public class InfringeVideoQueryOutput {
    public List<OnlineVideo> onlineVideos;

    public List<Videos> videos;

    public int hasMore;

    //云控置顶视频列表
    public List<Videos> toppedVideoList;

    /**
     * The getter and setter cover only onlineVideos; the other lists are read through their public
     * fields.
     */
    public List<OnlineVideo> getOnlineVideos() {
        return onlineVideos;
    }

    public void setOnlineVideos(List<OnlineVideo> onlineVideos) {
        this.onlineVideos = onlineVideos;
    }
}
