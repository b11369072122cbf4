package common;

import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.KxkGrayConfig;

/**
 * Switches of the short-video pages read from the gray config.
 */
public class SwitchManager {

    private static final SwitchManager INSTANCE = new SwitchManager();

    public static SwitchManager getInstance() {
        return INSTANCE;
    }

    /** The tab fast-play switch: 1 in the gray config turns it on. */
    public boolean isTabPlayFastSwitchOpen() {
        return ConfigReader.getGrayValue(KxkGrayConfig.useTabPlayFastSwitch) == 1;
    }

    private volatile boolean mEnabled;

    /**
     * The play info switch: while on, a play start tells the page's host the uploader of the video
     * (PlayerInfoEvent). Off until turned on.
     */
    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    /** Videos are preloaded ahead of the pages (see AppConfig#isPreloadEnabled). */
    public boolean isPreloadEnabled() {
        return com.quadedor.vv.baselibrary.config.AppConfig.isPreloadEnabled();
    }
}
