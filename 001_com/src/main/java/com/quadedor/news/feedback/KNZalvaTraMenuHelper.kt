/*
 * Shows a two-level feedback popup anchored to a news or ad view and reports the chosen reason to
 * feedbackListener as a ZalvaTraItem. show() works out the popup width and the top and bottom
 * avoid heights, then builds the menu through buildMenuItems. Sub-item labels come from the
 * DislikeFilter, and a tapped label is mapped back through its dislikeMap. While the popup is up,
 * any of these closes it: the anchor moving or detaching, a drag start, an orientation or
 * inner-screen change on foldables, or a home or recents close-system-dialogs broadcast. Each
 * show() first removes the listeners left on the previous anchor, and the broadcast receiver stays
 * registered with the context until release().
 */
package com.quadedor.news.feedback

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.ComponentCallbacks
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.PopupWindow
import device.DeviceUtils
import app.log4.LogUtil2
import com.quadedor.news.base.utils.FoldableDeviceUtils
import com.quadedor.news.base.utils.KNDragDrops
import com.quadedor.news.base.utils.OsVersionUtils
import com.quadedor.news.base.utils.ResourceUtils
import com.quadedor.news.base.utils.ThemeColors
import com.quadedor.news.base.utils.ThemeDrawableUtils
import com.quadedor.news.bundle.R
import com.torviria.widget.feedbackmenu.FeedbackMenuItem
import com.torviria.widget.feedbackmenu.FeedbackSubItem
import com.torviria.widget.feedbackmenu.VFeedbackMenuPopup
import dislike.DislikeFilter
import zalvatra.ZalvaTraItem

/**
 * Holds at most one popup at a time, in popupWindow. The context supplies strings, dimensions, the
 * broadcast receiver registration and the configuration callbacks.
 */
class KNZalvaTraMenuHelper(private val context: Context) : KNDragDrops.DragDropCallback {

    /**
     * Created lazily in registerListeners and reused across shows. It captures the anchor passed
     * when it is created, so removeLayoutListener nulls it, and the next show then builds a fresh
     * one bound to the new anchor.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var attachStateListener: View.OnAttachStateChangeListener? = null
    var feedbackListener: OnFeedbackItemSelectedListener? = null
    /**
     * Receives the item picked from a sub-menu after the popup has been dismissed, or the item
     * built from a top-level title in show().
     */
    interface OnFeedbackItemSelectedListener {
        fun onItemSelected(feedbackItem: ZalvaTraItem)
    }
    /**
     * Pixel value of the 8dp edge margin, loaded on first use. 0 means not loaded yet, so if the
     * resource itself resolves to 0 it is looked up again on every show.
     */
    private var cachedDefaultWidth: Int = 0
    private var configCallbacks: ComponentCallbacks? = null
    /**
     * Inner-screen state recorded at show(); the foldable configuration callback dismisses the
     * popup when it sees a different value.
     */
    private var innerScreenFold: Boolean = false


    private var popupWindow: VFeedbackMenuPopup? = null
    private var targetView: View? = null
    /**
     * Reused two-element [x, y] screen position, allocated on the first show. The layout listener
     * reads it as the last known anchor position and then overwrites it.
     */
    private var location: IntArray? = null

    /**
     * Set by the caller before show(); passed to setAvoidHeights together with the navigation bar
     * height.
     */
    var topAvoidHeight = 0
    var foldMirafenContentWidth = 0
    private var feedbackDisabled: Boolean = false

    private val notInterestedTitle: String = context.getString(R.string.kn_news_not_interested_title)
    private val feedbackTitle: String = context.getString(R.string.kn_news_feedback_title)
    private val otherQuestionTitle: String = context.getString(R.string.kn_news_other_question_title)
    private val adShieldText: String = context.getString(R.string.kn_news_ad_shield)
    private val notLikeAdsKey: String = context.getString(R.string.kn_news_not_like_ads_key)

     /**
      * Sub-item labels, loaded from resources on first need and then kept. TextUtils.isEmpty
      * treats null and an empty string alike as not loaded, so either one triggers a reload.
      */
     private var notLikeSeeContentText : String? = null
     private var notLikeSeeAuthorText : String? = null
     private var notLikeContentKey : String? = null
     private var notLikeAuthorKey : String? = null
    private var discomfortText : String? = null


     private var duplicateSeeText :String? = null
     private var tooManyDuplicateAdsText :String? = null
     private var duplicateAdsReplacedText :String? = null
     private var lowerQualityAdsText :String? = null
     private var lowerQualityAdsReplacedText : String? = null

