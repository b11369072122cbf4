/*
 * Bridges a WebView-hosted author page to the native AuthorMainPageActivity: page script calls the
 * annotated methods to open authors, articles and videos, follow or unfollow, like articles,
 * share, report analytics and read layout values. JSON from the page is parsed here into
 * AuthorInfo, NewsInfo or small Gson beans, and the work is handed on to shared managers. Work
 * that touches views or starts activities is posted to the main thread, because bridge calls
 * arrive on a WebView background thread. Network posts and exposure reports run on pools. The
 * activity's mAuthorInfo and mWebview are read and updated in place, and the submitSubscribe and
 * isFormComment fields carry state from one bridge call to later callbacks.
 */
package com.vivo.mirafen.news.landingpage.author

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.URLUtil
import android.widget.Toast

import androidx.annotation.Keep

import app.activity.ActivityStateUtils

import app.display3.dpToPx

import app.environment.SdkManager

import network.HttpUtils
import app.http.NetworkManager

import app.log.AppLog

import app.threading.ExecutorHelper
import app.threading.ThreadPoolManager

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.MainThreadUtils
import com.vivo.mirafen.basemodules.util.SystemPropertyUtils
import com.vivo.mirafen.basemodules.util.ToastUtils
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.datacenter.ThumbNewsManager
import com.vivo.mirafen.news.follow.AuthorReportUtils
import com.vivo.mirafen.news.info.AuthorInfo
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.mirafen.news.message.BottomBarStateChangeMessage
import com.vivo.mirafen.news.mine.NewsMineUtils
import com.vivo.mirafen.mine.TabType
import com.vivo.mirafen.news.model.AccountManager
import com.vivo.mirafen.news.model.INewsLiveDataMessage
import com.vivo.mirafen.news.model.MagazineDismissManager
import com.vivo.mirafen.news.plugin.PluginLightLoader
import com.vivo.mirafen.news.share.ShareUtils
import com.vivo.ugc.UgcJumpHelperCommand as UgcJumpHelper
import com.vivo.mirafen.news.utils.NewsDataManager
import com.vivo.mirafen.news.utils.NewsJumpUtils
import com.vivo.mirafen.util.GsonUtils
import com.vivo.livedatabus.LiveDataBus
import com.vivo.mediabase.utils.JsonParserUtils

import bus.MessageBus

import org.json.JSONException
import org.json.JSONObject

import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Construct it with an AuthorMainPageActivity; the init block casts the given activity and throws
 * ClassCastException for any other type.
 */
class VivoNewsAuthorPageJsInterface(activity: Activity) {
    /**
     * Holds the single host activity for every call; author, webview, picture mode and share
     * fields are all read from it.
     */
    private val mActivity: AuthorMainPageActivity
    /**
     * Starts false and is set to true in submitSubscribe only when the author id is non-empty. The
     * success callback then passes it to syncSubscribeStateToWebView.
     */
    @JvmField
    var submitSubscribe = false
    /**
     * Comes from the last jumpH5Article payload. If that payload fails to parse, the value from
     * the previous call stays, and it decides both the comment flag on the opened detail and which
     * report is sent.
     */
    private var isFormComment = false
    private var mHomePage: String? = ""
    /**
     * Passed to ShareUtils.shareNews as the share listener; it may be null if the host never sets
     * it.
     */
    var mListener: ISubscribeState? = null

    @JavascriptInterface
    fun needShowSubscribe(): Boolean {
        return true
    }

