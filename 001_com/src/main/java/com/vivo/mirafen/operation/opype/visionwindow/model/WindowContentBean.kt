/*
 * Holds one content card parsed from a JSON object; VisionWindowBean builds one for each array
 * element and keeps it only when checkValid passes.
 */
package com.vivo.mirafen.operation.opype.visionwindow.model

import com.vivo.mirafen.basemvvm.BaseBean
import org.json.JSONObject

class WindowContentBean : BaseBean {
    var contentId = ""
    var title = ""
    var cover = ""
    var tagUrl = ""
    var deeplink = ""
    var userId = ""
    var nickname = ""
    var contentType = 0
    var category = ""
    var source = ""
    var ext: JSONObject? = null
    var algId = ""

    constructor() : super() {}

    fun checkValid(): Boolean {
        // Requires title, cover and deeplink to be non-blank, so a card whose cover is only spaces
        // fails, while contentId, nickname and the other fields may stay empty.
        return !(title.isNullOrBlank() || cover.isNullOrBlank() || deeplink.isNullOrBlank())
    }

    constructor(jsonObject: JSONObject?) : this() {
        if (jsonObject != null) {
            contentId = jsonObject.optString("contentId", "")
            title = jsonObject.optString("title", "")
            cover = jsonObject.optString("cover", "")
            tagUrl = jsonObject.optString("tagUrl", "")
            contentType = jsonObject.optInt("contentType", 0)
            deeplink = jsonObject.optString("deeplink", "")
            userId = jsonObject.optString("userId", "")
            nickname = jsonObject.optString("nickname", "")
            category = jsonObject.optString("category", "")
            source = jsonObject.optString("source", "")
            ext = jsonObject.optJSONObject("ext")
            // alg_id is read from the nested ext object, not from the top level; without ext,
            // algId stays an empty string.
            algId = ext?.optString("alg_id") ?: ""
        }
    }

}
