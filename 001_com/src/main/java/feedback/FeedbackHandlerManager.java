package feedback;

/** Keeps the host's {@link FeedbackHandler} (feedback) for the video pages. */
public class FeedbackHandlerManager {
    private static final FeedbackHandlerManager INSTANCE = new FeedbackHandlerManager();

    private volatile FeedbackHandler mHandler;

    public static FeedbackHandlerManager getInstance() {
        return INSTANCE;
    }

    public void setHandler(FeedbackHandler handler) {
        mHandler = handler;
    }

    /** The host's handler; null until the host set one. */
    public FeedbackHandler getHandler() {
        return mHandler;
    }
}
