package com.vivo.hiboard.news.advertisement.newsdetailbiding

import android.text.TextUtils
import com.tencent.mmkv.MMKV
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

        fun getPositionIdsFormMmkv(source: String?, isVideoDetail: Boolean): String {
            return mmkv?.decodeString(key(source, isVideoDetail), "") ?: ""
        }
    }
}
