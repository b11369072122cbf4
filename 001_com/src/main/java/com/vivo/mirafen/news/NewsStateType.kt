/*
 * Holds the news display mode (normal, floated or card) in a process-wide cache that is loaded
 * lazily. The first call to getNewsStateType reads the stored mode. If no valid mode is stored, it
 * derives one from older settings and device model groups. setNewsStateType updates the cache,
 * writes the value both to shared preferences and to NewsSettingStorage, and notifies the settings
 * content URI. It then hands the new mode to the registered listeners through MainThreadHandler.
 */
package com.vivo.mirafen.news

import app.log.AppLog
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.MirafenSettingUris
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider
import com.vivo.mirafen.setting.NewsSettingStorage
import com.vivo.mirafen.util.BlockList
import com.vivo.mirafen.utils.common.MainThreadHandler
import java.util.ArrayList

object NewsStateType {
    const val TYPE_NORMAL = 0
    const val TYPE_FLOATED = 1
    const val TYPE_CARD = 2

    private val newsStateTypeChangedListeners = ArrayList<NewsStateTypeChangedListener>()
    /**
     * -1 means not loaded yet; getNewsStateType replaces it on its first call.
     */
    private var newsStateType = -1


    private fun dispatchNewsStateTypeChanged(stateType: Int) {
        AppLog.debugLegacy("TAG_BackData", "dispatchNewsStateTypeChanged:${Thread.currentThread().name}")
        // Walks the list from the end, so a listener that removes itself during its callback does
        // not cause the next listener to be skipped.
        for (index in newsStateTypeChangedListeners.indices.reversed()) {
            newsStateTypeChangedListeners[index].newsStateTypeChanged(stateType)
        }
    }

    private fun floatedUpgradeStrategy(): Int {
        val context = AppContextProvider.getContext()
        val newsState = SharedPreferenceUtils.getIntPreference(context, "mirafen_setting_prefs", "news_state")
        val isFirstMoveIn = SharedPreferenceUtils.getBooleanPreference(context, "mirafen_setting_prefs", "is_first_move_in_mirafen_for_news")
        // A stored news_state of BOOLEAN_TRUE keeps card mode. Otherwise, floated mode needs the
        // first-move-in flag to be false and the device to be in none of the three BlockList model
        // groups. For example, a low-end model gets TYPE_NORMAL.
        return if (newsState == MiraFenSettingProvider.BOOLEAN_TRUE) {
            //老用户，有打开过资讯，保持打开
            TYPE_CARD
        } else {
            if (!isFirstMoveIn && !BlockList.isLowEndModel && !BlockList.isHighEndModel && !BlockList.isHighEndPlusModel) {
                //非首次进入，且不是受限机型，展示悬浮球
                TYPE_FLOATED
            } else {
                //首次进入或受限机型，不显示悬浮球
                TYPE_NORMAL
            }
        }
    }


    fun addNewsStateTypeChangedListener(newsStateTypeChangedListener: NewsStateTypeChangedListener) {
        newsStateTypeChangedListeners.add(newsStateTypeChangedListener)
    }

    fun getNewsStateType(): Int {
        if (newsStateType < 0) {
            val context = AppContextProvider.getContext()
            val tmp = SharedPreferenceUtils.getIntPreference(context, "mirafen_setting_prefs", "news_state_type")
            // Only 0, 1 or 2 are accepted from storage. A derived fallback is cached in memory but
            // not written back.
            newsStateType = if (tmp == TYPE_NORMAL || tmp == TYPE_FLOATED || tmp == TYPE_CARD) {
                tmp
            } else {
                floatedUpgradeStrategy()
            }
        }
        return newsStateType
    }

    fun isCarded(): Boolean = getNewsStateType() == TYPE_CARD

    fun isClassic(): Boolean = getNewsStateType() == TYPE_NORMAL

    fun isFloated(): Boolean = getNewsStateType() == TYPE_FLOATED

    fun removeNewsStateTypeChangedListener(newsStateTypeChangedListener: NewsStateTypeChangedListener) {
        newsStateTypeChangedListeners.remove(newsStateTypeChangedListener)
    }

    fun setNewsStateType(value: Int) {
        // Equal values return before any persistence or notification. An unloaded cache (-1) never
        // matches a valid value.
        if (newsStateType == value) {
            return
        }
        // Values outside the three constants are ignored, and cache and storage stay unchanged.
        if (value == TYPE_NORMAL || value == TYPE_FLOATED || value == TYPE_CARD) {
            newsStateType = value
            SharedPreferenceUtils.putIntPreference(AppContextProvider.getContext(), "mirafen_setting_prefs", "news_state_type", value)
            NewsSettingStorage.saveSetting("news_state_type", value.toString())
            //通知设置数据已变化
            AppContextProvider.getContext().contentResolver.notifyChange(MirafenSettingUris.settingUri, null)
            // The cache and storage are already updated when listeners run. Each listener receives
            // the new mode constant.
            MainThreadHandler.runOnMainThread { dispatchNewsStateTypeChanged(value) }
        }
    }

    interface NewsStateTypeChangedListener {
        fun newsStateTypeChanged(newsStateType: Int)
    }
}
