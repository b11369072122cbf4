/*
 * Holds one bidding SSP ad as a Gson-mapped bean, where each field has a default, so keys missing
 * from the JSON leave an empty string, zero or null. fromJson parses the JSON and then overwrites
 * vivoReqId and lottieAnimTime with the caller's values, so neither keeps what the JSON held. The
 * duplication checks scan monitorUrls for a given type at level 2, and isValidLiveAd depends only
 * on bannerType. Nested beans describe the ext, materials and dislike entries.
 */
package com.vivo.mirafen.operation.opype.biddingAd.model

import ad.bidding.NativeAdResponse
import app.log.AppLog
import com.vivo.mirafen.basemvvm.BaseBean
import com.vivo.mirafen.operation.opype.sspBelnoNex.model.SspBelnoNexItemBean
import com.vivo.mirafen.util.GsonUtils

data class BiddingSSPAdInfo(
    var positionId: String? = "",
    var subcode: Int = 0,
    var adUuid: String? = "",
    var adType: Int = 0,
    var adStyle: Int = 0,
    var fileFlag: Int = 0,
    var dspId: Int = 0,
    var token: String? = "",
    var materials: BiddingSSPMaterialsInfo? = null,
    var tag: String? = "",
    var linkUrl: String? = "",
    var webviewType: Int = 0,
    var showTime: Int = 0,
    var countdown: Int = 0,
    var jumpButton: Int = 0,
    var clickRedirect: Int = 0,
    var monitorUrls: List<SspBelnoNexItemBean.MonitorUrl>? = null,
    var dislikes: List<BiddingSSPDislikeInfo>? = null,
    var dislikeUrl: String? = "",
    var adLogo: String? = "",
    var adText: String? = "",
    var adDeclareUrl: String? = "",
    var dislikeUrlH5: String? = "",
    var sdkExtConfig: String? = "",
    var loadParam: String? = "",
    var sdkPositionId: String? = "",
    var packageName: String? = "",
    var bottomBarAction: Int = 0,
    var bidPrice: Int = 0,
    var thirdAdType: Int = 0,
    var dldStyle: Int = 0,
    var payEcpm: Int = 0,

    var adBidType: Int = 0,
    var boost: Int = 0,
    var biddingAd: Int = 0,
    var adCondition: Int = 0,
    var biddingDisplayType: Int = 0,
    var advertiserType: Int = 0,
    var bannerType: Int = 0,
    var ext: BiddingSSPExtInfo? = null,
    var vivoReqId: String = "",
    var resourceJSONStr: String = "",
    var nativeResponse: NativeAdResponse? = null,
    var lottieAnimTime: Long = 6000L
) : BaseBean() {

    companion object {
        // Parses the ad from JSON and attaches the request id and animation time
        fun fromJson(json: String, vivoReqId: String, autoSlideInterval: Long): BiddingSSPAdInfo? {
            val adInfo = GsonUtils.fromJson(json, BiddingSSPAdInfo::class.java)
            adInfo.vivoReqId = vivoReqId
            // Replaces the 6000 ms default with the caller's auto-slide interval, for example 4000
            // becomes the Lottie animation time.
            adInfo.lottieAnimTime = autoSlideInterval
            return adInfo
        }
    }

    // True if a click monitor url (type 3) has level 2
    fun isDuplicationClick(): Boolean {
        // A null monitorUrls gives size 0, so the range is empty and the result is false; a list
        // holding only a type 3 entry at level 1 also gives false.
        return (0 until (monitorUrls?.size ?: 0)).any {
            monitorUrls?.get(it)?.type == 3 &&
                monitorUrls?.get(it)?.level == 2
        }
    }

    // True if an expose monitor url (type 2) has level 2
    fun isDuplicationExpose(): Boolean {
        // Same scan as isDuplicationClick with type 2; both checks stop at the first matching
        // entry.
        return (0 until (monitorUrls?.size ?: 0)).any {
            monitorUrls?.get(it)?.type == 2 &&
                monitorUrls?.get(it)?.level == 2
        }
    }

    fun isValidLiveAd(): Boolean {
        // Only bannerType 3 counts as a live ad: 3 gives true, and 0 or any other value gives
        // false. Each call logs the result.
        val result = bannerType == 3
        AppLog.debugLegacy(TAG, "isValidLiveAd = $result")
        return result
    }

    data class BiddingSSPExtInfo(
        var reqId: String? = ""

    ) : BaseBean()

    data class BiddingSSPMaterialsInfo(
        var uuid: String? = "",
        var title: String? = "",
        var summary: String? = "",
        var format: String? = "",
        var fileUrl: String? = ""

    ) : BaseBean()

    data class BiddingSSPMonitorUrlsInfo(
        var type: Int = 0,
        var level: Int = 0,
        var url: String? = ""

    ) : BaseBean()

    data class BiddingSSPDislikeInfo(
        var type: Int = 0,
        var name: String? = "",
        var id: String? = ""

    ) : BaseBean()

    /**
     * An instance property rather than a companion constant, read by the debug log in
     * isValidLiveAd.
     */
    private val TAG = "BiddingSSPAdInfo"

}
