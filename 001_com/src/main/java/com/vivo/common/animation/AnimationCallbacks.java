/*
 * Nests an empty Listener interface inside an otherwise empty holder class.
 */
package com.vivo.common.animation;

public class AnimationCallbacks {

    public static interface Listener {
    }

}
