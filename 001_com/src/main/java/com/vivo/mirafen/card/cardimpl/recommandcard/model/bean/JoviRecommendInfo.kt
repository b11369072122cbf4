/*
 * Parses a recommend card whose JSON holds a card id and a data object. The type, cardType and
 * version in data fill this object. The cardData string goes to the nested CardInfo2, which reads
 * the card fields and builds a JSON string from a subset of them. Validity combines this parse's
 * flag with the one in CardInfo2, as isCardInfoInvalid describes.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.bean

import app.log.AppLog
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo
import org.json.JSONObject

class JoviRecommendInfo(schema: String, infoString: String) : RecommandCardInfo(schema, infoString) {
    /**
     * Read from data.type; the validity checks compare it with 1, the value of
     * JOVI_RECOMMEND_ACTION_TYPE_APPEAR.
     */
    var type = 0
    /**
     * Starts at 1, but once data is parsed, optInt turns a missing cardType key into 0.
     */
    var cardStyle = 1
    var joviVersion = 0
    var cardInfo: CardInfo2? = null
    /**
     * Set only when this object's own parse fails or data is missing; CardInfo2 keeps a separate
     * flag.
     */
    var isInvalid = false
    /**
     * With cardInfo present, the result is invalid when this parse failed, or when the card data
     * of an appearing card (type 1) failed; without cardInfo it falls back to isInvalid alone.
     */
    override fun isCardInfoInvalid(): Boolean = cardInfo?.let { isInvalid || (type == 1 && it.isInvalid2) } ?: isInvalid

    /**
     * The card id is read before data is checked, so the id is kept even when data is missing.
     */
    override fun parseCardInfo(jsonObject: JSONObject) {
        try {
            recommendCardId = jsonObject.optString("cardId")
            val dataObject = jsonObject.optJSONObject("data")
            // Without data, type, cardStyle, joviVersion and cardInfo keep their defaults, and
            // isCardInfoInvalid returns true through its null fallback.
            if (dataObject == null) {
                isInvalid = true
                return
            }
            type = dataObject.optInt("type")
            cardStyle = dataObject.optInt("cardType")
            joviVersion = dataObject.optInt("version")
            // The type is passed along because CardInfo2 uses it to decide whether missing card
            // data counts as invalid.
            cardInfo = CardInfo2(dataObject.optString("cardData"), type)
        } catch (e: Exception) {
            // Fields assigned before the exception keep their values; this flag alone records the
            // failure.
            isInvalid = true
            AppLog.errorWithThrowable(
                TAG,
                "parseCardInfo e: ",
                e
            )
        }
    }

    override fun checkNeedRemoveAuto(): Boolean {
        return false
    }

    override fun getTopSort(): Int = 0

    override fun getEventStartTime(): Long {
        return 0L
    }

    override fun isFromJoviAssistantModel(): Boolean {
        return false
    }

    /**
     * Card data decoded from the cardData JSON string. Setters are private, so outside code can
     * read only the id, name, icon, fold flag, refresh durations and built hybrid path.
     */
    class CardInfo2 {
        var realCardId = 0
            private set
        private var cardType = 1
        var cardName = ""
            private set

        private var versionName = ""

        private var cardSize = 0
        var iconUrl = ""
            private set

        private var rpkName = ""
        private var minEngineVersion = 0
        private var minHeight = ""
        private var rpkCardPath = ""
        private var minPlatformVersion = 0
        var enableFold = 0
            private set
        private var versionCode = 0
        private var serviceId = ""
        private var serviceVersionCode = 0
        private var downloadUrl = ""
        var refreshDuration = 0
            private set
        var refreshDurationWifi = 0
            private set
        var realHybridPath = ""
            private set
        private var cardUrl = ""
        private var invalid = false
        val isInvalid2: Boolean
            get() = invalid

        /**
         * Leaves every field at its default, and the object counts as valid.
         */
        constructor() {}

        /**
         * Missing keys take optInt/optString defaults, and malformed JSON marks the object
         * invalid. A null string is invalid only for type 1, so a null string with type 0 stays
         * valid with defaults.
         */
        constructor(cardData: String?, type: Int) {
            if (cardData != null) {
                try {
                    val cardObject = JSONObject(cardData)
                    realCardId = cardObject.optInt("id")
                    cardName = cardObject.optString("cardName")
                    versionCode = cardObject.optInt("versionCode")
                    versionName = cardObject.optString("versionName")
                    iconUrl = cardObject.optString("iconUrl")
                    cardSize = cardObject.optInt("cardSize")
                    rpkName = cardObject.optString("rpkName")
                    minEngineVersion = cardObject.optInt("minEngineVersion")
                    minHeight = cardObject.optString("minHeight")
                    cardType = cardObject.optInt("cardType")
                    rpkCardPath = cardObject.optString("rpkCardPath")
                    minPlatformVersion = cardObject.optInt("minPlatformVersion")
                    enableFold = cardObject.optInt("enableFold")
                    serviceId = cardObject.optString("serviceId")
                    serviceVersionCode = cardObject.optInt("serviceVersionCode")
                    downloadUrl = cardObject.optString("downloadUrl")
                    refreshDuration = cardObject.optInt("refreshDuration")
                    refreshDurationWifi = cardObject.optInt("refreshDurationWifi")
                    cardUrl = cardObject.optString("cardUrl")
                    // Built last, after every field it copies has been read.
                    realHybridPath = buildRealHybridPath()
                } catch (e: Exception) {
                    invalid = true
                    AppLog.errorWithThrowable(
                        TAG,
                        "jovi recommend card info parse error, ",
                        e
                    )
                }
            } else if (type == 1) {
                invalid = true
            }
        }

        /**
         * Copies ten parsed fields into a new JSON object, renaming the two refresh durations to
         * refreshDuraInMobile and refreshDuraInWlan.
         */
        private fun buildRealHybridPath(): String {
            val realHybridJson = JSONObject()
            try {
                realHybridJson.put("rpkName", rpkName)
                realHybridJson.put("rpkCardPath", rpkCardPath)
                realHybridJson.put("minEngineVersion", minEngineVersion)
                realHybridJson.put("cardUrl", cardUrl)
                realHybridJson.put("versionCode", versionCode)
                realHybridJson.put("enableFold", enableFold)
                realHybridJson.put("iconUrl", iconUrl)
                realHybridJson.put("minHeight", minHeight)
                realHybridJson.put("refreshDuraInMobile", refreshDuration)
                realHybridJson.put("refreshDuraInWlan", refreshDurationWifi)
            } catch (e: Exception) {
                AppLog.errorWithThrowable(TAG, "getRealHybridPath error", e)
            }
            // If a put throws, the keys added before it stay, and the partial JSON is still
            // returned.
            return realHybridJson.toString()
        }

        /**
         * Prints only a subset of the fields and omits the URLs and durations.
         */
        override fun toString(): String {
            return "JoviRecommendCardInfo { " +
                    "realCardId: $realCardId; " +
                    "cardType: $cardType; " +
                    "cardName: $cardName; " +
                    "iconUrl: $iconUrl; " +
                    "rpkName: $rpkName; " +
                    "rpkCardPath: $rpkCardPath " +
                    "}"
        }
    }

    /**
     * When cardInfo is null, the safe call gives null, and the concatenation prints it as the text
     * null.
     */
    override fun toString(): String {
        return "JoviRecommendInfo { " +
                "cardId: " + recommendCardId + "; " +
                "type: " + type + "; " +
                "cardStyle: " + cardStyle + "; " +
                "joviVersion: " + joviVersion + "; " +
                "cardInfo: " + cardInfo?.toString() +
                " }"
    }

    companion object {
        private const val TAG = "JoviRecommendInfo"
        /**
         * Named values for type: 0 means disappear and 1 means appear.
         */
        const val JOVI_RECOMMEND_ACTION_TYPE_DISAPPEAR = 0
        const val JOVI_RECOMMEND_ACTION_TYPE_APPEAR = 1
    }

    /**
     * Fixed card type code for this card: 1013.
     */
    override fun getRecommendCardType(): Int {
        return 1013
    }
}
