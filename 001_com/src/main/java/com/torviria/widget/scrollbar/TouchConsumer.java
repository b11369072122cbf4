package com.torviria.widget.scrollbar;

/**
 * Receives touch events forwarded by a scroll host; returns true when the event was consumed.
 */
public interface TouchConsumer<T> {
    boolean accept(T event);
}
