/*
 * Fills one launch item: it loads the icon off the main thread, binds the data, and wires a long
 * press only for non-recommended items.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.view

import app.log.AppLog
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.bean.ShowItemInfo
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.utils.AppIconLoader
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.utils.getShowItemParams as buildReportParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

//设置跳转按钮数据，加载图标，设置响应事件
internal suspend fun setItemClickData(
    container: ItemViewContainer, item: BaseItemView, itemData: ShowItemInfo,
    isRecommend: Boolean, isDualApp: Boolean
) {
    // The icon loads on IO, and execution then resumes on the caller's dispatcher, so setData runs
    // where the caller started.
    val icon = withContext(Dispatchers.IO) {
        AppIconLoader.createIconBitmap(container.context, itemData.itemInfo.packageName, isDualApp)
    }
    item.setData(container.responseId, itemData, icon)
    if (!isRecommend) {
        val clickableView = item.getLongClickView() as LongClickWrapperView
        // Returns false, leaving the press unhandled, while the container is refreshing or a
        // related view is animating. Otherwise the wrapper enters its long-click state, the
        // container learns which item was pressed, the drag listener is set and the press is
        // reported.
        clickableView.setItemLongClick {
            container.getMirafenWidgetWrapperView(container)?.run {
                removeLongClick()
                AppLog.debugLegacy("ItemViewContainer", "mIsDuringRefresh : ${container.mIsDuringRefresh}")
                if (container.mIsDuringRefresh || container.mainAppService
                        .isViewAncestorOrDescendantAnimating(container)
                ) {
                    AppLog.info("ItemViewContainer", "widget is animating or refreshing")
                    return@setItemLongClick false
                }
                childPerformLongClick()
                container.isReset = false
                container.onItemLongClick(this, item)
                setStartDragListener(container.resetViewFun)
                onWidgetLongClick(buildReportParams(container.widgetId, itemData))
            }
            // Also reached when no wrapper view is found, so the press counts as handled even
            // though nothing ran.
            true
        }
    } else {
        (item.getLongClickView() as LongClickWrapperView).setItemLongClick(null)
    }
}
