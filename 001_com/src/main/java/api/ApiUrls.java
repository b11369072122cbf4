package api;

import com.quadedor.vv.netlibrary.UrlConfig;

/**
 * Requests of the short-video pages. The paths are relative, so UrlConfig puts the server host
 * the app set in front of them.
 */
public class ApiUrls {

    public static final UrlConfig SMALL_VIDEO_DETAIL =
            new UrlConfig("/api/video/detail").usePost().setSign().build();

    public static final UrlConfig I_VIDEO_PUSH_DETAIL =
            new UrlConfig("/api/video/push/detail").usePost().setSign().build();

    public static final UrlConfig BROWSER_PUSH_DETAIL =
            new UrlConfig("/api/video/browser/push/detail").usePost().setSign().build();

    public static final UrlConfig UGC_TOPIC_LIST =
            new UrlConfig("/api/topic/video/list").usePost().setSign().build();

    public static final UrlConfig UGC_TOPIC_LIGHT_LIST =
            new UrlConfig("/api/topic/video/light/list").usePost().setSign().build();

    public static final UrlConfig topicDetailUrl =
            new UrlConfig("/api/topic/detail").usePost().setSign().build();

    public static final UrlConfig INTEREST_CARD_POST =
            new UrlConfig("/api/interest/card/post").usePost().setSign().build();

    public static final UrlConfig BROWSER_GRAY =
            new UrlConfig("/api/browser/gray").usePost().setSign().build();

    public static final UrlConfig TIPS =
            new UrlConfig("/api/tips").usePost().setSign().build();

    public static final UrlConfig HOT_RANK_LIST =
            new UrlConfig("/api/hotRank/list").usePost().setSign().build();

    public static final UrlConfig HOT_RANK_PARAMS_URL =
            new UrlConfig("/api/hotRank/params").usePost().setSign().build();

    public static final UrlConfig HOT_RANK_VIDEO_FEEDS =
            new UrlConfig("/api/hotRank/video/feeds").usePost().setSign().build();

    public static final UrlConfig RISING_HOT_TOP_VIDEO_FEEDS =
            new UrlConfig("/api/risingHot/top/video/feeds").usePost().setSign().build();

    public static final UrlConfig RISING_HOT_NON_TOP_VIDEO_FEEDS =
            new UrlConfig("/api/risingHot/nonTop/video/feeds").usePost().setSign().build();

    public static final UrlConfig HOT_TOPIC_VIDEO_LIST =
            new UrlConfig("/api/hotTopic/video/list").usePost().setSign().build();

    /** App store info (name, icon, description) of one package. */
    public static final UrlConfig APP_INFO =
            new UrlConfig("/api/app/info").usePost().setSign().build();

    /** Detail of one video opened from a link; the preload and weather-channel variants. */
    public static final UrlConfig detailUrl =
            new UrlConfig("/api/video/detail").usePost().setSign().build();

    public static final UrlConfig preloadDetailUrl =
            new UrlConfig("/api/video/preload/detail").usePost().setSign().build();

    public static final UrlConfig weatherDetailUrl =
            new UrlConfig("/api/video/weather/detail").usePost().setSign().build();

    /** A video was played long enough to count as one play (play history and count). */
    public static final UrlConfig PLAY_COUNT =
            new UrlConfig("/api/video/play/count").usePost().setSign().build();

    /** A video of an aggregation (series) was played: the aggregation's play record. */
    public static final UrlConfig AGGREGATION_PLAY_COUNT =
            new UrlConfig("/api/aggregation/play/count").usePost().setSign().build();

    /** Play of a new-user strategy video; the basic-mode variant of the same report. */
    public static final UrlConfig NEW_USER_PLAY =
            new UrlConfig("/api/video/newUser/play").usePost().setSign().build();

    public static final UrlConfig NEW_USER_PLAY_BASIC =
            new UrlConfig("/api/video/basic/newUser/play").usePost().setSign().build();

