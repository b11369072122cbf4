package config;

/**
 * Parameters of the video the app was opened on from a push: the hot word it came with, the
 * list type to ask the server for, and whether it came from a push at all. The detail page reads
 * them for its first request and then resets them, so they are sent only once.
 */
public final class AppConfig {

    private static volatile String sHotCharName;
    private static volatile String sListType;
    private static volatile boolean sFromPush;

    private AppConfig() {
    }

    public static String getHotCharName() {
        return sHotCharName;
    }

    public static void setHotCharName(String hotCharName) {
        sHotCharName = hotCharName;
    }

    public static String getListType() {
        return sListType;
    }

    public static void setListType(String listType) {
        sListType = listType;
    }

    public static boolean isFromPush() {
        return sFromPush;
    }

    public static void setFromPush(boolean fromPush) {
        sFromPush = fromPush;
    }

    /** Forgets the push parameters once the detail request has taken them. */
    public static void reset() {
        sHotCharName = null;
        sListType = null;
        sFromPush = false;
    }
}
