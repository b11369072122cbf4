// Stand-in for the device maker's animation library (com.vivo.vanimation, not served by any
// registry): one property's spring inside a SpringAnimator, driven by the in-tree spring port
// (com.torviria.animation.google SpringAnimation with SpringForce settings).
package com.vivo.vanimation.google;

import android.util.Property;

import com.torviria.animation.google.SpringAnimation;
import com.torviria.animation.google.SpringForce;

public class DragController implements SpringAnimatorListener {
    final SpringAnimation animation;
    final SpringForce spring = new SpringForce();
    float finalPosition;
    float startVelocity = 0f;

    @SuppressWarnings({"unchecked", "rawtypes"})
    DragController(Object target, Property<?, Float> property) {
        animation = new SpringAnimation(target, (Property) property);
        animation.w(spring);
    }

    public boolean isRunning() {
        return animation.isRunning();
    }
}
