/*
 * A tab strip that shows one text cell per title in a horizontal LinearLayout and draws a separate
 * indicator View under them, placing it only through translationX and translationY. Titles arrive
 * through initContainer, and initView builds the cells once a tab width is known. Selection
 * happens in three ways: pageSelect snaps at once, a cell click runs pageSelectWithAnim, and
 * smoothPageSelect follows a scroll offset frame by frame. These share mCurrentSelectIndex,
 * mPreSelectIndex, isPageSelectAnim and disableSmoothScrollWhenInflate. Work that needs the view's
 * measured width or height is queued with post so it runs after layout.
 */
package com.vivo.mirafen.card.staticcard.customcard.word.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.PointF
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.ColorInt
import app.log.AppLog
import java.lang.Math
import com.vivo.mirafen.basemodules.animation.BezierCurvePath
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.widgetcard.R
import kotlin.math.pow

class CollectionTabView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(context, attributeSet, defStyleAttr) {
    companion object {
        const val TAG = "CollectionTabView"
    }

    private var mSelectListener: TabSelectListener? = null
    /**
     * Set by initView to half the gap between the view height and the normal text size. For
     * example, a height of 60 px and a size of 30 px gives 15. Callers can only read it.
     */
    var tabViewBottomMargin = 0
        private set

    interface TabSelectListener {
    }
    /**
     * Checked inside each cell's click listener when the click happens, so changing it takes
     * effect without rebuilding the cells.
     */
    var enableClickable = true
    /**
     * Restyles the existing cells through refreshTabView instead of rebuilding them.
     */
    fun setNormalColor(@ColorInt color: Int) {
        mNormalColor = color
        refreshTabView()
    }

    /**
     * Also switches colour changing on, so the selected tab uses this colour even if the
     * enableChangeColor attribute was false.
     */
    fun setSelectedColor(@ColorInt color: Int) {
        mEnableChangeColor = true
        mSelectedColor = color
        refreshTabView()
    }

    private var mTabWidth = 0f
    private var mLimitTabWidth = false
    /**
     * A non-zero width fixes every cell to that width, and initContainer and onSizeChanged stop
     * deriving it from the view width. Zero brings back the equal split, and the immediate
     * initView call then returns without doing anything.
     */
    fun setTabWidth(width: Float) {
        mTabWidth = width
        mLimitTabWidth = width != 0f
        initView()
    }

    private var mIndicatorWidth = 0f
    private var mIndicatorHeight = 0f
    /**
     * Only read when mIndicator is first created, so changing it after that does not recolour the
     * indicator.
     */
    internal var mIndicatorColor = 0
    private var mIndicatorMarginBottom = 0f
    private var mEnableChangeColor = false
    private var mSelectedColor = 0
    private var mNormalColor = 0
    private var mEnableChangeSize = false
    private var mSelectedSize = 0f
    private var mNormalSize = 0f
    /**
     * Tab titles; in the equal-split mode its size is the divisor for the tab width.
     */
    private val mTabList: MutableList<String> = ArrayList()
    /**
     * Holds the target of a click animation from its start. It is reset to -1 by pageSelect and by
     * a zero-offset smoothPageSelect call. smoothPageSelect ignores scroll frames while it equals
     * mCurrentSelectIndex.
     */
    private var mPreSelectIndex = 0
    /**
     * -1 means no tab is selected. The indicator stays invisible until a selection places it.
     */
    private var mCurrentSelectIndex = 0
    /**
     * True while a click animation runs. It blocks further clicks and all smoothPageSelect
     * updates, and only onAnimationEnd clears it.
     */
    private var isPageSelectAnim = false
    private val mContainer by lazy {
        LinearLayout(context).also {
            it.orientation = LinearLayout.HORIZONTAL
        }
    }
    // created on first use so that the indicator color read from the attributes is applied
    private val mIndicator by lazy {
        View(context).also {
            it.setBackgroundColor(mIndicatorColor)
        }
    }

