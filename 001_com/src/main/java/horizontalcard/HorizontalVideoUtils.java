package horizontalcard;

import com.quadedor.vv.online.model.HorizontalScreenVideo;
import com.quadedor.vv.online.storage.OnlineVideo;

/** Cards of videos that hold a landscape picture inside a portrait frame. */
public final class HorizontalVideoUtils {

    private HorizontalVideoUtils() {
    }

    /** The server located a landscape picture in the video (locationCode PLAYER_VIEW_IDENTIFY). */
    public static boolean isHorizontalCard(OnlineVideo video) {
        if (video == null) {
            return false;
        }
        HorizontalScreenVideo screenVideo = video.getHorizontalScreenVideo();
        return screenVideo != null
                && screenVideo.getLocationCode() == HorizontalScreenVideo.PLAYER_VIEW_IDENTIFY;
    }
}
