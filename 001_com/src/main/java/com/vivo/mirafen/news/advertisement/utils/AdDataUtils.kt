/*
 * Turns raw ad data (AdObject, ADInfo, NativeAdResponse and JSON) into values the news UI shows:
 * bucketed aspect ratios, tag, title and source texts, rating steps, template-match pairs,
 * countdown times and button labels. Most methods are pure and work only on their arguments, but
 * several chain: the bidding ratio overloads feed getAdRation, getFloat runs getString then
 * convertFloat, and setAdButtonText checks installation on a background dispatcher and then
 * switches to Main to set the label. The only shared state is mSourceAppend, which is built on the
 * first getSourceAppend call and reused after that.
 */
package com.vivo.mirafen.news.advertisement.utils

import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import ad.bidding.NativeAdResponse
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.advertisement.AdObject
import com.vivo.mirafen.news.advertisement.data.AdStyleInfo
import com.vivo.mirafen.news.info.ADInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

object AdDataUtils {
    private const val TAG                     = "AdDataUtils"
    /**
     * Null until getSourceAppend first runs. After that it holds the built JSON text and is never
     * cleared.
     */
    private var mSourceAppend: String? = null

    private fun convertFloat(
        convertStr: String?,
        defaultVal: Float,
    ): Float {
        // Null or empty input returns defaultVal. Any parse failure (for example "abc" or "1.2.3")
        // is swallowed and also returns defaultVal, while "3.5" gives 3.5f.
        var resultFloat = defaultVal
        if (TextUtils.isEmpty(convertStr)) {
            return resultFloat
        }
        try {
            resultFloat = convertStr!!.toFloat()
        } catch (e: java.lang.Exception) {
            // 转换失败时返回默认值
        }
        return resultFloat
    }

