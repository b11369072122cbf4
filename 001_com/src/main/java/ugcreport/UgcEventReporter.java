package ugcreport;

import log.Logger;

/** Reports how the ugc detail page was left (the exit reason) and the video it was left on. */
public class UgcEventReporter {

    private static final String TAG = "UgcEventReporter";

    private static final UgcEventReporter INSTANCE = new UgcEventReporter();

    private int lastExitReason;
    private String lastExitVideoKey;

    public static UgcEventReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void reportExit(int reason) {
        lastExitReason = reason;
        Logger.d(TAG, "exit reason " + reason);
    }

    public synchronized void reportVideoExit(String videoKey) {
        lastExitVideoKey = videoKey;
        Logger.d(TAG, "exit video " + videoKey);
    }
}
