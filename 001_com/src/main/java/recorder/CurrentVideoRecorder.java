package recorder;

/** Remembers the id of the video that is on screen in the detail page. */
public class CurrentVideoRecorder {

    private static final CurrentVideoRecorder INSTANCE = new CurrentVideoRecorder();

    private volatile String videoId;

    public static CurrentVideoRecorder getInstance() {
        return INSTANCE;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
