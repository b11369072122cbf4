/*
 * Carries one morning news entry; every constructor field is nullable, so any value may be
 * missing.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.operationcard.opType.morningnews

import com.vivo.mirafen.basemvvm.BaseBean
import kotlin.jvm.JvmField

data class MorningNewsBean(
        var cardImage: String?,
        var images: List<String>?,
        var newsRealUrl: String?,
        var source: String?,
        var originalUrl: String?,
        var video: Boolean?,
        var label: String?,
        var title: String?,
        var articleNo: String?,
        var commentNum: Long?,
        var postTime: Long?,
        var videoDuration: Long?,
        var videoPlayCounts: Long?,
        var showType: Int?,
        var topic: Boolean?,
        var from: String?,
        var text: String?,
        var thumbsup: Long?
) : BaseBean() {
    @JvmField
    var requestId: String? = null
}
