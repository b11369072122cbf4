/*
 * Lays out page-indicator dots and recolours them as a paging view scrolls. createIndicator must
 * run first: it records the item count and adds one round dot per item. onPageScrolled blends the
 * current and next dots by the scroll offset, and onPageSelected paints one dot selected and the
 * rest unselected. Both reduce the position modulo the item count, so positions beyond the list
 * wrap round.
 */
package com.vivo.mirafen.operation.widget

import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.utils.widget.ImageFilterView
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.widgetcard.R

class IndicatorLayout<T> : LinearLayout {

    companion object{
        const val TAG = "IndicatorLayout"
    }

    private var selectedColor = 0
    private var unselectedColor = 0
    private var argbEvaluator: ArgbEvaluator = ArgbEvaluator()
    private var indicatorMargin = 0
    private var indicatorSize = 0
    private var indicatorVerticalMargin = 0
    /**
     * Holds the item count from the last createIndicator call. Every position is reduced modulo
     * this value, and values below 2 make the page callbacks return at once.
     */
    private var listSize = 0

    /**
     * Both margins default to 3dp. Selected dots are opaque white and unselected dots are
     * semi-transparent white.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        indicatorMargin = BaseUtils.dpToPx(context, 3f)
        indicatorSize = resources.getDimensionPixelOffset(R.dimen.indicator_size)
        indicatorVerticalMargin = BaseUtils.dpToPx(context, 3f)
        selectedColor = Color.parseColor("#FFFFFFFF")
        unselectedColor = Color.parseColor("#4DFFFFFF")
    }

    /**
     * These setters only change the values used the next time dots are created; existing dots keep
     * their size and margins.
     */
    fun setIndicatorGap(gap: Int) {
        indicatorVerticalMargin = gap
    }

    fun setIndicatorHorizontalGap(gap: Int) {
        indicatorMargin = gap
    }

    fun setIndicatorSize(size: Int) {
        indicatorSize = size
    }

    /**
     * Writes into the current layout params, so the view must already have them; no layout request
     * is made here.
     */
    fun setIndicatorLayoutWidth(width: Int) {
        getLayoutParams().width = width;
    }

    fun setIndicatorLayoutMarginEnd(marginEnd: Int) {
        val layoutParams = getLayoutParams() as ViewGroup.MarginLayoutParams
        layoutParams.marginEnd = marginEnd
    }

    fun createIndicator(list:List<T>, selectIndex:Int = 0){
        listSize = list.size
        // An empty list returns before removeAllViews, so dots from an earlier call stay.
        if (listSize <= 0) {
            AppLog.debugLegacy(TAG, "createIndicator listSize <= 0");
            return;
        }

        AppLog.debugLegacy(TAG, "createIndicator, selectIndex:" + selectIndex + "  listSize:" + listSize)
        if (visibility == View.GONE) {
            visibility = View.VISIBLE
        }
        removeAllViews()
        var selectPosition = selectIndex % listSize
        // A single item leaves the layout empty after removeAllViews. Every new dot starts in the
        // unselected colour until a page callback repaints it.
        if(list.size>1){
            for (index in list.indices) {
                val indicator = ImageFilterView(context)
                ReflectUtils2.setNightMode(indicator, 0)
                indicator.setRound(100f)
                indicator.setImageDrawable(getDrawable())
                val layoutParams = LayoutParams(indicatorSize, indicatorSize)
                layoutParams.setMargins(
                    indicatorMargin,
                    indicatorVerticalMargin,
                    indicatorMargin,
                    indicatorVerticalMargin
                )
                indicator.layoutParams = layoutParams
                addView(indicator)
            }
        }
    }

    /**
     * A corner radius far larger than any dot makes the shape fully rounded. A new drawable per
     * call lets each dot change colour on its own.
     */
    fun getDrawable(): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.setColor(Color.parseColor("#4DFFFFFF"))
        drawable.cornerRadius = 1000.0f
        return drawable
    }

    fun onPageScrolled(position: Int, positionOffset: Float) {
        if (listSize <= 1) {
            return
        }
        if (getVisibility() == GONE) {
            AppLog.debugLegacy(TAG, "onPageScrolled visible = gone");
            setVisibility(VISIBLE)
        }
        updateColor(position, positionOffset)
    }


    /**
     * The child count must equal listSize, and each child must be an ImageView holding a
     * GradientDrawable, or the casts fail. At offset 0 the current dot is selected and the next is
     * unselected. At 0.25 the current dot is a quarter of the way to unselected and the next is
     * three quarters. With 3 items, position 2 pairs dot 2 with dot 0.
     */
    private fun updateColor(position: Int, positionOffset: Float = 0f) {
        var curPosition = position % listSize;
        var nextPosition = (position + 1) % listSize;
        var sc = argbEvaluator.evaluate(positionOffset, selectedColor, unselectedColor)
        ((getChildAt(curPosition) as ImageView).drawable as GradientDrawable).setColor(sc as Int)

        var uc = argbEvaluator.evaluate(1 - positionOffset, selectedColor, unselectedColor)

        ((getChildAt(nextPosition) as ImageView).drawable as GradientDrawable).setColor(uc as Int)
    }

    fun onPageSelected(position: Int) {
        AppLog.debugLegacy(TAG, "onPageSelected, position:$position listSize = $listSize")
        if (listSize <= 1) {
            return
        }
        if (getVisibility() == GONE) {
            AppLog.debugLegacy(TAG, "onPageSelected visible = gone");
            setVisibility(VISIBLE)
        }
        // For example, position 7 with 3 items selects dot 1.
        val realPosition = position % listSize
        for (index in 0 until listSize) {
            if (index != realPosition) {
                ((getChildAt(index) as ImageView).drawable as GradientDrawable).setColor(unselectedColor)
            } else {
                ((getChildAt(index) as ImageView).drawable as GradientDrawable).setColor(selectedColor)
            }
        }
    }

}
