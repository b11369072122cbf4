/*
 * Base view for an operation card that shows one bidding ad. refreshCard takes a BiddingAdBean and
 * binds the first SSP ad entry of its banner. If that entry already has a cached native response,
 * the card reuses it; otherwise ThirdFeedAdLoader fetches one. The response becomes a
 * BiddingLiveAdBean, whose display image is chosen by product category and by whether a coupon
 * exists, and the subclass receives it through onBiddingAdLoaded. The three bean fields are shared
 * state: the loader callbacks compare the bound entry by reference to drop stale results, and the
 * exposure and click reports read both beans. Failures and unsupported banner types remove the
 * banner template.
 */
package com.vivo.mirafen.operation.opype.biddingAd.ui

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View

import androidx.annotation.CallSuper

import com.vivo.adsdk.common.model.ReporterInfo
import com.vivo.biddingsdk.third.feed.ThirdFeedAdListener
import com.vivo.biddingsdk.third.feed.ThirdFeedAdLoader
import com.vivo.mirafen.basemodules.bigdata.FFPMLevel
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter
import com.vivo.mirafen.basemodules.bigdata.FFPMTrouble
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.util.AppContextHolder
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.card.ICardInfo
import com.vivo.mirafen.operation.OperationManager
import com.vivo.hiboard.operation.baseview.BaseOperationView
import com.vivo.mirafen.operation.opype.biddingAd.model.BiddingAdBean
import com.vivo.mirafen.operation.opype.biddingAd.model.BiddingLiveAdBean
import com.vivo.mirafen.operation.opype.biddingAd.model.BiddingSSPAdInfo
import com.vivo.mirafen.widgetcard.R

import app.log.AppLog
import thirdad.AdRequestInfo
import thirdad.AdError2
import ad.bidding.NativeAdResponse

/**
 * The constructor only forwards to BaseOperationView; subclasses must implement onBiddingAdLoaded
 * and onAdClick to render and react.
 */
