package com.quadedor.vv.small.videocontainer.secondary.hotrank.net;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.online.model.Videos;

import java.util.List;

/**
 * Shared by all three video feed sources.
 */
@Keep
public class HotRankVideoFeedsOutput {
    @SerializedName("videos")
    public List<Videos> videos;
    /**
     * 1 means the server returned the previous rank; the caller uses it to insert above instead of
     * appending.
     */
    public int forward;         // 服务器端返回的数据为上一个榜单时 forward返回为 1（其他情况返回为0）
    public int listType = 0;    // 0: 默认，1: 热度榜社会，2: 热点娱乐
    /**
     * When false, no further page should be requested for this list.
     */
    public boolean hasMore;     //表示是否还有微视数据
    public int lastRankSeq;// 最后的榜单序列号
}
