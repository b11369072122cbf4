package com.quadedor.vv.online.net;

import com.quadedor.vv.netlibrary.UrlConfig;

/**
 * Requests of the online video side: removing invalid items and the hot rank tab config. The
 * paths are relative, so UrlConfig puts the server host the app set in front of them.
 */
public class AccusationUrls {

    public static final UrlConfig INVALID_VIDEO_DELETE =
            new UrlConfig("/api/video/invalid/delete").usePost().setSign().build();

    public static final UrlConfig AGGREGATION_INVALID_DELETE =
            new UrlConfig("/api/aggregation/invalid/delete").usePost().setSign().build();

    public static final UrlConfig QUESTIONNAIRE_URL =
            new UrlConfig("/api/questionnaire/query").usePost().setSign().build();

    public static final UrlConfig HOT_RANK_TAB_CONFIG =
            new UrlConfig("/api/hotRank/tab/config").usePost().setSign().build();

    /** Uploaders recommended to the user (the recommend-uploader card), and its unified variant. */
    public static final UrlConfig RECOMMEND_UPLOADER =
            new UrlConfig("/api/uploader/recommend").usePost().setSign().build();

    public static final UrlConfig UNI_RECOMMEND_UPLOADER =
            new UrlConfig("/api/uploader/uni/recommend").usePost().setSign().build();

    /** Feedback on a video or on the player (the feedback page's submit). */
    public static final UrlConfig FEEDBACK_SUBMIT =
            new UrlConfig("/api/feedback/submit").usePost().setSign().build();

    /** The feedback page's log upload (a zip as the form file "file"). */
    public static final UrlConfig LOG_UPLOAD =
            new UrlConfig("/api/feedback/log/upload").usePost().setSign().build();

    /** The play-problem categories of the feedback page. */
    public static final UrlConfig FEEDBACK_BUTTON_URL =
            new UrlConfig("/api/feedback/button").usePost().setSign().build();

    /** A page of the user's own videos (InfringeVideoQueryInput), from which a complaint picks the original work. */
    public static final UrlConfig INFRINGE_VIDEO_QUERY =
            new UrlConfig("/api/infringe/video/query").usePost().setSign().build();

    /** An infringement complaint (InfringeVideoAccusationInput, type 0). */
    public static final UrlConfig URL_ACCUSATION =
            new UrlConfig("/api/infringe/accusation").usePost().setSign().build();

    /** A counter-notice to an infringement complaint (type 1). */
    public static final UrlConfig URL_ACCUSATION_TYPE_ONE =
            new UrlConfig("/api/infringe/counter/accusation").usePost().setSign().build();
}
