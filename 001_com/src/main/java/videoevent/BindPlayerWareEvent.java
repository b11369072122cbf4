package videoevent;

import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * Binds the shared player to the detail page of the video (null video: unbinds it).
 */
public class BindPlayerWareEvent {
    public final OnlineVideo onlineVideo;

    public BindPlayerWareEvent(OnlineVideo onlineVideo) {
        this.onlineVideo = onlineVideo;
    }
}
