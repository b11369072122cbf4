/*
 * Holds the endpoints as static UrlConfig constants, built once when the class loads. Every
 * constant is a POST request built with setSign. The paths fall into two groups, one under
 * /api/aggregation and one under /api/aggregate. listUrl is the same object as baseUrl, not a
 * second config.
 */
package com.quadedor.vv.aggregation.net;

import com.quadedor.vv.netlibrary.UrlConfig;

/**
 * Requests of the aggregation pages (aggregation detail, mixed aggregates, music aggregates).
 * The paths are relative, so UrlConfig puts the server host the app set in front of them.
 */
public class AggregationApi {

    public static final UrlConfig AGGREGATION_DETAIL =
            new UrlConfig("/api/aggregation/detail").usePost().setSign().build();

    public static final UrlConfig AGGREGATION_VIDEOS =
            new UrlConfig("/api/aggregation/videos").usePost().setSign().build();

    public static final UrlConfig RELATED_VIDEOS =
            new UrlConfig("/api/aggregation/related/videos").usePost().setSign().build();

    public static final UrlConfig AGGREGATION_STORE =
            new UrlConfig("/api/aggregation/store").usePost().setSign().build();

    public static final UrlConfig AGGREGATION_CANCEL_STORE =
            new UrlConfig("/api/aggregation/store/cancel").usePost().setSign().build();

    public static final UrlConfig detailUrl =
            new UrlConfig("/api/aggregate/detail").usePost().setSign().build();

    public static final UrlConfig musicDetailUrl =
            new UrlConfig("/api/aggregate/music/detail").usePost().setSign().build();

    public static final UrlConfig followRecordDetailUrl =
            new UrlConfig("/api/aggregate/followRecord/detail").usePost().setSign().build();

    public static final UrlConfig collectUrl =
            new UrlConfig("/api/aggregate/collect").usePost().setSign().build();

    public static final UrlConfig cancelCollectUrl =
            new UrlConfig("/api/aggregate/collect/cancel").usePost().setSign().build();

    public static final UrlConfig baseUrl =
            new UrlConfig("/api/aggregate/video/list").usePost().setSign().build();

    /**
     * An alias. Both names refer to one UrlConfig instance, so they can never point to different
     * paths.
     */
    public static final UrlConfig listUrl = baseUrl;

    /**
     * The type3 and type4 lists each add their own suffix to the base list path, so they are
     * separate requests.
     */
    public static final UrlConfig listType3Url =
            new UrlConfig("/api/aggregate/video/list/type3").usePost().setSign().build();

    public static final UrlConfig listType4Url =
            new UrlConfig("/api/aggregate/video/list/type4").usePost().setSign().build();

    /**
     * The template, prop and music deletes share one path shape. They differ only in the segment
     * before /invalid/delete.
     */
    public static final UrlConfig TEMPLATE_DELETE_URL =
            new UrlConfig("/api/aggregate/template/invalid/delete").usePost().setSign().build();

    public static final UrlConfig PROP_DELETE_URL =
            new UrlConfig("/api/aggregate/prop/invalid/delete").usePost().setSign().build();

    public static final UrlConfig MUSIC_DELETE_URL =
            new UrlConfig("/api/aggregate/music/invalid/delete").usePost().setSign().build();
}
