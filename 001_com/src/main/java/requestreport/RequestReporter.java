package requestreport;

import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.List;
import java.util.Map;

import log.Logger;

/**
 * Logs each feed list request and its outcome under one key: the key is built from the request
 * url and its parameters before it is sent, the outcome is "1" success (with the video count),
 * "0" failure or "2" empty/unusable response.
 */
public final class RequestReporter {

    private static final String TAG = "FeedRequest";

    private RequestReporter() {
    }

    public static String buildRequestKey(VideoListInput input, UrlConfig config, Map<String, String> params) {
        String url = config == null ? "" : config.getUrl();
        return url + "#" + (params == null ? 0 : params.hashCode()) + "#" + System.currentTimeMillis();
    }

    public static String buildRequestTag(VideoListInput input, UrlConfig config, Map<String, String> params) {
        return buildRequestKey(input, config, params);
    }

    public static void report(VideoListInput input, UrlConfig config, String result, String requestKey,
            List<OnlineVideo> videos) {
        Logger.d(TAG, "request " + requestKey + " result=" + result
                + " count=" + (videos == null ? 0 : videos.size()));
    }

    public static void reportResult(VideoListInput input, UrlConfig config, String result, String requestKey,
            List<OnlineVideo> videos) {
        report(input, config, result, requestKey, videos);
    }
}
