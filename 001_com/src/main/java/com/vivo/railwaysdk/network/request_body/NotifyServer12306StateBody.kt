/*
 * Request body that tells the server about an openId event, such as an unbind, along with its
 * signed serviceCode and timestamp. Only expireDate, vivoToken and openId may be null, and
 * passThrough is a required string map.
 */
package com.vivo.railwaysdk.network.request_body

import androidx.annotation.Keep

@Keep
data class NotifyServer12306StateBody(
    val eventCode: String,  //事件code
    val source: String,  //事件来源
    val target: String,  //事件去向
    val type: String,  //参数openId类型
    val accountClientId: String,//帐号sdk获取的clientId
    val serviceCode: String, //sign(accessToken+clientSecret+openId)
    val timer: String, //请求时间戳
    val expireDate: String?, //过期日期 yyyyMMdd
    val passThrough: Map<String, String>,
    val vivoToken: String?, //用户帐号token
    val openId: String?
) {
    /**
     * These hold preset values for eventCode, source and type: an unbind event from the client
     * with an encrypted openId.
     */
    companion object {
        //事件code
        const val EVENT_CODE_UNBIND = "unbind"
        //事件来源
        const val SOURCE_VIVO_CLIENT = "1"
        //参数openId类型
        const val TYPE_OPENID_ENCRYPT = "0"
    }
}
