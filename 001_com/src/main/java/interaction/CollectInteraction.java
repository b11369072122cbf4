/*
 * Holds one collect state and writes it into each video it is applied to; apply needs a non-null
 * video.
 */
package interaction;

import com.quadedor.vv.online.storage.OnlineVideo;

/** The video was collected (1) or no longer (0). */
public class CollectInteraction implements Interaction {
    private final int collectState;

    public CollectInteraction(int collectState) {
        this.collectState = collectState;
    }

    @Override
    public void apply(OnlineVideo video) {
        video.setUserCollected(collectState);
    }
}
