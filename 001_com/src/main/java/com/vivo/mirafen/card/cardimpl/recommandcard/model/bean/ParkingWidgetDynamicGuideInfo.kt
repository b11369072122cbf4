/*
 * Recommendation card of type 1026 that passes schema and data straight to RecommandCardInfo.
 * Every hook returns a fixed value, so it reads nothing from JSON, is never auto-removed or
 * invalid, and has a start time and sort order of 0.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.bean

import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo

import org.json.JSONObject

class ParkingWidgetDynamicGuideInfo(schema: String?, data: JSONObject?) :
    RecommandCardInfo(schema, data) {
    override fun parseCardInfo(`object`: JSONObject?) {}
    override fun checkNeedRemoveAuto(): Boolean {
        return false
    }

    override fun getEventStartTime(): Long {
        return 0
    }

    override fun getTopSort(): Int {
        return 0
    }

    override fun isFromJoviAssistantModel(): Boolean {
        return false
    }

    override fun getRecommendCardType(): Int {
        return 1026
    }

    override fun isCardInfoInvalid(): Boolean {
        return false
    }
}
