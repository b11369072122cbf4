/*
 * Top-level logging helpers for the app recommendation widget, each writing one info line under
 * the RecommendReport tag.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.utils

import app.log.AppLog
import com.vivo.assistant.vcorewdsdk.entity.ResponseData
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.bean.ShowItemInfo
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.bean.itemInfoPrinter

/** Log reports of the app recommendation widget. */
private const val TAG = "RecommendReport"

fun reportAieResponse(action: String, responseId: String) {
    AppLog.i(TAG, "aie response, action=$action responseId=$responseId")
}

/** Logs a response that has nothing to show. */
fun reportInvalidResponse(responseData: ResponseData?) {
    // A null responseData is logged as the text "null" by the string template.
    AppLog.i(TAG, "invalid response, responseData=$responseData")
}

fun reportShowRecommendData(widgetId: Int, responseId: String, showList: List<ShowItemInfo>) {
    // Logs only each item's itemInfo, formatted by itemInfoPrinter and joined with ", ", so two
    // items appear as "items=first, second".
    AppLog.i(TAG, "show recommend data, widgetId=$widgetId responseId=$responseId" +
            " items=${showList.map { it.itemInfo }.joinToString(", ", transform = itemInfoPrinter)}")
}

fun reportSpecialStatus(specialStatus: Int) {
    // The status code is logged exactly as given, with no mapping to a name.
    AppLog.i(TAG, "special status=$specialStatus")
}
