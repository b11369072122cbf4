package app.card2

import android.content.ContentValues
import android.database.Cursor
import android.os.Bundle
import app.download2.CardAddCallback
import app.http.HttpUtils2
import app.http.RequestCallback2
import app.log.AppLog
import app.threading.HeavyWorkerThread
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.CardUtils2
import com.vivo.mirafen.basemodules.util.ProviderUris
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.news.model.config.CardInfo
import org.json.JSONException
import org.json.JSONObject

/**
 * Adds and removes static (fixed service) cards on the board. A static card lives in two places:
 * its row in MiraFenProvider's cards table, which StaticCardModel loads with
 * "enable=0 and downloadStatus=2", and a form-1 entry in the widget list, which MirafenWidgetManager
 * keeps (insertCustomServices / deleteCustomServices). Both are written on the heavy worker
 * thread, whose tasks run one after the other in posting order.
 */
object StaticCardManager {
    private const val TAG = "StaticCardManager"

    /**
     * Marks the card as added in the cards table (an existing row of its type is updated, otherwise
     * a row is inserted after the last non-permanent card), then adds its entry to the widget list;
     * a card from the store (its extras carry cardUrl) gets its applet package first. The callback
     * hears of the result.
     */
    fun addStaticCard(cardInfo: CardInfo, extra: Bundle?, source: Int, callback: CardAddCallback?) {
        AppLog.d(TAG, "addStaticCard type: ${cardInfo.type} source: $source")
        val cardUrl = extra?.getString("cardUrl")
        if (extra != null && !cardUrl.isNullOrEmpty() && cardInfo.rpkName.isNullOrEmpty() && cardInfo.cardStyle != 1) {
            // the card reads its package by its rpk name (a style-1 card is installed without one)
            cardInfo.rpkName = extra.getString("rpkPackagename")
            callback?.onCardStartDownload(extra)
            downloadPackage(cardUrl) { error ->
                if (error == null) save(cardInfo, extra, callback) else callback?.onCardAddFailed(error, extra)
            }
            return
        }
        save(cardInfo, extra, callback)
    }

    /**
     * A store card's applet package: its download url answers where the file is (cardUrl, cardMd5, cardSize),
     * which is fetched into the applet folder; done hears null, or why it failed.
     */
    private fun downloadPackage(cardUrl: String, done: (String?) -> Unit) {
        HttpUtils2.postFormDataAsync(cardUrl, object : RequestCallback2 {
            override fun onError(error: String?, tag: Any?) = done(error ?: "download fail")

            override fun onSusscess(data: String?, what: Int, tag: Any?) {
                if (what == HttpUtils2.DOWNLOAD_SUCCESS) {
                    done(null)
                    return
                }
                val file = try {
                    JSONObject(data ?: "").optJSONObject("data")
                } catch (e: JSONException) {
                    null
                }
                if (file == null) {
                    done("no card file")
                    return
                }
                HttpUtils2.downloadFile(file.optString("cardUrl"), file.optString("cardMd5"),
                    file.optString("cardSize").toLongOrNull() ?: 0L, ".applet", this, null)
            }
        }, null, null, 1)
    }

    private fun save(cardInfo: CardInfo, extra: Bundle?, callback: CardAddCallback?) {
        HeavyWorkerThread.getInstance().post {
            if (!saveAddedCard(cardInfo)) {
                callback?.onCardAddFailed("save static card failed", extra)
                return@post
            }
            MirafenWidgetManager.insertCustomServices(listOf(cardInfo), "", callback)
        }
    }

    /**
     * Deletes the card's row (the remaining cards are renumbered), then its entry in the widget
     * list; the model is reloaded so the next diff does not report the card again.
     */
    fun deleteStaticCard(cardInfo: CardInfo, callback: (() -> Unit)?) {
        AppLog.d(TAG, "deleteStaticCard type: ${cardInfo.type}")
        CardUtils2.removeCardFromDb(cardInfo.type)
        HeavyWorkerThread.getInstance().post {
            StaticCardModel.getInstance().loadAddedStaticCards()
            StaticCardModel.getInstance().resetCache()
        }
        MirafenWidgetManager.deleteCustomServices(listOf(cardInfo), callback)
    }

    /** Takes back a card that was put into the user area while it was dragged. */
    fun removeCard(cardInfo: CardInfo) {
        deleteStaticCard(cardInfo, null)
    }

    /**
     * Puts an added card's entry back into the widget list (the demo mode clears the list and then
     * refreshes every static card); an entry still present is left as it is.
     */
    fun refreshCard(cardInfo: CardInfo) {
        AppLog.d(TAG, "refreshCard type: ${cardInfo.type}")
        MirafenWidgetManager.insertCustomServices(listOf(cardInfo), "", null)
    }

    private fun saveAddedCard(cardInfo: CardInfo): Boolean {
        val resolver = BaseModuleApplication.getApplication().contentResolver
        val values = ContentValues().apply {
            put("type", cardInfo.type)
            put("title", cardInfo.title)
            put("enable", 0)
            put("downloadStatus", 2)
            put("rpkName", cardInfo.rpkName)
            put("rpkPackageName", cardInfo.packageName)
            put("online", cardInfo.onlineStatus)
            put("cardStyle", cardInfo.cardStyle)
            put("isPermanent", if (cardInfo.isPermanent) 1 else 0)
            put("serviceId", cardInfo.serviceId)
            put("serviceVersion", cardInfo.serviceVersion)
            put("hybridPath", cardInfo.hybridPath)
        }
        val selectionArgs = arrayOf(cardInfo.type.toString())
        var cursor: Cursor? = null
        return try {
            cursor = resolver.query(ProviderUris.CARDS_URI, arrayOf("type"), "type=?", selectionArgs, null)
            if (cursor != null && cursor.count > 0) {
                resolver.update(ProviderUris.CARDS_URI, values, "type=?", selectionArgs)
            } else {
                values.put("orderIndex", maxOrderIndex() + 1)
                resolver.insert(ProviderUris.CARDS_URI, values)
            }
            resolver.notifyChange(ProviderUris.CARDS_URI, null)
            true
        } catch (e: Exception) {
            AppLog.e(TAG, "save static card error, type: ${cardInfo.type}", e)
            false
        } finally {
            BaseUtils.closeQuietly(cursor)
        }
    }

    /** The highest orderIndex of the non-permanent cards, -1 when there is none. */
    private fun maxOrderIndex(): Int {
        val resolver = BaseModuleApplication.getApplication().contentResolver
        var cursor: Cursor? = null
        try {
            cursor = resolver.query(
                ProviderUris.CARDS_URI, arrayOf("orderIndex"),
                "isPermanent=? and orderIndex>=?", arrayOf("0", "0"), "orderIndex DESC"
            )
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0)
            }
        } finally {
            BaseUtils.closeQuietly(cursor)
        }
        return -1
    }
}
