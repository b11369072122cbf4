package com.vivo.mirafen.news.comment.detail

/**
 * 空状态配置类
 */
internal class EmptyConfig(
        val textResId: Int,
        val iconResId: Int,
        val emptyTvSize: Int = 0,
        val emptyTvColor: Int = 0
)
