/*
 * Returns the received list unchanged, as the first stage of the filter chain.
 */
package com.vivo.mirafen.card.servicerecommend.data.filter

import com.vivo.mirafen.card.servicerecommend.data.RecommendServiceInfo

class PassThroughFilter : RecommendServiceFilterChain.RecommendServiceFilter {

    override fun filter(infoList: List<RecommendServiceInfo>): List<RecommendServiceInfo> {
        return infoList
    }

}
