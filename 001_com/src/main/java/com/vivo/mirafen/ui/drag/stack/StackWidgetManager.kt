/*
 * Coordinates merging one widget card into another as a stack while cards are dragged inside a
 * RecyclerView backed by the shared adapter field. onEnterWidgetStack and onExitWidgetStack toggle
 * the target card's outline and indicator, tell DragStatusManager to hide or show the dragged
 * item, and remember the target in cachedOriginalHolder. onWidgetStack resolves both cards'
 * WidgetCardInfo, rejects mismatched or over-limit drops, and hands off to composeStackWidget.
 * That method either merges at once or first shows a confirmation dialog, whose handlers finish
 * the merge later from the saved dragWidgetInfo, originalWidgetInfo and originalWidgetVH fields.
 * updateComposeStack edits the target's page list, persists on HeavyWorkerThread, submits the new
 * list and resumes provider changes 500 ms after it is committed.
 */
package com.vivo.mirafen.ui.drag.stack

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.drag.DragFromLauncherHelper
import app.drag.DragStatusManager
import app.log.AppLog
import app.threading.HeavyWorkerThread
import com.torviria.widget.dialog.VDialog
import com.torviria.widget.dialog.VAlertDialogBuilder
import com.torviria.widget.selection.VCheckBox
import com.vivo.mirafen.MiraFenApplication
import com.vivo.mirafen.basemodules.util.ToastUtils
import com.vivo.mirafen.card.MiraFenCardManager
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.card.cardimpl.widgetcard.adapter.WidgetCardAdapter
import com.vivo.mirafen.card.cardimpl.widgetcard.adapter.WidgetKeyRegistry
import com.vivo.mirafen.card.cardimpl.widgetcard.view.DragWrapperView
import com.vivo.mirafen.card.cardimpl.widgetcard.view.StackWidgetsWrapperView
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.ui.drag.DragStateManager
import com.vivo.mirafen.utils.common.MainThreadHandler
import com.vivo.mirafen.widgetcard.utils.StackWidgetDraggingHelper
import com.vivo.mirafen.widgetcard.utils.StackWidgetIdManager
import com.vivo.mirafen.widgetcard.utils.WidgetPackageManager
import com.vivo.mirafen.widgetcard.utils.WidgetUtil
import com.vivo.mirafen.widgetcard.utils.currentShowingWidgetInfo
import com.vivo.mirafen.widgetcard.utils.reportOperate
import com.vivo.mirafen.widgetcard.utils.reportStackSwitch
import java.lang.ref.WeakReference

/**
 * Singleton, so all state below is shared by every caller. adapter must be assigned before any
 * entry point can read or submit the widget list.
 */
object StackWidgetManager {

    private const val TAG = "StackWidgetManager"

    /**
     * Last dialog built by showForbidVerticalScrollDialog. isDialogShowing and dismissDialog
     * consult it, and it is kept after dismissal.
     */
    private var dialog: Dialog? = null

    /**
     * Target holder highlighted by the latest onEnterWidgetStack, held weakly so the singleton
     * does not keep a recycled holder alive. It is cleared only when onExitWidgetStack receives
     * this same holder.
     */
    var cachedOriginalHolder: WeakReference<RecyclerView.ViewHolder>? = null

    // 当前 ViewHolder 是否处于堆叠模式
    var enterStackState: Boolean = false

    /**
     * These three fields are written only after the confirmation dialog is shown, and are read
     * later by its button handlers and by dismissDialog. Nothing here resets them, so they keep
     * the last dialog's values.
     */
    private var dragWidgetInfo: WidgetCardInfo? = null

    private var originalWidgetInfo: WidgetCardInfo? = null

    private var originalWidgetVH: RecyclerView.ViewHolder? = null

    /**
     * Source of every list lookup and the target of submitList. While it is null, lookups yield
     * null or -1 and no list is submitted.
     */
    var adapter: WidgetCardAdapter? = null

    /**
     * 延迟恢复组件提供者变更。
     */
    private fun scheduleContinueProviders() {
        // Reached from submitList's commit callback, so provider changes resume 500 ms after the
        // new list is applied.
        MainThreadHandler.postDelayed({
            continueProvidersSetChange()
        }, 500L)
    }

    private fun continueProvidersSetChange() {
        AppLog.debugLegacy(TAG, "updateComposeStack continueProvidersSetChange")
        WidgetPackageManager.continueProvidersSetChange()
    }

