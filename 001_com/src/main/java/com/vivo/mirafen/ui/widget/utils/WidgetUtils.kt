/*
 * Extension functions that replace a View's accessibility delegate so its node info reports a
 * custom class name or a role description. The second function also passes the node to a callback
 * supplied by the caller. A null receiver returns without any change.
 */
package com.vivo.mirafen.ui.widget.utils

import android.text.TextUtils
import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

fun View?.setAccessibilityInfo(className: String?, roleDescription: String?) {
    if (this == null) {
        return
    }
    // The new delegate replaces any earlier one on the view, so calling either function again
    // drops the previous settings.
    ViewCompat.setAccessibilityDelegate(
        this, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // The when stops at its first match, so a non-empty className suppresses the role
                // description, which is added only when className is null or empty.
                when {
                    !TextUtils.isEmpty(className) -> {
                        info.className = className
                    }
                    !TextUtils.isEmpty(roleDescription) -> {
                        // The role description is stored in the node's extras under this key
                        // string, not through a dedicated setter.
                        info.extras.putCharSequence(
                            "AccessibilityNodeInfo.roleDescription",
                            roleDescription
                        )
                    }
                    else -> {}
                }
            }
        }
    )
}

fun View?.setAccessibilityInfoWithAction(
    className: String?,
    roleDescription: String?,
    action: (info: AccessibilityNodeInfoCompat) -> Unit
) {
    if (this == null) {
        return
    }
    ViewCompat.setAccessibilityDelegate(
        this, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                // The default node info is filled in first, so both the when branch and the
                // callback work on top of it.
                super.onInitializeAccessibilityNodeInfo(host, info)
                when {
                    !TextUtils.isEmpty(className) -> {
                        info.className = className
                    }
                    !TextUtils.isEmpty(roleDescription) -> {
                        info.extras.putCharSequence(
                            "AccessibilityNodeInfo.roleDescription",
                            roleDescription
                        )
                    }
                    else -> {}
                }
                // The callback runs last each time the node is initialized, after the class name
                // or role is applied, so its changes take precedence.
                action.invoke(info)
            }
        }
    )
}
