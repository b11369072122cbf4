/*
 * Builds one banner app item from a JSON object, copying each scalar with the org.json opt getters
 * so that a missing key becomes 0 or an empty string instead of throwing. Click and view monitor
 * URLs come from top-level arrays, while the ad monitor list, the win notice URL and adxStParam
 * are read from a nested transData object. checkValid rejects an item that has no download URL,
 * Chinese title or icon, then defers to the base class check. equals and hashCode identify an item
 * by its id, Chinese title and download URL on top of the base state.
 */
package com.vivo.mirafen.operation.opype.largebanner.belnoNexLarge.model

import com.vivo.mirafen.operation.bean.InnerBaseBean
import com.vivo.mirafen.operation.opype.belnoNex.model.BelnoNexItemBean
import app.log.AppLog
import org.json.JSONArray
import org.json.JSONObject

/**
 * When jsonObject is null, every field keeps its declared initial value.
 */
class BelnoNexLargeItemBean(jsonObject: JSONObject?) : InnerBaseBean() {
    var id: Long = -1
    var packageName = ""
    var titleEn = ""
    var titleZh = ""
    var downloadUrl = ""
    var iconUrl = ""
    var versionCode : String = ""
    var cp: Int = 0
    var cpdps : String = ""

    var viewMonitorUrls: MutableList<String> = ArrayList()
    var clickMonitorUrls: MutableList<String> = ArrayList()
    var transData: MutableMap<String, Any> = LinkedHashMap()
    var encrypt_param: String = ""

    var winNoticeUrl = ""

    var adxMonitorUrls: MutableList<BelnoNexItemBean.AdxMonitor> = ArrayList()
    var adxStParam = ""

    var apkId=0

    var isInstalled = false

    var size = 0

    init {
        if (jsonObject != null) {
            // optLong returns 0 when "id" is absent, so the -1 default survives only when the
            // whole object is null.
            id = jsonObject.optLong("id")
            packageName = jsonObject.optString("package_name")
            titleEn = jsonObject.optString("title_en")
            titleZh = jsonObject.optString("title_zh")
            versionCode = jsonObject.optString("version_code")
            downloadUrl = jsonObject.optString("download_url")
            size = jsonObject.optInt("size")
            iconUrl = jsonObject.optString("icon_url")
            cp = jsonObject.optInt("cp")
            cpdps = jsonObject.optString("cpdps")

            val clickMonitorUrlArray: JSONArray? = jsonObject.optJSONArray("click_monitor_urls")
            // The length check only skips an empty loop, so an absent or empty array leaves the
            // list empty.
            if (clickMonitorUrlArray != null && clickMonitorUrlArray.length() > 0) {
                for (i in 0 until clickMonitorUrlArray.length()) {
                    clickMonitorUrls.add(clickMonitorUrlArray.optString(i))
                }
            }

            val viewMonitorUrlArray: JSONArray? = jsonObject.optJSONArray("view_monitor_urls")
            if (viewMonitorUrlArray != null && viewMonitorUrlArray.length() > 0) {
                for (i in 0 until viewMonitorUrlArray.length()) {
                    this.viewMonitorUrls.add(viewMonitorUrlArray.optString(i))
                }
            }

            apkId = jsonObject.optInt("apk_id")
            // third_param is kept as its JSON text, not as parsed fields, and stays "" when the
            // key is missing or is not an object.
            val thirdParam = jsonObject.optJSONObject("third_param")
            if (thirdParam != null) {
                encrypt_param = thirdParam.toString()
            }
            val transDatObj = jsonObject.optJSONObject("transData")
            if (transDatObj!=null){
                val adxMonitorUrlsArray = transDatObj.optJSONArray("adxMonitorUrls")
                if (adxMonitorUrlsArray != null && adxMonitorUrlsArray.length() > 0) {
                    for (i in 0 until adxMonitorUrlsArray.length()) {
                        // optJSONObject gives null for any element that is not an object, and such
                        // elements are skipped, so this list can be shorter than the array.
                        val adxMonitorUrl = adxMonitorUrlsArray.optJSONObject(i)
                        if (adxMonitorUrl != null) {
                            adxMonitorUrls.add(BelnoNexItemBean.AdxMonitor(adxMonitorUrl))
                        }
                    }
                }
                winNoticeUrl = transDatObj.optString("winNoticeUrl")
                adxStParam = transDatObj.optString("adxStParam")
            }
        }
    }

    override fun checkValid(): Boolean {
        // isBlank also rejects whitespace-only values, so a titleZh of " " fails here even though
        // it is non-empty.
        if (downloadUrl.isBlank() || titleZh.isBlank() || iconUrl.isBlank()) {
            AppLog.info(TAG, "titleZh: $titleZh, downloadUrl: $downloadUrl, iconUrl: $iconUrl")
            return false
        }

        return super.checkValid()
    }

    /**
     * Besides the base class state, only id, titleZh, downloadUrl and iconUrl are compared, so two
     * items that differ only in package name, version or monitor URLs are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as BelnoNexLargeItemBean

        if (id != other.id) return false
        if (titleZh != other.titleZh) return false
        if (downloadUrl != other.downloadUrl) return false
        if (iconUrl != other.iconUrl) return false

        return true
    }

    /**
     * Hash codes are added rather than mixed with a multiplier. Leaving out iconUrl keeps the
     * hashCode contract, because items that are equal here still share id, title and download URL.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result += id.hashCode()
        result += titleZh.hashCode()
        result += downloadUrl.hashCode()
        return result
    }

    override fun toString(): String {
        return " \nBelnoNexLargeItemBean(id='$id', packageName='$packageName', titleEn='$titleEn', titleZh='$titleZh', downloadUrl='$downloadUrl', size='$size', iconUrl='$iconUrl', cp='$cp', cpdps='$cpdps', clickMonitorUrls='$clickMonitorUrls', viewMonitorUrls='$viewMonitorUrls'\", transData='$transData', apkId='$apkId', isInstalled='$isInstalled')"
    }

    companion object {
        const val TAG = "BelnoNexLargeItemBean"
    }
}
