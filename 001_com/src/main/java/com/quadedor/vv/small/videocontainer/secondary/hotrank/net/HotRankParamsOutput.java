package com.quadedor.vv.small.videocontainer.secondary.hotrank.net;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Plain response data describing the rank a video belongs to: the rank's identity and display
 * fields, the video ids in it, the video's own position, and the latest timestamps of both rank
 * lists.
 */
@Keep
public class HotRankParamsOutput {
    /**
     * 榜单id
     */
    public String rankId;
    /**
     * 榜单序列号
     */
    public int rankSeq;

    public int videoNum;

    public String rankTitle;


    public long hotVal;//热度值

    public String cover;//封面

    public List<String> videoList;//微视列表

    public int subScript;//标签

    public int videoSeq;//视频排名序列号

    public long hotRankVersion;// 最新热度榜单时间戳（黄色）

    public long hotRisingRankVersion;//最新飙升榜时间戳

}
