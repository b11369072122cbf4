/*
 * Holds the data for one official-express recommendation card and adapts it to RecommandCardInfo,
 * always reporting card type 1021. The card id and the validity check depend on whether cardStyle
 * is OFFICIAL_WORLD_CUP. The other overrides return fixed values.
 */
package com.vivo.mirafen.card.recommandcard.model.bean

import android.text.TextUtils
import com.vivo.hiboard.card.recommandcard.RecommandCardInfo
import org.json.JSONObject

data class OfficialExpressBean(
    val cardIconUrl: String?,
    val cardTitle: String?,
    val startTime: Long,
    val endTime: Long,
    val topTime: Long,
    val validTime: Long,
    val cardStyle: String?,
    val officialExpressId: String?,
    val testObject: TestObject?,
    val cardContent: WorldCupInfo?,
    val exposureNum: Int = 0,
    val topStatus: Int,
    var requestTime: Long
) : RecommandCardInfo() {

    companion object OFFICIALTYPE {
        const val TAG = "OfficialExpressBean"

        const val TOP_ONCE = 0x1
        const val TOP_FOREVER = 0x2
    }

    /**
     * World-cup cards keep the base class id. Any other style uses officialExpressId, and a null
     * id becomes an empty string.
     */
    override fun getCardId(): String {
        if (TextUtils.equals("OFFICIAL_WORLD_CUP", cardStyle)) {
            return super.getCardId()
        }
        return officialExpressId ?: ""
    }

    override fun getCardType(): Int {
        return 1021
    }

    override fun parseCardInfo(jsonObject: JSONObject?) {}

    override fun checkNeedRemoveAuto(): Boolean {
        return false
    }

    //判断卡片数据是否合法
    override fun isCardInfoInvalid(): Boolean {
        // Only world-cup cards can be invalid: either the content is missing, or highlights and
        // scheduleList are both present and empty. A null list does not count as empty, so
        // highlights [] with scheduleList null stays valid.
        if (TextUtils.equals("OFFICIAL_WORLD_CUP", cardStyle)) {
            val content = cardContent ?: return true
            val highlights = content.highlights
            if (highlights != null && highlights.isEmpty()) {
                val scheduleList = content.scheduleList
                if (scheduleList != null && scheduleList.isEmpty()) {
                    return true
                }
            }
        }
        return false
    }

    override fun getTopSort(): Int {
        return 0
    }

    override fun getEventStartTime(): Long {
        return 0
    }

    override fun isFromJoviAssistantModel(): Boolean {
        return false
    }

    /**
     * Equality and hashing come from RecommandCardInfo, not from the data-class constructor
     * fields.
     */
    override fun equals(other: Any?): Boolean {
        return super.equals(other)
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }
}
