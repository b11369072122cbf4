// Stand-in for the device maker's animation library (com.vivo.vanimation, not served by any
// registry): the type of the one-property spring that SpringAnimator hands to its end listeners.
package com.vivo.vanimation.google;

public interface SpringAnimatorListener {
}
