/*
 * Forwards every vertical scale applied to this frame to the descendant with id nestedlayout, if
 * that view is a SpringScrollLayout.
 */
package com.vivo.mirafen.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.vivo.mirafen.news.R
import com.vivo.mirafen.ui.widget.SpringScrollLayout

class MirafenContentScaleWrapper @JvmOverloads constructor(context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0,
            defStyleRes: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private fun handleContentClip(scale: Float) {
        // findViewById searches this view and its descendants; a missing view or one of another
        // type is skipped.
        val view = findViewById<View>(R.id.nestedlayout)
        if (view is SpringScrollLayout) {
            view.onContentScale(scale)
        }
    }

    override fun setScaleY(scaleY: Float) {
        super.setScaleY(scaleY)
        handleContentClip(scaleY)
    }
}
