/*
 * Holds one nullable message string, kept intact by @Keep during shrinking.
 */
package com.vivo.mirafen.news.landingpage.newsdetail.js

import androidx.annotation.Keep

@Keep
internal data class ToastData(var msg: String?)
