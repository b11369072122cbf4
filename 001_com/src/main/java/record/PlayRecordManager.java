package record;

import com.quadedor.vv.comment.model.Comment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the comment pages of the short-video player remember while the player page lives: the
 * loaded comments of each video, the loaded replies of each comment and where reply paging of each
 * comment stopped. The player page clears it when it goes away.
 */
public class PlayRecordManager {

    private static final PlayRecordManager INSTANCE = new PlayRecordManager();

    private final Map<String, List<Comment>> commentLists = new ConcurrentHashMap<>();
    private final Map<String, List<Comment>> replyLists = new ConcurrentHashMap<>();
    private final Map<String, Integer> replyPageNumbers = new ConcurrentHashMap<>();
    private final Map<String, Long> replyPcursors = new ConcurrentHashMap<>();

    public static PlayRecordManager getInstance() {
        return INSTANCE;
    }

    /** Keeps a copy of the video's comments; a null id or list is ignored. */
    public void saveCommentList(String videoId, List<Comment> comments) {
        if (videoId == null || comments == null) {
            return;
        }
        commentLists.put(videoId, new ArrayList<>(comments));
    }

    /** Comments loaded while no comment view was showing, kept for when it opens. */
    public void cacheComments(String videoId, List<Comment> comments) {
        saveCommentList(videoId, comments);
    }

    /** A copy of the video's remembered comments; null if none. */
    public List<Comment> getCommentList(String videoId) {
        List<Comment> comments = videoId == null ? null : commentLists.get(videoId);
        return comments == null ? null : new ArrayList<>(comments);
    }

    public void saveReplyList(String commentId, List<Comment> replies) {
        if (commentId == null || replies == null) {
            return;
        }
        replyLists.put(commentId, new ArrayList<>(replies));
    }

    /** A copy of the comment's remembered replies; null if none. */
    public List<Comment> getReplyList(String commentId) {
        List<Comment> replies = commentId == null ? null : replyLists.get(commentId);
        return replies == null ? null : new ArrayList<>(replies);
    }

    public void setReplyPageNumber(String commentId, int pageNumber) {
        if (commentId != null) {
            replyPageNumbers.put(commentId, pageNumber);
        }
    }

    public void setReplyPcursor(String commentId, long pcursor) {
        if (commentId != null) {
            replyPcursors.put(commentId, pcursor);
        }
    }

    public void clear() {
        commentLists.clear();
        replyLists.clear();
        replyPageNumbers.clear();
        replyPcursors.clear();
    }

    /** Whether comments of the video are kept. */
    public boolean contains(String videoId) {
        return videoId != null && commentLists.containsKey(videoId);
    }

    private volatile boolean fullCommentShowing;

    /** Whether the full-screen comment panel is open (set by the panel as it opens and closes). */
    public boolean isFullCommentShowing() {
        return fullCommentShowing;
    }

    public void setFullCommentShowing(boolean showing) {
        fullCommentShowing = showing;
    }

    private volatile String commentShowingVideoId;

    /** Whether the comment panel of the video is open (set by the panel as it opens and closes). */
    public boolean isCommentShowing(String videoId) {
        return videoId != null && videoId.equals(commentShowingVideoId);
    }

    public void setCommentShowing(String videoId, boolean showing) {
        if (showing) {
            commentShowingVideoId = videoId;
        } else if (videoId != null && videoId.equals(commentShowingVideoId)) {
            commentShowingVideoId = null;
        }
    }
}
