/*
 * Keeps a process-wide list of TransitionRecord entries, each pairing a view with an optional
 * TransitionBlock, and lets callers look up the entries whose view sits inside a given ViewGroup.
 */
package com.vivo.mirafen.ui.widget.animation

import android.view.View
import android.view.ViewGroup

object LayoutTransitionCompat {

    private val registeredRecords = mutableListOf<TransitionRecord>()

    /**
     * Checks ancestors by identity starting from the child's parent, so a view is not its own
     * descendant.
     */
    private fun isDescendant(viewGroup: ViewGroup, child: View): Boolean {
        var parent = child.parent
        while (parent != null) {
            if (parent is ViewGroup && parent === viewGroup) {
                return true
            }
            parent = parent.parent
        }
        return false
    }

    fun endTransitionsFor(parent: ViewGroup, @TransitionType type: Int): Boolean {
        val iterator = registeredRecords.iterator()
        while (iterator.hasNext()) {
            val transitionRecord = iterator.next()
            if (isDescendant(parent, transitionRecord.view)) {
                // 无可用的转场块
                transitionRecord.transitionBlock
                throw NullPointerException()
            }
        }
        // Reached when no record's view lies under parent, including when the list is empty.
        return false
    }

    class TransitionRecord {
        lateinit var view: View
        var transitionBlock: TransitionBlock? = null
    }

    interface TransitionBlock {}

    @Retention(AnnotationRetention.SOURCE)
    annotation class TransitionType
}
