/*
 * Builds a process-wide map from permission id to PermissionInfo by parsing a JSON array read from
 * the app's assets. The object's init block runs loadPermissionData on first access, so
 * permissionMap is already filled when a reader such as PermissionInstructionView uses it. Entries
 * are keyed by their permissionId, and a later entry with the same id replaces an earlier one.
 */
package com.vivo.mirafen.permission

import android.os.Build
import android.text.TextUtils
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.utils.common.AssetReader
import org.json.JSONArray

object PermissionDataUtils {
    /**
     * Reassigned by loadPermissionData when isQualifiedWidget is true, and never switched back for
     * later calls.
     */
    private var fileName = "mirafen_permission_data.json"
    val  permissionMap = HashMap<String, PermissionInfo>()

    init {
        loadPermissionData()
    }

    fun loadPermissionData() {
        if (SystemPropertyUtil2.isQualifiedWidget()) {
            fileName = "mirafen_permission_data_os50.json"
        }
        val permissionData = AssetReader.readAssetAsString(BaseModuleApplication.getApplication(), fileName)
        // An empty or missing asset leaves the map unchanged and skips the debug log.
        if (!TextUtils.isEmpty(permissionData)) {
            try {
                val jsonArray = JSONArray(permissionData)
                val count = jsonArray.length()

                for (i in 0 until count) {
                    val jsonObject = jsonArray.optJSONObject(i)
                    val id: String = jsonObject?.optString("permissionId")!!
                    val title: String = jsonObject.optString("title")
                    var detail: String = jsonObject.optString("detail")
                    val permissionInfo = PermissionInfo(id, title, detail)
                    // On API 33 and above the entry with id "4" is dropped, so lookups of "4" then
                    // return null.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && "4" == permissionInfo.id) {
                        continue
                    }
                    // Only entry "4" carries the extra card and wallpaper texts, which stay empty
                    // strings on every other entry.
                    if ("4" == permissionInfo.id) {
                        val detailCard: String = jsonObject.optString("detail_card")
                        permissionInfo.detailCard = detailCard
                        val detailPic: String = jsonObject.optString("detail_pic")
                        permissionInfo.detailPic = detailPic
                    }
                    // The map is never cleared, so calling this again adds or overwrites entries
                    // instead of rebuilding the set.
                    permissionMap[permissionInfo.id] = permissionInfo
                }

            } catch (e: Exception) {
                AppLog.error("PermissionDataUtils", "")
            }
            AppLog.debugLegacy("PermissionDataUtils", "init: permission map : $permissionMap")
        }
    }
}
