package com.vivo.hiboard.news.advertisement.newsdetailbiding

import android.text.TextUtils
import com.tencent.mmkv.MMKV
import com.vivo.v5.webkit.V5Loader
import com.vivo.v5.webkit.WebView
import app.log.AppLog

/**
 * Remembers the ad position ids the news detail page asked for, per news source and page kind
 * (video or article), so the next detail page load can fetch bidding tokens for them up front.
 * Kept in a multi-process MMKV, since the page and the loader may run in different processes.
 */
class DetailThirdAdManager {
    companion object {
        private const val TAG = "DetailThirdAdManager"
        private const val MMKV_NAME = "detail_third_ad"
        private const val KEY_POSITION_IDS = "position_ids_"
        private const val KEY_SUPPORT_HYBRID_VIEW = "support_hybrid_view"
        private const val KEY_JS_SDK_SUPPORT_BIDING_AD = "js_sdk_support_biding_ad"

        private val mmkv: MMKV? by lazy {
            try {
                MMKV.mmkvWithID(MMKV_NAME, MMKV.MULTI_PROCESS_MODE)
            } catch (e: Throwable) {
                AppLog.error(TAG, "open mmkv failed: ${e.message}")
                null
            }
        }

        private fun key(source: String?, isVideoDetail: Boolean): String {
            return KEY_POSITION_IDS + (source ?: "") + "_" + (if (isVideoDetail) "video" else "article")
        }

        fun savePositionIds(source: String?, isVideoDetail: Boolean, positionIds: String?) {
            if (TextUtils.isEmpty(positionIds)) {
                return
            }
            mmkv?.encode(key(source, isVideoDetail), positionIds)
        }

        /**
         * Records whether pages of this web view can host native ad views (hybrid view): only the
         * V5 core draws them, so a web view backed by the system web view cannot.
         */
        fun checkWebViewSupportHybridView(webView: WebView) {
            val support = V5Loader.useV5() && webView.getWebView() !is android.webkit.WebView
            AppLog.debugLegacy(TAG, "checkWebViewSupportHybridView: $support")
            mmkv?.encode(KEY_SUPPORT_HYBRID_VIEW, support)
        }

        /**
         * Records whether the page's ad JS SDK supports bidding ads, read from the "supportBiding"
         * flag of the extend data the page passes with its ad request.
         */
        fun checkJsSdkSupportBidingAd(extendData: String?) {
            val support = try {
                !TextUtils.isEmpty(extendData) && org.json.JSONObject(extendData!!).optBoolean("supportBiding", false)
            } catch (e: Exception) {
                false
            }
            mmkv?.encode(KEY_JS_SDK_SUPPORT_BIDING_AD, support)
        }

        fun getPositionIdsFormMmkv(source: String?, isVideoDetail: Boolean): String {
            return mmkv?.decodeString(key(source, isVideoDetail), "") ?: ""
        }
    }
}
