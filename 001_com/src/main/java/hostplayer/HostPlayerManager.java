package hostplayer;

/** Keeps the host's {@link HostPlayerHandler} (the host's own video player) for the video pages. */
public class HostPlayerManager {
    private static final HostPlayerManager INSTANCE = new HostPlayerManager();

    private volatile HostPlayerHandler mHandler;

    public static HostPlayerManager getInstance() {
        return INSTANCE;
    }

    public void setHandler(HostPlayerHandler handler) {
        mHandler = handler;
    }
}
