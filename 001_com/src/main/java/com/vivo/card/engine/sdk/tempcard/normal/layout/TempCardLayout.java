/*
 * Declares a final class that has no fields, constructors or methods.
 */
package com.vivo.card.engine.sdk.tempcard.normal.layout;

public final class TempCardLayout {
}
