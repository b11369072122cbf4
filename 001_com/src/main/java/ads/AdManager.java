package ads;

/**
 * Whether the ads of the video detail page may run: the page turns them on while it is resumed
 * and off when it pauses.
 */
public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    private volatile boolean enabled;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
