package nightmode;

/** The host's night-mode state as last passed to the video module (VExport.notifySkinChange). */
public class NightModeState {
    private static final NightModeState INSTANCE = new NightModeState();

    private volatile boolean mNightMode;

    public static NightModeState getInstance() {
        return INSTANCE;
    }

    public void setNightMode(boolean nightMode) {
        mNightMode = nightMode;
    }
}
