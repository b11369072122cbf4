/*
 * Declares no methods, so implementing it adds no behaviour or obligation.
 */
package com.torviria.widget.sheet;

public interface SheetCallback {
}