    private fun composeStackWidget(dragWidgetInfo: WidgetCardInfo,
                                   originalWidgetInfo: WidgetCardInfo,
                                   originalWidgetVH: RecyclerView.ViewHolder,
                                   dragRelativePosition: Int) {
        // Dropping a card on its own position is a no-op; for example, both infos at position 4
        // return here.
        if (dragWidgetInfo.position == originalWidgetInfo.position) {
            AppLog.debugLegacy(TAG, "onWidgetStack, dragWidgetInfo.position == originalWidgetInfo.position, return!")
            return
        }

        AppLog.debugLegacy(TAG, "composeStackWidget:start:: dragWidgetInfo = " + dragWidgetInfo
            + "; \n originalWidgetInfo = " + originalWidgetInfo)
        // The dialog is skipped when the pair matches the pending stack recorded in
        // StackWidgetDraggingHelper. Otherwise it appears when WidgetUtil reports either component
        // as supported, and the merge is left to the dialog's handlers, hence the return.
        if (!isSameWidgetPair(dragWidgetInfo, originalWidgetInfo)) {
            if (WidgetUtil.hasSupportedWidget(listOf(dragWidgetInfo.componentName, originalWidgetInfo.componentName))) {
                showForbidVerticalScrollDialog(dragWidgetInfo, originalWidgetInfo, originalWidgetVH)
                return
            }
        }
        AppLog.debugLegacy(TAG, "from:${DragStatusManager.fromItemIndex}  to:${DragStatusManager.toItemIndex}")
        // Direct merge with isBackFromStack false, used when no confirmation is needed.
        updateComposeStack(dragWidgetInfo, originalWidgetInfo, false, originalWidgetVH)
    }

    /**
     * Fallback for a holder without an adapter position. It scans the adapter list for the entry
     * whose widgetId and componentNameStr both match the holder's DragWrapperView info; for
     * example, a match at index 2 of a three-item list returns 2. It returns -1 when the view is
     * not a DragWrapperView, the view has no info, the list is null or empty, or nothing matches.
     */
    private fun findPositionInWidgetList(viewHolder: RecyclerView.ViewHolder) :Int {
        val itemView = viewHolder.itemView as? DragWrapperView ?: return -1
        val widgetCardInfo = itemView.mWidgetCardInfo ?: return -1
        val widgetId = widgetCardInfo.widgetId
        val widgetKey = widgetCardInfo.componentNameStr
        val widgetList = adapter?.currentList
        val widgetSize = widgetList?.size ?: 0
        AppLog.debugLegacy(TAG, "findPositionInWidgetList :widgetSize =  $widgetSize" + "   widgetId： " + widgetId)
        for (index in 0 until widgetSize) {
            val widgetInfo = widgetList?.get(index)
            AppLog.debugLegacy(TAG, "findPositionInWidgetList :index =  $index, widget id = ${widgetInfo?.widgetId} ")
            if (widgetInfo != null  && widgetId == widgetInfo.widgetId
                && widgetKey == widgetInfo.componentNameStr) {
                return index
            }
        }
        return -1
    }

    /**
     * True only when both helper ids are set (not -1) and line up crosswise: pendingStackId with
     * the target's widgetId, and stackIdBase with the dragged widgetId. For example,
     * pendingStackId 7, stackIdBase 3, target id 7 and dragged id 3 give true, so
     * composeStackWidget merges without asking.
     */
    private fun isSameWidgetPair(dragWidgetInfo: WidgetCardInfo, originalWidgetInfo: WidgetCardInfo): Boolean {
        return StackWidgetDraggingHelper.pendingStackId != -1
            && StackWidgetDraggingHelper.pendingStackId == originalWidgetInfo.widgetId
            && StackWidgetDraggingHelper.stackIdBase != -1
            && StackWidgetDraggingHelper.stackIdBase == dragWidgetInfo.widgetId
    }

    /**
     * Starts StackWidgetDraggingHelper's reset animation. In the callback passed to it, the
     * recorded source wrapper is refreshed with the dragged info, and the Bundle flags mark the
     * refresh as coming from a reset. Any exception is only logged.
     */
    private fun resetDragWidgetToLastPosition(newList: List<WidgetCardInfo>,
                                              dragWidgetInfo: WidgetCardInfo,
                                              originalWidgetInfo: WidgetCardInfo) {
        try {
            AppLog.debugLegacy(TAG, "resetDragWidgetToLastPosition: ${StackWidgetDraggingHelper.stackWrapper}")
            StackWidgetDraggingHelper.resetWidgetAnim {
                StackWidgetDraggingHelper.sourceWrapper?.refreshCard(dragWidgetInfo,
                    Bundle().apply {
                        putBoolean("isFromReset", true)
                        putString("from", "restore drag widget")
                    })
            }
        } catch (e: Exception) {
            AppLog.debugLegacyWithThrowable(TAG, "resetDragWidgetToLastPosition", e)
        }
    }

