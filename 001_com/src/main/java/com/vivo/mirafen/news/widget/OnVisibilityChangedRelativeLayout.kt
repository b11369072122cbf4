/*
 * Relays visibility changes seen by this layout, whether for itself or an ancestor, to an optional
 * listener after the superclass has handled them. No listener means the change is simply not
 * forwarded.
 */
package com.vivo.mirafen.news.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

class OnVisibilityChangedRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                                  defStyleAttr: Int = 0,
                                                                  defStyleRes: Int = 0) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {
    var onVisibilityChangedListener: ViewOnVisibilityChangedListener? = null

    interface ViewOnVisibilityChangedListener {
        /**
         * Call when Visibility change
         * @see View.onVisibilityChanged
         */
        fun onVisibilityChanged(changedView: View?, visibility: Int)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        onVisibilityChangedListener?.onVisibilityChanged(changedView, visibility)
    }
}
