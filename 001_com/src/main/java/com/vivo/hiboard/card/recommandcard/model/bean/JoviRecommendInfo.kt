/*
 * Models a recommendation card of type 1013 parsed from JSON. parseCardInfo reads the outer card
 * id and data object, then hands the nested cardData string and the already-read type to
 * JoviRecommendCardInfo. That nested class parses its own fields and packs a subset into a hybrid
 * JSON string. Validity lives in two flags, the outer isInvalid and the nested invalid, which
 * isCardInfoInvalid combines.
 */
package com.vivo.hiboard.card.recommandcard.model.bean

import com.vivo.hiboard.card.recommandcard.RecommandCardInfo
import com.vivo.hiboard.common.log.HiLogger
import org.json.JSONObject

class JoviRecommendInfo(schema: String, infoString: String) : RecommandCardInfo(schema, infoString) {

    var type: Int = 0
    var cardStyle: Int = 1
    var joviVersion = 0
    var cardInfo: JoviRecommendCardInfo? = null
    var isInvalid = false

    companion object {

        private const val TAG = "JoviRecommendInfo"

        /**
         * Type 1 matches the appear constant, and it is the literal value the nested constructor
         * and isCardInfoInvalid compare against.
         */
        const val JOVI_RECOMMEND_ACTION_TYPE_DISAPPEAR = 0
        const val JOVI_RECOMMEND_ACTION_TYPE_APPEAR = 1
    }

    override fun checkNeedRemoveAuto(): Boolean {
        return false
    }

