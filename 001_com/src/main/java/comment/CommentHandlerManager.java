package comment;

/** Keeps the host's {@link CommentHandler} (comments) for the video pages. */
public class CommentHandlerManager {
    private static final CommentHandlerManager INSTANCE = new CommentHandlerManager();

    private volatile CommentHandler mHandler;

    public static CommentHandlerManager getInstance() {
        return INSTANCE;
    }

    public void setHandler(CommentHandler handler) {
        mHandler = handler;
    }
}
