/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.vivo.v5.system;

public final class UnusedSystemMarkerOne {

}
