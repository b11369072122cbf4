package push;

/**
 * The parameters of the push that opened the feed, sent once with the next recommend request:
 * the pushed video ids (cleared after use), push id, strategy type and deeplink.
 */
public final class PushParams {

    private static volatile String pushVideoIds;
    private static volatile String pushId;
    private static volatile String strategyType;
    private static volatile String deeplinkUrl;

    private PushParams() {
    }

    public static String getPushVideoIds() {
        return pushVideoIds;
    }

    public static void setPushVideoIds(String ids) {
        pushVideoIds = ids;
    }

    public static String getPushId() {
        return pushId;
    }

    public static String getStrategyType() {
        return strategyType;
    }

    public static String getDeeplinkUrl() {
        return deeplinkUrl;
    }
}