    /**
     * Dimension attributes come back in pixels, and their defaults are converted from dp to match.
     */
    init {
        val attribute = context.obtainStyledAttributes(attributeSet, R.styleable.CustomTabLayout)
        mTabWidth = attribute.getDimension(
            R.styleable.CustomTabLayout_tabWidth,
            0f
        )
        mLimitTabWidth = mTabWidth != 0f
        mIndicatorWidth = attribute.getDimension(
            R.styleable.CustomTabLayout_indicatorWidth,
            BaseUtils.dpToPx(context, 30f).toFloat()
        )
        mIndicatorHeight = attribute.getDimension(
            R.styleable.CustomTabLayout_indicatorHeight,
            BaseUtils.dpToPx(context, 7f).toFloat()
        )
        mIndicatorColor = attribute.getColor(
            R.styleable.CustomTabLayout_indicatorColor,
            context.resources.getColor(R.color.color_FF579CF8, null)
        )
        mIndicatorMarginBottom = attribute.getDimension(
            R.styleable.CustomTabLayout_indicatorMarginBottom,
            0f
        )
        mEnableChangeColor = attribute.getBoolean(
            R.styleable.CustomTabLayout_enableChangeColor,
            true
        )
        mSelectedColor = attribute.getColor(
            R.styleable.CustomTabLayout_selectedColor,
            context.resources.getColor(R.color.color_FF000000, null)
        )
        mNormalColor = attribute.getColor(
            R.styleable.CustomTabLayout_normalColor,
            context.resources.getColor(R.color.color_FFB2B2B2, null)
        )
        mEnableChangeSize = attribute.getBoolean(
            R.styleable.CustomTabLayout_enableChangeSize,
            true
        )
        mSelectedSize = attribute.getDimension(
            R.styleable.CustomTabLayout_selectedSize,
            BaseUtils.dpToPx(context, 15f).toFloat()
        )
        mNormalSize = attribute.getDimension(
            R.styleable.CustomTabLayout_normalSize,
            BaseUtils.dpToPx(context, 15f).toFloat()
        )
        // The TypedArray is recycled once every attribute has been read; no attribute read may
        // follow this call.
        attribute.recycle()
        // Both indexes start at -1, meaning no selection, whatever the fields were declared with.
        mPreSelectIndex = -1
        mCurrentSelectIndex = -1
    }

