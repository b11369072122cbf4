package comment;

/** Handler the host hands to the video module (through VExport) for comments. */
public interface CommentHandler {
}
