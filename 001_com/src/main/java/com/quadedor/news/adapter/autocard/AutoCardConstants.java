/*
 * Shared constants for the auto-scrolling carousel card: position sentinels, the zero exposure
 * start time, card type codes returned by the exposure manager, and tags that tell auto-play start
 * and stop causes apart.
 */
package com.quadedor.news.adapter.autocard;

public final class AutoCardConstants {
    public static final int DEFAULT_POSITION = 0;
    public static final int INVALID_POSITION = -1;
    public static final float DEFAULT_EXPOSE_TIME = 0.0f;

    public static final int CARD_TYPE_BRAND = 1;
    /**
     * 新样式，单子卡
     */
    public static final int CARD_TYPE_BRAND_SINGLE_NEW = 2;
    public static final int CARD_TYPE_NONE = 0;

    public static final String TAG_STOP_PLAY_SCROLL = "stop_play_scroll_tag";
    public static final String TAG_STOP_PLAY_RE_START = "stop_play_re_start_tag";

    public static final String TAG_START_PLAY_IDLE = "start_play_idle_tag";
    public static final String TAG_START_PLAY_RESUME = "start_play_resume_tag";
}
