/*
 * Turns the remote double-column settings into a FindAdConfig and picks which ad position id to
 * use from it.
 */
package com.vivo.hiboard.news.mainviewnews.channel.find

import com.vivo.mirafen.news.config.NewsConfigManager
import com.vivo.mirafen.news.config.beans.FindAdConfig

object FindDoubleColumnAdHelper {

    fun createFindAdConfig() : FindAdConfig?{
        val adControl = NewsConfigManager.getInstance().getCurrentGlobalConfig().doubleColumnConfig
        // Returns null when the global config has no double-column section.
        adControl?: return null
        adControl.adConfig.run {
            val findAdConfig = FindAdConfig()
            findAdConfig.adNumberBeforeReq = adPreReq
            findAdConfig.adInterval = gap
            // Positions are shifted down by one: top 3 gives firstPosition 2.
            findAdConfig.firstPosition = top - 1
            findAdConfig.secondPosition = next - 1
            // Ids are copied only when at least two exist, so a single id leaves both fields at
            // their FindAdConfig defaults.
            if (positionIds.size >= 2) {
                findAdConfig.firstAdId = positionIds[0]
                findAdConfig.secondAdId = positionIds[1]
            }
            return findAdConfig
        }
    }

    /**
     * The first id is preferred, and the second is used only when the first is null.
     */
    fun getFindAdPositionId(findAdConfig: FindAdConfig): String? = findAdConfig.firstAdId?:findAdConfig.secondAdId
}
