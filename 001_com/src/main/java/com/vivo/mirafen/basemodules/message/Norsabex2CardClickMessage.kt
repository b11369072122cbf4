package com.vivo.mirafen.basemodules.message

/**
 * 无界卡片携带数据跳转
 */
class Norsabex2CardClickMessage(
    var cardId: String,
    var action: String,
    var desc: String
)
