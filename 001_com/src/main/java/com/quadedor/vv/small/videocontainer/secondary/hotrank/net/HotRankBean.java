package com.quadedor.vv.small.videocontainer.secondary.hotrank.net;

import androidx.annotation.Keep;

/**
 * @Description :榜单Bean
 */
@Keep
public class HotRankBean {

    /**
     * Allowed values of subscript below; each of 1 to 8 maps to one label, and any other value
     * matches none of these constants.
     */
    public static final int SUBSCRIPT_TYPE_BOOM = 1;  //爆

    public static final int SUBSCRIPT_TYPE_HOT = 2; //热

    public static final int SUBSCRIPT_TYPE_NEW = 3; //新

    public static final int SUBSCRIPT_TYPE_RECOMMEND = 4; //荐

    public static final int SUBSCRIPT_TYPE_WARM = 5; //暖

    public static final int SUBSCRIPT_TYPE_INTERESTING = 6; //有趣

    public static final int SUBSCRIPT_TYPE_POSITIVE = 7; //正能量

    public static final int SUBSCRIPT_TYPE_POPULAR = 8; // 流行

    public String rankId;   // 榜单id

    public String rankTitle;   // 榜单名字（热点、娱乐、军事等等）

    public int hotVal;      // 热度值

    /**
     * Boxed Integer, so unlike the int fields it stays null when the response omits it.
     */
    public Integer rankSeq; // 榜单展示的序列号（1、2、3、4...）

    public String cover;    // 榜单封面

    public int subscript;   // 榜单标签，1爆 2热  3新 4荐 5暖 6有趣 7正能量 8流行

    public int videoNum;    // 榜单的视频个数

    /**
     * Echoed back in later list requests, so keep it paired with the rank it came with.
     */
    public long hotRankVersion;  //毫秒时间戳，与榜单信息一一对应，供后续列表接口请求使用

    public long risingHotRankVersion; //飙升榜毫秒时间戳，与榜单信息一一对应，供后续列表接口请求使用

}
