package clickreport;

import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * Keeps the video last opened in the full-screen detail page. Its id is the shared video id: a
 * player showing the same video keeps (shares) its player instead of releasing it.
 */
public class ClickReporter {

    private static volatile OnlineVideo sLastVideo;

    /** The video last picked in an aggregation card strip. */
    public static volatile String clickedVideoId;

    /** Records the video the full-screen page shows; null when the page is left. */
    public static void setLastVideo(OnlineVideo video) {
        sLastVideo = video;
    }

    /** The id of the last recorded video, or null when there is none. */
    public static String getSharedVideoId() {
        OnlineVideo video = sLastVideo;
        return video == null ? null : video.videoId;
    }
}
