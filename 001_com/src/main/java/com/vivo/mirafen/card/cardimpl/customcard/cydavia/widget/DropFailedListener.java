/*
 * Callback that the drag controller calls when a drop lands on no registered target.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget;

public interface DropFailedListener {
    void onDropFailed(DragObject dragObject);
}
