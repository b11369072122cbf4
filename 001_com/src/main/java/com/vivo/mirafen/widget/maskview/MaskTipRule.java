/*
 * Abstract type whose only member is an enum naming the four sides a tip can take.
 */
package com.vivo.mirafen.widget.maskview;

public abstract class MaskTipRule {
    public enum Rule {
        MASK_TOP,
        MASK_BOTTOM,
        MASK_LEFT,
        MASK_RIGHT,
    }
}
