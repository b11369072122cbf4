/*
 * Holds one boxed default flag constant whose value is false.
 */
package com.vivo.mirafen;

public final class DefaultFlags {
    public static final Boolean DEFAULT_FLAG = false;
}
