package com.vivo.mirafen.ui.widget.popupwindow;

/**
 * Where the bubble's arrow sits along its edge: at the start or the end of the bubble itself, or
 * at the centre of the target view.
 */
public enum ArrowPositionPolicy {
    SelfBegin, SelfEnd, TargetCenter
}
