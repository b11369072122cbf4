/*
 * Declares an empty final class with no fields or methods of its own.
 */
package com.vivo.mirafen.ui.widget.clickAlphaLayout;

public final class ClickAlphaState {
}
