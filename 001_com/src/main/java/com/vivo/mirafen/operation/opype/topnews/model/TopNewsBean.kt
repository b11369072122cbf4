/*
 * Models one top-news article as mutable properties, with a nested bean that holds extra timing
 * and weight strings. equals and hashCode cover the same nine fields and both skip extraParams and
 * requestId, so articles that differ only in those two fields still compare equal and share a
 * hash.
 */
package com.vivo.mirafen.operation.opype.topnews.model

import com.vivo.mirafen.basemvvm.BaseBean

class TopNewsBean : BaseBean() {
    var articleNo: String? = null
    var from: String? = null
    var title: String? = null
    var originalUrl: String? = null
    var cardImage: String? = null
    var topic = false
    var commentNum = 0
    var thumbsup = 0
    var toBrowser = false
    var extraParams: ExtraParamsBean? = null
    @JvmField
    var requestId: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (javaClass != other?.javaClass)
            return false
        if (articleNo != (other as TopNewsBean).articleNo)
            return false
        if (from != other.from)
            return false
        if (title != other.title)
            return false
        if (originalUrl != other.originalUrl)
            return false
        if (cardImage != other.cardImage)
            return false
        if (topic != other.topic)
            return false
        if (commentNum != other.commentNum)
            return false
        if (thumbsup != other.thumbsup)
            return false
        if (toBrowser != other.toBrowser)
            return false
        return true
    }

    override fun hashCode(): Int {
        var result = articleNo?.hashCode() ?: 0
        result = 31 * result + (from?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (originalUrl?.hashCode() ?: 0)
        result = 31 * result + (cardImage?.hashCode() ?: 0)
        // Booleans add their own hashCode, which differs for true and false.
        result = 31 * result + topic.hashCode()
        result = 31 * result + commentNum
        result = 31 * result + thumbsup
        result = 31 * result + toBrowser.hashCode()
        return result
    }

    /**
     * The outer equals and hashCode never read this nested bean, so its contents never affect
     * TopNewsBean equality.
     */
    class ExtraParamsBean : BaseBean() {
        var createTime: String? = null
        var weight: String? = null
        var startTime: String? = null
        var endTime: String? = null
    }
}