    /**
     * Shows a confirmation dialog before merging two cards when a supported widget is involved.
     * isDragInProgress is raised first, so updateComposeStack skips DragStatusManager.reset while
     * the choice is pending. The handlers read the saved fields rather than the parameters, and
     * those fields are written only after show runs.
     */
    private fun showForbidVerticalScrollDialog(dragWidgetInfo: WidgetCardInfo,
                                               originalWidgetInfo: WidgetCardInfo,
                                               originalWidgetVH: RecyclerView.ViewHolder) {
        try {
            StackWidgetDraggingHelper.isDragInProgress = true
            val alertDialogBuilder = VAlertDialogBuilder(MiraFenApplication.getApplication().applicationContext, -2)
            val dragComponentName = dragWidgetInfo.componentName
            val isSupportedDragComponentName = WidgetUtil.isSupportedWidget(dragComponentName)
            // A label is looked up only for supported components; others get an empty name, which
            // the message choice below ignores.
            val dragWidgetName = if (isSupportedDragComponentName) {
                WidgetUtil.getWidgetLabel(MiraFenApplication.getApplication(), dragWidgetInfo.componentNameStr)
            } else {
                ""
            }

            // 确保widget名称不重复
            val uniqueWidgetNames = mutableListOf<CharSequence>()

            // 添加拖拽的widget名称（如果有效且不重复）
            if (!TextUtils.isEmpty(dragWidgetName) && !uniqueWidgetNames.contains(dragWidgetName)) {
                uniqueWidgetNames.add(dragWidgetName)
            }

            // 添加原始widget名称（如果有效且不重复）
            val originalComponentName = originalWidgetInfo.componentName
            // A target that is already a stack contributes no name. The message then picks as
            // follows: two different names, such as Clock and Weather, give the two-widget text;
            // equal names, or only one name, give the single-widget text with that name.
            val originalWidgetName = if (!originalWidgetInfo.isStackWidget && WidgetUtil.isSupportedWidget(originalComponentName)) {
                val name = WidgetUtil.getWidgetLabel(MiraFenApplication.getApplication(), originalWidgetInfo.componentNameStr)
                if (!TextUtils.isEmpty(name) && !uniqueWidgetNames.contains(name)) {
                    uniqueWidgetNames.add(name)
                }
                name
            } else {
                ""
            }

            // 根据不同情况选择合适的文案
            val message: String = if (!TextUtils.isEmpty(dragWidgetName) &&
                !TextUtils.isEmpty(originalWidgetName) &&
                dragWidgetName != originalWidgetName) {
                // 两个不同的组件，使用双组件文案
                String.format(
                    MiraFenApplication.getApplication().getString(R.string.stack_widget_two_vertical_pop_message),
                    dragWidgetName, originalWidgetName
                )
            } else if (!TextUtils.isEmpty(dragWidgetName)) {
                // 只有拖拽组件，使用单组件文案
                String.format(
                    MiraFenApplication.getApplication().getString(R.string.stack_widget_single_vertical_pop_message),
                    dragWidgetName
                )
            } else if (!TextUtils.isEmpty(originalWidgetName)) {
                // 只有原始组件，使用单组件文案
                String.format(
                    MiraFenApplication.getApplication().getString(R.string.stack_widget_single_vertical_pop_message),
                    originalWidgetName
                )
            } else {
                // 都无效，使用默认文案
                AppLog.error(TAG, "widget name is null or empty")
                // With neither name available, the single-widget text is still formatted, with an
                // empty name, instead of skipping the dialog.
                String.format(
                    MiraFenApplication.getApplication().getString(R.string.stack_widget_single_vertical_pop_message),
                    ""
                )
            }

            val params = HashMap<String, String>()
            val dragComponentNameStr = dragWidgetInfo.componentNameStr
            // For a stack target, the report uses the widget the stack currently shows, or an
            // empty string when none is found.
            val originalComponentNameStr = if (originalWidgetInfo.isStackWidget) {
                // 如果原组件是堆叠卡片，上报真正悬浮上的组件
                originalWidgetInfo.currentShowingWidgetInfo?.componentNameStr ?: ""
            } else {
                originalWidgetInfo.componentNameStr
            }
            // sug_type is added only for stack targets, while widget_id always carries the dragged
            // widget's id.
            if (originalWidgetInfo.isStackWidget) {
                params["sug_type"] = "3"
            }
            params["widget_id"] = "${dragWidgetInfo.widgetId}"
            alertDialogBuilder.D(R.string.stack_widget_vertical_pop_title)
            alertDialogBuilder.N(message)
            alertDialogBuilder.G(R.string.stack_widget_vertical_no_more_show)
            alertDialogBuilder.l(false)

            // The builder's result is cast to VCheckBox. Each toggle reports an operation, and the
            // checked state is read again when the continue handler runs.
            val checkBox = alertDialogBuilder.i() as VCheckBox
            checkBox.setOnCheckedChangeListener { _, _ ->
                val context = BaseModuleApplication.getApplication()
                reportOperate(dragComponentNameStr, originalComponentNameStr,
                    context.resources.getString(R.string.stack_widget_vertical_no_more_show), false, params)
            }

            // Continue handler: it dismisses the dialog, then merges with isBackFromStack false if
            // the saved fields are present. When the box is checked, supported component names are
            // flattened and passed to WidgetUtil.addForbiddenScrollWidgets, and a supported but
            // null component adds an empty string. Missing fields are only logged.
            alertDialogBuilder.z(R.string.stack_widget_vertical_continue_stack) { dialog, which ->
                AppLog.debugLegacy(TAG, "click continue")
                dialog.dismiss()
                if (this.dragWidgetInfo != null
                    && this.originalWidgetInfo != null
                    && this.originalWidgetVH != null) {
                    updateComposeStack(this.dragWidgetInfo!!, this.originalWidgetInfo!!, false, this.originalWidgetVH!!)
                    // 重置拖拽状态
                    StackWidgetDraggingHelper.isDragInProgress = false
                    DragStatusManager.reset()
                    val context = BaseModuleApplication.getApplication()
                    reportOperate(dragComponentNameStr, originalComponentNameStr,
                        context.resources.getString(R.string.stack_widget_vertical_continue_stack), false, params)
                    if (checkBox.isChecked) {
                        val forbiddenScrollWidgets = mutableListOf<String>()
                        if (WidgetUtil.isSupportedWidget(dragComponentName)) {
                            forbiddenScrollWidgets.add(dragComponentName?.flattenToString() ?: "")
                        }
                        if (WidgetUtil.isSupportedWidget(originalComponentName)) {
                            forbiddenScrollWidgets.add(originalComponentName?.flattenToString() ?: "")
                        }
                        WidgetUtil.addForbiddenScrollWidgets(forbiddenScrollWidgets)
                    }
                }else {
                    AppLog.error(TAG, "mDragWidgetInfo: ${this.dragWidgetInfo} " +
                        "mOriginalWidgetInfo:${this.originalWidgetInfo} mOriginalWidgetVH:${this.originalWidgetVH}")
                }
            }

            // This handler restores the dragged card (isBackFromStack true) and clears
            // isDragInProgress. updateComposeStack runs while the flag is still set, so no
            // DragStatusManager.reset happens on this path.
            alertDialogBuilder.r(2131820803) { dialog, which ->
                dialog.dismiss()
                if (this.dragWidgetInfo != null
                    && this.originalWidgetInfo != null
                    && this.originalWidgetVH != null) {
                    updateComposeStack(this.dragWidgetInfo!!, this.originalWidgetInfo!!, true, this.originalWidgetVH!!)
                    StackWidgetDraggingHelper.isDragInProgress = false
                    val context = BaseModuleApplication.getApplication()
                    reportOperate(dragComponentNameStr, originalComponentNameStr,
                        context.resources.getString(2131820803), false, params)
                } else {
                    AppLog.error(TAG, "mDragWidgetInfo: ${this.dragWidgetInfo} "
                        + "mOriginalWidgetInfo:${this.originalWidgetInfo} mOriginalWidgetVH:${this.originalWidgetVH}")
                }
            }

            // 设置dialog关闭监听，隐藏高亮背景和指示器
            alertDialogBuilder.x { dialog ->
                (originalWidgetVH.itemView as? StackWidgetsWrapperView)?.let { wrapperView ->
                    AppLog.debugLegacy(TAG, "dismiss hide outline indicator")
                    wrapperView.hideOutlineBgAndIndicatorTogetherDelay()
                }
            }
            // Stored in the shared field so isDialogShowing and dismissDialog can reach it.
            dialog = alertDialogBuilder.a()
            (dialog as? VDialog)?.v(false)

            // Without a window, the method returns before show, and the three fields keep their
            // previous values.
            if (dialog?.window == null) {
                AppLog.debugLegacy(TAG, "showForbidVerticalScrollDialog:getWindow is null!")
                return
            }
            dialog?.setCanceledOnTouchOutside(false)
            // The dialog was built from the application context rather than an activity, so it
            // gets an application-overlay window type.
            dialog?.window!!.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
            dialog?.show()
            // Saved only after show, so a dialog that never appears leaves no pending merge for
            // dismissDialog.
            this.dragWidgetInfo = dragWidgetInfo
            this.originalWidgetInfo = originalWidgetInfo
            this.originalWidgetVH = originalWidgetVH
        } catch(e: Exception) {
            StackWidgetDraggingHelper.isDragInProgress = false
            WidgetPackageManager.continueProvidersSetChange()
            AppLog.error(TAG, "showForbidVerticalScrollDialog:EXCEPTION : ${e.message}")
        }
    }

