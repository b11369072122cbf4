package trafficsave;

/**
 * The traffic-save mode of the video pages (lower-quality streams on mobile data) and the user's
 * usage level that decides how lightly the first screen is loaded. Kept for the process.
 */
public class TrafficSaveState {
    /** Usage level when nothing else is known: a regular user (levels 0 and 1 are light users). */
    private static final long DEFAULT_USER_LEVEL = 2L;

    private static volatile boolean sOpen;
    private static volatile long sUserLevel = DEFAULT_USER_LEVEL;

    public static boolean isOpen() {
        return sOpen;
    }

    public static void setOpen(boolean open) {
        sOpen = open;
    }

    public static boolean isEnabled() {
        return sOpen;
    }

    public static void setEnabled(boolean enabled) {
        sOpen = enabled;
    }

    public static long getUserLevel() {
        return sUserLevel;
    }
}