    /**
     * Fixed card type code for this card kind; JoviUpgradeInfo returns 1014 instead.
     */
    override fun getCardType(): Int {
        return 1013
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

    override fun parseCardInfo(jsonObject: JSONObject) {
        try {
            cardId = jsonObject.optString("cardId")
            val jsonData = jsonObject.optJSONObject("data")
            // Without a data object, type, cardStyle, joviVersion and cardInfo stay at their
            // defaults, and because cardInfo is null, isCardInfoInvalid answers from this flag
            // alone.
            if (jsonData == null) {
                isInvalid = true
                return
            }
            type = jsonData.optInt("type")
            // optInt yields 0 for a missing key, so the default cardStyle of 1 survives only when
            // parsing stops before this line.
            cardStyle = jsonData.optInt("cardType")
            joviVersion = jsonData.optInt("version")
            // optString returns a string rather than null, so a missing cardData reaches
            // JSONObject parsing in the nested constructor, which throws and marks the nested info
            // invalid whatever the type.
            cardInfo = JoviRecommendCardInfo(jsonData.optString("cardData"), type)
        } catch (e: Exception) {
            isInvalid = true
            HiLogger.d(TAG, "parseCardInfo e: ", e)
        }
    }

    override fun toString(): String {
        return "$TAG { cardId: $cardId; type: $type; cardStyle: $cardStyle; joviVersion: $joviVersion; cardInfo: ${cardInfo?.toString()} }"
    }

    /**
     * With cardInfo null the outer flag decides. With cardInfo present, the result is true when
     * the outer flag is set, or when the card data flag of an appearing card (type 1) is set.
     */
    override fun isCardInfoInvalid(): Boolean {
        // Example: outer flag false, type 0 and nested flag true give false, while the same values
        // with type 1 give true.
        return cardInfo?.run {
            isInvalid || (type == 1 && isInvalid2())
        } ?: isInvalid
    }

    /**
     * Holds the parsed card data. Only a few fields have getters; the rest reach callers through
     * the hybrid JSON string.
     */
    class JoviRecommendCardInfo {
        private var id = 0
        private var cardName = ""
        private var versionCode = 0
        private var versionName = ""
        private var iconUrl = ""
        private var cardSize = 0
        private var rpkName = ""
        private var minEngineVersion = 0
        private var minHeight = ""
        /**
         * Like cardStyle above, this default of 1 is replaced by 0 when the JSON lacks cardType.
         */
        private var cardType = 1
        private var rpkCardPath = ""
        private var minPlatformVersion = 0
        private var enableFold = 0
        private var serviceId = ""
        private var serviceVersionCode = 0 //服务app versionCode
        private var downloadUrl = ""
        private var refreshDuration = 0
        private var refreshDurationWifi = 0
        private var cardUrl = ""

        //扩展参数拼接
        private var hybridPath = ""
        private var invalid = false


        /**
         * Leaves every field at its default and the card valid.
         */
        constructor()

        /**
         * A null cardData with type 1 marks the info invalid, while null with any other type
         * leaves it valid and unparsed.
         */
        constructor(cardData: String?, type: Int) {
            if (cardData == null) {
                if (type == 1) { //type为1且数据为空时视为无效卡片
                    invalid = true
                }
                return
            }
            // Any parse exception, such as malformed or empty JSON text, sets invalid and leaves
            // the remaining fields at their defaults.
            try {
                val jsonObject = JSONObject(cardData)
                id = jsonObject.optInt("id")
                cardName = jsonObject.optString("cardName")
                versionCode = jsonObject.optInt("versionCode")
                versionName = jsonObject.optString("versionName")
                iconUrl = jsonObject.optString("iconUrl")
                cardSize = jsonObject.optInt("cardSize")
                rpkName = jsonObject.optString("rpkName")
                minEngineVersion = jsonObject.optInt("minEngineVersion")
                minHeight = jsonObject.optString("minHeight")

                cardType = jsonObject.optInt("cardType")
                rpkCardPath = jsonObject.optString("rpkCardPath")
                minPlatformVersion = jsonObject.optInt("minPlatformVersion")
                enableFold = jsonObject.optInt("enableFold")
                serviceId = jsonObject.optString("serviceId")
                serviceVersionCode = jsonObject.optInt("serviceVersionCode")
                downloadUrl = jsonObject.optString("downloadUrl")

                refreshDuration = jsonObject.optInt("refreshDuration")
                refreshDurationWifi = jsonObject.optInt("refreshDurationWifi")
                cardUrl = jsonObject.optString("cardUrl")
                // Built last so it captures every field read above; if an exception stops parsing
                // earlier, hybridPath keeps its initial value.
                hybridPath = buildHybridJson()
            } catch (e: Exception) {
                invalid = true
                HiLogger.d(TAG, "jovi recommend card info parse error, ", e)
            }
        }

        /**
         * Prints id under the label realCardId and includes only a subset of the fields.
         */
        override fun toString(): String {
            return "JoviRecommendCardInfo " +
                                    "{ realCardId: $id" +
                                    "; cardType: $cardType" +
                                    "; cardName: $cardName" +
                                    "; iconUrl: $iconUrl" +
                                    "; rpkName: $rpkName" +
                                    "; rpkCardPath: $rpkCardPath" +
                                    " }"
        }

        /**
         * Reports only the nested parse flag, which the outer isCardInfoInvalid consults only for
         * type 1.
         */
        fun isInvalid2(): Boolean {
            return invalid
        }

        fun getId(): Int {
            return id
        }

        fun getCardName(): String {
            return cardName
        }

        fun getIconUrl(): String {
            return iconUrl
        }
        fun getEnableFold(): Int {
            return enableFold
        }

        fun getRefreshDuration(): Int {
            return refreshDuration
        }

        fun getRefreshDurationWifi(): Int {
            return refreshDurationWifi
        }

        fun getHybridPath(): String {
            return hybridPath
        }

        /**
         * Repackages ten parsed fields into a new JSON string and renames the refresh durations to
         * refreshDuraInMobile and refreshDuraInWlan. If a put fails, the object built up to that
         * point is still returned.
         */
        private fun buildHybridJson(): String {
            val hybridJson = JSONObject()
            try {
                hybridJson.put("rpkName", rpkName)
                hybridJson.put("rpkCardPath", rpkCardPath)
                hybridJson.put("minEngineVersion", minEngineVersion)
                hybridJson.put("cardUrl", cardUrl)
                hybridJson.put("versionCode", versionCode)
                hybridJson.put("enableFold", enableFold)
                hybridJson.put("iconUrl", iconUrl)
                hybridJson.put("minHeight", minHeight)
                hybridJson.put("refreshDuraInMobile", refreshDuration)
                hybridJson.put("refreshDuraInWlan", refreshDurationWifi)
            } catch (e: Exception) {
                HiLogger.d(TAG, "getRealHybridPath error", e)
            }
            return hybridJson.toString()
        }



    }
}
