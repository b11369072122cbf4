/*
 * Shows a popup with a second menu list next to the base class's content. The first data set
 * passed to setOpItems fills that list, and each row runs its matching callback and then closes
 * the window. initContent inflates the list's layout and four row templates.
 * getListViewMeasureSize measures those templates to size the list, its blur layer and the
 * secondary layout, and it reads lateinit members, so it needs initContent and a setOpItems call
 * with at least two data sets first. onPerformAnimChanged styles both lists with real-time blur or
 * a solid rounded background, and onWindowDismissed clears the blur material.
 */
package com.vivo.mirafen.opwindow

import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import com.torviria.core.utils.VRoundedCornerDrawable
import com.torviria.core.utils.VThemeIconUtils
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.OsVersionUtils
import com.vivo.mirafen.ktx.clearMaterial
import com.vivo.mirafen.ui.widget.listpopupwindow.PopupMenuAdapter
import com.vivo.mirafen.utils.common.BlurUtils
import com.vivo.mirafen.utils.common.FastClickUtils
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import com.vivo.mirafen.widgets.R
import app.log.AppLog
import display.dp2px

class MultiMenuOpWindow : DefaultCardOpWindow() {
    private var popupRootView: View? = null
    private var listView2: ListView? = null
    private var blurView2: View? = null
    /**
     * Row templates are inflated once in initContent and never attached to the window; they are
     * only measured to work out the list's size.
     */
    private lateinit var top: View
    private lateinit var middle: View
    private lateinit var bottom: View
    private lateinit var topAndBottom: View
    /**
     * Assigned only when setOpItems receives more than one data set; any read before that throws,
     * because the property is lateinit.
     */
    private lateinit var mCardOpWindowDataForTop: CardOpWindowData
    /**
     * Bound to the main looper, so the dismiss posted after a click runs on the UI thread even
     * when it is delayed.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Rapid repeat clicks are ignored. Otherwise the callback at the same index as the row runs,
     * and a dismiss is then always posted, with or without a callback.
     */
    private fun onListItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (FastClickUtils.isRapidClick()) {
            AppLog.d(TAG, "setData: fast click return")
            return
        }
        // Rows beyond the callback list are skipped, so a longer adapter cannot cause an index
        // error here.
        if(mCardOpWindowDataForTop.clickCallbackList.size > position){
            // The exception is caught so that a failing callback still lets the window dismiss
            // below.
            try {
                mCardOpWindowDataForTop.clickCallbackList[position].onItemClick()
            } catch (e: Exception) {
                AppLog.e(TAG, "click widget pop item error: ", e)
            }

        }
        var delay = 0L
        if (position == 0) {
            //如果点击堆叠的编辑按钮，延迟后 dismiss
            if (listView2?.adapter?.getItem(position) == (mContext.resources.getString(R.string.stack_widget_edit))) {
                AppLog.i(TAG, "stack widget edit delay 100ms dismiss!")
                delay = 100L
            }
        }
        mainHandler.postDelayed({dismissDelayed()}, delay)
    }

    private fun dismissDelayed() {
        dismissIfShowing()
    }

    /**
     * Height is top + bottom + middle × (n−2) + (n−1) dividers + two separator margins when icons
     * exist, plus vertical padding. Example: n=4, top=bottom=50, middle=40, divider=1, no icons,
     * padding 8+8 gives 50+50+80+3+16 = 199.
     */
    override fun getListViewMeasureSize(): IntArray {
        val size = super.getListViewMeasureSize()
        val text = mCardOpWindowDataForTop.opStrList
        val icon = mCardOpWindowDataForTop.icons
        val dividerPosition = mCardOpWindowDataForTop.dividers
        // Hiding the icon in the middle template keeps it out of the measured width when rows
        // carry no icons.
        if (icon.isNullOrEmpty()) {
            middle.findViewById<View>(R.id.action_btn_icon)?.visibility = View.GONE
        }
        measureItemViews(top, middle, bottom, topAndBottom,
            text.size, icon.isNullOrEmpty())
        // For one item or none, the divider count clamps to zero instead of going negative.
        val divideHeight = if (text.size - 1 > 0) (text.size - 1) * getScaledDimension(R.dimen.vivo_popup_menu_divider_height) else 0
        val separatorHeight = if (!icon.isNullOrEmpty()) getScaledDimension(R.dimen.vivo_popup_menu_item_divider_margin_vertical) * 2 else 0
        var height = (
            top.measuredHeight
                    + bottom.measuredHeight
                    + middle.measuredHeight * (if (text.size - 2 > 0) text.size - 2 else 0))
        height += (divideHeight + separatorHeight)
        // One width and height are applied to the blur layer, the list and the secondary layout so
        // that they overlap exactly.
        val width = middle.measuredWidth + mPaddingLeft + mPaddingRight
        height += (mPaddingTop + mPaddingBottom)
        blurView2?.layoutParams?.width = width
        blurView2?.layoutParams?.height = height
        listView2?.layoutParams?.width = width
        listView2?.layoutParams?.height = height
        mSecondaryLayout?.layoutParams?.height = height
        mSecondaryLayout?.layoutParams?.width = width
        // The result adds the base class's measured height and mOffsetPx, which matches the bottom
        // margin set on popupRootView in initContent.
        return intArrayOf(width, height + size[1] + mOffsetPx)
    }

    /**
     * The popup root is inflated without a parent and appended to contentWrapper before the base
     * class's initContent runs.
     */
    override fun initContent(contentWrapper: LinearLayout?) {
        popupRootView = LayoutInflater.from(mContext).inflate(R.layout.popup_menu_layout, null)
        listView2 = popupRootView?.findViewById(R.id.popup_menu_listview)
        mSecondaryLayout = popupRootView?.findViewById(R.id.popup_menu_content_view)
        blurView2 = popupRootView?.findViewById(R.id.popup_menu_blur_view)
        listView2?.divider = null
        listView2?.isVerticalScrollBarEnabled = false
        listView2?.bringToFront()
        contentWrapper?.addView(popupRootView)
        // The cast works because addView on a LinearLayout gives a parentless view default
        // LinearLayout.LayoutParams. It would fail with a null cast if contentWrapper were null.
        var params = popupRootView?.layoutParams as LinearLayout.LayoutParams
        params.setMargins(0, 0, 0, mOffsetPx)
        popupRootView?.layoutParams = params

        // Null parents mean these templates get no layout params from a container; they exist only
        // for measureItemViews.
        bottom = View.inflate(mContext, R.layout.item_title_popup_menu_bottom, null)
        middle = View.inflate(mContext, R.layout.item_title_popup_menu_null, null)
        top = View.inflate(mContext, R.layout.item_title_popup_menu_top, null)
        topAndBottom = View.inflate(mContext, R.layout.item_title_popup_menu_top_and_bottom, null)
        super.initContent(contentWrapper)
    }

    /**
     * Blur material is only ever applied when new real-time blur is available, so it is cleared
     * only in that case.
     */
    override fun onWindowDismissed() {
        if (BlurUtils.isNewRealTimeBlurAvailable) {
            AppLog.d(TAG, "onOpWindowDismiss: clearMaterial ")
            getBlurView()?.clearMaterial()
            blurView2?.clearMaterial()
        }
    }

    /**
     * Both lists get the same corner radius. Values 0 to 3 from the radius lookup map to 6, 18, 25
     * and 35 dp, and anything else maps to 12 dp.
     */
    override fun onPerformAnimChanged(isDarkMode: Boolean) {
        // 按系统圆角等级取弹窗圆角
        val radius = when (VThemeIconUtils.u()) {
            0 -> 6
            1 -> 18
            2 -> 25
            3 -> 35
            else -> 12
        }
        // On ROM 15 and later, the radius comes from the theme call instead, and the dp mapping
        // above is unused.
        val dipRadius: Int = if (SystemPropertyUtil2.isRomVersionAtLeast15()) VThemeIconUtils.k(mContext, 101, true)
        else dp2px(mContext, radius)

        // In the blur branch, list and layout backgrounds are cleared so that the blur views
        // behind them show through.
        if (BlurUtils.isNewRealTimeBlurAvailable) {
            listView?.setBackgroundColor(0)
            listView2?.setBackgroundColor(0)
            mPrimaryLayout?.background = null
            mSecondaryLayout?.background = null

            initBlurView(getBlurView(), dipRadius, isNightMode = isDarkMode)
            initBlurView(blurView2, dipRadius, isNightMode = isDarkMode)
            // Both blur views are handed to the material together, so one material update covers
            // both panels.
            mPopupMaterial.setViews(getBlurView(), blurView2)

            // Clipping to a rounded outline trims list content and the press selector to the blur
            // panel's corners.
            listView?.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(0, 0, view.width, view.height, dipRadius.toFloat())
                }
            }
            listView?.clipToOutline = true
            listView2?.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(0, 0, view.width, view.height, dipRadius.toFloat())
                }
            }
            listView2?.clipToOutline = true
            mPopupMaterial.setCornerRadius(20f)
        } else {
            // In the solid branch, no views are given to the material, and all blur material and
            // backgrounds are cleared.
            mPopupMaterial.setViews(null)
            val defaultColor: Int = BaseUtils.getThemeColor(mContext, 6, R.color.color_333333, Color.WHITE)
            // OS 15 and later use day and night resource colours; older versions use the themed
            // dark colour at night and white by day.
            val argb = if (OsVersionUtils.isOsAtLeast15()) {
                if (isDarkMode) {
                    mContext.getColor(R.color.color_popwindow_bg_night_OS50)
                } else {
                    mContext.getColor(R.color.color_popwindow_bg_OS50)
                }
            } else {
                if (isDarkMode) defaultColor else Color.WHITE
            }
            var drawable = VRoundedCornerDrawable(dipRadius, argb)
            drawable.setDrawG2RoundRectRadii(true)
            getBlurView()?.clearMaterial()
            blurView2?.clearMaterial()
            getBlurView()?.background = null
            blurView2?.background = null
            mPrimaryLayout?.background = null
            listView?.background = drawable
            mSecondaryLayout?.background = null
            // Each list gets its own drawable instance, because a Drawable keeps one set of bounds
            // and cannot serve two views at once.
            drawable = VRoundedCornerDrawable(dipRadius, argb)
            drawable.setDrawG2RoundRectRadii(true)
            listView2?.background = drawable
            mPopupMaterial.setCornerRadius(20f)
            // In this branch the layouts are clipped as well as the lists, so every layer shares
            // the rounded corners.
            listView2?.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(0, 0, view.width, view.height, dipRadius.toFloat())
                }
            }
            listView?.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(0, 0, view.width, view.height, dipRadius.toFloat())
                }
            }
            mPrimaryLayout?.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(0, 0, view.width, view.height, dipRadius.toFloat())
                }
            }
            mSecondaryLayout?.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(0, 0, view.width, view.height, dipRadius.toFloat())
                }
            }
            listView?.clipToOutline = true
            listView2?.clipToOutline = true
            mSecondaryLayout?.clipToOutline = true
            mPrimaryLayout?.clipToOutline = true
        }
    }

    /**
     * The base class handles the data sets first. Only when more than one set is passed does the
     * first set become the second list's content.
     */
    override fun setOpItems(vararg cardOpWindowData: CardOpWindowData) {
        super.setOpItems(*cardOpWindowData)
        if(cardOpWindowData.size > 1){
            if (cardOpWindowData[0] != null) {
                mCardOpWindowDataForTop = cardOpWindowData[0]!!
            } else{
                return
            }
            // Text and callback lists must be the same length. For example, 3 labels with 2
            // callbacks are logged as an error, and the list keeps its previous adapter.
            if(mCardOpWindowDataForTop.opStrList == null || mCardOpWindowDataForTop.clickCallbackList == null || mCardOpWindowDataForTop.opStrList.size != mCardOpWindowDataForTop.clickCallbackList.size){
                AppLog.e(TAG, " data is error ")
                return
            }
            val dividerPosition = mCardOpWindowDataForTop.dividers
            //icons, dividers 可能为 null
            val icon = mCardOpWindowDataForTop.icons
            val adapter = PopupMenuAdapter(mContext, mCardOpWindowDataForTop.opStrList, NightModeManager.getInstance().isNightMode)
            // Row size is computed from mOpItems' label count, not from mCardOpWindowDataForTop's.
            val itemSize = calculateItemSize(mOpItems.opStrList.size, icon.isNullOrEmpty())
            // Row dimensions are applied only when at least two values come back.
            if (itemSize.isNotEmpty() && itemSize.size >= 2) {
                adapter.setItemSize(itemSize[0], itemSize[1])
            }
            adapter.setIcons(icon)
            adapter.setDividerPositions(dividerPosition)
            listView2?.adapter = adapter
            listView2?.isScrollContainer = false
            listView2?.overScrollMode = View.OVER_SCROLL_NEVER
            BaseUtils.getThemeColor(mContext, 12, R.color.color_0D000000, -1)
            //按压效果
            val colors = intArrayOf(
                if (NightModeManager.getInstance().isNightMode) BaseUtils.getThemeColor(mContext, 7, R.color.color_FF484848, 50) else BaseUtils.getThemeColor(mContext, 12, R.color.color_0D000000, -1),
                mContext.getColor(R.color.popwindow_normal_state_bg)
            )
            // StateListDrawable picks the first matching state, and an empty state set matches
            // everything, so the pressed entry must be added before the default one.
            val drawable = StateListDrawable()
            drawable.addState(intArrayOf(android.R.attr.state_pressed), ColorDrawable(colors[0])) // pressed
            drawable.addState(intArrayOf(), ColorDrawable(colors[1])) // default
            listView2?.selector = drawable
            // Clicks are routed to onListItemClick, which runs the callbacks and handles
            // dismissal.
            listView2?.onItemClickListener = AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long -> this@MultiMenuOpWindow.onListItemClick(parent, view, position, id) }
        }
    }

    companion object {
        private const val TAG = "MultiMenuOpWindow"

        /**
         * One shared window is created under a lock on first access, and later callers reuse it.
         */
        val instance: MultiMenuOpWindow by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            MultiMenuOpWindow()
        }
    }
}
