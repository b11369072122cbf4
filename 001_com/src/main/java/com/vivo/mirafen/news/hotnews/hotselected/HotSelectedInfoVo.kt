package com.vivo.mirafen.news.hotnews.hotselected

/**
 * The hot selected list as the server sends it: the header's banner and the entries.
 */
data class HotSelectedInfoVo(
    val totalCount: Int,
    val bannerUrl: String,
    val dataList: MutableList<HotSelectedInfo>
)
