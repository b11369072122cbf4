package com.telsalia.secret

import json.JsonStreamParser
import org.json.JSONException
import org.json.JSONObject

/**
 * Stand-in for the trip service SDK's request layer: builds the request body of each trip query,
 * hands it to the caller's parser (which posts it and emits the raw answer) and reports the answer
 * as (code, body). The answer's "code" field is used when it has one, else "200". No signing.
 */
object TripManager {
    private var loggedIn = false

    fun initialize(loggedIn: Boolean) {
        this.loggedIn = loggedIn
    }

    @Throws(JSONException::class)
    fun queryTripByStation(
        token: String, code: String, type: Int, stationName: String, appName: String,
        net: JsonStreamParser, callback: (String?, String?) -> Unit
    ) {
        val body = JSONObject().put("token", token).put("code", code).put("type", type)
            .put("stationName", stationName).put("appName", appName)
        send(body, net, callback)
    }

    @Throws(JSONException::class)
    fun queryUserTrip(token: String, code: String, net: JsonStreamParser, callback: (String?, String?) -> Unit) {
        send(JSONObject().put("token", token).put("code", code), net, callback)
    }

    @Throws(JSONException::class)
    fun queryUserAllTrips(token: String, openid: String, net: JsonStreamParser, callback: (String?, String?) -> Unit) {
        send(JSONObject().put("token", token).put("openid", openid), net, callback)
    }

    @Throws(JSONException::class)
    fun queryAllTripsWithQueue(
        token: String, openid: String, isAddQueue: Boolean?, net: JsonStreamParser,
        callback: (String?, String?) -> Unit
    ) {
        val body = JSONObject().put("token", token).put("openid", openid)
        if (isAddQueue != null) {
            body.put("isAddQueue", isAddQueue)
        }
        send(body, net, callback)
    }

    private fun send(body: JSONObject, net: JsonStreamParser, callback: (String?, String?) -> Unit) {
        body.put("loggedIn", loggedIn)
        net.parse(body.toString()) { answer ->
            val code = try {
                val json = JSONObject(answer)
                if (json.has("code")) json.optString("code") else "200"
            } catch (e: JSONException) {
                "200"
            }
            callback(code, answer)
        }
    }
}
