package core;

import android.content.Context;

import com.torviria.core.utils.ServiceUtils;

import common.EffectConfig;

/**
 * Sets the light effects up for the device on first use: the first init reads whether the system
 * draws vibrancy colours (透彩色, 1) or not (0) into {@link EffectConfig}; later calls return at
 * once.
 */
public class EffectInitializer {
    private static volatile boolean initialized = false;

    public static void init(Context context) {
        if (initialized || context == null) {
            return;
        }
        synchronized (EffectInitializer.class) {
            if (initialized) {
                return;
            }
            EffectConfig.getInstance().setVibrancySupport(ServiceUtils.isSupportVibrancy(context) ? 1 : 0);
            initialized = true;
            Logger.log("EffectInitializer", "init vibrancy:" + EffectConfig.getInstance().getVibrancySupport());
        }
    }
}
