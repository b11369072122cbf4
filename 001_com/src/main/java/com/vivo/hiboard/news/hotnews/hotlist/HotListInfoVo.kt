/*
 * One page of hot-list entries, with a total count and a banner URL.
 */
package com.vivo.hiboard.news.hotnews.hotlist

data class HotListInfoVo(
    val totalCount: Int,
    val bannerUrl: String,
    val dataList: MutableList<HotListInfo>
) {
}
