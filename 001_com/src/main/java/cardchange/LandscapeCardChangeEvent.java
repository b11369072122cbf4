package cardchange;

import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * A video was picked in the aggregation card strip while the page is in landscape: the
 * full-screen player of the activity with activityHashCode switches to it.
 */
public class LandscapeCardChangeEvent {
    public OnlineVideo onlineVideo;
    public int activityHashCode;
    public boolean fromFollow;

    public LandscapeCardChangeEvent(OnlineVideo onlineVideo) {
        this.onlineVideo = onlineVideo;
    }
}
