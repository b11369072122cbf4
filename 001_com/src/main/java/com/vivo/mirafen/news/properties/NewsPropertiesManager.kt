/*
 * Keeps one lazily created manager that holds a multi-process MMKV store for news settings. It
 * also moves the subscribe-guide flag out of preferences into that store: upgrade reads the old
 * value, writes it to MMKV only when it is true, then deletes it.
 */
package com.vivo.mirafen.news.properties

import android.content.Context
import com.tencent.mmkv.MMKV
import com.vivo.mirafen.basemodules.util.PrefsUtils
import st.AppLogger

class NewsPropertiesManager {
    companion object {
        const val TAG = "NewsPropertiesManager"
        private var instance: NewsPropertiesManager? = null

        fun getInstance(): NewsPropertiesManager {
            return instance ?: synchronized(NewsPropertiesManager::class.java) {
                instance ?: NewsPropertiesManager().also {
                    instance = it
                }
            }
        }
    }

    val mMMKV: MMKV by lazy { MMKV.mmkvWithID("news_properties_mmapid", MMKV.MULTI_PROCESS_MODE) }

    fun upgrade(context: Context) {
        if (PrefsUtils.contains(context, "news_subscribe_guide")) {
            AppLogger.i(TAG, "key：news_subscribe_guide")
            val guideValue = PrefsUtils.getBoolean(context, "mirafen_setting_prefs", "news_subscribe_guide")
            if (guideValue) {
                mMMKV.encode("news_subscribe_guide", true)
            }
            // Removing the key makes later calls skip the migration; a false value is dropped, not
            // copied, so MMKV has no entry for it.
            PrefsUtils.remove(context, "news_subscribe_guide")
        }
    }
}
