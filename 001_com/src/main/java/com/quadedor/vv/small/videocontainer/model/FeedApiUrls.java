package com.quadedor.vv.small.videocontainer.model;

import com.quadedor.vv.netlibrary.UrlConfig;

/**
 * Requests of the main short-video feed (recommend / follow lists and the pager lists). Relative
 * paths like api.ApiUrls, so UrlConfig puts the server host in front. The preloader names the
 * lists *_LIST and the net data source *_URL: both names of one list are the same config.
 */
public class FeedApiUrls {

    public static final UrlConfig RECOMMEND_LIST =
            new UrlConfig("/api/video/recommend/list").usePost().setSign().build();

    public static final UrlConfig BACKUP_RECOMMEND_LIST =
            new UrlConfig("/api/video/recommend/backup/list").usePost().setSign().build();

    public static final UrlConfig PUSH_RECOMMEND_LIST =
            new UrlConfig("/api/video/push/recommend/list").usePost().setSign().build();

    public static final UrlConfig FOLLOW_LIST =
            new UrlConfig("/api/video/follow/list").usePost().setSign().build();

    public static final UrlConfig BASIC_LIST =
            new UrlConfig("/api/video/basic/list").usePost().setSign().build();

    public static final UrlConfig BASIC_TID_LIST =
            new UrlConfig("/api/video/basic/tid/list").usePost().setSign().build();

    public static final UrlConfig UNACCESS_LIST =
            new UrlConfig("/api/video/unaccess/list").usePost().setSign().build();

    /** The recommend list in basic tid mode is the basic tid list. */
    public static final UrlConfig TID_RECOMMEND_LIST = BASIC_TID_LIST;

    public static final UrlConfig RECOMMEND_URL = RECOMMEND_LIST;

    public static final UrlConfig FOLLOW_URL = FOLLOW_LIST;

    public static final UrlConfig BASIC_URL = BASIC_LIST;

    public static final UrlConfig BASIC_TID_URL = BASIC_TID_LIST;

    public static final UrlConfig PROTOCOL_UNACCESS_URL = UNACCESS_LIST;

    public static final UrlConfig CATEGORY_URL =
            new UrlConfig("/api/video/category/list").usePost().setSign().build();

    public static final UrlConfig PAGER_ONE_URL =
            new UrlConfig("/api/video/pager/one/list").usePost().setSign().build();

    public static final UrlConfig PAGER_TWO_THREE_URL =
            new UrlConfig("/api/video/pager/twoThree/list").usePost().setSign().build();

    public static final UrlConfig PAGER_FOUR_URL =
            new UrlConfig("/api/video/pager/four/list").usePost().setSign().build();

    public static final UrlConfig PAGER_FIVE_URL =
            new UrlConfig("/api/video/pager/five/list").usePost().setSign().build();

    public static final UrlConfig PAGER_SIX_URL =
            new UrlConfig("/api/video/pager/six/list").usePost().setSign().build();

    public static final UrlConfig LONG_VIDEO_URL =
            new UrlConfig("/api/video/long/list").usePost().setSign().build();

    public static final UrlConfig INNER_FIRST_URL =
            new UrlConfig("/api/video/inner/first/list").usePost().setSign().build();
}
