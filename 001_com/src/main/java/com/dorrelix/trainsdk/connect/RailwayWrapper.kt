/*
 * Wraps a trip SDK and an HTTP helper in static calls for token fetch, account unbind, bind-status
 * lookup and four trip queries. getRailwayToken posts an MD5-signed request, passes the returned
 * token to its callback, then saves it in RailwayController and an MMKV store. The unbind and
 * bind-status calls sign corp id, token, time and params and pass the raw response straight on.
 * Each trip query lets the SDK build the request JSON, posts it to an SDK-supplied URL, hands the
 * reply back through the emitter, and turns the SDK's result code into callBack.onSuccess or
 * onFailed. Every HTTP outcome is reported as a DataReportBean, and each method sends errors
 * thrown in its try to callbackException with its own number.
 */
package com.dorrelix.trainsdk.connect

import android.app.Application
import android.content.Context
import app.business.BusinessWrapperFactory2
import app.device.RequestCallback2
import app.device.StatusCallback
import com.telsalia.tripsdk.trip.TripSdk
import com.dorrelix.trainsdk.business.data.DataReportBean
import com.dorrelix.trainsdk.common.BusinessType
import json.JsonStreamParser
import app.logging.LogUtils2
import app.logging.Md5Utils2
import network3.OkHttpHelper
import org.json.JSONObject
import app.railway3.RailwayController
import app.storage.MmkvStorage2

/**
 * Holds no instance state; every member is in the companion object, so callers use
 * RailwayWrapper.method(...) without creating an instance.
 */
