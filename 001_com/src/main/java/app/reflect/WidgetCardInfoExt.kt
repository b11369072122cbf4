/*
 * Extension checks on WidgetCardInfo: a reserved negative widget id range, card form values 0 and
 * 1, and whether this card is the remove-tip target that MiraFenCardUnUseManager currently
 * reports.
 */
package app.reflect

import app.log.AppLog
import com.vivo.mirafen.card.unusewidget.MiraFenCardUnUseManager
import com.vivo.mirafen.news.model.config.WidgetCardInfo

/**
 * 获取组件id是否是特殊的组件id
 */
fun WidgetCardInfo.isSpecialWidgetId(): Boolean {
    // Both ends are inclusive: -100000 and -999999 match, while -99999 and -1000000 do not.
    return widgetId in -999999..-100000
}

/**
 * 判断组件是否需要显示移除Tip
 * @return 是否展示移除Tip
 */
fun WidgetCardInfo.isWidgetNeedShowRemoveTip(): Boolean {
    val showTipWidgetKey = MiraFenCardUnUseManager.getTipWidgetKey()
    val showTipWidgetId = MiraFenCardUnUseManager.getTipWidgetId()

    AppLog.debugLegacy(
        "WidgetCardInfoExt",
        "isWidgetNeedShowRemoveTip showTipWidgetKey = " + showTipWidgetKey + " showTipWidgetId = " + showTipWidgetId + " widgetCardInfo = " + this
    )

    // Int.MIN_VALUE counts as no tip id; key and id must both match, and only forms 0 or 1
    // qualify.
    return ((showTipWidgetKey != null) && showTipWidgetKey.isNotBlank()
            && showTipWidgetId != Int.Companion.MIN_VALUE && (cardForm == 1 || cardForm == 0)
            && componentNameStr == showTipWidgetKey && widgetId == showTipWidgetId)
}

fun WidgetCardInfo.isCardFormZero(): Boolean {
    return cardForm == 0
}

fun WidgetCardInfo.isCardFormOne(): Boolean {
    return cardForm == 1
}
