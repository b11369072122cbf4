/*
 * Four cache-mode constants in a plain enum with no fields or methods.
 */
package com.vivo.mirafen.fastwebview.config;

public enum FastCacheMode {
    DEFAULT,
    NORMAL,
    FORCE,
    MAINFRAME_ONLY
}
