package config;

/**
 * The Lottie files (app assets) the follow button of the video pages plays: one for a follow
 * tapped on the page, one for a follow tapped after sliding to the next video.
 */
public class AnimConfig {
    private static final AnimConfig INSTANCE = new AnimConfig();

    public static AnimConfig getInstance() {
        return INSTANCE;
    }

    public String getNormalPath() {
        return "ugc_interest_follow.json";
    }

    public String getSlidePath() {
        return "ugc_interest_follow_slide.json";
    }
}
