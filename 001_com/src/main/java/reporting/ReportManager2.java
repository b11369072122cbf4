package reporting;

import log.Logger;
import playtrace.PlayerTypeUtils;

/** Values of the play reports: the player type of a video type ("2" playlet, "1" other). */
public final class ReportManager2 {
    private ReportManager2() {
    }

    public static String getPlayerType(int type) {
        return PlayerTypeUtils.toPlayerType(type);
    }

    /**
     * One feed list request: the page, whether a tab click or the bottom bar started it, the
     * refresh count, the request source code, the request id and whether long-press is on. No
     * event id for it is known, so it goes to the log.
     */
    public static void reportRequest(String pageKey, boolean isTabClick, boolean isFromBottom, int refreshCount,
            int sourceCode, String reqId, boolean longClickEnabled) {
        Logger.d("ReportManager2", "request page=" + pageKey + " tabClick=" + isTabClick + " fromBottom="
                + isFromBottom + " refresh=" + refreshCount + " source=" + sourceCode + " reqId=" + reqId
                + " longClick=" + longClickEnabled);
    }
}
