/*
 * Backs up and restores the stored cards through a content provider. backup reads every row into
 * an ordered map of 21 named columns and returns the list, or an empty string when there are no
 * rows or any step fails. restore first clears the existing cards. It then parses rawData as a
 * JSON array with the same keys, inserts each card that passes the validity check and sends one
 * change notification at the end. The key names in backup and restore must stay in step, because
 * restore reads with opt getters that turn a missing key into 0, 0L or an empty string.
 */
package cardtransfer

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.ProviderUris
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.news.model.database.MiraFenProvider
import org.json.JSONArray
import transfer.BackupHandler

object StaticCardTransferWorker : BackupHandler() {

    private const val TAG = "StaticCardTransferWorker_WidgetCardTransferWorker"

    override fun restore(rawData: String, extData: String?) {
        AppLog.debugLongLegacy(TAG, "start to restore staticCard rawData: $rawData")
        // Clearing runs before the blank check, so a blank backup still leaves the table empty. An
        // exception from the clearing query is not caught here and reaches the caller.
        clearStaticCards()
        if (rawData.isBlank()) return

        try {
            val mCardArray = JSONArray(rawData)
            val resolver = BaseModuleApplication.getApplication().contentResolver
            // One ContentValues is reused for every card. All 21 keys are put on each pass, so no
            // value from the previous card is carried over.
            val values = ContentValues()
            for (i in 0 until mCardArray.length()) {
                // Array entries that are not JSON objects are skipped.
                val cardObj = mCardArray.optJSONObject(i) ?: continue
                val cardType = cardObj.optInt("type")
                val cardStyle = cardObj.optInt("cardStyle")
                val packageName =
                    cardObj.optString("rpkPackageName")
                // The stored _id is restored as it was, so the restored rows keep their backed-up
                // ids.
                values.put("_id", cardObj.optInt("_id"))
                values.put("title", cardObj.optString("title"))
                values.put("type", cardType)
                values.put("orderIndex", cardObj.optInt("orderIndex"))
                values.put("rpkName", cardObj.optString("rpkName"))
                values.put("enable", cardObj.optInt("enable"))
                values.put("downloadStatus", cardObj.optString("downloadStatus"))
                values.put("versionCode", cardObj.optInt("versionCode"))
                values.put("versionName", cardObj.optString("versionName"))
                values.put("online", cardObj.optInt("online"))
                values.put("refreshDuration", cardObj.optInt("refreshDuration"))
                values.put("controlUrl", cardObj.optString("controlUrl"))
                values.put("lastAlertUpdate", cardObj.optLong("lastAlertUpdate"))
                values.put("rpkPackageName", packageName)
                values.put("isPermanent", cardObj.optInt("isPermanent"))
                values.put("cardStyle", cardStyle)
                values.put("hybridPath", cardObj.optString("hybridPath"))
                values.put("serviceId", cardObj.optString("serviceId"))
                values.put("serviceVersion", cardObj.optInt("serviceVersion"))
                values.put("privacy", cardObj.optInt("privacy"))
                values.put("privacyChanged", cardObj.optInt("privacyChanged"))
                // A card that fails BaseUtils.isCardValid for its type, style and package is
                // dropped rather than inserted.
                if (BaseUtils.isCardValid(cardType, cardStyle, packageName)) {
                    resolver.insert(ProviderUris.CARDS_URI, values)
                }
            }
            // Observers get one notification after the loop, not one per insert.
            resolver.notifyChange(ProviderUris.CARDS_URI, null)
            AppLog.debugLegacy(TAG, "static insert finished, notify")
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "restore staticCard: ", e)
        }
    }

    /**
     * Returns either the list of row maps or an empty string, so the caller must handle both
     * types.
     */
    override fun backup(): Any {
        AppLog.debugLegacy(TAG, "start to back up staticCard")
        val context: Context = BaseModuleApplication.getApplication()
        val staticCardList: MutableList<Map<String, Any?>> = ArrayList()
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(MiraFenProvider.CARDS_URI, null, null, null, null)
            // A null cursor or an empty table leaves the list empty, so the method returns an
            // empty string.
            if (cursor != null && 0 != cursor.count) {
                // getColumnIndexOrThrow throws if a column is missing from the table. The catch
                // below then makes the whole backup return an empty string.
                val idIndex = cursor.getColumnIndexOrThrow("_id")
                val titleIndex = cursor.getColumnIndexOrThrow("title")
                val typeIndex = cursor.getColumnIndexOrThrow("type")
                val orderIndex = cursor.getColumnIndexOrThrow("orderIndex")
                val rpknameIndex = cursor.getColumnIndexOrThrow("rpkName")
                val enableIndex = cursor.getColumnIndexOrThrow("enable")
                val dowstatusIndex =
                    cursor.getColumnIndexOrThrow("downloadStatus")
                val vercodeIndex = cursor.getColumnIndexOrThrow("versionCode")
                val vernameIndex = cursor.getColumnIndexOrThrow("versionName")
                val onlineIndex = cursor.getColumnIndexOrThrow("online")
                val durationIndex = cursor.getColumnIndexOrThrow("refreshDuration")
                val controlIndex = cursor.getColumnIndexOrThrow("controlUrl")
                val lastalertIndex =
                    cursor.getColumnIndexOrThrow("lastAlertUpdate")
                val rpkpackageIndex =
                    cursor.getColumnIndexOrThrow("rpkPackageName")
                val ispermanentIndex =
                    cursor.getColumnIndexOrThrow("isPermanent")
                val cardstyleIndex =
                    cursor.getColumnIndexOrThrow("cardStyle")
                val hybridpathIndex =
                    cursor.getColumnIndexOrThrow("hybridPath")
                val serviceIdIndex =
                    cursor.getColumnIndexOrThrow("serviceId")
                val serviceVersionIndex = cursor.getColumnIndexOrThrow("serviceVersion")
                val privacy = cursor.getColumnIndexOrThrow("privacy")
                val privacyChanged = cursor.getColumnIndexOrThrow("privacyChanged")

                // The cursor starts before the first row, so moveToNext visits each row once.
                while (cursor.moveToNext()) {
                    // LinkedHashMap keeps the keys in the order they are put here.
                    val cardHash = LinkedHashMap<String, Any?>()
                    cardHash["_id"] = cursor.getInt(idIndex)
                    cardHash["title"] = cursor.getString(titleIndex)
                    cardHash["type"] = cursor.getInt(typeIndex)
                    cardHash["orderIndex"] = cursor.getInt(orderIndex)
                    cardHash["rpkName"] = cursor.getString(rpknameIndex)
                    cardHash["enable"] = cursor.getInt(enableIndex)
                    cardHash["downloadStatus"] = cursor.getString(dowstatusIndex)
                    cardHash["versionCode"] = cursor.getInt(vercodeIndex)
                    cardHash["versionName"] = cursor.getString(vernameIndex)
                    cardHash["online"] = cursor.getInt(onlineIndex)
                    cardHash["refreshDuration"] = cursor.getInt(durationIndex)
                    cardHash["controlUrl"] = cursor.getString(controlIndex)
                    cardHash["lastAlertUpdate"] = cursor.getLong(lastalertIndex)
                    cardHash["rpkPackageName"] =
                        cursor.getString(rpkpackageIndex)
                    cardHash["isPermanent"] =
                        cursor.getInt(ispermanentIndex)
                    cardHash["cardStyle"] = cursor.getInt(cardstyleIndex)
                    cardHash["hybridPath"] = cursor.getString(hybridpathIndex)
                    cardHash["serviceId"] = cursor.getString(serviceIdIndex)
                    cardHash["serviceVersion"] = cursor.getInt(serviceVersionIndex)
                    cardHash["privacy"] = cursor.getInt(privacy)
                    cardHash["privacyChanged"] = cursor.getInt(privacyChanged)

                    staticCardList.add(cardHash)
                }

            }
            AppLog.debugLongLegacy(
                TAG,
                "cardIdList: $staticCardList"
            )
            return if (staticCardList.isEmpty()) "" else staticCardList
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "backup StaticCard: ", e)
            return ""
        } finally {
            // The finally block closes the cursor on every path, including both returns.
            BaseUtils.closeQuietly(cursor)
        }
    }

    /**
     * Deletes every stored card, type by type, before a restore.
     */
    @SuppressLint("Recycle")
    private fun clearStaticCards() {
        val context: Context = BaseModuleApplication.getApplication()
        val cardType: MutableList<Int> = ArrayList()
        // Collects the type of each row and then deletes by type. All rows of one type go in a
        // single delete, and a repeated type gives a later delete that matches nothing.
        val cursor: Cursor? = context.contentResolver.query(MiraFenProvider.CARDS_URI, null, null, null, null)
        if (cursor != null && cursor.count != 0) {
            val typeIndex = cursor.getColumnIndexOrThrow("type")
            while (cursor.moveToNext()) {
                cardType.add(cursor.getInt(typeIndex))
            }
        }
        // The cursor is closed before any delete runs.
        BaseUtils.closeQuietly(cursor)
        for (type in cardType) {
            try {
                context.contentResolver.delete(
                    MiraFenProvider.CARDS_URI, "type=?",
                    arrayOf(type.toString())
                )
            } catch (e: Exception) {
                AppLog.error(TAG, e.message)
                // The first failed delete stops the loop, so the cards of any later types remain.
                break
            }
        }
    }

}
