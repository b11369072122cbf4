package appcore;

import eventbus.EventDispatcher;

/**
 * The auto-switch-episode setting of the playlet pages: at the end of an episode the next one
 * starts by itself. On until the user turns it off; kept for the process.
 */
public class AutoSwitchManager {

    private static final AutoSwitchManager INSTANCE = new AutoSwitchManager();

    private volatile boolean enabled = true;

    public static AutoSwitchManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Tells the pages the setting changed (AutoSwitchChangedEvent with the current state). */
    public void notifyChanged() {
        EventDispatcher.getInstance().post(new AutoSwitchChangedEvent(enabled));
    }
}
