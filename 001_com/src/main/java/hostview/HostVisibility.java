package hostview;

/**
 * Whether the host app itself handles the visibility (menu visibility / user visible hint) of the
 * small-video fragment it embeds.
 */
public class HostVisibility {
    private static volatile boolean sHandledByHost;

    public static boolean isHandledByHost() {
        return sHandledByHost;
    }

    public static void setHandledByHost(boolean handledByHost) {
        sHandledByHost = handledByHost;
    }
}
