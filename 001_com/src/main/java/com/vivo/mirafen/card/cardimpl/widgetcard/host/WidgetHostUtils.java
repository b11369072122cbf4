/*
 * An empty final utility class with no members.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.host;

public final class WidgetHostUtils {
}
