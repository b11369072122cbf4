package com.vivo.mirafen.news.advertisement.data

import android.text.TextUtils
import org.json.JSONObject

/**
 * 广告样式信息
 */
class AdStyleInfo(data: JSONObject){
    /**
     * 样式id
     */
    var styleId: String = data.optString("styleId")
    /**
     * 模板id
     */
    var templateId = data.optInt("templateId")
    /**
     * 标签颜色
     */
    var labelColour: String = data.optString("labelColour")
    /**
     * 标签图标
     */
    var labelIcon: String = data.optString("labelIcon")
    /**
     * 标签文字
     */
    var labelText: String = data.optString("labelText")
    /**
     * 标签文字列表
     */
    var labelList: List<String>? = null
    /**
     * 广告跳过时间
     */
    var adSkipTime = data.optInt("adSkipTime", 5)
    /**
     * 按钮属性信息
     */
    var buttonAttributeInfo: AdButtonAttributeInfo? = null

    init {
        if(!data.isNull("buttonAttribute")){
            // The isNull check above makes this non-null: a missing key or a JSON null skips the
            // button info and leaves it null.
            val attributeInfo = data.optJSONObject("buttonAttribute")
            buttonAttributeInfo = AdButtonAttributeInfo(attributeInfo)
        }
        // Runs after the property initializers, so labelList is null when the key is absent or
        // JSON null.
        labelList = getStringArray("labelList",data)
    }

    /**
     * Returns null for an empty key or a missing or null value, and an empty list for an empty
     * array.
     */
    private fun getStringArray(key: String, jsonObject: JSONObject): List<String>? {
        if (TextUtils.isEmpty(key) || jsonObject.isNull(key)) {
            return null
        }
        // Throws if the value is present but not an array, since optJSONArray then returns null
        // and length() is called on it.
        val array = jsonObject.optJSONArray(key)
        val list = mutableListOf<String>()
        val length = array.length()
        for (i in 0 until length) {
            // getString converts non-string elements to text; a null element comes back as the
            // text "null".
            list.add(array.getString(i))
        }
        return list
    }

    /**
     * These are var, so any code can reassign a template id; comparisons against templateId see
     * the current values.
     */
    companion object {
        /**   大图视频广告 - 三标签样式 -  模板 id   */
        var TYPE_THREE_LABEL_VIDEO = 1
        /**   大图视频广告 - 三标签样式 - 图片模板 id   */
        var TYPE_THREE_LABEL_IMAGE = 2

        /**   大图视频广告 - 左侧单标签 -模板id   */
        var TYPE_LEFT_ONE_LABEL_VIDEO = 3
        /**   大图视频广告 - 左侧单标签 - 图片模板 id */
        var TYPE_LEFT_ONE_LABEL_IMAGE = 4

        /**   大图视频广告 - 右侧单标签 -模板 id */
        var TYPE_RIGHT_ONE_LABEL_VIDEO = 5
        /**   大图视频广告 - 右侧单标签 - 图片模板 id */
        var TYPE_RIGHT_ONE_LABEL_IMAGE = 6

        /**   大图视频广告 - 三标签带 appbar - 模板 id */
        var TYPE_APPBAR_THREE_LABEL_VIDEO = 7
        /**   大图视频广告 - 三标签带 appbar - 图片模板 id */
        var TYPE_APPBAR_THREE_LABEL_IMAGE = 8

        /**   大图视频广告 - 单标签带 appbar - 模板 id */
        var TYPE_APPBAR_ONE_LABEL_VIDEO = 9
        /**   大图视频广告 - 单标签带 appbar - 图片模板 id */
        var TYPE_APPBAR_ONE_LABEL_IMAGE = 10

        /**   大图视频广告 - 带评分 appbar - 模板 id */
        var TYPE_APPBAR_SCORE_VIDEO = 11
        /**   大图视频广告 - 带评分 appbar - 图片模板 id */
        var TYPE_APPBAR_SCORE_IMAGE = 12

        /**   大图视频广告 - 贴片 - 竖向样式 - 模板 id  */
        var TYPE_VERTICAL_BARRAGE_VIDEO = 13
        /**   大图视频广告 - 贴片 - 竖向样式 - 图片模板 id */
        var TYPE_VERTICAL_BARRAGE_IMAGE = 14

        /**   大图视频广告 - 贴片 - 横向样式 - 模板 id  */
        var TYPE_HORIZONTAL_BARRAGE_VIDEO = 15
        /**   大图视频广告 - 贴片 - 横向样式 - 图片模板 id  */
        var TYPE_HORIZONTAL_BARRAGE_IMAGE = 16

        /**   大图视频广告 - 描述 - 模板 id */
        var TYPE_DESCRIPTION_VIDEO = 17
        /**   大图视频广告 - 描述 - 图片模板 id */
        var TYPE_DESCRIPTION_IMAGE = 18

        /**   大图视频广告 - 尾帧卡片 - 模板 id  */
        var TYPE_ENDING_CARD_VIDEO = 19

        /**   大图视频广告 - 小按钮 */
        var TYPE_SMALL_BUTTON_VIDEO = 20
        /**
         * Image counterpart of the small-button video template.
         */
        var TYPE_SMALL_BUTTON_IMAGE = 21

        /**   大图视频广告 - 大按钮 */
        var TYPE_BIG_BUTTON_VIDEO = 22
        /**
         * Image counterpart of the big-button video template.
         */
        var TYPE_BIG_BUTTON_IMAGE = 23

        /** 主推荐-横版大图 */
        var TYPE_MAIN_HORIZONTAL_BIG_IMAGE = 1700
        /** 主推荐-横版视频 */
        var TYPE_MAIN_HORIZONTAL_VIDEO = 1701

        /** 列表流-横版大图  */
        var TYPE_FEED_HORIZONTAL_BIG_IMAGE = 1702
        /** 列表流-横版视频  */
        var TYPE_FEED_HORIZONTAL_VIDEO = 1703

    }
}
