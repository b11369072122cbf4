/*
 * Recommendation card of type 1025 that forwards schema and data to RecommandCardInfo and answers
 * every hook with a constant. It does no JSON parsing, is never auto-removed or invalid, and has a
 * start time and sort order of zero.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.bean

import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo

import org.json.JSONObject

class ParkingWidgetGuideInfo (schema: String?, data: JSONObject?) : RecommandCardInfo(schema, data){

    override fun parseCardInfo(`object`: JSONObject?) {
    }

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
        return 1025
    }

    override fun isCardInfoInvalid(): Boolean {
        return false
    }
}
