/*
 * Parses a game-center operation payload from JSON into banner fields and a list of game items,
 * then decides whether there are enough complete items to show. The init block reads the template
 * name and operation id. It passes the freeze strategy to OperationManager. It then fills
 * cardEcpm, cardPs, deeplink and the item list from the nested "intermodalGameBanner" object.
 * checkValid requires at least four items, and the first four must each have a name, an icon URL
 * and a package name.
 */
package com.vivo.mirafen.operation.opype.gameCenter.model

import app.log.AppLog
import com.vivo.mirafen.operation.OperationManager
import com.vivo.mirafen.operation.bean.InnerBaseBean
import gamecenter.GameCenterItemBean
import org.json.JSONArray
import org.json.JSONObject

class GameCenterBean(jsonObject: JSONObject?) : InnerBaseBean() {

    val TAG = "GameCenterBean"

    /**
     * Starts empty and is only appended to in init, but checkValid dereferences it with !!, so
     * setting it to null later would make checkValid throw.
     */
    var gameCenterList: MutableList<GameCenterItemBean>? = ArrayList()
    var cardEcpm: Double = 0.0
    var cardPs: String = ""
    var deeplink: String = ""

    init {
        jsonObject?.also {
            templateName = it.optString("templateName", "")
            operationId = it.optInt("operationId", 0)
            // optInt without a fallback gives 0 when the key is missing or not numeric. The value
            // is saved before the banner object is looked at, so it is stored even when the banner
            // is absent.
            val gameFreezeStrategy: Int = it.optInt("gameFreezeStrategy")
            OperationManager.saveGameCenterFreezePeriod(gameFreezeStrategy)
            val intermodalGameBannerObj: JSONObject? = it.optJSONObject("intermodalGameBanner")
            intermodalGameBannerObj?.also {
                cardEcpm = it.optDouble("cardEcpm", 0.0)
                cardPs = it.optString("cardPs")
                deeplink = it.optString("deeplink")
                val array: JSONArray? = it.optJSONArray("list")
                array?.also { arr ->
                    arr.length().also {
                        // Items keep the JSON array order; getJSONObject throws if an element is
                        // not an object, which aborts the whole constructor.
                        for (i in 0 until it) {
                            gameCenterList?.add(
                                GameCenterItemBean(arr.getJSONObject(i))
                            )
                        }
                    }
                }
            }
        }
    }

    override fun checkValid(): Boolean {
        // Example: three items fail here; with five items only the first four are checked below,
        // so the fifth may be incomplete.
        if (gameCenterList!!.size < 4) {
            AppLog.debugLegacy(TAG, "checkValid, gameCenterList.size: ${gameCenterList?.size}")
            return false
        }

        // 前4个游戏必须有名称、图标和包名
        for (i in 0..3) {
            val gameCenterItemBean: GameCenterItemBean = gameCenterList!![i]
            if(gameCenterItemBean.name.isEmpty()
                || gameCenterItemBean.iconUrl.isEmpty()
                || gameCenterItemBean.pkgName.isEmpty()) {
                AppLog.debugLegacy(TAG, "checkValid, gameCenterItemBean: $gameCenterItemBean")
                return false
            }
        }
        return true
    }

    override fun toString(): String {
        return "GameCenterBean(gameCenterList=$gameCenterList, cardEcpm=$cardEcpm, deeplink='$deeplink')"
    }


}
