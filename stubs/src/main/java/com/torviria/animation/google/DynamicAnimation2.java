// Stand-in for the app maker's spring-animation library (package com.torviria.animation.google, a port of
// androidx dynamicanimation; not served by any registry): the tree's readable name for the root of its
// animations (DynamicAnimation), with the update and end listener types that DynamicAnimationWrapper takes.
// The frame-stepping work lives in DynamicAnimationBase, which extends this.
package com.torviria.animation.google;

public abstract class DynamicAnimation2 {

    /** Hears each frame's value and velocity. */
    public interface OnAnimationUpdateListener {
        void onAnimationUpdate(DynamicAnimation2 animation, float value, float velocity);
    }

    /** Hears the end of a run, whether it settled or was cancelled. */
    public interface OnAnimationEndListener {
        void onAnimationEnd(DynamicAnimation2 animation, boolean canceled, float value, float velocity);
    }

    public abstract boolean isRunning();

    public abstract void cancel();
}
