package startup;

import com.quadedor.vv.search.SearchRouter;
import com.quadedor.vv.small.SmallVideoRouter;
import com.quadedor.vv.uploader.UploaderRouter;

/**
 * One-time start of the short-video module: registers its page routes, so pages looked up by
 * route URI resolve. Later calls do nothing.
 */
public class StartupManager {

    private static final StartupManager INSTANCE = new StartupManager();

    private boolean mInitialized;

    public static StartupManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (mInitialized) {
            return;
        }
        mInitialized = true;
        SmallVideoRouter.init();
        UploaderRouter.init();
        SearchRouter.init();
    }

    public synchronized boolean isInitialized() {
        return mInitialized;
    }
}
