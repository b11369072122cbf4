/*
 * Prefetches related search words for a news document and hands them to a later reader, keyed by
 * docId. preLoadRelatedWordsDetailPage checks the config switch and search support, registers a
 * CountDownLatch for the docId and posts the request. The callback stores a reshaped JSONObject in
 * mSearchWordCacheData and counts the latch down. getPreloadWordsDataAsync returns a stored result
 * at once, or waits up to 30 s on the latch of a request still in flight, and removes both map
 * entries when it hands the data out.
 */
package com.vivo.mirafen.news.landingpage.newsdetail.boost

import android.text.TextUtils
import app.http.HttpUtils2
import app.http.RequestCallback2
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.news.config.NewsConfigManager
import device.DeviceParams
import org.json.JSONObject
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

object SearchWordsPageLoader {
    private const val TAG = "preLoadRelatedWordsDetailPage"
    /**
     * Longest wait in milliseconds that getPreloadWordsDataAsync spends on an in-flight request.
     */
    private const val LOADCACHE_TIMEOUT = 30000L
    private const val FIELD_SCENE = "scene"
    private const val FIELD_TITLE = "title"
    private const val FIELD_DOC_ID = "docId"
    private const val FIELD_REQUEST_ID = "requestId"
    private const val FIELD_WORD_SWITCH = "wordSwitch"
    private const val FIELD_WORD_COUNT = "wordCount"
    private const val FIELD_WORD_LOCATION = "wordLocation"
    private const val FIELD_RELATED_WORDS = "relatedWords"
    /**
     * One latch per docId; the key being present is what marks that docId as busy for non-directed
     * preloads.
     */
    internal val mPreLoadTask = ConcurrentHashMap<String, CountDownLatch>()
    /**
     * Finished results waiting to be picked up, keyed by docId.
     */
    internal val mSearchWordCacheData = ConcurrentHashMap<String, JSONObject>()

