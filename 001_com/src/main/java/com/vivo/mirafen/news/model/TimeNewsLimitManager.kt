/*
 * Tracks how long morning and night news may keep showing after they were first seen, and stores
 * the settings and first-exposure times in a private SharedPreferences file. Each value is cached
 * in a field and loaded lazily by its getter while the field still holds its unloaded marker
 * (negative, 0 or null). Callers push settings through the save methods and stamp first exposure
 * with saveTimeNewsInitDate. They then test isMorningNewsExpired or isNightNewsExpired, and record
 * an expired request with isNeedSaveRequestNewsTimeWhenExpire so the ignoreRequest checks can skip
 * further requests that same day. Users matched by isExceptUser bypass the limit, and their stored
 * times are cleared whenever they pass through these checks.
 */
package com.vivo.mirafen.news.model

import android.content.Context
import android.content.SharedPreferences
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.DateTimeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object TimeNewsLimitManager {
    private const val TAG = "TimeNewsLimitManager"

    private const val SMART_RECOMMEND = 0
    /**
     * isDailyRecommend compares the recommend index against this value (1).
     */
    const val DAILY_RECOMMEND = 1

    /**
     * NORMAL_END_DEVICE is the level returned when nothing is stored. Only HIGH_END_PLUS_DEVICE
     * (3) makes isHighEndPlus true.
     */
    private const val NORMAL_END_DEVICE = -1
    private const val HIGH_END_DEVICE = 2
    private const val HIGH_END_PLUS_DEVICE = 3

    /**
     * One day is 86,400,000 ms. Because it is a Long, multiplying an Int day count by it gives a
     * Long.
     */
    private const val THE_DAY_MILLISECOND = 24 * 60 * 60 * 1000L

    private const val SP_TIME_NEWS_CONFIG = "sp_time_news_config"
    const val KEY_RECOMMEND_INDEX = "key_recommend_index"
    private const val KEY_INTERNAL_USER = "key_internal_user"
    private const val KEY_END_DEVICE_LEVEL = "key_end_device_level"

    private const val KEY_MORNING_NEWS_LIMIT = "key_morning_news_limit"
    private const val KEY_MORNING_NEWS_INIT_TIME = "key_morning_news_init_time"
    /**
     * -1 means no request has been recorded. ignoreRequestMorningNewsThisDay needs a positive
     * value that falls on today's date.
     */
    private var mRequestMorningNewsTimeWhenExpire: Long// 在抓到资讯已过限制天数时的第一个一天的请求时间

    private const val KEY_NIGHT_NEWS_LIMIT = "key_night_news_limit"
    private const val KEY_NIGHT_NEWS_INIT_TIME = "key_night_news_init_time"
    private var mRequestNightNewsTimeWhenExpire: Long// 在抓到资讯已过限制天数时的第一个一天的请求时间

    private var mMorningNewsLimitDays: Int// 早间限制天数
    private var mNightNewsLimitDays: Int// 夜间限制天数
    /**
     * 0 means no exposure is recorded, which is the preference default. A negative value means the
     * time has not been loaded yet.
     */
    private var mMorningNewsInitTime: Long// 早间新闻首次曝光时间
    private var mNightNewsInitTime: Long// 夜间新闻首次曝光时间
    /**
     * Opened when the object initializes. checkInitSharedPref reopens it only if it is null.
     */
    private var mSharedPref: SharedPreferences? = AppContextProvider.getApplicationContext()
        .getSharedPreferences(SP_TIME_NEWS_CONFIG, Context.MODE_PRIVATE)

    /**
     * 0 is the unloaded marker, so a stored level of 0 is read again on every getMEndDeviceLevel
     * call.
     */
    private var mEndDeviceLevel = 0
    /**
     * -1 means the index has not been loaded from preferences yet.
     */
    private var recommendIndex: Int
    /**
     * null means the flag has not been loaded from preferences yet.
     */
    private var isInternalUser: Boolean?

    init {
        // Logs the configuration on an IO thread. Going through the lazy getters also loads those
        // values from preferences.
        CoroutineScope(Dispatchers.IO).launch {
            AppLog.debugLegacy(TAG, "mMorningNewsLimitDays = ${getMMorningNewsLimitDays()}" +
                ", mEndDeviceLevel = ${getMEndDeviceLevel()}, isInternalUser = ${isInternalUser()}")
            AppLog.debugLegacy(TAG, "mNightNewsLimitDays = ${getMNightNewsLimitDays()}")
        }

        // These negative or null values are the markers the getters test to decide that a
        // preferences read is still needed.
        mRequestMorningNewsTimeWhenExpire = -1
        mRequestNightNewsTimeWhenExpire = -1
        mMorningNewsLimitDays = -1
        mNightNewsLimitDays = -1
        mMorningNewsInitTime = -1
        mNightNewsInitTime = -1
        recommendIndex = -1
        isInternalUser = null
    }

    private fun checkInitSharedPref() {
        if (mSharedPref == null) {
            mSharedPref = AppContextProvider.getApplicationContext()
                .getSharedPreferences(SP_TIME_NEWS_CONFIG, Context.MODE_PRIVATE)
        }
    }

    /**
     * Each typed getter returns defValue when the preferences object is still null.
     */
    private fun getBooleanValue(key: String, defValue: Boolean = false): Boolean {
        checkInitSharedPref()
        return mSharedPref?.getBoolean(key, defValue) ?: defValue
    }

    private fun getIntValue(key: String, defValue: Int = 0): Int {
        checkInitSharedPref()
        return mSharedPref?.getInt(key, defValue) ?: defValue
    }

    private fun getLongValue(key: String, defValue: Long = 0L): Long {
        checkInitSharedPref()
        return mSharedPref?.getLong(key, defValue) ?: defValue
    }

    private fun getMEndDeviceLevel(): Int {
        if (mEndDeviceLevel == 0) {
            mEndDeviceLevel = getIntValue(KEY_END_DEVICE_LEVEL, NORMAL_END_DEVICE)
        }
        return mEndDeviceLevel
    }

    private fun getMMorningNewsInitTime(): Long {
        // A stored 0 is not negative, so once loaded it stays cached. The 0 set by
        // resetTimeNewsLimitCount stays cached in the same way.
        if (mMorningNewsInitTime < 0) {
            mMorningNewsInitTime = getLongValue(KEY_MORNING_NEWS_INIT_TIME)
        }
        return mMorningNewsInitTime
    }

    private fun getMMorningNewsLimitDays(): Int {
        if (mMorningNewsLimitDays < 0) {
            mMorningNewsLimitDays = getIntValue(KEY_MORNING_NEWS_LIMIT)
        }
        return mMorningNewsLimitDays
    }

    private fun getMNightNewsInitTime(): Long {
        if (mNightNewsInitTime < 0) {
            mNightNewsInitTime = getLongValue(KEY_NIGHT_NEWS_INIT_TIME)
        }
        return mNightNewsInitTime
    }

    private fun getMNightNewsLimitDays(): Int {
        if (mNightNewsLimitDays < 0) {
            mNightNewsLimitDays = getIntValue(KEY_NIGHT_NEWS_LIMIT)
        }
        return mNightNewsLimitDays
    }

    private fun isHighEndPlus(): Boolean {
        return getMEndDeviceLevel() == HIGH_END_PLUS_DEVICE
    }

    private fun isInternalUser(): Boolean? {
        if (isInternalUser == null) {
            isInternalUser = getBooleanValue(KEY_INTERNAL_USER)
        }
        return isInternalUser
    }

    /**
     * 判断是否需要保存本次请求时间，用于判断当天是否已请求过
     * @param isMorningNews 早间资讯或者夜间资讯
     */
    fun isNeedSaveRequestNewsTimeWhenExpire(isMorningNews: Boolean = true): Boolean {
        // On expiry, the current time is kept only in memory, not in preferences. For exempt
        // users, the expiry check clears the stored times and returns false.
        return if (isMorningNews) {
            if (isMorningNewsExpired()) {
                mRequestMorningNewsTimeWhenExpire = System.currentTimeMillis()
                true
            } else {
                false
            }
        } else {
            if (isNightNewsExpired()) {
                mRequestNightNewsTimeWhenExpire = System.currentTimeMillis()
                true
            } else {
                false
            }
        }
    }

    private fun removeValue(key: String) {
        // This does not call checkInitSharedPref. The shown callers reach it only after a getter
        // has already done so.
        mSharedPref?.edit()?.remove(key)?.apply()
    }

    /**
     * 点击资讯重置资讯限次
     * @param isMorningNews 早间资讯或者夜间资讯
     */
    fun resetLimitCountWhenClickNews(isMorningNews: Boolean = true) {
        // Exempt users get both windows cleared instead of restarted.
        if (isExceptUser()) {
            resetTimeNewsLimitCount()
            AppLog.debugLegacy(TAG, "Except user don't reset count of news.")
            return
        }

        AppLog.debugLegacy(TAG, "Reset time news of limit when click it: $isMorningNews.")
        if (isMorningNews) {
            // Restarts the window at the click. With 3 limit days, the news expires only after
            // more than 3 days from now, and today's request skip is lifted at once.
            mRequestMorningNewsTimeWhenExpire = -1
            mMorningNewsInitTime = System.currentTimeMillis()
            // The getter returns the field just set, because it is no longer negative.
            saveValue(KEY_MORNING_NEWS_INIT_TIME, getMMorningNewsInitTime())
        } else {
            mRequestNightNewsTimeWhenExpire = -1
            mNightNewsInitTime = System.currentTimeMillis()
            saveValue(KEY_NIGHT_NEWS_INIT_TIME, getMNightNewsInitTime())
        }
    }

    /**
     * 保存首次显示的初始时间
     * @param isMorningNews 早间资讯或者夜间资讯
     */
    fun saveTimeNewsInitDate(isMorningNews: Boolean = true) {
        if (isExceptUser()) {
            resetTimeNewsLimitCount()
            AppLog.debugLegacy(TAG, "Except user don't need save init time.")
            return
        }

        if (isMorningNews) {
            // Only the first exposure counts, so repeated displays do not extend the window. After
            // resetTimeNewsLimitCount sets the time to 0, the next display stamps it again.
            if (getMMorningNewsInitTime() == 0L) {
                AppLog.debugLegacy(TAG, "Set time of first exposure to morning news")
                mMorningNewsInitTime = System.currentTimeMillis()
                saveValue(KEY_MORNING_NEWS_INIT_TIME, getMMorningNewsInitTime())
            }
        } else {
            if (getMNightNewsInitTime() == 0L) {
                AppLog.debugLegacy(TAG, "Set time of first exposure to night news")
                mNightNewsInitTime = System.currentTimeMillis()
                saveValue(KEY_NIGHT_NEWS_INIT_TIME, getMNightNewsInitTime())
            }
        }
    }

    private fun saveValue(key: String, value: Any?) {
        checkInitSharedPref()
        // Only Int, Long and Boolean values are written, and any other value, including null, is
        // ignored. apply writes asynchronously, while the cached field already holds the new
        // value.
        when (value) {
            is Int -> {
                mSharedPref?.edit()?.putInt(key, value)?.apply()
            }
            is Long -> {
                mSharedPref?.edit()?.putLong(key, value)?.apply()
            }
            is Boolean -> {
                mSharedPref?.edit()?.putBoolean(key, value)?.apply()
            }
            else -> {}
        }
    }

    fun getRecommendIndex(): Int {
        if (recommendIndex < 0) {
            recommendIndex = getIntValue(KEY_RECOMMEND_INDEX, 0)
        }
        return recommendIndex
    }

    fun ignoreRequestMorningNewsThisDay(): Boolean {
        // True only for a non-exempt user whose expired request was recorded on the same calendar
        // day as now, as judged by DateTimeUtils.isSameDay.
        return mRequestMorningNewsTimeWhenExpire > 0
            && !isExceptUser()
            && DateTimeUtils.isSameDay(mRequestMorningNewsTimeWhenExpire, System.currentTimeMillis())
    }

    fun ignoreRequestNightNewsThisDay(): Boolean {
        return mRequestNightNewsTimeWhenExpire > 0
            && !isExceptUser()
            && DateTimeUtils.isSameDay(mRequestNightNewsTimeWhenExpire, System.currentTimeMillis())
    }

    fun isDailyRecommend(): Boolean {
        return getRecommendIndex() == DAILY_RECOMMEND
    }

    fun isExceptUser(): Boolean {
        // A user is exempt if the device level is 3, the internal-user flag is true, or the
        // recommend index is 1. Each check reads the cached value, or the stored value on first
        // use.
        return isHighEndPlus() || isInternalUser() == true || isDailyRecommend()
    }

    fun isMorningNewsExpired(): Boolean {
        if (isExceptUser()) {
            //reset count of news
            resetTimeNewsLimitCount()
            AppLog.debugLegacy(TAG, "Except user don't check morning news expired.")
            return false
        }

        AppLog.debugLegacy(TAG, "isMorningNewsExpired: " +
            "mMorningNewsLimitDays = ${getMMorningNewsLimitDays()}, " +
            "mMorningNewsInitTime = ${getMMorningNewsInitTime()}")
        // A missing first-exposure time, or a limit of 0 days or fewer, means no limit applies.
        if (getMMorningNewsInitTime() <= 0 || getMMorningNewsLimitDays() <= 0) {
            // 无限制天数配置 或 无初始化时间
            return false
        }

        // Example: a 3-day limit gives limitTime 259,200,000. A first exposure 4 days ago gives
        // curGapTime 345,600,000, so the news has expired. At exactly 3 days the strict > still
        // returns false.
        val curGapTime = System.currentTimeMillis() - getMMorningNewsInitTime()
        val limitTime: Long = getMMorningNewsLimitDays() * THE_DAY_MILLISECOND
        AppLog.debugLegacy(TAG, "isMorningNewsExpired: check duration " +
            "curGapTime: $curGapTime, limitTime: $limitTime")
        return curGapTime > limitTime
    }

    fun isNightNewsExpired(): Boolean {
        if (isExceptUser()) {
            //reset count of news
            resetTimeNewsLimitCount()
            AppLog.debugLegacy(TAG, "Except user don't check night news expired.")
            return false
        }

        AppLog.debugLegacy(TAG,
            "isNightNewsExpired: mNightNewsLimitDays = ${getMNightNewsLimitDays()}, mNightNewsInitTime = ${getMNightNewsInitTime()}")
        // Night news follows the same rule as morning news, using its own limit days and
        // first-exposure time.
        if (getMNightNewsInitTime() <= 0 || getMNightNewsLimitDays() <= 0) {
            // 无限制天数配置 或 无初始化时间
            return false
        }

        val curGapTime = System.currentTimeMillis() - getMNightNewsInitTime()
        val limitTime: Long = getMNightNewsLimitDays() * THE_DAY_MILLISECOND
        AppLog.debugLegacy(TAG, "isNightNewsExpired: check duration " +
            "curGapTime: $curGapTime, limitTime: $limitTime")
        return curGapTime > limitTime
    }

    fun resetTimeNewsLimitCount() {
        AppLog.debugLegacy(TAG, "Reset time news of limit.")
        mRequestMorningNewsTimeWhenExpire = -1
        // The getter runs first, so a stored time is loaded and removed even if it was not cached
        // yet. Setting the field to 0 keeps the getter from rereading it.
        if (getMMorningNewsInitTime() > 0) {
            mMorningNewsInitTime = 0
            removeValue(KEY_MORNING_NEWS_INIT_TIME)
        }

        mRequestNightNewsTimeWhenExpire = -1
        if (getMNightNewsInitTime() > 0) {
            mNightNewsInitTime = 0
            removeValue(KEY_NIGHT_NEWS_INIT_TIME)
        }
    }

    fun saveEndDeviceLevel(endDeviceLevel: Int) {
        AppLog.debugLegacy(TAG, "saveEndDeviceLevel endDeviceLevel: $endDeviceLevel")
        // Writes only when the level changes, so repeated calls with the same level cost no
        // preference write.
        if (getMEndDeviceLevel() != endDeviceLevel) {
            mEndDeviceLevel = endDeviceLevel
            saveValue(KEY_END_DEVICE_LEVEL, endDeviceLevel)
        }
    }

    fun saveInternalUser(internalUser: Boolean) {
        AppLog.debugLegacy(TAG, "saveInternalUser internalUser: $internalUser")
        if (isInternalUser() != internalUser) {
            isInternalUser = internalUser
            saveValue(KEY_INTERNAL_USER, internalUser)
        }
    }

    fun saveMorningNewsLimitDays(morningNewsLimitDays: Int) {
        AppLog.debugLegacy(TAG, "morningNewsLimitDays = $morningNewsLimitDays")
        // The cached field is updated together with the stored value, so later expiry checks use
        // the new limit at once.
        if (morningNewsLimitDays != getMMorningNewsLimitDays()) {
            mMorningNewsLimitDays = morningNewsLimitDays
            saveValue(KEY_MORNING_NEWS_LIMIT, morningNewsLimitDays)
        }
    }

    fun saveNightNewsLimitDays(nightNewsLimitDays: Int) {
        if (nightNewsLimitDays != getMNightNewsLimitDays()) {
            mNightNewsLimitDays = nightNewsLimitDays
            saveValue(KEY_NIGHT_NEWS_LIMIT, nightNewsLimitDays)
        }
    }

    fun saveRecommendIndex(recommend: Int) {
        // A changed index also clears both windows and both recorded request times.
        if (getRecommendIndex() != recommend) {
            recommendIndex = recommend
            saveValue(KEY_RECOMMEND_INDEX, recommend)
            resetTimeNewsLimitCount()
        }
    }

    fun setRecommendIndex(recommendIndex: Int) {
        // Changes only the cached index. Unlike saveRecommendIndex, nothing is persisted and the
        // limit windows are not reset.
        TimeNewsLimitManager.recommendIndex = recommendIndex
    }
}
