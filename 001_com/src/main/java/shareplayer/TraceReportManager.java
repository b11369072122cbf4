package shareplayer;

import android.text.TextUtils;

import com.vivo.playengine.engine.IRealPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * The player the host shares with the video pages and its trace id, and the time the host played
 * the shared video before the page took it over. The played time is kept under the trace id until
 * the page has added it to its own play time (getSharedDuration, then clearSharedDuration).
 */
public class TraceReportManager {
    private static final TraceReportManager INSTANCE = new TraceReportManager();

    private IRealPlayer mPlayer;
    private String mTraceId;
    private String mPageFromFlag;
    private final Map<String, Integer> mSharedDurations = new HashMap<>();

    public static TraceReportManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setPlayer(IRealPlayer player) {
        mPlayer = player;
    }

    public synchronized void setTraceId(String traceId) {
        mTraceId = traceId;
    }

    /** Play time (ms) of the shared video so far, under the current trace id. */
    public synchronized void setPlayTime(boolean isPlaying, int playTime) {
        if (!TextUtils.isEmpty(mTraceId)) {
            mSharedDurations.put(mTraceId, playTime);
        }
    }

    /** The page flag of the page that plays the shared video. */
    public synchronized void bindPageFromFlag(String pageFromFlag) {
        mPageFromFlag = pageFromFlag;
    }

    public synchronized int getSharedDuration(String traceId) {
        Integer duration = traceId == null ? null : mSharedDurations.get(traceId);
        return duration == null ? 0 : duration;
    }

    public synchronized void clearSharedDuration(String traceId) {
        if (traceId != null) {
            mSharedDurations.remove(traceId);
        }
    }
}
