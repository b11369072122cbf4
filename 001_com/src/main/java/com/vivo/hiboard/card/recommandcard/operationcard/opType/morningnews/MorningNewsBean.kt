package com.vivo.hiboard.card.recommandcard.operationcard.opType.morningnews

import com.vivo.mirafen.basemvvm.BaseBean

/**
 * 新闻item bean
 */
data class MorningNewsBean(
    var cardImage: String?, // 新闻卡片图片
    var images: List<String>?,
    var newsRealUrl: String?, // 新闻跳转
    var source: String?, // 来源
    var originalUrl: String?, // 原始新闻链接
    var video: Boolean?, // 是否是视频
    var label: String?, // 标签
    var title: String?, // 新闻小标题
    var articleNo: String?, // 新闻编号
    var commentNum: Long?, // 评论个数
    var postTime: Long?, // 时间
    var videoDuration: Long?, // 播放时长
    var videoPlayCounts: Long?, // 播放量
    var showType: Int?, // 新闻显示样式
    var topic: Boolean?, // 是否是头条
    var from: String?, // 新闻来源
    var text: String?,
    var thumbsup: Long?, // 赞
) : BaseBean() {
    /**
     * JvmField exposes requestId as a plain Java field with no getter or setter; it is outside the
     * constructor, so equals, hashCode and copy ignore it.
     */
    @JvmField
    var requestId: String? = null
}
