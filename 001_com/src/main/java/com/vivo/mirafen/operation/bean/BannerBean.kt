/*
 * Parses one banner configuration JSON into slide settings and an ordered list of banner items,
 * then pushes the freeze and exposure settings into OperationManager. The secondary constructor
 * reads the numeric settings and keeps up to negativeFeedbackNum negative-feedback entries. It
 * then walks bannerConfig, dispatches each entry on its templateName to the matching item bean,
 * and adds that bean to bannerList only when the bean's own checks pass. Template16 entries are
 * split further by the bannerType of their first ad info, and template18 entries expand into
 * several items. equals, hashCode and isLargeBanner all read the finished bannerList.
 */
package com.vivo.mirafen.operation.bean

import android.text.TextUtils
import app.log.AppLog.debugLegacy
import app.log.AppLog.debug
import com.vivo.mirafen.basemvvm.BaseBean
import com.vivo.mirafen.news.model.TimeNewsLimitManager
import com.vivo.mirafen.operation.OperationManager
import com.vivo.mirafen.operation.opype.biddingAd.model.BiddingAdBean
import com.vivo.mirafen.operation.opype.biddingAd.model.BiddingSSPAdInfo
import com.vivo.mirafen.operation.opype.evneRel.model.EvneRelBean
import com.vivo.mirafen.operation.opype.gameCenter.model.GameCenterBean
import com.vivo.mirafen.operation.opype.belnoNex.model.BelnoNexBean
import com.vivo.mirafen.operation.opype.largebanner.cpdBelnoNexLarge.model.CpdBelnoNexLargeBean
import com.vivo.mirafen.operation.opype.largebanner.belnoNexLarge.model.BelnoNexLargeBean
import com.vivo.mirafen.operation.opype.largebanner.miniGameLarge.model.MiniGameLargeBean
import com.vivo.mirafen.operation.opype.largebanner.newsLarge.model.NewsLargeBean
import com.vivo.mirafen.operation.opype.miniGame.model.MiniGameBean
import com.vivo.mirafen.operation.opype.news.model.OperationNews
import com.vivo.mirafen.operation.opype.operationAd.model.OperationAdBean
import com.vivo.mirafen.operation.opype.shortvideo.model.ShortVideoBean
import com.vivo.mirafen.operation.opype.sspBelnoNex.model.SspBelnoNexBean
import com.vivo.mirafen.operation.opype.universal.model.UniversalBean
import com.vivo.mirafen.operation.opype.visionwindow.model.VisionWindowBean
import com.vivo.mirafen.operation.utils.TemplateSlideRegistry
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.min

/**
 * The field defaults equal the fallbacks used when parsing, with two exceptions. viewType is never
 * read from JSON. negativeFeedbackNum defaults to 4 here but becomes 0 when a parsed object lacks
 * the key.
 */
open class BannerBean() : BaseBean() {

    companion object {
        const val TAG = "BannerBean"
        const val SCENE_NEW_USER_LAUNCH_LATEST_VERSION_MIRAFEN = 0
        const val SCENE_OLD_USER_LAUNCH_LATEST_VERSION_MIRAFEN = 1
    }

    // 视图类型
    var viewType: Int = -1000

    // 自动轮播时间间隔
    var autoSlideInterval: Int = 6

    // 展示数量
    var slideBannerNumber: Int = 3

    // 自动轮播间隔次数
    var autoSlideTimes: Int = 2

    // 用户频次控制策略
    var userFreezeStrategy: Int = 7

    // 冻结时长
    var cpdFreezeInterval: Int = 720

    // 负反馈次数
    var negativeFeedbackNum: Int = 4

    // 负反馈配置列表
    var negativeFeedbackConfig = mutableListOf<String?>()

    // banner列表
    var bannerList = mutableListOf<InnerBaseBean>()

    // 卡片曝光策略
    var exposureStrategy: Int = 1

    // 曝光时长
    var exposureDuration: Int = 0;

