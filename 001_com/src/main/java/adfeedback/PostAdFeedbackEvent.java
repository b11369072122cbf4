package adfeedback;

/**
 * Posted when the user shielded the ad shown after a video; feedback is the ad's unique label.
 */
public class PostAdFeedbackEvent {
    public String videoId;
    public String feedback;

    public PostAdFeedbackEvent(String videoId, String feedback) {
        this.videoId = videoId;
        this.feedback = feedback;
    }
}
