/*
 * Builds the copilot item views inside a widget's icon containers and runs their long-press menu.
 * createItemView sizes each view from its grid position and, only when RecommendServiceManager
 * reports no widget card for the id, installs a long-click. That long-click dims the sibling
 * items, then after 100 ms shows a mask whose offset is passed to showPopupWindow. showPopupWindow
 * builds the menu data on HeavyWorkerThread and posts the actual window show to the main handler.
 * A volatile isResetFlag, set when a drag starts, stops both stages from showing the menu once
 * dragging has begun. The menu actions open the delete or not-recommend dialogs, and each button
 * press is reported.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.card.copilot

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import app.display3.dpToPx
import app.log.AppLog
import app.threading.HeavyWorkerThread
import com.torviria.widget.dialog.VDialog
import com.torviria.widget.dialog.VAlertDialogBuilder
import com.vivo.mirafen.BaseCardOpWindow
import com.vivo.mirafen.basemodules.animation.BezierCurvePath
import com.vivo.mirafen.basemodules.animation.HighLightHelper
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.createScaledContext
import com.vivo.mirafen.card.MiraFenCardManager
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviAdviceSettingsDataManager
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.card.cardimpl.widgetcard.card.AiRequestManager
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.bean.ShowItemInfo
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.bean.describeItemInfo
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.manager.AppBadgeHelper
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.utils.JumpUtils2
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.utils.reportAppRecommendOperation as reportAppRecommendClick
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.view.BaseItemView
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.view.LongClickWrapperView
import com.vivo.mirafen.card.cardimpl.widgetcard.card.copilot.view.CopilotAppItemView
import com.vivo.mirafen.card.cardimpl.widgetcard.card.copilot.view.CopilotServiceItemView
import com.vivo.mirafen.card.cardimpl.widgetcard.host.MiraFenAppWidgetHostView
import com.vivo.mirafen.card.cardimpl.widgetcard.view.MiraFenWidgetWrapperView
import com.vivo.mirafen.card.cardimpl.widgetcard.view.MirafenWidgetViewParent
import com.vivo.mirafen.card.cardimpl.widgetcard.view.StackWidgetsWrapperView
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.opwindow.CardOpWindowData
import com.vivo.mirafen.opwindow.DefaultCardOpWindow
import com.vivo.mirafen.opwindow.MultiMenuOpWindow
import com.vivo.mirafen.servicerecommend.manager.RecommendServiceManager
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.widgetcard.R
import com.vivo.mirafen.widgetcard.utils.StackWidgetHighLightHelper
import com.vivo.mirafen.widgetcard.utils.WidgetUtil
import com.vivo.mirafen.widgetcard.utils.reportOperate

/**
 * Keeps the dialogs, pending runnables and reset flag in instance fields, so the long-press, drag
 * and popup steps of one item must all go through the same instance for cancellation to work.
 */
class ItemHelper {

    /**
     * Kept so that a second request while this dialog is showing dismisses it instead of stacking
     * a new one.
     */
    private var confirmDialog: Dialog? = null
    /**
     * Readable from outside but set only by showDeleteDialog, which replaces it on every call.
     */
    var deleteDialog: Dialog? = null
        private set
    /**
     * Created once from the application instance; every item view is built with it, so
     * itemView.context later resolves to this same scaled context.
     */
    private val context: Context = createScaledContext(WidgetCardApplication.getInstance())
    /**
     * Main-looper handler: the delayed mask runnable and the final popup show are posted here so
     * that view work stays on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The 100 ms delayed mask runnable from onItemLongClick, kept so that drag start can remove it
     * before it fires.
     */
    private var longClickRunnable: Runnable? = null
    /**
     * Built on the worker thread and run on the main handler; reassigned on each popup request.
     */
    private var showPopupWindowRunnable: Runnable? = null
    /**
     * The worker-thread runnable posted by showPopupWindow, kept so that drag start can drop it
     * from HeavyWorkerThread if it has not run yet.
     */
    private var popupRunnable: Runnable? = null

    /**
     * Written on the main thread (cleared on each long click, set on drag start) and read inside
     * the worker runnable, hence volatile.
     */
    @Volatile
    private var isResetFlag = false // 重置状态
    /**
     * Cubic Bezier with control points (0.4, 0) and (0.2, 1), shared by every 100 ms alpha
     * animation in this class.
     */
    private val interpolator = PathInterpolator(
        BezierCurvePath.createPath(
            PointF(0.4f, 0.0f),
            PointF(0.2f, 1.0f)
        )
    )

