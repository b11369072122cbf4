/*
 * Shapes for cutting the target out of the mask, each carrying an integer code.
 */
package com.vivo.mirafen.widget.maskview;

public enum TargetViewStyle {
    ROUNDRECT(0),
    CIRCLE(1),
    ;
    private int mValue;

    TargetViewStyle(int value) {
        mValue = value;
    }


    public int getValue() {
        return mValue;
    }
}
