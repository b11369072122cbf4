package exposure;

import java.util.AbstractCollection;
import java.util.ArrayDeque;

/**
 * Keeps the feed videos shown so far, oldest first.
 */
public class VideoExposureRecorder {
    private static final VideoExposureRecorder INSTANCE = new VideoExposureRecorder();

    private final ArrayDeque<ExposedVideo> exposedVideos = new ArrayDeque<>();

    public static VideoExposureRecorder getInstance() {
        return INSTANCE;
    }

    /**
     * Returns a copy, so callers can iterate while new exposures are recorded.
     */
    public synchronized AbstractCollection<ExposedVideo> getExposedVideos() {
        return new ArrayDeque<>(exposedVideos);
    }
}
