package videoui;

import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.search.player.view.SearchVideoCropLayout;

import utils.ResourceUtils;

/**
 * Margins of the player inside a wide search video card (SearchVideoCropLayout.SEARCH_CARD_B1
 * wide, maxRatio wide per unit of height). Negative side margins widen the player past the card,
 * so the card crops the sides of a picture wider than the card.
 */
public final class VideoMarginUtils {

    /** Height of the hot rank bar at the bottom of a card, in dp. */
    private static final float HOT_RANK_BAR_DP = 36f;

    /** Search result items kept between cards; a first page of a new video search clears it. */
    public static final java.util.List<Object> cachedItems = new java.util.ArrayList<>();

    private VideoMarginUtils() {
    }

    /** Width over height of the video; 0 when its size is unknown. */
    private static float getVideoRatio(OnlineVideo bean) {
        int width = video.VideoMarginUtils.getVideoWidth(bean);
        int height = video.VideoMarginUtils.getVideoHeight(bean);
        return width > 0 && height > 0 ? (float) width / height : 0f;
    }

    /** Side margin that crops a picture of the given ratio to a card of maxRatio. */
    private static int cropMargin(float ratio, float maxRatio) {
        if (ratio <= maxRatio || maxRatio <= 0f) {
            return 0;
        }
        int cardWidth = SearchVideoCropLayout.SEARCH_CARD_B1;
        float cardHeight = cardWidth / maxRatio;
        return -Math.round((cardHeight * ratio - cardWidth) / 2f);
    }

    /** The video is wider than the card's widest ratio, so it is cropped to that ratio. */
    public static boolean useCropRatio(OnlineVideo bean) {
        return bean != null && getVideoRatio(bean) > SearchVideoCropLayout.RATIO_K4;
    }

    /** Side margin cropping the landscape picture located in the video to maxRatio. */
    public static int getCropMargin(OnlineVideo bean, float maxRatio) {
        if (bean == null || bean.getHorizontalScreenVideo() == null) {
            return 0;
        }
        return cropMargin(bean.getHorizontalScreenVideo().mLocationAspectRatio, maxRatio);
    }

    /** Side margin cropping the whole video to maxRatio. */
    public static int getSideMargin(OnlineVideo bean, float maxRatio) {
        return bean == null ? 0 : cropMargin(getVideoRatio(bean), maxRatio);
    }

    /** A card with a hot rank bar keeps the player above the bar. */
    public static boolean needBottomMargin(OnlineVideo bean) {
        return bean != null && bean.getHotRankInfo() != null;
    }

    /** The hot rank bar's height, or 0 without the bar. */
    public static int getBottomMargin(OnlineVideo bean) {
        return needBottomMargin(bean) ? ResourceUtils.dpToPx(HOT_RANK_BAR_DP) : 0;
    }

    /** Landscape-picture cards keep the same room for the hot rank bar. */
    public static int getHorizontalBottomMargin(OnlineVideo bean) {
        return getBottomMargin(bean);
    }
}
