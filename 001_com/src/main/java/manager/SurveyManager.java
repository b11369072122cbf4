package manager;

/**
 * The five-star satisfaction survey of the player: shown once, after a video has played long
 * enough.
 */
public class SurveyManager {
    /** Play time of one video after which the survey may show. */
    private static final int MIN_PLAY_TIME_MS = 10_000;

    private static final SurveyManager INSTANCE = new SurveyManager();

    private boolean surveyShown;

    public static SurveyManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isSurveyShown() {
        return surveyShown;
    }

    public synchronized void setSurveyShown(boolean shown) {
        surveyShown = shown;
    }

    public synchronized boolean canShowSurvey(int singleTimeMs) {
        return !surveyShown && singleTimeMs >= MIN_PLAY_TIME_MS;
    }
}
