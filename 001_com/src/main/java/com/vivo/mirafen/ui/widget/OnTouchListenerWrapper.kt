/*
 * Chains touch listeners on a view: each new wrapper links to the wrapper already stored in the
 * view's tag and, unless that chain already holds a matching wrapper, becomes the tag and the
 * view's touch listener. Dispatch runs the older wrappers first, then this wrapper's listener, and
 * stops at the first that returns true.
 */
package com.vivo.mirafen.ui.widget

import android.view.MotionEvent
import android.view.View
import androidx.annotation.CallSuper
import com.vivo.adsdk.R

open class OnTouchListenerWrapper @JvmOverloads constructor(
    view: View,
    private var listener: View.OnTouchListener? = null
) : View.OnTouchListener {

    private var nextWrapper: OnTouchListenerWrapper? = null

    init {
        val previousWrapper = view.getTag(R.anim.abc_fade_out)
        if (previousWrapper is OnTouchListenerWrapper) {
            nextWrapper = previousWrapper
        }
        var wrapper = nextWrapper
        var contains = false
        while (wrapper != null) {
            if (containsWrapper(wrapper)) {
                contains = true
                break
            }
            wrapper = wrapper.nextWrapper
        }
        // With the default identity check a new wrapper never matches, so subclasses decide what
        // counts as a duplicate.
        if (!contains) {
            view.setTag(R.anim.abc_fade_out, this)
            view.setOnTouchListener(this)
        }
    }

    open fun containsWrapper(wrapperChain: OnTouchListenerWrapper): Boolean {
        return wrapperChain == this
    }

    @CallSuper
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        nextWrapper?.let {
            if (it.onTouch(v, event)) {
                return true
            }
        }
        listener?.let {
            if (it.onTouch(v, event)) {
                return true
            }
        }
        return false
    }

    companion object
}
