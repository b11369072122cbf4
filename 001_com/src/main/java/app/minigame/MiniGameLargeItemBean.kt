/*
 * Builds one mini-game entry from a server JSON object, copying every field once in the init block
 * and exposing most of them read-only. Equality compares the toString output, so every printed
 * field takes part in it, while hashCode uses only gameId and gamePkgName; equal strings imply
 * equal values of both, which keeps the two consistent.
 */
package app.minigame

import android.text.TextUtils
import org.json.JSONObject
import java.util.Objects

class MiniGameLargeItemBean(jsonObject: JSONObject?) {

    /**
     * The -1 and empty defaults survive only when the constructor gets null; with a JSON object,
     * org.json's opt getters turn a missing key into 0, "" or false.
     */
    private var gameId = -1//游戏id
    var gamePkgName = ""
        private set//游戏包名
    var gameName = ""
        private set//游戏名称
    var gameIconUrl = ""
        private set//icon链接
    var gameps = ""
        private set//游戏ps
    var recommendFlag = -1
        private set//recommendFlag 游戏推荐标签
    private var editorRecommend = ""//编辑角标
    private var typeId = -1//typeId 游戏类型
    private var typeName = ""//typeName 游戏类型名称
    private var playCount = -1
    private var lastPlayTime = -1//上一次玩游戏的时间

    private var videoUrl = ""//播放地址
    var pictureUrl = ""
        private set//图片地址
    var color = ""
        private set//图片颜色RGB
    var deepLink = ""
        private set//跳转地址
    var intervene = false
        private set//是否是运营坑位

    companion object {}

    /**
     * Two separate instances are equal when every printed field matches; a field added to the
     * class but not to toString would be ignored here.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || (other != null && TextUtils.equals((other as MiniGameLargeItemBean).toString(), this.toString()))
    }

    override fun hashCode(): Int {
        return Objects.hash(this.gameId, this.gamePkgName)
    }

    override fun toString(): String {
        return "MiniGameLargeItemBean(" +
                "gameId='$gameId', gamePkgName='$gamePkgName', gameName='$gameName', " +
                "gameIconUrl=$gameIconUrl, gameps='$gameps', " +
                "gameRecommendFlag='$recommendFlag', editorRecommend='$editorRecommend', " +
                "typeId='$typeId', typeName='$typeName', playCount='$playCount' videoUrl='$videoUrl', " +
                "pictureUrl='$pictureUrl',color='$color', lastPlayTime='$lastPlayTime', " +
                "deepLink='$deepLink', intervene='$intervene')"
    }

    /**
     * Runs after the property initializers above, so parsed values overwrite the -1 and ""
     * defaults.
     */
    init {
        if (jsonObject != null) {
            gameId = jsonObject.optInt("id")
            gamePkgName = jsonObject.optString("pkgName")
            gameName = jsonObject.optString("gameName")
            gameIconUrl = jsonObject.optString("icon")
            gameps = jsonObject.optString("gameps")

            recommendFlag = jsonObject.optInt("recommendFlag")
            editorRecommend = jsonObject.optString("editorRecommend")
            typeId = jsonObject.optInt("typeId")
            typeName = jsonObject.optString("typeName")
            playCount = jsonObject.optInt("playCount")

            videoUrl = jsonObject.optString("videoUrl")
            pictureUrl = jsonObject.optString("pictureUrl")
            color = jsonObject.optString("color")
            lastPlayTime = jsonObject.optInt("lastPlayTime")

            deepLink = jsonObject.optString("deepLink")
            intervene = jsonObject.optBoolean("intervene")
        }
    }
}
