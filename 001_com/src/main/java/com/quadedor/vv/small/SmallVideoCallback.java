package com.quadedor.vv.small;

import android.content.Context;
import android.view.View;

import com.quadedor.vv.baselibrary.guide.GuideManager;
import com.quadedor.vv.small.detail.detailpage.view.MuteStatusBean;

/**
 * What the host app answers for the short-video pages; the host hands its implementation in
 * through VExport.initSmallVideoHandler.
 */
public interface SmallVideoCallback {

    /** The host's mute state of a page; null when the host keeps none. */
    default MuteStatusBean getCurrentScenesMuteModel(String page) {
        return null;
    }

    /** Tells the host the user muted (1) or unmuted (2) the video of a page. */
    default void muteActionChange(String page, int action) {
    }

    /** The host's switch for the sound of image ads (0 = off). */
    default int getImageAdMusicSwitch() {
        return 0;
    }

    /** Hands the host the JSON of an ad the video pages received. */
    default void notifyAdsInfoReceived(String adsInfoJson) {
    }

    /** The host's video auto-play setting (read when a video page opens). */
    default boolean isAutoPlayEnabled() {
        return false;
    }

    /**
     * The host's full-screen function panel (clarity or episode list) for a video; null when the
     * host offers none.
     */
    default View getFunctionView(Context context, GuideManager guideManager, String sceneId, String videoId,
            int from, int functionType) {
        return null;
    }

    /**
     * Back pressed on a video page opened from the host: the host may bring its own view back
     * (noNeedInMirafen false) and returns true when it handled the back itself.
     */
    default boolean exportOnBackPressed(int pageFrom, Boolean noNeedInMirafen) {
        return false;
    }

    /** The close animation of a video detail activity as the host wants it; none by default. */
    default void overrideCloseActivityAnim(android.app.Activity activity) {
    }

    /** The short-video player went into (true) or left full screen; the host may hide its own bars. */
    default void onVideoFullScreen(boolean fullScreen) {
    }

    /** Whether the activity is the host's main activity (the one with the feed tabs). */
    default boolean isInMainActivity(android.app.Activity activity) {
        return false;
    }

    /** Whether the host's short-video tab is the tab shown now. */
    default boolean isInMainTab() {
        return false;
    }

    /** Id of the host page shown now, for the reports (0 when the host names none). */
    default int getCurrentPageId(Context context) {
        return 0;
    }

    /** Id of the host page the video pages were opened from, for the reports (0 when none). */
    default int getPageSourceId(Context context) {
        return 0;
    }

    /** The host's name of a hot rank list type for the reports; the type itself by default. */
    default String getHostListType(int listType) {
        return String.valueOf(listType);
    }

    /** Drops the listener the host's so loader keeps under this tag. */
    default void soLoaderRemoveListener(String tag) {
    }
}
