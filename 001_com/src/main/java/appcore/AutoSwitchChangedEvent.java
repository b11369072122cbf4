package appcore;

/** The auto-switch-episode setting was turned on (see AutoSwitchManager.notifyChanged). */
public class AutoSwitchChangedEvent {
    public final boolean enabled;

    public AutoSwitchChangedEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
