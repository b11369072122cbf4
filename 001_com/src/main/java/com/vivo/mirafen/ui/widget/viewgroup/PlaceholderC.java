/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.vivo.mirafen.ui.widget.viewgroup;

public final class PlaceholderC {
}
