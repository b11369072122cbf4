/*
 * Callback for a drag that ended with no drop target under the touch point.
 */
package com.vivo.mirafen.ui.widget.drag;

public interface DropFailedListener {
    public void onDropFailed(DragObject object);
}
