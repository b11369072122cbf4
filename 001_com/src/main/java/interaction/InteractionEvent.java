package interaction;

import com.quadedor.vv.online.storage.OnlineVideo;

/** A comment was posted on the video: its new comment count. */
public class InteractionEvent implements Interaction {
    private final int commentCount;

    public InteractionEvent(int commentCount) {
        this.commentCount = commentCount;
    }

    @Override
    public void apply(OnlineVideo video) {
        video.commentCount = commentCount;
    }
}