    @JavascriptInterface
    fun requestVideoInfo(json: String?) {}
    /**
     * Opens another author's page, but only when homePage is an http or https URL. If the payload
     * names the author already shown, or has no authorId, the activity's own mAuthorInfo is reused
     * instead of the fresh object.
     */
    @JavascriptInterface
    fun jumpAuthorPage(json: String?) {
        if (TextUtils.isEmpty(json)) {
            return
        }
        AppLog.debugLegacy(TAG, "jumpAuthorPage json:$json")
        // Malformed JSON is logged and ends the call; nothing is opened.
        val jsonObject = try {
            JSONObject(json)
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "jumpAuthorPage error!", e)
            return
        }
        // Missing string keys become empty strings, so later emptiness checks work on non-null
        // values.
        var authorInfo: AuthorInfo? = AuthorInfo()
        authorInfo.setHomePage(JsonParserUtils.getRawString("homePage", jsonObject) ?: "")
        authorInfo.setAuthorId(JsonParserUtils.getRawString("authorId", jsonObject) ?: "")
        authorInfo.setName(JsonParserUtils.getRawString("authorName", jsonObject) ?: "")
        authorInfo.setSubscribe(JsonParserUtils.getBoolean("isSubscribe", jsonObject))
        authorInfo.setSourceName("VIVO")
        authorInfo.setAvatarUrl(JsonParserUtils.getRawString("avatarUrl", jsonObject) ?: "")
        if (URLUtil.isHttpsUrl(authorInfo.getHomePage()) || URLUtil.isHttpUrl(authorInfo.getHomePage())) {
            // Example: the page shows author "A1". A payload with authorId "B2" opens B2 using the
            // parsed fields, while "A1" or "" reopens the page with the stored A1 info.
            authorInfo = if (!TextUtils.isEmpty(authorInfo.getAuthorId()) && !TextUtils.equals(authorInfo.getAuthorId(), mActivity.mAuthorInfo?.getAuthorId())) {
                authorInfo
            } else {
                mActivity.mAuthorInfo
            }
            NewsJumpUtils.jumpToAuthorMainPageActivity(mActivity, authorInfo, mActivity.mPictureMode, 0, null, null)
            // The 4 passed here is the click-source code used for jumps from this page; the id and
            // name come from whichever AuthorInfo was chosen above.
            AuthorReportUtils.reportAuthorNameOrIconClick(4, authorInfo?.getAuthorId(), authorInfo?.getName())
        }
    }

    fun destory() {
        AppLog.debugLegacy(TAG, "destory")
    }

    /**
     * Returns the WebView text zoom percent, defaulting to 100. WebSettings must be read on the
     * main thread, so the read is posted and this bridge thread waits on a semaphore.
     */
    @JavascriptInterface
    fun getVivoTextZoom(): Int {
        if (mActivity.mWebview == null) {
            return 100
        }
        // The semaphore starts with zero permits, so tryAcquire succeeds only after the posted
        // runnable has released one.
        val semaphore = Semaphore(0)
        val result = AtomicInteger(100)
        MainThreadUtils.post(Runnable {
            if (mActivity.mWebview != null && mActivity.mWebview!!.getSettings() != null) {
                result.set(mActivity.mWebview!!.getSettings().getTextZoom())
            }
            semaphore.release()
        })
        try {
            // Waits at most 100 ms. If the main thread is busy longer, the call returns 100 and
            // the posted read still runs later with its result discarded.
            if (semaphore.tryAcquire(100, TimeUnit.MILLISECONDS)) {
                return result.get()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 100
    }

    /**
     * Tells the page how much top space the native title bar covers: 76 dp in pixels, e.g. 228 px
     * at density 3.
     */
    @JavascriptInterface
    fun onTitleOverlay(): Int {
        val height = dpToPx(mActivity, 76)
        AppLog.debugLegacy(TAG, "title height:$height")
        return height
    }

    /**
     * Only sets the flag on the activity; what it changes there is up to the activity.
     */
    @JavascriptInterface
    fun onError() {
        AppLog.debugLegacy(TAG, "onError")
        mActivity.isLoadError = true
    }

    /**
     * The swipe-back toggle is posted because view state may only change on the main thread.
     */
    @JavascriptInterface
    fun enableTouchMoveRightBack(enable: Boolean) {
        AppLog.debugLegacy(TAG, "mTouchMoveRightBackEnable from webView：$enable")
        MainThreadUtils.post(Runnable { mActivity.setSwipeBackEnable(enable) })
    }

    /**
     * Opens the author square screen by explicit class name and passes picture_mode through. The
     * -1 and "" are the request code and extra argument for NewsDataManager.startToActivity.
     */
    @JavascriptInterface
    fun jumpMoreAuthorPage() {
        val intent = Intent()
        intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.news.follow.activity.AuthorSquareActivity")
        intent.putExtra("picture_mode", mActivity.mPictureMode)
        NewsDataManager.getInstance().startToActivity(intent, mActivity, -1, "")
    }

    /**
     * Follows or unfollows an author for the page. isSubscribed is the current state, so true
     * means cancel, as the log line shows. Parse errors are caught and logged, and nothing is
     * submitted.
     */
    @JavascriptInterface
    fun submitSubscribe(jsonInfo: String) {
        AppLog.debugLegacy(TAG, "submit sub:$jsonInfo")
        try {
            val jsonObject = JSONObject(jsonInfo)
            val authorId: String = JsonParserUtils.getRawString("authorId", jsonObject)
            val isSubscribed = JsonParserUtils.getBoolean(
                    "isSubscribed", jsonObject)
            val authorName = JsonParserUtils.getRawString("authorName", jsonObject)
            val source = JsonParserUtils.getInt("source", jsonObject)
            val src = JsonParserUtils.getInt("src", jsonObject)

            val authorInfo = AuthorInfo()
            authorInfo.setAuthorId(authorId)
            authorInfo.setSubscribe(isSubscribed)
            authorInfo.setName(authorName ?: "")
            // Source 99 maps to "VIVO"; every other number, including a missing one read as the
            // parser's default, maps to "toutiao".
            authorInfo.setSourceName(if (source == 99) "VIVO" else "toutiao")
            // An empty authorId skips the request, and submitSubscribe stays as it was.
            if (!TextUtils.isEmpty(authorId)) {
                AppLog.debugLegacy(TAG, if (isSubscribed) "cancel follow up" else "follow up")
                submitSubscribe = true
                // Example: src 13 gives reference page 4, and any other src gives 3.
                val refSourcePage = if (src == 13) 4 else 3
                SubscribeManager.sInstance.followUpOrCancel(isSubscribed, mActivity, authorInfo, refSourcePage, object : SubscribeManager.IOnFollowUpStateChanged() {
                    override fun onStateChanged(state: FollowState?, authorInfo: AuthorInfo?) {
                        super.onStateChanged(state, authorInfo)
                        when (state) {
                            // Successful follow or unfollow is pushed back to the WebView only
                            // when src is 13; in other cases the page is left to update itself.
                            FollowState.FOLLOW_SUC, FollowState.CANCELLING_FOLLOW_SUC -> if (src == 13) {
                                SubscribeManager.sInstance.syncSubscribeStateToWebView(authorInfo, mActivity.mWebview, submitSubscribe)
                            }
                            // Any failure re-syncs the WebView with submitSubscribe false and an
                            // extra true flag, so the page can roll back its optimistic state.
                            FollowState.FOLLOW_FAIL, FollowState.CANCELLING_FOLLOW_FAIL -> SubscribeManager.sInstance.syncSubscribeStateToWebView(authorInfo, mActivity.mWebview, false, true)
                            else -> {}
                        }
                    }
                })
            }
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "submit sub error!", e)
        }
    }

    /**
     * Returns 1 for not followed or not logged in, 0 for followed, and -1 for invalid input or
     * when no state arrived during the call.
     */
    @JavascriptInterface
    fun getSubscribeState(jsonData: String): Int {
        AppLog.debugLegacy(TAG, "getSubscribeState jsonData: $jsonData")
        // Logged-out users are reported as not following without any lookup.
        if (!AccountManager.getInstance().isLogin()) {
            AppLog.debugLegacy(TAG, "return STATE_UN_SUBSCRIBED")
            return 1
        }
        if (TextUtils.isEmpty(jsonData)) {
            AppLog.debugLegacy(TAG, "return STATE_INVALID")
            return -1
        }
        var jsonParseSuc = false
        var authorName: String? = null
        var authorId: String? = null
        // Starts at 99, the "VIVO" code. If the JSON parses, this is replaced by the cooperator
        // value.
        var source = 99
        try {
            val jsonObject = JSONObject(jsonData)
            authorId = JsonParserUtils.getRawString("authorId", jsonObject)
            source = JsonParserUtils.getInt("cooperator", jsonObject)
            authorName = JsonParserUtils.getRawString("authorName", jsonObject)
            jsonParseSuc = true
        } catch (e: Exception) {
        }
        if (!jsonParseSuc) {
            AppLog.debugLegacy(TAG, "parse author json info fail!")
        }
        // A parse failure leaves authorId null, so a bad payload also ends here with -1.
        if (TextUtils.isEmpty(authorId)) {
            AppLog.debugLegacy(TAG, "return STATE_INVALID, empty authorId")
            return -1
        }
        // Set synchronously by startAttention while isSubscribe runs
        var subscribeState = -1
        val info = AuthorInfo()
        info.setAuthorId(authorId)
        info.setSourceName(if (source == 99) "VIVO" else "toutiao")
        info.setName(authorName ?: "")
        // Later state changes from the lookup are pushed to the WebView asynchronously. The return
        // value depends only on startAttention.
        SubscribeManager.sInstance.isSubscribe(info, object : SubscribeManager.IOnFollowUpStateChanged() {
            override fun onStateChanged(state: FollowState?, authorInfo: AuthorInfo?) {
                if (state === FollowState.FOLLOW_SUC || state === FollowState.CANCELLING_FOLLOW_SUC) {
                    SubscribeManager.sInstance.syncSubscribeStateToWebView(authorInfo, mActivity.mWebview, false)
                }
            }

            // Example: FOLLOW_SUC gives 0, and any other state, such as a failure, gives 1. If
            // this callback has not run by the time isSubscribe returns, -1 is returned.
            override fun startAttention(state: FollowState?, authorInfo: AuthorInfo?) {
                super.startAttention(state, authorInfo)
                subscribeState = if (state === FollowState.FOLLOW_SUC) 0 else 1
            }
        })
        AppLog.debugLegacy(TAG, "getSubscribeState return $subscribeState")
        return subscribeState
    }

    /**
     * Forwards a page analytics event. data is a flat JSON object of string values, and eventType
     * is JSON with the int keys isDelay, eventType and isJumpEvent.
     */
    @JavascriptInterface
    fun reportEvent(data: String?, event: String?, eventType: String?) {
        try {
            // If data fails to parse, the map stays empty or partly filled and the event is still
            // reported.
            val map = HashMap<String, String>()
            try {
                val dataJson = JSONObject(data)
                val iterator: Iterator<String> = dataJson.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    if (!TextUtils.isEmpty(key)) {
                        val value = dataJson.getString(key)
                        map[key] = value
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // A bad eventType string or a missing int key throws here. The outer catch drops the
            // event.
            val eventTypeJson = JSONObject(eventType)
            val isDelay = eventTypeJson.getInt("isDelay")
            val eventTypeValue = eventTypeJson.getInt("eventType")
            val isJumpEvent = eventTypeJson.getInt("isJumpEvent")
            // Type 1 goes to the trace reporter with the jump flag, type 2 to the single-event
            // reporter, and any other value is ignored.
            when (eventTypeValue) {
                1 -> SdkManager.getInstance().getEventReporter().reportTraceEvent(isDelay, isJumpEvent, event, map)
                2 -> SdkManager.getInstance().getEventReporter().reportSingleEvent(isDelay, event, map)
                else -> {}
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun jumpArticle(jsonInfo: String) {
        jumpH5Article(jsonInfo)
    }

    /**
     * Shares an item from the page. The JSON is parsed on the bridge thread, and the checks and
     * share UI run on the main thread.
     */
    @JavascriptInterface
    fun share(shareData: String) {
        if (TextUtils.isEmpty(shareData) || !ActivityStateUtils.isActivityAlive(mActivity)) {
            AppLog.info(TAG, "share, shareInfo is null")
            return
        }
        if (!ActivityStateUtils.isActivityAlive(mActivity)) {
            return
        }
        AppLog.debugLegacy(TAG, "share, shareData:$shareData")
        // Gson maps url, title, img, isVideo, docId, source, tabEnum and type onto ShareInfo.
        val shareInfo: ShareInfo? = GsonUtils.fromJson(shareData, ShareInfo::class.java)
        // Without both a share URL and a title nothing is shared; a null ShareInfo fails this
        // check too.
        MainThreadUtils.post(Runnable {
            if (TextUtils.isEmpty(shareInfo?.shareUrl) || TextUtils.isEmpty(shareInfo?.title)) {
                AppLog.info(TAG, "shareUrl or title is null")
                return@Runnable
            }
            shareCheck(shareInfo)
        })
    }

    /**
     * With no network it only shows a toast. On devices with the compat feature and API 26 or
     * higher, the share waits until the magazine overlay is dismissed.
     */
    private fun shareCheck(shareInfo: ShareInfo?) {
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            AppLog.debugLegacy(TAG, "no network, show toast")
            ToastUtils.showToastText(mActivity.getApplicationContext(), mActivity.getString(R.string.news_no_net_warning), Toast.LENGTH_SHORT)
            return
        }
        // If the dismiss is cancelled or fails, the share is dropped without any message.
        if (BaseUtils.isCompatFeatureEnabled(mActivity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            MagazineDismissManager.getInstance().requestDismissOnMagazine(mActivity,
                    object : MagazineDismissManager.OnMagazineDismissListener {
                        override fun onMagazineDismissSuccess() {
                            shareNewsImpl(shareInfo)
                        }

                        override fun onMagazineDismissCancel() {}
                        override fun onMagazineDismissError() {}
                    })
            return
        }
        shareNewsImpl(shareInfo)
    }

    /**
     * Records the item in the SHARE tab list first, then shares and reports. It checks the network
     * again, so the history entry is written even when the share is abandoned.
     */
    private fun shareNewsImpl(shareInfo: ShareInfo?) {
        if (shareInfo != null) {
            val newsInfo = NewsInfo()
            newsInfo.setNewsArticlrNo(shareInfo.docId)
            newsInfo.setRecSource(shareInfo.source)
            newsInfo.setIsVideo(shareInfo.isVideo ?: false)
            NewsMineUtils.addNewsWithCurrentTime(mActivity, TabType.SHARE, newsInfo)
        }
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            ToastUtils.showToast(BaseModuleApplication.getApplication(), R.string.not_connected_to_network_to_try, Toast.LENGTH_SHORT)
            return
        }
        // The page picture is fetched asynchronously into mActivity.picUrl. The share below does
        // not wait for it.
        ShareUtils.getPagePic(mActivity.getWebView()) { data ->
            mActivity.picUrl = data
        }
        AppLog.debugLegacy(TAG, "mNewsTitle" + mActivity.getShareTitle() + "=mShareUrl=:" + mActivity.getShareUrl() + "VERSIONCODE77005000")
        // Null-safe fallbacks for every field let shareNews be called with a null ShareInfo. The
        // source falls back to 99 and is sent as a string.
        ShareUtils.shareNews(mActivity, if (shareInfo == null) null else shareInfo.shareUrl, if (shareInfo == null) null else shareInfo.title,
                if (shareInfo == null) null else shareInfo.docId,
                shareInfo?.isVideo ?: false,
                "",
                if (shareInfo == null) null else shareInfo.title, "com.vivo.mirafen", mActivity.getWebView(), (if (shareInfo == null) 99 else shareInfo.source).toString(),
                "",
                "",
                mListener, "")
        // Reports the share click. Example: tabEnum 3 is sent as "2"; type 2 maps to "1", type 3
        // to "2", and anything else to "0"; the final "0" marks the share action.
        AuthorReportUtils.reportAuthorMainPageActionClick(
                mActivity.mAuthorInfo?.getAuthorId() ?: "", mActivity.mAuthorInfo?.getName() ?: "",
                (shareInfo?.tabEnum?.minus(1))?.toString() ?: "0", shareInfo?.docId ?: "",
                when (shareInfo?.type) {
                    2 -> "1"
                    3 -> "2"
                    else -> "0"
                }, "0")
    }

    /**
     * Toggles the like on an article. approveStatus is the state before the tap. The UI, the LIKE
     * list and the cross-process cache are updated first, and the server request follows on a pool
     * thread.
     */
    @JavascriptInterface
    fun approval(jsonInfo: String?) {
        // The network state is refreshed before it is read, so a stale cached value does not block
        // or allow the request.
        NetworkManager.getInstance().updateNetworkState(null)
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            ToastUtils.showToast(mActivity, R.string.not_connected_to_network_to_try, Toast.LENGTH_SHORT)
            return
        }
        AppLog.debugLegacy(TAG, "approval json:$jsonInfo")
        val jsonObject: JSONObject
        jsonObject = try {
            JSONObject(jsonInfo)
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "approval error!", e)
            return
        }
        // Request body for both endpoints. appCode is fixed at 4, and userId and vivoToken come
        // from the current account.
        val paramMap = HashMap<String, Any?>()
        paramMap["docId"] = JsonParserUtils.getRawString("docId", jsonObject)
        paramMap["title"] = JsonParserUtils.getRawString("title", jsonObject)
        paramMap["url"] = JsonParserUtils.getRawString("url", jsonObject)
        paramMap["from"] = JsonParserUtils.getInt("from", jsonObject)
        paramMap["userId"] = AccountManager.getInstance().getOpenId()
        paramMap["appCode"] = 4
        paramMap["model"] = SystemPropertyUtils.getSafeMarketName(AppContextProvider.getContext())
        paramMap["type"] = JsonParserUtils.getRawString("type", jsonObject)
        paramMap["vivoToken"] = AccountManager.getInstance().getvivoToken() ?: ""
        val newsInfo = NewsInfo()
        newsInfo.setNewsArticlrNo(JsonParserUtils.getRawString("docId", jsonObject))
        newsInfo.setRecSource(JsonParserUtils.getInt("from", jsonObject))
        val type = JsonParserUtils.getRawString("type", jsonObject)
        newsInfo.setIsVideo(TextUtils.equals(type, "2"))
        newsInfo.setNewsTitle(JsonParserUtils.getRawString("title", jsonObject))
        newsInfo.setLiked(JsonParserUtils.getBoolean("approveStatus", jsonObject))
        newsInfo.setLikedCount(JsonParserUtils.getLong("approveCounts", jsonObject))
        // The already-liked path is the unlike: the bottom bar is told not liked, and the count
        // drops by one but never below zero (5 becomes 4, 0 stays 0).
        if (newsInfo.isLiked()) {
            newsInfo.setLiked(false)
            val eventBusState = BottomBarStateChangeMessage()
            eventBusState.type = 0
            eventBusState.isLiked = false
            MessageBus.getDefault().post(eventBusState)
            if (newsInfo.getLikedCount() > 0) {
                newsInfo.setLikedCount(newsInfo.getLikedCount() - 1)
            }
            // If removing from the LIKE list fails, the callback restores liked true, re-posts the
            // bar state, adds the count back and re-adds the cross-process entry.
            NewsMineUtils.removeNewsWithCurrentTime(mActivity, TabType.LIKE, newsInfo,
                    NewsMineUtils.FailedCallback {
                        newsInfo.setLiked(true)
                        val eventBusState = BottomBarStateChangeMessage()
                        eventBusState.type = 0
                        eventBusState.isLiked = true
                        MessageBus.getDefault().post(eventBusState)
                        newsInfo.setLikedCount(newsInfo.getLikedCount() + 1)
                        ThumbNewsManager.getInstance().addThumbNewsToOtherProcess(newsInfo.getNewsArticlrNo(), newsInfo.getLikedCount())
                    })
            ThumbNewsManager.getInstance().removeThumbNewsToOtherProcess(newsInfo.getNewsArticlrNo())
            // vaid is added to the shared map on the pool thread right before posting. The
            // response is not read, so a server failure does not roll back local state.
            ThreadPoolManager.getInstance().getProxy().execute(Runnable {
                paramMap["vaid"] = SystemPropertyUtils.getVaid(BaseModuleApplication.getApplication())
                HttpUtils.postJsonMap("https://news-api.example/article/cancelApproveArticleNew.do", null, paramMap, null)
            })
        } else {
            // Like path: the state and a count plus one are applied first. onAddFailed reverts
            // both and removes the cross-process entry.
            newsInfo.setLiked(true)
            val eventBusState = BottomBarStateChangeMessage()
            eventBusState.type = 0
            eventBusState.isLiked = true
            MessageBus.getDefault().post(eventBusState)
            newsInfo.setLikedCount(newsInfo.getLikedCount() + 1)
            NewsMineUtils.addNewsWithCurrentTime(mActivity, TabType.LIKE, newsInfo,
                    object : NewsMineUtils.AddSuccessCallback {
                        override fun onAddSuccess() {}
                        override fun onAddFailed() {
                            newsInfo.setLiked(false)
                            val eventBusStateC = BottomBarStateChangeMessage()
                            eventBusStateC.type = 0
                            eventBusStateC.isLiked = false
                            MessageBus.getDefault().post(eventBusStateC)
                            if (newsInfo.getLikedCount() > 0) {
                                newsInfo.setLikedCount(newsInfo.getLikedCount() - 1)
                            }
                            ThumbNewsManager.getInstance().removeThumbNewsToOtherProcess(newsInfo.getNewsArticlrNo())
                        }
                    })
            // The other process is given the new count at once, without waiting for the list
            // insert to finish.
            ThumbNewsManager.getInstance().addThumbNewsToOtherProcess(newsInfo.getNewsArticlrNo(), newsInfo.getLikedCount())
            ThreadPoolManager.getInstance().getProxy().execute(Runnable {
                paramMap["vaid"] = SystemPropertyUtils.getVaid(BaseModuleApplication.getApplication())
                HttpUtils.postJsonMap("https://news-api.example/article/approveArticleNew.do", null, paramMap, null)
            })
        }
        // Broadcasts "docId|count|liked", e.g. "A1|6|true", so other screens can update their like
        // counts.
        LiveDataBus.getInstanceLazy().createApi(INewsLiveDataMessage::class.java).updateLikeTimes().post(newsInfo.getNewsArticlrNo() + "|" + newsInfo.getLikedCount() + "|" + newsInfo.isLiked())
        //上报事件
        val tabId = JsonParserUtils.getInt("tabEnum", jsonObject)
        // docId must be present: the !! below throws after all the like work has already run.
        val docId = JsonParserUtils.getRawString("docId", jsonObject)
        val newsType = JsonParserUtils.getInt("type", jsonObject)
        // Reports the like click with tabEnum minus one, type 1 or unknown as "0", 2 as "1", 3 as
        // "2", and "2" as the action code.
        AuthorReportUtils.reportAuthorMainPageActionClick(
                mActivity.mAuthorInfo?.getAuthorId() ?: "",
                mActivity.mAuthorInfo?.getName() ?: "",
                (tabId - 1).toString(),
                docId!!,
                when (newsType) {
                    1 -> "0"
                    2 -> "1"
                    3 -> "2"
                    else -> "0"
                },
                "2")
    }

    /**
     * Returns a JSON object string mapping each doc id to its liked flag, e.g. "V1,V2" gives
     * {"V1":true,"V2":false}. Empty input returns null.
     */
    @JavascriptInterface
    fun batchQueryGuestApprovalStatus(docId: String?): String? {
        if (TextUtils.isEmpty(docId)) {
            return null
        }
        return isApprovalList(docId).toString()
    }

    /**
     * Looks up liked state for a comma-separated id list. Only lists whose first id starts with
     * "V" are looked up; any other list returns an empty object.
     */
    fun isApprovalList(id: String?): JSONObject? {
        val returnJson = JSONObject()
        if (TextUtils.isEmpty(id)) {
            return null
        }
        try {
            // Trailing empty parts are dropped, so "V1,V2," gives two ids. A leading comma leaves
            // an empty first id, substring then throws, and the catch returns {}.
            val mDocIds = id!!.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
            val flag = mDocIds[0].substring(0, 1)
            // The prefix is checked on the first id only. Later ids are looked up whatever their
            // prefix.
            if (TextUtils.equals(flag, "V")) {
                for (mDocId in mDocIds) {
                    val newsInfo = NewsInfo()
                    newsInfo.setNewsArticlrNo(mDocId)
                    returnJson.put(mDocId, NewsMineUtils.isNewsLiked(newsInfo))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return returnJson
    }

    /**
     * Copies the page's author data into the activity's mAuthorInfo, then asks for the follow
     * state and pushes it to the WebView. Unparseable JSON ends the call.
     */
    @JavascriptInterface
    fun syncInfo(jsonData: String) {
        AppLog.info(TAG, "syncInfo jsonData:$jsonData")
        val syncInfoBean = SyncInfo.fromJson(jsonData)
        if (syncInfoBean == null) {
            return
        }
        AppLog.info(TAG, "syncInfo info bean:$syncInfoBean")
        // This writes into the shared AuthorInfo object held by the activity, so later jumps and
        // reports in this class use the synced values.
        val authorInfo = mActivity.mAuthorInfo
        if (authorInfo != null) {
            authorInfo.setAuthorId(syncInfoBean.mAuthorId)
            authorInfo.setName(syncInfoBean.mAuthorName ?: "")
            authorInfo.setHomePage(syncInfoBean.mAuthorHomePage ?: "")
            authorInfo.setAvatarUrl(syncInfoBean.mAvatarUrl ?: "")
            authorInfo.setSourceName(syncInfoBean.mUpSource)
        }
        // A separate AuthorInfo is built for the lookup. Cooperator 99 means "VIVO", and anything
        // else means "toutiao".
        val followInfo = AuthorInfo()
        followInfo.setAuthorId(syncInfoBean.mAuthorId)
        followInfo.setSourceName(if (syncInfoBean.mArticleSource == 99) "VIVO" else "toutiao")
        followInfo.setName(syncInfoBean.mAuthorName ?: "")
        SubscribeManager.sInstance.isSubscribe(followInfo, object : SubscribeManager.IOnFollowUpStateChanged() {
            override fun onStateChanged(state: FollowState?, authorInfo: AuthorInfo?) {
                if (state === FollowState.FOLLOW_SUC || state === FollowState.CANCELLING_FOLLOW_SUC) {
                    SubscribeManager.sInstance.syncSubscribeStateToWebView(authorInfo, mActivity.mWebview, false)
                }
            }

            // Unlike getSubscribeState, the state is synced to the WebView whatever it is, not
            // turned into a return value.
            override fun startAttention(state: FollowState?, authorInfo: AuthorInfo?) {
                super.startAttention(state, authorInfo)
                SubscribeManager.sInstance.syncSubscribeStateToWebView(authorInfo, mActivity.mWebview, false)
            }
        })
    }

    /**
     * 用于同步文章页信息
     */
    @Keep
    class SyncInfo {
        @SerializedName("authorSubscribeState")
        var mAuthorSubscribeState = -1
        @SerializedName("authorHomePage")
        var mAuthorHomePage: String? = null
        @SerializedName("authorName")
        var mAuthorName: String? = null
        @SerializedName("authCode")
        var mAuthCode = 0
        @SerializedName("avatarUrl")
        var mAvatarUrl: String? = null
        /**
         * Accepts either "userOrigin" or "upSource" as the JSON key for the same field.
         */
        @SerializedName(value = "userOrigin", alternate = ["upSource"])
        var mUpSource: String? = null
        @SerializedName("cooperator")
        var mArticleSource = 0
        @SerializedName("isSupportFollow")
        var mIsSupportFollow = false
        @SerializedName("scene")
        var mScene = 0
        @SerializedName("authorId")
        var mAuthorId: String? = null
        @SerializedName("backup")
        var backup: String? = null

        companion object {
            /**
             * Malformed JSON is logged as a warning and gives null, which callers treat as nothing
             * to do.
             */
            fun fromJson(jsonData: String?): SyncInfo? {
                try {
                    return Gson().fromJson<SyncInfo>(jsonData,
                            object : TypeToken<SyncInfo?>() {}.type)
                } catch (e: Exception) {
                    AppLog.warnWithThrowable(TAG, "from json error!", e)
                }
                return null
            }
        }
    }

    /**
     * Opens the article or video the page tapped and reports the click. The jump is posted to the
     * main thread, but the report is sent at once on the calling thread.
     */
    private fun jumpH5Article(jsonInfo: String) {
        AppLog.debugLegacy(TAG, "jump H5 article:$jsonInfo")
        try {
            // This parse only reads isFromComment; the full payload is parsed separately into
            // APInfoBean below.
            val jsonObject = JSONObject(jsonInfo)
            isFormComment = JsonParserUtils.getBoolean("isFromComment", jsonObject)
        } catch (e: JSONException) {
            AppLog.info(TAG, "json is exception")
        }
        val apInfoBean = APInfoBean.fromJson(jsonInfo)
        if (apInfoBean != null) {
            when (apInfoBean.type) {
                // Type 1 is an article. The jump runs only if the activity is still alive when the
                // posted runnable executes, and it carries the page's home page and follow state
                // into the new AuthorInfo.
                1 -> MainThreadUtils.post(Runnable {
                    if (ActivityStateUtils.isActivityAlive(mActivity)) {
                        val article = apInfoBean.data as APArticle
                        val newsInfo = NewsInfo()
                        val authorInfo = AuthorInfo()
                        authorInfo.setAuthorId(apInfoBean.authorId)
                        authorInfo.setName(apInfoBean.authorName ?: "")
                        authorInfo.setHomePage(mActivity.mAuthorInfo?.getHomePage() ?: "")
                        authorInfo.setAvatarUrl(apInfoBean.avatarUrl ?: "")
                        authorInfo.setSourceName(apInfoBean.mUpSource)
                        authorInfo.setSubscribe(mActivity.mAuthorInfo?.isSubscribe() ?: false)
                        newsInfo.setNewsOriginalUrl(article.url)
                        newsInfo.setNewsArticlrNo(article.originDocId)
                        newsInfo.setRecSource(article.source)
                        newsInfo.setPostTime(article.publishTime)
                        newsInfo.setAuthorInfo(authorInfo)
                        newsInfo.setNeedShowComment(isFormComment)
                        newsInfo.setNewsTitle(article.title)
                        newsInfo.setLikedCount(article.approvalCount)
                        newsInfo.setLiked(article.isLikeStatus)
                        NewsJumpUtils.jumpToNewsDetailFormAuthorPage(newsInfo,
                                mActivity, mActivity.mPictureMode, true, "news_details", -1)
                    }
                })
                // Types 2 and 3 are videos and need data to be an APPortraitVideo; otherwise
                // nothing opens. The !! on avatar, id and name throw if the payload omits them.
                2, 3 -> MainThreadUtils.post(Runnable {
                    if (apInfoBean.data !is APPortraitVideo) return@Runnable
                    val video = apInfoBean.data as APPortraitVideo
                    val avatarUrl = apInfoBean.avatarUrl!!
                    val authorId = apInfoBean.authorId!!
                    val authorName = apInfoBean.authorName!!
                    val newsInfo = APPortraitVideo.transfer(video, avatarUrl, authorId, authorName, mHomePage!!, false)
                    newsInfo?.getAuthorInfo()?.setSubscribe(mActivity.mAuthorInfo?.isSubscribe() ?: false)
                    // Example: type 2 opens by originDocId and type 3 by videoId; a null id is
                    // passed as "".
                    val docId = if (apInfoBean.type == 2) video.originDocId else video.videoId
                    // Only videos with mVideoFrom 1 or source 99 open at all. Other videos do
                    // nothing here, though the click is still reported below.
                    if (video.mVideoFrom == 1 || video.source == 99) {
                        // 插件未初始化时直接进详情页
                        if (PluginLightLoader.isKxkSuccessInitialized()) {
                            UgcJumpHelper.jumpUgcFromAuthorPage(mActivity, newsInfo!!.getAuthorInfo(), docId ?: "", video.pos,
                                    1, false, video.approvalCount, video.isLikeStatus,
                                    video.shareUrl, video.commentCount, isFormComment, video.coverUrl)
                        } else {
                            NewsJumpUtils.jumpToNewsDetailFormAuthorPage(newsInfo, mActivity, mActivity.mPictureMode,
                                    true, "news_details", -1)
                        }
                    }
                })
                else -> {}
            }
            // 上报事件
            if (isFormComment) {
                // Comment-originated taps use the action-click report with action code "1". The
                // doc id comes from a type-specific cast of data, and tabEnum is shifted down by
                // one.
                AuthorReportUtils.reportAuthorMainPageActionClick(
                        apInfoBean.authorId ?: "",
                        apInfoBean.authorName ?: "",
                        (apInfoBean.tabEnum - 1).toString(),
                        when (apInfoBean.type) {
                            1 -> (apInfoBean.data as APArticle).originDocId ?: ""
                            2 -> (apInfoBean.data as APShortVideo).originDocId ?: ""
                            3 -> (apInfoBean.data as APPortraitVideo).originDocId ?: ""
                            else -> ""
                        },
                        when (apInfoBean.type) {
                            2 -> "1"
                            3 -> "2"
                            else -> "0"
                        },
                        "1"
                )
            } else {
                // Ordinary taps use the article-click report with the same id and type mapping:
                // type 2 is "1", 3 is "2", and anything else is "0".
                AuthorReportUtils.reportAuthorMainPageArticleClick(
                        apInfoBean.authorId ?: "",
                        apInfoBean.authorName ?: "",
                        (apInfoBean.tabEnum - 1).toString(),
                        when (apInfoBean.type) {
                            1 -> (apInfoBean.data as APArticle).originDocId ?: ""
                            2 -> (apInfoBean.data as APShortVideo).originDocId ?: ""
                            3 -> (apInfoBean.data as APPortraitVideo).originDocId ?: ""
                            else -> ""
                        },
                        when (apInfoBean.type) {
                            2 -> "1"
                            3 -> "2"
                            else -> "0"
                        }
                )
            }
        }
    }

    /**
     * Reports that an item was shown. Parsing and reporting run on an executor task named
     * "exposureArticle", so the bridge thread returns at once.
     */
    @JavascriptInterface
    fun exposureArticle(jsonInfo: String) {
        AppLog.debugLegacy(TAG, "report pv:$jsonInfo")
        // A payload that does not parse gives a null bean and is skipped quietly. The type-to-id
        // and type-to-code mapping is the same as for clicks.
        ExecutorHelper.execute({
            val apInfoBean = APInfoBean.fromJson(jsonInfo)
            if (apInfoBean != null) {
                AuthorReportUtils.reportAuthorMainPageArticleExposure(
                        apInfoBean.authorId ?: "",
                        apInfoBean.authorName ?: "",
                        (apInfoBean.tabEnum - 1).toString(),
                        when (apInfoBean.type) {
                            1 -> (apInfoBean.data as APArticle).originDocId ?: ""
                            2 -> (apInfoBean.data as APShortVideo).originDocId ?: ""
                            3 -> (apInfoBean.data as APPortraitVideo).originDocId ?: ""
                            else -> ""
                        },
                        when (apInfoBean.type) {
                            2 -> "1"
                            3 -> "2"
                            else -> "0"
                        }
                )
            }
        }, "exposureArticle")
    }

    /**
     * 用于分享的数据
     */
    private data class ShareInfo(
            @SerializedName("url")
            var shareUrl: String?,

            @SerializedName("title")
            var title: String?,

            @SerializedName("img")
            var img: String?,

            @SerializedName("isVideo")
            var isVideo: Boolean? = false,

            @SerializedName("docId")
            var docId: String?,

            @SerializedName("source")
            var source: Int = 99,

            @SerializedName("tabEnum")
            var tabEnum: Int = 0,

            @APInfoBean.UpPageNewsType
            @SerializedName("type")
            var type: Int = 0
    )

    companion object {
        const val OBJECT_NAME = "vivoNewsAuthorPage"
        private const val TAG = "VivoNewsAuthorPageJs"
    }

    init {
        mActivity = activity as AuthorMainPageActivity
    }
}
