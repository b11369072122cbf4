package commentui;

/** Toast the host hands to the video module (through VExport) for comment pages. */
public interface CommentToast {
}
