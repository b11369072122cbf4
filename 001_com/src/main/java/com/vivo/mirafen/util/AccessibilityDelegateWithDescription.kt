/*
 * Supplies a platform accessibility delegate that, on every node initialization, clears the
 * selected flag and applies the description fixed at construction.
 */
package com.vivo.mirafen.util

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

/**
 * The description is captured once, so a view showing a new text needs a new delegate instance.
 */
class AccessibilityDelegateWithDescription(private val description: CharSequence?) : View.AccessibilityDelegate() {

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.isSelected = false
        info.contentDescription = description
    }
}
