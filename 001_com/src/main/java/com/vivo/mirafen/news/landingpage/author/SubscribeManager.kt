/*
 * Keeps the follow state of news authors in sync between the server, in-memory observers and an H5
 * page. followUpOrCancel checks login and network, starts a five-second local timeout and posts
 * the follow or unfollow request. On a valid reply it feeds the returned author into
 * registerOrAddSyncDataToCache, which on the main looper updates or creates a MutableLiveData per
 * author id and broadcasts a FollowStatusChangeEvent. Callers learn progress through
 * IOnFollowUpStateChanged states, and isSubscribe answers from that map before falling back to a
 * server status query. A request made while logged out is parked in mCacheFollowUpInfo and
 * replayed by autoFollowWhenBackFormLogin when the same activity resumes after login.
 */
package com.vivo.mirafen.news.landingpage.author

import app.activity.ActivityStateUtils
import android.app.Activity
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.annotation.IntDef
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.MainThreadUtils
import com.vivo.mirafen.basemodules.util.ToastUtils
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.config.NewsConfigManager
import com.vivo.mirafen.news.follow.AuthorReportUtils
import com.vivo.mirafen.news.info.AuthorInfo
import com.vivo.mirafen.news.message.FollowStatusChangeEvent
import com.vivo.mirafen.news.model.AccountManager
import com.vivo.mirafen.news.widget.CustomNewsWebView
import com.vivo.mirafen.util.GsonUtils
import com.vivo.mediabase.utils.JsonParserUtils
import app.environment.AppContextHolder
import app.environment.EnvironmentInfo
import event.FollowSuccessEvent
import eventbus.EventBus2
import app.http.HttpUtils2
import app.http.NetworkManager
import app.http.RequestCallback2
import app.log.AppLog
import java.lang.ref.WeakReference
import kotlin.LazyThreadSafetyMode
import org.json.JSONObject

/**
 * 作者关注管理：请求后台关注/取消关注，并按作者id缓存关注状态的LiveData。
 */
class SubscribeManager {

    /**
     * Maps author id to its shared LiveData. Entries whose LiveData has no observers are swept out
     * whenever getAndSetLiveData or a removeObserver task runs, so an author stays cached only
     * while something observes it.
     */
    private var mSubscribeMap: HashMap<String, MutableLiveData<AuthorInfo>> = HashMap()

    /**
     * All writes to mSubscribeMap in this class happen in tasks posted here, so the map and the
     * LiveData observe and remove calls run on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Pending follow action captured when the user was sent to log in. It is cleared by
     * followUpOrCancel once login is confirmed, or by autoFollowWhenBackFormLogin when another
     * activity resumes or login is still missing.
     */
    private var mCacheFollowUpInfo: FollowUpCacheInfo? = null