    /**
     * 创建 item 的布局参数，按列位置决定对齐
     * @param container 宽高为 0 时按默认 2x2 卡片尺寸计算
     */
    private fun createIconLayoutParams(
        context: Context,
        container: ViewGroup,
        itemInfo: ShowItemInfo,
    ): FrameLayout.LayoutParams {
        // Uses the real container size once it has been laid out; a zero width or height falls
        // back to the computed size below.
        val containerWidth: Int
        val containerHeight: Int
        if (container.width != 0 && container.height != 0) {
            containerWidth = container.width
            containerHeight = container.height
        } else {
            // Fallback takes the content size of a 2x2 widget and halves its height; for example,
            // [400, 400] gives a 400x200 container.
            val widgetSize = WidgetUtil.calcWidgetContentSize(context, 2, 2)
            containerWidth = widgetSize[0]
            containerHeight = widgetSize[1] / 2
        }

        // Two columns per row. Because rowPos*2 is always even, the parity of index equals the
        // parity of columnPos: column 1 on row 1 gives 3, which is odd, so the item is aligned to
        // the end.
        val index = itemInfo.columnPos + itemInfo.rowPos * 2

        // Type 2 is a service item, one wide tile anchored bottom-start; any other type gets a
        // square icon.
        val layoutParams = if (itemInfo.itemInfo.type == 2) {
            // Service item 类型
            val widthRatio = 0.888f
            val heightRatio = 0.85f
            // With a 400x200 container: width 355, height 170, marginStart 22, bottomMargin 10
            // (each value truncated by toInt).
            val width = (containerWidth * widthRatio).toInt()
            val height = (containerHeight * heightRatio).toInt()
            val leftMarginRatio = 0.056f
            val bottomMarginRatio = 0.05f

            FrameLayout.LayoutParams(width, height).apply {
                marginStart = (containerWidth * leftMarginRatio).toInt()
                bottomMargin = (containerHeight * bottomMarginRatio).toInt()
                gravity = Gravity.START or Gravity.BOTTOM
            }
        } else {
            // Normal item 类型
            val widthRatio = 0.44f
            // The square side is 44% of the width; at 400 px that is 176 with a 22 px side margin,
            // which leaves 4 px between two icons.
            val size = (containerWidth * widthRatio).toInt()
            val sideMarginRatio = 0.055f

            FrameLayout.LayoutParams(size, size).apply {
                // 根据 index 的奇偶性决定靠左还是靠右
                if (index % 2 == 0) {
                    gravity = Gravity.START or Gravity.BOTTOM
                    marginStart = (containerWidth * sideMarginRatio).toInt()
                } else {
                    gravity = Gravity.END or Gravity.BOTTOM
                    marginEnd = (containerWidth * sideMarginRatio).toInt()
                }
                // A fixed 1 dp bottom margin for square icons, whatever the container height.
                bottomMargin = dpToPx(context, 1)
            }
        }

        return layoutParams
    }

