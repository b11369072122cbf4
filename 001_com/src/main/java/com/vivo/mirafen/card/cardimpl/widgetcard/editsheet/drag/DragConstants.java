/*
 * Integer codes for where the current drag began, stored in the swap helper's dragSource.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.drag;

public final class DragConstants {
    public static final int DRAG_SOURCE_UNDEFINED = -1;
    public static final int DRAG_SOURCE_INNER = 0;
    public static final int DRAG_SOURCE_OUTER = 1;
}
