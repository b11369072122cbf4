package thirdad;

/**
 * Why a third-party bidding load gave no ad: the SDK's own code and message, or a negative local
 * code (-100 preload miss, -101 bad context, -102 bad request).
 */
public class AdError2 {
    private final int errorCode;
    private final String errorMsg;

    public AdError2(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return "AdError2{code=" + errorCode + ", msg=" + errorMsg + "}";
    }
}