    companion object {
        const val TAG = "SubscribeManager"
        const val ACTION_FOLLOW_UP = 0
        const val ACTION_FOLLOW_CANCEL = 1
        /**
         * Server retcode values. Of these, followUpOrCancel branches only on CODE_SUC and
         * LOGIN_STATUS_IS_INVAILD; ERROR_CODE_PARAM_ERROR is only logged, and the rest fall into
         * the generic failure branch.
         */
        const val CODE_SUC = 0
        const val ERROR_CODE_NOT_LOGIN = 10000
        const val ERROR_CODE_SERVER_ERROR = 10001
        const val ERROR_CODE_PARAM_ERROR = 10002
        const val LOGIN_STATUS_IS_INVAILD = 20002
        /**
         * Process-wide instance created on first access; SYNCHRONIZED makes concurrent first calls
         * build only one.
         */
        val sInstance: SubscribeManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { SubscribeManager() }

        // 关注请求的本地超时时间
        private const val FOLLOW_UP_MAX_TIME = 5000L

        /**
         * The button shows only if all of these hold: the author is non-null, fromPkg is supported
         * by BaseUtils, the global subscribeSwitch is exactly true (null counts as off), the
         * source name is not the one excluded name (compared ignoring case), and the author passes
         * its own isInvalid check. Each rejection is logged and returns false.
         */
        fun canShowFollowedBtn(authorInfo: AuthorInfo?, fromPkg: String?): Boolean {
            if (authorInfo == null || !BaseUtils.isSupported(fromPkg)) {
                AppLog.debugLegacy(TAG, "authorInfo is $authorInfo" + " ,fromPkg is " + fromPkg + " not match!")
                return false
            }
            val subscribeSwitch = NewsConfigManager.getInstance().currentGlobalConfig.subscribeSwitch
            if (subscribeSwitch != true) {
                AppLog.debugLegacy(TAG, "authorInfo isSwitchOpen closed!")
                return false
            }

            if ("toutiao".equals(authorInfo.sourceName, true)) {
                AppLog.debugLegacy(TAG, "not exampleco ! source:" + authorInfo.sourceName + "!")
                return false
            }

            return !authorInfo.isInvalid()
        }

        /**
         * Looser variant for the ugcHistory list. It skips the package check and, instead of
         * isInvalid, needs only a non-empty authorId.
         */
        fun canUgcHistoryShowFollowedBtn(authorInfo: AuthorInfo?): Boolean {
            if (authorInfo == null) {
                AppLog.debugLegacy(TAG, "ugcHistory authorInfo is $authorInfo ")
                return false
            }
            val subscribeSwitch = NewsConfigManager.getInstance().currentGlobalConfig.subscribeSwitch
            if (subscribeSwitch != true) {
                AppLog.debugLegacy(TAG, "authorInfo isSwitchOpen closed!")
                return false
            }

            if ("toutiao".equals(authorInfo.sourceName, true)) {
                AppLog.debugLegacy(TAG, "not exampleco ! source:" + authorInfo.sourceName + "!")
                return false
            }

            return !TextUtils.isEmpty(authorInfo.authorId)
        }

        /**
         * Both conditions must hold; a null subscribeSwitch makes this false.
         */
        fun isFollowSwitchOpen(): Boolean {
            return NewsConfigManager.getInstance().currentGlobalConfig.userRecSource == 99 &&
                    NewsConfigManager.getInstance().currentGlobalConfig.subscribeSwitch == true
        }
    }

    /**
     * Must run on the main thread, since it calls observe. It first sweeps out every cached
     * LiveData without observers. It then updates the author's existing LiveData or creates one.
     * Finally it always posts a FollowStatusChangeEvent, even when the state did not change.
     * Example: the cache holds A (observed) and B (unobserved). A call for B drops B's old entry
     * and stores a fresh LiveData built from data.
     */
    private fun getAndSetLiveData(data: AuthorInfo, owner: LifecycleOwner?, observer: Observer<AuthorInfo>?) {
        val mapIterator = mSubscribeMap.entries.iterator()
        while (mapIterator.hasNext()) {
            val liveData = mapIterator.next().value
            if (!liveData.hasObservers()) {
                mapIterator.remove()
                AppLog.debugLegacy(TAG, "getAndSetLiveData recycle when getAndSetData name:" + liveData.value?.name)
            }
        }
        val result = mSubscribeMap[data.authorId]
        if (result != null) {
            // Only isSubscribe is copied, and it is written into the cached object itself.
            // postValue then re-dispatches that same instance, so other fields of data are not
            // merged. Nothing is posted if the cached value is null or the state is already equal.
            if (result.value != null && result.value!!.isSubscribe != data.isSubscribe) {
                result.value!!.isSubscribe = data.isSubscribe
                result.postValue(result.value)
            }
            if (observer != null && owner != null) {
                result.observe(owner, observer)
            }
            AppLog.debugLegacy(TAG, "getAndSetLiveData result != null postValue isSubscribe : " + data.isSubscribe)

        } else {
            val authorId = data.authorId!!
            val liveData = MutableLiveData(data)
            liveData.postValue(data)
            if (observer != null && owner != null) {
                liveData.observe(owner, observer)
            }
            AppLog.debugLegacy(TAG, "getAndSetLiveData result new！ postValue isSubscribe : " + data.isSubscribe)
            // Stored even when no observer was given. Such an entry lasts only until the next
            // sweep.
            mSubscribeMap.put(authorId, liveData)
        }
        val followStatusChangeEvent = FollowStatusChangeEvent(
            data.authorId,
            data.isSubscribe
        )
        EventBus2.getDefault().post(followStatusChangeEvent)
    }

