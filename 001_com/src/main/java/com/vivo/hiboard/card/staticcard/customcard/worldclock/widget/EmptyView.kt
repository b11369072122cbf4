/*
 * Shows the world clock card's empty state. The constructor inflates the empty layout into this
 * RelativeLayout, and onFinishInflate looks up its image. Each time the view becomes visible, a
 * fresh animated vector drawable is set on that image and started. The image reference is only
 * filled by onFinishInflate, so the visibility handler checks it for null.
 */
package com.vivo.hiboard.card.staticcard.customcard.worldclock.widget

import android.content.Context
import android.graphics.drawable.AnimatedVectorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import com.vivo.hiboard.R
import com.vivo.hiboard.util.hilogger.Logger

class EmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {
    private val TAG = "EmptyView"
    private var mLayoutInflater: LayoutInflater? = null
    private var mEmptyImg: ImageView? = null

    init {
        mLayoutInflater = getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mLayoutInflater?.inflate(R.layout.world_clock_empty_view, this, true)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mEmptyImg = findViewById(R.id.world_clock_add_more_empty_view)
    }

    /**
     * This is also called when an ancestor's visibility changes, as changedView shows. Only
     * VISIBLE restarts the animation; other values do nothing.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        Logger.log(TAG, "onVisibilityChanged: 11111111111111111111 = $visibility ==============$mEmptyImg")
        if (visibility == VISIBLE) {
            // A new drawable is loaded on each call, so the animation plays from its first frame
            // every time the view appears. The nullable cast allows for a missing drawable, which
            // avd?.start() then skips.
            val avd = ResourcesCompat.getDrawable(
                resources,
                R.drawable.world_clock_empty_normal,
                null
            ) as AnimatedVectorDrawable?
            if (null != mEmptyImg) {
                mEmptyImg?.setImageDrawable(avd)
            }
            if (null != mEmptyImg) {
                mEmptyImg?.setVisibility(VISIBLE)
            }
            avd?.start()
        }
    }


}
