/*
 * Stores first-flush news feed responses in an MMKV store, with one key per pager, and replays
 * them as request results. checkIfSaveFirstFlush writes the response on an IO coroutine, removing
 * advert items for pager 1, and skips data that already came from the cache. checkIfUsingCached
 * reads the entry on a worker thread when a restore condition holds, then posts a
 * UseCachedCallbackRunnable to the main thread. That runnable hands the cached string to
 * RequestCallback2 with the type REQUEST_DATA_CACHE_TYPE. invokeUsingCachedHttpCallback lets the
 * main thread run a pending runnable right away. The public flags are shared with other code.
 */
package com.vivo.mirafen.news.mainviewnews

import android.text.TextUtils

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread

import com.tencent.mmkv.MMKV
import com.vivo.mirafen.news.MiraFenNewsDataManager
import com.vivo.mirafen.utils.common.MainThreadHandler

import app.log.AppLog
import app.http.RequestCallback2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

object MainNewsStorage {
    private const val TAG = "MainNewsStorage"

    /**
     * The type passed to the callback for cached responses; isFromCached tests for it, which keeps
     * replayed data from being saved again.
     */
    private const val REQUEST_DATA_CACHE_TYPE = -100
    private const val MAIN_NEWS_FEED_DATA_MMAPID = "main_news_feed_data"
    /**
     * Null means the cache has not been checked yet; checkIfNewsCached fills it once, and a
     * successful replay sets it to true.
     */
    var isUsingCached: Boolean? = null
    var isLowRAMUseCachedRestoring = false
    @Volatile
    var lowRAMRestoredFlag = false

    /**
     * Holds the posted runnable until it runs, so invokeUsingCachedHttpCallback can run it early;
     * it is set on a worker thread and read on the main thread.
     */
    @Volatile
    private var useCachedCallbackRunnable: UseCachedCallbackRunnable? = null

    private val mmkv: MMKV by lazy {
        MMKV.mmkvWithID(MAIN_NEWS_FEED_DATA_MMAPID,
                MMKV.SINGLE_PROCESS_MODE)
    }
    private fun buildKey(pagerId: Long): String {
        // Pager 1 uses the bare id as its key and other pagers add a suffix, for example pagerId 3
        // gives "main_news_feed_data_3".
        return if (pagerId == 1L){
            MAIN_NEWS_FEED_DATA_MMAPID
        } else {
            "${MAIN_NEWS_FEED_DATA_MMAPID}_$pagerId"
        }
    }
    private fun buildValue(pagerId: Long, data: String): String {
        return if (pagerId == 1L){
            // Only pager 1 is rewritten: items whose classifyText is "advert" are collected and
            // then removed from the highest index down, so earlier removals do not shift later
            // ones. For example, adverts at 1 and 4 are removed as 4, then 1.
            val newData = JSONObject(data)
            val feedData = newData.optJSONArray("data")
            val deleteIndexArray = ArrayList<Int>()
            feedData.let {
                for (i in 0 until feedData.length()){
                    val feedInfo: JSONObject = feedData.getJSONObject(i)
                    val flag = feedInfo.optString("classifyText")
                    if (TextUtils.equals("advert", flag)){
                        deleteIndexArray.add(i)
                    }
                }
                for (i in deleteIndexArray.indices.reversed()){
                    feedData.remove(deleteIndexArray[i])
                }
            }
            newData.toString()
        }else{
            data
        }
    }

    /**
     * 检测是否有缓存
     */
    fun checkIfNewsCached(): Boolean {
        // Only the first call reads MMKV, and a failed read is stored as false; later calls return
        // the stored answer until isUsingCached is reassigned.
        if (isUsingCached == null){
            isUsingCached = try {
                !TextUtils.isEmpty(mmkv.decodeString(buildKey(1L)))
            }catch (e:Exception){
                AppLog.warnWithThrowable(TAG, "checkIfNewsCached decodeString catch exception", e)
                false
            }
        }
        return isUsingCached ?: false
    }

