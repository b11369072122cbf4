package player;

/**
 * Whether the next video switch was asked for by the user (for example by tapping an episode card)
 * rather than by autoplay. The player side reads it once per switch.
 */
public class PlayerTracker {

    private static final PlayerTracker INSTANCE = new PlayerTracker();

    private volatile boolean manualSwitch;

    public static PlayerTracker getInstance() {
        return INSTANCE;
    }

    public void setManualSwitch(boolean manualSwitch) {
        this.manualSwitch = manualSwitch;
    }

    public boolean isManualSwitch() {
        return manualSwitch;
    }

    /** Returns the flag and clears it. */
    public boolean consumeManualSwitch() {
        boolean value = manualSwitch;
        manualSwitch = false;
        return value;
    }
}
