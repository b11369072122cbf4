package com.vivo.systemlighteffect.ambientlight;

/** Callbacks of the ambient light effect. */
public class a_2 {

    /** Told when the animation of one light has ended. */
    public interface a_3 {
        void onAnimationEnd();
    }
}
