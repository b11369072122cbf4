package videodata;

import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.Map;

import report.ClickReporter;

/**
 * Parameters of a video's collect state query: the video's report parameters (as for the
 * collection and like state query of the detail page).
 */
public final class VideoCollectUtils {
    private VideoCollectUtils() {
    }

    public static Map<String, String> getCollectParam(OnlineVideo video) {
        return ClickReporter.getExtraParams(video);
    }
}
