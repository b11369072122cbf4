/*
 * Data holder pairing a reading progress with its maximum; @Keep preserves it.
 */
package com.vivo.mirafen.news.landingpage.newsdetail

import androidx.annotation.Keep

@Keep
data class ReadProgress(val maxprogress: Double, val progress: Double)
