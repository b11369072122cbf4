/*
 * Makes accessibility services present the host view as long-clickable only, with no click action.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.view

import android.view.View

import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

class LongClickAccessibilityDelegate : AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfoCompat
    ) {
        // Super runs first so the default node info exists before the click action is swapped for
        // long-click.
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.apply {
            isClickable = false
            removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
            addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_LONG_CLICK)
            isLongClickable = true
        }
    }
}
