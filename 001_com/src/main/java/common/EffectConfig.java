package common;

import android.animation.ValueAnimator;

/**
 * Global switch of the light effects: they run only while the system lets animations run (the
 * animator duration scale is not 0, e.g. battery saver or reduced motion turns them off).
 */
public class EffectConfig {
    private static final EffectConfig INSTANCE = new EffectConfig();
    private volatile int vibrancySupport = 0;

    private EffectConfig() {
    }

    public static EffectConfig getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return ValueAnimator.areAnimatorsEnabled();
    }

    /** How far the device draws vibrancy colours (透彩色): 0 not at all; core.EffectInitializer sets it. */
    public int getVibrancySupport() {
        return vibrancySupport;
    }

    public void setVibrancySupport(int vibrancySupport) {
        this.vibrancySupport = vibrancySupport;
    }
}
