package config;

/**
 * State of the page the user is on now, as the pages report it.
 */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private volatile String mCurrentEventId;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** Report event id of the page on screen now; null until a page sets one. */
    public String getCurrentEventId() {
        return mCurrentEventId;
    }

    public void setCurrentEventId(String eventId) {
        mCurrentEventId = eventId;
    }
}
