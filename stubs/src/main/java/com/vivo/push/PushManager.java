// Stand-in for the vivo push SDK (com.vivo.push; no registry serves it): the push client. There is no push service here: initialize
// needs the privacy agreement (else VivoPushException), and turning push on or off registers nothing, so no
// registration id or message ever arrives; the switch is only remembered.
package com.vivo.push;

import android.content.Context;
import android.util.Log;

import com.vivo.push.util.VivoPushException;

public class PushManager {
    private static final String TAG = "VivoPush";
    private static volatile PushManager sInstance;
    private final Context context;
    private volatile boolean initialized;
    private volatile boolean pushOn;

    private PushManager(Context context) { this.context = context; }

    public static PushManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PushManager.class) {
                if (sInstance == null) {
                    sInstance = new PushManager(context == null ? null
                            : context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return sInstance;
    }

    public void initialize(PushConfig config) throws VivoPushException {
        if (config == null || !config.isAgreePrivacyStatement()) {
            throw new VivoPushException(101, "privacy statement not agreed");
        }
        initialized = true;
        Log.i(TAG, "initialize: no push service, nothing registered");
    }

    public boolean isInitialized() { return initialized; }

    public void turnOnPush() {
        pushOn = initialized;
        Log.i(TAG, "turnOnPush: no push service, nothing registered");
    }

    public void turnOffPush() {
        pushOn = false;
        Log.i(TAG, "turnOffPush");
    }

    public boolean isPushOn() { return pushOn; }
}
