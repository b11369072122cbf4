package interaction;

import com.quadedor.vv.online.storage.OnlineVideo;

/** The video was liked (1) or no longer (0), with its new like count. */
public class LikeInteraction implements Interaction {
    private final int likeState;
    private final int likeCount;

    public LikeInteraction(int likeState, int likeCount) {
        this.likeState = likeState;
        this.likeCount = likeCount;
    }

    @Override
    public void apply(OnlineVideo video) {
        video.userLiked = likeState;
        video.likedCount = likeCount;
    }
}