abstract class BiddingAdCommonContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
): BaseOperationView(
    context, attrs, defStyleAttr, defStyleRes) {
    private final val TAG: String = "BiddingAdContainer"

    /**
     * 广告 Bean
     */
    protected var biddingAdBean: BiddingAdBean? = null
    /**
     * Built from the native response of the bound entry and reset when a different entry is bound,
     * so non-null means this entry is already rendered; it also gates exposure reporting in
     * onAdShow.
     */
    protected var biddingLiveAdBean: BiddingLiveAdBean? = null
    /**
     * The entry currently bound; it is compared by reference (!==), not by equals.
     */
    protected var biddingSSPAdBean: BiddingSSPAdInfo? = null
    /**
     * 刷新布局
     */
    override fun refreshCard(cardInfo: ICardInfo?, extraInfo: Bundle?) {
        // The Throwable is passed only so that the log records the call stack.
        AppLog.debugLegacyWithThrowable(TAG, "refreshCard $cardInfo", Throwable())
        // Card info of any other type is ignored, and the previous state stays.
        if (cardInfo !is BiddingAdBean) {
            return
        }
        biddingAdBean = cardInfo
        // Only the first adInfo is used; if the banner or its list is missing or empty, the method
        // returns with biddingAdBean updated but the SSP and live beans unchanged.
        val sspAdInfo = cardInfo.comprehensiveAdBanner?.adInfos?.firstOrNull() ?: return
        if (biddingSSPAdBean !== sspAdInfo) {
            biddingLiveAdBean = null
        }
        biddingSSPAdBean = sspAdInfo
        AppLog.debugLegacy(TAG, "biddingLiveAdBean = ${biddingLiveAdBean.hashCode()} ${sspAdInfo.nativeResponse == null}")
        // Without a cached response the details are fetched asynchronously. With one, the live
        // bean is built once and reported with fromRebind = true, and a rebind of the same entry
        // that already holds a live bean does nothing.
        if (sspAdInfo.nativeResponse == null) {
            // The result arrives later in onADLoaded, which builds the live bean itself.
            requestBiddingAdDetail(sspAdInfo, cardInfo.comprehensiveAdBanner?.liveAdSelfRes)
        } else if (biddingLiveAdBean == null) {
            // The non-null check happens one branch above.
            val nativeAdResponse = sspAdInfo.nativeResponse!!
            biddingLiveAdBean = getBiddingLiveAdBean(nativeAdResponse, cardInfo.comprehensiveAdBanner?.liveAdSelfRes)
            onBiddingAdLoaded(biddingLiveAdBean, true)
        }
    }

    /**
     * Copies the entry's identifiers into an AdRequestInfo, with dspId turned into a string; the
     * listener captures sspAdInfo and liveAdSelfRes, so late callbacks always refer to the entry
     * that started this request.
     */
    private fun requestBiddingAdDetail(sspAdInfo: BiddingSSPAdInfo, liveAdSelfRes: BiddingAdBean.LiveAdSelfRes?) {
        val requestInfo = AdRequestInfo()
        requestInfo.isEnabled = false
        requestInfo.vivoReqId = sspAdInfo.vivoReqId
        requestInfo.sdkPositionId = sspAdInfo.sdkPositionId
        requestInfo.loadParam = sspAdInfo.loadParam
        requestInfo.dspId = sspAdInfo.dspId.toString()
        requestInfo.packageName = sspAdInfo.packageName
        requestInfo.positionId = sspAdInfo.positionId
        requestInfo.token = sspAdInfo.token
        requestInfo.adUuid = sspAdInfo.adUuid
        requestInfo.materialUuid = sspAdInfo.materials?.uuid
        val thirdFeedAdLoader = ThirdFeedAdLoader(context, requestInfo, object : ThirdFeedAdListener {

            override fun onAdReportMonitorUrl(reporterInfos: ArrayList<ReporterInfo>?) {
                AppLog.debugLegacy(TAG, "onAdReportMonitorUrl")
            }

            override fun onADLoaded(nativeResponse: NativeAdResponse?) {
                nativeResponse?.let { nativeAdResponse ->
                    sspAdInfo.nativeResponse = nativeAdResponse
                    // The view was rebound to another entry while loading, so this result must not
                    // overwrite the current one.
                    if (biddingSSPAdBean !== sspAdInfo) {
                        return@let
                    }
                    val materialMode = nativeAdResponse.getMaterialMode()
                    // Only banner type 3 is rendered; materialMode is used only in the log below.
                    if (biddingSSPAdBean?.bannerType == BIDDING_AD_TYPE_LIVE) {
                        val biddingLiveAdBean = getBiddingLiveAdBean(nativeAdResponse, liveAdSelfRes)
                        this@BiddingAdCommonContainer.biddingLiveAdBean = biddingLiveAdBean
                        // fromRebind is false here, marking a fresh network load, versus true for
                        // a cached response in refreshCard.
                        onBiddingAdLoaded(biddingLiveAdBean, false)
                    } else {
                        AppLog.debugLegacy(TAG, "不支持的广告物料类型：bannerType = ${biddingSSPAdBean?.bannerType} materialMode = $materialMode")
                        //展示兜底
                        OperationManager.removeBannerTemplate(biddingAdBean?.templateName)
                    }
                } ?: kotlin.run {
                    // A null response is treated as a bidding failure with FFPM code 4 and goes
                    // through the listener's own onNoAD below.
                    kotlin.run { onNoAD(AdError2(FFPM_ERROR_BIDDING_FAIL, "Response is null")) }
                }
            }

            override fun onAdShow(nativeResponse: NativeAdResponse?) {
                AppLog.debugLegacy(TAG, "biddingAd onAdShow")
                // Exposure is reported only after a live bean exists for this card.
                if (biddingLiveAdBean != null) {
                    AppLog.debugLegacy(TAG, "biddingAd onAdShow has biddingLiveAdBean,report")
                    reportAdExpose()
                }
            }

            override fun onClick(
                nativeResponse: NativeAdResponse?,
                view: View?,
                isBtn: Boolean,
                currentTimeMillis: Long
            ) {
                AppLog.debugLegacy(TAG, "biddingAd onClick $isBtn")
                reportAdClicked(if (isBtn) 2 else 1)
                onAdClick(isBtn)
            }

            override fun onNoAD(thirdAdError: AdError2) {
                AppLog.warn(TAG, "biddingAd onNoAD: error: ${thirdAdError.errorMsg}, errorCode: ${thirdAdError.errorCode}")
                // The SDK codes 11 and 31 are mapped to 1 and 3 by toFfpmErrorCode, and other
                // codes pass through; the ad uuid goes with the message.
                FFPMReporter.getInstance().reportEventWithMessage(
                    71, FFPMLevel.LevelThree(), toFfpmErrorCode(thirdAdError.errorCode), FFPMTrouble.TroubleZero()
                ,thirdAdError.errorMsg,
                sspAdInfo.adUuid)
                // Same template removal as the unsupported-type branch, so the card falls back.
                OperationManager.removeBannerTemplate(biddingAdBean?.templateName)
            }
        }, sspAdInfo.resourceJSONStr)
        // Starts the load; every callback above runs only after this call.
        thirdFeedAdLoader.refresh()
    }

    open fun getClickAdViews(): List<View> {
        return ArrayList()
    }

    open fun getButtonAdViews(): List<View> {
        return ArrayList()
    }

    override fun onNightModeChanged(isNightModeOn: Boolean) {
        super.onNightModeChanged(isNightModeOn)

    }

    /**
     * Overrides in subclasses must call super, even though this body is empty.
     */
    @CallSuper
    override fun onViewRecycled() {
    }




    /**
     * adDetail is the BiddingLiveAdBean built for the bound entry, or null if refreshCard has not
     * built one.
     */
    abstract fun onBiddingAdLoaded(adDetail: Any?, fromRebind: Boolean)

    abstract fun onAdClick(isBtn: Boolean)



    /**
     * The null check only logs; the event is still sent, and string templates turn missing values
     * into the text "null".
     */
    fun reportAdClicked(click: Int) {
        if (biddingLiveAdBean == null || biddingSSPAdBean == null) {
            AppLog.debugLegacy(TAG, "reportAdExpose biddingLiveAdBean ${biddingLiveAdBean == null} biddingSSPAdBean ${biddingSSPAdBean == null}")
        }
        val params = HashMap<String, String>().apply {
            // listpos is one-based: positionInBanner 0 is reported as "1".
            put("listpos", "${positionInBanner + 1}")
            put("click", "$click") //1-正常点击，2-按钮点击
            // banner_type is always the constant 3, not the entry's own bannerType.
            put("banner_type", "$BIDDING_AD_TYPE_LIVE")
            put("ad_uuid", "${biddingSSPAdBean?.adUuid}")
            put("ad_token", "${biddingSSPAdBean?.token}")
            put("ad_pstuuid", "${biddingSSPAdBean?.positionId}")
            put("ad_muuid", "${biddingSSPAdBean?.materials?.uuid}")

            put("pd_category", "${biddingLiveAdBean?.category}") //商品类别
            put("selfcreate_mid", "${biddingLiveAdBean?.showImgUUID}")
            put("selfcreate_murl", "${biddingLiveAdBean?.showImg}")
            // couponAd is "1" only when hasCoupon is true; a null live bean gives "0".
            put("couponAd", "${if (biddingLiveAdBean?.hasCoupon == true) "1" else "0"}")
        }
        VivoDataReporter.getInstance().reportEvent(0, "35|10034", params)
    }

    /**
     * Sends the same parameters as reportAdClicked except "click"; onAdShow is its caller here.
     */
    fun reportAdExpose() {
        if (biddingLiveAdBean == null || biddingSSPAdBean == null) {
            AppLog.debugLegacy(TAG, "reportAdExpose biddingLiveAdBean ${biddingLiveAdBean == null} biddingSSPAdBean ${biddingSSPAdBean == null}")
        }
        val params = HashMap<String, String>().apply {
            put("listpos", "${positionInBanner + 1}") // 广告需要上报的参数
            put("banner_type", "$BIDDING_AD_TYPE_LIVE") // 广告需要上报的参数
            put("ad_uuid", "${biddingSSPAdBean?.adUuid}") // 广告需要上报的参数
            put("ad_token", "${biddingSSPAdBean?.token}") // 广告需要上报的参数
            put("ad_pstuuid", "${biddingSSPAdBean?.positionId}") // 广告需要上报的参数
            put("ad_muuid", "${biddingSSPAdBean?.materials?.uuid}") // 广告需要上报的参数

            put("selfcreate_mid", "${biddingLiveAdBean?.showImgUUID}")
            put("selfcreate_murl", "${biddingLiveAdBean?.showImg}")
            put("couponAd", "${if (biddingLiveAdBean?.hasCoupon == true) "1" else "0"}")
            put("pd_category", "${biddingLiveAdBean?.category}") //商品类别
        }
        VivoDataReporter.getInstance().reportEvent(0, "35|10033", params)
    }

    /**
     * Builds the live bean from the response; the image set comes from the server-supplied list,
     * or from the one-entry default list when that list is null or empty, so inners is never
     * empty.
     */
    private fun getBiddingLiveAdBean(response: NativeAdResponse, liveAdSelfRes: BiddingAdBean.LiveAdSelfRes?): BiddingLiveAdBean {
        val biddingLiveAdBean = BiddingLiveAdBean()
        val inners = if (liveAdSelfRes == null || liveAdSelfRes.default.isEmpty()) {
            AppLog.debugLegacy(TAG, "liveAdSelfRes == null || liveAdSelfRes.default.isEmpty()")
            defaultBiddingLiveRes
        } else {
            AppLog.debugLegacy(TAG, "liveAdSelfRes != null liveAdSelfRes.default = ${liveAdSelfRes.default}")
            liveAdSelfRes.default
        }
        biddingLiveAdBean.let { liveBean ->
            liveBean.hasCoupon = response.hasCoupon()
            val category = response.getCommodityCategory()
            if (category != null && category.isNotEmpty()) {
                // Unescapes JSON-style slashes, for example "a\/b" becomes "a/b", before matching.
                liveBean.category = category.toString().replace("\\/", "/")
                // Takes the first entry whose category is a substring of the product category, for
                // example product "X/Y" matches entry "X"; otherwise the first entry, and first()
                // cannot throw because inners is non-empty.
                val inner = inners.find { liveBean.category?.contains(it.category.toString()) == true }
                        ?: inners.first()
                // With a coupon the coupon image is shown, otherwise the plain image; if that
                // image object is missing, showImg and showImgUUID stay null.
                if (liveBean.hasCoupon) {
                    liveBean.showImg = inner.couponImg?.imageUrl
                    liveBean.showImgUUID = inner.couponImg?.id
                } else {
                    liveBean.showImg = inner.noCouponImg?.imageUrl
                    liveBean.showImgUUID = inner.noCouponImg?.id
                }
                // Coupon fields are copied whether or not hasCoupon is true.
                liveBean.couponType = response.getCouponType()
                liveBean.couponAmount = response.getCouponAmount()
                liveBean.couponThreshold = response.getCouponThreshold()
            } else {
                // 未知分类
                val inner = inners.findLast { it.category == context.getString(R.string.operation_douyin_live_ad_category_other) }
                        ?: inners.lastOrNull()
                // For an empty or missing category, inner is the last entry whose category equals
                // the localized "other" string, else the last entry; with the default list both
                // choices give its single entry.
                if (liveBean.hasCoupon) {
                    liveBean.showImg = inner?.couponImg?.imageUrl
                    liveBean.showImgUUID = inner?.couponImg?.id
                } else {
                    liveBean.showImg = inner?.noCouponImg?.imageUrl
                    liveBean.showImgUUID = inner?.noCouponImg?.id
                }
                liveBean.couponType = response.getCouponType()
                liveBean.couponAmount = response.getCouponAmount()
                liveBean.couponThreshold = response.getCouponThreshold()
            }
        }
        return biddingLiveAdBean
    }

    /**
     * Error codes 11 and 31 come from the ad SDK, and codes 1, 3 and 4 are sent to FFPMReporter.
     */
    companion object {
        const val ERROR_NO_SUITABLE_NETWORK = 11
        const val ERROR_AD_LOAD_EXCEPTION = 31
        const val MATERIAL_MODE_LIVE = 7
        const val BIDDING_AD_TYPE_LIVE = 3

        const val FFPM_ERROR_NO_SUITABLE_NETWORK = 1
        const val FFPM_ERROR_AD_LOAD_EXCEPTION = 3
        const val FFPM_ERROR_BIDDING_FAIL = 4

        // Maps SDK error codes to FFPM error codes; other codes pass through unchanged
        fun toFfpmErrorCode(code: Int): Int {
            return when(code) {
                ERROR_NO_SUITABLE_NETWORK -> FFPM_ERROR_NO_SUITABLE_NETWORK
                ERROR_AD_LOAD_EXCEPTION -> FFPM_ERROR_AD_LOAD_EXCEPTION
                else -> code
            }
        }


        /**
         * Built on first access, so the string resource is read through the application context
         * only when needed; it holds one entry for the "other" category with coupon and no-coupon
         * images.
         */
        val defaultBiddingLiveRes: List<BiddingAdBean.LiveAdSelfRes.Inner> by lazy {
            val img1Id = "e25838f152b8423ca0cd028ae8531440"
            val img2Id = "b08cd00f146842f9bd7044e0861aa223"
            listOf(
                BiddingAdBean.LiveAdSelfRes.Inner().apply {
                    category = BaseUtils.getStringById(AppContextHolder.getAppContext(), R.string.operation_douyin_live_ad_category_other)
                    couponImg = BiddingAdBean.LiveAdSelfRes.Inner.CouponImg().apply {
                         id = img1Id
                         imageUrl = "https://cdn.example/card-img/others_coupon_light.webp"
                    }
                    noCouponImg = BiddingAdBean.LiveAdSelfRes.Inner.CouponImg().apply {
                        id = img2Id
                        imageUrl = "https://cdn.example/card-img/others_light.webp"
                    }
                }
            )
        }
    }
}
