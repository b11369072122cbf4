/*
 * Deprecated two-constant enum with no fields or behaviour of its own.
 */
package com.vivo.mirafen.fastwebview.cookie;

@Deprecated
public enum CookieStrategy {
    MEMORY,
    PERSISTENT
}
