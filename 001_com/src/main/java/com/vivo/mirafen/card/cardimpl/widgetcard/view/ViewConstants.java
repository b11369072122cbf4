/*
 * An empty final class that holds no constants or other members.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.view;

public final class ViewConstants {
}
