/*
 * Keeps the day or night mode of the news detail pages in one shared object. The mode is read
 * lazily from NightModeManager, and either callers or system mode events from the event bus can
 * change it. Two values are tracked: the system mode last seen by the subscriber, and the mode the
 * pages use, which callers may set apart from the system. On an event, registered listeners hear
 * the new system mode first, and then the change runs through changeDayNightMode into
 * setCurrentNightMode. That method swaps the skin at once and writes the mode to the settings
 * provider on an IO coroutine.
 */
package com.vivo.mirafen.news.landingpage.helper

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import app.event.AppletCardSlotQ
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.MirafenSettingUris
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.hiboard.news.skinmanager.SkinManager
import com.vivo.mirafen.news.landingpage.newsdetail.listener.SystemDayNightChangeListener
import eventbus.EventBus2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("StaticFieldLeak")
object NewsDetailDayNightHelper {
    private const val TAG = "TAG_DayNightHelper"

    /**
     * These two are the only values this object's own lookups store, but the setters accept any
     * Int as given, and any value other than NIGHT_MODE selects the default skin.
     */
    const val NIGHT_MODE = 0
    const val DAY_MODE = 1

    private val context: Context = BaseModuleApplication.getApplication() // 必须使用应用级context，防止内存泄漏
    private var isFirstRegister = true
    private val listenerSet = mutableSetOf<SystemDayNightChangeListener>()
    // 当前系统日夜模式
    private var currentSystemMode = if (NightModeManager.getInstance().isNightMode()) {
        NIGHT_MODE
    } else {
        DAY_MODE
    }


    /**
     * -1 means not yet resolved; the first getCurrentNightMode call fills it from
     * NightModeManager.
     */
    private var currentNightMode = -1

    /**
     * Runs on first access to the object, so system mode events reach the subscriber only after
     * something has touched this helper.
     */
    init {
        EventBus2.getDefault().register(this)
        AppLog.debugLegacy(TAG, "register event bus")
    }

    @Synchronized
    fun changeDayNightMode(dayNightMode: Int) {
        AppLog.debugLegacy(TAG, "dayNightMode: $dayNightMode, currentMode: ${getCurrentNightMode()}")
        if (dayNightMode == getCurrentNightMode()) return
        setCurrentNightMode(dayNightMode)
    }

    @Synchronized
    fun getCurrentNightMode(): Int {
        if (currentNightMode == -1) {
            currentNightMode = if (NightModeManager.getInstance().isNightMode()) {
                NIGHT_MODE
            } else {
                DAY_MODE
            }
        }
        return currentNightMode
    }

    fun isNightMode(): Boolean {
        return getCurrentNightMode() == NIGHT_MODE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSystemDayNightModeChange(msg: AppletCardSlotQ) {
        AppLog.debugLegacy(TAG, "system day night mode change")

        val systemMode = if (!NightModeManager.getInstance().isNightMode()) {
            DAY_MODE
        } else {
            NIGHT_MODE
        }

        // Repeated events with an unchanged system state are dropped, so listeners and the skin
        // react only to real transitions.
        if (systemMode == currentSystemMode) return
        currentSystemMode = systemMode
        // Listeners run before the page mode changes, so during their callbacks
        // getCurrentNightMode still returns the old mode.
        listenerSet.forEach {
            it.onSystemDayNightChange(systemMode)
        }
        changeDayNightMode(systemMode)
    }

    /**
     * A set, so adding the same listener twice still gives one callback per change.
     */
    fun register(listener: SystemDayNightChangeListener) {
        listenerSet.add(listener)
    }

    fun unregister(listener: SystemDayNightChangeListener) {
        listenerSet.remove(listener)
    }

    @Synchronized
    fun setCurrentNightMode(value: Int) {
        if (currentNightMode == value) {
            AppLog.debugLegacy(TAG, "value not change, return")
            return
        }

        // The field is stored before the skin change and the provider write, so both of them see
        // the new mode.
        currentNightMode = value
        // the detail pages take their colours and drawables from the skin of the new mode
        SkinManager.changeSkin(context, if (value == NIGHT_MODE) SkinManager.NIGHT_SKIN_NAME else SkinManager.DEFAULT_SKIN_NAME)

        // The coroutine reads getCurrentNightMode when it runs, so after quick successive changes
        // it may write a later value than the one set here. A failed update is only logged, and
        // the in-memory mode stays changed.
        MainScope().launch(Dispatchers.IO) {
            try {
                val contentValues = ContentValues()
                contentValues.put(
                    "news_detail_day_night_mode",
                    getCurrentNightMode()
                )
                BaseModuleApplication.getApplication().contentResolver.update(
                    MirafenSettingUris.SETTING_URI,
                    contentValues,
                    "news_detail_day_night_mode",
                    null
                )
            } catch (e: Exception) {
                AppLog.errorWithThrowable(
                    TAG,
                    "contentResolver update day night mode error",
                    e
                )
            }
        }
    }
}
