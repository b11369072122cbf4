/*
 * Declares an empty class that has no fields or methods.
 */
package com.torviria.widget.sideslip;

public class SelectionPlaceholder {
}
