// Stand-in for the Pangle / CSJ ads SDK (com.bytedance.sdk.openadsdk; not served by any registry): the SDK is absent: init
// answers false, start tells the callback fail on the main thread, and the manager reports version "0" (the app's
// version check then treats the SDK as unavailable), gives empty bidding tokens and an ad-native that loads nothing.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    public static final String BRANCH = "stand-in";
    public static final int CODE_NOT_AVAILABLE = 4000;
    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() { }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static boolean init(Context context, TTAdConfig config) { return false; }

    public static void start(final Callback callback) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(() -> callback.fail(CODE_NOT_AVAILABLE, "Pangle ads SDK not available"));
    }

    public static boolean isInitSuccess() { return false; }

    public static TTAdManager getAdManager() { return MANAGER; }
}
