/*
 * Groups several FloatDoubleVideoSingleInfo items under one NewsInfo entry and turns their fields
 * into report strings. Each report getter walks dataList in order and emits "(" plus one value per
 * item plus ")", so strings from different getters line up item by item. Getters named Float
 * separate values with ',' and those named Item use '|'. An empty dataList yields an empty string
 * from every getter. removeAt shrinks dataList and sets isRemove, so strings built after a removal
 * reflect the shorter list.
 */
package com.vivo.mirafen.news.info

import androidx.annotation.Keep
import kotlin.jvm.JvmField

@Keep
class FloatDoubleVideoListInfo : NewsInfo() {
    /**
     * Starts false in init and becomes true only when removeAt actually removes an item.
     */
    var isRemove: Boolean
    /**
     * Exposed as a plain field for Java callers; every report getter and getPlayMode read it in
     * list order.
     */
    @JvmField
    var dataList: ArrayList<FloatDoubleVideoSingleInfo> = ArrayList()

    init {
        isRemove = false
        // Every instance carries this fixed article number from the companion rather than one
        // taken from item data.
        newsArticlrNo = FLOAT_DOUBLE_VIDEO_NEWS_ARTICIRNO
    }

    /**
     * Writes a constant 0 per item, so three items give "(0,0,0,)" with a separator after the last
     * value too.
     */
    fun getRecommendStyleForReport(): String {
        var i = 0
        val reportString = StringBuilder()
        for (singleInfo in dataList) {
            // '(' is written only before the first item, so an empty list leaves the builder empty
            // and the isNotEmpty check below then skips ')'.
            if (i == 0) {
                reportString.append('(')
            }
            reportString.append(0)
            reportString.append(',')
            i++
        }
        if (reportString.isNotEmpty()) {
            reportString.append(')')
        }
        return reportString.toString()
    }

    /**
     * Tokens a and b give "(a,b,)".
     */
    fun getTokenForFloatReport(): String {
        var i = 0
        val reportString = StringBuilder()
        for (info in dataList) {
            if (i == 0) {
                reportString.append('(')
            }
            reportString.append(info.token)
            reportString.append(',')
            i++
        }
        if (reportString.isNotEmpty()) {
            reportString.append(')')
        }
        return reportString.toString()
    }

    /**
     * Same tokens as the Float variant but pipe-separated: a and b give "(a|b|)".
     */
    fun getTokenForItemReport(): String {
        var i = 0
        val reportString = StringBuilder()
        for (info in dataList) {
            if (i == 0) {
                reportString.append('(')
            }
            reportString.append(info.token)
            reportString.append('|')
            i++
        }
        if (reportString.isNotEmpty()) {
            reportString.append(')')
        }
        return reportString.toString()
    }

    /**
     * Article numbers with a trailing comma, e.g. "(x,y,)".
     */
    fun getArticleNosForExposeFloatReport(): String {
        var i = 0
        val reportString = StringBuilder()
        for (info in dataList) {
            if (i == 0) {
                reportString.append('(')
            }
            reportString.append(info.newsArticlrNo)
            reportString.append(',')
            i++
        }
        if (reportString.isNotEmpty()) {
            reportString.append(')')
        }
        return reportString.toString()
    }

    /**
     * Unlike most getters here, no separator follows the last value: x and y give "(x|y)".
     */
    fun getArticleNosForExposeItemReport(): String {
        var i = 0
        val reportString = StringBuilder()
        for (info in dataList) {
            if (i == 0) {
                reportString.append('(')
            }
            // The index is compared with the last position so only earlier items get a '|'.
            if (i == dataList.size - 1) {
                reportString.append(info.newsArticlrNo)
            } else {
                reportString.append(info.newsArticlrNo)
                reportString.append('|')
            }
            i++
        }
        if (reportString.isNotEmpty()) {
            reportString.append(')')
        }
        return reportString.toString()
    }

