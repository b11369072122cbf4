package com.vivo.hiboard.card.customcard.dorroria.widget;

/**
 * The area a drag started from; it takes the icon back when the drag ends outside every drop
 * target.
 */
public interface DragSource {
    void onDropFailed(DragObject dragObject);
}
