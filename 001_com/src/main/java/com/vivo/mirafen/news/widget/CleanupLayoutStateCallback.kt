/*
 * Wraps NewsTitleLayout.cleanupLayoutState as a (View) -> Unit function, forwarding each invoked
 * view unchanged.
 */
package com.vivo.mirafen.news.widget

import android.view.View

/** 清理布局状态 */
internal class CleanupLayoutStateCallback(private val layout: NewsTitleLayout) : (View) -> Unit {
    override fun invoke(it: View) {
        layout.cleanupLayoutState(it)
    }
}
