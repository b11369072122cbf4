package thirdad;

/**
 * Result of initialising the third-party bidding SDKs: at least one SDK started, none did, or the
 * SDK config could not be fetched.
 */
public interface AdInitCallback {
    void success();

    void fail();

    void netConfigException();

    /**
     * One SDK (1 TT, 2 GDT, 4 KS) has started; the overall result still comes through success().
     */
    default void success(int sdkType) {
    }

    /**
     * One SDK (1 TT, 2 GDT, 4 KS) could not start; code and msg come from that SDK or the check that stopped it.
     */
    default void fail(int sdkType, int code, String msg) {
    }
}
