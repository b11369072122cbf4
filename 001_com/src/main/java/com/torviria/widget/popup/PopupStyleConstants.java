/*
 * Declares an empty final class with no members.
 */
package com.torviria.widget.popup;

public final class PopupStyleConstants {
}
