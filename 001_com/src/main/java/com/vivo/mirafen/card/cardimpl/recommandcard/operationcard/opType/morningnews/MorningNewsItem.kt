/*
 * Renders one morning news headline row: a title and a dot whose look follows a selected state.
 * The row must be inflated from layout so that onFinishInflate binds the views before any setter
 * runs; otherwise reading the lateinit binding throws.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.operationcard.opType.morningnews

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.widgetcard.R
import com.vivo.hiboard.widgetcard.databinding.JovicardOperationMorningNewsItemBinding
import kotlin.jvm.JvmOverloads

class MorningNewsItem @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(mContext, attrs, defStyleAttr) {
    /**
     * Set only in onFinishInflate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mViewBinding : JovicardOperationMorningNewsItemBinding


    override fun onFinishInflate() {
        // Binds to this view itself, so the row's children must already be inflated into it.
        mViewBinding = JovicardOperationMorningNewsItemBinding.bind(this)
        BaseUtils.setTypefaceByName(mViewBinding.title, "DroidSansBoldBBK.ttf")
        super.onFinishInflate()
    }

    fun setDotColor(color : Int) {
        mViewBinding.dot?.setColorFilter(color)
    }

    /**
     * Selected titles draw at full scale and unselected ones at 0.9, scaled from the left edge and
     * vertical centre so the text shrinks toward its start; the dot takes the same colour as the
     * title.
     */
    public fun setSelect(isSelected : Boolean) {
        mViewBinding.title?.let {
            it.pivotX = 0f
            it.pivotY = it.height / 2f
            it.textSize = 16f
            if (isSelected) {
                it.scaleX = 1f
                it.scaleY = 1f
                it.setTextColor(mContext.getColor(R.color.morning_news_style_one_selected))
            } else {
                it.scaleX = 0.9f
                it.scaleY = 0.9f
                it.setTextColor(mContext.getColor(R.color.morning_news_style_one_no_selected))
            }
        }
        mViewBinding.dot?.let {
            if (isSelected) {
                it.setColorFilter(mContext.getColor(R.color.morning_news_style_one_selected))
            } else {
                it.setColorFilter(mContext.getColor(R.color.morning_news_style_one_no_selected))
            }
        }
    }

    public fun setText(hotsearchTitle : String?) {
        mViewBinding.title?.let {
            it.text = hotsearchTitle
        }
    }

    public fun getNewsItemTitle() : TextView? {
        return mViewBinding.title
    }

    public fun setStyle(style : MorningNewsStyle) {

    }

}
