package com.vivo.mirafen.card.cardimpl.widgetcard.view

import android.animation.Animator
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.log.AppLog
import app.threading.HeavyWorkerThread
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.ktx.getClassName
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.ui.widget.StackWidgetsIndicator
import com.vivo.mirafen.widgetcard.R
import com.vivo.mirafen.widgetcard.utils.StackWidgetDraggingHelper
import com.vivo.mirafen.widgetcard.utils.WidgetUtil

class StackWidgetsWrapperView : MiraFenWidgetWrapperView(), StackWidgetsPagedView.PageChangeListener {
    private val showHideOutlineBgRunnable: Runnable = Runnable { startOutlineHideAnimation() }
    private val showHideIndicatorRunnable: Runnable = Runnable { startIndicatorHideAnimation() }
    private var stackWidgetsPagedView: StackWidgetsPagedView? = null
    private var singleWidget: MirafenWidgetViewParent? = null // 自包含状态的单控件容器
    private val service = Module.instance.getService(IMainAppModuleService::class.java)
    private var initCurrentPage = 0
    private var lastRadius = 0f
    private var lastPageBeforeRestFromStack = 0
    private var stackWidgetOutlineView: FrameLayout? = null
    val indicator: StackWidgetsIndicator?
        get() = stackIndicator

    fun getStackPagedView(): StackWidgetsPagedView? {
        return stackWidgetsPagedView
    }

    /**
     * pagedView currentPage changed, save the widget info
     */
    private fun updateWidgetInfoAfterPageChange() {
        // The save runs on a worker thread. The null check is done inside the task because
        // mWidgetCardInfo can change before the task runs.
        HeavyWorkerThread.getInstance().execute {
            if (mWidgetCardInfo == null) return@execute
            AppLog.debugLegacy(TAG, "updateWidgetInfoAfterPageChange: current page: " + mWidgetCardInfo?.currentPage)
            MirafenWidgetManager.saveWidgetCardInfo(mWidgetCardInfo!!)
        }
    }

    fun addViewToStack(view: View) {
        if (mWidgetCardInfo == null) {
            AppLog.error(TAG, "addViewToStack mWidgetCardInfo is null")
            return
        }
        AppLog.debugLegacy(TAG, "addViewToStack: $view")
        if (view is MiraFenWidgetWrapperView) {
            val widgetParentView = view.widgetViewParent
            AppLog.debugLegacy(TAG, "addViewToStack : widgetParentView: $widgetParentView")
            if (widgetParentView == null) return
            // The page shown before the insert is kept here, before currentPage is overwritten
            // with the new position further down.
            lastPageBeforeRestFromStack = mWidgetCardInfo!!.currentPage
            // A view can have only one parent, so it is detached from its old container before
            // being added to the paged view.
            if (widgetParentView.parent != null) {
                (widgetParentView.parent as ViewGroup).removeView(widgetParentView)
            }
            var addToSingle = false
            if (stackWidgetsPagedView == null) {
                addToSingle = true
            }
            if (addToSingle) initStackWidgetView(mWidgetCardInfo!!, false)
            widgetParentView.visibility = VISIBLE
            widgetParentView.isStackWidget = true
            widgetParentView.widgetHostView?.isStackWidget = true
            widgetParentView.checkWidgetRadius()
            // The new widget goes right after the page being shown. For example, with currentPage
            // 2 it is inserted at position 3.
            var currentChild: Int = (mWidgetCardInfo?.currentPage ?: 0) + 1 // 新元素插入位置是当前页pos+1
            if (addToSingle) { // singleWidget
                // Index 1 assumes the paged view already holds the single widget at index 0 after
                // initStackWidgetView, so the new view becomes the second page and is then shown.
                stackWidgetsPagedView?.addView(widgetParentView, 1)
                mWidgetViewParentList.add(widgetParentView)
                AppLog.debugLegacy(TAG, "addViewToStack:add view to single widget")
                currentChild = 1
            } else { // stack widget
                // Past the last child the view is appended rather than inserted, so an insert
                // index equal to or beyond childCount is never passed to addView.
                if (currentChild >= stackWidgetsPagedView?.childCount ?: 0) { // 最后一页
                    stackWidgetsPagedView?.addView(widgetParentView)
                } else {
                    stackWidgetsPagedView?.addView(widgetParentView, currentChild)
                }
                // The list index is clamped the same way as the view index; when appending,
                // currentChild is reset to the real last position so it can be used as the page to
                // snap to.
                if (currentChild >= mWidgetViewParentList.size) {
                    mWidgetViewParentList.add(widgetParentView)
                    currentChild = mWidgetViewParentList.size - 1
                } else {
                    mWidgetViewParentList.add(currentChild, widgetParentView)
                }
                AppLog.debugLegacy(TAG, "addViewToStack:add view to stack widget @ $currentChild")
            }

            // 新增元素会导致stackIndicator的元素数量变化，因此要刷新一下
            updateIndicatorCount()
            // While a drag is in progress the outline and indicator are not flashed.
            if (!StackWidgetDraggingHelper.isDragInProgress()) {
                showOutlineBgAndIndicatorTogether()
                hideOutlineBgAndIndicatorTogetherDelay()
            }
            // Children may still carry alpha, translation or scale left by drag or drop
            // animations; they are reset so every page shows at full size before snapping.
            if (stackWidgetsPagedView != null) {
                val stackPageView = stackWidgetsPagedView
                stackPageView!!.requestLayout()
                val count = stackPageView.childCount
                var i = 0
                while (i < count) {
                    val child = stackPageView.getChildAt(i)
                    child.alpha = 1f
                    child.translationY = 0f
                    child.scaleX = 1f
                    child.scaleY = 1f
                    child.visibility = VISIBLE
                    i++
                }
                // The jump is immediate, with no scroll animation, and currentPage in the card
                // info is then set to the same index so the view and the saved state agree.
                stackPageView.snapToPageImmediately(currentChild)
            }
            if (mWidgetCardInfo != null) {
                mWidgetCardInfo!!.currentPage = currentChild
            }
            StackWidgetDraggingHelper.checkCurrentPage("addViewToStack", mWidgetCardInfo)
            AppLog.debugLegacy(TAG, "addViewToStack:currentPage == " + currentChild + ", mWidgetCardInfo = " + (mWidgetCardInfo?.hashCode() ?: 0))
        }
    }

