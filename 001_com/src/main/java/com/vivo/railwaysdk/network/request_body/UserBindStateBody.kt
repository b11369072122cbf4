/*
 * Request body holding both the encrypted and decrypted openId; only serviceCode is required.
 */
package com.vivo.railwaysdk.network.request_body

import androidx.annotation.Keep

@Keep
data class UserBindStateBody(
    val encryptOpenId: String?,  //（加密）openId
    val serviceCode: String,
    val vivoToken: String?, //用户帐号token
    val openId: String?, //解密openId
)
