package com.vivo.mirafen.card.cardimpl.widgetcard.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import com.vivo.mirafen.basemodules.util.PerfTraceHelper
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.drag.BellaVelManager
import com.vivo.mirafen.ktx.adjustLayoutParams
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.utils.common.SurfaceCompat
import com.vivo.mirafen.widgetcard.R
import com.vivo.mirafen.widgetcard.utils.StackWidgetDraggingHelper
import com.vivo.mirafen.widgetcard.utils.StackWidgetHighLightHelper
import com.vivo.mirafen.widgetcard.utils.WidgetUtil
import display.DisplayUtil
import app.log.AppLog
import suggestion.widget.VivoSuggestionWidgetManager

class StackWidgetsWrapperView : MiraFenWidgetWrapperView,
    StackWidgetsPagedView.PageChangeListener {
    private var initCurrentPage = 0
    private var singleWidget: MirafenWidgetViewParent? = null
    private var singleWidgetContainer: ViewGroup? = null
    private var stackWidgetOutlineView: FrameLayout? = null
    private var stackWidgetsContainer: ViewGroup? = null
    private var stackWidgetsIndicatorContainer: RelativeLayout? = null
    var stackWidgetsPagedView: StackWidgetsPagedView? = null
    private val service: IMainAppModuleService
    private var initRestWidgetRunnable = Runnable {
        AppLog.debugLegacy(TAG, "initRestWidgetRunnable")
        initRestWidget()
    }

    private fun initRestWidget() {
        // Only widgets not yet in widgetInitList are initialised, so running this repeatedly never
        // initialises a widget twice.
        if (checkInitParentViewListDiffWithOriginList()) {
            PerfTraceHelper.beginTrace("create_rest_widget")
            val initList = ArrayList<MirafenWidgetViewParent>()
            mWidgetViewParentList.filter { mirafenWidgetViewParent -> !widgetInitList.contains(mirafenWidgetViewParent) }
                .forEach { mirafenWidgetViewParent ->
                    AppLog.debugLegacy(TAG, "initRestWidget")
                    mirafenWidgetViewParent.initWidgetView()
                    initList.add(mirafenWidgetViewParent)
                }
            // Widgets are collected first and added afterwards, so widgetInitList is not modified
            // while it is being read by the filter.
            widgetInitList.addAll(initList)
            PerfTraceHelper.endTrace()
        }
    }

    private fun initStackWidgetTalkBack() {
        if (mWidgetCardInfo == null) {
            return
        }
        // A description is only set for real stacks; a single widget keeps its own accessibility
        // text.
        if (mWidgetViewParentList.size > 1) {
            StackWidgetDraggingHelper.checkCurrentPage("initStackWidgetTalkBack", mWidgetCardInfo)
            // The index is clamped to [0, widgetList.size - 1]; for example currentPage 5 with 3
            // widgets reads index 2. It is still applied to mWidgetViewParentList, so that list
            // must be at least as long as widgetList.
            val componentLabel =
                WidgetUtil.getWidgetLabel(context, mWidgetViewParentList[Math.max(
                    0,
                    Math.min(mWidgetCardInfo!!.currentPage, mWidgetCardInfo!!.widgetList!!.size-1)
                )].widgetCardInfo!!.componentNameStr)
            contentDescription = String.format(
                resources.getString(R.string.stack_widget_touch_talk_back),
                mWidgetViewParentList.size,
                componentLabel
            )
            setAccessibilityDelegate(this)
        }
    }

    private fun initStackWidgetView(widgetCardInfo: WidgetCardInfo, isInit: Boolean) {
        initCurrentPage = widgetCardInfo.currentPage
        AppLog.debugLegacy(TAG, "initStackWidgetView: currentPage = " + initCurrentPage)
        inflateStackWidgetView(widgetCardInfo)
        initIndicator(isInit)
        // Restoring to a non-zero page is only scheduled when the manager is already initialized
        // or the card was dragged in from the launcher; otherwise the paged view keeps page 0.
        if (initCurrentPage != 0
            && (MirafenWidgetManager.isInitialized()
                    || widgetCardInfo.dragFromLauncher())) {
            // The delay is 3000 ms while exactly one moving-in operation is counted by the
            // service, else 100 ms, so the snap waits for the page set to settle before jumping.
            mUiHandler.postDelayed({
                AppLog.debugLegacy(TAG, "only restore:snapToPageImmediately:$initCurrentPage")
                stackWidgetsPagedView?.snapToPageImmediately(initCurrentPage)
            }, (if (service.getMovingInMiraFenCount() == 1) 3000 else 100).toLong())
        }
    }

    private fun initViewFromBellaVel(widgetCardInfo: WidgetCardInfo) {
        stackWidgetsPagedView?.removeAllViews()
        // Reuse the widget view cached by the stack editor when it belongs to this card
        val parentViewFromEdit = BellaVelManager.getParentViewFromEdit()
        val widgetParentView: MirafenWidgetViewParent
        if (parentViewFromEdit != null
            && parentViewFromEdit.widgetCardInfo == widgetCardInfo) {
            widgetParentView = parentViewFromEdit
            AppLog.info(
                TAG,
                "initViewFromBellaVel, use cache widgetview for $widgetCardInfo"
            )
        } else {
            AppLog.info(
                TAG,
                "initViewFromBellaVel, create new widgetview for $widgetCardInfo"
            )
            val widgetView = createWidgetView(context, widgetCardInfo, this)
            widgetParentView = widgetView
        }
        // A reused cached view may still be attached to the editor's hierarchy; it has to be
        // detached first, because adding a view that already has a parent throws.
        if (null != widgetParentView.parent && widgetParentView.parent is ViewGroup) {
            (widgetParentView.parent as ViewGroup).removeView(widgetParentView)
        }
        addSingleWidgetToWrapperView(widgetParentView)
        // The cache is cleared after use so the same view cannot be handed to a second card.
        BellaVelManager.setParentViewFromEdit(null)
        // Resetting dragFrom marks the card as no longer coming from a drag, so later setup does
        // not treat it as an edit transfer again.
        widgetCardInfo.dragFrom = 0
        mWidgetCardInfo = widgetCardInfo
        setWidgetContentView(widgetParentView)
        singleWidget = widgetParentView
        mWidgetViewParentList.add(widgetParentView)
    }

    private fun initVivoSuggestionWidgetView(widgetCardInfo: WidgetCardInfo) {
        singleWidgetContainer?.apply {
            adjustLayoutParams(this) {}
        }
        // The suggestion layout is inflated once; later calls reuse the existing singleWidget.
        if (singleWidget == null) {
            val inflate = LayoutInflater.from(context)
                .inflate(
                    R.layout.vivo_suggestion_widget_layout,
                    this,
                    false
                )
            val fl = inflate?.findViewById<FrameLayout>(R.id.vivo_suggestion_widget_indicator_container)
            singleWidget = inflate?.findViewById(R.id.widget_content_parent)
            singleWidget?.apply {
                this.widgetCardInfo = widgetCardInfo
                setStackWidget(false)
                checkWidgetRadius()
            }
            VivoSuggestionWidgetManager.setIndicatorContainer(fl)
            addSingleWidgetToWrapperView(singleWidget!!, inflate!!)
        } else {
            // This branch re-attaches only when parent is null and also a View, which cannot both
            // hold, so an existing singleWidget is never re-added here.
            if (singleWidget!!.parent == null && singleWidget!!.parent is View) {
                addSingleWidgetToWrapperView(
                    singleWidget!!,
                    (singleWidget!!.parent as View)
                )
            }
        }

        setWidgetContentView(singleWidget)
        // The null check comes after setWidgetContentView, so the content view may be set to null
        // before this early return.
        if (singleWidget == null) {
            AppLog.error(TAG, "initData: singleWidget is null")
            return
        }
        mWidgetViewParentList.add(singleWidget!!)
    }

    private fun isOutlineIndicatorHideAnimState(): Boolean {
        val outlineParams = stackWidgetOutlineView?.layoutParams as? FrameLayout.LayoutParams
        val indicatorContainerParam = stackWidgetsIndicatorContainer?.layoutParams as? RelativeLayout.LayoutParams
        // The hidden state is recognised only by exact values: outline margin 4 dp with alpha 0,
        // and indicator margin 1 dp with alpha 0; any partially animated value counts as not
        // hidden.
        if (outlineParams?.marginStart == DisplayUtil.dpToPx(context, 4)
            && stackWidgetOutlineView?.alpha == 0f
            && indicatorContainerParam?.marginStart == DisplayUtil.dpToPx(context, 1)
            && stackIndicator?.alpha == 0f) {
            return true
        }
        AppLog.error(TAG, "isOutlineIndicatorHideAnimState:" +
                "outlineParams?.marginStart = ${outlineParams?.marginStart}," +
                " stackWidgetOutlineView?.alpha = ${stackWidgetOutlineView?.alpha}," +
                " indicatorContainerParam?.marginStart = ${indicatorContainerParam?.marginStart}," +
                " stackIndicator?.alpha = ${stackIndicator?.alpha}," +
                "${mWidgetCardInfo?.componentNameStr}")
        return false
    }

    private val showHideOutlineBgRunnable = Runnable {
        showOrHideOutlineBgAnimation(false)
    }

    private val showHideIndicatorRunnable = Runnable {
        showOrHideIndicatorAnimation(false, null)
    }

    private val hideOutlineBgAndIndicatorTogetherRunnable = Runnable {
        // The indicator hides only after the outline animation finishes, giving a sequential hide
        // rather than a parallel one.
        showOrHideOutlineBgAnimation(false) {
            showOrHideIndicatorAnimation(false) {
                AppLog.debugLegacy(TAG, "mShowHideOutlineBgAnimRunnable showOrHideOutlineBgAnimation end.")
            }
        }
    }

    private fun removeAllDelayAnimationCallbacks() {
        AppLog.debugLegacy(TAG, "removeAllDelayAnimationCallbacks")
        mUiHandler.removeCallbacks(showHideOutlineBgRunnable)
        mUiHandler.removeCallbacks(showHideIndicatorRunnable)
        mUiHandler.removeCallbacks(hideOutlineBgAndIndicatorTogetherRunnable)
    }

    private fun resetOutlineIndicatorHideParams() {
        AppLog.debugLegacy(TAG, "resetOutlineIndicatorHideParams: ${mWidgetCardInfo?.componentNameStr}")
        // Nothing is reset when the outline view is missing or its params are not FrameLayout
        // params, and pending animation callbacks then stay queued.
        val outlineParams = stackWidgetOutlineView?.layoutParams as? FrameLayout.LayoutParams ?: return
        // Pending hide runnables are removed first so a delayed animation cannot overwrite the
        // reset values below.
        removeAllDelayAnimationCallbacks()
        stackWidgetOutlineView?.alpha = 0f
        // Clipping is turned off so the outline and paged content can draw outside their bounds
        // while moving.
        stackWidgetsContainer?.apply {
            clipToOutline = false
            clipChildren = false
            clipToPadding = false
        }
        val widgetBgWidth = resources.getDimensionPixelSize(R.dimen.stack_widget_bg_stroke_width)
        SurfaceCompat.setMarginsRelative(outlineParams, widgetBgWidth, widgetBgWidth, widgetBgWidth, widgetBgWidth)
        stackWidgetOutlineView?.layoutParams = outlineParams
        stackWidgetOutlineView?.outlineProvider = StackWidgetMovingOutlineProvider(
            mWidgetCardInfo?.spanY ?: 2, widgetBgWidth
        )
        stackWidgetsPagedView?.apply {
            clipToOutline = false
            clipChildren = false
            clipToPadding = false
            outlineProvider = StackWidgetPagedMovingOutlineProvider(
                mWidgetCardInfo?.spanY ?: 2, widgetBgWidth
            )
        }

        stackWidgetsIndicatorContainer?.apply {
            // This cast throws if the container's params are not RelativeLayout params.
            val indicatorParams = this.layoutParams as RelativeLayout.LayoutParams
            // These are the same 1 dp offsets that isOutlineIndicatorHideAnimState checks for.
            indicatorParams.marginStart = DisplayUtil.dpToPx(this@StackWidgetsWrapperView.context, 1)
            this.layoutParams = indicatorParams
            StackWidgetHighLightHelper.setIndicatorXOffset(DisplayUtil.dpToPx(this@StackWidgetsWrapperView.context, 1))
        }
    }

    private fun resetPagedViewParams() {
        AppLog.debugLegacy(TAG, "resetPagedViewParams")
        stackWidgetsPagedView?.apply {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                // Children tagged as animating are skipped so their running animation keeps
                // control of alpha, translation and scale.
                if (child.getTag(R.id.widget_is_animating) == true) {
                    continue
                }
                child.alpha = 1f
                child.translationY = 0f
                child.scaleX = 1f
                child.scaleY = 1f
                child.visibility = VISIBLE
            }
        }
    }

    private fun setAccessibilityDelegate(view: View?) {
        if (view != null) {
            // An empty delegate is installed, so the view uses the default accessibility
            // behaviour.
            ViewCompat.setAccessibilityDelegate(view, object : AccessibilityDelegateCompat() {})
        }
    }

    companion object {
        private const val TAG = "StackWidgetsWrapperView"

        private fun dispatchPageEndMove(localStackWidgetsWrapperView: StackWidgetsWrapperView, currentPosition: Int, originPos: Int) {
            // Every widget gets state 41 first; then the widget at currentPosition receives the
            // invisible callback and the one at originPos the visible callback, both tagged with
            // "from" = 2.
            for (mirafenWidgetViewParent in localStackWidgetsWrapperView.mWidgetViewParentList) {
                mirafenWidgetViewParent.onWidgetStateChange(41)
            }
            // getOrNull makes out-of-range positions a no-op instead of throwing.
            localStackWidgetsWrapperView.mWidgetViewParentList.getOrNull(currentPosition)?.apply { onCardInVisible(Bundle()
                    .apply { putInt("from", 2) }) }
            localStackWidgetsWrapperView.mWidgetViewParentList.getOrNull(originPos)?.apply {
                onCardVisible(Bundle()
                    .apply { putInt("from", 2) }) }
        }
    }
}
