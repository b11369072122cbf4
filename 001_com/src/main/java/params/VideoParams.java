/*
 * Collects a video's id, source, upSource, traceId and ugcReqId into a new map, leaving out the
 * null ones, and always adds videoType as text; a null video gives an empty map.
 */
package params;

import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.HashMap;
import java.util.Map;

/** The request parameters that name a video to the server: its source, trace and request ids. */
public class VideoParams {

    public static Map<String, String> build(OnlineVideo video) {
        Map<String, String> params = new HashMap<>();
        if (video == null) {
            return params;
        }
        put(params, "videoId", video.videoId);
        put(params, "source", video.source);
        put(params, "upSource", video.upSource);
        put(params, "traceId", video.traceId);
        put(params, "ugcReqId", video.ugcReqId);
        // Put unconditionally through String.valueOf, so the map holds videoType whenever video is
        // non-null.
        params.put("videoType", String.valueOf(video.videoType));
        return params;
    }

    private static void put(Map<String, String> params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }
}