    /**
     * 检测是否存储，就第一次请求数据的时候进行存储
     */
    fun checkIfSaveFirstFlush(isFirstFlush: Boolean, type: Int, data: String, pagerId:Long) {
        if (isFirstFlush) {
            if (isFromCached(type)){
                return
            }
            // The write runs on a new IO scope that the caller does not wait for; any exception,
            // including invalid JSON thrown by buildValue, is logged and dropped.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    mmkv.encode(buildKey(pagerId), buildValue(pagerId,data))
                    mmkv.clearMemoryCache()
                    AppLog.debugLegacy(TAG, "SaveFirstFlush success pagerId:$pagerId")
                }catch (e:Exception){
                    AppLog.debugLegacyWithThrowable(TAG, "SaveFirstFlush encode catch exception", e)
                }
            }
        }
    }

    fun isFromCached(type: Int): Boolean {
        return type == REQUEST_DATA_CACHE_TYPE
    }

    @WorkerThread
    fun checkIfUsingCached(
        isFirstFlush: Boolean,
        requestType: Int,
        pagerId: Long,
        callback: RequestCallback2
    ):Boolean {
        AppLog.debugLegacy(TAG, "checkIfUsingCached isFirstFlush:$isFirstFlush  requestType:$requestType pagerId:$pagerId  lowRAMRestoredFlag:$lowRAMRestoredFlag  isNewsRestoreInBackground:${MiraFenNewsDataManager.getInstance().isNewsRestoreInBackground}")
        // The cache is read only on a first flush that also has the low-RAM restore flag, a
        // background restore or request type 15. lowRAMRestoredFlag is cleared first, so it
        // applies to one attempt only.
        if (isFirstFlush && (lowRAMRestoredFlag || MiraFenNewsDataManager.getInstance().isNewsRestoreInBackground || requestType == 15)) {
            lowRAMRestoredFlag = false
            val data: String? = try {
                mmkv.decodeString(buildKey(pagerId))
            }catch (e:Exception){
                AppLog.debugLegacyWithThrowable(TAG, "checkIfUsingCached decodeString catch exception", e)
                null
            }
            if (!TextUtils.isEmpty(data)) {
                AppLog.debugLegacy(TAG, "checkIfUsingCached success requestType:$requestType")
                isUsingCached = (true)
                // The non-null assertion holds because isEmpty returned false, which rules out
                // null. The callback runs later on the main thread, not before this call returns.
                UseCachedCallbackRunnable(data!!, requestType, callback).postRun()
                return true
            }
        }
        // This is reached when no condition holds or the entry is empty or unreadable, and the
        // caller gets false.
        isLowRAMUseCachedRestoring = false
        return false
    }

    @MainThread
    fun invokeUsingCachedHttpCallback() {
        // Does nothing if the posted runnable has already run, because run clears the field.
        useCachedCallbackRunnable?.callRun()
    }

    /**
     * All three methods lock on the runnable itself, so run cannot clear useCachedCallbackRunnable
     * before postRun has stored it.
     */
    private class UseCachedCallbackRunnable(
        val data: String,
        val requestType: Int,
        val callback: RequestCallback2
    ) : Runnable {
        @Synchronized
        fun callRun() {
            // The queued copy is removed before running, so the callback fires once instead of
            // twice.
            MainThreadHandler.handler.removeCallbacks(this)
            run()
        }

        @Synchronized
        fun postRun() {
            MainThreadHandler.handler.post(this)
            useCachedCallbackRunnable = this
        }

        @Synchronized
        override fun run() {
            // The field is cleared before the callback, so a later invokeUsingCachedHttpCallback
            // does nothing.
            useCachedCallbackRunnable = null
            callback.onSusscess(data, REQUEST_DATA_CACHE_TYPE, requestType)
            isLowRAMUseCachedRestoring = false
        }
    }
}
