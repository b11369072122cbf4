package video;

import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * Pixel size of a video: the size of its play address, else that of its cover.
 */
public final class VideoMarginUtils {

    private VideoMarginUtils() {
    }

    public static int getVideoWidth(OnlineVideo video) {
        if (video == null) {
            return 0;
        }
        return video.getPlayWidth() > 0 ? video.getPlayWidth() : video.getCoverWidth();
    }

    public static int getVideoHeight(OnlineVideo video) {
        if (video == null) {
            return 0;
        }
        return video.getPlayHeight() > 0 ? video.getPlayHeight() : video.getCoverHeight();
    }
}
