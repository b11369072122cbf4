/*
 * Common base that the item's data field is deserialized into.
 */
package com.vivo.mirafen.news.landingpage.author

import androidx.annotation.Keep

/**
 * 基类
 */
@Keep
open class APData {
    var newsPrefix: String? = null
}
