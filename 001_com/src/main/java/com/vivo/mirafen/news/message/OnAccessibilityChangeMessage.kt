/*
 * Wraps a single mutable Boolean, enabled, which has no default.
 */
package com.vivo.mirafen.news.message

class OnAccessibilityChangeMessage(var enabled: Boolean)
