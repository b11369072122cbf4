package events;

/**
 * The full-screen pager selected the page of the video.
 */
public class PageSelectedEvent {
    public final String videoId;

    public PageSelectedEvent(String videoId) {
        this.videoId = videoId;
    }
}
