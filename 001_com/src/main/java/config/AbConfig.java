package config;

/**
 * Play flags of the third-party play reports.
 */
public class AbConfig {
    /** firstPlay value of a video's first play in this session. */
    public static final int FIRST_PLAY = 1;

    private static final AbConfig INSTANCE = new AbConfig();

    public static AbConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The firstPlay flag of a video played for the first time in this session: 1. (The value 3 is
     * for a first entry through an ad deep link, which this app has no entry for.)
     */
    public Integer getFirstPlayFlag(String videoId) {
        return FIRST_PLAY;
    }

    private volatile String lastUploaderJumpVideoId;
    private volatile String lastPlayedVideoId;

    /** Records the video whose uploader page the user opened last. */
    public void recordUploaderJump(String videoId) {
        lastUploaderJumpVideoId = videoId;
    }

    /** Records the video the user started playing last. */
    public void recordVideoPlay(String videoId) {
        lastPlayedVideoId = videoId;
    }
}
