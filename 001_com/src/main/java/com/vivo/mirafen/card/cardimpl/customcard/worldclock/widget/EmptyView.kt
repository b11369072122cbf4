/*
 * Empty-state layout that inflates world_clock_empty_view into itself during construction. Each
 * time it becomes visible, it loads a new animated vector drawable into its image and starts it,
 * so the animation plays from the beginning each time. The image is looked up in onFinishInflate,
 * which runs only for XML inflation. If the view is built in code, the image stays null and the ?.
 * calls skip it.
 */
package com.vivo.mirafen.card.cardimpl.customcard.worldclock.widget

import android.content.Context
import android.graphics.drawable.AnimatedVectorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import app.log.AppLog
import com.vivo.mirafen.common.R

class EmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private val TAG = "EmptyView"

    /**
     * layout布局工具
     */
    private var mLayoutInflater: LayoutInflater? = null

    /**
     * 空白图片
     */
    private var mEmptyImg: ImageView? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        mEmptyImg = findViewById(R.id.world_clock_add_more_empty_view)
    }

    /**
     * This also fires when an ancestor's visibility changes, and visibility is that view's new
     * value, so showing a parent replays the animation too.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        AppLog.debugLegacy(TAG, "onVisibilityChanged:  = $visibility ==============$mEmptyImg")
        if (visibility == VISIBLE) {
            // The cast throws ClassCastException if the resource does not inflate to an
            // AnimatedVectorDrawable.
            val drawable1 = ResourcesCompat.getDrawable(
                resources,
                R.drawable.world_clock_empty_normal,
                null
            ) as AnimatedVectorDrawable?
            mEmptyImg?.setImageDrawable(drawable1)
            mEmptyImg?.visibility= View.VISIBLE
            drawable1?.start()
        }
    }

    /**
     * Passing this with attachToRoot true adds the inflated children directly to this
     * RelativeLayout.
     */
    init {
        mLayoutInflater = getContext().getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
        mLayoutInflater?.inflate(R.layout.world_clock_empty_view, this, true)
    }
}
