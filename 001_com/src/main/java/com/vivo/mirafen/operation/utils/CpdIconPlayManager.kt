/*
 * Limits how often an icon may play by keeping the times of past plays in a list. The list is
 * loaded once from saved settings when the object is first used. canIconPlay both decides and,
 * when it says yes, records the new time. Only setPlayTime writes the list back, so pruning done
 * in canIconPlay is saved only on the next recorded play.
 */
package com.vivo.mirafen.operation.utils

import app.log.AppLog
import com.vivo.mirafen.basemodules.util.DateTimeUtils
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import org.json.JSONArray

object CpdIconPlayManager {
    private const val TAG = "CpdIconPlayManager"
    private const val PLAY_TIMES_KEY = "cpd_icon_play_times"
    /**
     * Holds epoch milliseconds in the order they were added, so the last entry is the most recent
     * play.
     */
    private val playTimes = mutableListOf<Long>()

    init {
        val playTimesJson =
            SharedPreferenceUtils.getSettingString(BaseModuleApplication.getApplication(), PLAY_TIMES_KEY)
        if (!playTimesJson.isNullOrBlank()) {
            val jsonArray = JSONArray(playTimesJson)
            val length = jsonArray.length()
            for (i in 0 until length) {
                // optLong yields 0 for an entry that isn't a number, and such a time is dropped as
                // older than a day on the next check.
                playTimes.add(jsonArray.optLong(i))
            }
        }

        AppLog.debugLegacy(TAG, "init playTimes:$playTimesJson  playTimesList:${playTimes.size}")

    }

    /**
     * Rewrites the whole list as a JSON array string under PLAY_TIMES_KEY on every call, so the
     * stored value matches the list afterwards.
     */
    private fun setPlayTime(playTime: Long) {
        playTimes.add(playTime)
        val jsonArray = JSONArray()
        playTimes.forEach {
            jsonArray.put(it)
            AppLog.debugLegacy(
                TAG,
                "setPlayTime playTime:${DateTimeUtils.formatChineseDate(playTime, null)}   jsonArray:$jsonArray"
            )
        }
        SharedPreferenceUtils.setSettingString(
            BaseModuleApplication.getApplication(),
            PLAY_TIMES_KEY,
            jsonArray.toString()
        )
    }

    fun canIconPlay(count: Int, interval: Int): Boolean {
        val currentTime = System.currentTimeMillis()
        AppLog.debugLegacy(
            TAG,
            "getIconCanPlay count:$count   interval:$interval  currentTime:${DateTimeUtils.formatChineseDate(currentTime, null)}"
        )
        val oneDayMillis = 24 * 60 * 60 * 1000L
        // Drops plays older than 24 hours, which leaves a sliding one-day window.
        val it = playTimes.iterator()
        while (it.hasNext()) {
            val playTime = it.next()
            if (currentTime - playTime > oneDayMillis) {
                it.remove()
                AppLog.debugLegacy(TAG, "remove time:${DateTimeUtils.formatChineseDate(playTime, null)}")
            } else {
                AppLog.debugLegacy(TAG, "save time:${DateTimeUtils.formatChineseDate(playTime, null)}")
            }
        }

        // count is the most plays allowed in that window, so a count of 0 always refuses.
        if (playTimes.size >= count) {
            AppLog.debugLegacy(TAG, "play more than $count times in 24 hours, return true.")
            return false
        }

        // interval is in hours. With interval 2, a last play at 10:30 and a current time of 12:00,
        // 1.5 hours is not more than 2, so the result is false; at 12:31 the new time is recorded
        // and the result is true.
        if (playTimes.size == 0 || (currentTime - playTimes[playTimes.size - 1] > interval * 60 * 60 * 1000)) {
            setPlayTime(currentTime)
            AppLog.debugLegacy(TAG, "return true")
            return true
        } else {
            return false
        }
    }
}
