/*
 * Limits an ad-label lottie animation to three plays per calendar day. The count is kept in a
 * multi-process MMKV entry shaped as day, underscore, count. The init block restores today's
 * count. isTimesCanShow resets the counter when the day has changed and reports whether plays
 * remain. updateTime adds one play and saves it under currentDate, which isTimesCanShow keeps
 * current, so a check should come before each recorded play.
 */
package com.vivo.mirafen.news.advertisement

import android.text.TextUtils
import app.log.AppLog
import com.tencent.mmkv.MMKV
import java.text.SimpleDateFormat
import java.util.Locale

object AdLabelLottieUtil {

    const val TAG = "AdLabelLottie"

    private const val AD_LOTTIE_DATE_TIMES_MMAPID = "AD_LOTTIE_DATE_TIMES_MMAPID"

    private const val AD_LABEL_LOTTIE_SHOW_TIMES = "ad_label_lottie_show_times"

    private const val DAY_FORMAT = "yyyy-MM-dd"

    private const val SPLIT_STR = "_"

    /**
     * Day the in-memory count belongs to; it stays empty until restored or first checked.
     */
    private var currentDate = ""

    private const val MAX_TIMES_EVERY_DAY = 3

    private var playTimes = 0

    private val mmkv: MMKV by lazy {
        MMKV.mmkvWithID(AD_LOTTIE_DATE_TIMES_MMAPID, MMKV.MULTI_PROCESS_MODE)
    }

    init {
        try {
            val lottieTimesStr = mmkv.decodeString(AD_LABEL_LOTTIE_SHOW_TIMES)
            if (lottieTimesStr != null) {
                val split = lottieTimesStr.split(SPLIT_STR)
                // Entries without exactly two parts are ignored. A stored count is kept only when
                // its day equals today; otherwise playTimes stays 0. A non-numeric count throws
                // and is logged.
                if (split.size == 2) {
                    currentDate = split[0]
                    if (TextUtils.equals(currentDate, getTodayFormatStr())) {
                        playTimes = Integer.parseInt(split[1])
                    }
                }
            }
        } catch (e: Exception) {
            AppLog.error(TAG, "init exception: ${e.message}")
        }
    }

    private fun getTodayFormatStr(): String {
        val time = System.currentTimeMillis()
        // Locale.US keeps the day string's digits consistent, so stored and current dates compare
        // equal whatever the device locale.
        val format = SimpleDateFormat(DAY_FORMAT, Locale.US)
        val today = format.format(time)
        return today
    }

    @JvmStatic
    fun isTimesCanShow(): Boolean {
        val todayFormatStr = getTodayFormatStr()
        // On a new day the count resets only in memory and true is returned; storage changes on
        // the next updateTime.
        if (!TextUtils.equals(todayFormatStr, currentDate)) {
            AppLog.debugLegacy(TAG, "date changed can show, currentDate: $currentDate today: $todayFormatStr")
            currentDate = todayFormatStr
            playTimes = 0
            return true
        }
        AppLog.debugLegacy(TAG, "isTimesCanShow currentDate: $currentDate playTimes:$playTimes")
        // With a limit of 3, counts 0, 1 and 2 allow showing; count 3 blocks it until the day
        // changes.
        return playTimes < MAX_TIMES_EVERY_DAY
    }

    @JvmStatic
    fun updateTime() {
        playTimes++
        AppLog.debugLegacy(TAG, "updateTime currentDate: $currentDate playTimes:$playTimes")
        try {
            // A failed write is only printed, and the in-memory count stays incremented.
            mmkv.encode(AD_LABEL_LOTTIE_SHOW_TIMES, "$currentDate$SPLIT_STR$playTimes")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
