package interaction;

import com.quadedor.vv.online.storage.OnlineVideo;

/** The video was put on top of its uploader's list (1) or taken off (0). */
public class TopInteraction implements Interaction {
    private final int topState;

    public TopInteraction(int topState) {
        this.topState = topState;
    }

    @Override
    public void apply(OnlineVideo video) {
        video.userTopped = topState;
    }
}
