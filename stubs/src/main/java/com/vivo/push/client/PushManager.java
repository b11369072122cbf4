// Stand-in for the vivo push SDK (com.vivo.push; no registry serves it), old client API: startWork registers nothing (no push service).
package com.vivo.push.client;

import android.content.Context;
import android.util.Log;

public class PushManager {
    private static volatile PushManager sInstance;

    private PushManager() { }

    public static PushManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PushManager.class) {
                if (sInstance == null) sInstance = new PushManager();
            }
        }
        return sInstance;
    }

    public void startWork() { Log.i("VivoPush", "startWork: no push service, nothing registered"); }
}