    /**
     * 页面获取到焦点的时候判断是否需要自动关注
     */
    fun autoFollowWhenBackFormLogin(resumedActivity: Activity) {
        // Runs only while a follow action is parked. It replays the action when the resumed
        // activity is the one that started it and the user is now logged in; the replay then
        // clears the cache itself. Any other resume drops the parked action, so returning to a
        // different page cancels it. The replayed callback may be null if its weak reference was
        // cleared.
        mCacheFollowUpInfo?.apply {
            val cacheActivity = activity.get()
            val changed = followUpStateChanged.get()
            if (cacheActivity != null && cacheActivity == resumedActivity && AccountManager.getInstance().isLogin()){
                followUpOrCancel(action, cacheActivity, authorInfo, scene, changed)
            } else {
                mCacheFollowUpInfo = null
            }
        }
    }

    @IntDef(ACTION_FOLLOW_UP, ACTION_FOLLOW_CANCEL)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class FollowAction

    /**
     * 关注或者取消关注作者
     *
     * @param action          关注或者取消关注
     * @param activity        上下文
     * @param authorInfo      作者信息
     * @param scene           当前入口
     * @param followUpStateChanged 关注状态变化回调接口
     */
    fun followUpOrCancel(@FollowAction action: Int, activity: ComponentActivity,
                         authorInfo: AuthorInfo, @AuthorReportUtils.FollowBtnFromPage scene: Int,
                         followUpStateChanged: IOnFollowUpStateChanged?) {
        // 判断是否登录
        if (!AccountManager.getInstance().isLogin()) {
            // Logged-out path. The login page opens and the action is parked only if the activity
            // is still usable. The caller always gets a FAIL state at once, so its button can
            // reset while login runs.
            if (ActivityStateUtils.isActivityValid(activity)) {
                AccountManager.getInstance().jumpToLoginPage(activity)
                mCacheFollowUpInfo = FollowUpCacheInfo(action, WeakReference(activity), authorInfo, scene, WeakReference(
                    followUpStateChanged))
            }
            followUpStateChanged?.onStateChanged(if (action == ACTION_FOLLOW_CANCEL)
                FollowState.CANCELLING_FOLLOW_FAIL else FollowState.FOLLOW_FAIL, authorInfo)
            return
        }
        // The user is logged in now, so any parked action is obsolete. This also ends a replay
        // started by autoFollowWhenBackFormLogin.
        mCacheFollowUpInfo = null

        // 判断网络连接
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            // No network: fail fast with a network-specific message and a FAIL state, before any
            // timer is started.
            ToastUtils.showToastText(activity, activity.getString(
                if (action == ACTION_FOLLOW_CANCEL) R.string.news_cancel_follow_up_fail_network
                else R.string.news_follow_up_fail_network), Toast.LENGTH_LONG)
            followUpStateChanged?.onStateChanged(if (action == ACTION_FOLLOW_CANCEL)
                FollowState.CANCELLING_FOLLOW_FAIL else FollowState.FOLLOW_FAIL, authorInfo)
            return
        }

        // 5秒内未返回结果则按失败处理
        val followUpTimeout = Runnable {
            // Shared failure path. Either the main-thread timer fires it after FOLLOW_UP_MAX_TIME,
            // or onError runs it directly after removing the timer, so both cases report FAIL,
            // show a toast and report the click as unsuccessful the same way.
            followUpStateChanged?.onStateChanged(if (action == ACTION_FOLLOW_CANCEL)
                FollowState.CANCELLING_FOLLOW_FAIL else FollowState.FOLLOW_FAIL, authorInfo)
            if (ActivityStateUtils.isActivityValid(activity)) {
                ToastUtils.showToastText(activity, activity.getString(
                    if (action == ACTION_FOLLOW_CANCEL) R.string.news_cancel_follow_up_fail
                    else R.string.news_follow_up_fail), Toast.LENGTH_LONG)
            }
            // 上报关注/取消关注超时
            AuthorReportUtils.reportFollowBtnClick(scene, authorInfo.authorId ?: "",
                authorInfo.name, authorInfo.isSubscribe, false)
        }
        // The timer starts before the request, and the response callbacks compare against
        // startTime. Example: a reply after 6200 ms finds the elapsed time above 5000 and is
        // dropped, because this runnable already reported failure at 5000 ms.
        MainThreadUtils.postDelayed2(followUpTimeout, FOLLOW_UP_MAX_TIME)
        val startTime = System.currentTimeMillis()
        // An empty author id stops here with a toast only; this branch sends no state callback.
        if (TextUtils.isEmpty(authorInfo.authorId)) {
            ToastUtils.showToastText(activity, activity.getString(
                if (action == ACTION_FOLLOW_CANCEL) R.string.news_cancel_follow_up_fail
                else R.string.news_follow_up_fail),
                Toast.LENGTH_LONG)
            AppLog.info(TAG, "attention up owner error: $ERROR_CODE_PARAM_ERROR")
            return
        }
        // Progress state sent before the request; the callback later gets a SUC or FAIL state from
        // one of the paths below.
        followUpStateChanged?.onStateChanged(if (action == ACTION_FOLLOW_CANCEL)
            FollowState.CANCELLING_FOLLOW else FollowState.FOLLOWING, authorInfo)

