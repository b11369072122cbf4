package com.vivo.mirafen.widgetcard.utils

/**
 * 特殊卡片id
 */
val specialIds: List<Int> = listOf(213, 214)
