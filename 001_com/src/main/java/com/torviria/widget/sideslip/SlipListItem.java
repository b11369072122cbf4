/*
 * Marks a row view that exposes its own EditControl to SlipListCallbacks.
 */
package com.torviria.widget.sideslip;

public interface SlipListItem {
    EditControl getEditControl();
}
