/*
 * Output of BubblePopup's layout pass: window gravity, offsets, width cap and arrow settings.
 */
package com.vivo.mirafen.ui.widget.popupwindow;

public class PopupLayoutParams {
    int offsetX;
    int offsetY;
    int gravity;
    int maxWidth; // 最大宽度
    ArrowDirection arrowDirection;
    ArrowPositionPolicy arrowPosPolicy;
}
