/*
 * Card info for card type 1014 whose overrides all return fixed values: it is never auto-removed,
 * never reported invalid, marked as from the Jovi assistant model, has event start time -1, and
 * its parseCardInfo reads nothing.
 */
package com.vivo.hiboard.card.recommandcard.model.bean

import com.vivo.hiboard.card.recommandcard.RecommandCardInfo
import org.json.JSONObject

class JoviUpgradeInfo(schema: String, data: JSONObject) : RecommandCardInfo(schema, data) {
    private var createTimeStamp: Long = 0

    override fun checkNeedRemoveAuto(): Boolean {
        return false
    }

    override fun getCardType(): Int {
        return 1014
    }

    override fun getTopSort(): Int {
        return 0
    }

    override fun getEventStartTime(): Long {
        return -1
    }

    override fun isFromJoviAssistantModel(): Boolean {
        return true
    }

    override fun isCardInfoInvalid(): Boolean {
        return false
    }

    override fun parseCardInfo(data: JSONObject) {
    }
}
