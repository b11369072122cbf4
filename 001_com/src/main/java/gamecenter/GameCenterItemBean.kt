/*
 * Holds one game-center entry read from a JSONObject; its public fields are readable but are set
 * only during construction. A null object leaves every string empty and gameId at -1. Otherwise
 * each field comes from optInt or optString, so a missing key yields 0 or an empty string. equals
 * relies on toString: two beans are equal when their toString texts match, which covers all ten
 * stored fields.
 */
package gamecenter

import android.text.TextUtils
import org.json.JSONObject

class GameCenterItemBean(jsonObject: JSONObject?) {
    var name: String = ""
        private set
    var pkgName: String = ""
        private set
    var iconUrl: String = ""
        private set
    private var deepLink: String = ""
    private var gameVersionName: String = ""
    private var gameVersionCode: String = ""

    var gameReferrer: String = ""
        private set

    var gameId: Int = -1
        private set
    private var gamePs: String = ""

    var token: String = ""
        private set

    init {
        if (jsonObject != null) {
            // optInt returns 0 for a missing or non-numeric id, so -1 only remains when jsonObject
            // is null.
            gameId = jsonObject.optInt("id")
            iconUrl = jsonObject.optString("iconUrl")
            name = jsonObject.optString("name")
            pkgName = jsonObject.optString("pkgName")
            deepLink = jsonObject.optString("deepLink")
            gameVersionCode = jsonObject.optString("versionCode")
            gameVersionName = jsonObject.optString("versionName")
            gameReferrer = jsonObject.optString("gameReferrer")
            gamePs = jsonObject.optString("gameps")
            token = jsonObject.optString("token")
        }
    }

    val versionCode: String
        get() = gameVersionCode

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other?.let { TextUtils.equals((it as GameCenterItemBean).toString(), toString()) } ?: false
    }

    override fun toString(): String {
        // The fields listed here decide equality, so a field added to the class but left out of
        // this text is ignored by equals.
        return "GameCenterItemBean(" +
                "gameIconUrl='" + iconUrl + '\'' +
                ", gameName='" + name + '\'' +
                ", gamePkgName='" + pkgName + '\'' +
                ", gameId=" + gameId +
                ", gameReferrer='" + gameReferrer + '\'' +
                ", gameps='" + gamePs + '\'' +
                ", deepLink='" + deepLink + '\'' +
                ", gameVersionCode='" + gameVersionCode + '\'' +
                ", gameVersionName='" + gameVersionName + '\'' +
                ", token='" + token + '\'' +
                ')'
    }
}
