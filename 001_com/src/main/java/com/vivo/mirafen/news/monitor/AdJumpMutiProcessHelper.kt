/*
 * Turns ad-jump events into ActivityMonitorManager registrations. They come either straight from
 * ad-view callbacks or as advert JSON carried over LiveDataBus. The listener field registers
 * configs with true as the second argument. JSON posted by postToMainProcessShowOneClickButton is
 * parsed in registerInMainProcess and registered with false, with its package name replaced by the
 * embedded from-package when one is present. registerInMainProcess also listens on a promotion
 * channel and is what makes any of this react to events.
 */
package com.vivo.mirafen.news.monitor

import android.text.TextUtils
import app.log.AppLog
import com.vivo.adsdk.common.model.ADModel
import com.vivo.adsdk.common.util.AdViewStatusUtils
import com.vivo.mirafen.news.adpromotion.AdDownloadManager
import com.vivo.mirafen.news.adpromotion.AdPromotionActivationManager
import com.vivo.mirafen.news.advertisement.AdUtils
import com.vivo.mirafen.news.info.ADInfo
import com.vivo.mirafen.news.model.INewsLiveDataMessage
import com.vivo.livedatabus.LiveDataBus
import org.json.JSONObject

class AdJumpMutiProcessHelper private constructor() {

    /**
     * The two callbacks split ads by bidding flag: onJump registers only when getBiddingAd() is 1,
     * and onPreJump only when it is 0 and the JSON is non-empty, so any other value registers
     * nothing.
     */
    private var mAdViewStatusListener: AdViewStatusUtils.AdViewStatusListener? = object : AdViewStatusUtils.AdViewStatusListener {
        override fun onJump(ad: String?, adModel: ADModel?) {
            AppLog.debugLegacy(TAG, "list onJump ${adModel?.getPositionID()}")
            try {
                if(adModel == null) {
                    return
                }
                // Unlike onPreJump, this path does not screen out empty JSON; JSONObject throws on
                // it and the catch below logs the error.
                if (adModel.getBiddingAd() == 1) {
                    val adInfo = ADInfo(JSONObject(adModel.getJsonStr()))
                    AppLog.debugLegacy(TAG, "registerInMainProcess adInfo :${adInfo.getPackageName()}")
                    ActivityMonitorManager.instance.register(ActivityMonitorManager.instance
                        .generateAdJumpConfig(adInfo.getAdObject(), true, adInfo.getPackageName()))
                }
            } catch (e: Exception) {
                AppLog.errorWithThrowable(TAG, "AdViewStatusUtils list onJump error", e)
            }
        }

        override fun onPreJump(ad: String?, adModel: ADModel?) {
            AppLog.debugLegacy(TAG, "registerInMainProcess Main list onJump :${adModel?.getPositionID()}")
            try {
                if(adModel == null) {
                    return
                }
                if (adModel.getBiddingAd() != 0 || TextUtils.isEmpty(adModel.getJsonStr())) {
                    return
                }
                val adInfo = ADInfo(JSONObject(adModel.getJsonStr()))
                AppLog.debugLegacy(TAG, "registerInMainProcess adInfo :${adInfo.getPackageName()}")
                ActivityMonitorManager.instance.register(ActivityMonitorManager.instance
                    .generateAdJumpConfig(adInfo.getAdObject(), true, adInfo.getPackageName()))
            } catch (e: Exception) {
                AppLog.errorWithThrowable(TAG, "Main list onJump error", e)
            }
        }
    }

    companion object {
        const val TAG = "AdJumpMutiProcessHelper"
        /**
         * Lazy, synchronized by default, and the only instance because the constructor is private.
         */
        val INSTANCE: AdJumpMutiProcessHelper by lazy { AdJumpMutiProcessHelper() }
    }

    /**
     * A null adInfo is ignored and nothing is posted.
     */
    fun postToMainProcessShowOneClickButton(adInfo: ADInfo?) {
        adInfo?.let {
            // The from-package is written into the advert JSON before posting. The observer in
            // registerInMainProcess reads it back under "jump_to_mirafen_from_package".
            val jsonString = AdUtils.tryPutFromPackageIntoJson(it.getAdvertJsonStr(), it.getPackageName())
            // Writing the JSON back changes the caller's ADInfo, and the post then reads that
            // updated string.
            it.setAdvertJsonStr(jsonString);
            LiveDataBus.getInstance().createApi(INewsLiveDataMessage::class.java)
                .notifyMainProcessRegisterAdJumpListener().post(it.getAdvertJsonStr())
        }
    }

    fun registerInMainProcess() {
        AppLog.debugLegacy(TAG, "registerInMainProcess")
        // Observers added with observeForever are never removed here.
        LiveDataBus.getInstance().createApi(INewsLiveDataMessage::class.java)
            .notifyMainProcessRegisterAdJumpListener().observeForever { jsonStr ->
            try {
                val jsonObject = JSONObject(jsonStr)
                val adInfo = ADInfo(jsonObject)
                // optString gives an empty string when the key is absent, which leaves the package
                // name the ad already carries.
                val fromPackage = jsonObject.optString("jump_to_mirafen_from_package");
                if (!TextUtils.isEmpty(fromPackage)) {
                    adInfo.setPackageName(fromPackage);
                }
                AppLog.debugLegacy(TAG, "registerInMainProcess observeForever adInfo :${adInfo.getPackageName()}")
                // This path passes false where the ad-view callbacks pass true.
                ActivityMonitorManager.instance.register(ActivityMonitorManager.instance
                    .generateAdJumpConfig(adInfo.getAdObject(), false, adInfo.getPackageName()))
            } catch (e: Exception) {
                AppLog.errorWithThrowable(TAG, "postToMainProcessShowOneClickButton: ", e)
            }
        }
        LiveDataBus.getInstance().createApi(INewsLiveDataMessage::class.java)
            .adPromotionActivationListener().observeForever { jsonStr ->
                if (TextUtils.equals(jsonStr, "2")) {
                    AdPromotionActivationManager.getInstance().setIsInMiraFen(false)
                } else if (TextUtils.equals(jsonStr, "1")) {
                    AdPromotionActivationManager.getInstance().setIsInMiraFen(true)
                } else {
                    try {
                        val jsonObject = JSONObject(jsonStr)
                        val adInfo = ADInfo(jsonObject)
                        // A missing or empty "ad_scene" keeps the scene ADInfo already holds.
                        val sceneStr = jsonObject.optString("ad_scene");
                        if (!TextUtils.isEmpty(sceneStr)) {
                            adInfo.mAdShowScene = sceneStr;
                        }
                        // The package comes from the ad's app info and is passed on as null when
                        // either part is missing.
                        AdDownloadManager.getInstance().startDownload(adInfo.getAdObject()?.appInfo?.appPackage, adInfo)
                    } catch (e: Exception) {
                        AppLog.errorWithThrowable(TAG, "adPromotionActivationListener: ", e)
                    }
                }
            }
        AdViewStatusUtils.getInstance().registerAdViewStatus(mAdViewStatusListener)
    }


}
