/*
 * Helpers for walking, inflating, reparenting, showing and locating views. forEachView and
 * printViewTree both go depth-first with an explicit stack, pushing children last to first so the
 * first child is visited first; setSmartTextScale recurses instead. mapPointToAncestor and
 * getLocationInAncestor carry a point from a view's coordinates up to an ancestor's, the latter
 * through one shared float buffer.
 */
@file:JvmName("ViewsKt")

package com.vivo.mirafen.ktx

import android.view.View
import android.view.ViewGroup
import com.vivo.adsdk.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import app.log.AppLog
import java.util.Stack
import android.view.LayoutInflater
import com.vivo.mirafen.ui.widget.smarttextview.SmartEditText
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView
import kotlin.math.roundToInt

/**
 * Logs the whole subtree depth-first, one line per view, indented four spaces per level, on a
 * main-thread coroutine that suspends between views, so the caller's thread is not blocked.
 */
fun View.printViewTree() {
    GlobalScope.launch(Dispatchers.Main) {
        val viewStack: Stack<View> = Stack()
        // The depth of each visited view is stored as a tag under this id
        val level = R.anim.abc_fade_in
        // Each view's depth is written into its own tag under that id before it is pushed,
        // replacing any value it held there; the root starts at 0, and depth d is indented by
        // d*4+1 spaces, so depth 2 gets nine.
        this@printViewTree.setTag(level, 0)
        viewStack.add(this@printViewTree)
        while (!viewStack.isEmpty()) {
            val topView: View = viewStack.pop()
            val curLevel: Int = topView.getTag(level) as Int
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
                // Spaces out the log lines; the pause suspends rather than holding the main
                // thread.
                delay(10)
            }catch (_: InterruptedException) { }
            if (topView is ViewGroup) {
                val viewGroup: ViewGroup = topView
                for (i in viewGroup.childCount-1 downTo 0) {
                    val child = viewGroup.getChildAt(i)
                    child.setTag(level, curLevel + 1)
                    viewStack.add(child)
                }
            }
        }
    }
}

/**
 * T is erased, so this cast is unchecked; a wrong T fails with ClassCastException only when dsl
 * uses it. Assigning layoutParams back makes the change take effect.
 */
fun <T : ViewGroup.LayoutParams> View.adjustLayoutParams(dsl: T.() -> Unit) {
    (layoutParams as T).apply(dsl).also { layoutParams = it }
}

fun View.forEachView(apply: (View) -> Unit) {
    val stack = Stack<View>()
    stack.add(this)
    while (stack.isNotEmpty()) {
        val pop = stack.pop()
        apply(pop)
        if (pop is ViewGroup) {
            // Pushing from the last child down makes the stack pop children in layout order, so
            // the visit is preorder.
            for (index in pop.childCount - 1 downTo 0) {
                stack.add(pop.getChildAt(index))
            }
        }
    }
}

/**
 * The result is cast to T unchecked; a receiver that is not a ViewGroup passes a null root, and
 * with a ViewGroup receiver and attachToRoot true LayoutInflater returns the receiver itself.
 */
fun <T : View> View.inflate(resource: Int, attachToRoot: Boolean) = LayoutInflater.from(context).inflate(resource, this as? ViewGroup, attachToRoot) as T

/** The same inflation under the name Java callers (ViewsKt.inflate3) and views use. */
fun View.inflate3(resource: Int, attachToRoot: Boolean): View = inflate<View>(resource, attachToRoot)

fun View.removeFromParent() {
    if (parent is ViewGroup) {
        (parent as ViewGroup).removeView(this)
    }
}

/**
 * Puts target where this view was: children [A, this, B] become [A, target, this, B], then [A,
 * target, B]. Target is first detached from any old parent because addView rejects a child that
 * still has one, and it keeps its own layout params when it has them.
 */
fun View.replaceView(target: View) {
    val parent = parent as? ViewGroup ?: return

    (target.parent as? ViewGroup)?.removeView(target)

    val index = parent.indexOfChild(this)

    parent.addView(target, index, target.layoutParams ?: layoutParams)

    parent.removeView(this)
}

fun View.setSmartTextScale(scaleApplication: Float) {
    if (this is ViewGroup) {
        for (index in 0 until this.childCount) {
            val child = this.getChildAt(index)
            // Only descendants are scaled, not the receiver; the first matching branch wins, and
            // nested ViewGroups recurse.
            when (child) {
                is SmartTextView -> {
                    child.setApplicationScale(scaleApplication)
                }
                is SmartEditText -> {
                    child.setApplicationScale(scaleApplication)
                }
                is ViewGroup -> {
                    child.setSmartTextScale(scaleApplication)
                }
            }
        }
    }
}

@JvmOverloads
fun View.setAlphaAndVisibility(alpha: Float, isGone: Boolean = true) {
    this.alpha = alpha
    // Alpha of 0 or below hides the view, GONE by default or INVISIBLE when isGone is false; any
    // positive alpha makes it VISIBLE.
    this.visibility = if (alpha <= 0f) {
        if (isGone) View.GONE else View.INVISIBLE
    } else {
        View.VISIBLE
    }
}

fun setVisibilityAll(visibility: Int, vararg views: View) {
    views.forEach { view ->
        if (view.visibility != visibility) {
            view.visibility = visibility
        }
    }
}

/**
 * 测量view的可见高度
 * 如果当前view的visibility为gone，则返回0，
 * 如果父布局的visibility为gone，返回0
 * @return 可见高度
 */
fun View.measureVisibleHeight(): Int {
    var curView: View = this
    // Climbs ancestors until a GONE view or a parent that is not a View; an INVISIBLE view or
    // ancestor still yields the full height.
    while (curView.visibility != View.GONE) {
        val parentView = curView.parent as? View ?: return this.height
        curView = parentView
    }
    return 0
}

/**
 * position starts in this view's local coordinates and is updated in place: each step applies the
 * view's matrix, adds its left and top, then subtracts the new parent's scroll, inParent's
 * included. A child at left 10, top 20 in an inParent with scrollY 5 maps (0, 0) to (10, 15).
 */
fun View.mapPointToAncestor(inParent: ViewGroup, position: FloatArray) {
    var curView: View = this
    while (curView != inParent) {
        val matrix = curView.matrix
        if (!matrix.isIdentity) {
            matrix.mapPoints(position)
        }
        position[0] = position[0].plus(curView.left)
        position[1] = position[1].plus(curView.top)
        if (curView.parent is ViewGroup) {
            curView = curView.parent as View
        } else {
            break
        }
        if (curView is ViewGroup) {
            position[0] = position[0].minus(curView.scrollX)
            position[1] = position[1].minus(curView.scrollY)
        }
    }
}

/**
 * Shared by every getLocationInAncestor call, so those calls must not run at the same time.
 */
private val tmpLocation = FloatArray(2)

/**
 * outLocation supplies the starting point in this view's coordinates, (0, 0) for its top-left, and
 * receives the mapped point rounded to the nearest integer.
 */
fun View.getLocationInAncestor(inParent: ViewGroup, outLocation: IntArray) {
    tmpLocation[0] = outLocation[0].toFloat()
    tmpLocation[1] = outLocation[1].toFloat()

    mapPointToAncestor(inParent, tmpLocation)

    outLocation[0] = tmpLocation[0].roundToInt()
    outLocation[1] = tmpLocation[1].roundToInt()
}