    /**
     * 获取广告的宽高比
     * @param adRation  eg 1440*660
     * @return 比例结果， 例如1.79，2.46
     */
    @JvmStatic
    fun getAdRation(adRation: String): Float {
        // The asterisk is escaped because split takes a regex. Trailing empty pieces are dropped,
        // so "1440*" yields one part and the ratio stays -1.
        val originSize = adRation.split("\\*".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        // 1440*660  2340*1560
        var ration = -1f // -1表示广告比例未知
        // Only input with exactly two parts is used, so "1440*660*2" also returns -1.
        if (originSize.size == 2) {
            ration = originSize[0].toFloat() / originSize[1].toFloat()
            // 比例（加 0.09）大于 2.46 时取 2.46，否则取 1.79
            ration = if (ration + 0.090f > 2.46f) 2.46f else 1.79f
            AppLog.debugLegacy(TAG, "originSize：" + originSize[0] + "::" + originSize[1])
        }
        return ration
    }

    /**
     * 获取广告标签文本的方法，根据传入的 AdObject 对象和默认广告标签文本，返回一个完整的广告标签文本。
     * 如果 AdObject 对象的 dspId 不为 1，且广告标签文本不为空且不以默认广告标签文本结尾，则将默认广告标签文本拼接在其后。
     * 如果 AdObject 对象为 null 或广告标签文本为空，则直接返回默认广告标签文本。
     * @param adObject 包含广告 dspId 和广告标签文本的对象
     * @param defaultAdTag 默认广告标签文本
     * @return 完整的广告标签文本
     */
    @JvmStatic
    fun getAdTagText(
        adObject: AdObject?,
        defaultAdTag: String
    ): String {
        // When dspId is 1, adText is ignored and the default tag is returned. Example: adText
        // "ABC" with default "Ad" gives "ABCAd", while "ABCAd" is returned unchanged.
        if (adObject != null) {
            val dspId = adObject.dspId
            val adText = adObject.adText
            if (dspId != 1 && !TextUtils.isEmpty(adText)) {
                return if (!adText.endsWith(defaultAdTag)) {
                    adText + defaultAdTag // 拼接
                } else adText
            }
        }
        return defaultAdTag
    }

    /**
     * 获取广告图片的比例
     * @param width 图片宽度
     * @param height 图片高度
     * @return 广告图片的比例
     */
    private fun getBiddingAdImageRatio(
        width: Int,
        height: Int
    ): Float {
        // 默认比例值
        var sizeStr = "640*330"
        // 如果图片宽高不为0，则更新比例值
        if (width != 0 && height != 0) {
            // If either side is 0, the 640*330 fallback is used. That gives 1.94, plus 0.09 makes
            // 2.03, which buckets to 1.79.
            sizeStr = "$width*$height"
        }
        // 返回广告图片比例
        return getAdRation(sizeStr)
    }

    /**
     * 根据字符串键从JSON字典对象中获取字符串值并转换为浮点数，如果找不到该键或无法转换，则返回默认值。
     * @param key 字符串键
     * @param json JSON字典对象
     * @param defaultValue 默认值
     * @return 浮点值或默认值
     */
    @JvmStatic
    fun getFloat(
        key: String?,
        json: JSONObject?,
        defaultValue: Float
    ): Float {
        // A missing key, an explicit JSON null or a non-numeric value all end in defaultValue. A
        // numeric JSON value works because optString returns its text form, for example 3 becomes
        // "3".
        return convertFloat(getString(key, json), defaultValue)
    }

    /**
     * 获取广告对象的评分对应的评分值
     * @param adObject 广告对象
     * @return 评分值
     */
    @JvmStatic
    fun getRating(adObject: AdObject?): Double {
        // The score is mapped to half-star steps by lower bounds. For example, 4.3 gives 4.5. Only
        // exactly 3.0 gives 3.0, so 3.05 and anything below 3.0 give 0.0.
        var rating = 0.0
        val score: Double = adObject?.appInfo?.score ?: 0.0
        if (score >= 4.8) {
            rating = 5.0
        } else if (score >= 4.1) {
            rating = 4.5
        } else if (score >= 3.8) {
            rating = 4.0
        } else if (score >= 3.1) {
            rating = 3.5
        } else if (score == 3.0) {
            rating = 3.0
        }
        return rating
    }


    /**
     * 根据广告模板和素材信息判断广告实际样式
     * @param adObject 包含广告样式信息的对象
     * @return 判断结果的 Pair，条件满足时为 (1, 0)，标签条件不满足时为 (0, 1)，默认为 (0, 2)
     */
    @JvmStatic
    fun getRealStyle(adObject: AdObject?): Pair<Int, Int> {
        // These locals hold 0, 1 and 2 and are never reassigned. A first value of 1 means the
        // template's material condition is met. Label templates that fail return (0, 1). Other
        // templates that fail, and unknown templates, fall through to (0, 2).
        var RATIO_ONE = 0
        var RATIO_TWO = 1
        var RATIO_THREE = 2

        // 存放各种广告样式信息
        val adStyleInfo: AdStyleInfo? = adObject?.adStyleInfo
        // Without an ad or style info, the result is (0, 2), the same as the fall-through default.
        if (adObject == null || adStyleInfo == null) {
            return Pair(RATIO_ONE, RATIO_THREE)
        }
        val templateId = adStyleInfo.templateId//获取模板 id
        //当模板是 3标签的视频/图片：标签数量 >= 3 时返回 (1, 0)，否则返回 (0, 1)
        if (templateId == AdStyleInfo.TYPE_THREE_LABEL_VIDEO
            || templateId == AdStyleInfo.TYPE_THREE_LABEL_IMAGE
            || templateId == AdStyleInfo.TYPE_APPBAR_THREE_LABEL_VIDEO
            || templateId == AdStyleInfo.TYPE_APPBAR_THREE_LABEL_IMAGE) {
            // At least three labels are needed. For example, two labels give (0, 1), and four
            // labels give (1, 0).
            val labelList = adStyleInfo.labelList
            if (labelList != null && labelList.size >= 3) {
                return Pair(RATIO_TWO, RATIO_ONE)
            } else return Pair(RATIO_ONE, RATIO_TWO)
        } else if (templateId == AdStyleInfo.TYPE_LEFT_ONE_LABEL_VIDEO
            || templateId == AdStyleInfo.TYPE_LEFT_ONE_LABEL_IMAGE
            || templateId == AdStyleInfo.TYPE_RIGHT_ONE_LABEL_VIDEO
            || templateId == AdStyleInfo.TYPE_RIGHT_ONE_LABEL_IMAGE
            || templateId == AdStyleInfo.TYPE_APPBAR_ONE_LABEL_VIDEO
            || templateId == AdStyleInfo.TYPE_APPBAR_ONE_LABEL_IMAGE
            || templateId == AdStyleInfo.TYPE_DESCRIPTION_VIDEO
            || templateId == AdStyleInfo.TYPE_DESCRIPTION_IMAGE) {
            val labelList = adStyleInfo.labelList
            //当模板是 1标签/描述的视频/图片：标签数量 = 1 时返回 (1, 0)，否则返回 (0, 1)
            if (labelList == null || labelList.size != 1) {
               return Pair(RATIO_ONE, RATIO_TWO)
            } else return Pair(RATIO_TWO, RATIO_ONE)
        }
        // 当模板是评分的视频/图片或片尾卡片视频，且有应用信息时返回 (1, 0)
        else if (templateId == AdStyleInfo.TYPE_APPBAR_SCORE_VIDEO
            || templateId == AdStyleInfo.TYPE_APPBAR_SCORE_IMAGE
            || templateId == AdStyleInfo.TYPE_ENDING_CARD_VIDEO) {
            // If appInfo is missing, this branch does not return and the result is (0, 2).
            if (adObject.appInfo != null) {
                return Pair(RATIO_TWO, RATIO_ONE)
            }
        }
        //当模板是小按钮/大按钮的视频/图片，且有按钮属性时返回 (1, 0)
        else if (templateId == AdStyleInfo.TYPE_SMALL_BUTTON_VIDEO
            || templateId == AdStyleInfo.TYPE_SMALL_BUTTON_IMAGE
            || templateId == AdStyleInfo.TYPE_BIG_BUTTON_VIDEO
            || templateId == AdStyleInfo.TYPE_BIG_BUTTON_IMAGE) {
            // Without buttonAttributeInfo, control falls through to the (0, 2) default.
            if (adStyleInfo.buttonAttributeInfo != null) {
               return Pair(RATIO_TWO, RATIO_ONE)
            }
        }
        //主信息流/订阅 横版大图 && 大图，返回 (1, 0)
        else if (templateId == AdStyleInfo.TYPE_MAIN_HORIZONTAL_BIG_IMAGE
            || templateId == AdStyleInfo.TYPE_FEED_HORIZONTAL_BIG_IMAGE) {
            // Only a fileFlag of 1 satisfies these big-image templates.
            if (isBigImage(adObject)) {
               return Pair(RATIO_TWO, RATIO_ONE)
            }
        }
        // 主信息流/订阅 横版视频 && 横版视频素材，返回 (1, 0)
        else if (templateId == AdStyleInfo.TYPE_MAIN_HORIZONTAL_VIDEO
            || templateId == AdStyleInfo.TYPE_FEED_HORIZONTAL_VIDEO) {
            // Only a fileFlag of 5 satisfies these horizontal-video templates.
            if (isHorizontalVideo(adObject)) {
                return Pair(RATIO_TWO, RATIO_ONE)
            }
        }
        // This pair equals (RATIO_ONE, RATIO_THREE), the value also returned for a null ad or null
        // style info.
        return Pair(0, 2) //默认是 (0, 2)
    }

    /**
     * 根据给定的json对象和key，获取对应的字符串。
     * @param key 字符串的键。
     * @param json json对象。
     * @return 获取到的字符串。
     */
    private fun getString(
        key: String?,
        json: JSONObject?
    ): String? {
        var result: String? = null
        //判断 key和json 是否为空，否则返回 null
        if (TextUtils.isEmpty(key) || json == null || json.isNull(key)) {
            return result
        }
        try {
            result = json.optString(key)
        } catch (e: JSONException) {
            // 获取失败时返回 null
        }
        return result
    }

    /**
     * 获取图片数组
     * @param adRation 图片宽高比 1440 * 660 或 820*1310
     * @return 图片数组，第一个元素为宽，第二个元素为高
     */
    @JvmStatic
    fun getVivoAdDimensions(adRation: String): IntArray {
        // Example: "820*1310" gives [820, 1310]. A wrong part count, or a non-integer part such as
        // "820.5", leaves [0, 0]. The parse error is only logged.
        val originSize = adRation.split("\\*".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        var intArray = intArrayOf(0, 0) // 默认值
        if (originSize.size == 2) {
            try {
                intArray = intArrayOf(originSize[0].toInt(), originSize[1].toInt()) // 将字符串转为 Int 类型
            } catch (e: Exception) {
                AppLog.warnWithThrowable(TAG, "String value to Int error: ", e)
            }
        }
        return intArray // 返回图片尺寸数组
    }

    /**
     * 判断广告对象是否有 deeplink 链接
     * @param adObject 广告对象
     * @return 是否有 deeplink 链接
     */
    @JvmStatic
    fun hasDeepLink(adObject: AdObject?): Boolean {
        val deeplink = adObject?.deeplink
        // Only the url being non-null is checked, so an empty url string still counts as a
        // deeplink.
        return deeplink?.url != null //判断 deeplink 是否为空
    }

    // fileFlag 为 1 表示大图
    private fun isBigImage(ad: AdObject?): Boolean {
        // A null ad counts as not big-image.
        return ad != null && ad.fileFlag == 1
    }

    /**
     * 用于判断当前广告是否是片尾 【广告样式】
     * @param adInfo 广告信息
     * @return 是否是片尾广告样式
     */
    @JvmStatic
    fun isEndingCardAdStyle(adInfo: ADInfo?): Boolean {
        // 第一个判断条件
        var condition = (adInfo?.adObject?.appInfo?.iconUrl != null && adInfo?.adObject?.adStyleInfo != null && adInfo.adObject.adStyleInfo.templateId == AdStyleInfo.TYPE_ENDING_CARD_VIDEO)
        // 如果第一个条件不满足，则判断原生广告是否为带图标的应用广告
        if (!condition) {
            // This fallback is reached only when the ending-card template check fails. A native
            // response that is an app ad with a non-null icon URL is enough on its own.
            condition = adInfo?.mAdNativeResponse != null && adInfo?.mAdNativeResponse!!.isAppAd() && adInfo?.mAdNativeResponse!!.iconUrl != null
        }
        return condition
    }

    // fileFlag 为 5 表示横版视频
    private fun isHorizontalVideo(ad: AdObject?): Boolean {
        // Only fileFlag 5 counts here, while isVideoPatchAd also accepts 10.
        return ad != null && ad.fileFlag == 5
    }


    /**
     * 根据广告对象获取广告内容描述
     * @param adObject 广告对象
     * @return 广告内容描述
     */
    fun getAdContent(adObject: AdObject?): String? {
        // 在不同广告类型下获取广告内容描述
        var adContent = ""
        // The result is never null: it starts as "" and getAppName always returns a non-null
        // string. Styles outside the listed ones, and style 1 or 10 ads that are not video patch
        // ads, stay "".
        if (adObject != null) {
            when (adObject.adStyle) {
                1, 10 -> {
                    // 判断是否是视频贴片广告
                    if (isVideoPatchAd(adObject)) {
                        // 获取广告来源描述
                        if (!TextUtils.isEmpty(adObject.source)) {
                            adContent = getAppName(adObject.source)
                        }
                    }
                }

                // These are the same style values that isAppAdStyle accepts.
                2, 4, 5, 6 -> {
                    // 获取应用广告内容描述
                    adContent = getAppName(adObject.appInfo?.name)
                }

                8 -> {
                    // 获取 RPK 广告内容描述
                    adContent = getAppName(adObject.rpkApp?.name)
                }
            }
        }
        return adContent
    }

    /**
     * 获取广告的跳过时间，默认为 5 秒，如果广告元数据中有跳过时间，则返回广告元数据中的跳过时间。
     * @param adObject 广告数据的元数据对象
     * @return 广告的跳过时间
     */
    fun getAdSkipTime(adObject: AdObject?): Int {
        // The default of 5 applies only when style info is absent. A present style info wins, even
        // if its adSkipTime is 0.
        var skipTime = 5 // 默认跳过时间为 5 秒
        if (adObject?.adStyleInfo != null) { //广告元数据对象、广告样式信息对象
            skipTime = adObject.adStyleInfo.adSkipTime // 获取广告元数据中的跳过时间
        }
        return skipTime
    }

    /**
     * 用于获取广告来源
     * @param adObject 广告对象
     * @param isThird 是否为第三方广告
     * @param thirdAdsName 第三方广告来源名称
     * @return 广告来源名称
     */
    fun getAdsName(
        adObject: AdObject?,
        isThird: Boolean,
        thirdAdsName: String
    ): String {
        // For third-party ads, adObject is never read. An empty name falls back to the shared
        // default string resource.
        if (isThird) {
            return if (TextUtils.isEmpty(thirdAdsName)) {
                // 如果第三方广告来源名称为空，则返回默认值
                AppContextProvider.getContext().getString(R.string.news_find_ads_name)
            } else thirdAdsName
        }
        if (adObject == null) {
            return AppContextProvider.getContext().getString(R.string.news_find_ads_name)
        }
        // 如果广告来源不为空，则返回广告来源
        if (!TextUtils.isEmpty(adObject.source)) {
            return adObject.source
        }
        val appInfo = adObject.appInfo
        // 如果应用信息不为空且应用名称不为空，则返回应用名称
        if (appInfo != null && !TextUtils.isEmpty(appInfo.name)) {
            return appInfo.name
        }
        val rpkInfo = adObject.rpkApp
        // 如果 RPK 信息不为空且 RPK 应用名称不为空，则返回 RPK 应用名称
        if (rpkInfo != null && !TextUtils.isEmpty(rpkInfo.name)) {
            return rpkInfo.name
        }
        // 如果广告标签文本不为空，则返回广告标签文本
        return if (!TextUtils.isEmpty(adObject.adText)) {
            adObject.adText
        } else AppContextProvider.getContext().getString(R.string.news_find_ads_name)
    }

    /**
     * 根据传入的广告对象、第三方广告和广告标题，返回广告的标题。
     * 如果是第三方广告，则返回传入的广告标题，为空时返回空字符串；
     * 如果广告对象为空，则返回null；
     * 如果传入的广告对象中有视频和标题，则返回视频标题；
     * 如果广告对象中有素材和标题，则返回素材标题；
     * 否则，返回空字符串。
     * @param adObject 广告对象
     * @param isThird 是否为第三方广告
     * @param titleStr 广告标题
     * @return 广告标题
     */
    fun getAdsTitleString(
        adObject: AdObject?,
        isThird: Boolean,
        titleStr: String?
    ): String? {
        // A third-party result is never null, because a missing title becomes "". Only a null
        // adObject on the first-party path returns null.
        if (isThird) {
            return if (!TextUtils.isEmpty(titleStr)) {
                titleStr
            } else ""
        }
        if (adObject == null) {
            return null
        }
        // A non-empty video title takes priority over the materials title.
        val videoInfo = adObject.video
        if (videoInfo != null && !TextUtils.isEmpty(videoInfo.title)) {
            return videoInfo.title
        }
        val materialsInfo = adObject.materials
        return if (materialsInfo != null && !TextUtils.isEmpty(materialsInfo.title)) {
            materialsInfo.title
        } else ""
    }

    //应用名称, 增加截取功能
    //  微信 广告
    //  微信 - 第二标签test
    fun getAppName(appName: String?): String {
        // Keeps the text before the first hyphen without trimming. For example, "AppX - tag" gives
        // "AppX " with its trailing space, and "AppX" is returned as is.
        var AppNameStr="" //adText, source, appName
        if (appName != null) {
            if (appName.contains("-")) {
                AppNameStr = appName.split("-".toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()[0]
            } else {
                AppNameStr = appName
            }
        }
        return AppNameStr
    }

    //规定：视频时长 + 5 秒倒计时，默认 15s
    fun getCountDownTime(adObject: AdObject?): Int {
        // Example: a 30-second video gives 35. A missing video, or a duration of 0 or less, keeps
        // 15.
        var defaultTime = 15 //默认值
        val video = adObject?.video
        val videoDuration = video?.duration ?: 0
        if (videoDuration > 0) {
            defaultTime = 5 + videoDuration
        }
        return defaultTime
    }

    /**
     * 根据ADInfo对象获取视频封面的URL地址。
     * 首先判断ADInfo对象是否为视频广告，如果是，则尝试获取视频对象的第一张预览图地址。
     * 如果ADInfo对象不是视频广告或没有视频对象，则尝试获取图片广告对象的第一张图片URL地址。
     * @param adInfo ADInfo对象
     * @return 视频封面的URL地址，如果无法获取则返回null
     */
    fun getCoverUrl(adInfo: ADInfo): String? {
        // 获取广告对象和视频对象
        val ad = adInfo.adObject
        val video = ad?.video

        // 尝试获取视频封面URL
        if (adInfo.isVideo && video != null) {
            if (video.previewImgUrls != null && video.previewImgUrls.size > 0) {
                return video.previewImgUrls[0]
            }
        }
        // 非视频广告或没有视频对象时，尝试获取图片广告对象的第一张图片URL地址
        else {
            val materials = ad?.materials
            if (materials != null && materials.fileUrls != null && materials.fileUrls
                    .size > 0
            ) {
                return materials.fileUrls[0]
            }
        }
        return null
    }

    //获取源的扩展名
    fun getSourceAppend(): String? {
        // Built only once: later calls return the cached string without rebuilding the JSON.
        if (null == mSourceAppend) {
            val extendObj = JSONObject()
            try {
                extendObj.put("scene", 3000)
                extendObj.put("fromid", 2)
            } catch (e: java.lang.Exception) {
                AppLog.warnWithThrowable(TAG, "getSourceAppend error: ", e)
            }
            mSourceAppend = extendObj.toString()  // {"scene":3000,"fromid":2}
        }
        return mSourceAppend
    }

    /**
     * 判断应用是否已安装
     * @param context 上下文
     * @param packageName 应用包名
     * @param callback 回调函数
     */
    fun isAppInstalled(context: Context, packageName: String?, callback:(Boolean)->Unit) {
        //判断 包名是否为空
        if (packageName != null) {
            // 异步知晓包是否安装 （后台线程）
            CoroutineScope(Dispatchers.Default).launch {
                // This runs on the Default dispatcher, so the callback is also invoked off the
                // main thread. A null packageName means the callback is never called. Each call
                // creates a fresh scope that is not tied to any lifecycle.
                val isInstalled = BaseUtils.isAppInstalled(context, packageName)
                callback(isInstalled)
            }
        }
    }

    /**
     * 判断竞价广告是否支持
     * @param materialMode 物料类型
     * @param videoUrl 视频地址
     * @return 是否支持
     */
    fun isBiddingAdSupported(materialMode: Int, videoUrl: String?): Boolean {
        // 检查物料类型
        if (materialMode == 1 || materialMode == 2 || materialMode == 6 || materialMode == 3 ||
            isBiddingVideoAd(materialMode, videoUrl)
        ) {
            // Modes 1, 2, 3 and 6 are accepted unconditionally. Modes 4 and 5 are accepted only
            // when a video URL is present, for example mode 4 with a null URL gives false.
            return true // 返回 true，表示竞价广告支持
        }
        return false // 否则返回 false，表示竞价广告不支持
    }

    // 是否是竞价 "视频广告"
    fun isBiddingVideoAd(materialMode: Int, videoUrl: String?): Boolean {
        //检查物料类型
        val isVideo = materialMode == 4 || materialMode == 5
        // Both checks must pass: mode 5 with an empty string URL returns false.
        return isVideo && !TextUtils.isEmpty(videoUrl) //验证视频值是否非空
    }

    /**
     * 判断一个广告对象是否支持显示结束卡片。
     * @param adObject 广告对象
     * @return 广告是否支持显示结束卡片
     */
    fun isSupportShowEndingCard(adObject: AdObject?): Boolean {
        if (adObject == null) {
            return false
        } else {
            // App styles need both a non-empty icon URL and a non-empty name. A style 8 ad applies
            // the same test to rpkApp, and styles 1 and 10 need a video patch ad with a source.
            // Every other style returns false.
            if (isAppAdStyle(adObject.adStyle)) {
                val appInfo = adObject.appInfo
                return appInfo != null // 判断应用信息对象是否为空
                        && !TextUtils.isEmpty(appInfo.iconUrl) // 判断应用图标是否为空
                        && !TextUtils.isEmpty(appInfo.name)
            } else if (adObject.adStyle == 8) {
                val rpkInfo = adObject.rpkApp
                return rpkInfo != null // 判断 RPK 信息对象是否为空
                        && !TextUtils.isEmpty(rpkInfo.iconUrl) // 判断 RPK 图标是否为空
                        && !TextUtils.isEmpty(rpkInfo.name)// 判断应用名称是否为空
            } else if (adObject.adStyle == 1 || adObject.adStyle == 10) {
                // 若为视频贴片广告，并且来源不为空，则支持片尾卡片显示
                return isVideoPatchAd(adObject) && !TextUtils.isEmpty(adObject.source)
            }
        }
        return false
    }

    /**
     * 判断当前广告是否为视频贴片广告
     * @param adObject 广告对象
     * @return true 为 视频贴片广告，false 为非视频贴片广告
     */
    fun isVideoPatchAd(adObject: AdObject?): Boolean {
        // The video object must exist in addition to the fileFlag. A fileFlag of 5 without video
        // is not a patch ad.
        return (adObject != null && adObject.video != null  // 广告对象不为空，及所携带视频资源不为空
                // 且 fileFlag 为 5 或 10
                && (adObject.fileFlag == 5 || adObject.fileFlag == 10))
    }

    /* 设置广告主按钮文案 */
    fun setAdButtonText(context: Context, button: TextView?, adObject: AdObject?) {
        // A null adObject leaves the button text unchanged.
        if (adObject != null) {
            val adStyle = adObject.adStyle
            if (isAppAdStyle(adStyle)) {
                val packageName = adObject.appInfo?.appPackage
                if (!TextUtils.isEmpty(packageName)) {
                    // The label is set later and asynchronously. The install check runs in the
                    // background, and the callback hops to Main because TextView may only be
                    // changed on the UI thread.
                    isAppInstalled(context, packageName) { isInstalled ->
                        CoroutineScope(Dispatchers.Main).launch {
                            var textResId: Int
                            if (isInstalled) {
                                // Installed with a deeplink gives the view text, installed without
                                // one gives open, and not installed gives download.
                                textResId = if (hasDeepLink(adObject)) {
                                    R.string.ad_text_view
                                } else {
                                    R.string.ad_text_open
                                }
                            } else {
                                textResId = R.string.ad_text_download
                            }
                            button?.setText(context.getText(textResId))
                        }
                    }
                } else {
                    // An app-style ad without a package name gets the view text at once, with no
                    // install check.
                    button?.setText(context.getText(R.string.ad_text_view))
                }
            } else if (adStyle == 8) {
                // Style 8 and style 9 have fixed labels. Every other non-app style falls to the
                // view label.
                button?.setText(R.string.ad_text_open_in_seconds)
            } else if (adStyle == 9) {
                button?.setText(R.string.ad_text_appointment)
            } else {
                button?.setText(R.string.ad_text_view)
            }
        }
    }

    /**
     * 根据传入的NativeAdResponse对象获取广告图片的比例
     *
     * @param nativeResponse 包含广告相关信息的NativeAdResponse对象
     * @return 广告图片的比例
     */
    @JvmStatic
    fun getBiddingAdImageRatio(nativeResponse: NativeAdResponse?): Float {
        // A non-null response must carry at least two imageSize entries, read as width then
        // height. A zero in either falls back to 640*330 inside the private overload.
        return if (nativeResponse == null) {
            // 如果传入的NativeAdResponse对象为空，则返回默认比例为640*330
            getAdRation("640*330")
        } else getBiddingAdImageRatio(
            nativeResponse.imageSize[0],
            nativeResponse.imageSize[1]
        )

        // 否则根据传入的NativeAdResponse对象中的图片尺寸信息获取广告图片的比例
    }

    /**
     * 判断当前广告样式是否为应用程序广告样式
     * @param adStyle 广告样式
     * @return 是否为应用程序广告样式
     */
    @JvmStatic
    fun isAppAdStyle(adStyle: Int): Boolean {
        // getAdContent, isSupportShowEndingCard and setAdButtonText all rely on this same set of
        // four style values.
        return adStyle == 2 ||
                adStyle == 4 ||
                adStyle == 5 ||
                adStyle == 6
        // 如果广告样式为 2、4、5 或 6，则为 true，否则为 false
    }

    /**
     * 判断当前视频播放时长是否在2.5秒到3.5秒之间
     * @param currentTime 当前视频播放时长
     * @return 如果当前视频播放时长在2.5秒到3.5秒之间，则返回 true；否则返回 false
     */
    @JvmStatic
    fun isPlayingThreeSeconds(currentTime: Int) = 2500 <= currentTime && currentTime < 3500

    /**
     * 转换广告错误码：11 转为 1，31 转为 3，其余不变
     * @param errorCode 广告错误码
     * @return 转换后的错误码
     */
    fun covertErrorCode(errorCode: Int): Int {
        // Only 11 and 31 are remapped. Every other code, including 0 and negatives, is returned
        // unchanged.
        return when (errorCode) {
            11 -> 1
            31 -> 3
            else -> errorCode
        }
    }
}
