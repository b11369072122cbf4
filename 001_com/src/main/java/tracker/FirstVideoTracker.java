package tracker;

/** The key of the first video of the detail list the user slides through. */
public class FirstVideoTracker {

    private static final FirstVideoTracker INSTANCE = new FirstVideoTracker();

    private volatile String videoKey;

    public static FirstVideoTracker getInstance() {
        return INSTANCE;
    }

    public void setVideoKey(String videoKey) {
        this.videoKey = videoKey;
    }

    public String getVideoKey() {
        return videoKey;
    }
}
