/*
 * Lays out one morning-news headline row with a title TextView and a dot ImageView, looking both
 * up by id on every call. onFinishInflate sets a bold typeface on the title. setStyle decides
 * whether the dot is shown, and setSelect switches the title's scale and colour and the dot's
 * colour between selected and unselected states. The setters reach the views through safe calls,
 * so each one does nothing if its id is missing from the inflated layout.
 */
package com.vivo.hiboard.card.recommandcard.operationcard.opType.morningnews

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.vivo.hiboard.R
import com.vivo.mirafen.basemodules.util.BaseUtils

class MorningNewsItem @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(mContext, attrs, defStyleAttr) {

    /**
     * Kept so setSelect can resolve colour resources through getColor.
     */
    private val mContext: Context = mContext

    override fun onFinishInflate() {
        BaseUtils.applyTypeface(
            findViewById<TextView>(R.id.morning_news_item_title),
            "DroidSansBoldBBK.ttf"
        )
        super.onFinishInflate()
    }

    fun setText(title: String?) {
        findViewById<TextView>(R.id.morning_news_item_title)?.text = title
    }

    fun setDotColor(color: Int) {
        findViewById<ImageView>(R.id.morning_news_item_dot)?.setColorFilter(color)
    }

    fun setSelect(selected: Boolean) {
        findViewById<TextView>(R.id.morning_news_item_title)?.apply {
            // The pivot sits at the left edge and vertical centre, so scaling shrinks the title
            // toward its left side. For example, a height of 60 gives a pivotY of 30; before
            // layout, a height of 0 puts the pivot at the top.
            pivotX = 0F
            pivotY = height / 2F
            // The size is fixed at 16sp in both states, so the unselected size comes only from the
            // scale: 16 × 0.9 = 14.4sp on screen.
            textSize = 16F
            if (selected) {
                scaleX = 1F
                scaleY = 1F
                setTextColor(mContext.getColor(R.color.morning_news_style_one_selected))
            } else {
                scaleX = 0.9F
                scaleY = 0.9F
                setTextColor(mContext.getColor(R.color.morning_news_style_one_no_selected))
            }
        }
        // The dot takes the same colour as the title, replacing any colour set earlier by
        // setDotColor.
        findViewById<ImageView>(R.id.morning_news_item_dot)?.let {
            if (selected) {
                it.setColorFilter(mContext.getColor(R.color.morning_news_style_one_selected))
            } else {
                it.setColorFilter(mContext.getColor(R.color.morning_news_style_one_no_selected))
            }
        }
    }

    fun setStyle(style: MorningNewsStyle) {
        // The title is visible in both branches, so only the dot differs; GONE also removes the
        // dot's space from the row.
        when (style) {
            is MorningNewsStyle.StyleWithDot -> {
                findViewById<TextView>(R.id.morning_news_item_title)?.visibility = VISIBLE
                findViewById<ImageView>(R.id.morning_news_item_dot)?.visibility = VISIBLE
            }
            is MorningNewsStyle.StyleWithoutDot -> {
                findViewById<TextView>(R.id.morning_news_item_title)?.visibility = VISIBLE
                findViewById<ImageView>(R.id.morning_news_item_dot)?.visibility = GONE
            }
        }
    }

    /**
     * Returns null when the layout has no morning_news_item_title view.
     */
    fun getNewsItemTitle(): TextView? {
        return findViewById(R.id.morning_news_item_title)
    }
}
