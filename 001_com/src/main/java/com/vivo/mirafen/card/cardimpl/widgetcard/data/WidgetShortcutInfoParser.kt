package com.vivo.mirafen.card.cardimpl.widgetcard.data

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Base64
import app.log.AppLog
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads the deep-shortcut list a widget hands out as a JSON array. Each entry may carry "id",
 * "type", "title", "icon" (a Base64 encoded image), "intent" (an intent URI) and "extra"; an entry
 * that cannot be read is skipped, and a list that cannot be read gives no shortcuts.
 */
object WidgetShortcutInfoParser {
    private const val TAG = "WidgetShortcutInfoParser"

    fun parseWidgetShortcutList(context: Context, shortcutListStr: String?): List<WidgetShortCutInfo> {
        val result = ArrayList<WidgetShortCutInfo>()
        if (TextUtils.isEmpty(shortcutListStr)) {
            return result
        }
        try {
            val array = JSONArray(shortcutListStr)
            for (i in 0 until array.length()) {
                val item = array.optJSONObject(i) ?: continue
                parseShortcut(context, item)?.let { result.add(it) }
            }
        } catch (e: Exception) {
            AppLog.error(TAG, "parseWidgetShortcutList error: $e")
        }
        return result
    }

    private fun parseShortcut(context: Context, item: JSONObject): WidgetShortCutInfo? {
        return try {
            WidgetShortCutInfo(
                mTitle = item.optString("title").takeIf { it.isNotEmpty() },
                mDrawable = decodeIcon(context, item.optString("icon")),
                mIntent = item.optString("intent").takeIf { it.isNotEmpty() }
                    ?.let { Intent.parseUri(it, Intent.URI_INTENT_SCHEME) },
                mWidgetShortcutId = item.optString("id").takeIf { it.isNotEmpty() },
                mWidgetShortcutType = item.optInt("type"),
                shortCutInfoStrExtra = item.optString("extra")
            )
        } catch (e: Exception) {
            AppLog.error(TAG, "parse shortcut error: $e")
            null
        }
    }

    private fun decodeIcon(context: Context, iconStr: String): Drawable? {
        if (iconStr.isEmpty()) {
            return null
        }
        val bytes = Base64.decode(iconStr, Base64.DEFAULT)
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return null
        return BitmapDrawable(context.resources, bitmap)
    }
}
