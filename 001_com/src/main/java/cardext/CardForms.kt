package cardext

import com.vivo.mirafen.news.model.config.WidgetCardInfo

/**
 * Card form 0 is a widget shown through a widget host view.
 */
fun isWidgetForm(info: WidgetCardInfo): Boolean = info.cardForm == 0

/**
 * Card form 1 is a static card kept by the card manager.
 */
fun isCardForm(info: WidgetCardInfo): Boolean = info.cardForm == 1

/**
 * A custom widget draws its own view instead of a widget host view.
 */
fun isCustomCard(info: WidgetCardInfo): Boolean = info.isCustomWidget
