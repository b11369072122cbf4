package com.vivo.mirafen.card.cardimpl.widgetcard.view;

/**
 * Observer of the extend-content dragging of a root view, kept by
 * {@link OnExtendContentDraggingObserverHolder}.
 */
public interface OnExtendContentDraggingObserver {
}
