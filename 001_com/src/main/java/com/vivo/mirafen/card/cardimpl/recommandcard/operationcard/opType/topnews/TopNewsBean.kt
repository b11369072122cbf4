/*
 * Holds one top-news article card as mutable properties, with a nested bean for extra time and
 * weight values. equals and hashCode cover the same nine properties and leave out requestId and
 * extraParams, so two articles that differ only there compare equal.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.operationcard.opType.topnews

import com.vivo.mirafen.basemvvm.BaseBean

class TopNewsBean: BaseBean() {
    var articleNo: String? = null
    var cardImage: String? = null
    var commentNum = 0
    var extraParams: ExtraParamsBean? = null
    var from: String? = null
    var originalUrl: String? = null

    /**
     * Exposes requestId to Java as a plain public field with no getter or setter.
     */
    @JvmField
    var requestId: String? = null
    var thumbsup = 0
    var title: String? = null
    var toBrowser = false
    var topic = false
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as TopNewsBean
        if (articleNo != other.articleNo) return false
        if (from != other.from) return false
        if (title != other.title) return false
        if (originalUrl != other.originalUrl) return false
        if (cardImage != other.cardImage) return false
        if (topic != other.topic) return false
        if (commentNum != other.commentNum) return false
        if (thumbsup != other.thumbsup) return false
        return toBrowser == other.toBrowser
    }

    /**
     * Booleans enter through Boolean.hashCode, which is 1231 for true and 1237 for false. Example:
     * with all Strings null, both counts 0 and both flags false, the result is 1237 after topic,
     * 38347 after commentNum, 1188757 after thumbsup and 36852704 at the end.
     */
    override fun hashCode(): Int {
        var result = articleNo?.hashCode() ?: 0
        result = 31 * result + (from?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (originalUrl?.hashCode() ?: 0)
        result = 31 * result + (cardImage?.hashCode() ?: 0)
        result = 31 * result + topic.hashCode()
        result = 31 * result + commentNum
        result = 31 * result + thumbsup
        result = 31 * result + toBrowser.hashCode()
        return result
    }

    /**
     * All four values, the times included, are stored as unparsed strings, and nothing here
     * converts them.
     */
    class ExtraParamsBean: BaseBean() {
        var createTime: String? = null
        var endTime: String? = null
        var startTime: String? = null
        var weight: String? = null
    }
}
