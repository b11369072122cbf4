package adevent;

/**
 * The user gave an ad negative feedback (a shield reason): the lists remove the ad's row.
 */
public class FeedbackEvent {
    public final String videoId;
    public final int feedbackType;
    /** The list row of the ad, -1 when unknown. */
    public int itemPosition = -1;

    public FeedbackEvent(String videoId, int feedbackType) {
        this.videoId = videoId;
        this.feedbackType = feedbackType;
    }
}
