/*
 * Signs request parameters by passing SignUtils.sign the non-empty values in their given order,
 * with a fixed key appended as the last element.
 */
package com.vivo.mirafen.news.utils

import com.bbkmobile.iqoo.common.util.SignUtils
import kotlin.jvm.JvmStatic

object FeedUtils {

    private const val SIGN_KEY = "secretkey"

    /**
     * 对传入的参数列表进行签名
     * @param paramList 需要签名的参数列表，空元素会被忽略
     * @return 签名后的字符串
     */
    @JvmStatic
    fun signParams(paramList: List<String>): String? {
        // 去除空的元素后追加签名密钥
        return SignUtils.sign(paramList.filter { it.isNotEmpty() }.plus(SIGN_KEY))
    }

}
