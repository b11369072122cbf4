/*
 * Runs queries and edits on the cards table and a one-time migration after an upgrade from 4.x.
 * The helpers all select rows by the type column. upgradeFrom4vMiraFen chains them with setting
 * writes: it stores upgrade flags, may turn off the quick-services switch, and copies the
 * morning-news state. It then converts or deletes the type-1 card depending on authorization, and
 * finally notifies observers of SETTING_URI.
 */
package com.vivo.mirafen.news.model.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.vivo.mirafen.MiraFenApplication
import com.vivo.mirafen.basemodules.util.MirafenSettingUris
import app.util3.IoUtils
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.CydaViaUtils2
import com.vivo.mirafen.news.R

import app.log.AppLog

import news.cards.RecommandCardDataManager

object MiraFenProviderHelper {
    private const val TAG = "MiraFenProviderHelper"

    /**
     * Rewrites every type-1 row in place as a type-30 card with fixed status and version values
     * and a localized title. Columns not put into values, such as orderIndex, keep their contents,
     * and nothing happens when no row matches.
     */
    private fun transferJoviCardToHealth(db: SQLiteDatabase, context: Context){
        val values = ContentValues()
        values.put("type", 30)
        values.put("downloadStatus", 2)
        values.put("online", 1)
        values.put("isPermanent", 0)
        values.put("rpkPackageName", "")
        values.put("enable", 0)
        values.put("cardStyle", 2)
        values.put("hybridPath", "")
        values.put("privacy", 0)
        values.put("serviceId", "")
        values.put("serviceVersion", "")
        values.put("versionCode", 1)
        values.put("versionName","1.0.0")
        values.put("title", context.resources.getString(R.string.exercise_no_translate))
        db.update("cards", values, "type=?", arrayOf("1"))
    }

    /**
     * cardId is matched against the type column, so every row of that type is removed. The query
     * only skips the delete when no row exists, and errors are logged, not rethrown.
     */
    fun deleteCardWithCardId(db: SQLiteDatabase, cardId: Int) {
        var cursor: Cursor? = null
        try {
            cursor = db.query("cards", null, "type=?", arrayOf(cardId.toString()), null, null, null)
            if (null != cursor && cursor.count > 0) {
                val deleteWhereString = StringBuilder()
                deleteWhereString.append("type=?")
                db.delete("cards", deleteWhereString.toString(), arrayOf(cardId.toString()))
            }
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "deleteCardWithCardId", e)
        } finally {
            IoUtils.closeQuietly(cursor)
        }
    }
    // 通过CardId 获取card的orderIndex；
    fun getCardOrder(db: SQLiteDatabase, cardType: Int): Int {
        // Returns orderIndex of the first non-permanent row of this type. It returns -1 when there
        // is none or when any exception is swallowed by the empty catch. For example, a type whose
        // only row has isPermanent=1 yields -1.
        var order = -1
        var cursor: Cursor? = null
        try {
            val querySelection = "type= $cardType and isPermanent=0"
            cursor = db.query("cards", null, querySelection, null, null, null, null)
            if (null != cursor && cursor.count > 0) {
                val columnIndex = cursor.getColumnIndexOrThrow("orderIndex")
                cursor.moveToFirst()
                order = cursor.getInt(columnIndex)
            }
        } catch (e: Exception) {
        } finally {
            IoUtils.closeQuietly(cursor)
        }
        return order
    }

    /**
     * Returns false on a null cursor, no rows or an error. The finally block closes the cursor
     * even after the early return inside try.
     */
    fun isCardExist(db: SQLiteDatabase, cardType: Int): Boolean {
        var cursor: Cursor? = null
        try {
            cursor = db.query("cards", null, "type=?",
                    arrayOf(cardType.toString()), null, null, null)
            return (cursor?.count ?: 0) > 0
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "isCardExist", e)
        } finally {
            IoUtils.closeQuietly(cursor)
        }
        return false
    }

    /**
     * Settings go through the application context, and the context argument is used only for the
     * card title. db must be writable, because the type-1 branch updates or deletes rows.
     */
    fun upgradeFrom4vMiraFen(db: SQLiteDatabase, context: Context){
        AppLog.debugLegacy(TAG, "upgradeFrom4vHiBoard")
        val resolver = MiraFenApplication.getApplication().contentResolver
        // 首先设置4.x升级标志
        SharedPreferenceUtils.setSettingInt(MiraFenApplication.getApplication(), "upgrade_from_4_x",
                MirafenSettingUris.typeDefault)
        SharedPreferenceUtils.setSettingInt(MiraFenApplication.getApplication(), "jovi_upgrade_need_show",
                MirafenSettingUris.typeDefault)
        // Both conditions must hold. A type-18 row that is already present, or an enabled function
        // card, leaves the switch as it is.
        if (!isCardExist(db, 18) && !CydaViaUtils2.isFunctionCardEnabled()) {
            // 如果 新框架没有工具箱卡片，关闭工具箱卡片开关
            SharedPreferenceUtils.setSettingInt(MiraFenApplication.getApplication(), "quick_services_switch", MiraFenSettingProvider.BOOLEAN_FALSE)
        }
        // 早报开关状态同步到设置偏好中
        val mindNewsState = SharedPreferenceUtils.getSettingInt(MiraFenApplication.getApplication(), "morning_news_state")
        SharedPreferenceUtils.putIntPreference(MiraFenApplication.getApplication(),
                "mirafen_setting_prefs", "recommend_morning_news_switch", mindNewsState)
        if (!isCardExist(db, 1)) {
            // 如果 新框架没有Jovi卡片，记录4.x中Jovi卡片的状态
            SharedPreferenceUtils.setSettingInt(MiraFenApplication.getApplication(), "jovi_card_exist_4_x",
                    MirafenSettingUris.typeSecond)
        } else {
            // Dispatched before the authorization check, so it runs whether the card is then
            // converted or deleted.
            RecommandCardDataManager.getInstance().dispatchPenetration(1, "action_add_jovi_upgrade_card")
            AppLog.debugLegacy(TAG, "is Authorization: ${RecommandCardDataManager.getInstance().isAuthorized}")
            if(RecommandCardDataManager.getInstance().isAuthorized){
                // 已授权时，将jovi卡片改为运动卡片。
                transferJoviCardToHealth(db, context)
            } else{
                deleteCardWithCardId(db, 1)
            }
        }
        // Sent last, so observers are told only after all the steps above have run.
        resolver.notifyChange(com.vivo.mirafen.basemodules.util.MirafenSettingUris.SETTING_URI, null)
    }
}
