/*
 * A RelativeLayout that shows two preview drawables in a ViewPager2, with a row of dot indicators
 * under the pages. The drawable pair is chosen once, at construction, by night mode. After
 * inflation, onFinishInflate finds the child views, themes the background and the dividers, builds
 * the dots, and wires up the adapter, the page transformer and the page callback. Page data and
 * the image height are only set when the pager's context is a CpAccountBindingActivity; in any
 * other context the adapter stays empty. On each page change, setIndicator fades the new dot to
 * the selected color and the old dot back to the unselected color.
 */
package com.vivo.hiboard.settings.widget

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import app.display3.ScreenInfo2
import display.dpToPx
import app.log.AppLog
import com.vivo.mirafen.basemodules.animation.BezierCurvePath
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.hiboard.setting.R
import com.vivo.hiboard.settings.adapter.TongChengBannerAdapter
import com.vivo.mirafen.settings.cpaccountbind.CpAccountBindingActivity
import com.vivo.mirafen.ui.widget.banner.BannerTransformer
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.mirafen.utils.common.VivoActivitySplitUtils

/**
 * A banner to show banner pictures(drawable resource), drive by ViewPager2
 */
open class TongChengBanner : RelativeLayout {
    private lateinit var mViewPager2: ViewPager2
    private var mIndicatorLayout: LinearLayout? = null
    private var indicatorVerticalMargin: Int = 0
    private var indicatorHorizontalMargin: Int = 0
    /**
     * Count of banner items recorded by createIndicator; setIndicator does nothing while it is 0.
     */
    private var listSize = 0
    /**
     * Last position passed to setIndicator, used to find the dot that must fade out.
     */
    private var lastPosition = 0
    private lateinit var pagerBg: RelativeLayout
    private lateinit var divider1: View
    private lateinit var divider2: View
    private var mViewPagerAdapter: TongChengBannerAdapter? = null

    /**
     * Eases indicator color changes along the Bezier curve in sIndicatorPath.
     */
    private val mIndicatorIntercept: PathInterpolator

    private val sIndicatorPath: Path = BezierCurvePath.createPath(PointF(0.33f, 0f), PointF(0.67f, 1f))
    private val sPlayPath: Path = BezierCurvePath.createPath(PointF(0.25f, 0.1f), PointF(0.25f, 1f))
    /**
     * Short side of the screen, used as the full container width when sizing the images.
     */
    private val mScreenWidth = ScreenInfo2.shortSide
    private var mBannerItemList: ArrayList<Int>
    private lateinit var activity: Activity

    init {
        indicatorVerticalMargin = BaseUtils.dip2px(context, 3f)
        indicatorHorizontalMargin = BaseUtils.dip2px(context, 5f)
        mIndicatorIntercept = PathInterpolator(sIndicatorPath)

        val bannerItemList = ArrayList<Int>()
        // Night mode is read only here, so the chosen drawables do not follow a later mode change
        // on this instance.
        if (NightModeManager.getInstance().isNightMode) {
            bannerItemList.add(R.drawable.tongcheng_hotel_preview_night)
            bannerItemList.add(R.drawable.tongcheng_cp_bind_pre_night)
        } else {
            bannerItemList.add(R.drawable.tongcheng_hotel_preview)
            bannerItemList.add(R.drawable.tongcheng_cp_bind_pre)
        }
        mBannerItemList = bannerItemList
    }

