package algreport;

import com.quadedor.vv.report.alg.data.AlgVideoData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Holds the recommend session of this process: one session id, and one request id per request
 * code (scene). Loaders put both into their requests so the server can tie the reports together.
 */
public class AlgReportManager {

    private static volatile AlgReportManager sInstance;

    private final String mSessionId = UUID.randomUUID().toString();
    private final Map<Integer, String> mReqIds = new HashMap<>();
    private volatile AlgVideoData mCurrentData;

    public static AlgReportManager getInstance() {
        if (sInstance == null) {
            synchronized (AlgReportManager.class) {
                if (sInstance == null) {
                    sInstance = new AlgReportManager();
                }
            }
        }
        return sInstance;
    }

    public String getSessionId() {
        return mSessionId;
    }

    /** Returns the request id of this code, making one when the code has none yet. */
    public synchronized String getReqId(int code) {
        String reqId = mReqIds.get(code);
        if (reqId == null) {
            reqId = refreshReqId(code);
        }
        return reqId;
    }

    /** Same as {@link #getReqId(int)}: the current id of the code, made on first use. */
    public String generateReqId(int code) {
        return getReqId(code);
    }

    /** Starts a new request of this code and returns its id. */
    public String createReqId(int code) {
        return refreshReqId(code);
    }

    /** Replaces the request id of this code by a new one and returns it. */
    public synchronized String refreshReqId(int code) {
        String reqId = UUID.randomUUID().toString();
        mReqIds.put(code, reqId);
        return reqId;
    }

    /** Takes the data of the video now shown; the player's reports read it back through {@link #getCurrentData()}. */
    public void report(AlgVideoData data) {
        mCurrentData = data;
    }

    /** The data last given to {@link #report(AlgVideoData)}, or null when none was given. */
    public AlgVideoData getCurrentData() {
        return mCurrentData;
    }
}
