package com.vivo.mirafen.setting

import android.content.Context
import android.content.SharedPreferences
import com.vivo.mirafen.basemodules.util.MirafenSettingUris
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds a copy of the news settings (news switch, news state type) as strings, so reports and the
 * main view can read them without going through the setting provider. Values written here are kept
 * in their own preference file and loaded again by [init].
 */
object NewsSettingStorage {
    private const val PREFS_NAME = "news_setting_storage"
    private const val KEY_NEWS_SWITCH_STATE = "news_switch_state"
    private const val KEY_NEWS_STATE_TYPE = "news_state_type"

    /** Same value as NewsStateType.TYPE_CARD: news folded into a card. */
    private const val STATE_TYPE_CARD = "2"

    private val settings = ConcurrentHashMap<String, String>()
    private var prefs: SharedPreferences? = null

    @JvmStatic
    fun init(context: Context) {
        val sp = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs = sp
        for ((key, value) in sp.all) {
            if (value != null) {
                settings[key] = value.toString()
            }
        }
    }

    @JvmStatic
    fun putString(key: String, value: String) {
        settings[key] = value
        prefs?.edit()?.putString(key, value)?.apply()
    }

    @JvmStatic
    fun saveSetting(key: String, value: String) {
        putString(key, value)
    }

    /** News is on while the switch holds the default type; nothing stored yet counts as on. */
    @JvmStatic
    fun isNewsEnabled(): Boolean {
        val state = settings[KEY_NEWS_SWITCH_STATE] ?: return true
        return state == MirafenSettingUris.typeDefault.toString()
    }

    @JvmStatic
    fun isNewsCollapsed(): Boolean = settings[KEY_NEWS_STATE_TYPE] == STATE_TYPE_CARD

    /** "1" while the user has closed news, "0" otherwise. */
    @JvmStatic
    fun getClosedState(): String = if (isNewsEnabled()) "0" else "1"

    @JvmStatic
    fun getClosedStatus(): String = getClosedState()

    @JvmStatic
    fun hasInfoSetStatus(): Boolean = !settings[KEY_NEWS_STATE_TYPE].isNullOrEmpty()

    @JvmStatic
    fun isInfoSetEnabled(): Boolean = hasInfoSetStatus()

    @JvmStatic
    fun getInfoSetStatus(): String = settings[KEY_NEWS_STATE_TYPE] ?: ""
}
