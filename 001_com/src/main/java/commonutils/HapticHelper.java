package commonutils;

/** Haptic feedback switches and trigger used by the long-click sheet. */
public final class HapticHelper {
    private static boolean sDisabled = false;
    private static boolean sAvailable = true;

    private HapticHelper() {
    }

    public static boolean isHapticDisabled() {
        return sDisabled;
    }

    public static boolean isHapticAvailable() {
        return sAvailable;
    }

    public static void setHapticDisabled(boolean disabled) {
        sDisabled = disabled;
    }

    /** Performs a haptic effect of the given type; a no-op where no vibrator is hooked up. */
    public static void performHaptic(int type) {
    }
}
