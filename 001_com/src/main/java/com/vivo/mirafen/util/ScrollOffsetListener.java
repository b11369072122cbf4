package com.vivo.mirafen.util;

/**
 * Told by a setting page's list how far it has scrolled: 0 at the top, negative once the list has
 * moved up. A page overrides either method; the list calls onScrollOffsetChanged, which passes the
 * offset on to onOffsetChanged unless overridden.
 */
public interface ScrollOffsetListener {

    default void onOffsetChanged(float verticalOffset) {
    }

    default void onScrollOffsetChanged(float offset) {
        onOffsetChanged(offset);
    }
}
