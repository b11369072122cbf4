package com.quadedor.vv.small.videocontainer.secondary.hotrank.net;

import androidx.annotation.Keep;

/**
 * Request parameters for one video id; the constructor sets only videoId, so listType stays 0
 * unless assigned afterwards.
 */
@Keep
public class HotRankParamsInput {
    public String videoId;//当前微视Id

    public int listType; //0：热度榜（黄色），1：飙升榜（灰色）

    public HotRankParamsInput(String videoId) {
        this.videoId = videoId;
    }
}
