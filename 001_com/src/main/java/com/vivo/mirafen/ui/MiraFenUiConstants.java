/*
 * Declares a final class with no fields, methods or explicit constructor.
 */
package com.vivo.mirafen.ui;

public final class MiraFenUiConstants {
}
