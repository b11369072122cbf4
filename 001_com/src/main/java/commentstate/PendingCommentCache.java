package commentstate;

import com.quadedor.vv.comment.model.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * Comments sent while the popup of their video was closed, kept for that one video until the
 * popup shows them (and clears the cache).
 */
public class PendingCommentCache {
    private static final PendingCommentCache INSTANCE = new PendingCommentCache();

    private String videoId;
    private final List<Comment> comments = new ArrayList<>();

    public static PendingCommentCache getInstance() {
        return INSTANCE;
    }

    public synchronized void add(String videoId, Comment comment) {
        if (videoId == null || comment == null) {
            return;
        }
        if (!videoId.equals(this.videoId)) {
            comments.clear();
            this.videoId = videoId;
        }
        comments.add(comment);
    }

    public synchronized String getVideoId() {
        return videoId;
    }

    public synchronized List<Comment> getCachedComments() {
        return new ArrayList<>(comments);
    }

    public synchronized void clear() {
        videoId = null;
        comments.clear();
    }
}
