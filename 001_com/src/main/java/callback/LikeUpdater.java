package callback;

import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * Sets a new like state (1 liked, 0 not) and like count on the video.
 */
public class LikeUpdater implements ItemUpdater {
    private final int liked;
    private final int likeCount;

    public LikeUpdater(int liked, int likeCount) {
        this.liked = liked;
        this.likeCount = likeCount;
    }

    @Override
    public void update(OnlineVideo video) {
        if (video == null) {
            return;
        }
        video.userLiked = liked;
        video.likedCount = likeCount;
    }
}
