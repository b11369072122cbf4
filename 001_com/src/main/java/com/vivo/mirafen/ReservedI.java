/*
 * Empty final class with no fields, constructors or methods.
 */
package com.vivo.mirafen;

public final class ReservedI {
}
