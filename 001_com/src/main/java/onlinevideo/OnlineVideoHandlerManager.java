package onlinevideo;

/** Keeps the host's {@link OnlineVideoHandler} (online videos) for the video pages. */
public class OnlineVideoHandlerManager {
    private static final OnlineVideoHandlerManager INSTANCE = new OnlineVideoHandlerManager();

    private volatile OnlineVideoHandler mHandler;

    public static OnlineVideoHandlerManager getInstance() {
        return INSTANCE;
    }

    public void setHandler(OnlineVideoHandler handler) {
        mHandler = handler;
    }
}