class RailwayWrapper {
    companion object {
        private val tag = "RailwayWrapper"
        /**
         * Fills the shared TripSdk.Config with the four values, then calls TripSdk.initialize, so
         * the config is set before initialization runs.
         */
        fun initSdk(application: Application, corpId: String, secret: String, debugModel: Boolean, developMode: Boolean) {
            LogUtils2.debug(tag, "RailwayWrapper init Railway")
            val config = TripSdk.Config
            config.setCorpId(corpId)
            config.setSecret(secret)
            config.setDebugModel(debugModel)
            config.setDevelopMode(developMode)
            TripSdk.initialize(application)
        }

        /**
         * Returns at once; the outcome reaches the caller only through tokenCallback, as
         * onStatusChanged with the token or as onStatusError with the body or failure text.
         */
        fun getRailwayToken(context: Context, tokenCallback: StatusCallback) {
            var token = ""
            val requestSign: String
            val requestMap: JSONObject
            // One millisecond reading feeds both the sign and the body, so the two always carry
            // the same time; reading the clock twice could make them differ.
            val timeStamp = System.currentTimeMillis()
            val okHelper = OkHttpHelper.getInstance()
            // The sign is the MD5 of the corp id, the timestamp's decimal digits and the sign key,
            // joined with no separators; for a timestamp of 1000 the middle part is "1000".
            requestSign = Md5Utils2.md5("YOUR_CORP_ID"  + timeStamp + "YOUR_SIGN_KEY")
            requestMap = JSONObject()
            try {
                requestMap.put("corpId", "YOUR_CORP_ID")
                // Here the timestamp goes into the body as a string, while doUserUnbind and
                // queryBindingStatus put it as a Long.
                requestMap.put("timeStamp", timeStamp.toString())
                requestMap.put("sign", requestSign)
                // A put or postJson call that throws while building or submitting the request
                // lands in the catch below with code 11.
                okHelper.postJson(
                    "https://openapi.ccrgt.com/crgt/user-center/facade/channel/openPartReg",
                    requestMap,
                    object : RequestCallback2 {
                        override fun onSuccess(code: Int, content: String) {
                            LogUtils2.debug(tag, "code : $code")
                            val responseMap = JSONObject(content)
                            val responseData: JSONObject? =
                                responseMap.optJSONObject("data")
                            // Callers get onStatusChanged only when data.token is present. If data
                            // or token is missing, onStatusError is called with the response body
                            // instead.
                            if (responseData != null && !responseData.isNull("token")) {
                                // isNull has already ruled out a missing or JSON-null token, so
                                // optString returns the server's value.
                                token = responseData.optString("token")
                                LogUtils2.debug(tag, "token received")
                                // The callback fires before the token is written to the controller
                                // and the store, so code inside onStatusChanged that reads
                                // "trainToken" still sees the previous value.
                                tokenCallback.onStatusChanged(code, token)
                                RailwayController.getInstance(context)
                                    .setOpenId(token)
                                // The token is saved under "trainToken" in the "crgecent_data"
                                // store, the same store that holds the deadline below.
                                MmkvStorage2.openStore("crgecent_data")
                                    .putString("trainToken", token)
                                // The deadline is optional; when it is absent, the stored deadline
                                // and the controller's last update time keep their old values.
                                if (!responseData.isNull("deadline")) {
                                    // The server sends seconds and this converts to milliseconds,
                                    // so a deadline of 7200 becomes 7,200,000.
                                    val deadline: Long =
                                        responseData.optLong("deadline") * 1000 //返回的是秒
                                    RailwayController.getInstance(context).setLastUpdateTime(deadline)
                                    //保存token过期时间
                                    MmkvStorage2.openStore("crgecent_data").putLong("trainTokenDeadlineTime", deadline)

                                }
                            } else {
                                // The whole response body goes to onStatusError as its message, so
                                // the caller can inspect the server's reply.
                                tokenCallback.onStatusError(code, content)
                            }
                            // This runs for every successful HTTP response, even when no token
                            // came back, and its third field is empty; the failure path puts the
                            // HTTP code there instead.
                            BusinessWrapperFactory2.get(BusinessType.ASSISTANT)
                                .reportData(DataReportBean("queryToken",  "", ""))
                        }

                        // A transport-level failure reaches the caller through onStatusError, as a
                        // response without a token does, so both look alike to tokenCallback.
                        override fun onFailed(code: Int, content: String) {
                            tokenCallback.onStatusError(code, content)
                            LogUtils2.debug(tag, "getRailwayToken onFailed : $content")
                            BusinessWrapperFactory2.get(BusinessType.ASSISTANT)
                                .reportData(DataReportBean("queryToken",  "", code.toString()))
                        }
                    })

            } catch (e: Exception) {
                // Each method in this object passes a different number to callbackException (11,
                // 12, 13, 14, 21, 22, 23), which lets the receiver tell which call failed.
                BusinessWrapperFactory2.get(BusinessType.ASSISTANT)
                    ?.callbackException(11, e)
                LogUtils2.error(tag, "getRailwayToken Exception : ${e.message}")
            }
        }

        /**
         * Passes the server's reply to iRailwayNetCallBack unparsed; reading the result is left to
         * the caller.
         */
        fun doUserUnbind(token: String?, id: String, iRailwayNetCallBack: RequestCallback2) {
            val now = System.currentTimeMillis()
            val corpId = "YOUR_CORP_ID"
            val key = "YOUR_SIGN_KEY"
            try {
                val params = JSONObject().apply {
                    put("openId", id)
                }
                // The sign joins corpId, token, the millisecond time, the JSON text of params and
                // the key. With openId "u1", params adds {"openId":"u1"}, and a null token adds
                // the text "null". Any change to params changes the signed text.
                val sign = Md5Utils2.md5(corpId + token + now + params + key)

                val requestBody = JSONObject().apply {
                    put("corpId", corpId)
                    // The timestamp goes in as a Long here, and it is the same now value that went
                    // into the sign.
                    put("timeStamp", now)
                    put("sign", sign)
                    put("token", token)
                    put("params", params)
                }
                OkHttpHelper.getInstance().postJson(
                    "https://openapi.ccrgt.com/crgt/trip-open/facade/user/unbind",
                    requestBody,
                    object : RequestCallback2 {
                        override fun onSuccess(code: Int, content: String) {
                            LogUtils2.debug(tag, "doUserUnbind code : $code" + "content : $content")
                            // The caller's callback runs before the report is sent, so it sees the
                            // result first.
                            iRailwayNetCallBack.onSuccess(code, content)
                            BusinessWrapperFactory2.get(BusinessType.ASSISTANT)
                                .reportData(DataReportBean("doUserUnbind",  "", ""))
                        }

                        override fun onFailed(code: Int, content: String) {
                            LogUtils2.debug(tag, "doUserUnbind onFailed : $content")
                            iRailwayNetCallBack.onFailed(code, content)
                            BusinessWrapperFactory2.get(BusinessType.ASSISTANT)
                                .reportData(DataReportBean("doUserUnbind",  "", code.toString()))
                        }
                    }
                )
            } catch (e: Exception) {
                BusinessWrapperFactory2.get(BusinessType.ASSISTANT)
                    ?.callbackException(21, e)
                LogUtils2.error(tag, "doUserUnbind Exception : ${e.message}")
            }
        }

        /**
         * Uses the same sign scheme and body layout as doUserUnbind; only the endpoint, report
         * name and exception code 22 differ.
         */
        fun queryBindingStatus(token: String?, id: String, callback: RequestCallback2) {
            val requestMap: JSONObject
            val requestSign: String
            val corpId = "YOUR_CORP_ID"
            val key = "YOUR_SIGN_KEY"
            val now = System.currentTimeMillis()
            // Precondition: token must not be null. The assertion sits before the try, so a null
            // token throws to the caller instead of reaching callbackException.
            token!!
            try {

                val params = JSONObject().apply {
                    put("openId", id)
                }
                // Same formula as in doUserUnbind: corpId, token, time, the params JSON text and
                // key, joined in that order.
                requestSign = Md5Utils2.md5(corpId + token + now + params + key)
                requestMap = JSONObject()
                requestMap.put("corpId", corpId)
                requestMap.put("timeStamp", now)
                requestMap.put("sign", requestSign)
                requestMap.put("token", token)
                requestMap.put("params", params)
                OkHttpHelper.getInstance().postJson(
                    "https://openapi.ccrgt.com/crgt/trip-open/facade/user/getAccountBindStatus",
                    requestMap,
                    object : RequestCallback2 {
                        override fun onSuccess(code: Int, content: String) {
                            LogUtils2.debug(
                                tag,
                                "code : $code" + "content : $content"
                            )
                            callback.onSuccess(code, content)
                            BusinessWrapperFactory2.get(BusinessType.ASSISTANT)
                                .reportData(DataReportBean("queryBindStatus",  "", ""))
                        }

                        override fun onFailed(code: Int, content: String) {
                            callback.onFailed(code, content)
                            LogUtils2.debug(tag, "queryBindingStatus onFailed : $content")
                            BusinessWrapperFactory2.get(BusinessType.ASSISTANT)
                                .reportData(DataReportBean("queryBindStatus",  "", code.toString()))
                        }
                    }
                )
            } catch (e: Exception) {
                BusinessWrapperFactory2.get(BusinessType.ASSISTANT)
                    ?.callbackException(22, e)
                LogUtils2.error(tag, "queryBindingStatus Exception : ${e.message}")
            }
        }

        /**
         * token and openId are asserted non-null inside the try, so a null in either goes to
         * callbackException with code 12 and callBack is never called.
         */
        fun queryCard(
            token: String?,
            openId: String?,
            isAddQueue: Boolean,
            callBack: RequestCallback2?,

            ) {
            LogUtils2.debug(tag, "queryCard")
            val helper = OkHttpHelper.getInstance()
            try {
                // The SDK builds the request body; the raw response is handed back through the emitter
                TripSdk.queryAllTripsWithQueue(token!!, openId!!, isAddQueue,
                    object : JsonStreamParser {
                        // Receives the request JSON from the SDK as a string and re-parses it into
                        // a JSONObject for postJson.
                        override fun parse(
                            jsonStr: String, emitter: (String) -> Unit
                        ) {
                            LogUtils2.debug(tag, "requestByPost jsonStr : $jsonStr")
                            // The target URL comes from TripSdk at call time, so the endpoint is
                            // set by the SDK rather than by this class.
                            helper.postJson(TripSdk.getUserAllTripListUrl(),
                                JSONObject(jsonStr), object : RequestCallback2 {
                                    override fun onSuccess(code: Int, content: String?) {
                                        LogUtils2.debug(tag, "requestByPost success")
                                        // A null body emits nothing, and callBack is not called
                                        // from this branch, though the report is still sent as a
                                        // success.
                                        if (content != null) {
                                            LogUtils2.debug(tag, "content : $content")
                                            emitter.invoke(content)
                                        }
                                        BusinessWrapperFactory2.get(BusinessType.ASSISTANT)
                                            .reportData(DataReportBean("queryAllTrainInfo",  "", ""))
                                    }

                                    // On HTTP failure nothing is emitted. The caller's callBack is
                                    // told about the failure directly, and the report records the
                                    // code.
                                    override fun onFailed(code: Int, content: String?) {
                                        LogUtils2.debug(tag, "requestByPost failed code is $code")
                                        callBack?.onFailed(code, content)
                                        BusinessWrapperFactory2.get(BusinessType.ASSISTANT)
                                            .reportData(DataReportBean("queryAllTrainInfo",  "", code.toString()))
                                    }
                                })
                        }
                    }, { resultCode: String?, data: String? ->
                        if (resultCode == "200") {
                            // Only the exact string "200" counts as success; a null or any other
                            // code goes to onFailed. In both branches callBack gets OkHttpHelper's
                            // fixed successCode or failCode rather than an HTTP status.
                            LogUtils2.debug(tag, "emitter data success :$data,callBack:$callBack")
                            callBack?.onSuccess(OkHttpHelper.successCode, data)
                        } else {
                            LogUtils2.debug(tag, "emitter data failed :$data,callBack:$callBack")
                            callBack?.onFailed(OkHttpHelper.failCode, data)
                        }
                    })
            } catch (e: Exception) {
                BusinessWrapperFactory2.get(BusinessType.ASSISTANT)
                    ?.callbackException(12, e)
                LogUtils2.error(tag, "queryCard Exception : ${e.message}")
            }
        }

        /**
         * Follows the same pattern as queryCard, but its parameters are non-null types. type,
         * stationName and appName go unchanged to queryTripByStation, and the built request is
         * posted to minuteRoundRobinUrl.
         */
        fun addMinuteRoundRobin(
            token: String,
            openId: String,
            type: Int,
            stationName: String,
            appName: String,
            callBack: RequestCallback2?
        ) {
            LogUtils2.debug(tag, "addMinuteRoundRobin")
            val helper = OkHttpHelper.getInstance()
            try {
                TripSdk.queryTripByStation(token,
                    openId, type, stationName, appName,
                    object : JsonStreamParser {
                        override fun parse(
                            jsonStr: String, emitter: (String) -> Unit
                        ) {
                            LogUtils2.debug(tag, "addMinuteRoundRobin requestByPost jsonStr : $jsonStr")
                            // Unlike queryCard, the URL is read from a TripSdk property, not from
                            // a function call.
                            helper.postJson(TripSdk.minuteRoundRobinUrl,
                                JSONObject(jsonStr), object : RequestCallback2 {
                                    override fun onSuccess(code: Int, content: String?) {
                                        LogUtils2.debug(tag, "addMinuteRoundRobin requestByPost success")
                                        // content?.let works like the null check in queryCard: a
                                        // null body emits nothing and leaves callBack uncalled.
                                        content?.let {
                                            LogUtils2.debug(tag, "addMinuteRoundRobin content : $it")
                                            emitter.invoke(it)
                                        }
                                        BusinessWrapperFactory2.get(BusinessType.ASSISTANT)
                                            .reportData(DataReportBean("queryRailwayDataByMin",  "", ""))
                                    }

                                    override fun onFailed(code: Int, content: String?) {
                                        LogUtils2.debug(tag, "addMinuteRoundRobin requestByPost failed code is $code")
                                        // An HTTP failure goes straight to callBack with the real
                                        // HTTP code, not OkHttpHelper.failCode, so callers can see
                                        // both kinds of code.
                                        callBack?.onFailed(code, content)
                                        BusinessWrapperFactory2.get(BusinessType.ASSISTANT)
                                            .reportData(DataReportBean("queryRailwayDataByMin",  "", code.toString()))
                                    }
                                })
                        }
                    }, { resultCode: String?, data: String? ->
                        if (resultCode == "200") {
                            LogUtils2.debug(tag, "addMinuteRoundRobin emitter data success :$data,callBack:$callBack")
                            // A "200" result from the SDK is passed on with the SDK's data string
                            // as content.
                            callBack?.onSuccess(OkHttpHelper.successCode, data)
                        } else {
                            LogUtils2.debug(tag, "addMinuteRoundRobin emitter data failed :$data,callBack:$callBack")
                            callBack?.onFailed(OkHttpHelper.failCode, data)
                        }
                    })
            } catch (e: Exception) {
                // Exception code 23 tells this method's errors apart in the catch.
                BusinessWrapperFactory2.get(BusinessType.ASSISTANT)
                    ?.callbackException(23, e)
                LogUtils2.error(tag, "addTripActiveQueue Exception : ${e.message}")
            }
        }

        /**
         * Same flow again: queryUserTrip builds the request, which is posted to
         * addTripActiveQueueUrl and reported as "queryTrainInfoByPoll2".
         */
        fun addTripActiveQueue(
            token: String,
            openId: String,
            callBack: RequestCallback2?,
        ) {
            LogUtils2.debug(tag, "addTripActiveQueue")
            val helper = OkHttpHelper.getInstance()
            try {
                TripSdk.queryUserTrip(token, openId,
                    object : JsonStreamParser {
                        override fun parse(
                            jsonStr: String, emitter: (String) -> Unit
                        ) {
                            LogUtils2.debug(tag, "addTripActiveQueue requestByPost jsonStr : $jsonStr")
                            helper.postJson(TripSdk.addTripActiveQueueUrl,
                                JSONObject(jsonStr), object : RequestCallback2 {
                                    override fun onSuccess(code: Int, content: String?) {
                                        LogUtils2.debug(tag, "addTripActiveQueue requestByPost success")
                                        content?.let {
                                            LogUtils2.debug(tag, "addTripActiveQueue content : $it")
                                            // Emitting the body hands it back to the SDK, which
                                            // then calls the result lambda below with its own
                                            // result code.
                                            emitter.invoke(it)
                                        }
                                        BusinessWrapperFactory2.get(BusinessType.ASSISTANT)
                                            .reportData(DataReportBean("queryTrainInfoByPoll2", "", ""))
                                    }

                                    override fun onFailed(code: Int, content: String?) {
                                        LogUtils2.debug(tag, "addTripActiveQueue requestByPost failed code is $code")
                                        callBack?.onFailed(code, content)
                                        BusinessWrapperFactory2.get(BusinessType.ASSISTANT)
                                            .reportData(DataReportBean("queryTrainInfoByPoll2",  "", code.toString()))
                                    }
                                })
                        }
                    }, { resultCode: String?, data: String? ->
                        if (resultCode == "200") {
                            LogUtils2.debug(tag, "addTripActiveQueue emitter data success :$data,callBack:$callBack")
                            callBack?.onSuccess(OkHttpHelper.successCode, data)
                        } else {
                            LogUtils2.debug(tag, "addTripActiveQueue emitter data failed :$data,callBack:$callBack")
                            // A non-"200" result from the SDK becomes onFailed with failCode and
                            // the SDK's data, even when the HTTP call itself succeeded.
                            callBack?.onFailed(OkHttpHelper.failCode, data)
                        }
                    })
            } catch (e: Exception) {
                // Exception code 13 tells this method's errors apart.
                BusinessWrapperFactory2.get(BusinessType.ASSISTANT)
                    ?.callbackException(13, e)
                LogUtils2.error(tag, "addTripActiveQueue Exception : ${e.message}")
            }
        }

        /**
         * Uses queryUserAllTrips to build the request, posts it to getRealTimeTripUrl and reports
         * as "queryRailwayDataByRealTime".
         */
        fun getRealTimeTrip(
            token: String,
            openId: String,
            callBack: RequestCallback2?,
        ) {
            LogUtils2.debug(tag, "getRealTimeTrip")
            val helper = OkHttpHelper.getInstance()
            try {
                TripSdk.queryUserAllTrips(token, openId,
                    object : JsonStreamParser {
                        override fun parse(
                            jsonStr: String, emitter: (String) -> Unit
                        ) {
                            LogUtils2.debug(tag, "getRealTimeTrip requestByPost jsonStr : $jsonStr")
                            helper.postJson(TripSdk.getRealTimeTripUrl,
                                JSONObject(jsonStr), object : RequestCallback2 {
                                    override fun onSuccess(code: Int, content: String?) {
                                        LogUtils2.debug(tag, "getRealTimeTrip requestByPost success")
                                        content?.let {
                                            LogUtils2.debug(tag, "getRealTimeTrip content : $it")
                                            // As in the other trip queries, the raw body is passed
                                            // to the emitter without parsing here.
                                            emitter.invoke(it)
                                        }
                                        BusinessWrapperFactory2.get(BusinessType.ASSISTANT)
                                            .reportData(DataReportBean("queryRailwayDataByRealTime",  "", ""))
                                    }

                                    override fun onFailed(code: Int, content: String?) {
                                        LogUtils2.debug(tag, "getRealTimeTrip requestByPost failed code is $code")
                                        callBack?.onFailed(code, content)
                                        BusinessWrapperFactory2.get(BusinessType.ASSISTANT)
                                            .reportData(DataReportBean("queryRailwayDataByRealTime",  "", code.toString()))
                                    }
                                })
                        }
                    }, { resultCode: String?, data: String? ->
                        if (resultCode == "200") {
                            LogUtils2.debug(tag, "getRealTimeTrip emitter data success :$data,callBack:$callBack")
                            // The success code is OkHttpHelper's constant whatever HTTP status
                            // came back, so callers should not read it as an HTTP code.
                            callBack?.onSuccess(OkHttpHelper.successCode, data)
                        } else {
                            LogUtils2.debug(tag, "getRealTimeTrip emitter data failed :$data,callBack:$callBack")
                            callBack?.onFailed(OkHttpHelper.failCode, data)
                        }
                    })
            } catch (e: Exception) {
                // Exception code 14 tells this method's errors apart.
                BusinessWrapperFactory2.get(BusinessType.ASSISTANT)
                    ?.callbackException(14, e)
                LogUtils2.error(tag, "addTripActiveQueue Exception : ${e.message}")
            }
        }

    }
}
