/*
 * Holds account profile fields and converts them to and from a JSON string with three keys.
 * toString writes openId, avatarSmall and nicknameForComment, and toObject reads those same three
 * keys back, so uuId and nickname never survive a round trip. A JSON error is logged under TAG and
 * gives an empty string, or an object with whatever was read before the failure.
 */
package com.vivo.mirafen.news.model.config

import app.log.AppLog
import kotlin.jvm.JvmField
import org.json.JSONException
import org.json.JSONObject

class PersonalInfo {
    @JvmField
    var openId: String? = null
    @JvmField
    var uuId: String? = null
    @JvmField
    var nickname: String? = null
    @JvmField
    var nicknameForComment: String? = null
    @JvmField
    var avatarSmall: String? = null

    override fun toString(): String {
        val jsonObject = JSONObject()
        try {
            // A null field is dropped from the JSON by put rather than written as a null value, so
            // toObject later reads it back as an empty string.
            jsonObject.put(KEY_OPENID, openId)
            jsonObject.put(KEY_AVATAR, avatarSmall)
            jsonObject.put(KEY_NICKNAME, nicknameForComment)

            return jsonObject.toString()
        } catch (e: JSONException) {
            AppLog.errorWithThrowable(TAG, "toString error!", e)
        }
        return ""
    }

    companion object {
        const val TAG = "NewsInitializer"

        private const val KEY_OPENID = "vivoAccountOpenId"
        private const val KEY_NICKNAME = "vivoAccountNickName"
        private const val KEY_AVATAR = "vivoAccountAvatar"

        fun toObject(jsonStr: String?): PersonalInfo {
            val info = PersonalInfo()
            try {
                // A null input becomes an empty string, which fails to parse and lands in the
                // catch, so the caller gets an object with every field null.
                val jsonObject = JSONObject(jsonStr ?: "")
                // optString returns an empty string for a missing key, so after a successful parse
                // these three fields are never null.
                info.openId = jsonObject.optString(KEY_OPENID)
                info.nicknameForComment = jsonObject.optString(KEY_NICKNAME)
                info.avatarSmall = jsonObject.optString(KEY_AVATAR)
            } catch (e: JSONException) {
                AppLog.errorWithThrowable(TAG, "toObject error!", e)
            }
            return info
        }
    }
}
