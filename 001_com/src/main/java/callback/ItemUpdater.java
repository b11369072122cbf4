package callback;

import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * Applies one change (comment count, like state, ...) to a video shown in a list.
 */
public interface ItemUpdater {
    void update(OnlineVideo video);
}
