/*
 * Final class with no fields or methods and no behaviour of its own.
 */
package com.torviria.widget.sheet;

public final class SheetSpec {
}
