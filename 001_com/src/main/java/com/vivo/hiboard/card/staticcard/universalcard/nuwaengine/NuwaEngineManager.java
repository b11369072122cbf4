package com.vivo.hiboard.card.staticcard.universalcard.nuwaengine;

import android.content.Context;

/**
 * Holds the context the applet cards' view engine works in. The engine's views are built by
 * mirafen/card/staticcard/universalcard/nuwaengine/AppletViewResolver, which needs no other set-up.
 */
public class NuwaEngineManager {
    private static volatile NuwaEngineManager sInstance;
    private Context mContext;

    public static NuwaEngineManager getInstance() {
        if (sInstance == null) {
            synchronized (NuwaEngineManager.class) {
                if (sInstance == null) {
                    sInstance = new NuwaEngineManager();
                }
            }
        }
        return sInstance;
    }

    /** Keeps the application context; later calls keep the first one. */
    public void init(Context context) {
        if (mContext == null && context != null) {
            mContext = context.getApplicationContext();
        }
    }
}
