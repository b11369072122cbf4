package com.vivo.mirafen.ktx

import android.view.View
import android.view.ViewGroup
import com.vivo.adsdk.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.log.AppLog
import java.util.Stack

/**
 * Logs the whole subtree depth-first, one line per view, indented four spaces per level, on an IO
 * coroutine so the caller's thread is not blocked.
 */
fun View.printViewTree() {
    GlobalScope.launch(Dispatchers.IO) {
        val viewStack: Stack<View> = Stack()
        // The depth of each visited view is stored as a tag under this id
        val level = R.anim.abc_fade_in
        this@printViewTree.setTag(level, 0)
        viewStack.add(this@printViewTree)
        while (!viewStack.isEmpty()) {
            val topView: View = viewStack.pop()
            val curLevel: Int = topView.getTag(level) as Int
            // Builds the indent: a level 2 view gets a width of 9, so nine spaces.
            var log: String = String.format("%" + (curLevel * 4 + 1) + "s", "")
            log += topView.toString()
            log += " - ${topView.fitsSystemWindows}"
            if (topView.layoutParams is ViewGroup.MarginLayoutParams) {
                val lp: ViewGroup.MarginLayoutParams = topView.layoutParams as ViewGroup.MarginLayoutParams
                log += " - margin[${lp.marginStart}, ${lp.topMargin}, ${lp.marginEnd}, ${lp.bottomMargin}]"
            }
            log += " - padding[${topView.paddingStart}, ${topView.paddingTop}, ${topView.paddingEnd}, ${topView.paddingBottom}]"
            AppLog.error("ViewTree", log)
            try {
                // Spaces out the log lines; an interrupt only ends this pause early and the walk
                // carries on.
                Thread.sleep(10)
            }catch (_: InterruptedException) { }
            if (topView is ViewGroup) {
                val viewGroup: ViewGroup = topView
                // Children are pushed last to first so that the first child is popped first and
                // the log follows layout order.
                for (i in viewGroup.childCount-1 downTo 0) {
                    val child = viewGroup.getChildAt(i)
                    // Each child's depth is written before it is pushed, so the cast on pop always
                    // finds an Int.
                    child.setTag(level, curLevel + 1)
                    viewStack.add(child)
                }
            }
        }
    }
}
