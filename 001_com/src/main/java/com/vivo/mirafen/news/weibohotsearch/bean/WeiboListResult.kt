/*
 * Holds one category's name, banner and hot-search item list.
 */
package com.vivo.mirafen.news.weibohotsearch.bean

import java.util.ArrayList

data class WeiboListResult(
    val classifyText: String, //类别名称
    val banner: String,
    val article: ArrayList<WeiboItemInfo>
)
