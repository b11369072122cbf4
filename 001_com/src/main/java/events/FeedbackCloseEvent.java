package events;

/**
 * The feedback (dislike) panel closed; removed tells whether the video was taken out of the list, videoId is the video shown after it.
 */
public class FeedbackCloseEvent {
    public final boolean removed;
    public final String videoId;

    public FeedbackCloseEvent(boolean removed, String videoId) {
        this.removed = removed;
        this.videoId = videoId;
    }
}