    /**
     * Applies the outcome of a drop. With isBackFromStack false, it inserts the dragged card into
     * the target's page list (turning a plain target into a new stack), drops the dragged card
     * from the list, persists off the main thread and clears its card cache. With true, it only
     * runs the reset of the dragged card. Both paths rebind the target wrapper, reset drag status
     * unless a dialog flow is active, and submit the list.
     */
    private fun updateComposeStack(dragWidgetInfo: WidgetCardInfo,
                                   originalWidgetInfo: WidgetCardInfo,
                                   isBackFromStack: Boolean,
                                   originalWidgetVH: RecyclerView.ViewHolder) {
        // Mutable snapshot of the adapter list, empty when the adapter or its list is null.
        var newList = mutableListOf<WidgetCardInfo>()
        adapter?.currentList?.let {
            newList.addAll(it)
        }
        if (!isBackFromStack) {
            // An existing stack keeps its id, while a plain target gets a fresh id from
            // StackWidgetIdManager based on the current list.
            val originalStackId = if (originalWidgetInfo.isStackWidget) {
                originalWidgetInfo.widgetId
            } else {
                StackWidgetIdManager.allocateStackId(adapter?.currentList)
            }
            AppLog.debugLegacy(TAG, "updateComposeStack widgetId = $originalStackId")
            var currentPage: Int
            // step 1 update the widget list
            val originalInfo = originalWidgetInfo.copy()
            if (!originalWidgetInfo.widgetList.isNullOrEmpty()) {
                originalInfo.widgetList?.addAll(originalWidgetInfo.widgetList!!)
            }

            // step 2 update the stack info
            val newOriginInfo = originalWidgetInfo.copy()
            // A plain target becomes the first page of its own stack through a copy taken before
            // any renaming, so newOriginInfo keeps the old widgetId and key. That copy is later
            // erased from storage as a standalone entry.
            val isLowerStack = !originalWidgetInfo.isStackWidget
            if (isLowerStack) {
                originalWidgetInfo.widgetList!!.add(newOriginInfo)
            }
            // Only a newly allocated id differs from the current one. The entry then takes the new
            // id and a key built from it, and WidgetKeyRegistry maps the old id and key to the new
            // pair.
            if (originalStackId != originalWidgetInfo.widgetId) {
                val oldStackId = originalWidgetInfo.widgetId
                val oldWidgetKey = originalWidgetInfo.componentNameStr
                originalWidgetInfo.widgetId = originalStackId
                originalWidgetInfo.componentNameStr = "stack_ +" + originalWidgetInfo.widgetId
                WidgetKeyRegistry.renameKey(
                    originalWidgetInfo.widgetId,
                    originalWidgetInfo.componentNameStr,
                    oldStackId,
                    oldWidgetKey)
            }

            // compute the indicator page
            val view = originalWidgetVH.itemView as? StackWidgetsWrapperView
            // The page is the dragged info's index among the target wrapper's child infos; a
            // non-wrapper view gives 0, and a miss (-1) is clamped to 0. For example, if a plain
            // target's list is now [original], page 0 inserts the dragged card before it, giving
            // [dragged, original], stackPositions 0 and 1, and currentPage 0.
            currentPage = view?.collectChildViewInfoList()?.indexOf(dragWidgetInfo) ?: 0
            if (currentPage < 0) {
                AppLog.error(TAG, "updateComposeStack:invalid currentPage: $currentPage")
                currentPage = 0
            }
            // step 3 update other page info of page
            if (currentPage >= originalWidgetInfo.widgetList!!.size) {
                originalWidgetInfo.widgetList!!.add(dragWidgetInfo)
            } else {
                originalWidgetInfo.widgetList!!.add(currentPage, dragWidgetInfo)
            }
            // step 4 update stack position of eachPage
            originalWidgetInfo.widgetList!!.forEachIndexed { index, widget ->
                widget.stackPosition = index
            }
            originalWidgetInfo.currentPage = currentPage
            StackWidgetDraggingHelper.checkCurrentPage("updateComposeStack", originalWidgetInfo)
            AppLog.debugLegacy(TAG, "updateComposeStack: $currentPage")

            // Reported switch type is 1 when a plain widget became a stack, and 2 when a card
            // joined an existing stack.
            val switchType = if (!isLowerStack) {
                2
            } else {
                1
            }
            reportStackSwitch(originalInfo, originalWidgetInfo, switchType)
            // 在内存中将两个组件堆叠，并移除拖拽组件
            newList.removeIf { it.widgetId == dragWidgetInfo.widgetId }
            // Falls back to the unfiltered list when filterWidgetList returns null.
            newList = MirafenWidgetManager.filterWidgetList(newList) ?: newList
            // On the worker thread, the dragged card's stored data is erased before the new list
            // is saved, along with the target's old standalone copy when a new stack was formed.
            // As a result, neither remains as a separate card.
            HeavyWorkerThread.getInstance().post {
                val invalidDataList = ArrayList<WidgetCardInfo>()
                invalidDataList.add(dragWidgetInfo)
                if (isLowerStack) {
                    invalidDataList.add(newOriginInfo)
                }
                MirafenWidgetManager.eraseInvalidData(invalidDataList)
                MirafenWidgetManager.saveWidgetCardInfoList(newList)
            }
            MiraFenCardManager.removeCacheForComposeStack(dragWidgetInfo)
        } else {
            // On the back path, newList stays equal to the current list, so the submit below
            // changes no entries.
            resetDragWidgetToLastPosition(newList, dragWidgetInfo, originalWidgetInfo)
        }
        (originalWidgetVH.itemView as? StackWidgetsWrapperView)?.let {
            it.mWidgetCardInfo = originalWidgetInfo
        }
        AppLog.debugLegacy(TAG, "updateComposeStack:submit: $originalWidgetInfo,originalWidgetInfo.hashCode = ${originalWidgetInfo.hashCode()}")
        // 如果正在拖拽中，拖拽结束时需要reset
        if (!StackWidgetDraggingHelper.isDragInProgress) {
            DragStatusManager.reset()
        }
        // The callback runs once the list is committed and then waits 500 ms through
        // scheduleContinueProviders.
        adapter?.submitList(newList) {
            scheduleContinueProviders()
        }
    }


