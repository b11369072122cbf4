package flags;

/** Global switch of the night theme of the video pages (on unless switched off). */
public class ConfigFlags {
    private static volatile boolean sEnabled = true;

    public static boolean isEnabled() {
        return sEnabled;
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }
}
