package app.event;

/**
 * Posted on the event bus when a video page leaves a video, carrying the position reached so the
 * news list can resume the video there.
 */
public class VideoCurrentTimeEvent {
    private final String newsId;
    private final int currentTime;

    public VideoCurrentTimeEvent(String newsId, int currentTime) {
        this.newsId = newsId;
        this.currentTime = currentTime;
    }

    public String getNewsId() {
        return newsId;
    }

    /** Position reached, in milliseconds. */
    public int getCurrentTime() {
        return currentTime;
    }
}
