/*
 * Builds and sizes a card's popup operation menu: a list of labelled actions, optionally with
 * icons and group dividers, drawn over a blur layer or a plain rounded background. initContent
 * inflates the menu layout and four detached item templates, and it must run before any sizing,
 * since the templates are lateinit. setOpItems stores the last data set in mOpItems and binds it
 * to a PopupMenuAdapter with a pressed-state selector and click handling. getListViewMeasureSize
 * then measures the templates against that data and applies one width and height to the blur view,
 * list and primary layout. onPerformAnimChanged picks a corner radius and chooses the blur or
 * fallback background.
 */
package com.vivo.mirafen.opwindow

import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView

import androidx.annotation.DimenRes

import app.log.AppLog
import com.torviria.core.utils.VBlurUtils
import com.torviria.core.utils.VRoundedCornerDrawable
import com.torviria.core.utils.VThemeIconUtils
import com.vivo.mirafen.BaseCardOpWindow
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.ktx.clearMaterial
import com.vivo.mirafen.ktx.setMaterial
import com.vivo.mirafen.ktx.setMaterialCornerRadius
import com.vivo.mirafen.ktx.setMaterialCustomizedWithTwoMasks
import com.vivo.mirafen.ui.widget.listpopupwindow.PopupMenuAdapter
import com.vivo.mirafen.util.FontSizeUtils
import com.vivo.mirafen.utils.common.BlurUtils
import com.vivo.mirafen.utils.common.FastClickUtils
import com.vivo.mirafen.utils.common.RomVersionUtils
import com.vivo.mirafen.widgets.R
import ui.textsize.ScreenDensity
import kotlin.math.round
import display.dp2px

open class DefaultCardOpWindow : BaseCardOpWindow() {

    /**
     * Assigned only in initContent, so it stays null until then and every use below is null-safe.
     */
    var listView: ListView? = null
        private set
    /**
     * Receives the blur material on the real-time blur path; subclasses read it through
     * getBlurView.
     */
    private var blurView: View? = null

    protected fun getBlurView(): View? {
        return blurView
    }

    /**
     * The four templates are inflated once and never attached to a window; they are measured only
     * to derive row sizes, so using them before initContent throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var topAndBottomView: View
    private lateinit var topView: View
    private lateinit var middleView: View
    private lateinit var bottomView: View

    companion object {
        /**
         * Creates a single shared instance on the first getInstance call, guarded by a lock;
         * subclasses constructed directly do not share it.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DefaultCardOpWindow() }

        fun getInstance(): DefaultCardOpWindow = instanceLazy.value

    }

    /**
     * Does nothing for a null view. The background is cleared so the material is the only fill.
     * Night and day styles differ only in mask colour, one mask alpha (0.12 vs 0.15) and one
     * integer argument (2 vs 1).
     */
    protected open fun initBlurView(blurView: View?, radius: Int, isNightMode: Boolean) {
        AppLog.info("DefaultCardOpWindow", "===initBlurView: ===");
        blurView?.let {
            it.setMaterial(0, 1)
            it.background = null
            it.visibility = View.VISIBLE
            it.setMaterialCornerRadius(radius.toFloat())
            VBlurUtils.setMaterialG2Style(it, true)
            if (isNightMode) {
                it.setMaterialCustomizedWithTwoMasks(
                    0.6f,
                    55f,
                    Color.parseColor("#2E2E2E"),
                    0.75f,
                    0,
                    Color.parseColor("#2E2E2E"),
                    0.12f,
                    2,
                    1f,
                    0
                )
            } else {
                it.setMaterialCustomizedWithTwoMasks(
                    0.6f,
                    55f,
                    Color.parseColor("#FFFFFF"),
                    0.75f,
                    0,
                    Color.parseColor("#FFFFFF"),
                    0.15f,
                    1,
                    1f,
                    0
                )
            }
        }
    }

