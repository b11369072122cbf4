/*
 * Runs a recommendation list through four filters in a fixed order, each one receiving the
 * previous filter's output: pass-through, static cards, widget cards, then placeholders.
 */
package com.vivo.mirafen.card.servicerecommend.data.filter

import androidx.annotation.WorkerThread
import com.vivo.mirafen.card.servicerecommend.data.RecommendServiceInfo

class RecommendServiceFilterChain {

    companion object

    private val filters: MutableList<RecommendServiceFilter> = mutableListOf<RecommendServiceFilter>(
        PassThroughFilter(),
        StaticCardFilter(),
        WidgetCardFilter(),
        PlaceholderFilter()
    )

    @WorkerThread
    fun filter(infoList: List<RecommendServiceInfo>): List<RecommendServiceInfo> {
        // The input is copied first, so the filters start from a list the caller does not hold.
        val list = mutableListOf<RecommendServiceInfo>()
        var currentList: List<RecommendServiceInfo> = list
        list.addAll(infoList)
        for (filter in filters) {
            currentList = filter.filter(currentList)
        }
        return currentList
    }

    interface RecommendServiceFilter {
        fun filter(infoList: List<RecommendServiceInfo>): List<RecommendServiceInfo>
    }
}