    /**
     * A null jsonObject yields a bean with default settings and empty lists, and OperationManager
     * is not touched. requestId is used only when building the bidding-ad info of a template16
     * entry.
     */
    constructor(jsonObject: JSONObject?, requestId: String) : this() {
        if (jsonObject != null) {
            autoSlideInterval = jsonObject.optInt("autoSlideInterval", 6)
            slideBannerNumber = jsonObject.optInt("slideBannerNumber", 3)
            autoSlideTimes = jsonObject.optInt("autoSlideTimes", 2)
            userFreezeStrategy = jsonObject.optInt("userFreezeStrategy", 7)
            cpdFreezeInterval = jsonObject.optInt("cpdFreezeInterval", 720)
            negativeFeedbackNum = jsonObject.optInt("negativeFeedbackNum")
            exposureDuration = jsonObject.optInt("exposureDuration")
            exposureStrategy = jsonObject.optInt("exposureStrategy", 1)

            val negativeFeedbackConfigArray: JSONArray? = jsonObject.optJSONArray("negativeFeedbackConfig")
            // The number of entries kept is the smaller of the array length and
            // negativeFeedbackNum. With 6 entries and a limit of 4, only indexes 0 to 3 are read;
            // a missing array gives 0.
            val negativeFeedbackCount = min(negativeFeedbackConfigArray?.length() ?: 0, negativeFeedbackNum)
            if (negativeFeedbackConfigArray != null && negativeFeedbackCount > 0) {
                for (index in 0..<negativeFeedbackCount) {
                    // Each element is turned into text, so a nested object is stored as its JSON
                    // string. Entries whose text is empty are skipped, which can leave fewer than
                    // the computed count.
                    val negativeFeedbackJson = negativeFeedbackConfigArray[index].toString()
                    if (!TextUtils.isEmpty(negativeFeedbackJson)) {
                        negativeFeedbackConfig.add(negativeFeedbackJson)
                    }
                }
            }

            val config = jsonObject.optJSONArray("bannerConfig")
            // A missing or empty bannerConfig leaves bannerList empty, but the OperationManager
            // settings below are still saved.
            if (config != null && config.length() > 0) {
                val length = config.length()
                // Entries are handled in array order, so bannerList keeps the server order. Each
                // entry adds zero or one item, except template18, which can add several.
                for (i in 0..<length) {
                    val item: JSONObject? = config.optJSONObject(i)
                    // A non-object entry gives a null item and a null templateName, which falls
                    // through to the else branch and is only logged.
                    val templateName = item?.optString("templateName")
                    when (templateName) {
                        "template1-slide" -> {
                            val operationAdBean = OperationAdBean(templateName, item)
                            if (operationAdBean.checkValid()) {
                                bannerList.add(operationAdBean)
                            }
                            debugLegacy(TAG, "bannerArray,index:$i  operationAdBean:${operationAdBean.topTitle}")
                        }
                        "template4-slide" -> {
                            val belnoNexBean = BelnoNexBean(templateName, item)
                            if (belnoNexBean.checkValid()) {
                                bannerList.add(belnoNexBean)
                            } else {
                                // A failed template4 item is not dropped silently: its showCount
                                // and a filtered cpd list go to OperationManager.reportAdFilter,
                                // with is_timeout set to "1".
                                val mapTemp: MutableMap<String?, String?> = HashMap()
                                mapTemp["ad_max_num"] = belnoNexBean.showCount.toString()
                                mapTemp["cpd_list"] = belnoNexBean.getCardFilterReportCpdList("3")
                                mapTemp["is_timeout"] = "1"
                                OperationManager.reportAdFilter(mapTemp)

                                debugLegacy(TAG, "bannerArray, belnoNexBean unValid")
                            }
                            debugLegacy(TAG, "bannerArray,index:$i  belnoNexBean:$belnoNexBean")
                        }

                        // SSP hot app
                        "template10-slide" -> {
                            val sspBelnoNexBean = SspBelnoNexBean(templateName, item)
                            if (sspBelnoNexBean.checkValid()) {
                                bannerList.add(sspBelnoNexBean)
                            }
                            debugLegacy(TAG, "sspBelnoNexBean, index:$i  sspBelnoNexBean:${sspBelnoNexBean.templateName}")
                        }

                        "template16-slide" -> {
                            // Only the first element of adInfos decides the branch. If that
                            // element is not a JSONObject, or its bannerType matches none of the
                            // cases, nothing is added and nothing is logged.
                            val comprehensiveAdBanner = item?.optJSONObject("comprehensiveAdBanner")
                            val operationId = item?.optInt("operationId", 0) ?: 0
                            val adInfosArray = comprehensiveAdBanner?.optJSONArray("adInfos")

                            var adInfo: JSONObject? = null
                            if (adInfosArray != null && adInfosArray.length() > 0) {
                                adInfo = adInfosArray.get(0) as? JSONObject
                            }
                            when (adInfo?.optString("bannerType")) {
                                // SSP 应用列表，至少需要4个
                                "1" -> {
                                    // The list form needs more than 3 ad infos, i.e. at least 4.
                                    // With exactly 3 the entry is excluded and only a log line is
                                    // written.
                                    if ((adInfosArray?.length() ?: 0) > 3) {
                                        // The item is built under the template10 name, so later
                                        // consumers treat it like a template10 entry. This list
                                        // case passes false and the single case below passes true.
                                        val bean = SspBelnoNexBean.fromJson("template10-slide", comprehensiveAdBanner, false, operationId)
                                        bannerList.add(bean)
                                    } else {
                                        debugLegacy(TAG, "BIDDING_AD_TEMPLATE_NAME sspBelnoNexListBean, index:$i adInfos.length() < 4, exclude")
                                    }
                                }

                                // 单个 SSP 应用
                                "2" -> {
                                    // A single SSP app enters bannerList only if the rebuilt bean
                                    // passes checkValid.
                                    val bean = SspBelnoNexBean.fromJson("template10-slide", comprehensiveAdBanner, true, operationId)
                                    if (bean.checkValid()) {
                                        bannerList.add(bean)
                                    }
                                    debugLegacy(TAG, "BIDDING_AD_TEMPLATE_NAME sspBelnoNexBean, index:$i  sspBelnoNexBean:$bean")
                                }
                                // 竞价广告
                                "3" -> {
                                    val biddingAdBean = BiddingAdBean.parse(templateName, item)
                                    // The slide interval is scaled by 1000 before being handed
                                    // over, so the default 6 becomes 6000L.
                                    val adInfoItem = BiddingSSPAdInfo.fromJson(
                                        adInfo.toString(), requestId,
                                        autoSlideInterval * 1000L
                                    )
                                    if (adInfoItem != null) {
                                        // The raw ad JSON text is kept on the parsed info next to
                                        // its parsed fields.
                                        adInfoItem.resourceJSONStr = adInfo.toString()
                                    }
                                    // All four conditions must hold: the bean parsed, its cp is
                                    // installed, the ad info parsed, and isValidLiveAd returns
                                    // true. Otherwise the bidding entry is dropped and only
                                    // logged.
                                    if (biddingAdBean != null && biddingAdBean.isCpInstalled() && adInfoItem != null && adInfoItem.isValidLiveAd()) {
                                        // The parsed ad info is appended to the bean's own adInfos
                                        // when that chain is non-null. The bean is added to
                                        // bannerList either way.
                                        biddingAdBean.comprehensiveAdBanner?.adInfos?.add(adInfoItem)
                                        bannerList.add(biddingAdBean)
                                    }
                                    debugLegacy(TAG, "bannerArray,index:$i BiddingAdBean:$biddingAdBean")
                                }
                            }
                        }

                        "template6-slide",
                        "template21-slide" -> {
                            // Template6 and template21 share one bean type, but only template21
                            // counts as large in isLargeBanner.
                            val evneRelBean = EvneRelBean(templateName, item)
                            if (evneRelBean.checkValid()) {
                                bannerList.add(evneRelBean)
                            }
                            debugLegacy(TAG, "bannerArray,index:$i  evneRelBean:${evneRelBean.operationId}")
                        }

                        "template7-slide" -> {
                            val operationNewsBean = OperationNews(templateName, item)
                            // When this check returns true, the morning item is skipped and only
                            // logged, without checkTimeNewsValid being consulted. Otherwise
                            // checkTimeNewsValid alone decides whether the item is kept.
                            if (TimeNewsLimitManager.isNeedSaveRequestNewsTimeWhenExpire()) {
                                debugLegacy(TAG, "Save request time of morning news when it's expired for 7.x")
                            } else if (operationNewsBean.checkTimeNewsValid()) {
                                bannerList.add(operationNewsBean)
                            }
                        }

                        "template8-slide" -> {
                            val operationNewsBean = OperationNews(templateName, item)
                            // Same gate as template7, but called with false; the log text ties
                            // this branch to night news.
                            if (TimeNewsLimitManager.isNeedSaveRequestNewsTimeWhenExpire(false)) {
                                debugLegacy(TAG, "Save request time of night news when it's expired for 7.x")
                            } else if (operationNewsBean.checkTimeNewsValid()) {
                                bannerList.add(operationNewsBean)
                            }
                        }

                        "template9-slide" -> {
                            val operationNewsBean = OperationNews(templateName, item)
                            if (operationNewsBean.checkValid()) {
                                bannerList.add(operationNewsBean)
                            }
                            debugLegacy(TAG, "bannerArray,index:$i  OperationNews:${operationNewsBean.operationId}")
                        }

                        "template12-slide" -> {
                            val miniGameBean = MiniGameBean(item)
                            if (miniGameBean.checkValid()) {
                                bannerList.add(miniGameBean)
                            }
                            debugLegacy(TAG, "bannerArray,index:$i  MiniGameBean:${miniGameBean.operationId}")
                        }

                        "template13-slide" -> {
                            val universal = UniversalBean(templateName, item)
                            if (universal.checkValid()) {
                                bannerList.add(universal)
                            }
                            debugLegacy(TAG, "bannerArray,index:$i  universal:${universal.operationId}")
                        }

                        "template14-slide" -> {
                            // The registry index is reset to 0 before every short-video bean is
                            // constructed, so a second template14 entry resets it again.
                            TemplateSlideRegistry.currentTemplateIndex = 0
                            val shortVideoBean = ShortVideoBean(templateName, item)
                            if (shortVideoBean.checkValid()) {
                                bannerList.add(shortVideoBean)
                            }
                            debugLegacy(TAG, "bannerArray,index:$i  shortVideoBean:$shortVideoBean")
                        }

                        "template15-slide" -> {
                            val visionWindowBean = VisionWindowBean(templateName, item)
                            // Besides checkValid, the vision-window item also needs its cp
                            // installed.
                            if (visionWindowBean.checkValid() && visionWindowBean.isCpInstalled()) {
                                bannerList.add(visionWindowBean)
                            }
                            debugLegacy(TAG, "bannerArray,index:$i  visionWindowBean:$visionWindowBean")
                        }

                        "template17-slide" -> {
                            val gameCenterBean = GameCenterBean(item)
                            if (gameCenterBean.checkValid()) {
                                bannerList.add(gameCenterBean)
                            }
                            debugLegacy(TAG, "bannerArray,index:$i  gameCenterBean:$gameCenterBean, isValid: ${gameCenterBean.checkValid()}")
                        }

                        "template18-slide" -> {
                            val newsLargeBean = NewsLargeBean(item)
                            if (newsLargeBean.checkValid()) {
                                // The container bean itself is never added; each of its items is
                                // added instead. Each item takes the container's templateName and
                                // operationId, so isLargeBanner sees template18 on every one.
                                for (newsLargeItemBean in newsLargeBean.newsLargeItemList) {
                                    (newsLargeItemBean as InnerBaseBean).templateName = newsLargeBean.templateName
                                    newsLargeItemBean.operationId = newsLargeBean.operationId
                                    bannerList.add(newsLargeItemBean)
                                }
                            }
                            debugLegacy(TAG, "bannerArray,index:$i  newsLargeBean: $newsLargeBean, isValid: ${newsLargeBean.checkValid()}")
                        }

                        "template19-slide" -> {
                            val belnoNexLargeBean = BelnoNexLargeBean(item)
                            if (belnoNexLargeBean.checkValid()) {
                                bannerList.add(belnoNexLargeBean)
                            }
                            debugLegacy(TAG, "bannerArray,index:$i  belnoNexLargeBean: $belnoNexLargeBean, isValid: ${belnoNexLargeBean.checkValid()}")
                        }

                        "template20-slide" -> {
                            val smallGameLargeBean = MiniGameLargeBean(item)
                            if (smallGameLargeBean.checkValid()) {
                                bannerList.add(smallGameLargeBean)
                            }
                            debugLegacy(TAG, "bannerArray,index:$i  smallGameLargeBean: $smallGameLargeBean, isValid: ${smallGameLargeBean.checkValid()}")
                        }

                        "template22-slide" -> {
                            val cpdBelnoNexBean = CpdBelnoNexLargeBean(item)
                            val isValid = cpdBelnoNexBean.checkValid()
                            if (isValid) {
                                bannerList.add(cpdBelnoNexBean)
                            }
                            debug(TAG, "bannerArray,index:$i  cpdBelnoNexLargeBean: $cpdBelnoNexBean, isValid: $isValid")
                        }

                        else -> {
                            // Unknown template names, including a null name, add nothing.
                            debug(TAG, "no target bean!:$item")
                        }
                    }
                }
            }
            // These calls run once per parsed object, after the items are built. cpdFreezeInterval
            // feeds both the cpd freeze period and the cpd exposure interval.
            val operationManager = OperationManager
            operationManager.saveUserFreezePeriod(userFreezeStrategy)
            operationManager.saveCpdFreezePeriod(cpdFreezeInterval)
            operationManager.updateCpdExposureInterval(cpdFreezeInterval)
            operationManager.setBannerExposureDuration(exposureDuration)
        }
    }

