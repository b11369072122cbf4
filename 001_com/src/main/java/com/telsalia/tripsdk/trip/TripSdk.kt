/*
 * Front door for trip queries: the caller fills Session and Config, then calls initialize, which
 * marks the SDK ready and starts TripManager with the current login flag. Each query method hands
 * its arguments, a JsonStreamParser and a result callback straight to TripManager. Endpoint choice
 * follows Session.debugMode, and the three lazy URLs take their base from getBaseUrl on first
 * read.
 */
package com.telsalia.tripsdk.trip

import android.app.Application
import com.telsalia.secret.TripManager
import json.JsonStreamParser
import org.json.JSONException

object TripSdk {

    // ==================== 配置区域 ====================

    /**
     * SDK 配置
     * 在初始化前调用，设置 token、debug 等参数
     */
    object Session {
        /** 用户 token */
        var token: String = ""

        /** 用户 openid */
        var openid: String = ""

        /** 是否开启调试模式（默认 false） */
        var debugMode: Boolean = false

        /** 用户是否已登录 */
        var loggedIn: Boolean = false
    }

    /**
     * Partner settings, written by the caller before initialize.
     */
    object Config {
        /**
         * Fields are read-only from outside; the set functions below are the only writers.
         */
        var corpId: String = ""
            private set
        var secret: String = ""
            private set
        var debugModel: Boolean = false
            private set
        var developMode: Boolean = false
            private set

        fun setCorpId(corpId: String) {
            this.corpId = corpId
        }

        fun setSecret(secret: String) {
            this.secret = secret
        }

        /**
         * Also copies the flag into Session.debugMode, which getBaseUrl and getUserAllTripListUrl
         * read, so this call moves the SDK between test and live endpoints.
         */
        fun setDebugModel(debugModel: Boolean) {
            this.debugModel = debugModel
            Session.debugMode = debugModel
        }

        fun setDevelopMode(developMode: Boolean) {
            this.developMode = developMode
        }
    }

    private var initialized = false

    private val testUserTripUrl =
        "https://t-openapi.transit.example/api-test/trip-open/trip/getUserTrip"
    private val userTripUrl =
        "https://openapi.transit.example/api/trip-open/trip/getUserTrip"
    private val testUserAllTripListUrl =
        "https://t-openapi.transit.example/api-test/trip-open/trip/getUserAllTripList"
    private val userAllTripListUrl =
        "https://openapi.transit.example/api/trip-open/trip/getUserAllTripList"
    /**
     * Built once, on first read; a debugMode change after that keeps the old base, e.g. reading
     * this with debugMode false and then enabling debug still gives the non-debug base.
     */
    val minuteRoundRobinUrl: String by lazy { "${getBaseUrl()}trip-open/trip/addMinuteRoundRobin" }
    val addTripActiveQueueUrl: String by lazy { "${getBaseUrl()}trip-open/trip/addTripActiveQueue" }
    val getRealTimeTripUrl: String by lazy { "${getBaseUrl()}trip-open/trip/getRealTimeTrip" }

    /**
     * 初始化 SDK
     */
    fun initialize(context: Application) {
        // TripManager gets Session.loggedIn as it is at this moment, so set loggedIn before
        // calling; later changes are not passed on here.
        initialized = true

        // 初始化 TripManager
        TripManager.initialize(Session.loggedIn)
    }

    // 查询行程 - 通过车站
    @Throws(JSONException::class)
    fun queryTripByStation(
        token: String,
        code: String,
        type: Int,
        stationName: String,
        appName: String,
        net: JsonStreamParser,
        callback: (String?, String?) -> Unit
    ) {
        // Forwarded unchanged; results arrive only through callback as two nullable strings.
        TripManager.queryTripByStation(token, code, type, stationName, appName, net, callback)
    }

    @Throws(JSONException::class)
    fun queryUserTrip(
        token: String,
        code: String,
        net: JsonStreamParser,
        callback: (String?, String?) -> Unit
    ) {
        TripManager.queryUserTrip(token, code, net, callback)
    }

    fun getBaseUrl(): String {
        // Read by the lazy endpoint URLs above, so its answer is fixed into them at their first
        // access.
        return if (Session.debugMode) "" else ""
    }

    @Throws(JSONException::class)
    fun queryUserAllTrips(
        token: String,
        openid: String,
        net: JsonStreamParser,
        callback: (String?, String?) -> Unit
    ) {
        TripManager.queryUserAllTrips(token, openid, net, callback)
    }

    @Throws(JSONException::class)
    fun queryAllTripsWithQueue(
        token: String,
        openid: String,
        isAddQueue: Boolean?,
        net: JsonStreamParser,
        callback: (String?, String?) -> Unit
    ) {
        // isAddQueue is passed on as given, null included.
        TripManager.queryAllTripsWithQueue(token, openid, isAddQueue, net, callback)
    }

    fun getUserAllTripListUrl(): String {
        // Evaluated on every call, unlike the lazy URLs, so it tracks debugMode changes
        // immediately.
        return if (Session.debugMode) testUserAllTripListUrl else userAllTripListUrl
    }
}
