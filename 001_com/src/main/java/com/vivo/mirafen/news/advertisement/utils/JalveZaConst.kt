/*
 * Named integer codes for ad handling, grouped by name prefix: scenes, display modes, styles,
 * states, default times, error codes and package statuses. Codes are only unique within one prefix
 * group, so the same number appears in several groups; for example 1 is SCENE_MAIN_RECOMMEND,
 * MODE_GROUP_IMAGE and STATE_PROGRESS.
 */
package com.vivo.mirafen.news.advertisement.utils

object JalveZaConst {


    const val SCENE_MAIN_RECOMMEND = 1

    const val SCENE_MAIN_FIND = 2

    const val SCENE_FEED = 3

    const val SCENE_NEWS_DETAIL = 4

    const val SCENE_FEED_PATCH = 5

    const val SCENE_VIDEO_DETAIL_PATCH = 6;

    const val SCENE_VIDEO_IMMERSIVE = 7;

    const val SCENE_OTHER = 8;

    /**
     * MODE_ values 1, 2 and 3 to 7 form one sequence, split around the style, state and
     * default-time constants.
     */
    const val MODE_GROUP_IMAGE = 1;

    const val MODE_BIG_IMAGE = 2;

    const val REAL_STYLE_0 = 0;

    const val REAL_STYLE_1 = 1;

    const val STATE_NORMAL = 0;

    const val STATE_PROGRESS = 1;

    const val STATE_UNABLE = 2;

    const val STYLE_REASON_0 = 0;

    const val STYLE_REASON_1 = 1;

    const val STYLE_REASON_2 = 2;

    const val DEFAULT_COUNTDOWN_TIME = 15

    const val DEFAULT_VIDEO_ENDING_CARD_TIME = 5

    const val DEFAULT_AD_IMAGE_SKIP_TIME = 5

    const val MODE_SMALL_IMAGE = 3;

    const val MODE_VIDEO = 4;

    const val MODE_VIDEO_VERTICAL = 5;

    const val MODE_LARGE_VERTICAL = 6;

    const val MODE_LIVE = 7;

    const val ERROR_NO_SUITABLE_NETWORK = 11

    const val ERROR_AD_LOAD_EXCEPTION = 31

    /**
     * Each MODE_BIDDING_ value is 10000 plus the MODE_ code with the same suffix, for example
     * 10002 = 10000 + MODE_BIG_IMAGE.
     */
    const val MODE_BIDDING_GROUP_IMAGE = 10001

    const val MODE_BIDDING_BIG_IMAGE = 10002

    const val MODE_BIDDING_SMALL_IMAGE = 10003

    const val MODE_BIDDING_VIDEO = 10004

    /**
     * The FFPM_ error codes use their own small numbers, separate from ERROR_NO_SUITABLE_NETWORK
     * (11) and ERROR_AD_LOAD_EXCEPTION (31).
     */
    const val FFPM_ERROR_NO_SUITABLE_NETWORK = 1

    const val FFPM_ERROR_AD_LOAD_EXCEPTION = 3

    const val FFPM_ERROR_BIDDING_FAIL = 4

    const val AUTO_CODE = 1000

    const val MANUAL_CODE = 1001

    /**
     * Package statuses run without gaps from 0 to 10.
     */
    const val PACKAGE_STATUS_UNINSTALLED = 0

    const val PACKAGE_STATUS_DOWNLOADING = 1

    const val PACKAGE_STATUS_INSTALLING = 2

    const val PACKAGE_STATUS_NEW_VERSION = 3

    const val PACKAGE_STATUS_INSTALLED_SUCCESS = 4

    const val PACKAGE_STATUS_INSTALLED_FAILED = 5

    const val PACKAGE_STATUS_DOWNLOADED_FAILED = 6

    const val PACKAGE_STATUS_WAITING_FOR_DOWNLOAD = 7

    const val PACKAGE_STATUS_FORCE_STOP_PACKAGE = 8

    const val PACKAGE_STATUS_PAUSE_BY_USER = 9

    const val PACKAGE_STATUS_DOWNLOADED_COMPLETED = 10
}
