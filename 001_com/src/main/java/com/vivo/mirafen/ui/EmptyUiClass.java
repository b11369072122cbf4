/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.vivo.mirafen.ui;

public final class EmptyUiClass {
}
