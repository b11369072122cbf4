package shareplayer;

/**
 * Keeps the id of the video whose player is being shared with the full-screen page. A play
 * control view reuses the shared player only while its video id equals this id; it clears the id
 * when it is detached.
 */
public class ClickReporter {

    private static volatile String sSharePlayerId;

    public static void setSharePlayerId(String videoId) {
        sSharePlayerId = videoId;
    }

    public static String getSharePlayerId() {
        return sSharePlayerId;
    }
}
