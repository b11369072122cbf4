package com.vivo.mirafen.card.cardimpl.widgetcard.view;

/**
 * Root view that hosts widget wrapper views.
 */
public interface MiraFenRootView {
    /** True for the root view of the main host. */
    boolean isMainHost();

    OnExtendContentDraggingObserver getExtendContentDraggingObserver();
}
