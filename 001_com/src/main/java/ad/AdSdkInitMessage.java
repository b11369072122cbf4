package ad;

/**
 * Posted on EventBus2 once the ad SDK has finished its init (MiraFenDataManager posts it; the
 * operation manager then sends the request it had put off for the SDK).
 */
public class AdSdkInitMessage {
}
