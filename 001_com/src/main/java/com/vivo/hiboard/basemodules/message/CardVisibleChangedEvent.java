package com.vivo.hiboard.basemodules.message;

/** Posted on the event bus when the cards become visible or hidden. */
public class CardVisibleChangedEvent {
    private final boolean visible;

    public CardVisibleChangedEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
