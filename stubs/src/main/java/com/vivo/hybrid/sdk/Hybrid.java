// Stand-in for the vivo quick-app platform SDK (com.vivo.hybrid.sdk; not served by any registry). The quick-app
// platform is absent here: it is not installed, has no platform info, and every request is answered on the main
// thread with code -1 and {"message":"hybrid platform absent"}.
package com.vivo.hybrid.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class Hybrid {
    public static final int CODE_PLATFORM_ABSENT = -1;
    private static final String TAG = "Hybrid";

    public interface Callback {
        void callback(int responseCode, String responseJson);
    }

    private Hybrid() { }

    public static boolean isHybridPlatformInstalled(Context context) { return false; }

    /** Null: no platform installed. */
    public static HybridPlatformInfo getHybridPlatformInfo(Context context) { return null; }

    public static void execute(Context context, Request request) { execute(context, request, null); }

    public static void execute(Context context, Request request, final Callback callback) {
        Log.i(TAG, "no quick-app platform; request " + (request == null ? null : request.getAction()) + " refused");
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(() ->
                callback.callback(CODE_PLATFORM_ABSENT, "{\"message\":\"hybrid platform absent\"}"));
    }

    public static void disconnect(Context context) { }
}
