package mimetype;

/**
 * The feed SDK's server hosts. Requests go to these; a test or a local run points the whole
 * client at another server with the system property "mirafen.server" (see NetEngine).
 */
public final class HostConfig {
    private static final String FEED_HOST = "https://feed.example";
    private static final String CONFIG_HOST = "https://feed-config.example";

    private HostConfig() {
    }

    /** The host of the feed's content calls (recommend, detail, likes). */
    public static String getFeedHost() {
        return FEED_HOST;
    }

    /** The host of the feed's config calls (ad config, preload strategy). */
    public static String getConfigHost() {
        return CONFIG_HOST;
    }
}
