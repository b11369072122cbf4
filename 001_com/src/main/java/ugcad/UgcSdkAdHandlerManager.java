package ugcad;

/** Keeps the host's {@link UgcSdkAdCallback} (the ads of the video pages) for the video pages. */
public class UgcSdkAdHandlerManager {
    private static final UgcSdkAdHandlerManager INSTANCE = new UgcSdkAdHandlerManager();

    private volatile UgcSdkAdCallback mHandler;

    public static UgcSdkAdHandlerManager getInstance() {
        return INSTANCE;
    }

    public void setHandler(UgcSdkAdCallback handler) {
        mHandler = handler;
    }
}
