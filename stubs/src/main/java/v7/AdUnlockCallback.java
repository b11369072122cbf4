// Stand-in for the ad render SDK's unlock callback (the maker's ad SDK, not served by any
// registry): answered once with a result code (-1 refused), a message and the result data.
package v7;

public interface AdUnlockCallback {
    void onResult(int code, String message, Object data);
}
