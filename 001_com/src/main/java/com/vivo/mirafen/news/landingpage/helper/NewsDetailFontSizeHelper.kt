/*
 * Holds two font settings for news detail pages: whether text follows the system font scale, and a
 * chosen size grade. Each value is cached in memory after one read from the settings content
 * provider, and -1 marks a cache that has not been loaded yet. getCurrentFontScale chooses between
 * the two: when follow-system equals TYPE_DEFAULT it maps the configuration's fontScale through
 * sSysFontLevel.findIndex, and otherwise it returns the stored grade. The setters update the
 * cache, notify registered listeners on the caller's thread, and then write the new value to the
 * provider on an IO coroutine.
 */
package com.vivo.mirafen.news.landingpage.helper

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.MirafenSettingUris
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.news.landingpage.newsdetail.listener.FontSizeListener
import com.vivo.mirafen.news.utils.NewsConstant
import com.vivo.mirafen.news.utils.findIndex
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object NewsDetailFontSizeHelper {
    private const val TAG = "TAG_NewsDetailFontSizeHelper"

    private var followSystem = -1
    private var fontSizeGrade = -1
    private val fontSizeListenerList = mutableListOf<FontSizeListener>()

    /**
     * On first use this may query the provider on the calling thread through getFollowSystem and
     * getFontSizeGrade.
     */
    fun getCurrentFontScale(context: Context): Int {
        var fontScaleMode: Int

        // If nothing was ever stored, follow-system falls back to TYPE_DEFAULT, so the system font
        // scale decides the level.
        if (getFollowSystem() == MirafenSettingUris.TYPE_DEFAULT) {
            fontScaleMode = NewsConstant.sSysFontLevel.findIndex(
                context.resources.configuration.fontScale, context
            )
        } else {
            fontScaleMode = getFontSizeGrade()
        }

        return fontScaleMode
    }

    @Synchronized
    fun getFollowSystem(): Int {
        // Only a call that finds the cache unloaded queries the provider; after that, the finally
        // block's fallback keeps later calls from querying again, even after a failed read.
        if (followSystem == -1) {
            var cursor: Cursor? = null
            try {
                cursor = BaseModuleApplication.getApplication().contentResolver.query(
                    MirafenSettingUris.SETTING_URI, arrayOf(
                        "news_detail_font_size_follow_system"
                    ), null, null,
                    null
                )
                // A null cursor or zero rows leaves the field at -1, for the finally block to
                // replace.
                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()
                    followSystem = cursor.getInt(
                        cursor.getColumnIndexOrThrow(
                            "news_detail_font_size_follow_system"
                        )
                    )
                    AppLog.error(
                        TAG,
                        "get followsystem value: $followSystem"
                    )
                }
            } catch (e: Exception) {
                AppLog.error(TAG, "get followsystem error: ${e.message}")
            } finally {
                // Runs after a successful, empty or failed read; it sets the fallback and closes
                // the cursor in each case.
                if (followSystem == -1) {
                    followSystem = MirafenSettingUris.TYPE_DEFAULT
                }
                cursor?.close()
            }
        }
        return followSystem
    }

    @Synchronized
    fun getFontSizeGrade(): Int {
        // Same lazy pattern as getFollowSystem, but for the stored grade.
        if (fontSizeGrade == -1) {
            var cursor: Cursor? = null
            try {
                cursor = BaseModuleApplication.getApplication().contentResolver.query(
                    MirafenSettingUris.SETTING_URI, arrayOf(
                        "news_detail_font_size_grade_new"
                    ), null, null,
                    null
                )
                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()
                    fontSizeGrade = cursor.getInt(
                        cursor.getColumnIndexOrThrow(
                            "news_detail_font_size_grade_new"
                        )
                    )
                    AppLog.error(
                        TAG,
                        "get fontsize value: $fontSizeGrade"
                    )
                }
            } catch (e: Exception) {
                AppLog.error(TAG, "get fontsize error: ${e.message}")
            } finally {
                // Example: the provider returns no row, so fontSizeGrade stays -1 and becomes 2,
                // and getCurrentFontScale returns 2 whenever follow-system is not TYPE_DEFAULT.
                if (fontSizeGrade == -1) {
                    fontSizeGrade = 2
                }
                cursor?.close()
            }
        }
        return fontSizeGrade
    }

    fun register(fontSizeListener: FontSizeListener) {
        // The contains check keeps a listener from being added twice, so each change reaches it
        // once.
        if (!fontSizeListenerList.contains(fontSizeListener)) {
            fontSizeListenerList.add(fontSizeListener)
        }
    }

    @Synchronized
    fun setFollowSystem(value: Int) {
        // This compares with the field rather than getFollowSystem, so a call made before the
        // cache has loaded (-1) always passes the check, notifies, and writes.
        if (followSystem == value) return

        followSystem = value
        // Listeners run on the caller's thread while this object's lock is held.
        for (listener in fontSizeListenerList) {
            listener.onFollowSystemChange(followSystem)
        }

        // Like the day night write, a failing update is caught and logged in the coroutine.
        MainScope().launch(Dispatchers.IO) {
            // The coroutine reads followSystem when it runs, so quick successive sets may each
            // write the latest value.
            try {
                val newValues = ContentValues()
                newValues.put("news_detail_font_size_follow_system", followSystem)
                BaseModuleApplication.getApplication().contentResolver.update(
                    MirafenSettingUris.SETTING_URI, newValues,
                    "news_detail_font_size_follow_system", null
                )
            } catch (e: Exception) {
                AppLog.error(TAG, "set followsystem error: ${e.message}")
            }
        }
    }

    @Synchronized
    fun setFontSizeGrade(value: Int) {
        // This mirrors setFollowSystem: an equal value returns without notifying listeners or
        // writing to the provider.
        if (fontSizeGrade == value) return

        fontSizeGrade = value
        for (listener in fontSizeListenerList) {
            listener.onFontSizeChange(fontSizeGrade)
        }

        // A failed write is only logged; the cached grade and the listeners already reflect the
        // new value.
        MainScope().launch(Dispatchers.IO) {
            try {
                val newValues = ContentValues()
                newValues.put("news_detail_font_size_grade_new", fontSizeGrade)
                BaseModuleApplication.getApplication().contentResolver.update(
                    MirafenSettingUris.SETTING_URI, newValues,
                    "news_detail_font_size_grade_new", null
                )
            } catch (e: Exception) {
                AppLog.error(TAG, "set fontsize error: ${e.message}")
            }
        }
    }

    /**
     * This removes the listener if it is present; otherwise nothing changes.
     */
    fun unRegister(fontSizeListener: FontSizeListener) {
        fontSizeListenerList.remove(fontSizeListener)
    }
}
