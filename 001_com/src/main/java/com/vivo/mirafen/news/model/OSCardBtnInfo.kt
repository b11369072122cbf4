package com.vivo.mirafen.news.model

import androidx.annotation.Keep

/**
 * 按钮的数据模型
 */
@Keep
data class OSCardBtnInfo(
        val id: Int = 0,
        // 按钮名字
        val name: String = ""
)
