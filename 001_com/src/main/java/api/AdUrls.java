package api;

import com.quadedor.vv.netlibrary.UrlConfig;

/**
 * Ad requests of the short-video pages. The paths are relative, so UrlConfig puts the server host
 * the app set in front of them.
 */
public class AdUrls {

    /** Ad for a video's anchor (the product card bound to the video). */
    public static final UrlConfig ANCHOR_ADS =
            new UrlConfig("/api/ads/anchor").usePost().setSign().build();

    /** Ads mixed into the double-column lists. */
    public static final UrlConfig DOUBLE_COLUMN_ADS =
            new UrlConfig("/api/ads/doubleColumn").usePost().setSign().build();

    /** Ads of the full-screen player. */
    public static final UrlConfig FULL_SCREEN_ADS_URL =
            new UrlConfig("/api/ads/fullScreen").usePost().setSign().build();

    /** Plain ad requests of the short-video pages, until a page picks its own. */
    public static final UrlConfig DEFAULT_ADS =
            new UrlConfig("/api/ads").usePost().setSign().build();
}