    /**
     * Emits a constant 0 per item, comma-separated.
     */
    fun getDisplayLabelForFloatReport(): String {
        var i = 0
        val reportString = StringBuilder()
        for (singleInfo in dataList) {
            if (i == 0) {
                reportString.append('(')
            }
            reportString.append(0)
            reportString.append(',')
            i++
        }
        if (reportString.isNotEmpty()) {
            reportString.append(')')
        }
        return reportString.toString()
    }

    /**
     * Emits a constant 0 per item, pipe-separated, e.g. "(0|0|)".
     */
    fun getDisplayLabelsForItemReport(): String {
        var i = 0
        val reportString = StringBuilder()
        for (singleInfo in dataList) {
            if (i == 0) {
                reportString.append('(')
            }
            reportString.append(0)
            reportString.append('|')
            i++
        }
        if (reportString.isNotEmpty()) {
            reportString.append(')')
        }
        return reportString.toString()
    }

    /**
     * Uses '|' even though the name has no Item suffix.
     */
    fun getSourceIdsForReport(): String {
        var i = 0
        val reportString = StringBuilder()
        for (info in dataList) {
            if (i == 0) {
                reportString.append('(')
            }
            reportString.append(info.source)
            reportString.append('|')
            i++
        }
        if (reportString.isNotEmpty()) {
            reportString.append(')')
        }
        return reportString.toString()
    }

    /**
     * Category of each item, comma-separated with a trailing comma.
     */
    fun getCategoryForFloatReport(): String {
        var i = 0
        val reportString = StringBuilder()
        for (info in dataList) {
            if (i == 0) {
                reportString.append('(')
            }
            reportString.append(info.category)
            reportString.append(',')
            i++
        }
        if (reportString.isNotEmpty()) {
            reportString.append(')')
        }
        return reportString.toString()
    }

    /**
     * Category of each item, pipe-separated with a trailing pipe.
     */
    fun getCategoryForItemReport(): String {
        var i = 0
        val reportString = StringBuilder()
        for (info in dataList) {
            if (i == 0) {
                reportString.append('(')
            }
            reportString.append(info.category)
            reportString.append('|')
            i++
        }
        if (reportString.isNotEmpty()) {
            reportString.append(')')
        }
        return reportString.toString()
    }

    /**
     * Maps isVideo to "1" and other items to "0", e.g. one video then one non-video gives
     * "(1,0,)".
     */
    fun getVideoForFloatReport(): String {
        var i = 0
        val reportString = StringBuilder()
        for (info in dataList) {
            if (i == 0) {
                reportString.append('(')
            }
            reportString.append(if (info.isVideo) "1" else "0")
            reportString.append(",")
            i++
        }
        if (reportString.isNotEmpty()) {
            reportString.append(')')
        }
        return reportString.toString()
    }

    /**
     * Same 1/0 video flags as the Float variant, pipe-separated.
     */
    fun getVideoForItemReport(): String {
        var i = 0
        val reportString = StringBuilder()
        for (info in dataList) {
            if (i == 0) {
                reportString.append('(')
            }
            reportString.append(if (info.isVideo) "1" else "0")
            reportString.append('|')
            i++
        }
        if (reportString.isNotEmpty()) {
            reportString.append(')')
        }
        return reportString.toString()
    }

    /**
     * Builds 1-based "row_slot" pairs: listPosition 2 with slot indexes 0 and 1 gives
     * "(3_1|3_2|)".
     */
    fun getListPositionForReport(listPosition: Int): String {
        var i = 0
        val reportString = StringBuilder()
        for (info in dataList) {
            if (i == 0) {
                reportString.append('(')
            }
            reportString.append(listPosition + 1)
            reportString.append("_")
            reportString.append(info.mDoubleListPosition + 1)
            reportString.append('|')
            i++
        }
        if (reportString.isNotEmpty()) {
            reportString.append(')')
        }
        return reportString.toString()
    }