        val openId: String
        val vivoToken: String
        if (AccountManager.getInstance().isLogin()) {
            openId = AccountManager.getInstance().openId
            vivoToken = AccountManager.getInstance().getvivoToken()
        } else {
            // Empty strings are sent if the account reports logged out at this point.
            openId = ""
            vivoToken = ""
        }
        // The request body holds device and client fields, the current user in userId and the
        // target author in uid and uname. source is 1 for the one excluded source name and 99
        // otherwise, and the scene is mapped by transferReportCode.
        val params = HashMap<String, Any?>()
        params["an"] = android.os.Build.VERSION.RELEASE
        params["av"] = Build.VERSION.SDK_INT.toString()
        params["screensize"] = EnvironmentInfo.getScreenSize(AppContextHolder.getAppContext())
        params["clientPackage"] = EnvironmentInfo.getAppPackageName()
        params["timestamp"] = System.currentTimeMillis().toString()
        params["model"] = EnvironmentInfo.getProductName()
        params["ua"] = EnvironmentInfo.getUserAgent()
        params["vaid"] = EnvironmentInfo.getVaid()
        params["oaid"] = EnvironmentInfo.getOaid()
        params["userId"] = openId
        params["uid"] = authorInfo.authorId
        params["uname"] = authorInfo.name
        params["source"] = if ("toutiao".equals(authorInfo.sourceName, true)) 1 else 99
        params["upSource"] = authorInfo.sourceName
        params["sceneReportCode"] = transferReportCode(scene)
        params["vivoToken"] = vivoToken
        params["requestFrom"] = 7

        // Only the action picks the endpoint; the body is the same for follow and unfollow.
        val url = if (action == ACTION_FOLLOW_CANCEL) "https://subscribe.example/client/subscribe/mirafenCancelFollow.do"
        else "https://subscribe.example/client/subscribe/mirafenFollow.do"

