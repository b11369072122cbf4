/*
 * Declares an empty final class with no fields or methods.
 */
package com.torviria.widget.tipspopupwindow;

public final class TipsPopupConstants {
}
