package com.vivo.mirafen.card.cardimpl.widgetcard.view;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide holder of the registered extend-content dragging observers.
 */
public final class OnExtendContentDraggingObserverHolder {
    private static final OnExtendContentDraggingObserverHolder INSTANCE =
            new OnExtendContentDraggingObserverHolder();

    private final CopyOnWriteArrayList<OnExtendContentDraggingObserver> mObservers =
            new CopyOnWriteArrayList<>();

    private OnExtendContentDraggingObserverHolder() {
    }

    public static OnExtendContentDraggingObserverHolder getInstance() {
        return INSTANCE;
    }

    /** A null observer or one already registered is not added again. */
    public void registerObserver(OnExtendContentDraggingObserver observer) {
        if (observer != null) {
            mObservers.addIfAbsent(observer);
        }
    }
}
