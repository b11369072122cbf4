/*
 * An ItemUpdater whose update overwrites the video's comment count with the value fixed when the
 * updater was built.
 */
package callback;

import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * Sets a new comment count on the video.
 */
public class CommentUpdater implements ItemUpdater {
    private final int commentCount;

    public CommentUpdater(int commentCount) {
        this.commentCount = commentCount;
    }

    @Override
    public void update(OnlineVideo video) {
        // A null video is skipped instead of throwing.
        if (video != null) {
            video.commentCount = commentCount;
        }
    }
}
