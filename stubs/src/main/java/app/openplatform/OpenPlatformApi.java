// Stand-in for the railway open platform client (12306 account binding and order queries over the
// platform's server; not served by any registry). No platform server is reachable from this build:
// every request fails at once through its callback with the code "-1".
package app.openplatform;

import android.content.Context;

public final class OpenPlatformApi {
    /** Failure code reported for every request. */
    public static final String ERROR_UNAVAILABLE = "-1";
    private static final String MESSAGE = "open platform service unavailable";

    private OpenPlatformApi() {}

    /** Result of an order query. */
    public interface Callback {
        void onFailure(String fail, String data);

        void onSuccess(String response);
    }

    /** Result of a verification-code or unbind request. */
    public interface Callback2 {
        void onSuccess(String data);

        void onFailure(String fail, String data);
    }

    public static void queryOrderDetail(String authCode, String requestId, String accessToken, String openId,
                                        String deviceInfo, Context context, Callback callback) {
        if (callback != null) {
            callback.onFailure(ERROR_UNAVAILABLE, MESSAGE);
        }
    }

    public static void sendVerifyCode(String type, String openId, Context context, Callback2 callback) {
        if (callback != null) {
            callback.onFailure(ERROR_UNAVAILABLE, MESSAGE);
        }
    }

    public static void unbindAccount(String openId, String token, String verifyCode, Context context, Callback2 callback) {
        if (callback != null) {
            callback.onFailure(ERROR_UNAVAILABLE, MESSAGE);
        }
    }
}
