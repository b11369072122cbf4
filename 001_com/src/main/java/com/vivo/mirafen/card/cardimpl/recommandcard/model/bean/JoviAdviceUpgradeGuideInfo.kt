/*
 * Recommend-card info for the upgrade-advice card, with card type 1028. It is never invalid and
 * parses nothing from its JSON. It also reports a sort value of zero, a start time of zero, no
 * automatic removal, and no assistant-model origin.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.bean

import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo
import org.json.JSONObject

/**
 * 建议升级卡片
 */
class JoviAdviceUpgradeGuideInfo(schema: String?, jsonData: JSONObject?) : RecommandCardInfo(schema, jsonData) {

    override fun isCardInfoInvalid(): Boolean = false

    override fun parseCardInfo(jsonObject: JSONObject?) {}

    override fun getRecommendCardType(): Int {
        return 1028
    }

    override fun checkNeedRemoveAuto(): Boolean {
        return false
    }

    override fun getTopSort(): Int {
        return 0
    }

    override fun getEventStartTime(): Long {
        return 0L
    }

    override fun isFromJoviAssistantModel(): Boolean {
        return false
    }
}
