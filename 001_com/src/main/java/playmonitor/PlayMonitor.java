package playmonitor;

/**
 * Watches which video is playing: each play tick names the video and its time.
 */
public class PlayMonitor {
    private static final PlayMonitor INSTANCE = new PlayMonitor();

    private volatile String playingVideoId;
    private volatile long lastTickTime;

    public static PlayMonitor getInstance() {
        return INSTANCE;
    }

    public void onPlay(String videoId) {
        playingVideoId = videoId;
        lastTickTime = System.currentTimeMillis();
    }

    public String getPlayingVideoId() {
        return playingVideoId;
    }

    public long getLastTickTime() {
        return lastTickTime;
    }
}