     private var vulgarPornographyText :String? = null
     private var pornographyVulgarReplacedText :String? = null


    /**
     * On OS 16 or above, both the unliked and the report symbols must be supported. Below OS 16
     * the list stays empty, and the result is whatever areAllSupported gives for no symbols.
     */
    private fun isFontSymbolExist(): Boolean {
        val isOs16 = OsVersionUtils.isOs16OrAbove()
        val themeList = ArrayList<Int>()
        if (isOs16) {
            themeList.add(ThemeColors.FEEDBACK_UNLIKED)
            themeList.add(ThemeColors.FEEDBACK_REPORT)
        }
        return ThemeDrawableUtils.areAllSupported(themeList)
    }

    /**
     * Builds the not-interested entry and then the feedback entry, in that order. Each entry gets
     * a themed symbol icon when the symbols are supported, otherwise the plain drawable resource.
     * Its sub-items come from the DislikeFilter builder that matches isAdInfo.
     */
    private fun buildMenuItems(isAdInfo: Boolean, feedbackInfo:DislikeFilter): ArrayList<FeedbackMenuItem> {
        val menuItems = ArrayList<FeedbackMenuItem>()

        val notInterestedMenu = FeedbackMenuItem(notInterestedTitle)
        val isOS6Higher = OsVersionUtils.isOs16OrAbove()
        val isFontSymbolExist = isFontSymbolExist()

        notInterestedMenu.setLeftIconDrawable(
            if (isFontSymbolExist) ThemeDrawableUtils.loadScaledDrawable(
                context, ThemeColors.FEEDBACK_UNLIKED, ThemeDrawableUtils.getFeedbackSymbolColor(),
                500, 19, -1, R.drawable.kn_news_feedback_menu_unliked)
            else ResourceUtils.getDrawableSafe(R.drawable.kn_news_feedback_menu_unliked))
        applyMenuLayout(notInterestedMenu, isOS6Higher, isFontSymbolExist)

        // With feedback disabled, the returned list is empty; the not-interested item built above
        // is never added to it.
        if (feedbackDisabled) {
            return menuItems
        }

        val notInterestedSubItems = ArrayList<FeedbackSubItem>()
        // Ad cards get the duplicate and low-quality reasons plus the ad-shield text and the ads
        // key; other cards get the content and author reasons.
        if (isAdInfo) {

            if (TextUtils.isEmpty(duplicateSeeText)) {
                duplicateSeeText = context.getString(R.string.kn_news_duplicate_see)
            }

            if (TextUtils.isEmpty(tooManyDuplicateAdsText)) {
                tooManyDuplicateAdsText = context.getString(R.string.kn_news_too_many_duplicate_ads)
            }

            if (TextUtils.isEmpty(duplicateAdsReplacedText)) {
                duplicateAdsReplacedText = context.getString(R.string.kn_news_duplicate_ads_replaced)
            }

            if (TextUtils.isEmpty(lowerQualityAdsText)) {
                lowerQualityAdsText = context.getString(R.string.kn_news_lower_quality_ads)
            }

            if (TextUtils.isEmpty(lowerQualityAdsReplacedText)) {
                lowerQualityAdsReplacedText = context.getString(R.string.kn_news_lower_quality_ads_replaced)
            }

            val dislikeItem = feedbackInfo.buildDuplicateAdsDislikes(
                duplicateSeeText,
                tooManyDuplicateAdsText,
                duplicateAdsReplacedText,
                lowerQualityAdsText,
                lowerQualityAdsReplacedText,
                adShieldText,
                notLikeAdsKey
            )

            for (item in dislikeItem) {
                notInterestedSubItems.add(FeedbackSubItem(item.feedbackItem))
            }


        } else {
            if(TextUtils.isEmpty(notLikeSeeContentText)) {
                notLikeSeeContentText = context.getString(R.string.kn_news_not_like_see_the_content)
            }

            if(TextUtils.isEmpty(notLikeSeeAuthorText)) {
                notLikeSeeAuthorText = context.getString(R.string.kn_news_not_like_see_the_author)
            }

            if(TextUtils.isEmpty(notLikeContentKey)) {
                notLikeContentKey = context.getString(R.string.kn_news_not_like_the_content_key)
            }

            if(TextUtils.isEmpty(notLikeAuthorKey)) {
                notLikeAuthorKey = context.getString(R.string.kn_news_not_like_the_author_key)
            }

            val dislikeItem = feedbackInfo.buildNotLikeDislikes(
                notLikeSeeContentText,
                notLikeSeeAuthorText,
                notLikeContentKey,
                notLikeAuthorKey,
                adShieldText
            )


            for (item in dislikeItem) {
                notInterestedSubItems.add(FeedbackSubItem(item.feedbackItem))
            }
        }


        notInterestedMenu.setSubItems(notInterestedSubItems)

        // Dismisses first, then reports. The tapped label is looked up in dislikeMap, so a label
        // missing from the map closes the popup without reporting anything.
        notInterestedMenu.setItemClickListener { subItemInfo ->
            dismissPopup()
            val text = subItemInfo.getText()
            val feedback = feedbackInfo.dislikeMap.get(text)
            if (feedback != null) {
                feedbackListener?.onItemSelected(feedback)
            }
        }
        menuItems.add(notInterestedMenu)

        val feedbackMenu = FeedbackMenuItem(feedbackTitle)
        feedbackMenu.setLeftIconDrawable(
            if (isFontSymbolExist) ThemeDrawableUtils.loadScaledDrawable(
                context, ThemeColors.FEEDBACK_REPORT, ThemeDrawableUtils.getFeedbackSymbolColor(),
                500, 19, -1, R.drawable.kn_news_feedback_menu_report)
            else ResourceUtils.getDrawableSafe(R.drawable.kn_news_feedback_menu_report))

        applyMenuLayout(feedbackMenu, isOS6Higher, isFontSymbolExist)
        val feedbackSubItems = ArrayList<FeedbackSubItem>()

        // Ad cards get the vulgar or pornographic reasons; other cards get the discomfort reason.
        if (isAdInfo) {

            if (TextUtils.isEmpty(vulgarPornographyText)) {
                vulgarPornographyText = context.getString(R.string.kn_news_vulgar_pornography)
            }

            if (TextUtils.isEmpty(pornographyVulgarReplacedText)) {
                pornographyVulgarReplacedText = context.getString(R.string.kn_news_pornography_vulgar_replaced)
            }

            val dislikeItem = feedbackInfo.buildVulgarAdsDislikes(
                vulgarPornographyText,
                pornographyVulgarReplacedText
            )

            for (item in dislikeItem) {
                feedbackSubItems.add(FeedbackSubItem(item.feedbackItem))
            }

        } else {
            if(TextUtils.isEmpty(discomfortText)) {
                discomfortText = context.getString(R.string.kn_news_discomfort_key)
            }

            val dislikeItem = feedbackInfo.buildNewsDiscomfortDislikes(
                discomfortText
            )

            for (item in dislikeItem) {
                feedbackSubItems.add(FeedbackSubItem(item.feedbackItem))
            }

        }


        feedbackMenu.setSubItems(feedbackSubItems)
        // Uses the same label lookup and dismiss-then-report order as the not-interested menu.
        feedbackMenu.setItemClickListener { item ->
            dismissPopup()
            val text = item.getText()
            val feedback = feedbackInfo.dislikeMap.get(text)
            if (feedback != null) {
                feedbackListener?.onItemSelected(feedback)
            }
        }
        menuItems.add(feedbackMenu)

        return menuItems
    }

