package playcount;

import com.quadedor.vv.small.sdk.vvads.AdManager;

/** The video types whose plays count (aggregation play, play count, history): all but ads. */
public final class VideoTypeChecker {
    private VideoTypeChecker() {
    }

    public static boolean isSupported(int type) {
        return !AdManager.getInstance().isAdVideo(type);
    }
}
