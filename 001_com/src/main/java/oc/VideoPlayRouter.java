package oc;

import android.content.Context;
import android.os.Bundle;

import router.Router;

/**
 * Opens the small-video detail page on one episode of an aggregation.
 */
public class VideoPlayRouter {

    private static final String DETAIL_PAGE = "kxksdkvideo://small_video_detail_contain_activity";

    private VideoPlayRouter() {
    }

    /**
     * @param enterStyle   how the aggregation page was entered (passed on to the detail page)
     * @param pageFrom     the detail page's "video_detail_page_from" value (201 = aggregation detail)
     * @param pageFromFlag optional flag of the entry, empty for none
     * @param extras       further extras of the caller, may be null
     */
    public static void startPlay(Context context, int currentNum, String videoId, String aggregationId,
                                 String aggregationName, int enterStyle, int pageFrom, String coverUrl,
                                 String pageFromFlag, boolean isLandscape, Bundle extras, boolean isAutoPlay) {
        if (context == null) {
            return;
        }
        Bundle bundle = extras == null ? new Bundle() : new Bundle(extras);
        bundle.putString("video_detail_page_from", String.valueOf(pageFrom));
        bundle.putString("video_detail_page_from_flag", pageFromFlag);
        bundle.putString("current_video_id", videoId);
        bundle.putString("aggregation_id", aggregationId);
        bundle.putString("aggregation_name", aggregationName);
        bundle.putInt("current_num", currentNum);
        bundle.putInt("enter_style", enterStyle);
        bundle.putString("aggregation_cover", coverUrl);
        bundle.putBoolean("is_landscape", isLandscape);
        bundle.putBoolean("is_auto_play", isAutoPlay);
        Router.open(context, DETAIL_PAGE, bundle);
    }

    /** Same, without cover, flag or extras (a portrait episode). */
    public static void startPlay(Context context, int currentNum, String videoId, String aggregationId,
                                 String aggregationName, int enterStyle, int pageFrom, boolean isAutoPlay) {
        startPlay(context, currentNum, videoId, aggregationId, aggregationName, enterStyle, pageFrom, null,
                "", false, null, isAutoPlay);
    }
}
