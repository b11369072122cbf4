/*
 * Keeps the SDK's init state in an AtomicInteger that every DraveRioManager call reads: 3001 not
 * initialized, 3000 initializing, 3002 initialized, 3003 failed. init runs on a handler. It moves
 * any other state to 3000, stores the Application used later for package lookups, and then sets
 * 3002 or 3003 depending on whether DraveRioService has a binder. A failed state of 3003 can be
 * retried by calling init again.
 */
package boost.service;

import android.app.Application;
import android.os.Handler;
import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

public final class SdkInitializer {
    public static volatile SdkInitializer instance;
    public static Application application;
    public static final AtomicInteger state = new AtomicInteger(3001);

    /**
     * Callers call this before reading the static fields. The class has no instance fields, so the
     * object itself holds no state.
     */
    public static SdkInitializer getInstance() {
        if (instance == null) {
            synchronized (SdkInitializer.class) {
                if (instance == null) {
                    instance = new SdkInitializer();
                }
            }
        }
        return instance;
    }

    public static void initAsync(Application application2, Handler handler, ResultCallback2 callback) {
        handler.post(() -> init(application2, callback));
    }

    public static void init(Application application2, ResultCallback2 callback) {
        // A null Application reports 3004 and leaves state unchanged.
        if (application2 != null) {
            synchronized (SdkInitializer.class) {
                if (state.get() == 3002) {
                    String msg = SdkUtils.statusMessage(3002);
                    Log.w(LogUtils2.logTag("DraveRioSDKDelegate"), msg);
                    if (callback != null) {
                        callback.onResult(3002, msg, null);
                    }
                } else if (state.get() == 3000) {
                    String msg = SdkUtils.statusMessage(3000);
                    Log.w(LogUtils2.logTag("DraveRioSDKDelegate"), msg);
                    if (callback != null) {
                        callback.onResult(3000, msg, null);
                    }
                } else {
                    state.set(3000);
                    SdkInitializer.application = application2;
                    // The first DraveRioService.getInstance fixes the binder for the process, so a
                    // null binder here stays null on later retries.
                    if (DraveRioService.getInstance().binder == null) {
                        // On failure the callback receives -1, "System unsupported", while the
                        // state becomes 3003.
                        state.set(3003);
                        String msg = SdkUtils.statusMessage(-1);
                        Log.w(LogUtils2.logTag("DraveRioSDKDelegate"), msg);
                        if (callback != null) {
                            callback.onResult(-1, msg, null);
                        }
                    } else {
                        state.set(3002);
                        if (callback != null) {
                            // On success the callback receives code 0 together with the message
                            // for 3002.
                            callback.onResult(0, SdkUtils.statusMessage(3002), null);
                        }
                    }
                }
            }
            return;
        }
        String msg2 = SdkUtils.statusMessage(3004);
        Log.e(LogUtils2.logTag("DraveRioSDKDelegate"), msg2);
        if (callback != null) {
            callback.onResult(3004, msg2, null);
        }
    }
}
