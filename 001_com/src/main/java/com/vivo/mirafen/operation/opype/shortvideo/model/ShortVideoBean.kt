/*
 * Builds one short-video card from a server JSON object. The secondary constructor reads
 * card-level settings and parses the "hiboradHotRankInfos" entries into ShortVideoItemBean
 * objects. For showStyle 3 it also parses the "recommendVideoList" entries into
 * ShortVideoRecommendBean objects. Parsing has side effects: it pushes the freeze period, the
 * banner ad settings and the location and strategy to OperationManager and OperationUtils, and it
 * may preload one picture. checkValid then uses the parsed item count to decide whether the card
 * can be shown.
 */
package com.vivo.mirafen.operation.opype.shortvideo.model

import app.log.AppLog
import com.vivo.mirafen.operation.OperationManager
import com.vivo.mirafen.operation.bean.InnerBaseBean
import com.vivo.mirafen.operation.utils.OperationUtils
import org.json.JSONObject

class ShortVideoBean() : InnerBaseBean() {
    /**
     * These defaults match the optInt fallbacks in the JSON constructor, so both the no-argument
     * constructor and a JSON object without these keys end up with 24, 2 and 4.
     */
    private var shortVideoFreezeStrategy = 24
    private var firstRefreshAdLoc = 2
    private var frequencyCount = 4

    /**
     * Stays -1 only when "videoTemplate" is absent; if that object is present but the key is
     * missing, optInt yields 0.
     */
    var currentLocation = -1
    var currentStrategy = -1

    var shortVideoItemList: MutableList<ShortVideoItemBean> = ArrayList()

    var shortVideoRecommendList: MutableList<ShortVideoRecommendBean> = ArrayList()

    // 最终展示的头图
    var finalShowBigPic = ""
    /**
     * Read from the "showStyle" key. Style 3 takes its own parsing path. Every other value parses
     * like styles 1 and 2, but only 1 and 2 preload a picture.
     */
    var showType = 0

    var updateTime = 0L

    override fun checkValid(): Boolean {
        // Style 3 needs one valid item and every other style needs three; for example, two items
        // pass for style 3 but fail for style 1. The base class check runs only after the count
        // passes.
        if (showType == 3) {
            if (shortVideoItemList.size < 1) { // 推荐视频仅需要一条热搜即可显示
                return false
            }
        } else {
            if (shortVideoItemList.size < 3) {
                return false
            }
        }
        return super.checkValid()
    }

    /**
     * Writes each item on its own line with a trailing newline; an empty list gives an empty
     * string.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        for (bean in shortVideoItemList) {
            builder.append(bean.toString()).append("\n")
        }
        return builder.toString()
    }

    /**
     * 解析短视频模板数据
     */
    constructor(template: String?, rootJsonObject: JSONObject?) : this() {
        templateName = template
        if (rootJsonObject != null) {
            operationId = rootJsonObject.optInt("operationId", 0)

            shortVideoFreezeStrategy =
                rootJsonObject.optInt("shortVideoFreezeStrategy", 24)
            // Saved as soon as it is read, even if the rest of the object later yields no valid
            // items.
            OperationManager.saveShortVideoFreezePeriod(shortVideoFreezeStrategy)

            showType = rootJsonObject.optInt("showStyle", 0)
            firstRefreshAdLoc = rootJsonObject.optInt(
                "firstRefreshAdLoc",
                2
            )
            frequencyCount = rootJsonObject.optInt(
                "frequencyCount",
                4
            )
            // Both banner values are passed together after both are read, so a missing key sends
            // its default.
            OperationUtils.setBannerAdConfig(firstRefreshAdLoc, frequencyCount)

            val jsonObject = rootJsonObject.optJSONObject("videoTemplate")
            if (jsonObject != null) {
                updateTime = jsonObject.optLong("updateTime")

                currentLocation = jsonObject.optInt("currentLocation")
                currentStrategy = jsonObject.optInt("currentStrategy")
                // Called whenever "videoTemplate" exists, with 0 for either missing key.
                OperationManager.setLocationAndStrategy(currentLocation, currentStrategy)
                val hotRankArray = jsonObject.optJSONArray("hiboradHotRankInfos")
                // A missing or empty hot-rank array leaves both lists empty, so checkValid fails
                // for every style.
                if (hotRankArray != null && hotRankArray.length() > 0) {
                    AppLog.debugLegacy("ShortVideoBean", "showType..: $showType")
                    if (showType == 3) {
                        val size = hotRankArray.length()
                        for (i in 0 until size) {
                            val hotRankItem = hotRankArray.optJSONObject(i)
                            if (hotRankItem != null) {
                                val shortVideoItemBean = ShortVideoItemBean(hotRankItem)
                                if (shortVideoItemBean.checkValid()) {
                                    shortVideoItemList.add(shortVideoItemBean)
                                }
                            }
                        }
                        // pictureBig3 is taken from the first valid item even when it is blank; no
                        // later item is tried.
                        if (shortVideoItemList.size > 0) {
                            finalShowBigPic = shortVideoItemList[0].pictureBig3
                        }
                        // 需要处理推荐视频
                        val recommendArray = jsonObject.optJSONArray("recommendVideoList")
                        // Recommend entries are parsed only for style 3 and only when the hot-rank
                        // array is non-empty. They are not validated, and a non-object entry still
                        // adds a bean with all fields at their defaults.
                        if (recommendArray != null) {
                            val recommendSize = recommendArray.length()
                            for (i in 0 until recommendSize) {
                                val recommendItem = recommendArray.optJSONObject(i)
                                val shortVideoRecommendBean = ShortVideoRecommendBean(recommendItem)
                                shortVideoRecommendList.add(shortVideoRecommendBean)
                            }
                        }
                        AppLog.debugLongLegacy("recommendVideoItemData", "shortVideoRecommendList size: ${shortVideoRecommendList.size}")
                    } else {
                        val size = hotRankArray.length()
                        for (i in 0 until size) {
                            val hotRankItem = hotRankArray.optJSONObject(i)
                            if (hotRankItem != null) {
                                val shortVideoItemBean = ShortVideoItemBean(hotRankItem)
                                if (shortVideoItemBean.checkValid()) { //判断必要字段是否有效
                                    shortVideoItemList.add(shortVideoItemBean)
                                    // i is the raw array index, so null or invalid entries still
                                    // use up the three slots. Example: entry 0 is invalid, entry 1
                                    // has no pictureBig and entry 2 has one; entry 2's picture is
                                    // used and entry 3 is never considered.
                                    if (finalShowBigPic.isBlank() && i < 3) { // 只保存前三条中第一个有大图的头图、
                                        finalShowBigPic = shortVideoItemBean.pictureBig
                                    }
                                }
                                // Logging calls the item's toString, which formats hotVal through
                                // the app's resources.
                                AppLog.debugLegacy(
                                    "ShortVideoBean",
                                    "Short video bean constructor, i:" + i + "  shortVideoItemBean:" + shortVideoItemBean
                                )
                            }
                        }
                    }
                }

                // Style 2 preloads the header picture, and style 1 preloads the first item's small
                // picture if it has one. Style 3 and all other styles get an empty string, so
                // nothing is preloaded.
                val pictureSmall =
                    if (showType == 2) finalShowBigPic else if (showType == 1 && shortVideoItemList.size > 0 && shortVideoItemList[0].pictureSmall.isNotBlank()) shortVideoItemList[0].pictureSmall else ""
                if (pictureSmall.isNotBlank()) {
                    // 预加载展示图片
                    OperationUtils.preloadImageRgb565(pictureSmall)
                }
            }
        }
    }
}
