/*
 * Declares an empty final class with no fields or methods.
 */
package com.vivo.mirafen.news.widget;

public final class WidgetMarkerK {
}
