/*
 * Turns raw touch events into pressed and unpressed callbacks for a view, as one link in a chain
 * of OnTouchListenerWrapper instances. On ACTION_DOWN it reports a press at once, or schedules it
 * after the pressed-state duration when an ancestor asks to delay child presses. A tap that lifts
 * before that delay is reported as pressed and then unpressed after a second delay, so the
 * feedback is still visible. The pressedState flag is shared by all these paths and decides
 * whether an up or cancel must send an unpress.
 */
package com.vivo.mirafen.ui.widget

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup

internal class OnPressWrapper(view: View, onPressChangedListener: OnPressChangedListener) : com.vivo.mirafen.ui.widget.OnTouchListenerWrapper(view) {
    interface OnPressChangedListener {
        fun onPressChanged(v: View, pressed: Boolean)
    }

    inner class PendingCheckForTap : Runnable {
        private var pressedView: View? = null

        fun schedule(v: View) {
            pressedView = v
            // The delay is ViewConfiguration.getPressedStateDuration(), the same value that
            // UnsetPressedState uses.
            v.postDelayed(this, ViewConfiguration.getPressedStateDuration().toLong())
        }

        /**
         * This is true from schedule until run or cancel clears pressedView.
         */
        val isPending: Boolean
            get() = pressedView != null

        fun cancel() {
            val view: View? = pressedView
            if (view != null) {
                view.removeCallbacks(this)
            }
            pressedView = null
        }

        override fun run() {
            val view: View? = pressedView
            if (view != null) {
                dispatchPressed(view, true)
                // Clearing the view after dispatch makes isPending false, so a later ACTION_UP
                // takes the pressedState branch.
                pressedView = null
            }
        }
    }

    inner class UnsetPressedState : Runnable {
        private var pressedView: View? = null

        fun schedule(v: View) {
            pressedView = v
            v.postDelayed(this, ViewConfiguration.getPressedStateDuration().toLong())
        }

        override fun run() {
            val view: View? = pressedView
            if (view != null) {
                dispatchPressed(view, false)
                pressedView = null
            }
        }
    }

    private val listener2: OnPressChangedListener
    private var pressedState = false

    private val pendingCheckForTap: PendingCheckForTap by lazy {
        PendingCheckForTap() }
    private val unsetPressedState: UnsetPressedState by lazy {
        UnsetPressedState() }

    init {
        listener2 = onPressChangedListener
    }

    private fun dispatchPressed(v: View, pressed: Boolean) {
        pressedState = pressed
        listener2.onPressChanged(v, pressed)
    }

    override fun containsWrapper(wrapperChain: OnTouchListenerWrapper): Boolean {
        // Beyond the base check, another OnPressWrapper counts as already present when both
        // listeners are of the same class.
        if (super.containsWrapper(wrapperChain)) return true
        return if (wrapperChain is OnPressWrapper) {
            // Either listener can still be unset while a base constructor runs this check.
            val other: OnPressChangedListener? = wrapperChain.listener2
            val own: OnPressChangedListener? = listener2
            other != null && own != null && other.javaClass == own.javaClass
        } else false
    }

    fun isChildPressDelayed(v: View): Boolean {

        var parent = v.parent
        // The loop walks up through every ViewGroup ancestor, and any one that asks to delay child
        // presses is enough.
        while (parent != null && parent is ViewGroup) {
            if ((parent as ViewGroup).shouldDelayChildPressedState()) {
                return true
            }
            parent = parent.parent
        }
        return false
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // If an earlier wrapper in the chain consumes the event, no press state changes.
        if (super.onTouch(v, event)) {
            return true
        }
        // Any of the three clickable kinds counts, so a view that is only long-clickable still
        // gets press feedback.
        val clickable: Boolean = v.isClickable or v.isLongClickable or v.isContextClickable
        when (event.action) {
            MotionEvent.ACTION_DOWN ->
                if (clickable) {
                    if (isChildPressDelayed(v)) {
                        pendingCheckForTap.schedule(v)
                    } else {
                        dispatchPressed(v, true)
                    }
                }
            MotionEvent.ACTION_CANCEL -> {
                if (pressedState) {
                    dispatchPressed(v, false)
                }
                pendingCheckForTap.cancel()
            }
            // If the press was already shown, ACTION_UP just clears it. Otherwise a pending
            // delayed press means the finger lifted early, so the press is shown now and cleared
            // after the pressed-state duration.
            MotionEvent.ACTION_UP -> if (pressedState) {
                dispatchPressed(v, false)
            } else if (clickable) {
                if (pendingCheckForTap.isPending) {
                    dispatchPressed(v, true)
                    unsetPressedState.schedule(v)
                }
                pendingCheckForTap.cancel()
            }
        }
        // After handling, the event is not consumed here, so the view's own touch handling still
        // runs.
        return false
    }
}