    /**
     * Equality compares only viewType and the bannerList elements in order. The slide and freeze
     * settings are ignored here even though hashCode mixes them in. A non-BannerBean argument
     * returns false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null) {
            return false
        }
        // Any argument that is not a BannerBean, subclasses included, ends here as false.
        val other1 = other as? BannerBean ?: return false
        if (other1.viewType != viewType) {
            return false
        }
        if (bannerList!!.size != other1.bannerList!!.size) {
            return false
        }
        val bannerBeanList = other1.bannerList
        // Elements are compared with their own equals; for InnerBaseBean items this defers to
        // ICardInfo's equals.
        for (i in bannerList!!.indices) {
            if (bannerList!![i] != bannerBeanList!![i]) {
                return false
            }
        }
        return true
    }

    /**
     * Folds the settings into a 31-multiplier hash, followed by the feedback list and bannerList.
     * viewType, exposureStrategy and exposureDuration do not affect the result.
     */
    override fun hashCode(): Int {
        var result = autoSlideInterval
        result = 31 * result + slideBannerNumber
        result = 31 * result + autoSlideTimes
        result = 31 * result + userFreezeStrategy
        result = 31 * result + cpdFreezeInterval
        result = 31 * result + negativeFeedbackNum
        result = 31 * result + negativeFeedbackConfig.hashCode()
        result = 31 * result + bannerList!!.hashCode()
        return result
    }

