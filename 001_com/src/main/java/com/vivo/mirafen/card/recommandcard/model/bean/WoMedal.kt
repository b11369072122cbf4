package com.vivo.mirafen.card.recommandcard.model.bean

/**
 * Every field has a default, so a partial payload still builds. Counts default to zero and ranking
 * is kept as a String, not a number.
 */
data class WoMedal(
    val nationality: String = "",//国家
    val gold: Int = 0,//金牌数
    val silver: Int = 0,//银牌
    val bronze: Int = 0,//铜牌
    val ranking: String = "",//奖牌榜排名
    val newsUrl: String = "",
    val newsId: String = "",
    val articleNo: String = "",//文章id
    val nationalFlag: String = "",
    val manualNewsTitle: String = ""//奖牌榜 人为输入的标题
)
