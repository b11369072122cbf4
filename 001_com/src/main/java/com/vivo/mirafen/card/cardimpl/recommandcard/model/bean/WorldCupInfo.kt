/*
 * Bundles three nullable lists (bottom buttons, WoSchedule entries and highlights), so readers
 * must handle a null list as well as an empty one.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.bean

import androidx.annotation.Keep
import java.util.ArrayList

@Keep
data class WorldCupInfo(
    /**
     * 底部按钮
     */
    val bottomButtons: ArrayList<WoBottomButton>?,

    /**
     * 赛程列表
     */
    val scheduleList: ArrayList<WoSchedule>?,

    /**
     * 集锦列表
     */
    val highlights: ArrayList<WoHighLights>?,


) {
}
