package expose;

import android.os.SystemClock;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.event.NegativeFeedbackEvent;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.HeaderAndFooterWrapper;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import log.Logger;

/**
 * Exposure helpers of the small-video grid lists.
 */
public class ExposeReporter {

    /** Exposure of a card strip's video, sent when it leaves the screen with the time shown. */
    static final String EVENT_STRIP_EXPOSE_DURATION = "004|047|03|203";

    /** When each strip video came into view (elapsed realtime), by video id. */
    private static final Map<String, Long> sExposeStartTimes = new ConcurrentHashMap<>();

    /**
     * Returns the wrapper position of the video the feedback event names, or -1.
     */
    public static int findFeedbackPosition(NegativeFeedbackEvent event, RecyclerView recyclerView,
                                           HeaderAndFooterWrapper wrapper, String tag) {
        if (event == null || event.mVideoId == null || wrapper == null) {
            return -1;
        }
        int count = wrapper.getItemCount();
        for (int i = 0; i < count; i++) {
            Object item = wrapper.getItem(i);
            if (item instanceof OnlineVideo && event.mVideoId.equals(((OnlineVideo) item).videoId)) {
                return i;
            }
        }
        Logger.d(tag, "feedback video not in list: " + event.mVideoId);
        return -1;
    }

    /**
     * Puts the list's videos under the given request id and scene.
     */
    public static void updateItems(String refId, int scene, List<OnlineVideo> items) {
        if (items == null) {
            return;
        }
        for (OnlineVideo video : items) {
            if (video != null) {
                video.reqId = refId;
                video.sceneType = scene;
            }
        }
    }
    /** The strip's video at index came into view: its exposure time starts. */
    public static void reportExposeStart(String reportSource, int index, List<OnlineVideo> list) {
        OnlineVideo video = videoAt(list, index);
        if (video == null) {
            return;
        }
        sExposeStartTimes.put(video.videoId, SystemClock.elapsedRealtime());
    }

    /** The strip's video at index left the screen: its exposure is reported with the time shown. */
    public static void reportExposeEnd(String reportSource, int index, List<OnlineVideo> list) {
        OnlineVideo video = videoAt(list, index);
        if (video == null) {
            return;
        }
        Long start = sExposeStartTimes.remove(video.videoId);
        if (start == null) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("source", reportSource);
        param.put("content_id", video.videoId);
        param.put("aggregation_id", video.aggregationId);
        param.put("position", String.valueOf(index));
        param.put("duration", String.valueOf(SystemClock.elapsedRealtime() - start));
        ReportFacade.onTraceDelayEvent(EVENT_STRIP_EXPOSE_DURATION, param);
    }

    private static OnlineVideo videoAt(List<OnlineVideo> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        OnlineVideo video = list.get(index);
        return video == null || video.videoId == null ? null : video;
    }
}
