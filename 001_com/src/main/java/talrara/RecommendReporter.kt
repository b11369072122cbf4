/*
 * Builds string-parameter maps that describe recommend-area items and passes each one to
 * BigDataReporter.reportEntrance, one call per item. Single exposure, batch exposure and click
 * share most fields: type, from, size, position, is_com, a source-dependent id and the content
 * name. They differ in event code, in the second argument, in whether alg_id is sent, and in how
 * the request id key is spelled. The content type is read from dataType: 0 expects CardInfo and 1
 * expects WidgetCardInfo. Any other type sends only the common fields.
 */
package talrara

import com.vivo.mirafen.basemodules.bigdata.BigDataReporter
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.card.servicerecommend.data.RecommendServiceInfo
import com.vivo.mirafen.news.model.config.CardInfo
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.widgetcard.utils.WidgetUtil

const val VALUE_ONE = 1
const val VALUE_TWO = 2
const val VALUE_THREE = 3

/**
 * Click and exposure reports of the recommend area. click_content: 1 add, 2 not recommend,
 * 3 the card's menu shown.
 */
object RecommendReporter {
/**
 * These values are sent as click_content by reportClick, and the accessors below return them.
 */
const val CONTENT_ADD = VALUE_ONE
const val CONTENT_NO_RECOMMEND = VALUE_TWO
const val CONTENT_CARD = VALUE_THREE

fun addType(): Int = CONTENT_ADD

fun notRecommendType(): Int = CONTENT_NO_RECOMMEND

fun menuShowType(): Int = CONTENT_CARD

/**
 * 单个/批量曝光上报到大数据
 */
fun reportSingleExpose(recommendServiceInfo: RecommendServiceInfo) {
    val exposeParams = HashMap<String, String?>()
    exposeParams["type"] = recommendServiceInfo.dataType.toString()
    exposeParams["from"] = recommendServiceInfo.source.toString()
    // size joins spanX and spanY with no separator, so spanX 2 and spanY 4 give "24".
    exposeParams["size"] = recommendServiceInfo.spanX.toString() + "" + recommendServiceInfo.spanY
    exposeParams["position"] = recommendServiceInfo.pos.toString()
    exposeParams["is_com"] = "1"
    // requestId is sent only for source 1 and type_id only for source 0. Other sources send
    // neither.
    if (recommendServiceInfo.source == 1) {
        exposeParams["requestId"] = recommendServiceInfo.reqId
    }
    if (recommendServiceInfo.source == 0) {
        exposeParams["type_id"] = recommendServiceInfo.slotId.toString()
    }
    val componentType = recommendServiceInfo.dataType
    when (componentType) {
        0 -> {
            // If the content is not a CardInfo, the card fields are simply left out, and the item
            // is still reported with the common fields.
            val cardInfo = recommendServiceInfo.dataContent as? CardInfo
            cardInfo?.let {
                exposeParams["card_id"] = it.type.toString()
                exposeParams["name"] = it.title
            }
        }

        1 -> {
            val widgetCardInfo = recommendServiceInfo.dataContent as? WidgetCardInfo
            widgetCardInfo?.let {
                exposeParams["com_name"] = it.componentNameStr
                // The widget name is resolved with the application instance rather than a caller's
                // context.
                exposeParams["name"] = WidgetUtil.getWidgetName(WidgetCardApplication.getInstance(), it)
            }
        }
    }
    // alg_id is added for every item, whatever its dataType.
    exposeParams["alg_id"] = recommendServiceInfo.algId
    BigDataReporter.getInstance().reportEntrance(0, 1, "35|28|3|10", exposeParams)
}


/**
 * Items with dataType 10000 are dropped. Each remaining item is reported as its own event, and the
 * input list is not changed.
 */
fun reportBatchExpose(exposeItems: MutableList<RecommendServiceInfo>) {
    val resultList = mutableListOf<RecommendServiceInfo>()
    for (item in exposeItems) {
        if (item.dataType != 10000) {
            resultList.add(item)
        }
    }
    // return@forEach ends only the current item, so later items in the list are still reported.
    resultList.forEach {
        val exposeParams = HashMap<String, String?>()
        exposeParams["type"] = it.dataType.toString()
        exposeParams["from"] = it.source.toString()
        exposeParams["size"] = it.spanX.toString() + "" + it.spanY
        exposeParams["position"] = it.pos.toString()
        exposeParams["is_com"] = "1"
        if (it.source == 1) {
            exposeParams["requestId"] = it.reqId
        }
        if (it.source == 0) {
            exposeParams["type_id"] = it.slotId.toString()
        }

        val componentType = it.dataType
        when (componentType) {
            0 -> {
                // 内容类型不匹配时整项不上报
                val cardInfo = it.dataContent as? CardInfo ?: return@forEach
                exposeParams["card_id"] = cardInfo.type.toString()
                exposeParams["name"] = cardInfo.title
            }

            1 -> {
                val widgetCardInfo = it.dataContent as? WidgetCardInfo ?: return@forEach
                exposeParams["com_name"] = widgetCardInfo.componentNameStr
                exposeParams["name"] = WidgetUtil.getWidgetName(WidgetCardApplication.getInstance(), widgetCardInfo)
            }
        }
        exposeParams["alg_id"] = it.algId
        // Batch items use a different event code and second argument from reportSingleExpose.
        BigDataReporter.getInstance().reportEntrance(0, 0, "35|28|3|7", exposeParams)
    }
}

/**
 * A null info sends nothing. clickContent is sent as given, whether or not it matches a CONTENT_
 * value.
 */
fun reportClick(clickContent: Int, recommendServiceInfo: RecommendServiceInfo?) {
    recommendServiceInfo ?: return
    val clickParams = HashMap<String, String?>()
    clickParams["type"] = recommendServiceInfo.dataType.toString()
    clickParams["from"] = recommendServiceInfo.source.toString()
    // The leading empty string makes the + build a string, giving the same spanX-then-spanY digits
    // as the exposure methods.
    clickParams["size"] = "" + recommendServiceInfo.spanX + recommendServiceInfo.spanY
    val componentType = recommendServiceInfo.dataType
    when (componentType) {
        0 -> {
            val cardInfo = recommendServiceInfo.dataContent as? CardInfo
            cardInfo?.let {
                clickParams["card_id"] = it.type.toString()
                clickParams["name"] = it.title
            }
        }

        1 -> {
            val widgetCardInfo = recommendServiceInfo.dataContent as? WidgetCardInfo
            widgetCardInfo?.let {
                clickParams["com_name"] = it.componentNameStr
                clickParams["name"] = WidgetUtil.getWidgetName(WidgetCardApplication.getInstance(), it)
            }
        }
    }

    // Unlike the exposure methods, no alg_id is sent with a click.
    clickParams["position"] = recommendServiceInfo.pos.toString()
    clickParams["is_com"] = "1"
    if (recommendServiceInfo.source == 1) {
        // The key here is request_id, while the exposure methods use requestId.
        clickParams["request_id"] = recommendServiceInfo.reqId
    }
    if (recommendServiceInfo.source == 0) {
        clickParams["type_id"] = recommendServiceInfo.slotId.toString()
    }
    clickParams["click_content"] = clickContent.toString()
    BigDataReporter.getInstance().reportEntrance(0, 0, "35|145|1|10", clickParams)
}
}
