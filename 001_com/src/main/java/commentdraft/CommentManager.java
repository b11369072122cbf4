package commentdraft;

import android.text.TextUtils;

import com.quadedor.vv.comment.edit.model.CommentEditImageEmoji;
import com.quadedor.vv.comment.model.Comment;

/**
 * The comment draft being written: one video at a time, with its text, the image emoji picked,
 * and the comment it replies to (with that comment's position in the list). Saving for another
 * video starts a new draft; reading for another video finds nothing.
 */
public class CommentManager {
    private static final CommentManager INSTANCE = new CommentManager();

    private String currentVideoId;
    private String text;
    private CommentEditImageEmoji imageEmoji;
    private Comment replyComment;
    private int firstCommentPos = -1;

    public static CommentManager getInstance() {
        return INSTANCE;
    }

    public synchronized String getCurrentVideoId() {
        return currentVideoId;
    }

    private boolean isCurrent(String videoId) {
        return videoId != null && TextUtils.equals(videoId, currentVideoId);
    }

    /** Makes videoId the draft's video, dropping a draft of another video. */
    private void switchTo(String videoId) {
        if (!isCurrent(videoId)) {
            clear();
            currentVideoId = videoId;
        }
    }

    public synchronized void saveText(String videoId, String text) {
        switchTo(videoId);
        this.text = text;
    }

    public synchronized void saveDraft(String videoId, String text) {
        saveText(videoId, text);
    }

    public synchronized String getDraft(String videoId) {
        return isCurrent(videoId) ? text : null;
    }

    public synchronized String getCommentText(String videoId) {
        return getDraft(videoId);
    }

    /** A draft holds text or an image emoji for the video. */
    public synchronized boolean hasDraft(String videoId) {
        return isCurrent(videoId) && (!TextUtils.isEmpty(text) || imageEmoji != null);
    }

    public synchronized void saveImageEmoji(String videoId, CommentEditImageEmoji emoji) {
        switchTo(videoId);
        this.imageEmoji = emoji;
    }

    public synchronized CommentEditImageEmoji getImageEmoji(String videoId) {
        return isCurrent(videoId) ? imageEmoji : null;
    }

    public synchronized CommentEditImageEmoji getEmojiImage(String videoId) {
        return getImageEmoji(videoId);
    }

    public synchronized void saveFirstCommentPos(String videoId, int pos) {
        switchTo(videoId);
        this.firstCommentPos = pos;
    }

    /** Position of the replied comment; -1 for a top-level comment or another video. */
    public synchronized int getFirstCommentPos(String videoId) {
        return isCurrent(videoId) ? firstCommentPos : -1;
    }

    public synchronized void saveReplyComment(String videoId, Comment comment) {
        switchTo(videoId);
        this.replyComment = comment;
    }

    /** The comment the draft replies to; null for a top-level comment or another video. */
    public synchronized Comment getComment(String videoId) {
        return isCurrent(videoId) ? replyComment : null;
    }

    public synchronized void clearText() {
        text = null;
    }

    public synchronized void clearDraft() {
        text = null;
    }

    public synchronized void clearEmoji() {
        imageEmoji = null;
    }

    public synchronized void clearImageEmoji() {
        imageEmoji = null;
    }

    /** Drops the whole draft. */
    public synchronized void clear() {
        currentVideoId = null;
        text = null;
        imageEmoji = null;
        replyComment = null;
        firstCommentPos = -1;
    }
}
