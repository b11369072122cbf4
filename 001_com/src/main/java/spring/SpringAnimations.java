package spring;

import com.torviria.animation.google.DynamicAnimationWrapper;

/**
 * Builds the spring animations that the widgets chain their settings on: one wrapper animating the
 * given holder (an object with getValue()/setValue(float), such as anim.FloatValue).
 */
public final class SpringAnimations {
    private SpringAnimations() {
    }

    public static DynamicAnimationWrapper create(Object holder) {
        return new DynamicAnimationWrapper(holder);
    }
}