    /**
     * Videos report "2" and other items "1", e.g. "(2,1,)".
     */
    fun getContentTypeForFloatReport(): String {
        var i = 0
        val reportString = StringBuilder()
        for (info in dataList) {
            if (i == 0) {
                reportString.append('(')
            }
            reportString.append(if (info.isVideo) "2" else "1")
            reportString.append(",")
            i++
        }
        if (reportString.isNotEmpty()) {
            reportString.append(')')
        }
        return reportString.toString()
    }

    /**
     * Same 2/1 content codes as the Float variant, pipe-separated.
     */
    fun getContentTypeForItemReport(): String {
        var i = 0
        val reportString = StringBuilder()
        for (info in dataList) {
            if (i == 0) {
                reportString.append('(')
            }
            reportString.append(if (info.isVideo) "2" else "1")
            reportString.append('|')
            i++
        }
        if (reportString.isNotEmpty()) {
            reportString.append(')')
        }
        return reportString.toString()
    }

    /**
     * Writes the constant "13" once per item, so two items give "(13,13,)".
     */
    fun getNewsTypesForFloatReport(): String {
        var i = 0
        val reportString = StringBuilder()
        for (info in dataList) {
            if (i == 0) {
                reportString.append('(')
            }
            reportString.append("13")
            reportString.append(',')
            i++
        }
        if (reportString.isNotEmpty()) {
            reportString.append(')')
        }
        return reportString.toString()
    }

    /**
     * Constant "13" per item, pipe-separated.
     */
    fun getNewsTypesForItemReport(): String {
        var i = 0
        val reportString = StringBuilder()
        for (info in dataList) {
            if (i == 0) {
                reportString.append('(')
            }
            reportString.append("13")
            reportString.append('|')
            i++
        }
        if (reportString.isNotEmpty()) {
            reportString.append(')')
        }
        return reportString.toString()
    }

    /**
     * Like getArticleNosForExposeItemReport, omits the separator after the last value: "(p|q)".
     */
    fun getReportContentTypeForExposeItemReport(): String {
        var i = 0
        val reportString = StringBuilder()
        for (info in dataList) {
            if (i == 0) {
                reportString.append('(')
            }
            if (i == dataList.size - 1) {
                reportString.append(info.reportContentType)
            } else {
                reportString.append(info.reportContentType)
                reportString.append('|')
            }
            i++
        }
        if (reportString.isNotEmpty()) {
            reportString.append(')')
        }
        return reportString.toString()
    }

    /**
     * One request id per item, comma-separated with a trailing comma.
     */
    fun getReqIdForFloatReport(): String {
        var i = 0
        val reportString = StringBuilder()
        for (info in dataList) {
            if (i == 0) {
                reportString.append('(')
            }
            reportString.append(info.touTiaoReqIdForReport)
            reportString.append(',')
            i++
        }
        if (reportString.isNotEmpty()) {
            reportString.append(')')
        }
        return reportString.toString()
    }

    /**
     * One request id per item, pipe-separated with a trailing pipe.
     */
    fun getReqIdForItemReport(): String {
        var i = 0
        val reportString = StringBuilder()
        for (info in dataList) {
            if (i == 0) {
                reportString.append('(')
            }
            reportString.append(info.touTiaoReqIdForReport)
            reportString.append('|')
            i++
        }
        if (reportString.isNotEmpty()) {
            reportString.append(')')
        }
        return reportString.toString()
    }

    /**
     * Negative or too-large positions, or an empty list, are ignored and leave isRemove unchanged.
     */
    fun removeAt(removePosition: Int) {
        if (dataList.size > 0 && removePosition < dataList.size && removePosition >= 0) {
            dataList.removeAt(removePosition)
            isRemove = true
        }
    }

    /**
     * Takes the play mode of the first item and falls back to "1" when the list is empty.
     */
    override fun getPlayMode(): String? {
        if (!dataList.isEmpty()) {
            return dataList[0].getPlayMode()
        }
        return "1"
    }

    /**
     * Value assigned to newsArticlrNo in init.
     */
    companion object {
        const val FLOAT_DOUBLE_VIDEO_NEWS_ARTICIRNO = "floatDoubleVideoNews"
    }
}
