/*
 * Parses one game card's fields from a JSONObject once, at construction; every property is
 * read-only from outside. A null object leaves every string empty and both time fields at 0.
 */
package app.game.card

import org.json.JSONObject

class GameCardInfo(jsonObject: JSONObject?) {

    companion object {
        private const val KEY_GAME_NAME = "gameName"
        private const val KEY_PKG_NAME = "pkgName"
        private const val KEY_JUMP_URL = "jumpUrl"
        private const val KEY_ICON = "icon"
        private const val KEY_PLAY_COUNT_DESC = "playCountDesc"
        private const val KEY_BANNER_URL = "bannerUrl"
        private const val KEY_GIF_URL = "gifUrl"
        private const val KEY_RECOMMEND_DESC = "recommendDesc"
        private const val KEY_START_TIME = "startTime"
        private const val KEY_END_TIME = "endTime"
        /**
         * The JSON key differs from the property name: gameParams is read from "gameps".
         */
        private const val KEY_PARAMS = "gameps"
    }

    var gameName: String = ""
        private set

    var pkgName: String = ""
        private set

    var jumpUrl: String = ""
        private set

    var icon: String = ""
        private set

    var playCountDesc: String = ""
        private set

    var bannerUrl: String = ""
        private set

    var gifUrl: String = ""
        private set

    var recommendDesc: String = ""
        private set

    /**
     * startTime and endTime are read with optLong, so a missing or unparsable value gives 0.
     */
    var startTime: Long = 0
        private set

    var endTime: Long = 0
        private set

    var gameParams: String = ""
        private set


    init {
        jsonObject?.also {
            // optString returns an empty string for a missing key and turns non-string values into
            // their text form.
            gameName = it.optString(KEY_GAME_NAME)
            pkgName = it.optString(KEY_PKG_NAME)
            jumpUrl = it.optString(KEY_JUMP_URL)
            icon = it.optString(KEY_ICON)
            playCountDesc = it.optString(KEY_PLAY_COUNT_DESC)
            bannerUrl = it.optString(KEY_BANNER_URL)
            gifUrl = it.optString(KEY_GIF_URL)
            recommendDesc = it.optString(KEY_RECOMMEND_DESC)
            startTime = it.optLong(KEY_START_TIME)
            endTime = it.optLong(KEY_END_TIME)
            gameParams = it.optString(KEY_PARAMS)
        }
    }
}