    fun changeSingleWidgetToStackIfNeed() {
        // Only a card with an empty widgetList is turned into a stack; a card that already lists
        // widgets is left alone. A null widgetList throws here.
        if (mWidgetCardInfo == null || mWidgetCardInfo!!.widgetList!!.size > 0) {
            AppLog.error(TAG, "changeSingleWidgetToStackIfNeed:mWidgetCardInfo is null or widgetList.size > 0")
            return
        }
        if (widgetContentView is MirafenWidgetViewParent) {
            AppLog.debugLegacy(TAG, "changeSingleWidgetToStackIfNeed")
            val parent = widgetContentView as MirafenWidgetViewParent
            initStackWidgetView(mWidgetCardInfo!!, false)
            parent.widgetHostView?.isStackWidget = true
            if (parent.parent != null) {
                (parent.parent as ViewGroup).removeView(parent)
            }
            // The single widget gets a copy of the card info, so later changes to the stack's own
            // info, such as currentPage, do not reach it.
            parent.setWidgetCardInfo(mWidgetCardInfo!!.copy())
            stackWidgetsPagedView?.addView(parent)
            parent.checkWidgetRadius()
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (event != null && event.action == MotionEvent.ACTION_DOWN) {
            AppLog.debugLegacy(TAG, "down, mState = $mState, this vis = ${visibility}, alpha: $alpha, " +
                        "mContentView=${widgetContentView?.getClassName()}," +
                        "widgetContentView vis=${widgetContentView?.visibility} , widgetContentView alpha: ${widgetContentView?.alpha}" +
                        "pagedView visibility: ${stackWidgetsPagedView?.visibility}, pagedView alpha: ${stackWidgetsPagedView?.alpha}" +
                        ", parentListSize=${mWidgetViewParentList.size}, stackPageViewChildCount=${stackWidgetsPagedView?.childCount}")

        }
        return super.dispatchTouchEvent(event)
    }

    /*如果是Stack组件则返回轮播的动画View
    * 如果是SingleWidget则返回该Widget*/
    val animTargetView: View?
        get() = if (mWidgetCardInfo != null &&  mWidgetCardInfo!!.isStackWidget) stackWidgetsPagedView else singleWidget

    override fun getBlurView(): View? {
        if (AppLog.logEnabled) {
            AppLog.debug(TAG, "getBlurView widgetInfo = $mWidgetCardInfo")
        }
        val blurView: View?
        if (isStackWidget) {
            val currentPage = mWidgetCardInfo?.currentPage ?: 0
            // getOrNull gives null for an out-of-range page, which then leads to returning null
            // instead of throwing.
            val view = this@StackWidgetsWrapperView.mWidgetViewParentList.getOrNull(currentPage)
            if (!WidgetUtil.isMotionBlurEnabled(view?.widgetCardInfo)) {
                return null
            }
            blurView = view?.getBlurView()
            if (AppLog.logEnabled) {
                AppLog.debug(
                    TAG,
                    "getBlurView stackWidget isSupportMaterial currentPage=$currentPage blurView=$blurView"
                )
            }
        } else {
            if (!WidgetUtil.isMotionBlurEnabled(mWidgetCardInfo)) {
                return null
            }
            blurView = this@StackWidgetsWrapperView.mWidgetViewParentList.firstOrNull()?.getBlurView()
            if (AppLog.logEnabled) {
                AppLog.debug(TAG, "getBlurView singleWidget isSupportMaterial blurView=$blurView")
            }
        }
        return blurView
    }

    val widgetDropAnim: Animator?
        get() {
            // One-row cards take at most 4 stacked widgets when the launcher can't drag to the
            // board; otherwise the limit is 9. At the limit no drop animation is returned. Both
            // branches expect widgetList to be non-null.
            if (mWidgetCardInfo != null &&  mWidgetCardInfo!!.spanY == 1 && !service.isLauncherSupportDragToMirafen) {
                if (mWidgetCardInfo?.widgetList!!.size >= 5) {
                    return null
                }
            } else {
                if (mWidgetCardInfo?.widgetList!!.size >= 10) {
                    return null
                }
            }
            return startPageViewTranslationAnim()
        }

    fun hideIndicator(delay: Long) {
        AppLog.debugLegacy(TAG, "hideIndicator: delay = $delay")
        // Any pending delayed hide is cancelled first, so only the most recent call decides when
        // the indicator hides.
        mUiHandler.removeCallbacks(showHideIndicatorRunnable)
        if (delay > 0) {
            mUiHandler.postDelayed(showHideIndicatorRunnable, delay)
        } else {
            startIndicatorHideAnimation()
        }
    }

    fun hideIndicatorImmediately() {
        AppLog.debugLegacy(TAG, "hideIndicatorImmediately")
        stackIndicator?.alpha = 0f
        hideVivoSuggestionIndicator()
    }

    fun hideOutlineBg(duration: Long) {
        AppLog.debugLegacy(TAG, "hideOutlineBg: $duration")
        // Pending delayed animations are cleared so an earlier scheduled hide cannot fire after
        // this one.
        removeAllDelayAnimationCallbacks()
        if (duration > 0) {
            mUiHandler.postDelayed(showHideOutlineBgRunnable, duration)
        } else {
            startOutlineHideAnimation()
        }
    }

    /**
     * This does the same comparison as checkInfoChange but changes nothing; true means the shown
     * widgets already match the new info in order.
     */
    fun checkInfoChangeWithoutUpdate(newStackInfo: WidgetCardInfo): Boolean {
        val tmp1 = collectChildViewInfoList()
        val tmp2: MutableList<WidgetCardInfo> = java.util.ArrayList()
        // A non-stack card is compared as a one-item list holding itself, which matches the single
        // widget shown.
        if (!newStackInfo.isStackWidget) {
            tmp2.add(newStackInfo)
        } else {
            tmp2.addAll(newStackInfo.widgetList!!)
        }
        // The lists are compared with equals on each element, so both order and content must
        // match.
        if (tmp1 != tmp2) {
            return false
        }
        return true
    }

    fun getStackRadius(): Float {
        return lastRadius
    }

    fun getInitCurrentPage(): Int {
        return initCurrentPage
    }

    fun getStackWidgetOutlineView(): FrameLayout? {
        return stackWidgetOutlineView
    }

    fun getPagedViewCurrentPage(): Int {
        if (stackWidgetsPagedView != null) {
            return stackWidgetsPagedView!!.currentPage
        }
        // -1 means there is no paged view yet, which is the single-widget state.
        return -1
    }

    override fun checkInfoChange(newStackInfo: WidgetCardInfo) {
        val tmp1 = collectChildViewInfoList()
        val tmp2: MutableList<WidgetCardInfo> = java.util.ArrayList()
        if (!newStackInfo.isStackWidget) {
            tmp2.add(newStackInfo)
        } else {
            tmp2.addAll(newStackInfo.widgetList!!)
        }
        if (tmp1 != tmp2) {
            AppLog.debugLegacy(TAG, "checkInfoChange, currentChildView not equals new info")
            val listNew: MutableList<MirafenWidgetViewParent> = java.util.ArrayList()
            for (widgetCardInfo in tmp2) {
                var newWidgetViewParent: MirafenWidgetViewParent? = null

                // 尝试复用已有的View
                for (parentView in mWidgetViewParentList) {
                    if (parentView.widgetCardInfo == widgetCardInfo) {
                        newWidgetViewParent = parentView
                        break
                    }
                }
                if (newWidgetViewParent == null) {
                    newWidgetViewParent = createWidgetView(context, widgetCardInfo, this)
                }
                listNew.add(newWidgetViewParent)
            }
            updateInfoAndView(newStackInfo, listNew)
        }
    }

    /**
     * 搜集各WidgetViewParent当前的WidgetCardInfo
     *
     * @return 用于比较的WidgetCardInfo列表
     */
    fun collectChildViewInfoList(): List<WidgetCardInfo> {
        val list: MutableList<WidgetCardInfo> = java.util.ArrayList()
        for (widgetView in mWidgetViewParentList) {
            // Every child view is expected to have its info set; a null value throws.
            list.add(widgetView.widgetCardInfo!!)
        }
        return list
    }

    fun createWidgetView(context: Context, widgetInfo: WidgetCardInfo, parent: ViewGroup?): MirafenWidgetViewParent {
        // The view is inflated with attachToRoot false, so the caller decides where it is added,
        // while the parent's layout params still apply.
        val ret = LayoutInflater.from(context).inflate(R.layout.widgetcard_layout, parent, false) as MirafenWidgetViewParent
        ret.setWidgetCardInfo(widgetInfo)
        ret.initWidgetView()
        ret.checkWidgetRadius()
        return ret
    }

    companion object {
        private const val TAG = "StackWidgetsWrapperView"
    }

}
