/*
 * Parses a mini-game banner config. Template name and operation id go into base-class fields, and
 * the freeze strategy is handed to OperationManager as a side effect of construction. Two game
 * lists and two deep links are then read from a nested miniGameBigCardBanner object. Recommended
 * games are filtered and capped at three, while recently played games are kept unfiltered.
 * checkValid looks only at the recently played list, and equals and hashCode compare the two lists
 * element by element.
 */
package com.vivo.mirafen.operation.opype.largebanner.miniGameLarge.model

import com.vivo.mirafen.operation.OperationManager
import com.vivo.mirafen.operation.bean.InnerBaseBean
import app.minigame.MiniGameLargeItemBean
import app.log.AppLog
import org.json.JSONArray
import org.json.JSONObject
import java.util.Objects

class MiniGameLargeBean (jsonObject: JSONObject?): InnerBaseBean(){
    val TAG = "MiniGameLargeBean"
    /**
     * This cap is applied after filtering. For example, five valid recommendations keep the first
     * three in array order.
     */
    private val RECOMMEND_QUICK_GAME_MAX_SIZE: Int = 3

    var recommendQuickGameList: MutableList<MiniGameLargeItemBean>? = ArrayList()
    var recentPlayQuickGameList: MutableList<MiniGameLargeItemBean>? = ArrayList()

    var moreGameWithApkDp = ""

    var moreGameNoApkDp = ""

    init {
        jsonObject?.let {
            templateName = it.optString("templateName", "")
            operationId = it.optInt("operationId", 0)
            // optInt gives 0 when the key is absent, and that 0 is saved too. Saving happens for
            // every non-null JSON input, even if the bean later fails checkValid.
            val gameFreezeStrategy = it.optInt("gameFreezeStrategy")
            OperationManager.saveSmallGameLargeFreezePeriod(gameFreezeStrategy)

            // If this object is missing, both lists stay empty and both deep links stay "".
            val miniGameBigCardBanner = it.optJSONObject("miniGameBigCardBanner")
            miniGameBigCardBanner?.let {
                moreGameWithApkDp = miniGameBigCardBanner.optString("moreGameWithApkDp")
                moreGameNoApkDp = miniGameBigCardBanner.optString("moreGameNoApkDp")
                val recommendQuickGameArray: JSONArray? =
                    miniGameBigCardBanner.optJSONArray("recommendQuickGameList")
                if (recommendQuickGameArray != null) {
                    var offlineSmallGameList = ArrayList<MiniGameLargeItemBean>()
                    for (i in 0 until recommendQuickGameArray.length()) {
                        // getJSONObject throws JSONException for an element that is not an object,
                        // which ends construction instead of skipping that entry.
                        val recommendQuickGameObject = recommendQuickGameArray.getJSONObject(i)
                        val bean = MiniGameLargeItemBean(recommendQuickGameObject)
                        if (isRecommendQuickGameValid(bean)){
                            AppLog.debugLegacy(TAG, "checkValid, isRecommendQuickGameValid is valid")
                            offlineSmallGameList.add(bean)
                        }
                    }

                    // Filtering happens before the cap. For example, if four entries arrive and
                    // the second is invalid, entries one, three and four are kept.
                    var maxLen = Math.min(offlineSmallGameList.size, RECOMMEND_QUICK_GAME_MAX_SIZE)
                    for(i in 0 until maxLen){
                        recommendQuickGameList?.add(offlineSmallGameList[i])
                    }
                }

                val recentPlayQuickGameArray: JSONArray? =
                    miniGameBigCardBanner.optJSONArray("recentPlayQuickGameList")
                if (recentPlayQuickGameArray != null) {
                    // These entries are added without any field check; only checkValid inspects
                    // them later. Non-object elements throw here as well.
                    for (i in 0 until recentPlayQuickGameArray.length()) {
                        val recentPlayQuickGameObject = recentPlayQuickGameArray.getJSONObject(i)
                        if (recentPlayQuickGameList != null) {
                            recentPlayQuickGameList?.add(
                                MiniGameLargeItemBean(
                                    recentPlayQuickGameObject
                                )
                            )
                        }
                    }
                }

            }
        }
    }
    /**
     * All six fields must be non-empty. The check is on length only, so whitespace passes. color
     * and pictureUrl are required here, but checkValid does not check them for recently played
     * games.
     */
    private fun isRecommendQuickGameValid(gameBean: MiniGameLargeItemBean) : Boolean{
        return !(gameBean.gameName.length <= 0 || gameBean.gameIconUrl.length <= 0
                || gameBean.gamePkgName.length <= 0 || gameBean.color.length <= 0
                || gameBean.deepLink.length <= 0 || gameBean.pictureUrl.length <= 0)
    }

    override fun checkValid(): Boolean {
        // At least four recently played games are needed, and the recommended list is not
        // considered at all. Only the first four are checked, so with six entries an empty name in
        // the fifth still passes.
        if (recentPlayQuickGameList?.size!! < 4) {
            AppLog.debugLegacy(TAG, "checkValid, smallGameList.size: ${recentPlayQuickGameList?.size}")
            return false
        }
        for (i in 0 until 4) {
            val gameBean = recentPlayQuickGameList!![i]
            if (gameBean.gameName.length <= 0 || gameBean.gameIconUrl.length <= 0
                || gameBean.gamePkgName.length <= 0 || gameBean.deepLink.length <= 0) {
                AppLog.debugLegacy(TAG, "checkValid, recentPlayQuickGameList: $gameBean")
                return false
            }
        }

        return true
    }

    /**
     * templateName, operationId and both deep links are ignored, and the base class equality is
     * not consulted. Lists are first compared by size, then element by element in order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || other !is MiniGameLargeBean) {
            return false
        }

        val another: MiniGameLargeBean = other
        if (this.recommendQuickGameList?.size != another.recommendQuickGameList?.size) {
            return false
        }
        if (this.recommendQuickGameList != null && another.recommendQuickGameList != null) {
            for (i in 0 until this.recommendQuickGameList!!.size) {
                if (this.recommendQuickGameList!![i] != another.recommendQuickGameList!![i]) {
                    return false
                }
            }
        }

        if (this.recentPlayQuickGameList?.size != another.recentPlayQuickGameList?.size) {
            return false
        }

        if (this.recentPlayQuickGameList != null && another.recentPlayQuickGameList != null) {
            for (i in 0 until this.recentPlayQuickGameList!!.size) {
                if (this.recentPlayQuickGameList!![i] != another.recentPlayQuickGameList!![i]) {
                    return false
                }
            }
        }

        return true
    }

    override fun hashCode(): Int {
        // This stays consistent with equals, because a list hash is built from its elements in
        // order.
        return Objects.hash(this.recommendQuickGameList, this.recentPlayQuickGameList)
    }

    override fun toString(): String {
        return "MiniGameLargeBean(recommendQuickGameList=$recommendQuickGameList, recentPlayQuickGameList=$recentPlayQuickGameList, moreGameWithApkDp=$moreGameWithApkDp, moreGameNoApkDp='$moreGameNoApkDp')"
    }
}
