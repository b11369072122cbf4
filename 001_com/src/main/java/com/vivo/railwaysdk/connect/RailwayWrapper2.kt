/*
 * Checks the credentials in a Bundle, asks OpenPlatformApi.queryOrderDetail for order details, and
 * turns the outcome into a status code on a RailwayEventRecorder. queryCard checks accessToken,
 * openId and authCode in that order, then requires a callback. It then sends one report through
 * the assistant business wrapper and starts the query. The anonymous OpenPlatformApi.Callback
 * sends one more report for each outcome. It then makes exactly one recorder call: "400" with a
 * message for any failure, or "0" with the original Bundle and the tickets serialized to JSON.
 */
package com.vivo.railwaysdk.connect

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import railway3.RailwayEventRecorder
import com.vivo.railwaysdk.business.data.DataReportBean
import com.vivo.railwaysdk.business.data.TrainNetReponse
import com.vivo.railwaysdk.common.BusinessType
import java.util.UUID
import app.openplatform.OpenPlatformApi
import assistant.business.BusinessWrapperFactory2
import com.norsabex.flightsdk.common.GsonTool
import app.util2.Logger

class RailwayWrapper2 {

    companion object {

        private val tag = "RailwayWrapper"

        /**
         * Returns nothing, and results arrive only later through callBack once queryOrderDetail
         * calls back. Every early return happens before any report is sent or any network call
         * starts. context and deviceInfo are only passed on to queryOrderDetail.
         */
        fun queryCard(
            context: Context,
            data: Bundle,
            deviceInfo: String,
            callBack: RailwayEventRecorder?
        ) {
            // only the keys are logged, the bundle carries tokens
            Logger.debug(tag, "RailwayWrapper queryCard data:${data.keySet()}")
            // 服务端下发的票据
            val authCode = data.getString("authCode")
            // 分配给第三方的授权令牌
            val accessToken = data.getString("accessToken")
            // 用户的开放账号id
            val openId = data.getString("openId")
            //业务标识
            val eventId = data.getString("eventId")
            // The checks stop at the first empty value, so a Bundle missing both accessToken and
            // openId reports only "token is empty". TextUtils.isEmpty treats a null and an empty
            // string alike.
            if (TextUtils.isEmpty(accessToken)) {
                Logger.debug(tag, "RailwayWrapper queryCard token is empty.")
                // With a null callBack the safe call skips this report, so a failed check then
                // leaves only the log line behind.
                callBack?.recordEvent(
                    "400",
                    "token is empty"
                )
                return
            }
            if (TextUtils.isEmpty(openId)) {
                Logger.debug(tag, "RailwayWrapper queryCard openId is empty.")
                callBack?.recordEvent(
                    "400",
                    "openId is empty"
                )
                return
            }
            if (TextUtils.isEmpty(authCode)) {
                Logger.debug(tag, "RailwayWrapper queryCard authCode is empty.")
                callBack?.recordEvent(
                    "400",
                    "authCode is empty"
                )
                return
            }
            // This check comes after the field checks, so a null callback still gets the logs
            // above. From here on callBack is smart-cast to non-null, which is why onSuccess calls
            // it without the safe-call operator.
            if (callBack == null) {
                Logger.debug(tag, "RailwayWrapper queryCard callBack is null.")
                return
            }

            // The callback captures this one wrapper instance, so the request report and the
            // outcome report go through the same object.
            val wrapper = BusinessWrapperFactory2.get(BusinessType.ASSISTANT)
            // This is the single report sent before the network call. eventId is never checked, so
            // it may be null here and in every later report.
            wrapper.reportData(
                DataReportBean(
                    "net_erquest",
                    eventId,
                    "",
                    "getNegativeData",
                    data.keySet().toString()
                )
            );

            // A new random UUID string is created for each call and passed as the second argument.
            // The values taken from the Bundle are passed exactly as they were checked above.
            OpenPlatformApi.queryOrderDetail(authCode,
                UUID.randomUUID().toString(),
                accessToken,
                openId,
                deviceInfo,
                context,
                object : OpenPlatformApi.Callback {
                    // The failure report puts the returned data in the third field and leaves the
                    // last one empty, unlike the success branches, which pass the bundle's keys.
                    override fun onFailure(fail: String?, data: String?) {
                        Logger.debug(
                            tag,
                            "RailwayWrapper queryCard onError:$data, data:$data"
                        )
                        wrapper.reportData(
                            DataReportBean(
                                "net_sydalor",
                                eventId,
                                data,
                                "getNegativeData",
                                ""
                            )
                        );
                        callBack?.recordEvent(
                            "400",
                            "queryCard onError:$data"
                        )
                    }

                    // Inside the callback, data is the outer Bundle, not a response payload; only
                    // its keys are logged and sent in reports, as it carries tokens.
                    override fun onSuccess(response: String?) {
                        Logger.debug(
                            tag,
                            "RailwayWrapper queryCard onSucc:$response, data:${data.keySet()}"
                        )
                        // An empty or null body counts as a failure even though the platform took
                        // the success path. It is reported as "p0 is empty".
                        if (TextUtils.isEmpty(response)) {
                            Logger.debug(
                                tag,
                                "RailwayWrapper queryCard onSucc p0 is empty, data:${data.keySet()}"
                            )
                            wrapper.reportData(
                                DataReportBean(
                                    "net_sydalor",
                                    eventId,
                                    "p0 is empty",
                                    "getNegativeData",
                                    data.keySet().toString()
                                )
                            );
                            callBack.recordEvent(
                                "400",
                                "queryCard onSucc p0 is empty"
                            )
                            return
                        }

                        // The response is parsed before its contents are checked, and a null
                        // result from GsonTool.fromJson is treated as a failure of its own.
                        val trainNetReponse =
                            GsonTool.fromJson(response, TrainNetReponse::class.java)
                        if (trainNetReponse == null) {
                            Logger.debug(
                                tag,
                                "RailwayWrapper queryCard trainNetReponse is null, data:${data.keySet()}"
                            )
                            wrapper.reportData(
                                DataReportBean(
                                    "net_sydalor",
                                    eventId,
                                    "trainNetReponse is null",
                                    "getNegativeData",
                                    data.keySet().toString()
                                )
                            );
                            callBack.recordEvent(
                                "400",
                                "queryCard onSucc trainNetReponse is null"
                            )
                            return
                        }

                        // TextUtils.equals accepts null, so a missing succ_flag also fails. For
                        // example, succ_flag "0" with error_msg "x" reports "fail code:0,x" and
                        // records "queryCard onSucc succ_flag:0,msg:x".
                        if (!TextUtils.equals(trainNetReponse.succ_flag, "1")) {
                            Logger.debug(
                                tag,
                                "RailwayWrapper queryCard onSucc succ_flag:${trainNetReponse.succ_flag},msg:${trainNetReponse.error_msg}"
                            )
                            wrapper.reportData(
                                DataReportBean(
                                    "net_sydalor",
                                    eventId,
                                    "fail code:${trainNetReponse.succ_flag},${trainNetReponse.error_msg}",
                                    "getNegativeData",
                                    data.keySet().toString()
                                )
                            );
                            callBack.recordEvent(
                                "400",
                                "queryCard onSucc succ_flag:${trainNetReponse.succ_flag},msg:${trainNetReponse.error_msg}"
                            )
                            return
                        }

                        // A response with succ_flag "1" still fails if data or its tickets is
                        // null. The recorder message here reuses the succ_flag and error_msg text.
                        // A tickets value that is non-null but empty takes the success branch.
                        if (trainNetReponse.data == null || trainNetReponse.data.tickets == null) {
                            Logger.debug(
                                tag,
                                "RailwayWrapper queryCard onSucc data is null, data:${data.keySet()}"
                            )
                            wrapper.reportData(
                                DataReportBean(
                                    "net_sydalor",
                                    eventId,
                                    "onSucc data is null",
                                    "getNegativeData",
                                    data.keySet().toString()
                                )
                            );
                            callBack.recordEvent(
                                "400",
                                "queryCard onSucc succ_flag:${trainNetReponse.succ_flag},msg:${trainNetReponse.error_msg}"
                            )
                        } else {
                            wrapper.reportData(
                                DataReportBean(
                                    "net_sydalor",
                                    eventId,
                                    "success",
                                    "getNegativeData",
                                    data.keySet().toString()
                                )
                            );
                            val tickets = trainNetReponse.data.tickets
                            val ticketsStr = GsonTool.toJson(tickets)
                            // This is the only path that records "0". The recorder gets the
                            // original Bundle, tokens included, together with the tickets
                            // serialized back to JSON.
                            callBack.recordEventWithExtras(
                                "0",
                                data,
                                ticketsStr
                            )
                        }

                    }
                })
        }

    }
}
