package com.vivo.systemlighteffect.ambientlight;

/** Callbacks of the ambient light effect. */
public class AmbientLightCallbacks {

    /** Told when the animation of one light has ended. */
    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }
}
