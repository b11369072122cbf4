/*
 * Gives a view an accessibility type that TalkBack can announce, by installing a delegate that
 * edits the node info each time it is built.
 */
package com.quadedor.news.base.utils

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

object AccessibilityUtils {
    /**
     * 辅助功能设置view的type,便于TalkBack识别
     * @param view 要添加辅助功能的view
     * @param className view的类名
     * @param typeName 添加自定义类型描述
     */
    fun setViewType4Talkback(view: View?, className: String?, typeName: String?) {
        if (view != null) {
            // 设置view的type,如果传递了类名就设置类名，否则设置type
            ViewCompat.setAccessibilityDelegate(view, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    // className wins when both are given; empty strings count as absent, so with
                    // neither, nothing beyond the default node info is set.
                    if (!TextUtils.isEmpty(className)) {
                        info.className = className
                    } else if (!TextUtils.isEmpty(typeName)) {
                        val argumentList: Bundle = info.extras
                        argumentList.putCharSequence("AccessibilityNodeInfo.roleDescription", typeName)
                    }
                }
            })
        }
    }
}
