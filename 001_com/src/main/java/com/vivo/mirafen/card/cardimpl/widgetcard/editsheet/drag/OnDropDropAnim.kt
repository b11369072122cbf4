/*
 * Runs the drop step of a drag on the stack edit sheet as a function that returns a value. It
 * first picks a drop animation: a fly-in when dragSource is 1 (a card dragged in from outside),
 * which has a one-shot and an older variant, or an inner-drag animation that uses the blur
 * parameters. It then scrolls the pager to the dropped item's page and syncs the current page and
 * indicator. When an outside card lands while stacking is enabled and its component is supported,
 * a delayed dialog asks the user to keep stacking or remove the card. In every other case the main
 * app service is told about the widget at once. The return value is the postDelayed result in the
 * dialog case and Unit otherwise.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.drag

import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.view.DragEvent
import android.view.SurfaceControl
import androidx.recyclerview.widget.RecyclerView
import app.log.AppLog
import app.reflect.WidgetStoreAnimHelper
import com.torviria.widget.dialog.VDialog
import com.torviria.widget.dialog.VAlertDialogBuilder
import com.torviria.widget.selection.VCheckBox
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.ui.PagerRecyclerview
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.ui.BellaVelDragWrapperView
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.widgetcard.R
import com.vivo.mirafen.widgetcard.utils.WidgetUtil
import bellavel.anim.BellaVelDragAnimHelper
import kotlin.jvm.internal.Ref

class OnDropDropAnim(
    private val dragSource: Int,
    private val draggingItemView: BellaVelDragWrapperView,
    private val dragItemRect: Rect,
    private val targetRect: Rect,
    private val surfaceControl: SurfaceControl,
    private val event: DragEvent,
    private val currentX: Float,
    private val currentY: Float,
    private val blurParams: Ref.ObjectRef<FloatArray?>,
    private val draggingItem: RecyclerView.ViewHolder?,
    private val contentRv: PagerRecyclerview?,
    private val itemInfo: WidgetCardInfo
) : () -> Any? {
    override fun invoke(): Any? {
        AppLog.debugLegacy(
            "BellaVelManager",
            "stack edit do drop anim:" + "getDragSource() = " +
                BellaVelManager.getDragSource()
        )
        // The fly-in animations receive the drop event and pointer position; the inner-drag
        // animation receives only the current blur values held in the Ref.
        if (dragSource == 1) {
            // 卡片从外界拖拽进来,执行拖拽飞入动效
            if (WidgetStoreAnimHelper.isOneShotSupported()) {
                BellaVelManager.getDragAnimHelper().animWidgetToPositionWithFakeViewOS60(
                    draggingItemView,
                    dragItemRect,
                    targetRect,
                    surfaceControl,
                    event,
                    currentX,
                    currentY,
                    draggingItemView.getMContent()
                )
            } else {
                BellaVelManager.getDragAnimHelper().animDragSurfaceForOutsideDrag(
                    draggingItemView, dragItemRect, targetRect, surfaceControl, event
                )
            }
        } else {
            // 组合卡拖拽动画
            BellaVelManager.getDragAnimHelper().animDragSurfaceForInnerDrag(
                draggingItemView, dragItemRect, targetRect, surfaceControl, blurParams.element
            )
        }
        // 滚动到中间位置
        var currentPage = draggingItem?.bindingAdapterPosition ?: -1
        if (currentPage == -1) {
            currentPage = BellaVelManager.getStackSheet()!!.getCurrentPage()
        }
        contentRv?.smoothScrollToPosition(
            currentPage,
            340,
            BellaVelDragAnimHelper.decelerateInterpolator
        )
        BellaVelManager.getStackSheet()!!.setCurrentPage(currentPage)
        BellaVelManager.getStackSheet()!!.updateIndicator(currentPage)
        // The dialog path is taken only when all three conditions hold, and the widget-change
        // notice then waits until the user presses the continue button.
        return if (dragSource == 1 && BellaVelManager.getDragDataHandler().isStackEnabled() &&
            WidgetUtil.hasSupportedWidget(listOf(itemInfo.getComponentName()))
        ) {
            // 展示进入卡片垂直滚动forbidden弹窗
            BellaVelManager.getStackSheet()?.postDelayed({
                // Bails out if the edit sheet was closed during the delay.
                if (!BellaVelManager.isInBellaVel()) {
                    AppLog.debugLegacy(
                        "BellaVelManager",
                        "shouldShowForbiddenVerticalScrollDialog, but already exit"
                    )
                    return@postDelayed
                }
                // If a forbid dialog is already showing, it is dismissed and no new one is built
                // on this drop.
                if (BellaVelManager.getForbidDialog()?.isShowing == true) {
                    AppLog.error(
                        "BellaVelManager",
                        "onDrop show forbid vertical scroll dialog, but is showing, return"
                    )
                    BellaVelManager.getForbidDialog()?.dismiss()
                    return@postDelayed
                }
                try {
                    // Wrapped in an array so that it can be spread into String.format as the
                    // message's single argument.
                    val widgetName = arrayOf<Any?>(
                        WidgetUtil.getWidgetLabel(
                            BellaVelManager.getStackContext(),
                            itemInfo.getComponentNameStr()
                        )
                    )
                    val alertDialogBuilder = VAlertDialogBuilder(
                        BellaVelManager.getStackContext(), -2
                    )
                    alertDialogBuilder.D(R.string.stack_widget_vertical_pop_title)
                    alertDialogBuilder.N(
                        String.format(
                            BellaVelManager.getStackContext()
                                .getString(R.string.stack_widget_single_vertical_pop_message),
                            *widgetName
                        )
                    )
                    alertDialogBuilder.G(R.string.stack_widget_vertical_no_more_show)
                    alertDialogBuilder.l(false)
                    // The cast sits inside the try, so a builder that returns some other view type
                    // gets logged by the catch below and no dialog is shown.
                    val vCheckBox = alertDialogBuilder.i() as VCheckBox
                    // When the checkbox is ticked, the component is added to the forbidden-scroll
                    // list before the main app service is told about the widget, the same notice
                    // the non-dialog path sends.
                    alertDialogBuilder.z(
                        R.string.stack_widget_vertical_continue_stack
                    ) { dialog: DialogInterface, _: Int ->
                        if (vCheckBox.isChecked == true) {
                            WidgetUtil.addForbiddenScrollWidgets(listOf(itemInfo.getComponentNameStr()))
                        }
                        BellaVelManager.getMainAppService()
                            .onMirafenExistWidgetChange(
                                0,
                                Bundle().apply {
                                    putStringArrayList(
                                        "widgetList",
                                        arrayListOf(
                                            itemInfo.getComponentNameStr()
                                        )
                                    )
                                }
                            )
                        dialog.dismiss()
                    }
                    // The cancel button and the cancel lambda below both remove the just-dropped
                    // widget from the stack again.
                    alertDialogBuilder.r(R.string.cancel) { dialog: DialogInterface, _: Int ->
                        dialog.dismiss()
                        BellaVelManager.removeStackWidget(itemInfo)
                    }
                    alertDialogBuilder.v {
                        AppLog.debugLegacy(
                            "BellaVelManager",
                            "trigger dialog cancel"
                        )
                        BellaVelManager.removeStackWidget(itemInfo)
                    }
                    // Clears the stored dialog reference, so the showing check above only sees a
                    // dialog that is still live.
                    alertDialogBuilder.x {
                        BellaVelManager.setForbidDialog(null)
                    }
                    BellaVelManager.setForbidDialog(alertDialogBuilder.a())
                    // Without a window the stored dialog is left in place and is not shown.
                    if (BellaVelManager.getForbidDialog()?.window == null) {
                        AppLog.debugLegacy(
                            "BellaVelManager",
                            "showForbidVerticalScrollDialog:getWindow is null!"
                        )
                        return@postDelayed
                    }
                    if (BellaVelManager.getForbidDialog() is VDialog) {
                        (BellaVelManager.getForbidDialog() as VDialog).v(false)
                    }
                    BellaVelManager.getForbidDialog()?.setCanceledOnTouchOutside(false)
                    BellaVelManager.getForbidDialog()?.window!!.setType(2038)
                    BellaVelManager.getForbidDialog()?.show()
                } catch (e: Exception) {
                    AppLog.error(
                        "BellaVelManager",
                        "show showForbidVerticalScrollDialog error: $e"
                    )
                }
            }, 620)
        } else {
            // Outside-drop cases that need no dialog, and all inner drags, report the widget
            // straight away in a bundle under the key "widgetList".
            BellaVelManager.getMainAppService()
                .onMirafenExistWidgetChange(
                    0,
                    Bundle().apply {
                        putStringArrayList(
                            "widgetList",
                            arrayListOf(
                                itemInfo.getComponentNameStr()
                            )
                        )
                    }
                )
            Unit
        }
    }
}