    private fun createIndicator(list: List<Int>) {
        listSize = list.size
        // An empty list leaves the existing dots in place and still records size 0.
        if (listSize <= 0) {
            return
        }
        mIndicatorLayout?.removeAllViews()
        // A single item gets no dots at all.
        if (list.size > 1) {
            // This holds a dimen resource id, which is converted to pixels below.
            val indicatorSize: Int = R.dimen.indicator_size
            for (i in list.indices) {
                val indicator = ImageFilterView(context)
                // Gives the dot rounded corners on the ImageFilterView.
                indicator.setRound(100f)
                indicator.setBackgroundResource(if (NightModeManager.getInstance().isNightMode) R.drawable.jovi_tongcheng_banner_indicator_unselected_night else R.drawable.jovi_tongcheng_banner_indicator_unselected)
                // Only the first dot starts in the selected color, matching the initial page 0.
                if (i == 0) {
                    indicator.setBackgroundColor(
                        resources.getColor(
                            if (NightModeManager.getInstance().isNightMode) R.color.tongcheng_banner_indicator_selected_night else R.color.tongcheng_banner_indicator_selected,
                            null
                        )
                    )
                } else {
                    indicator.setBackgroundColor(
                        resources.getColor(
                            if (NightModeManager.getInstance().isNightMode) R.color.tongcheng_banner_indicator_unselect_night else R.color.tongcheng_banner_indicator_unselect,
                            null
                        )
                    )
                }
                val params: LinearLayout.LayoutParams =
                    LinearLayout.LayoutParams(
                        resources.getDimensionPixelOffset(indicatorSize),
                        resources.getDimensionPixelOffset(indicatorSize)
                    )
                params.setMargins(
                    indicatorHorizontalMargin,
                    indicatorVerticalMargin,
                    indicatorHorizontalMargin,
                    indicatorVerticalMargin
                )
                indicator.layoutParams = params
                mIndicatorLayout?.addView(indicator)
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onFinishInflate() {
        super.onFinishInflate()
        AppLog.debugLegacy(TAG, "onFinishInflate:$context")
        // All lateinit views must be assigned before setPreviewImgBackground, which reads pagerBg
        // and the dividers.
        pagerBg = findViewById(R.id.pager_bg)
        mIndicatorLayout = findViewById(R.id.banner_indicator)
        mViewPager2 = findViewById(R.id.view_pager)
        divider1 = findViewById(R.id.divider1)
        divider2 = findViewById(R.id.divider2)
        setPreviewImgBackground()
        createIndicator(mBannerItemList)
        mViewPagerAdapter = TongChengBannerAdapter(context)

        mViewPager2.setAdapter(mViewPagerAdapter)
        mViewPager2.setPageTransformer(BannerTransformer())
        // Unregistering first keeps the callback from being registered twice if this method runs
        // again.
        mViewPager2.unregisterOnPageChangeCallback(mOnPageChangeCallback)
        mViewPager2.registerOnPageChangeCallback(mOnPageChangeCallback)
        mViewPager2.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)

        var maxHeight = 0
        var maxDrawableIndex = 0
        // Finds the drawable with the greatest intrinsic height and remembers its index. Drawables
        // that fail to load are skipped.
        mBannerItemList.forEachIndexed { index, i ->
            val drawable = mViewPager2.context.getDrawable(i)
            drawable?.intrinsicHeight?.let {
                if (it > maxHeight) {
                    maxHeight = it
                    maxDrawableIndex = index
                }
            }
        }

        if (mViewPager2.context is CpAccountBindingActivity) {
            activity = mViewPager2.context as CpAccountBindingActivity
            AppLog.error(TAG, "VivoActivitySplitUtils.isBreakMode(activity) = " + VivoActivitySplitUtils.isBreakMode(activity))
            // In break mode the banner gets only half of the short screen side.
            val containerWidth = if (VivoActivitySplitUtils.isBreakMode(activity)) mScreenWidth / 2 else mScreenWidth
            mViewPager2.context.getDrawable(mBannerItemList[maxDrawableIndex])?.let {
                // Scales the tallest drawable to fill the container width minus 44dp on each side,
                // keeping its aspect ratio. For example, a width of 1080 with 44dp equal to 132px
                // leaves 816; a 600x400 drawable then gives 816 * 400 / 600 = 544. The
                // multiplication happens before the integer division, so only the final result is
                // truncated.
                maxHeight = (containerWidth - dpToPx(
                    mViewPager2.context,
                    44
                ) * 2) * mViewPager2.context.getDrawable(
                    mBannerItemList[maxDrawableIndex]
                )!!.intrinsicHeight / mViewPager2.context.getDrawable(
                    mBannerItemList[maxDrawableIndex]
                )!!.intrinsicWidth
            }

            mViewPagerAdapter!!.setData(mBannerItemList, maxHeight)
            AppLog.debugLegacy(
                TAG,
                "maxDrawableIndex = $maxDrawableIndex, maxHeight = $maxHeight, containerWidth= $containerWidth mScreenWidth= $mScreenWidth"
            )
            // Jumps to the first page without animation, which matches the first dot that
            // createIndicator marked as selected.
            mViewPager2.setCurrentItem(0, false)
        }
    }

    fun setIndicator(position: Int) {
        if (listSize <= 0) {
            return
        }
        // Reduces positions to dot indices. For example, with 2 items, position 3 becomes dot 1,
        // and a last position of 2 becomes dot 0.
        val currentBannerPosition = position % listSize
        val lastBannerPosition = lastPosition % listSize
        // Recorded before the early returns, so the next call compares against this position.
        lastPosition = position
        AppLog.debugLegacy(TAG, "setIndicator current:$currentBannerPosition  last:$lastBannerPosition")
        // Requires the dots to exist, which takes at least two items and a prior createIndicator.
        if (listSize > 1 && (mIndicatorLayout?.childCount ?: 0) > 1) {
            // The same dot means there is nothing to animate.
            if (currentBannerPosition == lastBannerPosition) {
                return
            }
            val currentIndicator = mIndicatorLayout?.getChildAt(currentBannerPosition) as ImageView

            // Animates the backgroundColor property from the unselected color to the selected
            // color.
            val currentIndicatorAnim = ObjectAnimator.ofInt(
                currentIndicator, "backgroundColor",
                resources.getColor(
                    if (NightModeManager.getInstance().isNightMode) R.color.tongcheng_banner_indicator_unselect_night else R.color.tongcheng_banner_indicator_unselect,
                    null
                ),
                resources.getColor(
                    if (NightModeManager.getInstance().isNightMode) R.color.tongcheng_banner_indicator_selected_night else R.color.tongcheng_banner_indicator_selected,
                    null
                )
            )
            currentIndicatorAnim.setInterpolator(mIndicatorIntercept)
            currentIndicatorAnim.setDuration(150)
            // ArgbEvaluator blends each color channel separately; interpolating the packed int
            // would produce unrelated colors in between.
            currentIndicatorAnim.setEvaluator(ArgbEvaluator())
            currentIndicatorAnim.start()

            val lastIndicator = mIndicatorLayout?.getChildAt(lastBannerPosition) as ImageView
            // The reverse fade, from the selected color back to the unselected color, for the dot
            // that was active before.
            val lastIndicatorAnim = ObjectAnimator.ofInt(
                lastIndicator, "backgroundColor",
                resources.getColor(
                    if (NightModeManager.getInstance().isNightMode) R.color.tongcheng_banner_indicator_selected_night else R.color.tongcheng_banner_indicator_selected,
                    null
                ),
                resources.getColor(
                    if (NightModeManager.getInstance().isNightMode) R.color.tongcheng_banner_indicator_unselect_night else R.color.tongcheng_banner_indicator_unselect,
                    null
                )
            )

            lastIndicatorAnim.setInterpolator(mIndicatorIntercept)
            lastIndicatorAnim.setDuration(150)
            lastIndicatorAnim.setEvaluator(ArgbEvaluator())
            lastIndicatorAnim.start()
        }
    }

    /**
     * Must run after onFinishInflate has assigned pagerBg, divider1 and divider2.
     */
    fun setPreviewImgBackground() {
        if (NightModeManager.getInstance().isNightMode) {
            pagerBg.setBackgroundResource(R.drawable.jovi_tongcheng_banner_bg_night)
            divider1.setBackgroundColor(resources.getColor(R.color.color_26FFFFFF))
            divider2.setBackgroundColor(resources.getColor(R.color.color_26FFFFFF))
        } else {
            pagerBg.setBackgroundResource(R.drawable.jovi_tongcheng_banner_bg)
            divider1.setBackgroundColor(resources.getColor(R.color.color_09000000))
            divider2.setBackgroundColor(resources.getColor(R.color.color_09000000))
        }
    }

    /**
     * Assigned during construction, so it already exists when onFinishInflate registers it.
     */
    private val mOnPageChangeCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // realPosition is only logged here; setIndicator takes the raw position and reduces it
            // by itself.
            val realPosition = mViewPagerAdapter?.getRealPosition(position) ?: 0
            setIndicator(position)
            AppLog.debugLegacy(TAG, "onPageSelected realPosition: $realPosition")
            // ViewPager2's first child is its internal RecyclerView. The hover event goes to the
            // newly selected page's view so accessibility services move to it.
            if (AccessibilityUtils.isAccessibilityEnabled(context)) {
                val recyclerView = mViewPager2.getChildAt(0) as RecyclerView
                val holder = recyclerView.findViewHolderForAdapterPosition(position)
                holder?.itemView?.sendAccessibilityEvent(
                    AccessibilityEvent.TYPE_VIEW_HOVER_ENTER
                )
            }
        }
    }

    /**
     * Constructor used when the banner is inflated from XML with attributes.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    companion object {
        const val TAG: String = "TongChengBanner"
    }
}
