package videoevent;

import android.graphics.drawable.Drawable;

/**
 * The cover image of a video was loaded into the image cache; a page showing the video puts it
 * into its cover view.
 */
public class ImageCacheUpdateCoverEvent {
    public final String videoId;
    public final Drawable cover;

    public ImageCacheUpdateCoverEvent(String videoId, Drawable cover) {
        this.videoId = videoId;
        this.cover = cover;
    }
}
