/*
 * Declares an empty final class with no members or behavior.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget;

public final class WidgetPlaceholder {
}
