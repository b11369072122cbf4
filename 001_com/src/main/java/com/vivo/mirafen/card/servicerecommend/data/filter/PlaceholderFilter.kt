/*
 * Drops entries of dataType 9998 unless a widget drag is in progress, dragging widget info is
 * present and the drag is not heading to the launcher. Every other entry passes through in its
 * original order.
 */
package com.vivo.mirafen.card.servicerecommend.data.filter

import app.log.AppLog
import com.vivo.mirafen.card.servicerecommend.data.RecommendServiceInfo
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService

class PlaceholderFilter : RecommendServiceFilterChain.RecommendServiceFilter {

    private val tag = "PlaceholderFilter"
    /**
     * Looked up and cast on first access, not when the filter is constructed.
     */
    private val mainService: IMainAppModuleService by lazy {
        ServiceManager2.getInstance().getService("mainapp") as IMainAppModuleService
    }

    override fun filter(infoList: List<RecommendServiceInfo>): List<RecommendServiceInfo> {
        val afterList = ArrayList<RecommendServiceInfo>(infoList)
        // The drag state is queried again for each 9998 entry, and the removal runs on a copy, so
        // infoList itself is left unchanged.
        afterList.removeIf {
            it.dataType == 9998 && ((mainService.getDraggingWidgetInfo() == null || !mainService.isInWidgetDragState())
                || mainService.dragToLauncher())
        }
        // Used only in the log line below.
        var hasPlaceholderInfo = false
        if (infoList.isNotEmpty()) {
            for (info in infoList) {
                if (info.dataType == 9998) {
                    hasPlaceholderInfo = true
                    break
                }
            }
        }
        AppLog.debugLegacy(tag, "PlaceholderFilter filter originSize = ${infoList.size} afterSize = ${afterList.size} $hasPlaceholderInfo " +
                "\r draggingInfo = ${mainService.getDraggingWidgetInfo()}")
        return afterList
    }

}
