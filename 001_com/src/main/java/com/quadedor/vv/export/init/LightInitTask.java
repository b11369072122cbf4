package com.quadedor.vv.export.init;

import android.content.Context;

import lightsdk.LightWarmupManager;

/**
 * Starts the light player ahead: warms up the codecs once.
 */
public class LightInitTask {

    public static void init(Context context) {
        LightWarmupManager.getInstance().warmup();
    }
}
