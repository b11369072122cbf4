package commonevent;

/**
 * Posted when a page entered or left split-screen / free-form mode. windowMode is the
 * ActivityUtils window mode; isChanged is false when the mode is the one posted last time.
 */
public class MultiWindowChangedEvent {
    private static int sLastWindowMode = -1;

    public final boolean isInMultiWindowMode;
    public final int windowMode;
    public final boolean isChanged;

    public MultiWindowChangedEvent(boolean isInMultiWindowMode, int windowMode) {
        this.isInMultiWindowMode = isInMultiWindowMode;
        this.windowMode = windowMode;
        synchronized (MultiWindowChangedEvent.class) {
            this.isChanged = windowMode != sLastWindowMode;
            sLastWindowMode = windowMode;
        }
    }
}
