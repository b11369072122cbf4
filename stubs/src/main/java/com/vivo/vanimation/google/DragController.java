// Stand-in for the device maker's animation library (com.vivo.vanimation, not served by any
// registry): one property's spring inside a SpringAnimator, driven by the in-tree spring port
// (com.torviria.animation.google d_2 with e_2 settings).
package com.vivo.vanimation.google;

import android.util.Property;

import com.torviria.animation.google.d_2;
import com.torviria.animation.google.e_2;

public class DragController implements SpringAnimatorListener {
    final d_2 animation;
    final e_2 spring = new e_2();
    float finalPosition;
    float startVelocity = 0f;

    @SuppressWarnings({"unchecked", "rawtypes"})
    DragController(Object target, Property<?, Float> property) {
        animation = new d_2(target, (Property) property);
        animation.w(spring);
    }

    public boolean isRunning() {
        return animation.isRunning();
    }
}