    /**
     * Creates the item view, adds it to the container, binds the data and tags it. The view is
     * always attached when this returns, even if no long-click is installed.
     */
    fun createItemView(
        widgetId: Int,
        responseId: String,
        showItemInfo: ShowItemInfo,
        container: FrameLayout
    ): BaseItemView {

        AppLog.debugLegacy(TAG, "create view for " + showItemInfo.itemInfo.describeItemInfo())

        // The class is chosen by the same type-2 test used for the layout params, so the view kind
        // and its size always match.
        val itemView: BaseItemView = if (showItemInfo.itemInfo.type == 2) {
            // Service item 类型
            CopilotServiceItemView(context)
        } else {
            // Normal item 类型
            CopilotAppItemView(context)
        }

        // Parameters are read from the container's current size before the view is added; an
        // unmeasured container takes the 2x2 fallback.
        val layoutParam = createIconLayoutParams(context, container, showItemInfo)
        container.addView(itemView, layoutParam)

        // Data is bound after attaching, and onItemLongClick later reads it back through
        // itemView.data.
        itemView.setData(responseId, showItemInfo)

        // The long-click is installed only when RecommendServiceManager has no widget card for
        // this widget id; otherwise the item has no long-press menu.
        if (!RecommendServiceManager.hasWidgetCard(widgetId)) {
            // If longClickView is not a LongClickWrapperView, the safe cast yields null and no
            // long-click handler is set.
            val longClickWrapperView = itemView.longClickView
            (longClickWrapperView as? LongClickWrapperView)?.setItemLongClick { _ ->
                AppLog.debugLegacy(TAG, "run item " + showItemInfo.itemInfo.packageName + " long click fun")
                // The search starts at the item view itself and walks up its parents. Every exit
                // of this handler returns true, so the long press is consumed even when nothing
                // happens.
                val widgetWrapperView = findWrapperParent(itemView)
                if (widgetWrapperView == null) {
                    AppLog.info(TAG, "not found widget wapper view")
                    return@setItemLongClick true
                } else {
                    val parent: MirafenWidgetViewParent? = widgetWrapperView.widgetViewParent
                    val widgetHostView = parent?.widgetHostView
                    if (widgetHostView == null) {
                        AppLog.info(TAG, "widget host view is null")
                        return@setItemLongClick true
                    }

                    // Skips the menu while the main app module reports the wrapper or any of its
                    // ancestors or descendants as animating.
                    if (mainAppService.isViewAncestorOrDescendantAnimating(widgetWrapperView)) {
                        AppLog.info(TAG, "widget is animating")
                        return@setItemLongClick true
                    }

                    // 重置状态
                    isResetFlag = false

                    // Order matters: the wrapper's own long click is removed and the child long
                    // click is propagated, then the item flow starts, then the drag listener is
                    // registered, and onWidgetLongClick runs last.
                    widgetWrapperView.removeLongClick()
                    widgetWrapperView.childPerformLongClick()
                    onItemLongClick(itemView.context, widgetId, widgetWrapperView, itemView)
                    // On drag start, the flag is set first so that a popup runnable already queued
                    // bails out. Then the dimming is reversed (0.5 back to 1), a service
                    // background fades out, the delayed mask is cancelled, the popup layout is
                    // dismissed and the worker task is dropped.
                    widgetWrapperView.setStartDragListener {
                        isResetFlag = true
                        val animatorSet = AnimatorSet()
                        val animator = ValueAnimator.ofFloat(0.5f, 1.0f)
                        animator.addUpdateListener { valueAnimator ->
                            val newIconContainer = getShownIconContainer(widgetHostView)
                            // Every child of the shown container except the pressed item follows
                            // the animated alpha; a missing container skips this step.
                            newIconContainer?.let {
                                for (index in 0 until it.childCount) {
                                    val child = it.getChildAt(index)
                                    child?.let { childView ->
                                        if (childView != itemView) {
                                            childView.alpha = valueAnimator.animatedValue as Float
                                        }
                                    }
                                }
                            }

                            applyAlphaToCopilotViews(widgetHostView, valueAnimator.animatedValue as Float)
                        }
                        // The duration and interpolator set on the AnimatorSet apply to every
                        // child animator it plays.
                        animatorSet.duration = 100
                        animatorSet.interpolator = interpolator
                        animatorSet.playTogether(animator)

                        // Only service items have a background to fade, since
                        // startLongClickAnimation attaches one only to them.
                        if (itemView is CopilotServiceItemView) {
                            val animator = ValueAnimator.ofInt(255, 0)
                            animator.addUpdateListener {
                                itemView.background?.alpha = it.animatedValue as Int
                            }

                            animator.addListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    super.onAnimationEnd(animation)
                                    // The background is cleared at the end so no transparent
                                    // drawable stays attached; the next long press builds a new
                                    // one.
                                    itemView.background = null
                                }
                            })

                            animatorSet.playTogether(animator)
                        }

                        animatorSet.start()
                        // Removes the pending mask runnable so the mask and popup do not appear
                        // after dragging has started.
                        longClickRunnable?.let {
                            handler.removeCallbacks(it)
                        }
                        widgetWrapperView.dismissPopupLayout()
                        // removeTask only helps if the worker runnable has not started; if it has,
                        // the isResetFlag checks inside it stop the show.
                        popupRunnable?.let {
                            HeavyWorkerThread.getInstance().removeTask(it)
                        }
                    }

                    widgetWrapperView.onWidgetLongClick()
                }

