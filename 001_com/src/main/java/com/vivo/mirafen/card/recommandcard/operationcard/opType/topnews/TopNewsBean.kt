/*
 * Holds one top-news operation item: article id, title, image links, comment and like counts, and
 * a flag for opening it in the browser. It also carries a nested bean of scheduling parameters.
 * equals and hashCode use only nine fields, from articleNo through toBrowser. extraParams and
 * requestId take no part in equality or hashing.
 */
package com.vivo.mirafen.card.recommandcard.operationcard.opType.topnews

import com.vivo.mirafen.basemvvm.BaseBean

class TopNewsBean : BaseBean() {
    var articleNo: String? = null   /*多推返回*/
    var from: String? = null    /*水滴返回*/
    var title: String? = null    /*运营位标题*/
    var originalUrl: String? = null   /*图片链接*/
    var cardImage: String? = null   /*图片封面*/
    var topic: Boolean = false   /*是否是专题新闻*/
    var extraParams: ExtraParamsBean? = null  /*调控参数，只读返回*/
    var commentNum: Int = 0   /*评论数*/
    var thumbsup: Int = 0   /*点赞数*/
    var toBrowser: Boolean = false  /*是否直接走本地浏览器打开，设置为true直接Intent调用本地浏览器打开，设置为false按文章原有类型打开*/

    @JvmField
    var requestId: String? = null; /*请求ID*/


    /**
     * Time window, creation time and weight, all stored as raw strings. This bean is not part of
     * the outer bean's equality.
     */
    class ExtraParamsBean : BaseBean() {
        var startTime: String? = null  /*开始时间*/
        var endTime: String? = null  /*结束时间*/
        var createTime: String? = null /*创建时间*/
        var weight: String? = null  /*权重*/
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Runtime class equality means subclass instances and null never match.
        if (other?.javaClass != javaClass) return false

        other as TopNewsBean

        if (articleNo != other.articleNo) return false
        if (from != other.from) return false
        if (title != other.title) return false
        if (originalUrl != other.originalUrl) return false
        if (cardImage != other.cardImage) return false
        if (topic != other.topic) return false
        if (commentNum != other.commentNum) return false
        if (thumbsup != other.thumbsup) return false
        if (toBrowser != other.toBrowser) return false

        return true
    }

    override fun hashCode(): Int {
        // A null articleNo starts the hash at 0. Each later field is folded in as 31 times the
        // running result plus that field's hash.
        var result = articleNo?.hashCode() ?: 0
        result = 31 * result + (from?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (originalUrl?.hashCode() ?: 0)
        result = 31 * result + (cardImage?.hashCode() ?: 0)
        // On the JVM, Boolean.hashCode gives 1231 for true and 1237 for false, so the two topic
        // values lead to different hashes.
        result = 31 * result + topic.hashCode()
        result = 31 * result + commentNum
        result = 31 * result + thumbsup
        result = 31 * result + toBrowser.hashCode()
        return result
    }

}
