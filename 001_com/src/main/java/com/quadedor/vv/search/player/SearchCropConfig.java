package com.quadedor.vv.search.player;

/**
 * How search result videos are framed: aspect ratio (width / height) thresholds and card widths
 * (in design pixels at 3x, i.e. three times dp).
 */
public class SearchCropConfig {

    private static final SearchCropConfig INSTANCE = new SearchCropConfig();

    /** Narrower than this, a tall video is cropped to this ratio (9:16). */
    public final float verticalMinRatio = 9f / 16f;
    /** Up to this ratio a video counts as vertical and gets the vertical card width (1:1). */
    public final float verticalMaxRatio = 1f;
    /** Wider than this, a video is cropped at the sides (16:9). */
    public final float wideRatio = 16f / 9f;
    /** Ratio of the box a too-wide video is cropped into (16:9). */
    public final float ultraWideRatio = 16f / 9f;

    /** Vertical card width of search results: 228 dp. */
    public final float searchCardWidthA = 684f;
    /** Full card width of search results: 336 dp. */
    public final float searchCardWidthB = 1008f;
    /** Vertical card width of the hot list: 198 dp. */
    public final float hotCardWidthA = 594f;
    /** Full card width of the hot list: 336 dp. */
    public final float hotCardWidthB = 1008f;

    public static SearchCropConfig getInstance() {
        return INSTANCE;
    }
}
