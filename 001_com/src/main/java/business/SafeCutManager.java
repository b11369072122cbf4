package business;

import android.view.View;

import com.quadedor.vv.online.storage.OnlineVideo;

import safecut.SafeCutUtils;

/**
 * Decides whether a video may be cropped to fill its container's height: the share of the video
 * width cut off must stay within the threshold.
 */
public class SafeCutManager {
    /** Largest share of the video width a fit-height crop may cut off. */
    private static final float DEFAULT_THRESHOLD = 0.2f;

    private static final SafeCutManager INSTANCE = new SafeCutManager();

    public static SafeCutManager getInstance() {
        return INSTANCE;
    }

    public float getThreshold() {
        return DEFAULT_THRESHOLD;
    }

    /** Share of the scaled video's width that lies outside the container, 0..1. */
    public float getClipProportion(OnlineVideo video, View container) {
        if (video == null || container == null) {
            return 0f;
        }
        float displayWidth = video.playWidth * SafeCutUtils.getScale(video, container.getHeight());
        if (displayWidth <= 0f) {
            return 0f;
        }
        return SafeCutUtils.getCutWidth(video, container.getHeight(), container.getWidth()) * 2f / displayWidth;
    }

    public boolean canSafeCut(OnlineVideo video, View container) {
        if (video == null || container == null || video.playWidth <= 0 || video.playHeight <= 0) {
            return false;
        }
        return getClipProportion(video, container) <= getThreshold();
    }
}
