/*
 * Predicate over NewsInfo that is true exactly for ADInfo items, each of which it logs before
 * answering.
 */
package com.vivo.mirafen.news.mainviewnews

import app.log.AppLog
import com.vivo.mirafen.news.info.ADInfo
import com.vivo.mirafen.news.info.NewsInfo

internal object AdInfoRemovePredicate : (NewsInfo) -> Boolean {
    override fun invoke(info: NewsInfo): Boolean {
        val isAd = info is ADInfo
        if (isAd) {
            AppLog.info("NewsAdapter", "diffList.removeIf adinfo = $info")
        }
        return isAd
    }

}
