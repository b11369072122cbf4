package app.card.exposure

import android.text.TextUtils
import android.util.LruCache
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.DateTimeUtils
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils

class CardExposureHelper private constructor() {

    private var exposureCounts: LruCache<String, Int?>? = null
    private var deleteCards: LruCache<String, Boolean?>? = null
    var cardCount: Int = 0
    var exposureCount: Int = 0


    fun shouldIgnoreWorldCup(currentTime: Long): Boolean {
        val lastTime = SharedPreferenceUtils.getLongPreference(
            AppContextProvider.getContext(),
            "sp_ignore_world_cup_card",
            "key_ignore_world"
        )
        // The ignore lasts only for the calendar day of the stored time; a missing preference is
        // compared as whatever the default long is.
        return DateTimeUtils.isSameDay(lastTime, currentTime)
    }



    fun isCardBlocked(cardId: String?, exposureNum: Int): Boolean {
        if (TextUtils.isEmpty(cardId)) return false
        // Operator precedence makes this (get ?: (false && ...)), so the result is the stored
        // delete flag alone, or false when the card has no entry or the cache was never created.
        return deleteCards?.get(cardId) ?: false && isExposureExceeded(cardId, exposureNum)
    }

    fun isExposureExceeded(cardId: String?, exposureNum: Int): Boolean {
        val exposureTimes = exposureCounts?.get(cardId) ?: 0
        AppLog.debugLegacy(
            "JoviCardOperateExposureHelper",
            "exposureTimes = $exposureTimes, exposureNum = $exposureNum"
        )
        // A limit of zero means no limit: the card is never reported as over-exposed, whatever its
        // count.
        if (exposureNum == 0) return false
        // Strictly greater, so with a limit of 3 a card counts as exceeded only from its fourth
        // recorded exposure.
        return exposureTimes > exposureNum
    }


    fun recordExposure(cardId: String) {
        if (TextUtils.isEmpty(cardId)) return
        if (exposureCounts == null) {
            // Created lazily on first exposure; until then lookups return null and counts read as
            // 0. Holds 20 cards, and the least recently used count is dropped beyond that, so its
            // exposures restart from 1.
            exposureCounts = object : LruCache<String, Int?>(20) {
                override fun sizeOf(key: String?, value: Int?): Int {
                    return super.sizeOf(key, value)
                }
            }
        }
        // 更新卡片的已展开

        if (exposureCounts?.get(cardId) == null) {
            exposureCounts?.put(cardId, 1)
        } else {
            // Read-then-put is not atomic, so concurrent calls for one card can lose an increment.
            exposureCounts?.put(cardId, exposureCounts?.get(cardId)!! + 1)
        }
        AppLog.debugLegacy(
            "JoviCardOperateExposureHelper",
            "onOfficialCardExposure ==> exposureNum = " + exposureCounts!!.get(cardId)
        )
    }


    fun setWorldCupIgnoreTime(lastTime: Long) {
        SharedPreferenceUtils.putLongPreference(
            AppContextProvider.getContext(),
            "sp_ignore_world_cup_card",
            "key_ignore_world",
            lastTime
        )
    }

    /**
     * 更新卡片删除状态
     */
    fun updateCardDeleteState(cardId: String?, deleteCard: Boolean) {
        if (TextUtils.isEmpty(cardId)) return
        // 更新卡片的已展开
        if (!deleteCard && exposureCounts?.get(cardId) != null) {
            // Un-deleting a card resets its exposure count, so it starts fresh when shown again.
            exposureCounts?.remove(cardId!!)
        }
        if (deleteCards == null) {
            // Same 20-entry bound as the exposure counts; an evicted card reads as not deleted.
            deleteCards = object : LruCache<String, Boolean?>(20) {
                override fun sizeOf(key: String?, value: Boolean?): Int {
                    return super.sizeOf(key, value)
                }
            }
        }
        deleteCards?.put(cardId, deleteCard)
    }

    companion object {

        @Volatile
        private var sInstance: CardExposureHelper? = null

        val instance: CardExposureHelper
            // 双重锁定，保证只有在sInstance对象未被初始化的时候才进入该代码块
            get() {
                // sInstance is volatile so the unlocked first check never sees a half-built
                // instance.
                if (sInstance == null) {
                    synchronized(CardExposureHelper::class.java) {
                        if (sInstance == null) {
                            sInstance = CardExposureHelper()
                        }
                    }
                }
                return sInstance!!
            }
    }
}
