/*
 * Parses one author-page item whose data object takes a different class depending on its type
 * field. fromJson builds a Gson with a custom APInfoBean deserializer, which reads type and
 * rejects unknown values. It then builds a second Gson whose APData deserializer picks APArticle
 * or APPortraitVideo from the type captured in the closure. That second Gson maps the whole object
 * into APInfoBean, so data arrives as the concrete subclass.
 */
package com.vivo.mirafen.news.landingpage.author

import android.text.TextUtils
import androidx.annotation.Keep
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import app.log.AppLog

@Keep
class APInfoBean {
    companion object {
        const val TYPE_PORTRAIT_VIDEO = 3
        const val TYPE_SHORT_VIDEO = 2
        const val TYPE_ARTICLE = 1
        private const val TAG = "apinfobean"


        /**
         * Returns null for null or empty input, for JSON that is not an object or lacks an
         * accepted type, and when any exception is thrown during parsing, which is logged. For
         * example, {"type":3,"data":{"videoId":"a"}} yields an item whose data is an
         * APPortraitVideo.
         */
        fun fromJson(json: String?): APInfoBean? {
            if (TextUtils.isEmpty(json)) {
                return null
            }
            try {
                return GsonBuilder().registerTypeAdapter(
                    APInfoBean::class.java,
                    JsonDeserializer { elementJson, type, context ->
                        AppLog.debugLegacy(TAG, "get json:$elementJson")
                        if (elementJson !is JsonObject) {
                            return@JsonDeserializer null
                        }
                        val jsonObject = elementJson
                        if (!jsonObject.has("type")) {
                            return@JsonDeserializer null
                        }
                        val jsonElement = jsonObject["type"]
                        // A JSON null type becomes 0, which the next check rejects.
                        val type1: Int = if (jsonElement.isJsonNull) {
                            0
                        } else {
                            jsonElement.asInt
                        }
                        if (type1 != TYPE_ARTICLE && type1 != TYPE_SHORT_VIDEO && type1 != TYPE_PORTRAIT_VIDEO) {
                            return@JsonDeserializer null
                        }
                        //再次进行深度解析
                        val gson = GsonBuilder().registerTypeAdapter(
                            APData::class.java,
                            JsonDeserializer { json, type, context ->
                                AppLog.debugLegacy(TAG, " sub json:$json")
                                // A plain Gson is used for the subclass, so the APData adapter is
                                // not applied again to the data object itself.
                                val gson1 = GsonBuilder().create()
                                var apData: APData? = null
                                var clazz: Class<*>? = null
                                when (type1) {
                                    TYPE_ARTICLE -> {
                                        clazz = APArticle::class.java
                                    }
                                    // Both video types map to the same class; type 2 and type 3
                                    // differ only in the type value kept on the bean.
                                    TYPE_SHORT_VIDEO, TYPE_PORTRAIT_VIDEO -> {
                                        clazz = APPortraitVideo::class.java
                                    }
                                }
                                if (clazz != null) {
                                    apData = gson1.fromJson(json, clazz) as APData?
                                }
                                apData
                            }).create()
                        // This Gson has no APInfoBean adapter, so parsing the item with it cannot
                        // call back into the outer deserializer.
                        gson.fromJson(elementJson, APInfoBean::class.java)
                    }).create().fromJson(json, APInfoBean::class.java)
            } catch (e: Exception) {
                AppLog.warnWithThrowable(TAG, "json parse error!", e)
                return null
            }
        }
    }

    /**
     * Marker annotation kept at runtime; it carries no values of its own.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class UpPageNewsType


    @get:UpPageNewsType
    @SerializedName("type")
    var type = 0

    @SerializedName("pos")
    var pos = 0

    @SerializedName("data")
    var data: APData? = null

    /**
     * Gson accepts either key here; if both appear, the one that comes later in the JSON wins.
     */
    @SerializedName(value = "userOrigin", alternate = ["upSource"])
    var mUpSource: String? = null

    @SerializedName("firstPageSize")
    var firstPageSize = 0

    @SerializedName("tabEnum")
    var tabEnum = 0

    @SerializedName("authorId")
    var authorId: String? = null

    @SerializedName("traceId")
    var traceId: String? = null

    @SerializedName("authorName")
    var authorName //发布者名字
            : String? = null

    @SerializedName("interestId")
    var interestId: String? = null

    @SerializedName("avatar")
    var avatarUrl //发布者头像url
            : String? = null
}
