/*
 * Supplies a compat delegate that passes every initialized accessibility event to focusListener
 * before the default initialization fills it in.
 */
package com.vivo.mirafen.util

import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.core.view.AccessibilityDelegateCompat

class ViewAccessibilityFocusedListenerDelegate : AccessibilityDelegateCompat() {

    var focusListener: ((AccessibilityEvent) -> Unit)? = null

    override fun onInitializeAccessibilityEvent(host: View, event: AccessibilityEvent) {
        focusListener?.invoke(event)
        super.onInitializeAccessibilityEvent(host, event)
    }
}
