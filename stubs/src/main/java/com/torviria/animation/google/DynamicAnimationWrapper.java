// Stand-in for the app maker's spring-animation library (package com.torviria.animation.google, a port of
// androidx dynamicanimation; not served by any registry): the tree's readable name for the multi-spring
// animator as VBaseSeekbar builds it (through spring.SpringAnimations), with listeners of the
// DynamicAnimation2 kind.
package com.torviria.animation.google;

import android.util.Property;

public class DynamicAnimationWrapper extends DeformerWallpaperProcessor<Object> {

    /** target is animated through properties, or itself as a getValue()/setValue(float) holder. */
    public DynamicAnimationWrapper(Object target) {
        super(target);
    }

    /** Springs property (null: the target as a value holder) to finalPosition, duration in s, bounce. */
    public DynamicAnimationWrapper setSpring(Property<?, Float> property, float finalPosition, float duration, float bounce) {
        spring(property, finalPosition, duration, bounce);
        return this;
    }

    public DynamicAnimationWrapper setMinimumVisibleChange(Property<?, Float> property, float minimumVisibleChange) {
        minimumVisibleChange(property, minimumVisibleChange);
        return this;
    }

    /** Start velocity of the next run, in value units per second. */
    public DynamicAnimationWrapper setStartVelocity(float velocity) {
        startVelocity(velocity);
        return this;
    }

    public DynamicAnimationWrapper addUpdateListener(Property<?, Float> property, DynamicAnimation2.OnAnimationUpdateListener listener) {
        if (listener != null) {
            updateListener(property, listener::onAnimationUpdate);
        }
        return this;
    }

    public DynamicAnimationWrapper addEndListener(Property<?, Float> property, DynamicAnimation2.OnAnimationEndListener listener) {
        if (listener != null) {
            endListener(property, listener::onAnimationEnd);
        }
        return this;
    }
}
