/*
 * Declares an empty public class with no fields or methods.
 */
package com.vivo.mirafen.ui.widget.nested;

public class NestedScrollStubP {

}
