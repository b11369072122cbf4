package belnonex

import com.vivo.mirafen.operation.opype.belnoNex.model.BelnoNexItemBean
import org.json.JSONObject

/**
 * One app of the 4*4 CPD hot-app card (the top app or one of the bottom apps): what the card
 * shows, what the store jump needs and the monitor links reported on exposure and click.
 */
class CpdBelnoNexItemBean(jsonObject: JSONObject?) {
    var appId = ""
    var detailId = ""
    var packageName = ""
    var appName = ""
    var subtitle = ""
    var iconUrl = ""
    var backgroundUrl = ""
    var backgroundRgb = ""
    var versionCode = 0
    var cp = 0
    var cpdps = ""
    var thirdParam = ""
    var adxStParam = ""
    var exposeMonitors: MutableList<String> = ArrayList()
    var clickMonitors: MutableList<String> = ArrayList()
    var belnoNexMonitors: MutableList<BelnoNexItemBean.AdxMonitor> = ArrayList()

    init {
        if (jsonObject != null) {
            appId = jsonObject.optString("appId")
            detailId = jsonObject.optString("detailId")
            packageName = jsonObject.optString("packageName")
            appName = jsonObject.optString("appName")
            subtitle = jsonObject.optString("subtitle")
            iconUrl = jsonObject.optString("iconUrl")
            backgroundUrl = jsonObject.optString("backgroundUrl")
            backgroundRgb = jsonObject.optString("backgroundRgb")
            versionCode = jsonObject.optInt("versionCode")
            cp = jsonObject.optInt("cp")
            cpdps = jsonObject.optString("cpdps")
            thirdParam = jsonObject.optJSONObject("third_param")?.toString() ?: ""
            jsonObject.optJSONArray("exposeMonitors")?.let { array ->
                for (i in 0 until array.length()) {
                    exposeMonitors.add(array.optString(i))
                }
            }
            jsonObject.optJSONArray("clickMonitors")?.let { array ->
                for (i in 0 until array.length()) {
                    clickMonitors.add(array.optString(i))
                }
            }
            // The ADX parameters and monitors come in "transData", as for the other hot-app items.
            jsonObject.optJSONObject("transData")?.let { transData ->
                adxStParam = transData.optString("adxStParam")
                transData.optJSONArray("adxMonitorUrls")?.let { array ->
                    for (i in 0 until array.length()) {
                        array.optJSONObject(i)?.let { belnoNexMonitors.add(BelnoNexItemBean.AdxMonitor(it)) }
                    }
                }
            }
        }
    }

    /**
     * An item is shown only with an app id, a package, a name and an icon.
     */
    fun isValid(): Boolean {
        return appId.isNotBlank() && packageName.isNotBlank() && appName.isNotBlank() && iconUrl.isNotBlank()
    }

    override fun toString(): String {
        return "CpdBelnoNexItemBean(appId='$appId', packageName='$packageName', appName='$appName', cp=$cp)"
    }
}
