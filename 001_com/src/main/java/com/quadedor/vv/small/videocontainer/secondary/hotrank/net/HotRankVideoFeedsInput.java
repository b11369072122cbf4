/*
 * Mutable request parameters for loading videos in a rank feed, accepted by all three feed data
 * sources in this package. A caller sets nextType to one of the TYPE_* constants and then either
 * uses the four-argument constructor to pass the paging cursor or uses the empty constructor and
 * fills fields directly. Each request asks for 5 items unless size is changed, and listType starts
 * at LOAD_HOT_RANK_LIST_TYPE_DEFAULT.
 */
package com.quadedor.vv.small.videocontainer.secondary.hotrank.net;

import androidx.annotation.Keep;

/**
 * @Description : 热度榜微视列表
 */
@Keep
public class HotRankVideoFeedsInput {
    public static final int TYPE_NEXT_VIDEO = 1; //查找下一个微视

    public static final int TYPE_NEXT_RANK = 2; //查找下一个榜单(用于加载下一个榜单)

    public static final int TYPE_SPECIFY_RANK = 3; //查找指定榜单(用于加载上一个榜单)

    public int size = 5; //    每次请求加载5条数据

    /**
     * 标志接口的用途，1：用户向下滑动加载下一个微视，
     * 2：用户向下滑动出榜单，加载下一个榜单，
     * 3：用户向上滑动，加载上一个榜单
     */
    public int nextType;

    public String lastVideoId;  //第一次加载时传当前微视Id，之后传上一次加载的 lastVideoId

    /**
     * Boxed Integer so that "no sequence" can be null, kept apart from a real sequence of 0; the
     * empty constructor leaves it null.
     */
    public Integer lastVideoSeq; //上一个微视在榜单中的序列号

    public Integer lastRankSeq; //上一个榜单的序列号

    /**
     * 扩展字段
     */
    public String videoId;      // 刚打开微视时的微视Id
    public String eventId;      // 开集id
    public Float latitude;
    public Float longitude;

    public int forward;  //0 向下加载，1 向上加载

    public long version;// 异步加载上次排行 version

    public long hotRankVersion;// 热度榜时间戳（黄色）

    public long risingHotRankVersion;// 飙升榜时间戳（灰色）

    /**
     * Stays false unless set, so the flag is sent only when a caller sets it explicitly.
     */
    public boolean returnLastVideo;  // 返回栈第一条榜单时为 true，传一个标志给服务器端

    /**
     * 指定榜单的序列号
     */
    public Integer specifyRankSeq;

    public static final int FLOAT_TYPE_UP = 1;   // 上拉操作

    public static final int FLOAT_TYPE_DOWN = 2;   // 下拉操作


    /**
     * 榜单列表请求标记
     */
    public int listType = 0; //0: 默认，1: 热度榜社会，2: 热度榜娱乐，3: 挑战热点榜单，4: 防疫榜，5: 军事榜，6: 飙升榜

    public static final int LOAD_HOT_RANK_LIST_TYPE_DEFAULT = 0;

    public static final int LOAD_HOT_RANK_LIST_TYPE_SOCIETY = 1;
    public static final int LOAD_HOT_RANK_LIST_TYPE_ENTERTAINMENT = 2;
    public static final int LOAD_HOT_RANK_LIST_TYPE_CHALLENGE = 3;

    public static final int LOAD_HOT_RANK_LIST_TYPE_EPIDEMIC = 4;

    public static final int LOAD_HOT_RANK_LIST_TYPE_MILITARY = 5;
    public static final int LOAD_HOT_RANK_LIST_TYPE_RISING = 6;

    /**
     * Builds a paging cursor; every other field keeps its default, for example size 5, listType 0,
     * forward 0 and both rank versions 0.
     */
    public HotRankVideoFeedsInput(int nextType, String lastVideoId, Integer lastVideoSeq, Integer lastRankSeq) {
        this.nextType = nextType;
        this.lastVideoId = lastVideoId;
        this.lastVideoSeq = lastVideoSeq;
        this.lastRankSeq = lastRankSeq;
    }

    public HotRankVideoFeedsInput() {
    }
}