    /**
     * True only while the last built dialog is visible, and false when none was built.
     */
    fun isDialogShowing(): Boolean = dialog?.isShowing == true

    /**
     * Treats an external dismissal as the back choice: it restores the dragged card if the saved
     * fields are present and clears isDragInProgress. It does nothing when no dialog is showing,
     * and it leaves the saved fields in place.
     */
    fun dismissDialog() {
        AppLog.debugLegacy(TAG, "dismissDialog")
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
            if (dragWidgetInfo != null
                && originalWidgetInfo != null
                && originalWidgetVH != null) {
                // 按取消处理，恢复拖拽组件
                updateComposeStack(dragWidgetInfo!!, originalWidgetInfo!!, true, originalWidgetVH!!)
            }
            StackWidgetDraggingHelper.isDragInProgress = false
        }
    }

    /**
     * 拖拽进入组件,使目标组件高亮显示
     * @param dragWidgetVH 正在拖拽的组件viewHolder
     * @param originalWidgetVH 当前拖拽组件覆盖的组件viewHolder
     */
    fun onEnterWidgetStack(dragWidgetVH: RecyclerView.ViewHolder, originalWidgetVH: RecyclerView.ViewHolder) {
        // Moving straight from one target to another first runs the exit path for the previously
        // cached target, so that target's highlight is removed.
        if (cachedOriginalHolder?.get() != null) {
            if (originalWidgetVH != cachedOriginalHolder?.get()) {
                onExitWidgetStack(dragWidgetVH, cachedOriginalHolder!!.get()!!)
            }
        }
        val view = originalWidgetVH.itemView
        val relativePosition = originalWidgetVH.bindingAdapterPosition
        var widgetInfo: WidgetCardInfo? = null
        // Without an adapter position, the target's own wrapper info is used; otherwise, the
        // adapter list entry at that position is used.
        if (relativePosition == -1) {
            widgetInfo = (originalWidgetVH.itemView as? StackWidgetsWrapperView)?.mWidgetCardInfo
        } else {
            widgetInfo = adapter?.currentList?.get(relativePosition)
        }
        // Only StackWidgetsWrapperView targets are cached and highlighted; other views leave
        // enterStackState unchanged.
        if (view is StackWidgetsWrapperView) {
            cachedOriginalHolder = WeakReference<RecyclerView.ViewHolder>(originalWidgetVH)
            val wrapperView = view as StackWidgetsWrapperView
            AppLog.debugLegacy(TAG, "进入堆叠态, target: ${((originalWidgetVH.itemView as? DragWrapperView)?.mWidgetCardInfo?.componentNameStr)}}")
            enterStackState = true
            // 堆叠数量达到上限时只显示指示器
            val pageOverflow = if (widgetInfo == null || widgetInfo.spanY != 1 || DragFromLauncherHelper.isSupportDragFromLauncher()) {
                val size = widgetInfo?.widgetList?.size ?: 0
                size >= 10
            } else {
                (widgetInfo.widgetList?.size ?: 0) >= 5
            }

            if (!pageOverflow) {
                // An existing stack shows both outline and indicator, while a plain card shows
                // only the outline.
                if (widgetInfo != null && widgetInfo.isStackWidget) {
                    wrapperView.showOutlineBgAndIndicatorTogether()
                } else {
                    wrapperView.showOutlineBg()
                }
                // Records the dragged item's layout position and key so DragStatusManager can hide
                // that item while it hovers over a valid target.
                DragStatusManager.fromItemIndex = dragWidgetVH.layoutPosition
                DragStatusManager.fromItemKey = DragStateManager.getDraggingCardInfo()?.uniqueKey ?: "-2147483648"
                DragStatusManager.startFromItemHideAnim()
            } else {
                wrapperView.showIndicator()
            }
        }
    }

    /**
     * 拖出组件，恢复组件高亮
     * @param dragWidgetVH 正在拖拽的组件viewHolder
     * @param originalWidgetVH 当前拖拽组件覆盖的组件viewHolder
     * @param moveType 拖拽组件移动类型，默认为0
     */
    fun onExitWidgetStack(dragWidgetVH: RecyclerView.ViewHolder,
                          originalWidgetVH: RecyclerView.ViewHolder,
                          moveType: Int = 0) {
        // Normally hides the highlight on the given holder and clears the cache. If the holder
        // differs from the cached one, and both infos are known with different widgetIds, the
        // cached holder's view is used instead, because onEnterWidgetStack highlighted that one.
        // The cache is kept in that case.
        var wrapperView: View = originalWidgetVH.itemView
        if (originalWidgetVH != cachedOriginalHolder?.get()) {
            val lastInfo = (originalWidgetVH.itemView as? DragWrapperView)?.mWidgetCardInfo
            val cachedInfo = (cachedOriginalHolder?.get()?.itemView as? DragWrapperView)?.mWidgetCardInfo
            AppLog.error(TAG, "onExitWidgetStack, but originalWidgetVH is not cached one, originalWidgetVH: $lastInfo cachedInfo: $cachedInfo")
            if (lastInfo != null && cachedInfo != null) {
                if (cachedOriginalHolder?.get() != null && lastInfo.widgetId != cachedInfo.widgetId) {
                    wrapperView = cachedOriginalHolder!!.get()!!.itemView
                }
            }
        } else {
            cachedOriginalHolder?.clear()
            cachedOriginalHolder = null
        }
        if (wrapperView is StackWidgetsWrapperView) {
            val stackWidgetsWrapperView = wrapperView as StackWidgetsWrapperView
            AppLog.info(TAG, "退出堆叠态， target：${(wrapperView as? DragWrapperView)?.mWidgetCardInfo?.componentNameStr}")
            enterStackState = false
            // 堆叠组情况下同时隐藏背景和指示器
            if (stackWidgetsWrapperView.mWidgetViewParentList.size > 1) {
                stackWidgetsWrapperView.hideOutlineBgAndIndicatorTogether()
            } else {
                stackWidgetsWrapperView.hideOutlineBg(0L)
                stackWidgetsWrapperView.hideIndicator(0L)
            }
            // Makes the dragged item visible again and passes moveType through to the show
            // animation.
            DragStatusManager.fromItemIndex = dragWidgetVH.layoutPosition
            val uniqueKey = DragStateManager.getDraggingCardInfo()?.uniqueKey ?: "-2147483648"
            DragStatusManager.fromItemKey = uniqueKey
            DragStatusManager.startFromItemShowAnim(moveType)
        }
    }

    /**
     * 拖拽组件堆叠
     * @param dragWidgetVH 正在拖拽的组件viewHolder
     * @param originalWidgetVH 被覆盖的组件viewHolder
     */
    fun onWidgetStack(dragWidgetVH: RecyclerView.ViewHolder, originalWidgetVH: RecyclerView.ViewHolder) {
        // Final drop handler. It checks that both cards resolve, share the same span, and that the
        // dragged card matches DragStateManager's dragging card. It then refuses to stack a stack,
        // records the source wrapper, enforces the page limit and calls composeStackWidget.
        // enterStackState is cleared first, whatever the outcome.
        AppLog.info(TAG, "触发堆叠，目标组件：${(originalWidgetVH.itemView as? DragWrapperView)?.mWidgetCardInfo?.componentNameStr}")
        enterStackState = false

        // 获取拖拽组件和被覆盖组件的位置
        val originRelativePosition = originalWidgetVH.bindingAdapterPosition
        // A dragged holder without an adapter position is located by widgetId and key in the
        // adapter list.
        var dragRelativePosition = dragWidgetVH.bindingAdapterPosition

        // 拖拽组件位置无效时，从组件数据中查找位置
        if (dragRelativePosition == -1) {
            dragRelativePosition = findPositionInWidgetList(dragWidgetVH)
        }

        // 从适配器中获取WidgetCardInfo对象
        val originalWidgetInfo: WidgetCardInfo?
        var dragWidgetInfo: WidgetCardInfo?

        if (originRelativePosition == -1 || dragRelativePosition == -1) {
            // Reached when either position is -1; both infos then come from the holders' wrapper
            // views rather than from the list.
            AppLog.debugLegacy(TAG, "onWidgetStack, originRelativePosition or dragRelativePosition is -1")
            originalWidgetInfo = (originalWidgetVH.itemView as? StackWidgetsWrapperView)?.mWidgetCardInfo
            dragWidgetInfo = (dragWidgetVH.itemView as? StackWidgetsWrapperView)?.mWidgetCardInfo
        } else {
            originalWidgetInfo = adapter?.currentList?.get(originRelativePosition)
            dragWidgetInfo = adapter?.currentList?.get(dragRelativePosition)
        }

        if (originalWidgetInfo == null || dragWidgetInfo == null) {
            AppLog.error(TAG, "can not found origin widget or drag widget， originalWidgetInfo：$originalWidgetInfo dragWidgetInfo: $dragWidgetInfo")
            return
        }
        // Cards stack only when both spanX and spanY are equal; for example, a 2x2 card dropped
        // onto a 4x2 card stops here.
        if (originalWidgetInfo.spanX != dragWidgetInfo.spanX
            || originalWidgetInfo.spanY != dragWidgetInfo.spanY) {
            AppLog.error(TAG, "堆叠组件尺寸不符，可能是recyclerView更新了数据，导致数据变化，并不是原先拖拽中的数据," +
                "不继续触发堆叠逻辑 originalWidgetInfo：$originalWidgetInfo dragWidgetInfo: $dragWidgetInfo")
            return
        }

        if (DragStateManager.getDraggingCardInfo() != null) {
            if (DragStateManager.getDraggingCardInfo()!!.widgetId != dragWidgetInfo.widgetId) {
                AppLog.error(TAG, "WidgetDragManager.getDraggingWidgetInfo()与当前取出的dragWidgetInfo id不一致,不继续触发堆叠逻辑" +
                    " originalWidgetInfo：$originalWidgetInfo dragWidgetInfo: $dragWidgetInfo")
                return
            }
        }
        // 处理堆叠组件逻辑
        if (dragWidgetInfo.isStackWidget) {
            AppLog.debugLegacy(TAG, "onWidgetStack, stack widget forbid stack again, return!")
            return
        }
        (dragWidgetVH.itemView as? StackWidgetsWrapperView)?.let {
            StackWidgetDraggingHelper.sourceWrapper = it
            StackWidgetDraggingHelper.cardInfo = dragWidgetInfo
        }
        // 达到堆叠组件数量上限时，终止堆叠
        val overflowWithinLimitRadius = if (originalWidgetInfo.spanY != 1 || DragFromLauncherHelper.isSupportDragFromLauncher()) {
            originalWidgetInfo.widgetList!!.size >= 10
        } else {
            originalWidgetInfo.widgetList!!.size >= 5
        }
        if (overflowWithinLimitRadius) {
            ToastUtils.showToast(MiraFenApplication.getApplication(), R.string.stack_widget_limit_tip, Toast.LENGTH_SHORT)
            // An unchanged copy of the list is submitted after the reset starts. Unlike
            // updateComposeStack, this path schedules no provider resume.
            val newList = mutableListOf<WidgetCardInfo>()
            adapter?.currentList?.let {
                newList.addAll(it)
            }
            resetDragWidgetToLastPosition(newList, dragWidgetInfo, originalWidgetInfo)
            AppLog.debugLegacy(TAG, "onWidgetStack, stack widget limit, return!")
            adapter?.submitList(newList)
            return
        }
        AppLog.debugLegacy(TAG, "drag dragRelativePosition:$dragRelativePosition")
        composeStackWidget(dragWidgetInfo, originalWidgetInfo, originalWidgetVH, dragRelativePosition)

    }


}
