/*
 * Plain data holder for one article's id, media links, title, video flags and thumbs-up count.
 */
package com.vivo.mirafen.news.comment.bean

data class ArticleBean (

    var articleNo: String,
    var image: String,
    var originalUrl: String,
    var title: String,
    var video: Boolean,
    var videoDuration: Int,
    var vivoVideoHideUrl: String,
    var thumbsup: Long

)
