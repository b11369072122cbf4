package events;

/**
 * The full-screen pager left the page of the video.
 */
public class PageLeaveEvent {
    public final String videoId;

    public PageLeaveEvent(String videoId) {
        this.videoId = videoId;
    }
}
