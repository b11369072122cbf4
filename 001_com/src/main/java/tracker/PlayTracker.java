/*
 * Holds the video last reported by a play event, as one shared instance. Progress ticks set its id
 * and duration, and resumes set its id and the resume time. Every access is synchronized on the
 * instance, and a null video leaves the state unchanged.
 */
package tracker;

import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerParams2;

/**
 * Tracks the playing video: the duration its play ticks report and when it last resumed.
 */
public class PlayTracker {
    private static final PlayTracker INSTANCE = new PlayTracker();

    private String videoId;
    private int duration;
    private long resumeTime;

    public static PlayTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void onPlayProgress(OnlineVideo video, int duration, PlayerParams2 params) {
        if (video == null) {
            return;
        }
        videoId = video.videoId;
        this.duration = duration;
    }

    public synchronized void onPlayResume(OnlineVideo video) {
        if (video == null) {
            return;
        }
        videoId = video.videoId;
        // Duration is not reset here, so until the next progress tick it may still belong to the
        // previously tracked video.
        resumeTime = System.currentTimeMillis();
    }

    public synchronized String getVideoId() {
        return videoId;
    }

    public synchronized int getDuration() {
        return duration;
    }

    public synchronized long getResumeTime() {
        return resumeTime;
    }
}