                return@setItemLongClick true
            }
        }

        // The tag is computed from the fully bound view, so it reflects the data set above.
        itemView.tag = CopilotWidgetManager.buildViewTag(itemView)
        return itemView
    }

    /**
     * Starts dimming at once and shows the mask 100 ms later. It returns quietly when the item has
     * no data or the wrapper has no host view.
     */
    private fun onItemLongClick(context: Context, widgetId: Int, widgetWrapperView: MiraFenWidgetWrapperView, itemView: BaseItemView) {
        val itemInfo = itemView.data ?: return
        val parent: MirafenWidgetViewParent? = widgetWrapperView.widgetViewParent
        val hostView = parent?.widgetHostView
        if (hostView == null) {
            AppLog.info(TAG, "widget host view is null")
            return
        }

        // The popup layout must be initialised for this wrapper before the indicator view is
        // fetched and made visible.
        StackWidgetHighLightHelper.initPopupLayoutForView(widgetWrapperView)

        val indicatorView = StackWidgetHighLightHelper.getIndicatorView()
        if (indicatorView.visibility == View.GONE) {
            indicatorView.visibility = View.VISIBLE
        }

        widgetWrapperView.widgetViewParent?.getWidgetCardInfo()
        // The dimming animation starts now and also lasts 100 ms, so the delayed mask below
        // appears once the dimming has finished.
        startLongClickAnimation(itemView, hostView)

        // childMaskShow supplies the vertical offset that is later handed to showWithOffset to
        // place the menu.
        val runnable = Runnable {
            widgetWrapperView.childMaskShow { offset ->
                showPopupWindow(context, widgetId, itemView, widgetWrapperView, itemInfo, offset)
            }
        }
        longClickRunnable = runnable
        handler.postDelayed(runnable, 100)
    }

    /**
     * 给带 copilot_order_text / copilot_jovi_ball 标签的视图设置 alpha
     */
    private fun applyAlphaToCopilotViews(hostView: MiraFenAppWidgetHostView, alpha: Float) {
        // The tagged views are looked up on every animation frame; if either one is absent, the
        // safe call skips it.
        hostView.findViewWithTag<View>("copilot_order_text")?.alpha = alpha
        hostView.findViewWithTag<View>("copilot_jovi_ball")?.alpha = alpha
    }

    /**
     * Dims the siblings from 1 to 0.5. For a service item it also creates a rounded background
     * when the animation starts and ramps its alpha from 0 to 255.
     */
    private fun startLongClickAnimation(itemView: BaseItemView, hostView: MiraFenAppWidgetHostView) {
        val animatorSet = AnimatorSet()
        val animator = ValueAnimator.ofFloat(1.0f, 0.5f)
        animator.addUpdateListener { valueAnimator ->
            val newIconContainer = getShownIconContainer(hostView)
            newIconContainer?.let {
                for (index in 0 until it.childCount) {
                    val child = it.getChildAt(index)
                    child?.let { childView ->
                        if (childView != itemView) {
                            childView.alpha = valueAnimator.animatedValue as Float
                        }
                    }
                }
            }

            // 同步设置带标签视图的 alpha
            applyAlphaToCopilotViews(hostView, valueAnimator.animatedValue as Float)
        }
        animatorSet.duration = 100
        animatorSet.interpolator = interpolator
        animatorSet.playTogether(animator)

        if (itemView is CopilotServiceItemView) {
            val animator = ValueAnimator.ofInt(0, 255)
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    // Only a GradientDrawable receives the launcher widget radius and the day or
                    // night colour; any other drawable type is attached as loaded.
                    val bgDrawable = ResourcesCompat.getDrawable(itemView.context.resources, R.drawable.copilot_service_bg, null)
                    (bgDrawable as? GradientDrawable)?.let {
                        it.cornerRadius = LauncherRadiusManager.getWidgetRadius()
                        if (NightModeManager.getInstance().isNightMode) {
                            it.setColor(ResourcesCompat.getColor(itemView.context.resources, R.color.copilot_service_item_bg_color_night, null))
                        } else {
                            it.setColor(ResourcesCompat.getColor(itemView.context.resources, R.color.copilot_service_item_bg_color, null))
                        }
                    }
                    // Alpha is set to 0 before attaching, so the first frame does not flash the
                    // background at full opacity.
                    bgDrawable?.alpha = 0
                    itemView.background = bgDrawable
                }
            })
            animator.addUpdateListener {
                itemView.background?.alpha = it.animatedValue as Int
            }
            animatorSet.playTogether(animator)
        }

        animatorSet.start()
    }

    /**
     * Returns a new list of the direct children that are BaseItemView, in child order; other views
     * and nested descendants are skipped.
     */
    fun getIconItems(iconContainer: ViewGroup): MutableList<BaseItemView> {
        val items = mutableListOf<BaseItemView>()
        for (index in 0 until iconContainer.childCount) {
            val view = iconContainer.getChildAt(index)
            if (view is BaseItemView) {
                items.add(view)
            }
        }

        return items
    }

    /**
     * Returns null when no view carries this tag or when the tagged view is not a FrameLayout.
     */
    fun getNewIconContainer(widgetHostView: MiraFenAppWidgetHostView): FrameLayout? {
        return findContainerByTag(widgetHostView, "copilot_new_icon_container")
    }

    fun getShownIconContainer(widgetHostView: MiraFenAppWidgetHostView): FrameLayout? {
        return findContainerByTag(widgetHostView, "copilot_shown_icon_container")
    }

    private fun findContainerByTag(hostView: MiraFenAppWidgetHostView?, tag: Any): FrameLayout? {
        return hostView?.findViewWithTag<View>(tag) as? FrameLayout
    }

    /**
     * Checks the given object itself first, then each parent in turn; it returns null once the
     * chain runs out without finding a wrapper.
     */
    private fun findWrapperParent(parent: ViewParent?): MiraFenWidgetWrapperView? {
        var tmpParent = parent
        while (true) {
            if (tmpParent is MiraFenWidgetWrapperView) {
                return tmpParent
            }
            tmpParent = tmpParent?.parent
            if (tmpParent == null) {
                return null
            }
        }
    }

    /**
     * Notifies the shown container first, then the new-icon container; a container that is missing
     * is skipped.
     */
    fun notifyIconChanged(copilotWidgetHostView: MiraFenAppWidgetHostView, changeType: Int) {
        getShownIconContainer(copilotWidgetHostView)?.let { notifyIconContainer(it, changeType) }
        getNewIconContainer(copilotWidgetHostView)?.let { notifyIconContainer(it, changeType) }
    }

    private fun notifyIconContainer(iconContainer: ViewGroup, changeType: Int) {
        for (index in 0 until iconContainer.childCount) {
            val item = iconContainer.getChildAt(index)
            if (item !is BaseItemView) {
                continue
            }

            // 0 means icon style, 1 icon colour, 2 theme, and 3 reloads the icon only for app
            // items; any other value does nothing.
            when (changeType) {
                0 -> item.onIconStyleChange()
                1 -> item.onIconColorChange()
                2 -> item.onThemeChange()
                3 -> if (item is CopilotAppItemView) {
                    item.checkNeedReloadIcon()
                }
            }
        }
    }

    /**
     * The card deletion runs on HeavyWorkerThread, while the popup layout removal is posted
     * separately to the main handler. The two can finish in either order.
     */
    private fun removeWidgetAsync(wrapperView: MiraFenWidgetWrapperView, widgetId: Int) {
        HeavyWorkerThread.getInstance().post {
            AppLog.debugLegacy(TAG, "click app recommend widget pop remove, widgetId = $widgetId")
            // The card record carries only the widget id, provider component string, spanX 2 and
            // cardForm 0.
            val cardInfo = WidgetCardInfo()
            cardInfo.widgetId = widgetId
            cardInfo.componentNameStr = "com.vivo.launchercopilot/com.vivo.launchercopilot.CopilotWidgetProvider"
            cardInfo.spanX = 2
            cardInfo.cardForm = 0
            MiraFenCardManager.deleteCard(cardInfo)
            // unflattenFromString splits the "package/class" string into a ComponentName.
            MirafenWidgetManager.deleteAppWidget(
                widgetId,
                ComponentName.unflattenFromString("com.vivo.launchercopilot/com.vivo.launchercopilot.CopilotWidgetProvider")
            )
        }
        handler.post {
            HighLightHelper.removePopupLayout(wrapperView)
        }
    }

    /**
     * Acts as a toggle: if the dialog is already showing, this call dismisses it and returns
     * without opening another.
     */
    private fun showNotRecommendDialog(context: Context, widgetId: Int, showItemInfo: ShowItemInfo) {
        if (confirmDialog?.isShowing == true) {
            AppLog.debugLegacy(TAG, "confirm dialog is already showing, dismiss and return")
            confirmDialog?.dismiss()
            return
        }
        // Type 2 takes the service title and any other type the item title; a null title becomes
        // an empty string.
        val recommendName = if (showItemInfo.itemInfo.type == 2) {
            showItemInfo.serviceInfo?.title ?: ""
        } else {
            showItemInfo.itemInfo.title ?: ""
        }

        val dialogTitle: String
        val mainDescription: String
        val subDescription: String
        // Type 1 uses the app texts. Every other type uses the service texts and returns without a
        // dialog when serviceInfo is null.
        if (showItemInfo.itemInfo.type == 1) {
            dialogTitle = context.getString(R.string.launcher_copilot)
            mainDescription = context.getString(R.string.not_recommend_dialog_main_description_app, recommendName)
            subDescription = context.getString(R.string.copilot_app_not_recommend_dialog_sub_description_new)
        } else {
            val serviceInfo = showItemInfo.serviceInfo ?: return
            serviceInfo.switchType
            dialogTitle = context.getString(R.string.launcher_copilot)
            mainDescription = context.getString(
                R.string.not_recommend_dialog_main_description_service,
                showItemInfo.serviceInfo!!.title
            )
            subDescription = context.getString(R.string.copilot_service_not_recommend_dialog_sub_description_new)
        }

        val builder = VAlertDialogBuilder(context, -3).E(dialogTitle).N(mainDescription)
            .z(R.string.not_recommend_again) { _, _ ->
                AppLog.debugLegacy(TAG, "click confirm ignore btn, ignore item = $showItemInfo")
                // On confirm, the item is sent to the lose-interest content URI and the click is
                // reported. Then the copilot switch is closed for the package (type 1) or for the
                // service id.
                AiRequestManager.requestWidgetData(
                    "content://com.vivo.aiengine.decision/AppSuggestConvener/APP_SUGGEST_LOSE_INTEREST",
                    listOf(showItemInfo.itemInfo),
                    0
                )
                reportAppRecommendClick(
                    widgetId,
                    showItemInfo,
                    context.getString(R.string.not_recommend_again),
                    "com.vivo.launchercopilot/com.vivo.launchercopilot.CopilotWidgetProvider"
                )
                // This branch tests type 1 while the title above tests type 2, so any type other
                // than 1 closes a service switch.
                if (showItemInfo.itemInfo.type == 1) {
                    JoviAdviceSettingsDataManager.closeCopilotAppSwitchState(showItemInfo.itemInfo.packageName)
                } else {
                    JoviAdviceSettingsDataManager.closeCopilotServiceSwitchState(showItemInfo.serviceInfo?.serviceId)
                }
            }
            .r(R.string.cancel) { _, _ ->
                AppLog.debugLegacy(TAG, "click cancel button")
                confirmDialog?.dismiss()
                reportAppRecommendClick(
                    widgetId,
                    showItemInfo,
                    context.getString(R.string.cancel),
                    "com.vivo.launchercopilot/com.vivo.launchercopilot.CopilotWidgetProvider"
                )
            }
        // The sub description is added only when it is non-empty.
        if (!TextUtils.isEmpty(subDescription)) {
            builder.J(subDescription)
        }
        val dialog = builder.a()
        // Stored before showing so that the next call can detect a dialog that is already open.
        confirmDialog = dialog
        if (dialog is VDialog) {
            dialog.v(false)
        }
        confirmDialog?.setCanceledOnTouchOutside(false)
        // The window type and show are inside try; on failure the error is logged and the field
        // keeps the unshown dialog.
        try {
            confirmDialog?.window?.setType(2038)
            confirmDialog?.show()
        } catch (e: Exception) {
            AppLog.error(TAG, "show app recommend widget confirm ignore dialog error: $e")
        }
    }

    /**
     * Returns early if the host view is missing. Otherwise it defines two reset routines and
     * queues the menu build on the worker thread.
     */
    private fun showPopupWindow(context: Context, widgetId: Int, longClickItemView: BaseItemView, widgetWapperView: MiraFenWidgetWrapperView, itemInfo: ShowItemInfo, offset: Int) {
        val parent: MirafenWidgetViewParent? = widgetWapperView.widgetViewParent
        val hostView = parent?.widgetHostView
        if (hostView == null) {
            AppLog.info(TAG, "widget host view is null")
            return
        }

        // Restores sibling alpha, fades out and clears a service background, then calls
        // dismissPopupLayout with no argument; it is passed as the window's first callback.
        val resetViewFun4Fail: () -> Unit = {
            AppLog.debugLegacy(TAG, "reset view alpha")
            val animator = ValueAnimator.ofFloat(0.5f, 1.0f)
            animator.addUpdateListener { valueAnimator ->
                val newIconContainer = getShownIconContainer(hostView)
                newIconContainer?.let {
                    for (index in 0 until it.childCount) {
                        val child = it.getChildAt(index)
                        child?.let { childView ->
                            if (childView != longClickItemView) {
                                childView.alpha = valueAnimator.animatedValue as Float
                            }
                        }
                    }
                }

                applyAlphaToCopilotViews(hostView, valueAnimator.animatedValue as Float)
            }
            val animatorSet = AnimatorSet()
            animatorSet.duration = 100
            animatorSet.interpolator = interpolator
            animatorSet.playTogether(animator)

            if (longClickItemView is CopilotServiceItemView) {
                val animator = ValueAnimator.ofInt(255, 0)
                animator.addUpdateListener {
                    longClickItemView.background?.alpha = it.animatedValue as Int
                }

                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        longClickItemView.background = null
                    }
                })

                animatorSet.playTogether(animator)
            }

            animatorSet.start()
            widgetWapperView.dismissPopupLayout()
        }

        // Same restore as the failure path, but it forwards the window's Boolean to
        // dismissPopupLayout.
        val resetViewFun4Dismiss: (Boolean) -> Unit = { dismissFlag ->
            AppLog.debugLegacy(TAG, "reset view alpha")
            val animator = ValueAnimator.ofFloat(0.5f, 1.0f)
            animator.addUpdateListener { valueAnimator ->
                val newIconContainer = getShownIconContainer(hostView)
                newIconContainer?.let {
                    for (index in 0 until it.childCount) {
                        val child = it.getChildAt(index)
                        child?.let { childView ->
                            if (childView != longClickItemView) {
                                childView.alpha = valueAnimator.animatedValue as Float
                            }
                        }
                    }
                }

                applyAlphaToCopilotViews(hostView, valueAnimator.animatedValue as Float)
            }

            val animatorSet = AnimatorSet()
            animatorSet.duration = 100
            animatorSet.interpolator = interpolator
            animatorSet.playTogether(animator)

            if (longClickItemView is CopilotServiceItemView) {
                val animator = ValueAnimator.ofInt(255, 0)
                animator.addUpdateListener {
                    longClickItemView.background?.alpha = it.animatedValue as Int
                }

                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        longClickItemView.background = null
                    }
                })

                animatorSet.playTogether(animator)
            }
            animatorSet.start()

            widgetWapperView.dismissPopupLayout(dismissFlag)
        }

        // Runs on HeavyWorkerThread. Without card info on the wrapper it builds nothing and never
        // shows the menu.
        val runnable = Runnable {
            val widgetWapperInfo = widgetWapperView.mWidgetCardInfo ?: return@Runnable
            // Treated as a stack only when the card info says so and the wrapper really is a
            // StackWidgetsWrapperView.
            val isStackWidget = widgetWapperInfo.isStackWidget && widgetWapperView is StackWidgetsWrapperView
            val isNewCopilotWidget = WidgetUtil.isLauncherSupportWidgetPop(context)
            // Labels, icons and listeners are parallel lists, and every entry must go into all
            // three at the same index. For example, a normal app item with a badge and new widgets
            // gives more widgets, delete, settings, not recommend, then the notifications entry.
            val labels = arrayListOf<String>()
            if (!isStackWidget) {
                labels.add(context.getString(R.string.delete_card))
            }
            labels.add(context.getString(R.string.app_recommend_pop_setting))
            if (itemInfo.itemInfo.type == 1) {
                labels.add(context.getString(R.string.not_recommend_this_app))
            } else {
                labels.add(context.getString(R.string.not_recommend_this_service))
            }

            val icons = arrayListOf<Drawable>()
            if (!isStackWidget) {
                val drawableRes = if (NightModeManager.getInstance().isNightMode) R.drawable.widget_remove_icon_night else R.drawable.widget_remove_icon
                val drawable = ResourcesCompat.getDrawable(context.resources, drawableRes, null)
                // Every drawable here is force-unwrapped, so a missing resource throws on the
                // worker thread.
                icons.add(drawable!!)
            }
            var drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.main_setting_icon, null)
            icons.add(drawable!!)
            drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.ignore_recommend_item, null)
            icons.add(drawable!!)
            val recommendName = if (itemInfo.itemInfo.type == 2) {
                itemInfo.serviceInfo?.title ?: ""
            } else {
                itemInfo.itemInfo.title ?: ""
            }

            // The same map goes with every menu click report and into the stack window data.
            val reportExtraData = HashMap<String, String>()
            reportExtraData["widget_id"] = widgetId.toString()
            reportExtraData["app_name"] = recommendName
            reportExtraData["sug_type"] = itemInfo.itemInfo.type.toString()
            reportExtraData["service_id"] = itemInfo.serviceInfo?.serviceId ?: ""

            val listeners = mutableListOf<BaseCardOpWindow.OnItemClickListener>()
            if (!isStackWidget) {
                listeners.add {
                    showDeleteDialog(widgetWapperView, widgetId)
                }
            }
            listeners.add {
                JumpUtils2.jumpApplicationServiceRecommendSettingPage(context)
            }
            listeners.add {
                showNotRecommendDialog(context, widgetId, itemInfo)
            }

            // The badge entry is added only for app item views whose badge should be shown.
            // hasBadge is captured when the menu is built, so the click sets the opposite of that
            // snapshot.
            if (longClickItemView is CopilotAppItemView && AppBadgeHelper.instance.shouldShowItemBadge(itemInfo.itemInfo)) {
                val hasBadge = AppBadgeHelper.instance.hasBadge(itemInfo.itemInfo)
                if (hasBadge) {
                    labels.add(context.getString(R.string.close_notifications))
                    icons.add(ResourcesCompat.getDrawable(context.resources, R.drawable.close_app_bridge, null)!!)
                } else {
                    labels.add(context.getString(R.string.open_notifications))
                    icons.add(ResourcesCompat.getDrawable(context.resources, R.drawable.open_app_bridge, null)!!)
                }

                listeners.add {
                    AppBadgeHelper.instance.setBadgeSwitch(itemInfo.itemInfo, !hasBadge)
                }
            }

            // Inserted at index 0 in all three lists, which keeps them aligned.
            if (isNewCopilotWidget) {
                labels.add(0, context.getString(R.string.more_widgets))
                val drawable = if (NightModeManager.getInstance().isNightMode) ResourcesCompat.getDrawable(context.resources, R.drawable.more_widgets_night, null) else ResourcesCompat.getDrawable(context.resources, R.drawable.more_widgets, null)
                icons.add(0, drawable!!)
                listeners.add(0) {
                    val wrapper = ComponentName.unflattenFromString("com.vivo.launchercopilot/com.vivo.launchercopilot.CopilotWidgetProvider")!!
                    val wrapperPkg = wrapper.packageName
                    val wrapperCls = wrapper.className
                    // The top search is hidden only when startWidgetStore returns true.
                    if (WidgetUtil.startWidgetStore(context, 5, wrapperPkg, wrapperCls)) {
                        WidgetUtil.hideTopSearch()
                    }
                }
            }

            // Checks the flag again on the main thread, because a drag can start between posting
            // and running.
            showPopupWindowRunnable = Runnable {
                if (isResetFlag) {
                    AppLog.debugLegacy(TAG, "run showPopupWindowRunnable, but flag is already reset")
                    return@Runnable
                }

                // A stack gets [1] only with new widgets; a non-stack gets [2] with new widgets;
                // otherwise the list is empty.
                val opCodes: List<Int> = when {
                    isStackWidget -> if (isNewCopilotWidget) listOf(1) else emptyList()
                    isNewCopilotWidget -> listOf(2)
                    else -> emptyList()
                }
                // 包装点击回调，点击后上报
                val updateListeners = listeners.mapIndexed { index, oldClickable ->
                    BaseCardOpWindow.OnItemClickListener {
                        // Runs the original action first, then reports it with the label at the
                        // same index, or an empty title if that index is out of range.
                        oldClickable.onItemClick()
                        val itemTitle = if (index < labels.size) labels[index] else ""
                        // The provider string goes in the widget slot for a normal card and in the
                        // current slot for a stacked one.
                        val widgetCompStr = if (isStackWidget) "" else "com.vivo.launchercopilot/com.vivo.launchercopilot.CopilotWidgetProvider"
                        val currCompStr = if (isStackWidget) "com.vivo.launchercopilot/com.vivo.launchercopilot.CopilotWidgetProvider" else ""
                        reportOperate(widgetCompStr, currCompStr, itemTitle, true, reportExtraData)
                    }
                }
                // Stacked widgets use MultiMenuOpWindow with the wrapper's own op data plus the
                // menu data; both windows anchor to the indicator view at the mask offset.
                if (isStackWidget) {
                    val cardOpWindow = MultiMenuOpWindow.instance
                    val opWindowData = widgetWapperView.createBellaVelOpData(null, reportExtraData)
                    val data2 = CardOpWindowData(labels, icons, opCodes, updateListeners)
                    // The first callback runs the failure reset; the trailing lambda forwards its
                    // Boolean to the dismiss reset.
                    cardOpWindow.setListeners({ resetViewFun4Fail.invoke() }, null) {
                        resetViewFun4Dismiss.invoke(it)
                    }
                    cardOpWindow.showWithOffset(StackWidgetHighLightHelper.getIndicatorView(), true, offset, opWindowData, data2)
                } else {
                    val cardOpWindow = DefaultCardOpWindow.getInstance()
                    val opWindowData = CardOpWindowData(labels, icons, opCodes, updateListeners)
                    cardOpWindow.setListeners({ resetViewFun4Fail.invoke() }, null) {
                        resetViewFun4Dismiss.invoke(it)
                    }
                    cardOpWindow.showWithOffset(StackWidgetHighLightHelper.getIndicatorView(), true, offset, opWindowData)
                }
            }

            // The flag is checked before posting as well, so a drag that started during the build
            // skips the show entirely.
            if (!isResetFlag) {
                showPopupWindowRunnable?.let(handler::post)
            } else {
                AppLog.debugLegacy(TAG, "post showPopupWindowRunnable, but flag is aleady reset")
            }
        }
        // Stored before posting so that the drag listener can remove this task from
        // HeavyWorkerThread.
        popupRunnable = runnable

        HeavyWorkerThread.getInstance().post(runnable)
    }

    /**
     * The whole build and show is inside try; any exception is logged and no dialog appears.
     */
    private fun showDeleteDialog(miraFenWidgetWrapperView: MiraFenWidgetWrapperView, widgetId: Int) {
        try {
            val builder = VAlertDialogBuilder(context, -3)
            var widgetCompStr = ""
            var currCompStr = ""
            val extraInfo = HashMap<String, String>()
            // The widget label is looked up for the provider string and formatted into the title.
            val widgetName = WidgetUtil.getWidgetLabel(context, "com.vivo.launchercopilot/com.vivo.launchercopilot.CopilotWidgetProvider")
            val dialogTitle = String.format(context.getString(R.string.widget_delete_pop_title), widgetName)
            builder.E(dialogTitle)
            builder.o(R.string.widget_delete_pop_content)
            builder.l(false)
            // On delete, the dialog is dismissed, the async removal starts, and the click is
            // reported using the application's resources.
            builder.z(R.string.delete_card) { dialog, _ ->
                AppLog.debugLegacy(TAG, "click delete")
                dialog.dismiss()
                removeWidgetAsync(miraFenWidgetWrapperView, widgetId)
                val appContext = BaseModuleApplication.getApplication()
                reportOperate(widgetCompStr, currCompStr, appContext.resources.getString(R.string.delete_card), false, extraInfo)
            }
            builder.r(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
                val appContext = BaseModuleApplication.getApplication()
                reportOperate(widgetCompStr, currCompStr, appContext.resources.getString(R.string.cancel), false, extraInfo)
            }
            // Replaces any earlier delete dialog in the field.
            deleteDialog = builder.a()
            if (deleteDialog is VDialog) {
                (deleteDialog as VDialog).v(false)
                (deleteDialog as VDialog).y(false)
            }
            deleteDialog?.setCanceledOnTouchOutside(false)
            // Returns without showing when the dialog has no window, but the field still holds the
            // built dialog.
            if (null == deleteDialog?.window) {
                AppLog.debugLegacy(TAG, "showUnBindDialog getWindow is null!")
                return
            }
            val window = deleteDialog?.window!!
            window.setType(2038)
            deleteDialog?.show()
        } catch (e: Exception) {
            AppLog.error(TAG, "showDeleteDialog EXCEPTION : " + e.message)
        }
    }

    companion object {
        private const val TAG = "ItemHelper"

        /**
         * Resolved once, when the companion is first used; the cast throws if the lookup returns
         * null or an unrelated type.
         */
        private val mainAppService: IMainAppModuleService =
            ServiceManager2.getInstance().getService("mainapp") as IMainAppModuleService
    }

}
