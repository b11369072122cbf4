/*
 * Tracks cards that are offline in two ways: it queries the cards provider for one card's online
 * column, and it stores or loads a list of offline cards as a JSON array string in shared settings
 * under "offline_card_info". Each stored entry keeps only the card type, classify id and classify
 * name, so readOfflineCardList rebuilds AppletCardUpdateMessage objects with just those fields
 * set. writeOfflineCardList and readOfflineCardList are inverses over that string, and an empty
 * list is written as an empty string, which reads back as null.
 */
package com.vivo.mirafen.util

import android.content.Context
import android.database.Cursor
import android.text.TextUtils
import app.event.AppletCardUpdateMessage
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.ProviderUris
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object OfflineCardUtils {
    /**
     * 查询卡片是否处于下架状态
     */
    fun isCardForbidden(cardType: Int, context: Context): Boolean{
        var cursor: Cursor? = null
        return try{
            // Selects the online column of rows whose type equals cardType; only the first
            // matching row is used.
            cursor = context.contentResolver.query(ProviderUris.CARDS_URI, arrayOf("online"),
                    "type=?", arrayOf(cardType.toString()), null)
            AppLog.debugLegacy("CardUpdateUtils", "getIsCardForbidden:  ${cursor?.count} ---$cardType")
            // A null cursor, no matching row or any exception all count as not forbidden, and the
            // finally block closes the cursor on every path, including the early returns.
            return if(cursor != null && cursor.count > 0){
                cursor.moveToFirst()
                val onFlineState = cursor.getInt(cursor.getColumnIndexOrThrow("online"))
                AppLog.debugLegacy("CardUpdateUtils", "run:  == online = $onFlineState")
                return isOfflineState(onFlineState)
            }else false

        }catch (e: java.lang.Exception){
            AppLog.debugLegacy("CardUpdateUtils", "getIsCardForbidden: e = $e")
            false
        }finally {
            BaseUtils.closeQuietly(cursor)
        }
    }

    /**
     * 是否卡片处于下架状态
     */
    fun isOfflineState(onlineState: Int) : Boolean{
        // Only -1 is treated as offline; for example, 0 and 1 both count as not offline.
        return onlineState == -1
    }

    /**
     * 获取当前本地记录的下架状态卡列表
     */
    fun readOfflineCardList(context: Context): List<AppletCardUpdateMessage>?{
        // The result stays null when the setting is empty, so callers get null rather than an
        // empty list; if parsing fails midway, the entries added before the failure are still
        // returned.
        var offlineCardList: MutableList<AppletCardUpdateMessage>? = null
        try{
            val listAsString = SharedPreferenceUtils.getSettingString(context, "offline_card_info")
            if(!TextUtils.isEmpty(listAsString)){
                offlineCardList = ArrayList()
                val jarray = JSONArray(listAsString)
                val length = jarray.length()
                for (i in 0 until length){
                    val jObject = jarray.getJSONObject(i)
                    // optInt and optString fall back to 0 and an empty string when a key is
                    // missing, so an entry without those keys still yields a card.
                    val card = AppletCardUpdateMessage(jObject.optInt("type"))
                    card.classifyTypeId = jObject.optInt("cardClassifyId")
                    card.classifyName = jObject.optString("cardClassifyName")
                    offlineCardList.add(card)
                }
            }
        }catch (e: java.lang.Exception){
            AppLog.debugLegacy("CardUpdateUtils", "readOfflineCardListsFromSp: e = $e")
        }
        AppLog.debugLegacy("CardUpdateUtils", "readOfflineCardListsFromSp: offlineCardList = $offlineCardList")
        return offlineCardList;
    }

    /**
     * 更新下架卡片列表
     */
    fun writeOfflineCardList(finalLists: List<AppletCardUpdateMessage>, context: Context){
        AppLog.debugLegacy("CardUpdateUtils", "writeToSp: ")
        if(finalLists.isNotEmpty()){
            val resultsArray = JSONArray()
            try{
                val size = finalLists.size
                for (i in 0 until size){
                    val appletBean = finalLists[i]
                    val obj = JSONObject()
                    obj.put("type", appletBean.cardType)
                    obj.put("cardClassifyId", appletBean.classifyTypeId)
                    obj.put("cardClassifyName", appletBean.classifyName)
                    resultsArray.put(obj)
                }
            }catch (e: JSONException){
                e.printStackTrace()
            }
            AppLog.debugLegacy("CardUpdateUtils", "writeToSp: resultsArray = $resultsArray")
            // If an early error leaves the array empty, the stored value is left untouched rather
            // than cleared.
            if(resultsArray.length() > 0){
                SharedPreferenceUtils.setSettingString(context, "offline_card_info", resultsArray.toString())
            }
        }else if(finalLists.isEmpty()){
            // An empty input list clears the stored string, which readOfflineCardList then reads
            // back as null.
            SharedPreferenceUtils.setSettingString(context, "offline_card_info","")
        }
    }
}
