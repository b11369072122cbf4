package callback;

/**
 * The owner of a comment list's rows (the comment popup). The rows are handed it when they are
 * built; in this build no row action goes through it, the rows report through their
 * CommentRvListener and click listeners.
 */
public interface CommentActionCallback {
}
