package com.vivo.mirafen.card.cardimpl.widgetcard.view

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.view.children
import androidx.recyclerview.widget.DiffUtil
import display.dpToPx
import app.log.AppLog
import app.reflect.WidgetStoreAnimHelper
import com.vivo.mirafen.ktx.removeFromParent

class StackWidgetsWrapperView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : MiraFenWidgetWrapperView(context, attrs, defStyleAttr, defStyleRes),
    StackWidgetsPagedView.PageChangeListener {

    private var singleWidget: MirafenWidgetViewParent? = null
    private var stackWidgetOutlineView: FrameLayout? = null
    private var stackWidgetsContainer: ViewGroup? = null
    private var stackWidgetsIndicatorContainer: RelativeLayout? = null

    // 条目容器
    private var stackWidgetsPagedView: StackWidgetsPagedView? = null

    private val stackOutlineIndicatorShowAnimatorSet = AnimatorSet()
    private var outlineBgScaleAnimator: ValueAnimator? = null
    private var outlineBgAlphaAnimator: ValueAnimator? = null
    private var indicatorTranslationAnimator: ValueAnimator? = null
    private var indicatorAlphaAnimator: ValueAnimator? = null
    private val showHideIndicatorRunnable = Runnable {
        hideIndicator()
    }
    private var showAndHideIndicatorDuration: Long = 0L

    companion object {
        private const val TAG = "StackWidgetsWrapperView"
    }

    fun showContentForBellaVel() {
        AppLog.debugLegacy(TAG, "showContentForBellaVel")
        singleWidget?.alpha = 1f
        singleWidget?.visibility = View.VISIBLE
        stackWidgetsPagedView?.alpha = 1f
        stackWidgetsPagedView?.visibility = View.VISIBLE
    }

    fun showIndicator(indicationAnimDuration: Long) {
        AppLog.debugLegacy(TAG, "showIndicator")
        // Drops any pending delayed hide so a new show is not cut short by an earlier schedule.
        mUiHandler.removeCallbacks(showHideIndicatorRunnable)
        showAndHideIndicatorDuration = indicationAnimDuration
        startIndicatorShowAnimation()
    }

    fun showIndicatorForExitBellaVel() {
        AppLog.debugLegacy(TAG, "showIndicatorForExitBellaVel")
        // Jumps straight to full alpha so hideIndicator always starts from a visible state.
        showIndicatorImmediately()
        hideIndicator()
    }

    fun showIndicatorImmediately() {
        AppLog.debugLegacy(TAG, "showIndicatorImmediately")
        // A stack with a single page shows no page indicator.
        if (getStackIndicator() != null && getStackIndicator()!!.getCount() > 1) {
            getStackIndicator()?.alpha = 1f
        }
        showVivoSuggestionIndicator()
    }

    fun showOutlineBg() {
        AppLog.debugLegacy(TAG, "showOutlineBg")
        removeAllDelayAnimationCallbacks()
        startOutlineExpandAnimation()
    }

    fun showOutlineBgAndIndicatorTogether() {
        // During a launcher drop that blurs, the show animation is skipped entirely, leaving the
        // outline and indicator in their current state.
        if (WidgetStoreAnimHelper.isOneShotSupported()) {
            if (mWidgetCardInfo?.dragFromLauncher() == true) {
                if (WidgetStoreAnimHelper.shouldBlur()) {
                    AppLog.debugLegacy(
                        TAG,
                        "drag from launcher," +
                            "during drop animating forbid indicator show anim"
                    )
                    return
                }
            }
        }
        AppLog.debugLegacy(TAG,
            "showOutlineBgAndIndicatorTogether: stackWidgetOutlineView?.alpha = ${stackWidgetOutlineView?.alpha}," +
                "${mWidgetCardInfo?.componentNameStr}")
        // Without FrameLayout params the margin animation has nothing to drive, so nothing is
        // started.
        val params = stackWidgetOutlineView?.layoutParams as? FrameLayout.LayoutParams
        params ?: return

        removeAllDelayAnimationCallbacks()

        // 去掉默认轮廓实现，用自定义轮廓实现
        if (stackWidgetsContainer != null) {
            stackWidgetsContainer!!.clipToOutline = false
            stackWidgetsContainer!!.clipChildren = false
            stackWidgetsContainer!!.clipToPadding = false
        }

        // Animates the outline margin from its current value down to 0, e.g. a start margin of
        // 12px shrinks to 0 as the outline grows to the container edge.
        outlineBgScaleAnimator?.setIntValues(params.marginStart, 0)
        outlineBgScaleAnimator?.removeAllUpdateListeners()
        outlineBgScaleAnimator?.addUpdateListener {
            onOutlineScaleUpdate(params, this, it)
        }

        // Starts from the current alpha so a restart mid-animation does not jump; the outline
        // settles at half opacity.
        outlineBgAlphaAnimator?.setFloatValues(stackWidgetOutlineView?.alpha ?: 0f, 0.5f)
        outlineBgAlphaAnimator?.removeAllUpdateListeners()
        outlineBgAlphaAnimator?.addUpdateListener {
            onOutlineAlphaUpdate(this, it)
        }

        // A hard cast: this throws if the indicator container is missing or has other params.
        val indicatorParams = stackWidgetsIndicatorContainer?.layoutParams as RelativeLayout.LayoutParams
        indicatorTranslationAnimator?.setIntValues(indicatorParams.marginStart, dpToPx(context, 4))
        indicatorTranslationAnimator?.removeAllUpdateListeners()
        indicatorTranslationAnimator?.addUpdateListener {
            onIndicatorTranslationUpdate(indicatorParams, this, it)
        }

        indicatorAlphaAnimator?.setFloatValues(getStackIndicator()?.alpha ?: 0f, 1f)
        indicatorAlphaAnimator?.removeAllUpdateListeners()
        indicatorAlphaAnimator?.addUpdateListener {
            onIndicatorAlphaUpdate(this, it)
        }

        // Cancelling first keeps two runs from writing the same layout params at once; the
        // listeners were already replaced above.
        if (stackOutlineIndicatorShowAnimatorSet.isRunning) {
            stackOutlineIndicatorShowAnimatorSet.cancel()
        }
        stackOutlineIndicatorShowAnimatorSet.duration = 300
        stackOutlineIndicatorShowAnimatorSet.playTogether(
            outlineBgScaleAnimator,
            outlineBgAlphaAnimator,
            indicatorTranslationAnimator,
            indicatorAlphaAnimator
        )
        // Made visible before starting, otherwise the alpha fade-in would not be seen.
        if (getStackIndicator()?.visibility != View.VISIBLE) {
            getStackIndicator()?.visibility = View.VISIBLE
        }
        stackOutlineIndicatorShowAnimatorSet.start()
    }

    /**
     * 同步编辑卡片的界面
     */
    fun syncEditChange(newList: List<MirafenWidgetViewParent>) {
        if (stackWidgetsPagedView == null) {
            return
        }
        val oldList = stackWidgetsPagedView!!.children.toList()
        AppLog.debugLegacy(
            TAG,
            "syncEditChange, newListSize=${newList.size}, oldListSize=${oldList.size}"
        )
        // Compares child views element by element in order; an unchanged list skips the diff and
        // also leaves mWidgetViewParentList untouched.
        if (oldList == newList) {
            AppLog.debugLegacy(TAG, "syncEditChange list not change")
            return
        }
        val time = System.currentTimeMillis()
        val diffResult = DiffUtil.calculateDiff(EditDiffCallback(oldList, newList))
        AppLog.debugLegacy(TAG, "calculate diff cost time = ${System.currentTimeMillis() - time}")
        // A failure while applying the diff is only logged; the consistency check below repairs
        // the hierarchy.
        try {
            diffResult.dispatchUpdatesTo(
                EditListUpdateCallback(
                    newList,
                    this,
                    oldList
                )
            )
        } catch (throwable: Throwable) {
            AppLog.errorWithThrowable(TAG, "syncEditChange exception", throwable)
        }
        // Runs after the diff whether it succeeded or threw: if the children still differ from
        // newList, rebuild from scratch so the view order always ends up matching newList.
        // removeFromParent detaches each view first, because addView rejects a child that already
        // has a parent.
        if (stackWidgetsPagedView!!.children.toList() != newList) {
            AppLog.info(TAG, "diff error, remove all and readd")
            stackWidgetsPagedView!!.removeAllViews()
            newList.forEach {
                it.removeFromParent()
                stackWidgetsPagedView!!.addView(it)
            }
        }
        // The logical list is replaced only after the displayed children are synced, so both hold
        // the same views in the same order.
        mWidgetViewParentList.clear()
        mWidgetViewParentList.addAll(newList)
    }

    /**
     * 只同步逻辑view集合，不改动显示层级
     */
    fun syncWidgetViewParentChange(newList: List<MirafenWidgetViewParent>) {
        mWidgetViewParentList.clear()
        mWidgetViewParentList.addAll(newList)
    }
}
