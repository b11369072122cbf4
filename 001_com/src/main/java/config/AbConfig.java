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
}
