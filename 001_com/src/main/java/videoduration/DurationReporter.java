package videoduration;

import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;

import java.util.HashMap;
import java.util.Map;

/** Reports how long a video stayed on screen. */
public class DurationReporter {

    /** Event sent with the time a video stayed on screen. */
    public static final String EVENT_VIDEO_DURATION = "small_video_stay_duration";

    private static final DurationReporter INSTANCE = new DurationReporter();

    /** Where the video was watched. */
    public static class Params {
        public String fromChannel;
        public String channelName;
        public boolean fromSecondary;
    }

    public static DurationReporter getInstance() {
        return INSTANCE;
    }

    /** Reports that {@code video} stayed on screen for {@code duration} ms. */
    public void reportDuration(OnlineVideo video, long duration, Params params) {
        if (video == null || duration <= 0) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("video_id", video.videoId);
        data.put("duration", String.valueOf(duration));
        if (params != null) {
            data.put("from_channel", params.fromChannel);
            data.put("channel_name", params.channelName);
            data.put("from_secondary", params.fromSecondary ? "1" : "0");
        }
        ReportFacade.onTraceDelayEvent(EVENT_VIDEO_DURATION, data);
    }
}
