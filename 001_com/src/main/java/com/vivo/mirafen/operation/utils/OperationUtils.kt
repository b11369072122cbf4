/*
 * Keeps operation-card state in one singleton and mirrors it to a single preferences file.
 * Vision-window click and exposure records are loaded lazily from preferences. Each is
 * deduplicated by content id, capped at eight entries and written back on a background thread, and
 * getVisionWindowParams bundles both into one JSON string. Red-dot ids, topic ids and mini-game
 * ids are read together in loadRedDotConfig, then changed through their setters or
 * addBelnoNexLargeTopicId. The remaining helpers compute the card list width, preload images with
 * fixed Glide options, query a content provider for a my-game entry and push banner ad settings to
 * the news service.
 */
package com.vivo.mirafen.operation.utils

import app.imageloader.ImageLoaderFactory
import app.log.AppLog
import app.threading.HeavyWorkerThread
import app.display3.getInnerScreenWidth
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.ProviderUris
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.news.api.INewsModuleService
import com.vivo.mirafen.operation.OperationManager
import com.vivo.mirafen.operation.opype.visionwindow.model.VisionWindowBean
import com.vivo.mirafen.operation.opype.visionwindow.model.WindowContentBean
import com.vivo.mirafen.widgetcard.R
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object OperationUtils {
    private const val PREFERENCE_NAME = "operation_card_config"
    private const val TAG = "OperationUtils"
    /**
     * A null value means the array is not loaded yet. getVisionWindowParams fills it from
     * preferences, while recordVisionExposure starts an empty array if it is still null.
     */
    private var exposedItems: JSONArray? = null
    /**
     * Same lazy rule as exposedItems. If recordVisionClick runs before getVisionWindowParams, a
     * fresh array is started and its save replaces the stored click history.
     */
    private var clickedItems: JSONArray? = null
    /**
     * Resolved once, when the object is first touched, and then used as the LIKE pattern in
     * hasMyGameEntry.
     */
    private val myGameTitle = BaseUtils.getStringById(AppContextProvider.getContext(), R.string.my_game)

    private var showRedDotClickedIdRB = ""
    private var showRedDotClickedIdLTT = ""

    private var showRedDotClickedIdRBList: ArrayList<String> = arrayListOf()
    private var showRedDotClickedIdLTTList: ArrayList<String> = arrayListOf()
    /**
     * Insertion order is kept, so the first element in iteration is the oldest;
     * addBelnoNexLargeTopicId evicts from that end.
     */
    private var belnoNexLargeTopicIds: LinkedHashSet<String> = LinkedHashSet()
    private var miniGameRecommendGameIds: ArrayList<Int> = arrayListOf()

    private var newsService: INewsModuleService? = null

    /**
     * Both option sets skip the memory cache but cache everything on disk, so a preload fills only
     * the disk cache. The two sets differ only in decode format.
     */
    private val RGB_565_OPTIONS = RequestOptions().skipMemoryCache(true)
        .format(DecodeFormat.PREFER_RGB_565).diskCacheStrategy(DiskCacheStrategy.ALL)
    private val ARGB_8888_OPTIONS = RequestOptions().skipMemoryCache(true)
        .format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.ALL)

    /**
     * Returns -1 when full-width cards are both enabled and supported. Otherwise it returns the
     * inner screen width minus the start margin on both sides; for example, 1080 px with a 24 px
     * margin gives 1080 - 48 = 1032.
     */
    fun getCardListWidth(): Int {
        val operationManager = OperationManager
        return if (operationManager.isFullWidthCardEnabled() && operationManager.isFullWidthCardSupported()) {
            -1
        } else {
            val margin = AppContextProvider.getContext().resources.getDimensionPixelSize(R.dimen.card_list_margin_start) * 2
            getInnerScreenWidth(AppContextProvider.getContext()) - margin
        }
    }

    fun getShowRedDotClickedIdLTT(): String = showRedDotClickedIdLTT

    /**
     * Returns the live list held here, so changes made by a caller are seen here but are not saved
     * until the matching setter runs.
     */
    fun getShowRedDotClickedIdLTTList(): ArrayList<String> = showRedDotClickedIdLTTList

    fun getShowRedDotClickedIdRB(): String = showRedDotClickedIdRB

    fun getShowRedDotClickedIdRBList(): ArrayList<String> = showRedDotClickedIdRBList

    /**
     * Builds {"cli_item":[...],"ei":[...]}. Each array is read from preferences only while its
     * field is null, and a blank stored string gives an empty array. The !! throws if the
     * preference read returns null.
     */
    fun getVisionWindowParams(): String {
        if (clickedItems == null) {
            clickedItems = SharedPreferenceUtils.getStringPreference(
                BaseModuleApplication.getApplication(), PREFERENCE_NAME, "vision_window_request_user_param_click"
            )!!.let {
                if (it.isNotBlank()) {
                    JSONArray(it)
                } else {
                    JSONArray()
                }
            }
        }
        if (exposedItems == null) {
            exposedItems = SharedPreferenceUtils.getStringPreference(
                BaseModuleApplication.getApplication(), PREFERENCE_NAME, "vision_window_request_user_param_exposed"
            )!!.let {
                if (it.isNotBlank()) {
                    JSONArray(it)
                } else {
                    JSONArray()
                }
            }
        }
        return JSONObject().apply {
            put("cli_item", clickedItems)
            put("ei", exposedItems)
        }.toString()
    }

    /**
     * A duplicate id returns at once and keeps its old place in the order. The cap comes from the
     * news service. A cap of zero or less clears the in-memory set but leaves the stored list
     * untouched. Otherwise the oldest ids are evicted first: with a cap of 3 and {a,b,c}, adding d
     * gives {b,c,d}, saved as "b,c,d".
     */
    fun addBelnoNexLargeTopicId(topicId: String) {
        AppLog.debugLegacy(TAG, "writeBelnoNexLargeTopicId topicId : $topicId")
        if (belnoNexLargeTopicIds.contains(topicId)) {
            return
        }
        if (newsService == null) {
            newsService = ServiceManager2.getInstance().getService("newsService") as INewsModuleService?
        }
        // Throws if the service lookup above returned null.
        val topicIdMaxCount = newsService!!.belnoNexLargeTopicIdRequestMaxCount
        AppLog.debugLegacy(TAG, "writeBelnoNexLargeTopicId topicIdMaxCount : $topicIdMaxCount")
        if (topicIdMaxCount <= 0) {
            belnoNexLargeTopicIds.clear()
            return
        }

        // Drop the oldest ids until there is room for the new one
        while (belnoNexLargeTopicIds.size >= topicIdMaxCount) {
            // On a LinkedHashSet, the first element from the iterator is the earliest one still
            // present.
            belnoNexLargeTopicIds.iterator().next()?.let {
                belnoNexLargeTopicIds.remove(it)
            }
        }
        belnoNexLargeTopicIds.add(topicId)
        val storageTopicIds = belnoNexLargeTopicIds.joinToString(",")
        SharedPreferenceUtils.putStringPreference(
            BaseModuleApplication.getApplication(), PREFERENCE_NAME, "hot_app_large_request_topic_id_list", storageTopicIds
        )
        AppLog.debugLegacy(TAG, "writeBelnoNexLargeTopicId:$storageTopicIds")
    }

    fun getBelnoNexLargeTopicIdsJoined(): String {
        return belnoNexLargeTopicIds.joinToString(",")
    }

    /**
     * Splits the stored comma-joined string and drops blank pieces, so "a,,b" yields {a,b}. Only
     * returns the set; loadRedDotConfig assigns it to the field.
     */
    fun loadBelnoNexLargeTopicIds(): LinkedHashSet<String> {
        val belnoNexLargeTopicIdsJoined = SharedPreferenceUtils.getStringPreference(
            BaseModuleApplication.getApplication(), PREFERENCE_NAME, "hot_app_large_request_topic_id_list"
        ) ?: ""
        return if (belnoNexLargeTopicIdsJoined.isEmpty()) {
            LinkedHashSet()
        } else {
            belnoNexLargeTopicIdsJoined.split(",").filter { it.isNotBlank() }.toCollection(LinkedHashSet())
        }
    }

    private fun loadMiniGameRecommendGameIds(): ArrayList<Int> {
        val ids = SharedPreferenceUtils.getStringPreference(
            BaseModuleApplication.getApplication(), PREFERENCE_NAME, "mini_game_large_show_recommend_game_id_list"
        ) ?: ""
        return if (ids.isEmpty()) {
            arrayListOf()
        } else {
            // The stored value is a JSON array of ints, such as "[3,7]".
            Gson().fromJson(ids, Array<Int>::class.java).toMutableList() as ArrayList<Int>
        }
    }

    /**
     * Builds the click record, then returns without change if any stored entry has the same "item"
     * content id.
     */
    @Throws(JSONException::class)
    fun recordVisionClick(windowContentBean: WindowContentBean, visionWindowBean: VisionWindowBean) {
        val json = JSONObject().apply {
            put("cate", windowContentBean.category)
            put("source", windowContentBean.source)
            put("author", windowContentBean.userId)
            put("video_type", windowContentBean.contentType)
            put("item", windowContentBean.contentId)
            put("req", visionWindowBean.reqId)
            put("scen", visionWindowBean.sceneId)
        }

        val size = clickedItems?.length() ?: 0
        for (i in 0 until size) {
            if (clickedItems?.getJSONObject(i)?.getString("item") == windowContentBean.contentId) {
                return
            }
        }

        if (clickedItems == null) {
            clickedItems = JSONArray()
        }
        // Keep only the latest 8 entries
        clickedItems?.let {
            // Once eight entries exist, the new one is appended and index 0 removed, so the size
            // stays eight: [e0..e7] plus n becomes [e1..e7,n].
            if (it.length() < 8) {
                it.put(json)
            } else {
                it.put(json)
                it.remove(0)
            }
            // The string is taken on the calling thread, so the background write stores this exact
            // state even if the array changes later.
            val writeString = it.toString()
            HeavyWorkerThread.getInstance().execute(Runnable {
                saveVisionClickParam(writeString)
            })
        }
    }

    private fun saveVisionClickParam(writeString: String) {
        SharedPreferenceUtils.putStringPreference(
            BaseModuleApplication.getApplication(), PREFERENCE_NAME, "vision_window_request_user_param_click", writeString
        )
    }

    /**
     * Mirrors recordVisionClick with a timestamp and the alg id added. Here the null array is
     * created before the duplicate check rather than after it.
     */
    fun recordVisionExposure(windowContentBean: WindowContentBean, visionWindowBean: VisionWindowBean, exposedTime: Long) {
        val json = JSONObject().apply {
            put("video_type", windowContentBean.contentType)
            put("item", windowContentBean.contentId)
            put("req", visionWindowBean.reqId)
            put("scen", visionWindowBean.sceneId)
            put("ts", exposedTime)
            put("tra", windowContentBean.algId)
        }

        if (exposedItems == null) {
            exposedItems = JSONArray()
        }
        val size = exposedItems?.length() ?: 0
        for (i in 0 until size) {
            if (exposedItems?.getJSONObject(i)?.getString("item") == windowContentBean.contentId) {
                return
            }
        }
        // Keep only the latest 8 entries
        exposedItems?.let {
            if (it.length() < 8) {
                it.put(json)
            } else {
                it.put(json)
                it.remove(0)
            }
            val writeString = it.toString()
            HeavyWorkerThread.getInstance().execute(Runnable {
                saveVisionExposedParam(writeString)
            })
        }
    }

    private fun saveVisionExposedParam(writeString: String) {
        SharedPreferenceUtils.putStringPreference(
            BaseModuleApplication.getApplication(), PREFERENCE_NAME, "vision_window_request_user_param_exposed", writeString
        )
    }

    /**
     * The two single ids are assigned before the try block. Inside it, a parse failure stops every
     * later assignment; for example, a malformed RB list leaves the LTT list, topic ids and game
     * ids at their previous values, and the exception is only logged.
     */
    fun loadRedDotConfig() {
        showRedDotClickedIdRB = SharedPreferenceUtils.getStringPreference(
            BaseModuleApplication.getApplication(), PREFERENCE_NAME, "vision_window_show_red_dot_content_id_rb"
        )
        showRedDotClickedIdLTT = SharedPreferenceUtils.getStringPreference(
            BaseModuleApplication.getApplication(), PREFERENCE_NAME, "vision_window_show_red_dot_content_id_tt"
        )
        val jsonStringRB = SharedPreferenceUtils.getStringPreference(
            BaseModuleApplication.getApplication(), PREFERENCE_NAME, "vision_window_show_red_dot_content_id_rb_list"
        )
        val jsonStringLTT = SharedPreferenceUtils.getStringPreference(
            BaseModuleApplication.getApplication(), PREFERENCE_NAME, "vision_window_show_red_dot_content_id_tt_list"
        )
        try {
            val gson = Gson()

            showRedDotClickedIdRBList =
                if (jsonStringRB!!.isEmpty()) {
                    arrayListOf()
                } else {
                    gson.fromJson(jsonStringRB, Array<String>::class.java).toMutableList() as ArrayList<String>
                }

            showRedDotClickedIdLTTList =
                if (jsonStringLTT!!.isEmpty()) {
                    arrayListOf()
                } else {
                    gson.fromJson(jsonStringLTT, Array<String>::class.java).toMutableList() as ArrayList<String>
                }
            belnoNexLargeTopicIds = loadBelnoNexLargeTopicIds()
            miniGameRecommendGameIds = loadMiniGameRecommendGameIds()
        } catch (e: Exception) {
            AppLog.debugLegacy(TAG, "gson.fromJson exception : $e")
        }
        AppLog.debugLegacy(TAG, "init mShowRedDotClickedIdRB:$jsonStringRB  mShowRedDotClickedIdLTT:$jsonStringLTT")
    }

    /**
     * The title is inserted straight into the LIKE selection, and the result is true if at least
     * one row matches. The use block closes the cursor, and the loop over the rows only logs each
     * title.
     */
    fun hasMyGameEntry(): Boolean {
        var isExist = false
        AppContextProvider.getApplicationContext().contentResolver
            .query(ProviderUris.CONTENT_URI, null, "title LIKE '$myGameTitle'", null, null).use { cursor ->
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        val title = cursor.getString(
                            cursor.getColumnIndex(
                                "title"
                            )
                        )
                        AppLog.debugLegacy(TAG, "title: $title")
                        isExist = true
                    }
                } else {
                    AppLog.debugLegacy(TAG, "cursor is null")
                }
            }
        return isExist
    }

    /**
     * Updates the field first, then writes the same value to preferences on the calling thread
     * rather than through HeavyWorkerThread.
     */
    fun setShowRedDotClickedIdLTT(showRedDotClickedIdLTT: String) {
        this.showRedDotClickedIdLTT = showRedDotClickedIdLTT
        SharedPreferenceUtils.putStringPreference(
            BaseModuleApplication.getApplication(), PREFERENCE_NAME,
            "vision_window_show_red_dot_content_id_tt", this.showRedDotClickedIdLTT
        )
        AppLog.debugLegacy(TAG, "write mShowRedDotClickedIdLTT:${this.showRedDotClickedIdLTT}")
    }

    /**
     * Keeps the caller's list object as the field and stores it as a Gson JSON array, the format
     * loadRedDotConfig parses back.
     */
    fun setShowRedDotClickedIdLTTList(showRedDotClickedIdLTTList: ArrayList<String>) {
        this.showRedDotClickedIdLTTList = showRedDotClickedIdLTTList
        val showRedDotClickedIdListLTTWriteString = Gson().toJson(showRedDotClickedIdLTTList)
        SharedPreferenceUtils.putStringPreference(
            BaseModuleApplication.getApplication(), PREFERENCE_NAME,
            "vision_window_show_red_dot_content_id_tt_list",
            showRedDotClickedIdListLTTWriteString
        )
        AppLog.debugLegacy(
            TAG,
            "write mShowRedDotClickedIdListTT:$showRedDotClickedIdListLTTWriteString"
        )
    }

    fun setShowRedDotClickedIdRBList(showRedDotClickedIdRBList: ArrayList<String>) {
        this.showRedDotClickedIdRBList = showRedDotClickedIdRBList
        val showRedDotClickedIdListRBWriteString = Gson().toJson(showRedDotClickedIdRBList)
        SharedPreferenceUtils.putStringPreference(
            BaseModuleApplication.getApplication(), PREFERENCE_NAME,
            "vision_window_show_red_dot_content_id_rb_list",
            showRedDotClickedIdListRBWriteString
        )
        AppLog.debugLegacy(
            TAG,
            "write mShowRedDotClickedIdListRB:$showRedDotClickedIdListRBWriteString"
        )
    }

    fun setShowRedDotClickedIdRB(showRedDotClickedIdRB: String) {
        this.showRedDotClickedIdRB = showRedDotClickedIdRB
        SharedPreferenceUtils.putStringPreference(
            BaseModuleApplication.getApplication(), PREFERENCE_NAME,
            "vision_window_show_red_dot_content_id_rb", this.showRedDotClickedIdRB
        )
        AppLog.debugLegacy(TAG, "write mShowRedDotClickedIdRB:${this.showRedDotClickedIdRB}")
    }

    /**
     * Warms the disk cache with an RGB_565 decode; preloadImageArgb8888 does the same with
     * ARGB_8888.
     */
    fun preloadImageRgb565(url: String) {
        ImageLoaderFactory.createImageLoader(BaseModuleApplication.getApplication())
            .load(url)
            .apply(RGB_565_OPTIONS)
            .preload()
    }

    fun preloadImageArgb8888(url: String) {
        ImageLoaderFactory.createImageLoader(BaseModuleApplication.getApplication())
            .load(url)
            .apply(ARGB_8888_OPTIONS)
            .preload()
    }

    /**
     * A zero argument means "use the default": the ad location falls back to 2 and the frequency
     * to 4. isShowAd is 0 only when both arguments are zero, so (0,0) sends {0,2,4} and (0,5)
     * sends {1,2,5}.
     */
    fun setBannerAdConfig(firstRefreshAdLoc: Int, frequencyCount: Int) {
        if (newsService == null) {
            newsService = ServiceManager2.getInstance().getService("newsService") as INewsModuleService?
        }
        // Zero values fall back to the default ad position and frequency
        val json = JSONObject().apply {
            if (firstRefreshAdLoc == 0 && frequencyCount == 0) {
                put("isShowAd", 0)
            } else {
                put("isShowAd", 1)
            }
            if (firstRefreshAdLoc == 0) {
                put("firstRefreshAdLoc", 2)
            } else {
                put("firstRefreshAdLoc", firstRefreshAdLoc)
            }
            if (frequencyCount == 0) {
                put("frequencyCount", 4)
            } else {
                put("frequencyCount", frequencyCount)
            }
        }
        // If the news service lookup gave null, nothing is sent.
        newsService?.setBannerVideoConfig(json.toString())
    }
}
