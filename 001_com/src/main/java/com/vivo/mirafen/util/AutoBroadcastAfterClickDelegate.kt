/*
 * Supplies a compat delegate that speaks announcementText whenever a click event is initialized
 * for the host. It also overrides the node's class name, or else its role description, from its
 * mutable properties. Properties are read at each callback, so changes after installation apply to
 * later events.
 */
package com.vivo.mirafen.util

import android.text.TextUtils
import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

class AutoBroadcastAfterClickDelegate : AccessibilityDelegateCompat() {

    var className: String? = null
    var roleDescription: String? = null
    var announcementText: CharSequence? = null

    override fun onInitializeAccessibilityEvent(host: View, event: AccessibilityEvent) {
        super.onInitializeAccessibilityEvent(host, event)
        if (event.eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
            host.announceForAccessibility(announcementText)
        }
    }

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        // The class name takes precedence, and the role description is used only when the class
        // name is empty.
        if (!TextUtils.isEmpty(className)) {
            info?.className = className
        } else if (!TextUtils.isEmpty(roleDescription)) {
            info?.extras?.putCharSequence("AccessibilityNodeInfo.roleDescription", roleDescription)
        }
    }
}
