/*
 * Declares an empty final class, so it cannot be subclassed.
 */
package com.vivo.mirafen.ui.widget.nested;

public final class NestedScrollStubU {
}