    /**
     * Acts only on a showing popup, so the many triggers that call it can fire repeatedly, or
     * after the popup has closed, without effect.
     */
    private fun dismissPopup() {
        if (popupWindow != null && popupWindow!!.isShowing) {
            popupWindow?.dismiss()
        }
    }

    private var closeDialogReceiver: BroadcastReceiver? = null

    @SuppressLint("UnspecifiedRegisterReceiverFlag", "WrongConstant")
    private fun registerCloseReceiver() {
        if (closeDialogReceiver == null) {
            // Registered once per helper and kept across shows until release(), so it always acts
            // on whichever popup is current.
            closeDialogReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    val action = intent?.action
                    if (action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
                        val reason = intent?.getStringExtra("reason")
                        // Only the home key and recent-apps reasons close the popup, through
                        // hidePopup's immediate dismissal; other close-system-dialogs reasons are
                        // ignored.
                        if (reason == "homekey" || reason == "recentapps") {
                            hidePopup()
                        }
                    }
                }
            }
            val filter = IntentFilter()
            filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
            // From API 33 the receiver flag is passed explicitly; earlier releases use the
            // two-argument overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(closeDialogReceiver, filter, Context.RECEIVER_EXPORTED)
            } else {
                context.registerReceiver(closeDialogReceiver, filter)
            }
        }
    }

    private fun unregisterCloseReceiver() {
        if (closeDialogReceiver != null) {
            context.unregisterReceiver(closeDialogReceiver)
            closeDialogReceiver = null
        }
    }

    /**
     * Stays -1 until a show on a foldable stores the current orientation, which the configuration
     * callback then compares against.
     */
    private var orientation: Int = -1

    /**
     * 注册大小折叠和布局重新布局的监听器
     */
    private fun registerListeners(anchorView: View?, configuration: Configuration) {
        registerCloseReceiver()
        if (layoutListener == null) {
            // Keeps the previous position from location before refreshing it. For example, an
            // anchor at (0, 540) that lays out again at (0, 600) no longer matches, so the popup
            // is dismissed. The dismissal is posted to the anchor's queue rather than run inside
            // the layout callback. location must already be allocated, which show() does before
            // calling here.
            layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val anchorX = location!![0]
                    val anchorY = location!![1]
                    anchorView?.getLocationOnScreen(location)
                    if (!(anchorX == location!![0] && anchorY == location!![1])) {
                        anchorView?.post {
                            dismissPopup()
                        }
                    }
                    LogUtil2.debug("ZalvaTraMenuHelper", "x = " + anchorX + ", y = " + anchorY + ", position!![0] = " + location!![0] + ", position!![1] = " + location!![1])
                }
            }
        }

        // Added on every show; the detach callback or unregisterListeners removes it before the
        // next show.
        anchorView?.getViewTreeObserver()?.addOnGlobalLayoutListener(layoutListener)
        if (attachStateListener == null) {
            attachStateListener = object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {

                }

                // A detached anchor drops its layout listener and closes the popup; the attach
                // callback does nothing.
                override fun onViewDetachedFromWindow(v: View) {
                    removeLayoutListener(v)
                    dismissPopup()
                }
            }
        }
        anchorView?.addOnAttachStateChangeListener(attachStateListener)

        // Only foldable devices get configuration callbacks. These are registered on each show and
        // unregistered in unregisterListeners.
        if(FoldableDeviceUtils.isFoldableDevice()) {
            orientation = configuration.orientation
            if(configCallbacks == null) {
                configCallbacks = object :  ComponentCallbacks{
                    override fun onConfigurationChanged(newConfig: Configuration) {
                        val newOrientation = newConfig.orientation
                        // 当设备方向变化时，关闭弹窗
                        if(orientation != newOrientation) {
                            orientation = newOrientation
                            dismissPopup()
                        } else {
                            // 方向未变时，检查内屏折叠状态是否变化
                            val innerScreenFold = FoldableDeviceUtils.isInnerScreenByFoldable(configuration)
                            if(this@KNZalvaTraMenuHelper.innerScreenFold != innerScreenFold) {
                                this@KNZalvaTraMenuHelper.innerScreenFold = innerScreenFold
                                dismissPopup()
                            }
                        }
                    }


                    override fun onLowMemory() {

                    }
                }
            }
            context.registerComponentCallbacks(configCallbacks)
        }
    }

    private fun unregisterListeners() {
        // Works on the previous targetView, which is why show() calls this before replacing it.
        // The layout listener is removed only from an attached view, because on detach the
        // attach-state callback has already removed it.
        if (targetView != null) {
            if (attachStateListener != null) {
                targetView?.removeOnAttachStateChangeListener(attachStateListener)
                attachStateListener = null
            }
            if (targetView?.isAttachedToWindow() == true) {
                removeLayoutListener(targetView)
            }
        }
        if(configCallbacks != null) {
            context.unregisterComponentCallbacks(configCallbacks)
            configCallbacks = null
        }
    }

    /**
     * Nulling the listener makes the next registerListeners create a new one that captures the new
     * anchor.
     */
    private fun removeLayoutListener(anchorView: View?) {
        if (layoutListener != null) {
            if (anchorView != null) {
                anchorView.getViewTreeObserver()?.removeOnGlobalLayoutListener(layoutListener)
            }
            layoutListener = null
        }
    }

    /**
     * Applies only to the current popup. show() creates a new popup each time, so this must be set
     * after show(), and a call before the first show does nothing.
     */
    fun setOnDismissListener(onDismissListener: PopupWindow.OnDismissListener?) {
        if (popupWindow != null) {
            popupWindow?.setOnDismissListener(onDismissListener)
        }
    }

    /**
     * The custom size is set only when the device is on OS 16 or above and the symbol icons are
     * available.
     */
    fun applyMenuLayout(notInterestedMenu: FeedbackMenuItem, isOS6OrHigher: Boolean, isFontSymbolExist: Boolean) {
        if (isOS6OrHigher && isFontSymbolExist) {
            notInterestedMenu.setCustomSize(-2, -2)
        }
    }

    /**
     * Order matters. Old listeners are first removed from the previous anchor and any showing
     * popup is dismissed. The anchor position is then saved as the baseline for the layout
     * listener. The new popup is stored in the field only after its listeners are registered and
     * before refreshLayout, so dismissPopup calls from the callbacks reach it.
     */
    fun show(targetView: View, isAdInfo: Boolean, feedbackInfo: DislikeFilter) {
        unregisterListeners()
        this.targetView = targetView
        if (popupWindow != null && popupWindow!!.isShowing) {
            dismissPopup()
            popupWindow = null
        }

        if (location == null) {
            location = IntArray(2)
        }
        targetView.getLocationOnScreen(location)
        val initX: Int = location!![0]
        val initY: Int = location!![1]
        LogUtil2.debug("ZalvaTraMenuHelper", "initX = $initX, initY = $initY")

        val popupWindow = VFeedbackMenuPopup(context)
        popupWindow.setRestrictPlacement(true)
        val configuration = context.resources.configuration
        innerScreenFold = FoldableDeviceUtils.isInnerScreenByFoldable(configuration)
        // On the inner screen of a foldable, a positive foldMirafenContentWidth fixes the popup
        // width. Otherwise, like the outer screen, it falls back to an 8dp edge margin.
        if(innerScreenFold) {
            if(foldMirafenContentWidth > 0) {
                popupWindow.setFixedWidth(foldMirafenContentWidth)
                LogUtil2.debug("ZalvaTraMenuHelper", "foldMirafenContentWidth = $foldMirafenContentWidth")
            } else {
                if(cachedDefaultWidth == 0) {
                    // Loaded once and shared with the outer-screen branch below.
                    cachedDefaultWidth = ResourceUtils.getDimenPixelOffsetSafe(R.dimen.kn_common_dimen_dp_8)
                }
                popupWindow.setEdgeMarginOverride(cachedDefaultWidth)
            }
            LogUtil2.debug("ZalvaTraMenuHelper", "It's inner screen fold")
        } else {
            if(cachedDefaultWidth == 0) {
                cachedDefaultWidth = ResourceUtils.getDimenPixelOffsetSafe(R.dimen.kn_common_dimen_dp_8)
            }
            popupWindow.setEdgeMarginOverride(cachedDefaultWidth)
        }

        val menuItems = buildMenuItems(isAdInfo, feedbackInfo)
        popupWindow.setItems(menuItems)
        popupWindow.setYOffset(0)
        popupWindow.updateOrientation(1)
        popupWindow.setAnimationEnabled(false)
        // The bottom avoid height is the navigation bar height when one exists, otherwise 0.
        var bottomAvoidHeight = 0; if (DeviceUtils.hasNavigationBar()) {
            bottomAvoidHeight = DeviceUtils.getNavigationBarHeight()
        }
        LogUtil2.debug("ZalvaTraMenuHelper", "topAvoidHeight = $topAvoidHeight， bottomAvoidHeight = $bottomAvoidHeight")
        popupWindow.setAvoidHeights(topAvoidHeight, bottomAvoidHeight)
        popupWindow.setAnchorView(targetView)
        if (!isAdInfo) {
            // This listener only acts while feedbackDisabled is true, and it is never installed
            // for ads. It reports the tapped top-level title as a ZalvaTraItem with id "1" and
            // 0 as its third argument.
            popupWindow.setItemClickListener { _, itemInfo ->
                if (feedbackDisabled) {
                    val feedbackItem =
                        ZalvaTraItem("1", itemInfo.getTitle(), 0)
                    feedbackListener?.onItemSelected(feedbackItem)
                }
            }
        }
        // Uses the configuration read above, so the orientation baseline matches the one the
        // inner-screen check used.
        registerListeners(this.targetView, configuration)
        this.popupWindow = popupWindow
        popupWindow.refreshLayout()
    }

    /**
     * Unlike dismissPopup, this uses dismissImmediately; the home and recents broadcast calls it.
     */
    fun hidePopup() {
        if (popupWindow != null && popupWindow!!.isShowing) {
            popupWindow?.dismissImmediately()
        }
    }

    /**
     * A drag start reported through KNDragDrops closes the popup.
     */
    override fun onDismissForDragStart(view: View) {
        dismissPopup()
    }

    /**
     * The only place the close-system-dialogs receiver is unregistered, because show() leaves it
     * in place between popups.
     */
    fun release() {
        unregisterListeners()
        unregisterCloseReceiver()
    }

    companion object
}
