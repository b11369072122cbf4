/*
 * Turns a JSON object into a RecommendServiceInfo, using the numeric dataType to pick which
 * payload class the nested dataContent string is parsed into. The payload arrives as a JSON string
 * inside the object, so GsonUtils parses it a second time: type 0 yields a CardInfo, type 1 a
 * WidgetCardInfo, and any other type leaves the content null. Input that is not a JSON object, or
 * that has no dataType, yields null instead of an object.
 */
package com.vivo.mirafen.card.servicerecommend.data

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.vivo.mirafen.news.model.config.CardInfo
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.util.GsonUtils
import java.lang.reflect.Type

class RecommendServiceInfoDeserializer : JsonDeserializer<RecommendServiceInfo> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): RecommendServiceInfo? {
        var jsonObject: JsonObject? = null
        if (json is JsonObject) {
            jsonObject = json
        }
        if (jsonObject == null) {
            return null
        }
        if (!jsonObject.has("dataType")) {
            return null
        }
        val type = jsonObject.get("dataType").asInt
        val recommendServiceInfo = RecommendServiceInfo(type, null)
        // The span, source and id fields are read only inside this branch, so when dataContent is
        // absent they keep whatever the constructor sets.
        if (jsonObject.has("dataContent")) {
            val dataContent = jsonObject.get("dataContent").asString
            if (!dataContent.isNullOrBlank()) {
                recommendServiceInfo.dataContent = when (type) {
                    0 -> GsonUtils.fromJson(dataContent, CardInfo::class.java)
                    1 -> GsonUtils.fromJson(dataContent, WidgetCardInfo::class.java)
                    else -> null
                }
            }
            // Missing keys fall back to a 4 by 2 span, source -1, empty ids and slot 0.
            recommendServiceInfo.spanX = if (jsonObject.has("spanX")) {
                jsonObject.get("spanX").asInt
            } else 4
            recommendServiceInfo.spanY = if (jsonObject.has("spanY")) {
                jsonObject.get("spanY").asInt
            } else 2
            recommendServiceInfo.source = if (jsonObject.has("source")) {
                jsonObject.get("source").asInt
            } else -1
            recommendServiceInfo.reqId = if (jsonObject.has("reqId")) {
                jsonObject.get("reqId").asString
            } else ""
            recommendServiceInfo.slotId = if (jsonObject.has("slotId")) {
                jsonObject.get("slotId").asLong
            } else 0L
            recommendServiceInfo.algId = if (jsonObject.has("algId")) {
                jsonObject.get("algId").asString
            } else ""
        }
        return recommendServiceInfo
    }
}
