/*
 * A final class with no fields, methods or constructors of its own.
 */
package com.vivo.mirafen.utils.common;

public final class ReservedPlaceholderA {
}
