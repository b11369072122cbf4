/*
 * Request body pairing an encrypted openId with the account clientId and user token.
 */
package com.vivo.railwaysdk.network.request_body

import androidx.annotation.Keep

@Keep
data class DecryptOpenIdBody(
    val openId: String?,  //（加密）openId
    val accountClientId: String,//帐号sdk获取的clientId
    val vivoToken: String?, //用户帐号token
)