    /** Ad shown inside a playlet (short drama) episode. */
    public static final UrlConfig PLAYLET_AD =
            new UrlConfig("/api/ads/playlet").usePost().setSign().build();

    /** Video detail asked for by query scene 1 and 5 (SmallVideoDetailInput.queryScene). */
    public static final UrlConfig SMALL_VIDEO_DETAIL_SCENE_1 =
            new UrlConfig("/api/video/detail/scene/1").usePost().setSign().build();

    public static final UrlConfig SMALL_VIDEO_DETAIL_SCENE_5 =
            new UrlConfig("/api/video/detail/scene/5").usePost().setSign().build();

    /** Effect settings of the detail page (EffectConfigInput.configType). */
    public static final UrlConfig EFFECT_CONFIG =
            new UrlConfig("/api/effect/config").usePost().setSign().build();

    /** The tabs of the user's collections page: which kinds of collection the user has (CollectionsTagOutput). */
    public static final UrlConfig QUERY_COLLECTION_CATEGORY =
            new UrlConfig("/api/user/collect/tags").usePost().setSign().build();

    /** The user's collected videos, a page at a time (VideoCollectionsQueryInput). */
    public static final UrlConfig VIDEO_COLLECTIONS_URL =
            new UrlConfig("/api/user/collect/video/list").usePost().setSign().build();

    /** The user's collected topics, a page at a time (TopicCollectionsQueryInput). */
    public static final UrlConfig TOPIC_COLLECTIONS_URL =
            new UrlConfig("/api/user/collect/topic/list").usePost().setSign().build();

    /** The user's collected aggregations, a page at a time (AggregationCollectionsQueryInput). */
    public static final UrlConfig AGGREGATION_COLLECTIONS_URL =
            new UrlConfig("/api/user/collect/aggregation/list").usePost().setSign().build();

    /** The user's collected music, a page at a time (MusicCollectionsQueryInput). */
    public static final UrlConfig MUSIC_COLLECTIONS_URL =
            new UrlConfig("/api/user/collect/music/list").usePost().setSign().build();

    /** The user's collected props, a page at a time (PropCollectionsQueryInput). */
    public static final UrlConfig PROP_COLLECTIONS_URL =
            new UrlConfig("/api/user/collect/prop/list").usePost().setSign().build();

    /** The user's collected templates, a page at a time (TemplateCollectionsQueryInput). */
    public static final UrlConfig TEMPLATE_COLLECTIONS_URL =
            new UrlConfig("/api/user/collect/template/list").usePost().setSign().build();

    /** The user's collected places, a page at a time (LocationCollectionsQueryInput). */
    public static final UrlConfig LOCATION_COLLECTIONS_URL =
            new UrlConfig("/api/user/collect/location/list").usePost().setSign().build();

    /** Removes collected topics that are no longer valid (InvalidTopicInput). */
    public static final UrlConfig TOPIC_INVALID_DELETE =
            new UrlConfig("/api/topic/invalid/delete").usePost().setSign().build();

    /** Takes one aggregation out of the user's collection (AggregationDeleteInput). */
    public static final UrlConfig DELETE_AGGREGATION_COLLECTION_URL =
            new UrlConfig("/api/aggregation/store/cancel").usePost().setSign().build();

    /** Takes one topic out of the user's collection (TopicDeleteInput). */
    public static final UrlConfig DELETE_TOPIC_COLLECTION_URL =
            new UrlConfig("/api/topic/store/cancel").usePost().setSign().build();

    /** Takes one video out of the user's collection (VideoCollectInput). */
    public static final UrlConfig UNCOLLECT_VIDEO_URL =
            new UrlConfig("/api/video/collect/cancel").usePost().setSign().build();

    /** Takes one playlet (video type 9) out of the user's collection (VideoCollectInput). */
    public static final UrlConfig UNCOLLECT_TYPE_NINE_VIDEO_URL =
            new UrlConfig("/api/playlet/collect/cancel").usePost().setSign().build();
}