    fun preLoadRelatedWordsDetailPage(
        docId: String?,
        title: String?,
        isVideo: Boolean?,
        isDirected: Boolean?,
    ) {
        if (TextUtils.isEmpty(docId)) {
            AppLog.debugLegacy(TAG, "preLoadRelatedWordsDetailPage docId is empty!")
            return
        }
        AppLog.debugLegacy(TAG, "preLoadRelatedWordsDetailPage start:$title  isVideo:${isVideo}")
        val configItem = NewsConfigManager.getInstance().currentGlobalConfig
        val keyWordConfig = configItem?.searchKeyWordConfig
        if (null == keyWordConfig || !keyWordConfig.wordSwitch) {
            AppLog.debugLegacy(TAG, "preLoadRelatedWordsDetailPage switch closed!")
            return
        }
        // check if global search is supported
        if (!BaseUtils.browserCustomSearchSupported) {
            AppLog.debugLegacy(TAG, "isSupportNewsGotoGlobalWordsSearch global search not support")
            return
        }
        // True only when no latch is registered for this docId; docId is known to be non-empty
        // here because of the check above.
        val isVacant: Boolean = synchronized(SearchWordsPageLoader::class.java) {
            (docId!!.isNotEmpty() && !mPreLoadTask.containsKey(docId))
        }
        // When isDirected is true, the busy check is skipped and the latch put on the next line
        // replaces any existing one for this docId.
        if (isDirected != true && !isVacant) {
            AppLog.debugLegacy(TAG, "preLoadRelatedWordsDetailPage is aready working")
            return
        }
        mPreLoadTask[docId!!] = CountDownLatch(1)
        AppLog.debugLegacy(TAG, "preLoadRelatedWordsDetailPage thread run start!")
        try {
            val params = HashMap<String, Any?>()
            // A null isVideo counts as not video and sends scene "0".
            if (isVideo == true) {
                params[FIELD_SCENE] = "2"
            } else {
                params[FIELD_SCENE] = "0"
            }
            params[FIELD_TITLE] = title ?: ""
            params[FIELD_DOC_ID] = docId
            // A fresh id for each request; it is copied into the stored result, so the reader gets
            // the id this request went out with.
            val uuid = UUID.randomUUID().toString()
            params[FIELD_REQUEST_ID] = uuid

            //设备参数
            val deviceParams = DeviceParams.buildParams()
            // Device parameters go in last, so any key they share with the fields above overwrites
            // it.
            params.putAll(deviceParams)
            HttpUtils2.postJsonMap(
                "https://api.example/client/news/relatedRecommend/words.do",
                object : RequestCallback2 {
                    @Override
                    override fun onError(msg: String, obj: Any?) {// Failed
                        AppLog.error(TAG, "onError:" + msg)
                        // Releasing the latch wakes a waiting reader at once, and it then finds no
                        // data. Removing the entry lets this docId be preloaded again.
                        mPreLoadTask[docId]?.countDown()
                        mPreLoadTask.remove(docId)
                    }

                    @Override
                    override fun onSusscess(result: String, code: Int, obj: Any?) { // Success
                        // An empty body, a non-zero code or a missing code (read as -1) stores
                        // nothing. The latch is still released below, so the reader gets null
                        // without waiting out the timeout.
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                val jsonObject = JSONObject(result)
                                val returnCode: Int = jsonObject.optInt("code", -1)
                                if (returnCode != 0) {
                                    AppLog.debugLegacy(
                                        TAG,
                                        "onSuccess: " + title + "  result is unavailable"
                                    )
                                } else {
                                    AppLog.debugLegacy(
                                        TAG,
                                        "onSuccess: " + title + "   data is: " + result
                                    )
                                    // wordCount and wordLocation come from the config as it is
                                    // when the response arrives. A missing data or relatedWords,
                                    // or a null config value, leaves that key out, because
                                    // org.json put with null removes the name.
                                    val newData = JSONObject()
                                    val data = jsonObject.optJSONObject("data");
                                    val relatedWords = data?.optJSONArray("relatedWords")
                                    newData.put(FIELD_WORD_SWITCH, true)
                                    newData.put(FIELD_WORD_COUNT,
                                        NewsConfigManager.getInstance().currentGlobalConfig
                                            ?.searchKeyWordConfig?.wordCount
                                    )
                                    newData.put(FIELD_WORD_LOCATION,
                                        NewsConfigManager.getInstance().currentGlobalConfig
                                            ?.searchKeyWordConfig?.wordLocation
                                    )
                                    newData.put(FIELD_RELATED_WORDS, relatedWords)
                                    newData.put(FIELD_REQUEST_ID, params.get(FIELD_REQUEST_ID))
                                    mSearchWordCacheData[docId] = newData
                                }
                            } catch (e: Exception) {
                                AppLog.errorWithThrowable(TAG, "parse data error:", e)
                            }
                        }
                        // On success the latch stays registered until getPreloadWordsDataAsync
                        // takes the data, so until then non-directed preloads for this docId
                        // return early.
                        mPreLoadTask[docId]?.countDown()
                    }
                },
                params,
                null
            )
        } catch (e: Throwable) {
            // Covers failures while building or posting the request, and releases and removes the
            // latch the same way onError does.
            AppLog.errorWithThrowable(TAG, "response error", e)
            mPreLoadTask[docId]?.countDown()
            mPreLoadTask.remove(docId)
        }
    }

    /**
     * 异步方式获取关联词信息(请关联词自己添加显示逻辑)
     *
     * @return 返回JSONObject的字段如下:
     *              '{"wordSwitch":true,
     *               "wordCount":1,
     *               "wordLocation":1,
     *               "relatedWords":[...],
     *               "requestId":"..."}'
     */
    fun getPreloadWordsDataAsync(docId: String?): JSONObject? {
        // Fast path: a finished result is returned and both of its entries are removed.
        if (TextUtils.isEmpty(docId)) return null
        mSearchWordCacheData[docId]?.let {
            AppLog.debugLegacy(TAG, "getPreloadWords from cache！");
            mPreLoadTask.remove(docId)
            mSearchWordCacheData.remove(docId)
            return it
        }
        // With no latch and no data (never preloaded, failed, or already taken), the method
        // returns null without blocking.
        val task = mPreLoadTask[docId]
        task?.let {
            AppLog.debugLegacy(TAG, "getPreloadWordsData waiting netWork start！");
            try {
                // await returns false once 30000 ms pass without a countDown. In both cases the
                // cache is checked again, and timeOut is only logged.
                val timeOut =
                    !it.await(LOADCACHE_TIMEOUT,
                        TimeUnit.MILLISECONDS)
                AppLog.debugLegacy(
                    TAG,
                    "getPreloadWordsData waiting netWork end！ timeout=$timeOut"
                );
                mSearchWordCacheData[docId]?.let {
                    AppLog.debugLegacy(TAG, "getPreloadWords from cache！");
                    mPreLoadTask.remove(docId)
                    mSearchWordCacheData.remove(docId)
                    return it
                }
            } catch (e: InterruptedException) {
                // An interrupt ends the wait and the method falls through to return null.
                AppLog.errorWithThrowable(TAG, "getPreloadWordsData InterruptedException", e)
            } finally {
                // Runs on every exit from the wait, including the early return, so a later call
                // never blocks on this latch again.
                mPreLoadTask.remove(docId)
            }
        }
        // Reached with no latch, after a timeout or interrupt, or when the latch was released
        // without storing data.
        AppLog.debugLegacy(TAG, "no preload PreloadAd can use！")
        return null
    }
}
