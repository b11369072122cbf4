package commentui;

/** Keeps the host's {@link CommentToast} for the comment pages. */
public class CommentToastManager {
    private static final CommentToastManager INSTANCE = new CommentToastManager();

    private volatile CommentToast mToast;

    public static CommentToastManager getInstance() {
        return INSTANCE;
    }

    public void setToast(CommentToast toast) {
        mToast = toast;
    }
}
