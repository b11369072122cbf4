// Stand-in for the device maker's animation library (com.vivo.vanimation, not served by any
// registry): a spring's value and velocity as handed to SpringAnimator update listeners.
package com.vivo.vanimation.google;

public final class SpringState {
    public final float value;
    public final float velocity;

    public SpringState(float value, float velocity) {
        this.value = value;
        this.velocity = velocity;
    }
}
