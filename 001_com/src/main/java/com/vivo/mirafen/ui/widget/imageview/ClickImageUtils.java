/*
 * Final class with no members, so it holds no state and offers no methods.
 */
package com.vivo.mirafen.ui.widget.imageview;

public final class ClickImageUtils {
}
