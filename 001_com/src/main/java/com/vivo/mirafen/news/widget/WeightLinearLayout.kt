/*
 * A LinearLayout that, when set to MATCH_PARENT, measures its height exactly to whatever positive
 * size the parent offers, so weighted children divide that full height. It also reads card title,
 * animation distance and list margin dimensions at construction.
 */
package com.vivo.mirafen.news.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.vivo.mirafen.news.R
import com.vivo.mirafen.ktx.findActivity
import app.display3.dimenToPixelSize

class WeightLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr, defStyleRes) {
    private val newsCardTitleHeight = context.dimenToPixelSize(R.dimen.news_card_tile_height)
    private val newsFeedAnimDistance = context.dimenToPixelSize(R.dimen.news_main_view_fullscreen_distance)
    private var listMargin = context.dimenToPixelSize(R.dimen.card_list_margin_start)

    /**
     * Returns 0 when the parent is a RecyclerView whose own bottom margin is positive, otherwise
     * the card_list_margin_start size.
     */
    private val ListMargin: Int
        get() {
            val p = parent
            if (p is RecyclerView) {
                val lm = p.layoutParams as MarginLayoutParams
                if (lm.bottomMargin > 0) {
                    return 0
                }
            }
            return listMargin
        }

    private fun isInMainViewList(): Boolean {
        val activity = context.findActivity()
        return activity == null
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = MeasureSpec.getSize(heightMeasureSpec)
        // A positive height with MATCH_PARENT forces EXACTLY, e.g. an AT_MOST 800 spec becomes
        // EXACTLY 800, so children share all 800 pixels; a zero size keeps the original spec.
        if (height > 0 && layoutParams.height == LayoutParams.MATCH_PARENT) {
            val spec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            super.onMeasure(widthMeasureSpec, spec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
