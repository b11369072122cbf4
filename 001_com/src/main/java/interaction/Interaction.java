package interaction;

import com.quadedor.vv.online.storage.OnlineVideo;

/** A change on one video (comment, like, collect, top) to apply to the list item that shows it. */
public interface Interaction {
    void apply(OnlineVideo video);
}
