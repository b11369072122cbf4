package note;

import com.quadedor.vv.online.model.Cover;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.List;

import appcontext.AppContextHolder;

/**
 * The cover the note page shows first, and the size it is loaded at.
 */
public class CoverUtils {

    /** The first cover of the video, or null when it has none. */
    public static Cover getCover(OnlineVideo video) {
        if (video == null) {
            return null;
        }
        List<Cover> covers = video.getCovers();
        return covers == null || covers.isEmpty() ? null : covers.get(0);
    }

    /** The cover scaled to the screen width, keeping its aspect ratio (square when the size is unknown). */
    public static Cover getTargetSize(Cover cover) {
        Cover target = new Cover();
        target.url = cover.url;
        int screenWidth = AppContextHolder.get().getResources().getDisplayMetrics().widthPixels;
        target.width = screenWidth;
        target.height = cover.width > 0 && cover.height > 0
                ? (int) ((long) screenWidth * cover.height / cover.width) : screenWidth;
        return target;
    }
}
