package event;

/** Posted on the event bus when a news row is clicked; tells whether it was a video. */
public class NewsClickEvent {
    private boolean video;

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }
}
