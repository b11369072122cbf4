/*
 * Declares WidgetHolder, a final class with no members.
 */
package com.vivo.mirafen.card.cardimpl.customcard.calculator.widget;

public final class WidgetHolder {
}
