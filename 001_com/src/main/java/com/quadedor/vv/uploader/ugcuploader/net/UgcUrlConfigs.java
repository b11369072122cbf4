package com.quadedor.vv.uploader.ugcuploader.net;

import com.quadedor.vv.netlibrary.UrlConfig;

/**
 * Requests of the uploader pages (user detail and the uploader's video lists). The paths are
 * relative, so UrlConfig puts the server host the app set in front of them.
 */
public class UgcUrlConfigs {

    /** Detail of the signed-in user; of another user. */
    public static final UrlConfig USER_DETAIL =
            new UrlConfig("/api/user/detail").usePost().setSign().build();

    public static final UrlConfig USER_DETAIL_OTHER =
            new UrlConfig("/api/user/other/detail").usePost().setSign().build();

    /** An uploader's videos as listed for each entry of the uploader page. */
    public static final UrlConfig NEW_USER_VIDEO_LIST =
            new UrlConfig("/api/user/video/newUser/list").usePost().setSign().build();

    public static final UrlConfig PERSONAL_HOME_VIDEO_LIST =
            new UrlConfig("/api/user/video/home/list").usePost().setSign().build();

    public static final UrlConfig PUBLISH_VIDEO_LIST =
            new UrlConfig("/api/user/video/publish/list").usePost().setSign().build();

    public static final UrlConfig PUBLISH_VIDEO_LIST_ALTERNATE =
            new UrlConfig("/api/user/video/publish/list/v2").usePost().setSign().build();

    public static final UrlConfig DETAIL_TAB_VIDEO_LIST =
            new UrlConfig("/api/user/video/detailTab/list").usePost().setSign().build();

    public static final UrlConfig DOWNLOAD_VIDEO_LIST =
            new UrlConfig("/api/user/video/download/list").usePost().setSign().build();

    public static final UrlConfig SHARE_REDIRECT_VIDEO_LIST =
            new UrlConfig("/api/user/video/share/list").usePost().setSign().build();

    /** The users the signed-in user follows (AttentionFansQueryInput.queryType 0). */
    public static final UrlConfig FANS_TYPE_0 =
            new UrlConfig("/api/user/follow/list").usePost().setSign().build();

    /** The signed-in user's fans (queryType 1). */
    public static final UrlConfig FANS_TYPE_1 =
            new UrlConfig("/api/user/fans/list").usePost().setSign().build();

    /** The users another user follows (queryType 2). */
    public static final UrlConfig FANS_TYPE_2 =
            new UrlConfig("/api/user/other/follow/list").usePost().setSign().build();

    /** Another user's fans (queryType 3). */
    public static final UrlConfig FANS_TYPE_3 =
            new UrlConfig("/api/user/other/fans/list").usePost().setSign().build();

    /** Takes one fan off the signed-in user's fans (RemoveFanInput). */
    public static final UrlConfig REMOVE_FAN =
            new UrlConfig("/api/user/fans/remove").usePost().setSign().build();
}
