/*
 * Request body with a decrypted openId, account clientId, token and isNewApp; only isNewApp is
 * required.
 */
package com.vivo.railwaysdk.network.request_body

import androidx.annotation.Keep

@Keep
data class EncryptOpenIdBody(
    val openId: String?,  //（解密）openId
    val accountClientId: String?,//帐号sdk获取的clientId
    val isNewApp: String,
    val vivoToken: String? //用户帐号token
)
