package adbidding;

/**
 * Counts the ad requests made while third-party bidding is on, split by whether the request
 * carried a bidding payload, and logs each one.
 */
public final class RequestReporter {

    private static final String TAG = "BiddingRequest";

    private static int withBidding;
    private static int withoutBidding;

    private RequestReporter() {
    }

    public static synchronized void report(boolean hasBidding) {
        if (hasBidding) {
            withBidding++;
        } else {
            withoutBidding++;
        }
        log.Logger.d(TAG, "request hasBidding=" + hasBidding + " with=" + withBidding + " without=" + withoutBidding);
    }

    public static synchronized int getRequestCount(boolean hasBidding) {
        return hasBidding ? withBidding : withoutBidding;
    }

    /** Same as {@link #report(boolean)}: whether the request carried a bidding payload. */
    public static void reportBidding(boolean hasBidding) {
        report(hasBidding);
    }

    public static void reportBiddingJson(boolean hasBidding) {
        report(hasBidding);
    }

    public static void reportBiddingState(boolean hasBidding) {
        report(hasBidding);
    }

    public static void reportBiddingResult(boolean hasBidding) {
        report(hasBidding);
    }
}
