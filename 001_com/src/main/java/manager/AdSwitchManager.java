package manager;

/**
 * The switch of the ad overlays of the player (such as the aggregation card's touch overlay);
 * open until switched off.
 */
public class AdSwitchManager {
    private static final AdSwitchManager INSTANCE = new AdSwitchManager();

    private volatile boolean open = true;

    public static AdSwitchManager getInstance() {
        return INSTANCE;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
