/*
 * Empty attach-state listener, so subclasses override only the callback they need.
 */
package app.view.listeners

import android.view.View

abstract class ViewAttachStateAdapter : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
    }

    override fun onViewDetachedFromWindow(v: View) {
    }
}
