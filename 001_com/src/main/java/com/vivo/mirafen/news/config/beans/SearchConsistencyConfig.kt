/*
 * Maps search routing settings from JSON and turns them into a jump target. queryJumpBroser checks
 * a caller's entrance code against searchEntranceList and returns either jumpPartner or the global
 * search code. The fields are plain mutable vars, so the answer follows whatever values were last
 * deserialized or assigned.
 */
package com.vivo.mirafen.news.config.beans

import com.google.gson.annotations.SerializedName

import app.log.AppLog

class SearchConsistencyConfig {
    @JvmField
    @SerializedName("searchEntrance")
    var searchEntranceList: List<String>? = null

    /**
     * Stays "0" when the JSON omits this key, so queryJumpBroser then returns "0" for any entrance
     * it matches.
     */
    @JvmField
    @SerializedName("jumpPartner")
    var jumpPartner: String = NEWS_SEARCH_JUMP_ENTRANCE_ALL

    companion object {
        const val NEWS_SEARCH_JUMP_ENTRANCE_ALL = "0"
        const val NEWS_SEARCH_JUMP_APK_GLOBALSEARCH = "1"
        const val NEWS_SEARCH_JUMP_APK_MIRAFEN = "2"
        const val NEWS_SEARCH_JUMP_APK_BROWSER = "3"

        const val NEWS_SEARCH_JUMP_ENTRANCE_KXK_TOP_EDIT = "42"
        const val NEWS_SEARCH_JUMP_ENTRANCE_ALL_TOP = "41"
        const val NEWS_SEARCH_JUMP_ENTRANCE_KXK_BOTTOM = "40"
        const val NEWS_SEARCH_JUMP_ENTRANCE_SEARCH_FEED = "39"
        const val NEWS_SEARCH_JUMP_ENTRANCE_SEARCH_DETALI_RELATEWORDS = "38"
        const val NEWS_SEARCH_JUMP_ENTRANCE_SEARCH_CARD = "37"
        const val NEWS_SEARCH_JUMP_ENTRANCE_SEARCH_DETALI_ICON = "36"
        const val NEWS_SEARCH_JUMP_ENTRANCE_HALF = "35"
        const val NEWS_SEARCH_JUMP_ENTRANCE_OPERATION_SHORT_VIDEO = "43" // 运营短视频分享,新闻键跳

        const val TAG = "SearchConsistencyConfig"
    }

    /**
     * Returns [jumpPartner] when the entrance (or all entrances) is configured,
     * otherwise global search.
     */
    fun queryJumpBroser(entrance: String): String {
        AppLog.debugLegacy(TAG, "search config:$entrance  $searchEntranceList  $jumpPartner ")
        // A null or empty list sends every entrance to global search; for example, entrance "40"
        // with no list returns "1".
        return if (searchEntranceList.isNullOrEmpty()) {
            NEWS_SEARCH_JUMP_APK_GLOBALSEARCH
        } else {
            // A listed "0" works as a wildcard: with list ["0"] and jumpPartner "3", entrance "36"
            // also returns "3".
            if (searchEntranceList?.contains(entrance) == true || searchEntranceList?.contains(
                    NEWS_SEARCH_JUMP_ENTRANCE_ALL
                ) == true
            ) {
                jumpPartner
            } else {
                NEWS_SEARCH_JUMP_APK_GLOBALSEARCH
            }
        }
    }
}
