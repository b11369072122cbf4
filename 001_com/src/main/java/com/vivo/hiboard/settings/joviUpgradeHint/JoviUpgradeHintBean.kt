package com.vivo.hiboard.settings.joviUpgradeHint

import java.io.Serializable

/**
 * Serializable so the bean can be put in an Intent or Bundle; the nested item class is also
 * Serializable.
 */
class JoviUpgradeHintBean: Serializable {
    //微建议引导卡id
    var id: Int = 0
    //微建议引导卡大图
    var titleImage: Int = 0

    var title: String = ""

    var subTitle: Int = 0
    var isVertical: Boolean = false
    /**
     * itemBean must be assigned before it is read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var itemBean: List<JoviUpgradeHintItemBean>

    class JoviUpgradeHintItemBean: Serializable {
        //微建议引导卡单个item的Id
        var itemId: Int = 0

        var iconRes: Int = 0

        var titleRes: Int = 0

        var summaryRes: Int = 0

        var actionType: Int = 0

        var sortOrder: Int = 0
    }

    /**
     * Card status values; statuses 1 to 3 apply only to the system-wide static card.
     */
    companion object {
        //推荐微建议引导卡状态
        const val CARD_STATUS_RECOMMEND_CARD: Int = 0

        //系统全局微建议引导卡 未添加状态
        const val CARD_STATUS_STATIC_CARD_NOT_ADD: Int = 1

        //系统全局微建议引导卡 已添加状态
        const val CARD_STATUS_STATIC_CARD_ADDED: Int = 2

        //系统全局微建议引导卡 添加中状态
        const val CARD_STATUS_STATIC_CARD_DOWNLOADING: Int = 3
    }
}
