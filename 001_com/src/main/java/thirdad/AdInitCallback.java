package thirdad;

/**
 * Result of initialising the third-party bidding SDKs: at least one SDK started, none did, or the
 * SDK config could not be fetched.
 */
public interface AdInitCallback {
    void success();

    void fail();

    void netConfigException();
}
