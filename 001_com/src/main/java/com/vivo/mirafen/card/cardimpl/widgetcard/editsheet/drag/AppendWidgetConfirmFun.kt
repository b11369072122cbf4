/*
 * Appends a widget card chosen from the store to the stack sheet that is being edited, then
 * updates the list, the saved data, the page indicator and the caches. On invoke it copies the
 * sheet's data, inserts itemInfo just before the last entry, and refreshes the RecyclerView
 * without item animation. The refresh has two branches, chosen by
 * WidgetStoreAnimHelper.isOneShotSupported(): one hides the item and sends a drag location to the
 * launcher, the other marks the item temporary and resets its view later. After either branch,
 * background tasks add the card to the matching saved widget group and cache names, and a
 * content-change report compares component names before and after. Every step dereferences
 * BellaVelManager.getStackSheet() with !!, so a stack sheet must exist when this runs.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.drag

import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import app.reflect.WidgetStoreAnimHelper
import app.reflect.isSpecialWidgetId
import app.threading.HeavyWorkerThread
import app.widget.status.WidgetStatusSystemShare
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.ui.BellaVelAdapter
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.ui.BellaVelDragWrapperView
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.utils.reportBellaVelContentChange
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.utils.common.MainThreadHandler
import com.vivo.mirafen.widgetcard.R
import com.vivo.mirafen.widgetcard.utils.StackWidgetDraggingHelper

class AppendWidgetConfirmFun(private val itemInfo: WidgetCardInfo) : () -> Unit {
    override fun invoke() {
        // 获取编辑前原数据，用于上报修改卡片日志
        val originData = BellaVelManager.getStackSheet()!!.getContentInfo()
        val list = ArrayList(BellaVelManager.getStackSheet()!!.getDataInfo())
        val contentRv = BellaVelManager.getStackSheet()!!.getContentRv()
        val adapter = contentRv.adapter as BellaVelAdapter
        var addIndex: Int
        if (WidgetStoreAnimHelper.isOneShotSupported()) {
            itemInfo.setHideWidget(true)
            // The last entry is kept as a reserved page, so the new card goes in front of it; for
            // [a, b, c, blank] this gives [a, b, c, item, blank].
            list.add(list.size - 1, itemInfo)
            // After the insert in the example above the size is 5, so addIndex is 3, the slot the
            // new card now fills.
            addIndex = list.size - 2 // addIndex指向之前预留的空白页index
            val viewHolder =
                contentRv.findViewHolderForAdapterPosition(
                    Math.max(BellaVelManager.getStackSheet()!!.getCurrentPage(), 0)
                )
            val itemView = viewHolder?.itemView
            val content =
                if (itemView is BellaVelDragWrapperView) itemView.getMContent()
                else null
            // With no bound content view on the current page, the location is computed so the drag
            // box is centred on the list, e.g. window x 0, list width 1000 and drag width 600 give
            // x 200.
            if (content == null) {
                val windowPos = IntArray(2)
                contentRv.getLocationInWindow(windowPos)
                BellaVelManager.getDragLocation()[0] =
                    windowPos[0] +
                        (contentRv.width - BellaVelManager.getDragWidth()) / 2
                // The vertical position adds the adapter's scroll offset to the centred offset
                // inside the content wrapper.
                BellaVelManager.getDragLocation()[1] =
                    windowPos[1] +
                        adapter.getScrollOffset() +
                        (BellaVelManager.getStackSheet()!!.getContentWrapperSize()[1] -
                            BellaVelManager.getDragHeight()) / 2
            } else {
                // With a content view, its own window position is written straight into the shared
                // drag-location array.
                content.getLocationInWindow(BellaVelManager.getDragLocation())
            }
            BellaVelManager.getStackSheet()!!.setData(list)
            val itemAnimator = contentRv.itemAnimator
            // The saved animator is put back by the delayed task further down, so the insert and
            // scroll appear at once.
            contentRv.itemAnimator = null // 本地更新，取消item加载动画
            adapter.notifyItemInserted(addIndex)
            // 改变drag点击偏移
            StackWidgetDraggingHelper
                .setDragOffset(StackWidgetDraggingHelper.getDragOffset() - 1)
            (contentRv.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                addIndex,
                adapter.getScrollOffset()
            )

            // Posted so that it runs after the insert and scroll that were queued above; the drag
            // size is updated from the content view only when one was found.
            contentRv.post {
                if (content != null) {
                    BellaVelManager.setDragWidth(content.width)
                    BellaVelManager.setDragHeight(content.height)
                }
                BellaVelManager.getMainAppService()
                    .notifyLauncherWidgetLocation(
                        BellaVelManager.getDragLocation(),
                        intArrayOf(BellaVelManager.getDragWidth(), BellaVelManager.getDragHeight()),
                        true,
                        true,
                        true
                    )
                // 保持延迟，动画结束后recover
                BellaVelManager.getMainHandler()
                    .postDelayed({ contentRv.itemAnimator = itemAnimator }, 890)
            }
        } else {
            // In this branch the item is flagged temporary until the delayed task below restores
            // the animator, resets the new item view if it is bound and clears the flag.
            itemInfo.setTemp(true)
            list.add(list.size - 1, itemInfo)
            addIndex = list.size - 2 // addIndex指向之前预留的空白页index
            BellaVelManager.getStackSheet()!!.setData(list)
            val adapter1 =
                contentRv.adapter as BellaVelAdapter
            val itemAnimator = contentRv.itemAnimator
            contentRv.itemAnimator = null // 本地更新，取消item加载动画
            adapter1.notifyItemInserted(addIndex)
            // 改变drag点击偏移
            StackWidgetDraggingHelper
                .setDragOffset(StackWidgetDraggingHelper.getDragOffset() - 1)
            (contentRv.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                addIndex,
                adapter1.getScrollOffset()
            )
            BellaVelManager.getMainHandler()
                .postDelayed({
                    contentRv.itemAnimator = itemAnimator
                    val viewHolder =
                        contentRv.findViewHolderForAdapterPosition(addIndex)
                    val itemView = viewHolder?.itemView
                    if (itemView != null) {
                        BellaVelManager.resetItemView(itemView)
                    }
                    itemInfo.setTemp(false)
                }, 320)
        }
        // 数据添加
        val rightPoint = BellaVelManager.getDragWrapper()?.mWidgetCardInfo
        HeavyWorkerThread.getInstance().post(Runnable {
            val widgetCardInfoList: MutableList<WidgetCardInfo> =
                MirafenWidgetManager.getAddedWidgetInfoList()
            // Any added card whose widget list is null is skipped; each card equal to rightPoint
            // gets itemInfo appended and is saved.
            for (curWidgetCardInfo in widgetCardInfoList) {
                val curList: MutableList<WidgetCardInfo> =
                    curWidgetCardInfo.getWidgetList() ?: continue
                if (rightPoint == curWidgetCardInfo) {
                    curList.add(itemInfo)
                    MirafenWidgetManager.saveWidgetCardInfo(curWidgetCardInfo)
                }
            }
        })
        // For special widget ids a layout is inflated with no parent only to configure the card;
        // its onWidgetAdded(true) call is delayed on the main thread.
        if (isSpecialWidgetId(itemInfo)) {
            val tempView = LayoutInflater.from(AppContextProvider.getContext()).inflate(
                R.layout.widgetcard_layout,
                null,
                false
            ) as com.vivo.mirafen.card.cardimpl.widgetcard.view.MirafenWidgetViewParent
            tempView.setWidgetCardInfo(itemInfo)
            tempView.setStackWidget(true)
            tempView.checkWidgetRadius()
            MainThreadHandler.postDelayed(
                { tempView.onWidgetAdded(true) },
                500
            )
        }
        // Moves the sheet to the new card and adds an indicator for it at the same index.
        BellaVelManager.getStackSheet()!!.setCurrentPage(addIndex)
        BellaVelManager.getStackSheet()!!.addOrRemoveIndicator(true, addIndex)
        // 上报修改卡片日志
        val newData = BellaVelManager.getStackSheet()!!.getContentInfo()
        // Both the content read before the insert and the one read here are dereferenced with !!,
        // so getContentInfo must return non-null at both points.
        BellaVelManager.updateStackData(newData!!)
        val originNameList = originData!!.map { it.getComponentNameStr() }
        val newNameList = newData.map { it.getComponentNameStr() }
        reportBellaVelContentChange(3, originNameList, newNameList)
        // 缓存labelName和packageName
        HeavyWorkerThread.getInstance().post(Runnable {
            val componentName = itemInfo.getComponentName()
            if (componentName != null) {
                val packageName = componentName.getPackageName()
                if (packageName != null) {
                    val hostAppName: String?
                    hostAppName =
                        WidgetStatusSystemShare
                            .getHostPackageName(
                                AppContextProvider.getContext(),
                                packageName
                            )
                    BellaVelManager.getPackageNameMap()[packageName] = hostAppName
                }
            }
            BellaVelManager.getWidgetLabelMap()[itemInfo] =
                WidgetStatusSystemShare
                    .getWidgetName(AppContextProvider.getContext(), itemInfo)
        })
    }
}
