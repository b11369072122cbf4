package safecut;

import android.view.View;

import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * Geometry of a video scaled to fill its container's height (fit height): the video is wider
 * than the container, and the same width is cut off on both sides.
 */
public final class SafeCutUtils {
    private SafeCutUtils() {
    }

    /** Scale of the video to the container height, 0 without sizes. */
    public static float getScale(OnlineVideo video, int containerHeight) {
        if (video == null || video.playHeight <= 0 || containerHeight <= 0) {
            return 0f;
        }
        return containerHeight * 1.0f / video.playHeight;
    }

    /** Width cut off on each side, in container pixels. */
    public static float getCutWidth(OnlineVideo video, int containerHeight, int containerWidth) {
        float displayWidth = video == null ? 0f : video.playWidth * getScale(video, containerHeight);
        return Math.max(0f, (displayWidth - containerWidth) / 2f);
    }

    /**
     * How far the leftmost text (x as a fraction of the video width) lies beyond the container's
     * left edge, in container pixels; 0 when it is inside.
     */
    public static float getBeyondLength(OnlineVideo video, float leftMostX, int containerHeight, int containerWidth) {
        if (video == null) {
            return 0f;
        }
        float displayWidth = video.playWidth * getScale(video, containerHeight);
        return Math.max(0f, getCutWidth(video, containerHeight, containerWidth) - leftMostX * displayWidth);
    }

    /** The text between leftMost and rightMost (video pixels) reaches into a cut-off side. */
    public static boolean isBeyondContainer(View container, OnlineVideo video, float leftMost, float rightMost) {
        if (container == null || video == null) {
            return false;
        }
        float scale = getScale(video, container.getHeight());
        float cut = getCutWidth(video, container.getHeight(), container.getWidth());
        float displayWidth = video.playWidth * scale;
        return leftMost * scale < cut || rightMost * scale > displayWidth - cut;
    }
}
