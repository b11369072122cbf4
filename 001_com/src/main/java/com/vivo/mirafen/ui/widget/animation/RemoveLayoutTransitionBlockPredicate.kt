/*
 * Predicate over TransitionRecord that matches only a record whose view and transitionBlock both
 * equal the given pair, usable with list removeAll calls.
 */
package com.vivo.mirafen.ui.widget.animation

import android.view.View

internal class RemoveLayoutTransitionBlockPredicate(
    private val view: View,
    private val block: LayoutTransitionCompat.TransitionBlock
) :
    (LayoutTransitionCompat.TransitionRecord) -> Boolean {
    override fun invoke(transitionRecord: LayoutTransitionCompat.TransitionRecord): Boolean {
        return transitionRecord.view == view && transitionRecord.transitionBlock == block
    }
}
