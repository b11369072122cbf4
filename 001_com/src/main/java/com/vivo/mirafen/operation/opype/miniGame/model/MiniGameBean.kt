/*
 * Parses a mini game operation JSON payload into either a multi-game list or a single game card,
 * and decides whether the result can be shown. The JSON constructor reads the common fields and
 * passes the freeze strategy to OperationManager as a side effect of parsing. It then uses
 * gameBanner.bannerType to choose which branch to fill, and checkValid later applies the rule that
 * matches that branch.
 */
package com.vivo.mirafen.operation.opype.miniGame.model

import com.vivo.mirafen.operation.OperationManager
import com.vivo.mirafen.operation.bean.InnerBaseBean
import app.game.card.GameCardInfo
import app.log.AppLog
import org.json.JSONObject

/**
 * Mini game operation data model.
 *
 * It is compatible with both multi-game banner and single-game banner payloads.
 */
class MiniGameBean : InnerBaseBean {

    // 2 marks a multi-game banner, any other value a single-game banner
    private var bannerType: Int = -1

    var cardPs: String = ""

    var cardEcpm: Double = 0.0

    /**
     * Multi-game banner list.
     */
    var multiGameList: MutableList<GameCardInfo> = ArrayList()

    /**
     * Single-game banner info.
     */
    lateinit var singleGameData: GameCardInfo

    private var gameFreezeStrategy: Int = 1

    /**
     * A multi-game banner needs at least four parsed games, so three entries fail. A single-game
     * banner needs singleGameData set and a non-blank banner or GIF URL. A missing gameBanner or
     * singleGameBanner leaves the data unset, so the check fails.
     */
    override fun checkValid(): Boolean {
        if (isMultiGameBanner()) {
            if (multiGameList.size < 4) {
                AppLog.d(TAG, "MiniGameBean multiGameList.size: ${multiGameList.size}")
                return false
            }
        } else {
            if (!::singleGameData.isInitialized) return false
            if (singleGameData.bannerUrl.isNullOrBlank() && singleGameData.gifUrl.isNullOrBlank()) {
                return false
            }
        }
        return true
    }

    fun isMultiGameBanner(): Boolean {
        return bannerType == 2
    }

    constructor()

    constructor(jsonObject: JSONObject?) : this() {
        templateName = templateName
        jsonObject?.let {
            templateName = it.optString("templateName")
            operationId = it.optInt("operationId")
            // optInt yields 0 when the key is missing, so an absent field replaces the default 1
            // with 0 before it is saved.
            gameFreezeStrategy = it.optInt("gameFreezeStrategy")
            OperationManager.saveMiniGameFreezePeriod(gameFreezeStrategy)

            it.optJSONObject("gameBanner")?.let { bannerJson ->
                bannerType = bannerJson.optInt("bannerType")
                if (isMultiGameBanner()) {
                    cardEcpm = bannerJson.optDouble("cardEcpm", 0.0)
                    cardPs = bannerJson.optString("cardPs")
                    bannerJson.optJSONArray("multiGameBannerList")?.let { gameArray ->
                        for (i in 0 until gameArray.length()) {
                            val gameJson = gameArray.optJSONObject(i)
                            // Every array slot is added without filtering, so the size checked in
                            // checkValid counts each entry.
                            multiGameList.add(GameCardInfo(gameJson))
                        }
                    }
                } else {
                    bannerJson.optJSONObject("singleGameBanner")?.let { singleGameJson ->
                        singleGameData = GameCardInfo(singleGameJson)
                    }
                }
            }
        }
    }

    companion object {
        const val TAG = "MiniGameBean"
    }
}
