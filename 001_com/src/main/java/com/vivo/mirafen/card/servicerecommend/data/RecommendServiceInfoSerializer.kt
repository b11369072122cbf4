/*
 * Writes a RecommendServiceInfo as a flat JSON object under the same keys the matching
 * deserializer reads; a null source gives an empty object.
 */
package com.vivo.mirafen.card.servicerecommend.data

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.vivo.mirafen.util.GsonUtils
import java.lang.reflect.Type

class RecommendServiceInfoSerializer : JsonSerializer<RecommendServiceInfo> {

    override fun serialize(
        src: RecommendServiceInfo?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        val jsonObject = JsonObject()
        src?.let {
            jsonObject.addProperty("dataType", it.dataType)
            // The payload is embedded as a JSON string rather than a nested object, which is the
            // form the deserializer expects when it reads dataContent with asString.
            jsonObject.addProperty("dataContent", GsonUtils.toJson(it.dataContent))
            jsonObject.addProperty("source", it.source)
            jsonObject.addProperty("slotId", it.slotId)
            jsonObject.addProperty("reqId", it.reqId)
            jsonObject.addProperty("spanX", it.spanX)
            jsonObject.addProperty("spanY", it.spanY)
            jsonObject.addProperty("algId", it.algId)
        }
        return jsonObject
    }
}
