package com.vivo.mirafen.ui.setting.widget.DorroRia;

/**
 * The area a drag started from; it takes the icon back when the finger is lifted over no
 * drop target.
 */
public interface DropTargetView {
    void onDropFailed(DragInfo dropInfo);
}
