package adbidding;

/**
 * Switches of the third-party ad bidding. With delayed results on, a playlet ad response is
 * handed to the page 200 ms later so bidding SDK results can arrive first. No bidding SDK is
 * bundled, so it is off unless the host turns it on.
 */
public final class BiddingConfig {

    private static volatile boolean delayResult;

    private BiddingConfig() {
    }

    public static boolean shouldDelayResult() {
        return delayResult;
    }

    public static void setDelayResult(boolean delay) {
        delayResult = delay;
    }
}
