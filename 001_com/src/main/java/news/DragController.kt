package news

import org.json.JSONObject

/**
 * The video of a large news card ("videoDetail" in the payload): what the video page needs to
 * open it. A null object leaves the url and cover empty and the size 0.
 */
class DragController(jsonObject: JSONObject?) {
    var url: String = ""
    var cover: String = ""
    var title: String = ""
    var width: Int = 0
    var height: Int = 0

    init {
        if (jsonObject != null) {
            url = jsonObject.optString("url")
            cover = jsonObject.optString("cover")
            title = jsonObject.optString("title")
            width = jsonObject.optInt("width")
            height = jsonObject.optInt("height")
        }
    }

    override fun toString(): String {
        return "DragController(url='$url', cover='$cover', width=$width, height=$height)"
    }
}