    /**
     * Every template is measured with EXACTLY specs of the same size, so its measuredWidth and
     * measuredHeight equal the values from calculateItemSize.
     */
    protected fun measureItemViews(
        top: View,
        middle: View,
        bottom: View,
        topAndBottom: View,
        labelSize: Int,
        noIcon: Boolean
    ) {
        val sizes = calculateItemSize(labelSize, noIcon)
        val width = if (sizes.size >= 2) sizes[0] else 0
        val height = if (sizes.size >= 2) sizes[1] else 0

        // With zero or one label only the combined top-and-bottom template is measured; the other
        // three keep their earlier measurements.
        if (labelSize > 1) {
            top.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
            )
            middle.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
            )
            bottom.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
            )
        } else {
            topAndBottom.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
            )
        }
    }

    /**
     * Returns {width, height} including padding, or {0, 0} when no items have been set.
     */
    override fun getListViewMeasureSize(): IntArray {
        val cardOpWindowData = mOpItems
        // 空列表，没有内容
        if (cardOpWindowData == null) {
            AppLog.info("DefaultCardOpWindow", "return calculateOpSize: mCardOpWindowData is null!!!")
            return intArrayOf(0, 0)
        }
        val labelList = cardOpWindowData.opStrList
        var listWidth = 0
        var listHeight = 0
        val drawables = cardOpWindowData.icons
        val dividerList = cardOpWindowData.dividers

        // 没有图标时隐藏中间项的图标
        if (drawables == null || drawables.isEmpty()) {
            // Changes the shared middle template before measuring. In the shown code nothing
            // restores its visibility when a later data set has icons.
            val actionBtnIcon = middleView.findViewById<View>(R.id.action_btn_icon)
            actionBtnIcon?.visibility = View.GONE
        }
        measureItemViews(
            topView,
            middleView,
            bottomView,
            topAndBottomView,
            labelList.size,
            drawables == null || drawables.isEmpty()
        )
        // Example with 4 labels, dividers [1] and icons: the last divider 1 is not 4, so one group
        // divider remains; plain dividers are 4-1-1=2 heights, plus 1 margin, plus 2 margins for
        // top and bottom, plus top, bottom and 2 middle rows. With an empty label list neither
        // branch runs, and only padding is returned.
        when {
            labelList.size == 1 -> {
                listWidth = topAndBottomView.measuredWidth
                var height = 0
                if (drawables != null && drawables.isNotEmpty()) {
                    height = 2 * getScaledDimension(R.dimen.vivo_popup_menu_item_divider_margin_vertical)
                }
                listHeight = height + topAndBottomView.measuredHeight
            }
            labelList.size > 1 -> {
                var lastDividerIndex = 0
                var dividerSize = 0
                if (dividerList != null) {
                    dividerSize = dividerList.size
                }
                if (dividerSize > 0) {
                    lastDividerIndex = dividerList?.get(dividerSize - 1) ?: 0
                    AppLog.info(
                        "DefaultCardOpWindow",
                        "calculateOpSize:  lastDividerIndex = $lastDividerIndex,   labelList.size = ${labelList.size}, dividerSize = $dividerSize "
                    )
                    // Only the last divider index is compared with the label count. If it equals
                    // the count, or there are no icons, all group dividers are dropped and every
                    // gap is counted as a plain divider.
                    if (lastDividerIndex == labelList.size ||
                        drawables == null || drawables.isEmpty()
                    ) {
                        dividerSize = 0
                    }
                }
                listWidth = middleView.measuredWidth
                // 普通分割线的总高度
                var topDividerHeight = labelList.size - dividerSize - 1
                // n rows have n-1 gaps, and the gaps that are not group dividers get the plain
                // divider height; a negative count is clamped to 0.
                topDividerHeight =
                    if (topDividerHeight > 0) topDividerHeight * getScaledDimension(R.dimen.vivo_popup_menu_divider_height) else 0

                // 分组分割线的上下间距
                val dividerMarginVertical =
                    getScaledDimension(R.dimen.vivo_popup_menu_item_divider_margin_vertical)
                topDividerHeight += dividerSize * dividerMarginVertical

                var topBottomDividerHeight =
                    if (drawables != null && drawables.isNotEmpty()) {
                        2 * getScaledDimension(R.dimen.vivo_popup_menu_item_divider_margin_vertical)
                    } else {
                        0
                    }
                topBottomDividerHeight =
                    topView.measuredHeight + bottomView.measuredHeight +
                            middleView.measuredHeight * (labelList.size - 2) +
                            topDividerHeight + topBottomDividerHeight
                listHeight = topBottomDividerHeight
            }
        }
        // Padding is added after the content size, and the same size is written to all three views
        // so the blur layer, list and container stay aligned. Only layoutParams are changed here;
        // no relayout is requested.
        listWidth += mPaddingLeft + mPaddingRight
        listHeight += mPaddingTop + mPaddingBottom
        blurView?.let {
            it.layoutParams.width = listWidth
            it.layoutParams.height = listHeight
        }
        listView?.let {
            it.layoutParams.width = listWidth
            it.layoutParams.height = listHeight
        }
        mPrimaryLayout?.let {
            it.layoutParams.width = listWidth
            it.layoutParams.height = listHeight
        }
        return intArrayOf(listWidth, listHeight)
    }



    /**
     * Populates listView, blurView and mPrimaryLayout, and the templates used by sizing, so it
     * must run before setOpItems has a list to bind or any size is computed.
     */
    override fun initContent(contentWrapper: LinearLayout?) {

        val menuContent = LayoutInflater.from(mContext).inflate(R.layout.popup_menu_layout, null)
        mPrimaryLayout = menuContent.findViewById(R.id.popup_menu_content_view)
        listView = menuContent.findViewById(R.id.popup_menu_listview)
        blurView = menuContent.findViewById(R.id.popup_menu_blur_view)
        // Raises the list above its siblings in drawing order.
        listView?.bringToFront()
        // With the ListView's own divider removed, the list adds no gap height of its own;
        // getListViewMeasureSize adds divider heights itself.
        listView?.divider = null
        listView?.isVerticalScrollBarEnabled = false
        // The templates are inflated without a parent and kept only for measuring.
        bottomView = View.inflate(mContext, R.layout.item_title_popup_menu_bottom, null)
        middleView = View.inflate(mContext, R.layout.item_title_popup_menu_null, null)
        topView = View.inflate(mContext, R.layout.item_title_popup_menu_top, null)
        topAndBottomView = View.inflate(mContext, R.layout.item_title_popup_menu_top_and_bottom, null)
        contentWrapper?.addView(menuContent)
    }

    override fun onWindowDismissed() {
        AppLog.debugLegacy("DefaultCardOpWindow", "onOpWindowDismiss")
        // Clears the material only when the blur path could have applied it in
        // onPerformAnimChanged.
        if (BlurUtils.isNewRealTimeBlurAvailable) {
            blurView?.clearMaterial()
        }
    }

    override fun onPerformAnimChanged(isDarkMode: Boolean) {
        // Maps the theme's corner style from VThemeIconUtils.u() to a dp radius: 0→6, 1→18, 2→25,
        // 3→35, anything else 12. For example, 2 gives 25, which dp2px converts to pixels.
        val radius =
            when (VThemeIconUtils.u()) {
                0 -> 6
                1 -> 18
                2 -> 25
                3 -> 35
                else -> 12
            }

        val colorNewRom: Int
        // On ROM 15 or later the radius comes from VThemeIconUtils.k instead, and the table above
        // is not used.
        if (RomVersionUtils.isRomVersionAtLeast15()) {
            colorNewRom = VThemeIconUtils.k(
                mContext,
                101,
                true
            )
        } else {
            colorNewRom = dp2px(mContext, radius)
        }

        if (BlurUtils.isNewRealTimeBlurAvailable) {
            // On the blur path the list and container backgrounds are emptied so the blur view
            // shows through. The list is then clipped to the same radius as the blur material.
            listView?.setBackgroundColor(0)
            mPrimaryLayout?.background = null
            initBlurView(blurView, colorNewRom, isDarkMode)
            mWindowAnimHelper.setBlurViews(blurView)
            listView?.outlineProvider = CardOutlineProvider(colorNewRom)
            listView?.clipToOutline = true
            mWindowAnimHelper.setCornerRadius(20f)
        } else {
            // Fallback path: no blur views for the animation helper, and a solid rounded drawable
            // on the list instead. clearMaterial removes any material left by an earlier blur-path
            // call.
            mWindowAnimHelper.setBlurViews(null)
            val resolveColor = BaseUtils.getThemeColor(mContext, 6, R.color.color_333333, Color.WHITE)
            // On OS 15 or later the colour comes from day or night resources; otherwise night uses
            // the theme colour and day uses white.
            val colorOS = if (SystemPropertyUtil2.isOsAtLeast15()) mContext.getColor(if (isDarkMode) R.color.color_popwindow_bg_night_OS50 else R.color.color_popwindow_bg_OS50) else if(isDarkMode) resolveColor else Color.WHITE
            listView?.background =
                VRoundedCornerDrawable(
                    colorNewRom,
                    colorOS
                ).also {
                    it.setDrawG2RoundRectRadii(true)
            }
            mPrimaryLayout?.background =null
            mWindowAnimHelper.setCornerRadius(20f)
            blurView?.clearMaterial()
            listView?.outlineProvider =
                CardOutlineProvider2(colorNewRom)
            listView?.clipToOutline = true
        }
    }

    override fun setOpItems(vararg cardOpWindowData: CardOpWindowData) {
        // Only the last vararg entry is used. An empty call or invalid data returns early and
        // keeps the previous mOpItems and adapter.
        if (cardOpWindowData.isEmpty()) {
            return
        }
        val opItems = cardOpWindowData[cardOpWindowData.size - 1]
        val labelList = opItems.opStrList
        val clickCallbackList = opItems.clickCallbackList
        // Labels and callbacks must match one to one, because a click position indexes both lists.
        if (labelList == null || clickCallbackList == null || labelList.size != clickCallbackList.size) {
            AppLog.error("DefaultCardOpWindow", " data is error ")
            return
        }
        mOpItems = opItems
        val dividerList = mOpItems.dividers
        val drawables = mOpItems.icons
        val popMenuAdapter =
            PopupMenuAdapter(mContext, labelList, NightModeManager.getInstance().isNightMode)

        // Uses the same size rule as measureItemViews, so adapter rows match the measured
        // templates.
        val sizes = calculateItemSize(labelList.size, (drawables == null || drawables.isEmpty()))
        if (sizes.isNotEmpty() && sizes.size >= 2) {
            popMenuAdapter.setItemSize(sizes[0], sizes[1])
        }

        popMenuAdapter.setIcons(drawables)
        popMenuAdapter.setDividerPositions(dividerList)

        listView?.adapter = popMenuAdapter
        listView?.isScrollContainer = false
        listView?.overScrollMode = View.OVER_SCROLL_NEVER
        val highColor =
            BaseUtils.getThemeColor(mContext, 12, R.color.color_0D000000, Color.WHITE)

        val colors =
            intArrayOf(
                if (NightModeManager.getInstance().isNightMode) BaseUtils.getThemeColor(mContext, 7, R.color.color_FF484848, 50)
                else BaseUtils.getThemeColor(mContext, 12, R.color.color_0D000000, Color.WHITE),
                mContext.getColor(R.color.popwindow_normal_state_bg)
            )
        // StateListDrawable picks the first matching state, and the empty state set matches
        // everything. It must therefore be added after the pressed state, or the press colour
        // would never show.
        val colorStateList = StateListDrawable()
        colorStateList.addState(
            intArrayOf(android.R.attr.state_pressed),
            ColorDrawable(colors[0])
        )
        colorStateList.addState(intArrayOf(), ColorDrawable(colors[1]))

        listView?.setSelector(colorStateList)
        // listView设置点击事件
        listView?.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                if (FastClickUtils.isRapidClick()) {
                    AppLog.debugLegacy("DefaultCardOpWindow", "setData: fast click return")
                    return@OnItemClickListener
                }

                // The position is checked against the callback list, and the window is dismissed
                // even when no callback matches.
                if (mOpItems.clickCallbackList.size > position) {
                    mOpItems.clickCallbackList[position].onItemClick()
                }
                dismissIfShowing()
            }
    }

    /**
     * Always returns exactly two values {width, height}, so callers' size checks always pass. The
     * width depends on the system font level (5, 6, 7 or other) and on whether icons are shown.
     * The height is dp_48 without icons; with icons it is dp_42 for fewer than 8 labels, else
     * dp_38. For example, level 6 with icons and 9 labels gives dp_206 by dp_38, both scaled by
     * getScaledDimension.
     */
    protected fun calculateItemSize(labelSize: Int, noIcon: Boolean): IntArray {
        val itemWidth: Int
        val itemHeight: Int
        val systemLevel = FontSizeUtils.getSystemLevel(mContext)
        itemWidth =
            when (systemLevel) {
                5 -> {
                    getScaledDimension(if (noIcon) R.dimen.dp_162 else R.dimen.dp_182)
                }
                6 -> {
                    getScaledDimension(if (noIcon) R.dimen.dp_186 else R.dimen.dp_206)
                }
                7 -> {
                    getScaledDimension(if (noIcon) R.dimen.dp_198 else R.dimen.dp_218)
                }
                else -> {
                    getScaledDimension( if (noIcon) R.dimen.dp_148 else R.dimen.dp_168)
                }
            }

        itemHeight =
            if (noIcon) {
                getScaledDimension(R.dimen.dp_48)
            } else {
                if (labelSize < 8) {
                    getScaledDimension( R.dimen.dp_42)
                } else {
                    getScaledDimension( R.dimen.dp_38)
                }
            }

        return intArrayOf(itemWidth, itemHeight)
    }

    // 按基准密度换算尺寸资源的像素值
    protected fun getScaledDimension(@DimenRes id: Int): Int
            = round(mContext.resources.getDimensionPixelSize(id) / (mContext.resources.displayMetrics.density / ScreenDensity.systemDensity)).toInt()

    /**
     * Rounds the view's full current bounds with the radius fixed at construction. The outline is
     * recomputed from width and height each time it is queried.
     */
    class CardOutlineProvider(private val radius: Int) : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
        }
    }

    /**
     * Same geometry as CardOutlineProvider; it is installed on the fallback, non-blur path.
     */
    class CardOutlineProvider2(private val radius: Int) : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
        }
    }



}
