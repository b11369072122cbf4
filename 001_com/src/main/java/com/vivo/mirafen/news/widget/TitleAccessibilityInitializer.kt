/*
 * Makes the title node announce itself as a Button class with a fixed role description.
 */
package com.vivo.mirafen.news.widget

import android.widget.Button
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/** 初始化无障碍 */
internal object TitleAccessibilityInitializer : (AccessibilityNodeInfoCompat) -> Unit {
    override fun invoke(info: AccessibilityNodeInfoCompat) {
        info.setClassName(Button::class.java.simpleName)
        // roleDescription replaces the role that accessibility services speak for this node.
        info.roleDescription = "\u7f16\u8f91\u6846"
    }
}
