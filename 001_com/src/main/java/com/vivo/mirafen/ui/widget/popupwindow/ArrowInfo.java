package com.vivo.mirafen.ui.widget.popupwindow;

/**
 * Where the bubble's arrow tip sits, in the bubble view's own coordinates; 0 means no arrow.
 */
public class ArrowInfo {
    public float pivotX;
}
