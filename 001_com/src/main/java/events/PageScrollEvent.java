package events;

/**
 * The full-screen pager started scrolling away from the video.
 */
public class PageScrollEvent {
    public final String videoId;

    public PageScrollEvent(String videoId) {
        this.videoId = videoId;
    }
}