    // 所有条目均为大卡模板（18\19\22\21\20）时才视为大卡banner
    fun isLargeBanner(): Boolean {
        // An empty list returns false. Otherwise the first item with a template name outside the
        // five listed returns false, so a template18 item mixed with a template13 item is not a
        // large banner.
        if (bannerList.isNotEmpty()) {
            bannerList.forEach {
                if (!TextUtils.equals(it.templateName, "template18-slide") &&
                        !TextUtils.equals(it.templateName, "template19-slide") &&
                        !TextUtils.equals(it.templateName, "template22-slide") &&
                        !TextUtils.equals(it.templateName, "template21-slide") &&
                        !TextUtils.equals(it.templateName, "template20-slide")
                ) {
                    return false
                }
            }
            return true
        } else {
            return false
        }
    }

    /**
     * Lists every field, including each bannerList item's own toString text.
     */
    override fun toString(): String {
        return "BannerBean(viewType=$viewType, autoSlideInterval=$autoSlideInterval, slideBannerNumber=$slideBannerNumber, autoSlideTimes=$autoSlideTimes, userFreezeStrategy=$userFreezeStrategy, cpdFreezeInterval=$cpdFreezeInterval, negativeFeedbackNum=$negativeFeedbackNum, exposureDuration=$exposureDuration, negativeFeedbackConfig=$negativeFeedbackConfig, bannerList=$bannerList, exposureStrategy=$exposureStrategy)"
    }


}
