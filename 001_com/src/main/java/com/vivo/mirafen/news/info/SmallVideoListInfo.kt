/*
 * Holds a group of small-video news items and turns the part of the group treated as visible into
 * delimited strings for exposure reporting. The constructor passes the JSON to NewsInfo, then
 * reads tinyVideoGroupWidthRatio from the same object. Every report getter walks dataList with a
 * zero-based index. It keeps items whose index lies in the inclusive window from
 * getFirstVisiblePosition to getLastVisiblePosition and that are not ADInfo, and appends one value
 * plus a separator for each. Getters ending in OfH also drop items whose article number is in the
 * caller's lastReportSet, and the window follows the ratio until the setters or
 * resetVisiblePositions fix it.
 */
package com.vivo.mirafen.news.info

import androidx.annotation.Keep
import app.log.AppLog
import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField
import kotlin.math.ceil
import org.json.JSONObject

/**
 * All four constructor arguments go to NewsInfo unchanged; only newsInfoObject is read again here,
 * in init.
 */
@Keep
class SmallVideoListInfo(
    newsInfoObject: JSONObject?,
    requsetId: String?,
    fromSource: String?,
    packageName: String?
) : NewsInfo(newsInfoObject, requsetId, fromSource, packageName) {

    /**
     * Items of the group in display order. Window positions are indexes into this list, ADInfo
     * entries included. It is a public mutable field, and every getter walks it with ArrayList's
     * fail-fast iterator, so it must not be changed while a getter runs.
     */
    @JvmField
    var dataList: ArrayList<NewsInfo> = ArrayList()

    /**
     * Only stored by setSmallVideoGroupExposure and returned by isSmallVideoGroupExposure; nothing
     * else in this class reads it.
     */
    private var isSmallVideoGroupExposure = false

    /**
     * Drives the default window: getLastVisiblePosition uses ceil(ratio) - 1, so 1.7 gives last
     * index 1, the first two items. The 1.7f value also stands in when JSON parsing fails or the
     * ratio is zero.
     */
    @SerializedName("tinyVideoGroupWidthRatio")
    @JvmField
    var tinyVideoGroupWidthRatio: Float = 1.7f

    /**
     * Stored window bounds, inclusive at both ends; each is read only after its matching
     * initialized flag is true.
     */
    private var firstVisiblePosition = 0
    private var lastVisiblePosition = 0
    /**
     * Each flag records whether its setter has run. Until then getFirstVisiblePosition returns 0,
     * and getLastVisiblePosition derives its bound from the ratio instead of the stored field.
     */
    private var firstVisibleInitialized = false
    private var lastVisibleInitialized = false

    /**
     * Runs after the NewsInfo constructor; with a null object the ratio keeps its 1.7f default.
     */
    init {
        if (newsInfoObject != null) {
            try {
                // optString turns a numeric JSON value into text, so both a number and a numeric
                // string parse. A missing key or non-numeric text makes toFloat throw.
                val ratio = newsInfoObject.optString("tinyVideoGroupWidthRatio")
                tinyVideoGroupWidthRatio = ratio.toFloat()
            } catch (e: Exception) {
                // Any parse failure is logged at debug level, and the ratio falls back to 1.7f.
                AppLog.d("SmallVideoListInfo", "tinyVideoGroupWidthRatio type error")
                tinyVideoGroupWidthRatio = 1.7f
            }
        }
    }

    /**
     * Returns the article numbers of the visible non-ad items as a plain list in dataList order,
     * with no brackets or separators; the list is empty when nothing qualifies.
     */
    val articleNoList: List<String>
        get() {
            val list = ArrayList<String>()
            val iterator = dataList.iterator()
            var index = 0

            while (iterator.hasNext()) {
                // nextIndex is computed before the check, so the index advances for every item,
                // ads and skipped items included; the window therefore counts ad slots.
                val nextIndex = index + 1
                val info = iterator.next()
                // Both bounds are read again for each item, and getLastVisiblePosition may rewrite
                // a zero ratio to 1.7 as a side effect.
                if (index >= getFirstVisiblePosition() && index <= getLastVisiblePosition() && info !is ADInfo) {
                    list.add(info.getNewsArticlrNo())
                }
                index = nextIndex
            }

            return list
        }

    /**
     * Comma-joined article numbers of the visible non-ad items, wrapped in parentheses, with a
     * separator after every entry including the last: numbers A and B give "(A,B,)".
     */
    val articleNosForExposeFloatReport: String
        get() {
            val builder = StringBuilder()
            val iterator = dataList.iterator()
            var index = 0

            while (iterator.hasNext()) {
                val nextIndex = index + 1
                val info = iterator.next()
                if (index >= getFirstVisiblePosition() && index <= getLastVisiblePosition() && info !is ADInfo) {
                    builder.append(info.getNewsArticlrNo())
                    builder.append(',')
                }
                index = nextIndex
            }

            // Parentheses are added only when something was appended, so when no item qualifies
            // the result is an empty string rather than "()".
            if (builder.length > 0) {
                builder.insert(0, '(')
                builder.append(')')
            }

            return builder.toString()
        }

    /**
     * Same format as articleNosForExposeFloatReport, but an item whose article number is already
     * in lastReportSet is left out. The set is only read here and nothing in this class adds to
     * it, so the caller decides what counts as already reported.
     */
    fun getArticleNosForExposeFloatReportOfH(lastReportSet: HashSet<String>): String {
        val builder = StringBuilder()
        val iterator = dataList.iterator()
        var index = 0

        while (iterator.hasNext()) {
            val nextIndex = index + 1
            val info = iterator.next()
            // An item passes only if all four tests hold; the set lookup comes last, so ads and
            // out-of-window items never reach it.
            if (index >= getFirstVisiblePosition() && index <= getLastVisiblePosition() && info !is ADInfo &&
                !lastReportSet.contains(info.newsArticlrNo)
            ) {
                builder.append(info.getNewsArticlrNo())
                builder.append(',')
            }
            index = nextIndex
        }

        if (builder.length > 0) {
            builder.insert(0, '(')
            builder.append(')')
        }

        return builder.toString()
    }

    /**
     * Pipe-separated counterpart of articleNosForExposeFloatReport: A and B give "(A|B|)".
     */
    fun getArticleNosForExposeItemReport(): String {
        val builder = StringBuilder()
        val iterator = dataList.iterator()
        var index = 0

        while (iterator.hasNext()) {
            val nextIndex = index + 1
            val info = iterator.next()
            if (index >= getFirstVisiblePosition() && index <= getLastVisiblePosition() && info !is ADInfo) {
                builder.append(info.getNewsArticlrNo())
                builder.append('|')
            }
            index = nextIndex
        }

        if (builder.length > 0) {
            builder.insert(0, '(')
            builder.append(')')
        }

        return builder.toString()
    }

    /**
     * Pipe-separated article numbers minus those in lastReportSet. With window 0..1 holding A and
     * B, and B in the set, the result is "(A|)".
     */
    fun getArticleNosForExposeItemReportOfH(lastReportSet: HashSet<String>): String {
        val builder = StringBuilder()
        val iterator = dataList.iterator()
        var index = 0

        while (iterator.hasNext()) {
            val nextIndex = index + 1
            val info = iterator.next()
            if (index >= getFirstVisiblePosition() && index <= getLastVisiblePosition() && info !is ADInfo &&
                !lastReportSet.contains(info.newsArticlrNo)
            ) {
                builder.append(info.getNewsArticlrNo())
                builder.append('|')
            }
            index = nextIndex
        }

        if (builder.length > 0) {
            builder.insert(0, '(')
            builder.append(')')
        }

        return builder.toString()
    }

    /**
     * Entries follow the same window and filters as articleNosForExposeFloatReport, so on the same
     * state the nth category belongs to the nth article number.
     */
    val categoryForFloatReport: String
        get() {
            val builder = StringBuilder()
            val iterator = dataList.iterator()
            var index = 0

            while (iterator.hasNext()) {
                val nextIndex = index + 1
                val info = iterator.next()
                if (index >= getFirstVisiblePosition() && index <= getLastVisiblePosition() && info !is ADInfo) {
                    builder.append(info.category)
                    builder.append(',')
                }
                index = nextIndex
            }

            if (builder.length > 0) {
                builder.insert(0, '(')
                builder.append(')')
            }

            return builder.toString()
        }

    /**
     * Filters on article number, not on category, so two items sharing a category are kept or
     * dropped independently.
     */
    fun getCategoryForFloatReportOfH(lastReportSet: HashSet<String>): String {
        val builder = StringBuilder()
        val iterator = dataList.iterator()
        var index = 0

        while (iterator.hasNext()) {
            val nextIndex = index + 1
            val info = iterator.next()
            if (index >= getFirstVisiblePosition() && index <= getLastVisiblePosition() && info !is ADInfo &&
                !lastReportSet.contains(info.newsArticlrNo)
            ) {
                builder.append(info.category)
                builder.append(',')
            }
            index = nextIndex
        }

        if (builder.length > 0) {
            builder.insert(0, '(')
            builder.append(')')
        }

        return builder.toString()
    }

    /**
     * Pipe-separated categories in the same order and window as getArticleNosForExposeItemReport.
     */
    val categoryForItemReport: String
        get() {
            val builder = StringBuilder()
            val iterator = dataList.iterator()
            var index = 0

            while (iterator.hasNext()) {
                val nextIndex = index + 1
                val info = iterator.next()
                if (index >= getFirstVisiblePosition() && index <= getLastVisiblePosition() && info !is ADInfo) {
                    builder.append(info.category)
                    builder.append('|')
                }
                index = nextIndex
            }

            if (builder.length > 0) {
                builder.insert(0, '(')
                builder.append(')')
            }

            return builder.toString()
        }

    /**
     * Pipe-separated categories of visible non-ad items whose article number is absent from
     * lastReportSet.
     */
    fun getCategoryForItemReportOfH(lastReportSet: HashSet<String>): String {
        val builder = StringBuilder()
        val iterator = dataList.iterator()
        var index = 0

        while (iterator.hasNext()) {
            val nextIndex = index + 1
            val info = iterator.next()
            if (index >= getFirstVisiblePosition() && index <= getLastVisiblePosition() && info !is ADInfo &&
                !lastReportSet.contains(info.newsArticlrNo)
            ) {
                builder.append(info.category)
                builder.append('|')
            }
            index = nextIndex
        }

        if (builder.length > 0) {
            builder.insert(0, '(')
            builder.append(')')
        }

        return builder.toString()
    }

    /**
     * Writes the fixed value 3 once per qualifying item, so the string carries only the count of
     * visible non-ad items: two items give "(3,3,)".
     */
    val contentTypeForFloatReport: String
        get() {
            val builder = StringBuilder()
            val iterator = dataList.iterator()
            var index = 0

            while (iterator.hasNext()) {
                val nextIndex = index + 1
                val info = iterator.next()
                if (index >= getFirstVisiblePosition() && index <= getLastVisiblePosition() && info !is ADInfo) {
                    builder.append("3")
                    builder.append(",")
                }
                index = nextIndex
            }

            if (builder.length > 0) {
                builder.insert(0, '(')
                builder.append(')')
            }

            return builder.toString()
        }

    /**
     * Fixed value 3 per item not yet in lastReportSet; for the same set its entry count matches
     * getArticleNosForExposeFloatReportOfH.
     */
    fun getContentTypeForFloatReportOfH(lastReportSet: HashSet<String>): String {
        val builder = StringBuilder()
        val iterator = dataList.iterator()
        var index = 0

        while (iterator.hasNext()) {
            val nextIndex = index + 1
            val info = iterator.next()
            if (index >= getFirstVisiblePosition() && index <= getLastVisiblePosition() && info !is ADInfo &&
                !lastReportSet.contains(info.newsArticlrNo)
            ) {
                builder.append("3")
                builder.append(",")
            }
            index = nextIndex
        }

        if (builder.length > 0) {
            builder.insert(0, '(')
            builder.append(')')
        }

        return builder.toString()
    }

    /**
     * Pipe form of the fixed-3 list: two qualifying items give "(3|3|)".
     */
    val contentTypeForItemReport: String
        get() {
            val builder = StringBuilder()
            val iterator = dataList.iterator()
            var index = 0

            while (iterator.hasNext()) {
                val nextIndex = index + 1
                val info = iterator.next()
                if (index >= getFirstVisiblePosition() && index <= getLastVisiblePosition() && info !is ADInfo) {
                    builder.append("3")
                    builder.append('|')
                }
                index = nextIndex
            }

            if (builder.length > 0) {
                builder.insert(0, '(')
                builder.append(')')
            }

            return builder.toString()
        }

    /**
     * Pipe form of the fixed-3 list, filtered by lastReportSet; if every visible item is already
     * in the set, the result is an empty string.
     */
    fun getContentTypeForItemReportOfH(lastReportSet: HashSet<String>): String {
        val builder = StringBuilder()
        val iterator = dataList.iterator()
        var index = 0

        while (iterator.hasNext()) {
            val nextIndex = index + 1
            val info = iterator.next()
            if (index >= getFirstVisiblePosition() && index <= getLastVisiblePosition() && info !is ADInfo &&
                !lastReportSet.contains(info.newsArticlrNo)
            ) {
                builder.append("3")
                builder.append('|')
            }
            index = nextIndex
        }

        if (builder.length > 0) {
            builder.insert(0, '(')
            builder.append(')')
        }

        return builder.toString()
    }

    /**
     * Appends the integer 0 once per visible non-ad item, giving "(0,0,)" for two items.
     */
    val displayLabelForFloatReport: String
        get() {
            val builder = StringBuilder()
            val iterator = dataList.iterator()
            var index = 0

            while (iterator.hasNext()) {
                val nextIndex = index + 1
                val info = iterator.next()
                if (index >= getFirstVisiblePosition() && index <= getLastVisiblePosition() && info !is ADInfo) {
                    builder.append(0)
                    builder.append(',')
                }
                index = nextIndex
            }

            if (builder.length > 0) {
                builder.insert(0, '(')
                builder.append(')')
            }

            return builder.toString()
        }

    /**
     * Comma form of the zero list, covering only items whose article number is not in
     * lastReportSet.
     */
    fun getDisplayLabelForFloatReportOfH(lastReportSet: HashSet<String>): String {
        val builder = StringBuilder()
        val iterator = dataList.iterator()
        var index = 0

        while (iterator.hasNext()) {
            val nextIndex = index + 1
            val info = iterator.next()
            if (index >= getFirstVisiblePosition() && index <= getLastVisiblePosition() && info !is ADInfo &&
                !lastReportSet.contains(info.newsArticlrNo)
            ) {
                builder.append(0)
                builder.append(',')
            }
            index = nextIndex
        }

        if (builder.length > 0) {
            builder.insert(0, '(')
            builder.append(')')
        }

        return builder.toString()
    }

    /**
     * Pipe form of the zero list filtered by lastReportSet; the unfiltered counterpart is
     * displayLabelsForItemReport.
     */
    fun getDisplayLabelForItemReportOfH(lastReportSet: HashSet<String>): String {
        val builder = StringBuilder()
        val iterator = dataList.iterator()
        var index = 0

        while (iterator.hasNext()) {
            val nextIndex = index + 1
            val info = iterator.next()
            if (index >= getFirstVisiblePosition() && index <= getLastVisiblePosition() && info !is ADInfo &&
                !lastReportSet.contains(info.newsArticlrNo)
            ) {
                builder.append(0)
                builder.append('|')
            }
            index = nextIndex
        }

        if (builder.length > 0) {
            builder.insert(0, '(')
            builder.append(')')
        }

        return builder.toString()
    }

    /**
     * Pipe form of the zero list over the whole window: three qualifying items give "(0|0|0|)".
     */
    val displayLabelsForItemReport: String
        get() {
            val builder = StringBuilder()
            val iterator = dataList.iterator()
            var index = 0

            while (iterator.hasNext()) {
                val nextIndex = index + 1
                val info = iterator.next()
                if (index >= getFirstVisiblePosition() && index <= getLastVisiblePosition() && info !is ADInfo) {
                    builder.append(0)
                    builder.append('|')
                }
                index = nextIndex
            }

            if (builder.length > 0) {
                builder.insert(0, '(')
                builder.append(')')
            }

            return builder.toString()
        }

    /**
     * Returns 0 until setFirstVisiblePosition has run, then the stored value, with no range check;
     * a negative stored value admits items from index 0 on, since indexes start there.
     */
    fun getFirstVisiblePosition(): Int {
        val position: Int
        if (!this.firstVisibleInitialized) {
            position = 0
        } else {
            position = this.firstVisiblePosition
        }

        return position
    }

    /**
     * Not a pure read: a zero ratio is replaced by 1.7 in the field itself, so the change persists
     * for every later call and for resetVisiblePositions.
     */
    fun getLastVisiblePosition(): Int {
        val position: Int
        // Ratio 2.3 gives ceil 3.0 and last index 2, a window of three items; ratio 1.0 gives
        // index 0, only the first item.
        if (!this.lastVisibleInitialized) {
            // A zero ratio would give ceil 0 and last index -1, an empty window, so 1.7 is
            // substituted first.
            if (this.tinyVideoGroupWidthRatio == 0.0F) {
                this.tinyVideoGroupWidthRatio = 1.7F
            }

            // Until set explicitly, the last visible item is derived from the group's width ratio
            position = ceil(this.tinyVideoGroupWidthRatio).toInt() - 1
        } else {
            // Once set, the stored bound is used even if the ratio or dataList changes later; a
            // bound past the end of dataList simply matches no extra items.
            position = this.lastVisiblePosition
        }

        return position
    }

    /**
     * Builds one entry per visible non-ad item, made of listPosition + 1, an underscore and the
     * item's one-based place in dataList: listPosition 4 with items at indexes 0 and 1 gives
     * "(5_1|5_2|)".
     */
    fun getListPositionForReport(listPosition: Int): String {
        val builder = StringBuilder()
        val iterator = dataList.iterator()
        var index = 0

        while (iterator.hasNext()) {
            val nextIndex = index + 1
            val info = iterator.next()
            if (index >= getFirstVisiblePosition() && index <= getLastVisiblePosition() && info !is ADInfo) {
                // listPosition is taken as zero-based and shifted to one-based here.
                builder.append(listPosition + 1)
                builder.append("_")
                // nextIndex is index + 1, so ad slots still use up numbers: with window 0..2 and
                // an ad at index 1, the result is "(5_1|5_3|)".
                builder.append(nextIndex)
                builder.append('|')
            }
            index = nextIndex
        }

        if (builder.length > 0) {
            builder.insert(0, '(')
            builder.append(')')
        }

        return builder.toString()
    }

    /**
     * Same entries as getListPositionForReport minus items in lastReportSet. The filter does not
     * change the numbering, so dropping the first item of "(5_1|5_2|)" leaves "(5_2|)".
     */
    fun getListPositionForReportOfH(listPosition: Int, lastReportSet: HashSet<String>): String {
        val builder = StringBuilder()
        val iterator = dataList.iterator()
        var index = 0

        while (iterator.hasNext()) {
            val nextIndex = index + 1
            val info = iterator.next()
            if (index >= getFirstVisiblePosition() && index <= getLastVisiblePosition() && info !is ADInfo &&
                !lastReportSet.contains(info.newsArticlrNo)
            ) {
                builder.append(listPosition + 1)
                builder.append("_")
                builder.append(nextIndex)
                builder.append('|')
            }
            index = nextIndex
        }

        if (builder.length > 0) {
            builder.insert(0, '(')
            builder.append(')')
        }

        return builder.toString()
    }

    /**
     * Fixed value 14 per visible non-ad item, comma-separated: two items give "(14,14,)".
     */
    val newsTypesForFloatReport: String
        get() {
            val builder = StringBuilder()
            val iterator = dataList.iterator()
            var index = 0

            while (iterator.hasNext()) {
                val nextIndex = index + 1
                val info = iterator.next()
                if (index >= getFirstVisiblePosition() && index <= getLastVisiblePosition() && info !is ADInfo) {
                    builder.append("14")
                    builder.append(',')
                }
                index = nextIndex
            }

            if (builder.length > 0) {
                builder.insert(0, '(')
                builder.append(')')
            }

            return builder.toString()
        }

    /**
     * Comma-separated 14 for each visible non-ad item whose article number is not in
     * lastReportSet.
     */
    fun getNewsTypesForFloatReportOfH(lastReportSet: HashSet<String>): String {
        val builder = StringBuilder()
        val iterator = dataList.iterator()
        var index = 0

        while (iterator.hasNext()) {
            val nextIndex = index + 1
            val info = iterator.next()
            if (index >= getFirstVisiblePosition() && index <= getLastVisiblePosition() && info !is ADInfo &&
                !lastReportSet.contains(info.newsArticlrNo)
            ) {
                builder.append("14")
                builder.append(',')
            }
            index = nextIndex
        }

        if (builder.length > 0) {
            builder.insert(0, '(')
            builder.append(')')
        }

        return builder.toString()
    }

    /**
     * Pipe form of the fixed-14 list over the whole window, giving "(14|14|)" for two items.
     */
    val newsTypesForItemReport: String
        get() {
            val builder = StringBuilder()
            val iterator = dataList.iterator()
            var index = 0

            while (iterator.hasNext()) {
                val nextIndex = index + 1
                val info = iterator.next()
                if (index >= getFirstVisiblePosition() && index <= getLastVisiblePosition() && info !is ADInfo) {
                    builder.append("14")
                    builder.append('|')
                }
                index = nextIndex
            }

            if (builder.length > 0) {
                builder.insert(0, '(')
                builder.append(')')
            }

            return builder.toString()
        }

    /**
     * Pipe form of the fixed-14 list, leaving out items already in lastReportSet.
     */
    fun getNewsTypesForItemReportOfH(lastReportSet: HashSet<String>): String {
        val builder = StringBuilder()
        val iterator = dataList.iterator()
        var index = 0

        while (iterator.hasNext()) {
            val nextIndex = index + 1
            val info = iterator.next()

            if (index >= getFirstVisiblePosition() && index <= getLastVisiblePosition() && info !is ADInfo &&
                !lastReportSet.contains(info.newsArticlrNo)
            ) {
                builder.append("14")
                builder.append('|')
            }
            index = nextIndex
        }

        if (builder.length > 0) {
            builder.insert(0, '(')
            builder.append(')')
        }

        return builder.toString()
    }

    /**
     * Comma-separated 0 per visible non-ad item; this class gives this list only in comma form,
     * with no pipe counterpart.
     */
    val recommendStyleForReport: String
        get() {
            val builder = StringBuilder()
            val iterator = dataList.iterator()
            var index = 0

            while (iterator.hasNext()) {
                val nextIndex = index + 1
                val info = iterator.next()
                if (index >= getFirstVisiblePosition() && index <= getLastVisiblePosition() && info !is ADInfo) {
                    builder.append(0)
                    builder.append(',')
                }
                index = nextIndex
            }

            if (builder.length > 0) {
                builder.insert(0, '(')
                builder.append(')')
            }

            return builder.toString()
        }

    /**
     * Comma-separated 0 per item not in lastReportSet, in the same format as
     * recommendStyleForReport.
     */
    fun getRecommendStyleForReportOfH(lastReportSet: HashSet<String>): String {
        val builder = StringBuilder()
        val iterator = dataList.iterator()
        var index = 0

        while (iterator.hasNext()) {
            val nextIndex = index + 1
            val info = iterator.next()
            if (index >= getFirstVisiblePosition() && index <= getLastVisiblePosition() && info !is ADInfo &&
                !lastReportSet.contains(info.newsArticlrNo)
            ) {
                builder.append(0)
                builder.append(',')
            }
            index = nextIndex
        }

        if (builder.length > 0) {
            builder.insert(0, '(')
            builder.append(')')
        }

        return builder.toString()
    }

    /**
     * Comma-separated request ids, each taken from the item itself rather than from the requsetId
     * passed to this group's constructor.
     */
    val reqIdForFloatReport: String
        get() {
            val builder = StringBuilder()
            val iterator = dataList.iterator()
            var index = 0

            while (iterator.hasNext()) {
                val nextIndex = index + 1
                val info = iterator.next()
                if (index >= getFirstVisiblePosition() && index <= getLastVisiblePosition() && info !is ADInfo) {
                    builder.append(info.getTouTiaoReqIdForReport())
                    builder.append(',')
                }
                index = nextIndex
            }

            if (builder.length > 0) {
                builder.insert(0, '(')
                builder.append(')')
            }

            return builder.toString()
        }

    /**
     * Per-item request ids, comma-separated, for visible non-ad items not yet in lastReportSet.
     */
    fun getReqIdForFloatReportOfH(lastReportSet: HashSet<String>): String {
        val builder = StringBuilder()
        val iterator = dataList.iterator()
        var index = 0

        while (iterator.hasNext()) {
            val nextIndex = index + 1
            val info = iterator.next()
            if (index >= getFirstVisiblePosition() && index <= getLastVisiblePosition() && info !is ADInfo &&
                !lastReportSet.contains(info.newsArticlrNo)
            ) {
                builder.append(info.getTouTiaoReqIdForReport())
                builder.append(',')
            }
            index = nextIndex
        }

        if (builder.length > 0) {
            builder.insert(0, '(')
            builder.append(')')
        }

        return builder.toString()
    }

    /**
     * Pipe-separated per-item request ids over the whole window.
     */
    val reqIdForItemReport: String
        get() {
            val builder = StringBuilder()
            val iterator = dataList.iterator()
            var index = 0

            while (iterator.hasNext()) {
                val nextIndex = index + 1
                val info = iterator.next()
                if (index >= getFirstVisiblePosition() && index <= getLastVisiblePosition() && info !is ADInfo) {
                    builder.append(info.getTouTiaoReqIdForReport())
                    builder.append('|')
                }
                index = nextIndex
            }

            if (builder.length > 0) {
                builder.insert(0, '(')
                builder.append(')')
            }

            return builder.toString()
        }

    /**
     * Pipe-separated per-item request ids, skipping items whose article number is in
     * lastReportSet.
     */
    fun getReqIdForItemReportOfH(lastReportSet: HashSet<String>): String {
        val builder = StringBuilder()
        val iterator = dataList.iterator()
        var index = 0

        while (iterator.hasNext()) {
            val nextIndex = index + 1
            val info = iterator.next()
            if (index >= getFirstVisiblePosition() && index <= getLastVisiblePosition() && info !is ADInfo &&
                !lastReportSet.contains(info.newsArticlrNo)
            ) {
                builder.append(info.getTouTiaoReqIdForReport())
                builder.append('|')
            }
            index = nextIndex
        }

        if (builder.length > 0) {
            builder.insert(0, '(')
            builder.append(')')
        }

        return builder.toString()
    }

    /**
     * Each qualifying item's getSource() value joined with pipes; this class has no comma form of
     * this list.
     */
    val sourceIdsForReport: String
        get() {
            val builder = StringBuilder()
            val iterator = dataList.iterator()
            var index = 0

            while (iterator.hasNext()) {
                val nextIndex = index + 1
                val info = iterator.next()
                if (index >= getFirstVisiblePosition() && index <= getLastVisiblePosition() && info !is ADInfo) {
                    builder.append(info.getSource())
                    builder.append('|')
                }
                index = nextIndex
            }

            if (builder.length > 0) {
                builder.insert(0, '(')
                builder.append(')')
            }

            return builder.toString()
        }

    /**
     * Pipe-separated sources of visible non-ad items whose article number is not in lastReportSet.
     */
    fun getSourceIdsForReportOfH(lastReportSet: HashSet<String>): String {
        val builder = StringBuilder()
        val iterator = dataList.iterator()
        var index = 0

        while (iterator.hasNext()) {
            val nextIndex = index + 1
            val info = iterator.next()
            if (index >= getFirstVisiblePosition() && index <= getLastVisiblePosition() && info !is ADInfo &&
                !lastReportSet.contains(info.newsArticlrNo)
            ) {
                builder.append(info.getSource())
                builder.append('|')
            }
            index = nextIndex
        }

        if (builder.length > 0) {
            builder.insert(0, '(')
            builder.append(')')
        }

        return builder.toString()
    }

    /**
     * Each qualifying item's getToken() value, comma-separated, in window order.
     */
    val tokenForFloatReport: String
        get() {
            val builder = StringBuilder()
            val iterator = dataList.iterator()
            var index = 0

            while (iterator.hasNext()) {
                val nextIndex = index + 1
                val info = iterator.next()
                if (index >= getFirstVisiblePosition() && index <= getLastVisiblePosition() && info !is ADInfo) {
                    builder.append(info.getToken())
                    builder.append(',')
                }
                index = nextIndex
            }

            if (builder.length > 0) {
                builder.insert(0, '(')
                builder.append(')')
            }

            return builder.toString()
        }

    /**
     * Comma-separated tokens for visible non-ad items not in lastReportSet.
     */
    fun getTokenForFloatReportOfH(lastReportSet: HashSet<String>): String {
        val builder = StringBuilder()
        val iterator = dataList.iterator()
        var index = 0

        while (iterator.hasNext()) {
            val nextIndex = index + 1
            val info = iterator.next()
            if (index >= getFirstVisiblePosition() && index <= getLastVisiblePosition() && info !is ADInfo &&
                !lastReportSet.contains(info.newsArticlrNo)
            ) {
                builder.append(info.getToken())
                builder.append(',')
            }
            index = nextIndex
        }

        if (builder.length > 0) {
            builder.insert(0, '(')
            builder.append(')')
        }

        return builder.toString()
    }

    /**
     * Pipe-separated tokens over the whole window.
     */
    val tokenForItemReport: String
        get() {
            val builder = StringBuilder()
            val iterator = dataList.iterator()
            var index = 0

            while (iterator.hasNext()) {
                val nextIndex = index + 1
                val info = iterator.next()
                if (index >= getFirstVisiblePosition() && index <= getLastVisiblePosition() && info !is ADInfo) {
                    builder.append(info.getToken())
                    builder.append('|')
                }
                index = nextIndex
            }

            if (builder.length > 0) {
                builder.insert(0, '(')
                builder.append(')')
            }

            return builder.toString()
        }

    /**
     * Pipe-separated tokens, filtered by lastReportSet.
     */
    fun getTokenForItemReportOfH(lastReportSet: HashSet<String>): String {
        val builder = StringBuilder()
        val iterator = dataList.iterator()
        var index = 0

        while (iterator.hasNext()) {
            val nextIndex = index + 1
            val info = iterator.next()
            if (index >= getFirstVisiblePosition() && index <= getLastVisiblePosition() && info !is ADInfo &&
                !lastReportSet.contains(info.newsArticlrNo)
            ) {
                builder.append(info.getToken())
                builder.append('|')
            }
            index = nextIndex
        }

        if (builder.length > 0) {
            builder.insert(0, '(')
            builder.append(')')
        }

        return builder.toString()
    }

    /**
     * Per-item flag from isVideo(), 1 when true and 0 otherwise: a video followed by a non-video
     * gives "(1,0,)".
     */
    val videoForFloatReport: String
        get() {
            val builder = StringBuilder()
            val iterator = dataList.iterator()
            var index = 0

            while (iterator.hasNext()) {
                val nextIndex = index + 1
                val info = iterator.next()
                if (index >= getFirstVisiblePosition() && index <= getLastVisiblePosition() && info !is ADInfo) {
                    builder.append(if (info.isVideo()) "1" else "0")
                    builder.append(",")
                }
                index = nextIndex
            }

            if (builder.length > 0) {
                builder.insert(0, '(')
                builder.append(')')
            }

            return builder.toString()
        }

    /**
     * Comma form of the video flags, skipping items in lastReportSet.
     */
    fun getVideoForFloatReportOfH(lastReportSet: HashSet<String>): String {
        val builder = StringBuilder()
        val iterator = dataList.iterator()
        var index = 0

        while (iterator.hasNext()) {
            val nextIndex = index + 1
            val info = iterator.next()
            if (index >= getFirstVisiblePosition() && index <= getLastVisiblePosition() && info !is ADInfo &&
                !lastReportSet.contains(info.newsArticlrNo)
            ) {
                builder.append(if (info.isVideo()) "1" else "0")
                builder.append(",")
            }
            index = nextIndex
        }

        if (builder.length > 0) {
            builder.insert(0, '(')
            builder.append(')')
        }

        return builder.toString()
    }

    /**
     * Pipe form of the video flags over the whole window: two videos give "(1|1|)".
     */
    fun getVideoForItemReport(): String {
        val builder = StringBuilder()
        val iterator = dataList.iterator()
        var index = 0

        while (iterator.hasNext()) {
            val nextIndex = index + 1
            val info = iterator.next()
            if (index >= getFirstVisiblePosition() && index <= getLastVisiblePosition() && info !is ADInfo) {
                builder.append(if (info.isVideo()) "1" else "0")
                builder.append('|')
            }
            index = nextIndex
        }

        if (builder.length > 0) {
            builder.insert(0, '(')
            builder.append(')')
        }

        return builder.toString()
    }

    /**
     * Pipe form of the video flags, filtered by lastReportSet.
     */
    fun getVideoForItemReportOfH(lastReportSet: HashSet<String>): String {
        val builder = StringBuilder()
        val iterator = dataList.iterator()
        var index = 0

        while (iterator.hasNext()) {
            val nextIndex = index + 1
            val info = iterator.next()
            if (index >= getFirstVisiblePosition() && index <= getLastVisiblePosition() && info !is ADInfo &&
                !lastReportSet.contains(info.newsArticlrNo)
            ) {
                builder.append(if (info.isVideo()) "1" else "0")
                builder.append('|')
            }
            index = nextIndex
        }

        if (builder.length > 0) {
            builder.insert(0, '(')
            builder.append(')')
        }

        return builder.toString()
    }

    /**
     * Returns the value last passed to setSmallVideoGroupExposure, or false if it was never
     * called.
     */
    fun isSmallVideoGroupExposure(): Boolean {
        return isSmallVideoGroupExposure
    }

    /**
     * Fixes the window at the ratio-derived defaults and marks both bounds as set, so later
     * changes to the ratio no longer move the last bound.
     */
    fun resetVisiblePositions() {
        // Going through the setter raises firstVisibleInitialized as well as storing 0.
        this.setFirstVisiblePosition(0)
        // Same zero guard as getLastVisiblePosition, so a zero ratio becomes 1.7 and yields last
        // index 1.
        if (this.tinyVideoGroupWidthRatio == 0.0F) {
            this.tinyVideoGroupWidthRatio = 1.7F
        }

        this.setLastVisiblePosition(ceil(this.tinyVideoGroupWidthRatio).toInt() - 1)
    }

    /**
     * No bounds check: a value above the last bound leaves every report string and articleNoList
     * empty.
     */
    fun setFirstVisiblePosition(value: Int) {
        this.firstVisibleInitialized = true
        this.firstVisiblePosition = value
    }

    /**
     * Stored as an inclusive index, so covering items 0 to 3 needs 3, not 4.
     */
    fun setLastVisiblePosition(value: Int) {
        this.lastVisibleInitialized = true
        this.lastVisiblePosition = value
    }

    /**
     * Only updates the flag; none of the report getters read it.
     */
    fun setSmallVideoGroupExposure(isSmallVideoGroupExposure: Boolean) {
        this.isSmallVideoGroupExposure = isSmallVideoGroupExposure
    }
}