    /**
     * Blends two ARGB colours. Alpha is interpolated directly, while R, G and B are raised to the
     * power 2.2, blended, and raised to 1/2.2 again. For example, halfway from black to white each
     * channel becomes 0.5^(1/2.2) ≈ 0.73, which is 186 rather than 128. A fraction of 0 returns
     * the start colour. Any exception is logged and 0 is returned.
     */
    private fun argbEvaluate(fraction: Float, startValue: Int, endValue: Int): Int {
        try {
            val startA = (startValue shr 24 and 0xff) / 255.0f
            var startR = (startValue shr 16 and 0xff) / 255.0f
            val startG = (startValue shr 8 and 0xff) / 255.0f
            val startB = (startValue and 0xff) / 255.0f
            val endA = (endValue shr 24 and 0xff) / 255.0f
            var endR = (endValue shr 16 and 0xff) / 255.0f
            val endG = (endValue shr 8 and 0xff) / 255.0f
            val endB = (endValue and 0xff) / 255.0f

            // convert from sRGB to linear
            startR = startR.toDouble().pow(2.2).toFloat()
            val finalStartG = startG.toDouble().pow(2.2).toFloat()
            val finalStartB = startB.toDouble().pow(2.2).toFloat()
            endR = endR.toDouble().pow(2.2).toFloat()
            val finalEndG = endG.toDouble().pow(2.2).toFloat()
            val finalEndB = endB.toDouble().pow(2.2).toFloat()

            // compute the interpolated color in linear space
            var a = startA + fraction * (endA - startA)
            var r = startR + fraction * (endR - startR)
            var g = finalStartG + fraction * (finalEndG - finalStartG)
            var b = finalStartB + fraction * (finalEndB - finalStartB)

            // convert back to sRGB in the [0..255] range
            a *= 255.0f
            r = r.toDouble().pow(1.0 / 2.2).toFloat() * 255.0f
            g = g.toDouble().pow(1.0 / 2.2).toFloat() * 255.0f
            b = b.toDouble().pow(1.0 / 2.2).toFloat() * 255.0f
            // Math.round on a Float yields an Int, and alpha is shifted into the top byte.
            return Math.round(a) shl 24 or (Math.round(r) shl 16) or
                    (Math.round(g) shl 8) or Math.round(b)
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "argbEvaluate error:", e)
        }
        return 0
    }

    /**
     * Throws away and rebuilds every cell from mTabList. Each cell is a RelativeLayout of width
     * mTabWidth holding one centred, bold, single-line, end-ellipsized text view with 8 dp side
     * margins.
     */
    private fun initView() {
        if (mTabWidth == 0f) {
            return
        }
        mContainer.removeAllViews()
        // Uses the current height, so it only holds a real value when this runs after layout, as
        // it does from the posted callers.
        tabViewBottomMargin = ((this.height - mNormalSize) / 2).toInt()
        for (i in mTabList.indices) {
            val containerLayout = RelativeLayout(context)
            containerLayout.layoutParams = LinearLayout.LayoutParams(mTabWidth.toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
            val textView = WrapperTextView(containerLayout.context)
            val smallLayout = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            smallLayout.addRule(CENTER_IN_PARENT)
            smallLayout.leftMargin = BaseUtils.dpToPx(textView.context, 8f)
            smallLayout.rightMargin = BaseUtils.dpToPx(textView.context, 8f)
            textView.layoutParams = smallLayout
            textView.text = mTabList[i]
            textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            textView.ellipsize = TextUtils.TruncateAt.END
            textView.isSingleLine = true
            textView.includeFontPadding = false
            // Gives the same styling as refreshTabView, so a rebuild keeps the current selection
            // looking the same.
            if (i == mCurrentSelectIndex) {
                if (mEnableChangeColor) {
                    textView.setTextColor(mSelectedColor)
                } else {
                    textView.setTextColor(mNormalColor)
                }
                if (mEnableChangeSize) {
                    textView.setTextSizePixel(mSelectedSize)
                } else {
                    textView.setTextSizePixel(mNormalSize)
                }
            } else {
                textView.setTextSizePixel(mNormalSize)
                textView.setTextColor(mNormalColor)
            }
            containerLayout.addView(textView)
            // The lambda captures i. Clicks are dropped while a click animation is still running.
            containerLayout.setOnClickListener {
                if (enableClickable) {
                    if (!isPageSelectAnim) {
                        pageSelectWithAnim(i)

                    }
                }
            }
            mContainer.addView(containerLayout)
        }
        // Posted so that the indicator has its measured width and height. It is centred in the
        // selected cell: a tab width of 200 and an indicator width of 60 at index 2 give 70 + 400
        // = 470. Its bottom edge sits mIndicatorMarginBottom above the view's bottom.
        post {
            if (mCurrentSelectIndex != -1 && mCurrentSelectIndex <= mContainer.childCount - 1) {
                mIndicator.translationX =
                    (mTabWidth - mIndicator.width) / 2 + mTabWidth * mCurrentSelectIndex
                mIndicator.translationY =
                    height.toFloat() - mIndicator.height - mIndicatorMarginBottom
            }
        }
    }

    /**
     * Copies the titles at once, but the width and the rebuild wait for a post. In the equal-split
     * mode the width uses integer division, so a width of 1081 with 3 tabs gives 360. An empty
     * list gives 0, which makes initView return early.
     */
    fun initContainer(tabList: List<String>, listener: TabSelectListener? = null) {
        mTabList.clear()
        mTabList.addAll(tabList)
        post {
            if (!mLimitTabWidth) {
                mTabWidth = if (tabList.isEmpty()) 0f else (this.width / tabList.size).toFloat()
            }
            AppLog.debugLegacy(
                TAG,
                "initContainer mPreSelectIndex=$mPreSelectIndex; mCurrentSelectIndex=$mCurrentSelectIndex; " +
                        "width=" + this.width + "; mTabWidth=" + mTabWidth + "; mTabList=" + mTabList
            )
            initView()
        }
    }

    /**
     * The indicator and the container are added to the view only here, which runs when the view is
     * inflated from XML. The indicator is added first, so the container draws over it.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        mIndicator.layoutParams =
            LayoutParams(mIndicatorWidth.toInt(), mIndicatorHeight.toInt())
        addView(mIndicator)
        mContainer.layoutParams =
            LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(mContainer)
        mIndicator.visibility = View.INVISIBLE
        // For the first 500 ms after inflation, smoothPageSelect ignores every call.
        postDelayed({ disableSmoothScrollWhenInflate = false }, 500)
    }

    /**
     * Posted so that width and height have their new values. It re-splits the width in the
     * equal-split mode and rebuilds the cells, and does nothing while there are no titles.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        post {
            if (mTabList.size == 0) {
                return@post
            }
            if (!mLimitTabWidth) {
                mTabWidth = (this.width / mTabList.size).toFloat()
            }
            AppLog.debugLegacy(
                TAG, "onSizeChanged mPreSelectIndex=" + mPreSelectIndex + "; mCurrentSelectIndex=" +
                        mCurrentSelectIndex + "; width=" + this.width
                        + "; mTabWidth=" + mTabWidth + "; mTabList=" + mTabList
            )
            initView()
        }
    }

    /**
     * Snaps straight to a tab with no animation. The bounds check runs inside the post, so a call
     * made right after initContainer sees the rebuilt cells. Selecting the tab that is already
     * selected does nothing.
     */
    fun pageSelect(selectIndex: Int) {
        if (selectIndex < 0) {
            return
        }
        post {
            if (selectIndex > mContainer.childCount - 1) {
                return@post
            }
            if (selectIndex == mCurrentSelectIndex) {
                return@post
            }
            mCurrentSelectIndex = selectIndex
            mPreSelectIndex = -1
            refreshTabView()
            mIndicator.visibility = View.VISIBLE
            mIndicator.translationX =
                (mTabWidth - mIndicator.width) / 2 + mTabWidth * selectIndex
            mIndicator.translationY =
                height.toFloat() - mIndicator.height - mIndicatorMarginBottom
        }
    }

    /**
     * Animates every cell from its current size and colour towards its target, and slides the
     * indicator, all over 300 ms. mCurrentSelectIndex changes only when the animation ends, and
     * until then mPreSelectIndex holds the target.
     */
    private fun pageSelectWithAnim(selectIndex: Int) {
        if (selectIndex < 0) {
            return
        }
        if (mContainer.childCount <= 0) {
            return
        }
        isPageSelectAnim = true
        mPreSelectIndex = selectIndex
        val animList = ArrayList<Animator>()
        if (mEnableChangeSize or mEnableChangeColor) {
            val textViewAnimPath = BezierCurvePath.createPath(PointF(0.36f, 0.3f), PointF(0.1f, 1f))
            val textViewAnimInterpolator = PathInterpolator(textViewAnimPath)
            for (i in 0 until mContainer.childCount) {
                val view = mContainer.getChildAt(i) as RelativeLayout
                val innerTextView = view.getChildAt(0) as WrapperTextView
                if (i == selectIndex) {
                    if (mEnableChangeSize) {
                        // The property name "textSizePixel" makes the animator call
                        // setTextSizePixel on the WrapperTextView.
                        val textSizeAnim = ObjectAnimator.ofFloat(
                            innerTextView, "textSizePixel",
                            innerTextView.textSize,
                            mSelectedSize
                        )
                        textSizeAnim.interpolator = textViewAnimInterpolator
                        animList.add(textSizeAnim)
                    }
                    if (mEnableChangeColor) {
                        val textColorAnim = ObjectAnimator.ofArgb(
                            innerTextView, "textColor",
                            innerTextView.currentTextColor,
                            mSelectedColor
                        )
                        textColorAnim.interpolator = textViewAnimInterpolator
                        animList.add(textColorAnim)
                    }
                } else {
                    if (mEnableChangeSize) {
                        val textSizeAnim = ObjectAnimator.ofFloat(
                            innerTextView, "textSizePixel",
                            innerTextView.textSize,
                            mNormalSize
                        )
                        textSizeAnim.interpolator = textViewAnimInterpolator
                        animList.add(textSizeAnim)
                    }
                    if (mEnableChangeColor) {
                        val textColorAnim = ObjectAnimator.ofArgb(
                            innerTextView, "textColor",
                            innerTextView.currentTextColor,
                            mNormalColor
                        )
                        textColorAnim.interpolator = textViewAnimInterpolator
                        animList.add(textColorAnim)
                    }
                }
            }
        }
        val indicatorAnimPath = BezierCurvePath.createPath(PointF(0.28f, 0.6f), PointF(0.2f, 1f))
        val indicatorInterpolator = PathInterpolator(indicatorAnimPath)
        // Given only one value, the animation starts from the indicator's current translationX.
        val indicatorPositionAnim = ObjectAnimator.ofFloat(
            mIndicator, "translationX",
            (mTabWidth - mIndicator.width) / 2 + mTabWidth * selectIndex
        )
        indicatorPositionAnim.interpolator = indicatorInterpolator
        indicatorPositionAnim.addUpdateListener {
            AppLog.debugLegacy(
                TAG,
                "translationX = " + it.animatedValue
            )
        }
        animList.add(indicatorPositionAnim)
        val animSet = AnimatorSet()
        animSet.duration = 300
        animSet.playTogether(animList)
        animSet.addListener(object : Animator.AnimatorListener {
            // The indicator may still be hidden if no tab was selected before, so it is shown and
            // its vertical position is fixed before it slides.
            override fun onAnimationStart(animation: Animator) {
                mIndicator.visibility = View.VISIBLE
                mIndicator.translationY =
                    height.toFloat() - mIndicator.height - mIndicatorMarginBottom
            }

            // Commits the new index and snaps all cells and the indicator to their exact final
            // state.
            override fun onAnimationEnd(animation: Animator) {
                isPageSelectAnim = false
                mCurrentSelectIndex = selectIndex
                refreshTabView()
                mIndicator.visibility = View.VISIBLE
                mIndicator.translationX =
                    (mTabWidth - mIndicator.width) / 2 + mTabWidth * selectIndex
                mIndicator.translationY =
                    height.toFloat() - mIndicator.height - mIndicatorMarginBottom
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        animSet.start()
    }

    /**
     * Applies the resting styles for mCurrentSelectIndex to every cell. This overwrites any partly
     * interpolated size or colour.
     */
    private fun refreshTabView() {
        for (i in 0 until mContainer.childCount) {
            val view = mContainer.getChildAt(i) as RelativeLayout
            val innerTextView = view.getChildAt(0) as WrapperTextView
            if (i == mCurrentSelectIndex) {
                if (mEnableChangeSize) {
                    innerTextView.setTextSizePixel(mSelectedSize)
                } else {
                    innerTextView.setTextSizePixel(mNormalSize)
                }
                if (mEnableChangeColor) {
                    innerTextView.setTextColor(mSelectedColor)
                } else {
                    innerTextView.setTextColor(mNormalColor)
                }
            } else {
                innerTextView.setTextSizePixel(mNormalSize)
                innerTextView.setTextColor(mNormalColor)
            }
        }
    }

    /**
     * Starts true and is cleared 500 ms after onFinishInflate.
     */
    private var disableSmoothScrollWhenInflate = true
    /**
     * Follows a scroll: selectIndex is the left page and positionOffset runs from 0 to 1 towards
     * the next page. With a selected size of 20 and a normal size of 15, an offset of 0.25 gives
     * the left tab 18.75 and the right tab 16.25. Colours blend the same way through argbEvaluate.
     */
    fun smoothPageSelect(selectIndex: Int, positionOffset: Float) {
        AppLog.debugLegacy(
            TAG,
            "smoothPageSelect selectIndex=$selectIndex; mPreSelectIndex=" + mPreSelectIndex +
                    "; mCurrentSelectIndex=" + mCurrentSelectIndex + "; disableSmoothScrollWhenInflate=" +
                    disableSmoothScrollWhenInflate + ";  isPageSelectAnim=" + isPageSelectAnim +
                    "; positionOffset=" + positionOffset
        )
        if (selectIndex < 0) {
            return
        }
        if (mContainer.childCount <= 0) {
            return
        }
        if (disableSmoothScrollWhenInflate) {
            return
        }
        if (isPageSelectAnim) {
            return
        }
        // When the scroll comes to rest, the pending click target is cleared so that this call can
        // sync the selection.
        if (positionOffset == 0f) {
            mPreSelectIndex = -1
        }
        // This holds after a click animation ends, until a zero offset arrives. It also holds
        // while nothing is selected, because both indexes are -1 then, so pageSelect must set a
        // first selection before scrolling has any effect.
        if (mPreSelectIndex == mCurrentSelectIndex) {
            return
        }
        if (mEnableChangeSize or mEnableChangeColor) {
            // The last tab has no right-hand neighbour, so only the indicator moves there.
            if (selectIndex < mContainer.childCount - 1) {
                val leftView = mContainer.getChildAt(selectIndex) as RelativeLayout
                val viewLeft = leftView.getChildAt(0) as WrapperTextView
                val rightView = mContainer.getChildAt(selectIndex + 1) as RelativeLayout
                val viewRight = rightView.getChildAt(0) as WrapperTextView
                if (mEnableChangeSize) {
                    val diff = mSelectedSize - mNormalSize
                    val leftSize = mSelectedSize - diff * (positionOffset)
                    val rightSize = mSelectedSize - diff * (1 - positionOffset)
                    viewLeft.setTextSizePixel(leftSize)
                    viewRight.setTextSizePixel(rightSize)
                }
                if (mEnableChangeColor) {
                    val leftColor = argbEvaluate(positionOffset, mSelectedColor, mNormalColor)
                    val rightColor = argbEvaluate(1 - positionOffset, mSelectedColor, mNormalColor)
                    viewLeft.setTextColor(leftColor)
                    viewRight.setTextColor(rightColor)
                }
            }
        }
        val startX = (mTabWidth - mIndicator.width) / 2
        val currentTabW = mTabWidth
        var offset = positionOffset
        mIndicator.visibility = View.VISIBLE
        // With a tab width of 200 and an indicator width of 60, index 1 at an offset of 0.5 gives
        // 70 + 200 + 100 = 370.
        mIndicator.translationX = startX + selectIndex * currentTabW + offset * currentTabW
        // At rest, pageSelect sets the final index and snaps the styles once its post runs.
        if (offset == 0f) {
            pageSelect(selectIndex)
        }
    }
}
