package com.quadedor.vv.small.videocontainer.secondary.hotrank.net;

import androidx.annotation.Keep;

import com.quadedor.vv.online.model.HotTopicInfo;

import java.util.List;

/**
 * Response body of the rank list call: two lists of rank beans, each with its own timestamp, plus
 * topic info; listType starts at 0 before any parsed value replaces it.
 */
@Keep
public class HotRankListOutput {
    public int listType = 0;
    public List<HotRankBean> hotRankInfos;// 热点收集榜单数据(黄色)
    public Long updateTime;// 热点收集榜单时间戳
    public List<HotRankBean> risingRankInfos;// 飙升榜（灰色）
    public long risingRankUpdateTime;// 飙升榜时间戳（灰色）
    public List<HotTopicInfo> hotTopicBasicInfos;
}
