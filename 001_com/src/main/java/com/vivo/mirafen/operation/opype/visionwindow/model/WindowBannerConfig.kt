/*
 * Holds one banner entry parsed from a JSON object, with every field falling back to an empty
 * string, 0 or false when its key is absent or the object is null.
 */
package com.vivo.mirafen.operation.opype.visionwindow.model

import com.vivo.mirafen.basemvvm.BaseBean
import org.json.JSONObject

class WindowBannerConfig : BaseBean {
    var sort = 0
    var iconUrl = ""
    var value = ""
    var baseUrl = ""
    var deeplink = ""
    var moduleIconUrl = ""
    var wordDeeplink = ""
    var showRedDot = false

    constructor() : super() {}

    /**
     * Accepts every item, so VisionWindowBean keeps each banner object it finds in the array.
     */
    fun checkValid(): Boolean {
        return true;
    }

    constructor(jsonObject: JSONObject?) : this() {
        if (jsonObject != null) {
            sort = jsonObject.optInt("sort", 0)
            iconUrl = jsonObject.optString("iconUrl", "")
            value = jsonObject.optString("value", "")
            baseUrl = jsonObject.optString("baseUrl", "")
            deeplink = jsonObject.optString("deeplink", "")
            moduleIconUrl = jsonObject.optString("moduleIconUrl", "")
            wordDeeplink = jsonObject.optString("wordDeeplink", "")
            showRedDot = jsonObject.optBoolean("showRedDot", false)
        }
    }
}