        HttpUtils2.postJsonMap(url, object : RequestCallback2 {
            override fun onError(error: String?, obj: Any?) {
                // A late error after the timer fired is ignored, so failure is not reported twice.
                if (System.currentTimeMillis() - startTime > FOLLOW_UP_MAX_TIME) {
                    AppLog.info(TAG, "follow up time out")
                    return
                }
                // Cancels the pending timer and runs its failure handling now instead of waiting.
                MainThreadUtils.removeCallbacks2(followUpTimeout)
                followUpTimeout.run()
            }

            override fun onSusscess(data: String?, responseCode: Int, o: Any?) {
                if (System.currentTimeMillis() - startTime > FOLLOW_UP_MAX_TIME) {
                    AppLog.info(TAG, "follow up time out")
                    return
                }
                // The reply is in time. The timer is cancelled before any branch, so the timeout
                // cannot fire after this result.
                MainThreadUtils.removeCallbacks2(followUpTimeout)
                if (TextUtils.isEmpty(data)) {
                    AppLog.info(TAG, "server data is empty!")
                    if (ActivityStateUtils.isActivityValid(activity)) {
                        ToastUtils.showToastText(activity, activity.getString(
                            if (action == ACTION_FOLLOW_CANCEL) R.string.news_cancel_follow_up_fail else R.string.news_follow_up_fail),
                            Toast.LENGTH_LONG)
                    }
                    followUpStateChanged?.onStateChanged(if (action == ACTION_FOLLOW_CANCEL)
                        FollowState.CANCELLING_FOLLOW_FAIL else FollowState.FOLLOW_FAIL, authorInfo)
                    // 上报服务端返回数据是空
                    AuthorReportUtils.reportFollowBtnClick(scene, authorInfo.authorId ?: "",
                        authorInfo.name, authorInfo.isSubscribe, false)
                    return
                }
                // Expects a JSON object with an int retcode and a data object that is mapped to
                // AuthorInfo. A null author is treated as invalid below.
                val jsonObject = JSONObject(data)
                val retCode = JsonParserUtils.getInt("retcode", jsonObject)
                val dataResult = JsonParserUtils.getRawString("data", jsonObject)
                val author = GsonUtils.fromJson(dataResult, AuthorInfo::class.java)
                when (retCode) {
                    CODE_SUC -> {
                        // The request's author id overwrites the one in the response, so the cache
                        // key and later lookups match what the caller asked for. The activity is
                        // passed as owner but with no observer, so nothing is attached here.
                        if (author != null && !author.isInvalid()) {
                            authorInfo.authorId?.let { author.authorId = it }
                            registerOrAddSyncDataToCache(author, activity, null)
                            // FollowSuccessEvent goes out for both follow and unfollow success.
                            // The callback receives the server's author, whose isSubscribe carries
                            // the new state.
                            EventBus2.getDefault().post(FollowSuccessEvent())
                            followUpStateChanged?.onStateChanged(if (action == ACTION_FOLLOW_CANCEL)
                                FollowState.CANCELLING_FOLLOW_SUC else FollowState.FOLLOW_SUC, author)
                            // 上报关注/取消关注成功
                            AuthorReportUtils.reportFollowBtnClick(scene, author.authorId ?: "",
                                author.name, author.isSubscribe, true)
                        } else {
                            // 请求成功，但是返回数据无效
                            if (ActivityStateUtils.isActivityValid(activity)) {
                                ToastUtils.showToastText(activity, activity.getString(
                                    if (action == ACTION_FOLLOW_CANCEL) R.string.news_cancel_follow_up_fail
                                    else R.string.news_follow_up_fail), Toast.LENGTH_LONG)
                            }
                            followUpStateChanged?.onStateChanged(if (action == ACTION_FOLLOW_CANCEL)
                                FollowState.CANCELLING_FOLLOW_FAIL else FollowState.FOLLOW_FAIL, authorInfo)
                            // 上报服务端返回数据无效
                            AuthorReportUtils.reportFollowBtnClick(scene, authorInfo.authorId ?: "",
                                authorInfo.name, authorInfo.isSubscribe, false)
                        }
                    }

                    // The server says the login has expired, so the user is sent to log in; no
                    // action is parked here, unlike the logged-out path. FAIL is reported with the
                    // parsed author, which may be null, rather than the caller's authorInfo.
                    LOGIN_STATUS_IS_INVAILD -> {
                        if (ActivityStateUtils.isActivityValid(activity)) {
                            AccountManager.getInstance().jumpToLoginPage(activity)
                            // 服务端提示登录态失效
                            ToastUtils.showToastText(activity,
                                activity.getString(R.string.news_follow_login_invaild), Toast.LENGTH_LONG)
                        }
                        followUpStateChanged?.onStateChanged(if (action == ACTION_FOLLOW_CANCEL)
                            FollowState.CANCELLING_FOLLOW_FAIL else FollowState.FOLLOW_FAIL, author)
                        // 上报服务端提示登录态失效
                        AuthorReportUtils.reportFollowBtnClick(scene, authorInfo.authorId ?: "",
                            authorInfo.name, authorInfo.isSubscribe, false)
                    }

                    else -> {
                        // Any other retcode, including the ERROR_CODE values, is a generic
                        // failure.
                        if (ActivityStateUtils.isActivityValid(activity)) {
                            ToastUtils.showToastText(activity, activity.getString(
                                if (action == ACTION_FOLLOW_CANCEL) R.string.news_cancel_follow_up_fail
                                else R.string.news_follow_up_fail), Toast.LENGTH_LONG)
                        }
                        followUpStateChanged?.onStateChanged(if (action == ACTION_FOLLOW_CANCEL)
                            FollowState.CANCELLING_FOLLOW_FAIL else FollowState.FOLLOW_FAIL, author)
                        AuthorReportUtils.reportFollowBtnClick(scene, authorInfo.authorId ?: "",
                            authorInfo.name, authorInfo.isSubscribe, false)
                    }
                }
            }
        }, params, startTime)
    }

    /**
     * Queries the server for the current follow state without touching the cache, and skips
     * silently on an empty author id. On success the callback gets FOLLOW_SUC with the server's
     * AuthorInfo, whose isSubscribe is the real state. Here FOLLOW_SUC means the query worked, not
     * that the user follows. An error, a non-zero retcode or no data gives FOLLOW_FAIL with the
     * input author.
     */
    fun getFollowStatusForServer(authorInfo: AuthorInfo, followUpStateChanged: IOnFollowUpStateChanged?) {
        if (TextUtils.isEmpty(authorInfo.authorId)) {
            return
        }
        val openId: String
        val vivoToken: String
        if (AccountManager.getInstance().isLogin()) {
            openId = AccountManager.getInstance().openId
            vivoToken = AccountManager.getInstance().getvivoToken()
        } else {
            openId = ""
            vivoToken = ""
        }
        val params = HashMap<String, Any?>()
        params["source"] = if ("toutiao".equals(authorInfo.sourceName, true)) 1 else 99
        params["authorId"] = authorInfo.authorId
        params["userId"] = openId
        params["vivoToken"] = vivoToken
        params["authorName"] = authorInfo.name
        params["requestFrom"] = 7
        params["upSource"] = authorInfo.sourceName

        val url = "https://subscribe.example/client/author/findFollowStatus.do"
        HttpUtils2.postJsonMap(url, object : RequestCallback2 {
            override fun onError(error: String?, obj: Any?) {
                followUpStateChanged?.onStateChanged(FollowState.FOLLOW_FAIL, authorInfo)
            }

            override fun onSusscess(data: String?, responseCode: Int, o: Any?) {
                val jsonObject = JSONObject(data)
                val retCode = JsonParserUtils.getInt("retcode", jsonObject)
                val dataObject = JsonParserUtils.getRawString("data", jsonObject)
                val result = GsonUtils.fromJson(dataObject, AuthorInfo::class.java)
                if (retCode != CODE_SUC || result == null) {
                    AppLog.debugLegacy(TAG, "retcode $retCode author$result")
                    followUpStateChanged?.onStateChanged(FollowState.FOLLOW_FAIL, authorInfo)
                } else {
                    followUpStateChanged?.onStateChanged(FollowState.FOLLOW_SUC, result)
                }
            }
        }, params, null)
    }

    /**
     * Checks the cache first. A cached value answers at once: FOLLOW_SUC when subscribed and
     * CANCELLING_FOLLOW_SUC when not. Without a cached value, the answer comes later from
     * getFollowStatusForServer with that method's state meanings, so callers must handle both
     * conventions.
     */
    fun isSubscribe(author: AuthorInfo, followUpStateChanged: IOnFollowUpStateChanged?) {
        val liveData: MutableLiveData<AuthorInfo>? = mSubscribeMap[author.authorId]
        if (liveData != null && liveData.value != null) {
            followUpStateChanged?.onStateChanged(
                if (liveData.value!!.isSubscribe)
                FollowState.FOLLOW_SUC else FollowState.CANCELLING_FOLLOW_SUC, liveData.value)
        } else {
            getFollowStatusForServer(author, followUpStateChanged)
        }
    }

    /**
     * 注册作者关注状态观察，并把数据同步到缓存
     */
    fun registerOrAddSyncDataToCache(data: AuthorInfo?, owner: LifecycleOwner?, observer: Observer<AuthorInfo>?) {
        // The work is deferred to the main looper, so the cache is not yet updated when this
        // returns. A null data still posts a task that does nothing; invalid data is logged and
        // dropped.
        mainHandler.post {
            run {
                if (data != null) {
                    if (data.isInvalid()) {
                        AppLog.error(TAG, "registerOrAddSyncDataToCache error because AuthorInfo is Invalid!")
                        return@post
                    }
                    getAndSetLiveData(data, owner, observer)
                }
            }
        }
    }

    /**
     * 取消单个作者观察
     */
    fun removeObserver(data: AuthorInfo?, owner: LifecycleOwner) {
        if (data == null) {
            return
        }
        mainHandler.post {
            run {
                // The sweep runs before the observer is removed, so an entry emptied by this call
                // stays until a later sweep.
                val mapIterator = mSubscribeMap.entries.iterator()
                while (mapIterator.hasNext()) {
                    val entry = mapIterator.next()
                    val value = entry.value
                    if (!value.hasObservers()) {
                        mapIterator.remove()
                        AppLog.debugLegacy(TAG, "recycle when getAndSetData")
                    }
                }
                // Removes every observer tied to owner, for this author only.
                mSubscribeMap[data.authorId]?.removeObservers(owner)
            }
        }
    }

    /**
     * 取消该page的作者观察
     */
    fun removeObserver(owner: LifecycleOwner) {
        mainHandler.post {
            run {
                // For each entry, an already-unobserved LiveData is dropped; otherwise owner's
                // observers are removed from it. Entries left empty by this pass are swept later.
                val mapIterator = mSubscribeMap.entries.iterator()
                while (mapIterator.hasNext()) {
                    val entry = mapIterator.next()
                    val value = entry.value
                    if (!value.hasObservers()) {
                        mapIterator.remove()
                        AppLog.debugLegacy(TAG, "recycle when getAndSetData")
                    } else {
                        value.removeObservers(owner)
                    }
                }
            }
        }
    }

    /**
     * 取消单个作者观察
     */
    fun removeObserver(data: AuthorInfo?, observer: Observer<AuthorInfo>) {
        if (data == null) {
            return
        }
        mainHandler.post {
            run {
                val mapIterator = mSubscribeMap.entries.iterator()
                while (mapIterator.hasNext()) {
                    val entry = mapIterator.next()
                    val value = entry.value
                    if (!value.hasObservers()) {
                        mapIterator.remove()
                        AppLog.debugLegacy(TAG, "recycle when getAndSetData")
                    }
                }
                // Removes only this observer instance; other observers of the same author keep
                // receiving updates.
                mSubscribeMap[data.authorId]?.removeObserver(observer)
            }
        }
    }

    /**
     * 转换成关注码
     */
    private fun transferReportCode(@AuthorReportUtils.FollowBtnFromPage scene: Int): Int {
        // Scenes that are not listed fall to 1, and scenes 6 and 7 keep the default 146. Example:
        // scene 3 returns 4 and scene 2 returns 1.
        var sceneReportCode: Int = 146
        when (scene) {
            0 -> {
                sceneReportCode = 2
            }

            1 -> {
                sceneReportCode = 31
            }

            3 -> {
                sceneReportCode = 4
            }

            4 -> {
                sceneReportCode = 5
            }

            5 -> {
                sceneReportCode = 23
            }

            6, 7 -> {}
            else -> {
                sceneReportCode = 1
            }
        }
        return sceneReportCode
    }

    /**
     * Callback base with empty default methods, so callers override only the hooks they need. In
     * the paths above, authorInfo can be null.
     */
    abstract class IOnFollowUpStateChanged {
        open fun onStateChanged(state: FollowState?, authorInfo: AuthorInfo?) {
        }
        open fun startAttention(state: FollowState?, authorInfo: AuthorInfo?) {
        }
    }

    /**
     * Builds a JSON payload and hands it to the page's window.syncSubscribeResponse. status is 0
     * only for a non-null subscribed author, so a null author reads as not followed.
     * isSubscribeAction and isError pass through unchanged. A null webView still builds and logs
     * the payload but sends nothing.
     */
    fun syncSubscribeStateToWebView(authorInfo: AuthorInfo?, webView: CustomNewsWebView?,
                                    isSubscribeAction: Boolean, isError: Boolean = false) {
        val jsonObject = JSONObject()
        try {
            // status 0(已关注)，1(未关注)
            jsonObject.put("status", if (authorInfo != null && authorInfo.isSubscribe) 0 else 1)
            jsonObject.put("aId", authorInfo?.authorId)
            jsonObject.put("isSubscribeAction", isSubscribeAction)
            jsonObject.put("error", isError)
            val data = jsonObject.toString()
            AppLog.debugLegacy(TAG, "update h5 follow state:" + data + "  from:" + BaseUtils.getCallerInfo())
            // The JSON is passed as a quoted and escaped JavaScript string literal. The call is
            // posted to the WebView's thread.
            webView?.post { webView.evaluateJavascript("window.syncSubscribeResponse(${JSONObject.quote(data)})") { } }
        } catch (e: Exception) {
            // A JSON build failure is swallowed, so the page simply gets no update.
            return
        }
    }

    /**
     * Parked follow request. The activity and callback are held weakly, so a pending login does
     * not keep them alive, and a cleared activity makes autoFollowWhenBackFormLogin drop the
     * entry.
     */
    private data class FollowUpCacheInfo(
        var action: Int,
        var activity: WeakReference<ComponentActivity>,
        var authorInfo: AuthorInfo,
        var scene: Int,
        var followUpStateChanged: WeakReference<IOnFollowUpStateChanged?>
    )
}
