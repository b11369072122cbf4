package explore;

/** Keeps the host's {@link ExploreModuleHandler} (the explore module) for the video pages. */
public class ExploreHandlerManager {
    private static final ExploreHandlerManager INSTANCE = new ExploreHandlerManager();

    private volatile ExploreModuleHandler mHandler;

    public static ExploreHandlerManager getInstance() {
        return INSTANCE;
    }

    public void setHandler(ExploreModuleHandler handler) {
        mHandler = handler;
    }
}
