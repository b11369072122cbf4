/*
 * Exposes optional context and news item, plus a callback when info syncing ends.
 */
package com.vivo.mirafen.news.landingpage.author

import android.content.Context
import com.vivo.mirafen.news.info.NewsInfo

interface IAuthorPageJsProvider {
    val context: Context?
    fun onSyncInfoEnd(backUp: String?)
    val newsInfo: NewsInfo?
}
