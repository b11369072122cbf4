/*
 * Declares an empty final utility class with no members at all.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard;

public final class WidgetCardUtils {

}
