package settings;

/** Playback settings the user changes from the video pages; kept for the process. */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private volatile boolean autoScrollUp;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** Auto scroll up: the pages move on to the next video when one ends. Off by default. */
    public void setAutoScrollUp(boolean on) {
        autoScrollUp = on;
    }
}
