package boost.service;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Owns one started HandlerThread named DraveRioSDKThread, and the handler posts to its looper.
 */
public final class HandlerHolder {
    public static volatile HandlerHolder instance;
    public final Handler handler;

    public HandlerHolder() {
        // The thread is never quit, so it lives for the rest of the process.
        HandlerThread thread = new HandlerThread("DraveRioSDKThread");
        thread.start();
        Looper looper = thread.getLooper();
        this.handler = new Handler(looper);
    }
}
