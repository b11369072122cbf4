/*
 * Gathers report type codes as ints and event ids as pipe-separated strings. The int codes are not
 * in declaration order, and no constant here uses 4. Several event ids have the same value as
 * another constant, so a receiver cannot tell them apart by id.
 */
package com.quadedor.vv.report.inhouse.player;

import androidx.annotation.Keep;

/**
 * 上报常量类
 */
@Keep
public class ReportPlayerConstant {
    /**
     * 视频播放上报
     */
    public static final int VIDEO_NORMAL = 3;
    /**
     * 视频广告上报
     */
    public static final int VIDEO_ADS = 1;
    /**
     * 视频运营上报
     */
    public static final int VIDEO_OPERATE = 2;
    /**
     * 视频原生运营上报
     */
    public static final int VIDEO_NATIVE_OPERATE = 5;

    /**
     * 31.视频播放性能事件
     */
    public static final String EVENT_PLAYER_FIRST_FRAME = "00031|203";

    /**
     * 30.视频播放性能事件
     */
    public static final String EVENT_PLAYER_DOWNLOAD_INFO = "00030|203";
    public static final String EVENT_PLAY_TIME_OUT_RECOMMEND = "00272|203";
    public static final String EVENT_PLAY_CONVERSION_RATE = "00244|203";

    /**
     * Same value as EVENT_UGC_VIDEO_PLAY_START.
     */
    public static final String EVENT_UNIT_SDK_PLAY_START = "004|001|94|203";

    /**
     * Same value as EVENT_UGC_VIDEO_PLAY_PAUSE.
     */
    public static final String EVENT_UNIT_SDK_PLAY_PAUSE = "004|001|372|203";

    /**
     * Same value as EVENT_UGC_VIDEO_PLAY_PAUSE_TO_PLAY.
     */
    public static final String EVENT_UNIT_SDK_PLAY_RESUME = "004|001|383|203";

    /**
     * Same value as EVENT_UGC_VIDEO_PLAY_END.
     */
    public static final String EVENT_UNIT_SDK_PLAY_END = "004|001|253|203";

    /**
     * Differs from EVENT_UGC_VIDEO_PLAY_LEAVE only in its second segment, 077 instead of 001.
     */
    public static final String EVENT_PLAY_PAGE_LEAVE = "004|077|98|203";

    /**
     * ugc直播打点使用的上报常量
     */
    public static final String EVENT_UGC_LIVE_VIDEO_PLAY_START = "044|002|94|203";
    /**
     * Pairs with the live start id above; both use the 044|002 prefix, unlike the other UGC ids.
     */
    public static final String EVENT_UGC_LIVE_VIDEO_PLAY_END = "044|002|253|203";

    public static final String EVENT_UGC_VIDEO_PLAY_START = "004|001|94|203";
    public static final String EVENT_UGC_VIDEO_PLAY_PAUSE_TO_PLAY = "004|001|383|203";
    public static final String EVENT_UGC_VIDEO_PLAY_PAUSE = "004|001|372|203";
    public static final String EVENT_UGC_VIDEO_PLAY_LEAVE = "004|001|98|203";
    public static final String EVENT_UGC_VIDEO_PLAY_END = "004|001|253|203";
    /**
     * 缩放事件上报常量Id
     */
    public static final String EVENT_UGC_LIVE_VIDEO_SCALE_GEATURE = "004|001|233|203";

    /**
     * 视频曝光事件
     */
    public static final String EVENT_UGC_VIDEO_EXPOSE = "004|001|02|203";

    /**
     * 搜索页的播放上报
     */
    public static final String SEARCH_VIDEO_PLAY_START = "028|004|94|203";

    /**
     * The search ids share the 028|004 prefix of SEARCH_VIDEO_PLAY_START.
     */
    public static final String SEARCH_VIDEO_PLAY_PAUSE = "028|004|372|203";

    public static final String SEARCH_VIDEO_PLAY_RESUME = "028|004|383|203";

    public static final String SEARCH_VIDEO_PLAY_END = "028|004|253|203";

}
