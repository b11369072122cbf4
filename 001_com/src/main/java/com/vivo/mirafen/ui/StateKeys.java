/*
 * Declares an empty final class with no fields and no declared methods.
 */
package com.vivo.mirafen.ui;

public final class StateKeys {
}
