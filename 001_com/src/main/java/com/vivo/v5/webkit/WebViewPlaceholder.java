/*
 * Declares an empty final class that adds no members of its own.
 */
package com.vivo.v5.webkit;

public final class WebViewPlaceholder {
}
