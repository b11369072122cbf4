/*
 * Bridges an H5 comment page running in a WebView with native comment, account and reporting code.
 * The page calls the @JavascriptInterface methods to ask for login state, auth, dialogs and
 * comment counts. Native code answers by loading "javascript:" URLs or through loadJs, which first
 * checks that the target function exists. Deletions, complaints and comment posts set a result
 * listener before calling the page and wait for the page's *Result callback to fire it. The
 * counter, comment-area flag and timer are shared by syncData, add/delete and notifyCommentState.
 * The constructor registers with EventBus2, so destroy must be called to unregister.
 */
package com.vivo.mirafen.news.landingpage.newsdetail.js

import com.vivo.hiboard.news.landingpage.newsdetail.js.RecommendJSInterface
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.view.ViewGroup
import android.webkit.JavascriptInterface

import androidx.annotation.StringRes

import app.activity.ActivityStateUtils
import app.display3.floatDpToPx
import app.log.AppLog

import com.google.gson.Gson
import com.torviria.widget.dialog.AlertDialogBuilder
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.MainThreadUtils
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.basemodules.util.ToastUtils
import com.vivo.mirafen.ktx.findActivity
import com.vivo.mirafen.ktx.toJson2
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.comment.CommentFeedback
import com.vivo.hiboard.news.comment.CommentHelper
import com.vivo.mirafen.news.comment.PublishCallback
import com.vivo.mirafen.news.comment.Toast
import com.vivo.mirafen.news.comment.bean.MainCommentBean
import com.vivo.mirafen.news.comment.bean.ReplyBean
import com.vivo.mirafen.news.comment.detail.HeadlineCommentDetailActivity
import com.vivo.mirafen.news.config.NewsConfigManager
import com.vivo.mirafen.news.feedback.BaseFeedbackPopupWindow
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.hiboard.news.landingpage.bottomcomment.DetailCommentDialog
import com.vivo.mirafen.news.landingpage.helper.NewsDetailDayNightHelper
import com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivity
import com.vivo.mirafen.news.landingpage.newsdetail.account.CommentEvent
import com.vivo.mirafen.news.landingpage.newsdetail.account.HeadlinesAccountAuth
import com.vivo.mirafen.news.landingpage.newsdetail.account.HeadlinesCommentContext
import com.vivo.mirafen.news.landingpage.newsdetail.account.HeadlinesCommentJSApi
import com.vivo.mirafen.news.model.AccountManager
import com.vivo.mirafen.news.model.MagazineDismissManager
import com.vivo.mirafen.news.utils.NewsDataReportHelper
import com.vivo.mirafen.news.widget.CommentView
import com.vivo.mirafen.utils.common.FastClickUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mediabase.utils.JsonParserUtils
import com.vivo.v5.webkit.WebView

import eventbus.EventBus2

import java.util.HashMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * H5 JS API 直接注入接口
 */
open class HeadlinesJsInterface(
    webView: WebView,
    resContext: Context,
    newsInfo: NewsInfo?,
    pictureMode: Int,
    fromPage: Int,
    commentView: CommentView?,
    private var lifeCallback: HeadlineSyncCallback? = null
) : HeadlinesCommentContext.JsLoader, CommentBaseJsInterface {

    companion object {
        private const val TAG = "HeadlinesJsInterface"

        const val TYPE_NORMAL = 0x0000

        /**
         * notifyJsNightModeChange addresses the page object under this same name, as in
         * vivoCommentAuth.changeThemeModel.
         */
        const val HEADLINES_JS_NAME = "vivoCommentAuth"

        /**
         * Every native-to-page call checks this first, so no script is loaded into a null or
         * destroyed WebView.
         */
        private fun isWebViewCanUse(webView: WebView?): Boolean {
            return webView != null && !webView.isDestroyed
        }

        /**
         * Builds a call with the code as one quoted string argument; methodName "onAuth" and code
         * "abc" load javascript:onAuth('abc').
         */
        fun sendAuthorizationCode(webView: WebView, methodName: String?, code: String) {
            if (isWebViewCanUse(webView)) {
                AppLog.debugLegacy(TAG, "sendAuthorizationCode")
                webView.loadUrl("javascript:" + methodName + "('" + code + "')")
            }
        }

        /**
         * Calls the page's global commentTriggerInput function; nothing happens once the WebView
         * is destroyed.
         */
        fun clickCommentEditText(webView: WebView) {
            if (isWebViewCanUse(webView)) {
                webView.loadUrl("javascript:commentTriggerInput()")
            }
        }
    }

    override var resContext: Context = resContext

    /**
     * 详情数据
     */
    override var newsInfo: NewsInfo? = newsInfo

    var pictureMode = pictureMode

    /**
     * 页面来源
     */
    var fromPage = fromPage

    /**
     * 底部commentView，用与点击回复，评论等使用
     */
    override var commentView: CommentView? = commentView

    /**
     * The cast throws ClassCastException when resContext is not an Activity, so callers must pass
     * an Activity.
     */
    var mActivity: Activity = resContext as Activity
    /**
     * Parses the page's JSON into FeedbackNew for complaints and HeadlineComment for opening
     * comment details.
     */
    val gson = Gson()

    /**
     * Holds the newsInfo given to the constructor; later changes to newsInfo do not update it.
     */
    protected var mTabWebItem: NewsInfo? = newsInfo
    /**
     * With a null newsInfo or URL, the nullable toString gives the text "null" rather than null.
     */
    private val mUrl: String = newsInfo?.getNewsOriginalUrl().toString()

    val mWebView: WebView = webView

    /**
     * requestAuth delegates here, and destroy calls its onDestroy.
     */
    private val mHeadlinesAccountAuth: HeadlinesAccountAuth = HeadlinesAccountAuth(mActivity, webView)


    /**
     * 评论源信息
     */
    private var mCommentContext = HeadlinesCommentContext(mActivity)

    /**
     * Starts from the article's known count, or 0. syncData replaces it with the page's count, and
     * addCommentSuccess and deleteCommentSuccess move it by one on the UI thread.
     */
    var mCommentCounts: Long = newsInfo?.getCommentsnum() ?: 0
    /**
     * 当前是否为评论区数据
     */
    private var mIsCommentArea = false

    /**
     * Created lazily by whichever of sendCommentFromUgcVideo, showReplyDialog or showCommentDialog
     * runs first, then reused by all three.
     */
    private var mCommentHelper: CommentHelper? = null
    /**
     * Holds the unsent draft. onSaveUndone stores it, a successful publish clears it, and the
     * comment and reply dialogs receive it so the text reappears.
     */
    private var cacheCommentText: String? = null

    /**
     * Setting jsLoader lets calls made through the comment context reach the page via loadJs. The
     * registration check avoids registering twice, and destroy undoes it.
     */
    init {
        mCommentContext.jsLoader = this
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this)
        }
    }


    /**
     * 发表评论结果回调
     */
    private var mCommentResultListener: ResultListener? = null

    /**
     * 评论区-投诉结果回调
     */
    private var mCommentComplainResultListener: ComplainResultListener? = null

    /**
     * 评论区-删除结果回调
     */
    private var mCommentDeleteResultListener: CommentDeleteResultListener? = null

    /**
     * Holds -1 outside the comment area. Entering the area stores elapsedRealtime, which is the
     * start time passed to reportNewsDetailCommentDuration.
     */
    private var enterCommentTime: Long = -1





    /**
     * Converts page-supplied dp sizes with the WebView's display metrics; used to place the
     * complaint popup.
     */
    fun dp2px(dp: Float): Int {
        return floatDpToPx(mWebView.context, dp)
    }

    /**
     * 获取当前设备提供给前端使用的值
     */
    @JavascriptInterface
    fun getClientFeatureValue(): String {
        // Always returns {"supportApprovalAni":true,"supportCommentShowAttribution":true} unless
        // put throws, in which case an empty object is returned.
        val obj = JSONObject()
        try {
            obj.put("supportApprovalAni", true)
            obj.put("supportCommentShowAttribution", true)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return obj.toString()
    }

    /**
     * The return inside the inline also blocks leaves getLanguage itself, giving for example "en".
     * Null is returned only when resources, configuration or locale is missing.
     */
    @JavascriptInterface
    fun getLanguage(): String? {
        mActivity.resources?.also {
            it.configuration?.also { config ->
                config.locale?.also { locale ->
                    return locale.language
                }
            }
        }
        return null
    }

    /**
     * Same as the four-argument form with type 0.
     */
    @JavascriptInterface
    fun requestAuth(clientId: String?, redirectUri: String?, callback: String?) {
        requestAuth(clientId, redirectUri, callback, 0)
    }

    @JavascriptInterface
    fun requestAuth(clientId: String?, redirectUri: String?, callback: String?, type: Int) {
        mHeadlinesAccountAuth.requestAuth(clientId, redirectUri, callback, type)
    }

    /**
     * optInt yields 0 when "code" is absent, so such a result also counts as success. On success
     * the current openId is stored as the last login account, which isAccountChanged compares
     * against. Empty or malformed input is only logged.
     */
    @JavascriptInterface
    fun authResult(json: String?) {
        if (!TextUtils.isEmpty(json)) { // 授权结果
            try {
                val jsonObject = JSONObject(json)
                val code = jsonObject.optInt("code")
                val msg = jsonObject.optString("msg")
                AppLog.info(TAG, "authResult--code:$code msg:$msg")
                if (code == 0) {
                    val mOpenId = AccountManager.getInstance().openId
                    NewsConfigManager.getInstance().mmkv.encode("headlines_last_login_account", mOpenId)
                }
            } catch (e: JSONException) {
                AppLog.error(TAG, "authResult input error!")
            }
        }
    }

    /**
     * JSON object with the user's openId as user_id and the oaid, vaid and imei read from system
     * properties.
     */
    override val userInfo: String?
        get() {
        val params = mapOf(
            "user_id" to AccountManager.getInstance().openId,
            "oaid" to SystemPropertyUtil2.getOaid(AppContextProvider.getContext()),
            "vaid" to SystemPropertyUtil2.getVaid(AppContextProvider.getContext()),
            "imei" to SystemPropertyUtil2.getImei(AppContextProvider.getContext())
        )
        return toJson2(params)
    }


    @JavascriptInterface
    fun isLogin(): Boolean {
        return AccountManager.getInstance().isLogin()
    }

    /**
     * Logged out always counts as changed. Logged in, it is unchanged only when openId is
     * non-empty and equals the stored account. Stored "A" with current "A" gives false; current
     * "B", or nothing stored, gives true.
     */
    @JavascriptInterface
    fun isAccountChanged(): Boolean {
        AppLog.debugLegacy(TAG, "isAccountChanged")
        if (!AccountManager.getInstance().isLogin()) { //如果在未登录状态
            return true
        } else {
            val historyAccount =
                NewsConfigManager.getInstance().mmkv.decodeString("headlines_last_login_account", null)
            return if (!TextUtils.isEmpty(AccountManager.getInstance().openId)
                && TextUtils.equals(AccountManager.getInstance().openId, historyAccount)
            ) {
                false
            } else {
                true
            }
        }
    }

    /**
     * Tags the event with this instance's hashCode so that handleEvent skips the sender. Every
     * other registered instance forwards the page's JSON to its own page through jsSyncAccount.
     */
    @JavascriptInterface
    fun syncAccountChange(json: String?) {
        AppLog.debugLegacy(TAG, "syncAccountChange")
        if (isWebViewCanUse(mWebView)) {
            val bundle = Bundle()
            val classId = this.hashCode().toString()
            bundle.putString("classId", classId)
            bundle.putString("extraJson", json)
            EventBus2.getDefault().post(CommentEvent(CommentEvent.EventType.ACCOUNT_CHANGE, bundle))
        }
    }

    /**
     * The callback is JSON describing the anchor rectangle and the JS function to call; see
     * showHeadlineComplainDialog.
     */
    @JavascriptInterface
    fun showComplainDialog(callback: String) {
        AppLog.debugLegacy(TAG, "showComplainDialog:$callback")
        feedback(callback)
    }

    /**
     * Returns true at once, before the user confirms; the real outcome reaches the page through
     * the callback in deleteOrCancel.
     */
    @JavascriptInterface
    fun showReplyDeleteDialog(callback: String): Boolean {
        AppLog.debugLegacy(TAG, "showReplyDeleteDialog")
        deleteComment(callback)
        return true
    }

    @JavascriptInterface
    fun showCommentDeleteDialog(callback: String) {
        AppLog.debugLegacy(TAG, "showCommentDeleteDialog")
        deleteComment(callback)
    }

    /**
     * Codes 0 and 10001 count as success, which also decrements the counter. The listener is
     * cleared after one result, so a later result finds none.
     */
    @JavascriptInterface
    fun commentDeleteResult(json: String?) {
        AppLog.debugLegacy(TAG, "commentDeleteResult")
        if (!TextUtils.isEmpty(json)) {
            try {
                val jsonObject = JSONObject(json)
                val code = jsonObject.optInt("code")
                val msg = jsonObject.optString("msg")
                AppLog.info(TAG, "commentDeleteResult--code:$code msg:$msg")
                // A missing code reads as 0 and is treated as success.
                if (code != 0 && code != 10001) {
                    mCommentDeleteResultListener?.onFailed()
                } else {
                    mCommentDeleteResultListener?.onSuccess()
                    deleteCommentSuccess()
                }
                mCommentDeleteResultListener = null
            } catch (e: JSONException) {
                AppLog.error(TAG, "commentResult input error!")
            }
        }
    }

    /**
     * Codes 0, 10000 and 21005 count as success; any other code, including a failed parse of the
     * field, takes onFailed. The listener is one-shot.
     */
    @JavascriptInterface
    fun commentComplainResult(json: String?) {
        AppLog.debugLegacy(TAG, "commentComplainResult")
        if (!TextUtils.isEmpty(json)) {
            try {
                val jsonObject = JSONObject(json)
                val code = jsonObject.optInt("code")
                if (code == 0 || code == 10000 || code == 21005) {
                    mCommentComplainResultListener?.onSuccess()
                } else {
                    mCommentComplainResultListener?.onFailed()
                }
                mCommentComplainResultListener = null
            } catch (e: JSONException) {
                AppLog.error(TAG, "commentResult input error!")
            }
        }
    }

    @JavascriptInterface
    fun goBack() {
        mActivity.finish()
    }


    /**
     * content must be non-null, or !! throws. It is escaped so that quotes and line breaks cannot
     * end the quoted string: content it's gives window.commentInvocateInput('it\'s', false, null).
     * The listener is stored even when the WebView is unusable and waits for commentResult.
     */
    fun sendReplyComment(content: String?, replyToOriginal: Boolean, listener: ResultListener?) {
        if (isWebViewCanUse(mWebView)) {
            mWebView.loadUrl("javascript:window.commentInvocateInput('" + handleJSFunctionParams(content!!) + "', " + replyToOriginal + ", null)")
        }
        mCommentResultListener = listener
    }

    /**
     * A top-level comment is a reply with replyToOriginal false.
     */
    fun sendComment(content: String?, listener: ResultListener?) {
        sendReplyComment(content, false, listener)
    }

    /**
     * Publishes directly through CommentHelper without a dialog. Nothing happens when newsInfo or
     * its article number is null, and the empty callbacks mean no draft is cached.
     */
    fun sendCommentFromUgcVideo(inputText: String, recSource: Int, category: Int, reqId: String) {
        if (mCommentHelper == null) {
            // findActivity()!! throws when the WebView context does not lead to an Activity.
            mCommentHelper = CommentHelper(mWebView.context.findActivity()!!, resContext, null, this)
        }
        newsInfo?.getNewsArticlrNo()?.let { newsArticlrNo ->
            mCommentHelper?.performCommentTask(
                newsArticlrNo,
                newsInfo?.getNewsTitle() ?: "",
                inputText,
                newsInfo?.getSource(),
                newsInfo?.getNewsFrom(),
                object : PublishCallback {
                    override fun onSaveUndone(content: String, toOriginal: Boolean) {
                    }

                    override fun onSuccess(replyBean: ReplyBean, toOriginal: Boolean) {
                    }
                },
                recSource,
                category,
                reqId,
                newsInfo?.getCommentStrategy() ?: "",
                newsInfo?.getFindAlgId() ?: "",
                newsInfo?.getAuthorInfo()?.authorId
            )
        }
    }

    /**
     * Bridge calls arrive off the main thread, so the listener is invoked through
     * MainThreadUtils.post2. It is not cleared, so it also receives later results.
     */
    @JavascriptInterface
    fun commentResult(json: String?) {
        if (!TextUtils.isEmpty(json)) {
            try {
                val jsonObject = JSONObject(json)
                val code = jsonObject.optInt("code")
                val msg = jsonObject.optString("msg")
                AppLog.info(TAG, "commentResult--code:$code msg:$msg")
                MainThreadUtils.post2 { mCommentResultListener?.onCommentApiResult(code.toLong(), msg, null) }
            } catch (e: JSONException) {
                AppLog.error(TAG, "commentResult input error!")
            }
        }
    }

    /**
     * Only logs the page's like result; no native state changes.
     */
    @JavascriptInterface
    fun commentLikeResult(json: String?) {
        if (!TextUtils.isEmpty(json)) {
            try {
                val jsonObject = JSONObject(json)
                val code = JsonParserUtils.getInt("code", jsonObject)
                val msg: String = JsonParserUtils.getRawString("msg", jsonObject)
                AppLog.debugLegacy(TAG, "commentLikeResult--code:$code msg:$msg")
            } catch (e: JSONException) {
                AppLog.error(TAG, "commentResult input error!")
            }
        }
    }

    /**
     * Each switch into or out of the comment area updates the bottom bar and the duration and
     * entrance reporting in notifyCommentState.
     */
    @JavascriptInterface
    fun isCommentArea(isCommentArea: Boolean) {
        AppLog.info(TAG, "isCommentArea: $isCommentArea")
        mIsCommentArea = isCommentArea
        notifyCommentState()
    }


    /**
     * 获取总的评论数
     */
    @JavascriptInterface
    fun syncData(json: String?) {
        // Any exception, including one from null or malformed input, is caught and logged, leaving
        // the counter and callbacks as they were.
        try {
            val jsonObject = JSONObject(json)
            val id = jsonObject.optString("docId")
            NewsInfo.getVivoDocIdFromOrigin(id, 1)
            mCommentCounts = jsonObject.optLong("commentCounts")
            val commentEnable: Boolean = JsonParserUtils.getBoolean("commentEnable", jsonObject)
            AppLog.info(TAG, "syncData$mCommentCounts$commentEnable")
            // Loads the page's callbacks into the comment context that handleEvent later passes to
            // HeadlinesCommentJSApi.
            mCommentContext.fromJson(jsonObject.optJSONObject("callbacks"))
            val it = commentView
            if (it != null) {
                // View updates are posted because this runs on the bridge thread. The comment-area
                // branch shows the article shortcut instead of the plain count.
                it.post {
                    if (!mIsCommentArea) {
                        commentView?.setCommentNum(mCommentCounts)
                    } else {
                        commentView?.setComment(mCommentCounts)
                        commentView?.showArticle()
                    }
                }
            }

            // Signals that the first sync has arrived, after the view updates queued above.
            mWebView.post {
                lifeCallback?.onSynced()
            }

        } catch (e: Exception) {
            AppLog.error(TAG, "syncData input error!")
        }
    }


    /**
     * Callers post to the UI thread before calling this; the branching matches syncData.
     */
    private fun notifyCommentNumbers() {
        if (!mIsCommentArea) {
            commentView?.setCommentNum(mCommentCounts)
        } else {
            commentView?.setComment(mCommentCounts)
            commentView?.showArticle()
        }
    }



    /**
     * The decrement runs inside the post, so the counter changes only on the UI thread before the
     * bar and lifeCallback are told.
     */
    fun deleteCommentSuccess() {
        mWebView.post {
            mCommentCounts--
            notifyCommentNumbers()
            lifeCallback?.deleteCommentSuccess()
        }
    }

    fun addCommentSuccess() {
        mWebView.post {
            mCommentCounts++
            notifyCommentNumbers()
            lifeCallback?.addCommentSuccess()
        }
    }

    /**
     * callback is the name of a page function that receives true for delete or false for cancel.
     * Rapid repeat taps are dropped.
     */
    override fun deleteComment(callback: String) {
        //如果处于持续点击状态，则直接返回
        if (FastClickUtils.isRapidClick()) {
            return
        }

        mWebView.post {
            // Delete sets the one-shot result listener before telling the page, so the page's
            // commentDeleteResult finds it. Cancel sets no listener.
            val builder = AlertDialogBuilder(mWebView.context, -3)
                .setMessage(R.string.comment_delete_confirm_tips)
                .setNegativeButton(R.string.cancel) { dialog, _ ->
                    deleteOrCancel(callback, false)
                    dialog.dismiss()
                }
                .setPositiveButton(R.string.delete_button) { dialog, _ ->
                    dialog.dismiss()
                    mCommentDeleteResultListener = object : CommentDeleteResultListener {
                        override fun onFailed() {
                            showToast(R.string.network_abnormal_status_unstable_text)
                        }

                        override fun onSuccess() {
                            showToast(R.string.comment_already_delete_comment)
                        }
                    }
                    deleteOrCancel(callback, true)
                }
            val alertDialog = builder.create()
            alertDialog.show()
        }
    }

    /**
     * params "onDel" with result true loads javascript:onDel(true).
     */
    private fun deleteOrCancel(params: String?, result: Boolean) {
        if (isWebViewCanUse(mWebView)) {
            mWebView.loadUrl("javascript:$params($result)")
        }
    }

    /**
     * A logged-out user is sent to the login page and the page gets no answer. An empty callback
     * is ignored.
     */
    override fun feedback(callback: String) {
        if (!AccountManager.getInstance().isLogin()) {
            AccountManager.getInstance().jumpToLoginPage(mActivity)
            return
        }
        if (TextUtils.isEmpty(callback)) {
            return
        }
        MainThreadUtils.post2 {
            showHeadlineComplainDialog(callback)
        }
    }

    //显示投诉窗口
    private fun showHeadlineComplainDialog(json: String?) {
        // Skips when the activity is no longer valid or the tap repeats too fast.
        if (!ActivityStateUtils.isActivityValid(mActivity)) return
        if (FastClickUtils.isRapidClick()) { // 快速点击不响应
            return
        }

        // Reads the page's anchor rectangle (left, top, width, height in dp) and the callback
        // function name.
        val feedback = gson.fromJson(json, FeedbackNew::class.java)
        mWebView.post {
            // When a reason is picked, the complaint listener is set first. The reason text is
            // then passed to the page's callback, and onlyRemoveInfo selects which success toast
            // the page's result shows.
            val clickListener = BaseFeedbackPopupWindow.FeedbackClickListener { reason, reasonStr, onlyRemoveInfo ->
                mCommentComplainResultListener = object : ComplainResultListener {
                    override fun onFailed() {
                        showToast(R.string.network_abnormal_status_unstable_text)
                    }

                    override fun onSuccess() {
                        if (onlyRemoveInfo) {
                            showToast(R.string.comment_feedback_not_displayed_tips)
                        } else {
                            showToast(R.string.comment_feedback_success_tips)
                        }
                    }
                }
                if (isWebViewCanUse(mWebView)) {
                    mWebView.loadUrl("javascript:" + feedback.callback + "('" + reasonStr + "')")
                }
            }
            // The page gives dp offsets inside the WebView, so the WebView's screen position is
            // added. A WebView at (0, 200) with left 10dp and top 50dp at density 3 anchors at
            // (30, 350).
            val location = intArrayOf(0, 0)
            mWebView.getLocationOnScreen(location)
            AppLog.debugLegacy(TAG, "showComplainDialog:" + location[0] + ":" + location[1])
            val popupWindow = CommentFeedback(
                mWebView.rootView as ViewGroup,
                intArrayOf(location[0] + dp2px(feedback.left), location[1] + dp2px(feedback.top)),
                intArrayOf(dp2px(feedback.width), dp2px(feedback.height)),
                intArrayOf(0, 0),
                resContext
            )
            popupWindow.setFeedbackClickListener(clickListener)
            // Outside night mode the popup's content view gets night mode 0 through ReflectUtils2.
            if (!NewsDetailDayNightHelper.isNightMode()) {
                ReflectUtils2.setNightMode(popupWindow.contentView, 0)
            }
            popupWindow.show(mWebView.context.findActivity()!!)
        }
    }

    /**
     * Opens the native detail screen for one comment. Rapid taps and a missing newsInfo are
     * ignored, and a comment that fails to parse makes comment!! throw.
     */
    override fun gotoCommentDetail(jsonArgs: String) {
        if (FastClickUtils.isRapidClick()) { // 快速点击不响应
            return
        }

        val comment: HeadlineComment? = gson.fromJson(jsonArgs, HeadlineComment::class.java)
        val newsInfo = newsInfo ?: return
        val vivoDocId = newsInfo.getNewsArticlrNo()
        // The page's docId is replaced by the article number of the news shown here.
        comment?.docId = vivoDocId
        // Prefers the card request id, then the plain request id, and falls back to "". The same
        // choice repeats in the other reporting paths.
        val headlineReqId = if (!newsInfo.getTouTiaoCardReqId().isNullOrEmpty()) {
            newsInfo.getTouTiaoCardReqId()
        } else if (!newsInfo.getTouTiaoReqId().isNullOrEmpty()) {
            newsInfo.getTouTiaoReqId()
        } else {
            ""
        }
        val intent: Intent = Intent(mWebView.context, HeadlineCommentDetailActivity::class.java)
            .putExtra("comment", transfromToMainCommentBean(comment!!))
            .putExtra("open_reply", false)
            .putExtra("news_source", newsInfo.getSource())
            .putExtra("news_author", newsInfo.getNewsFrom())
            .putExtra("picture_mode", pictureMode)
            .putExtra("page_from", fromPage.toString())
            .putExtra("comment_detail_h5_url", comment.detailUrl)
            .putExtra("rec_source", newsInfo.getRecSource())
            .putExtra("category", newsInfo.getCategory())
            .putExtra("req_id", headlineReqId)

        safeStartCommentDetailActivity(intent)
    }

    /**
     * With the compat feature on, the start waits for MagazineDismissManager to report success and
     * is skipped if the activity is gone by then. Otherwise the activity starts at once.
     */
    private fun safeStartCommentDetailActivity(intent: Intent) {
        if (BaseUtils.isCompatFeatureEnabled(mWebView.context)) {
            MagazineDismissManager.getInstance()
                .requestDismissOnMagazine(
                    mWebView.context.findActivity(),
                    object : MagazineDismissManager.AbsOnMagazineDismissListener() {
                        override fun onMagazineDismissSuccess() {
                            if (mWebView.context.findActivity() != null && !mWebView.context.findActivity()!!.isDestroyed) {
                                mWebView.context.startActivity(intent)
                            }
                        }
                    })
        } else {
            mWebView.context.startActivity(intent)
        }
    }

    /**
     * @param t    将头条评论信息转成 MainCommentBean
     */
    private fun transfromToMainCommentBean(t: HeadlineComment): MainCommentBean {
        // Only these six fields reach the detail screen through the "comment" extra; other page
        // fields travel as separate extras or not at all.
        return MainCommentBean().apply {
            id = t.commentId.toLong()
            myLike = t.isLike
            openId = t.commentUserId
            userName = t.commentNickName
            bizTopicId = t.docId
            replyNum = t.replyCount
        }
    }

    /**
     * The detail* methods broadcast on EventBus2. Every registered instance, this one included,
     * receives the event in handleEvent and forwards it to its page.
     */
    @JavascriptInterface
    fun detailReply(commentId: String?, json: String?) {
        AppLog.debugLegacy(TAG, "detailReply")
        val bundle = Bundle()
        bundle.putString("commentId", commentId)
        bundle.putString("content", json)
        EventBus2.getDefault().post(CommentEvent(CommentEvent.EventType.HEADLINE_DETAIL_REPLY, bundle))
    }

    @JavascriptInterface
    fun detailDelect(commentId: String?, replyId: String?) {
        AppLog.debugLegacy(TAG, "detailDelect")
        val bundle = Bundle()
        bundle.putString("commentId", commentId)
        bundle.putString("replyId", replyId)
        EventBus2.getDefault().post(CommentEvent(CommentEvent.EventType.HEADLINE_DETAIL_DELETE, bundle))
    }

    /**
     * Any non-zero liked value counts as liked.
     */
    @JavascriptInterface
    fun detailLike(commentId: String?, replyId: String?, liked: Int) {
        AppLog.debugLegacy(TAG, "detailLike")
        val bundle = Bundle()
        bundle.putString("commentId", commentId)
        bundle.putString("replyId", replyId)
        bundle.putBoolean("like", liked != 0)
        EventBus2.getDefault().post(CommentEvent(CommentEvent.EventType.HEADLINE_DETAIL_LIKE, bundle))
    }

    @JavascriptInterface
    fun detailAddComment(json: String?) {
        AppLog.debugLegacy(TAG, "detailAddComment")
        val bundle = Bundle()
        bundle.putString("content", json)
        EventBus2.getDefault().post(CommentEvent(CommentEvent.EventType.HEADLINE_DETAIL_ADD_COMMENT, bundle))
    }

    /**
     * Runs on the main thread. Missing bundle keys default to "" or false before being passed to
     * HeadlinesCommentJSApi.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: CommentEvent?) {
        if (event == null) {
            return
        }
        val bundle = event.bundle
        val type = event.eventType
        when (type) {
            CommentEvent.EventType.HEADLINE_DETAIL_ADD_COMMENT -> {
                val content = bundle.getString("content", "")
                HeadlinesCommentJSApi.jsNotifyCommentDetailAddComment(mCommentContext, content)
            }

            CommentEvent.EventType.HEADLINE_DETAIL_DELETE -> {
                val commentId = bundle.getString("commentId", "")
                val replyId = bundle.getString("replyId", "")
                HeadlinesCommentJSApi.jsNotifyCommentDetailDelete(mCommentContext, commentId, replyId)
            }

            CommentEvent.EventType.HEADLINE_DETAIL_LIKE -> {
                val commentId = bundle.getString("commentId", "")
                val replyId = bundle.getString("replyId", "")
                val like = bundle.getBoolean("like", false)
                HeadlinesCommentJSApi.jsNotifyCommentDetailLike(mCommentContext, commentId, replyId, like)
            }

            CommentEvent.EventType.HEADLINE_DETAIL_REPLY -> {
                val commentId = bundle.getString("commentId", "")
                val content = bundle.getString("content", "")
                HeadlinesCommentJSApi.jsNotifyCommentDetailReply(mCommentContext, commentId, content)
            }

            CommentEvent.EventType.HEADLINE_DETAIL_APP_LIKE -> {
                val like = bundle.getBoolean("like", false)
                HeadlinesCommentJSApi.jsNotifyCommentDetailAppLiked(mCommentContext, like)
            }

            CommentEvent.EventType.ACCOUNT_CHANGE -> {
                val classId = this.hashCode().toString()
                // Events this instance posted itself carry its own hashCode and are skipped, so a
                // page is not told about its own change.
                if (!TextUtils.equals(bundle.getString("classId", ""), classId)) {
                    HeadlinesCommentJSApi.jsSyncAccount(mCommentContext, bundle.getString("extraJson", ""))
                }
            }

            else -> {}
        }
    }

    /**
     * Runs jsCode only after the page reports that method is defined. Off the main thread, the
     * check is re-posted to the main looper and the WebView is checked again there.
     */
    override fun loadJs(method: String?, jsCode: String) {
        if (!isWebViewCanUse(mWebView)) {
            return
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mWebView.evaluateJavascript("javascript:${method}=== undefined") { value ->
                AppLog.info(TAG, method + "loadJs:" + value)
                loadJs(mWebView, value, jsCode)
            }
        } else {
            MainThreadUtils.post2 {
                if (isWebViewCanUse(mWebView)) {
                    mWebView.evaluateJavascript("javascript:${method}=== undefined") { value ->
                        AppLog.info(TAG, method + "loadJs:" + value)
                        loadJs(mWebView, value, jsCode)
                    }
                }
            }
        }
    }

    /**
     * value is the evaluated result of "method === undefined". Only "false", meaning the function
     * exists, runs the code; "true" or empty skips it.
     */
    fun loadJs(webView: WebView, value: String?, jsCode: String) {
        if ((!TextUtils.isEmpty(value) && TextUtils.equals(value, "false")) && isWebViewCanUse(webView)) {
            webView.loadUrl("javascript:$jsCode")
        }
    }

    /**
     * Only logs; the flag is not stored.
     */
    @JavascriptInterface
    fun syncNewsIsTop(isTop: Boolean) {
        AppLog.debugLegacy(TAG, "syncNewsIsTop")
    }

    /**
     * After this the instance gets no more CommentEvents and the auth helper is released; the
     * WebView itself is not touched.
     */
    override fun destroy() {
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this)
        }
        mHeadlinesAccountAuth.onDestroy()
    }

    override fun onCommentInsertSuccess(refReply: MainCommentBean, newReply: ReplyBean, toOriginal: Boolean) {
    }

    override fun onDialogCommentStartActivityForResult(requestCode: Int, resultCode: Int, data: Intent) {
    }

    override fun deleteJsComment(data: MainCommentBean) {
    }

    override fun onUpdateLikeItemClick(data: MainCommentBean) {
    }

    /**
     * Needs newsInfo. With the compat feature on API 26 or newer, the dialog opens only after
     * MagazineDismissManager reports success; both branches pass the same arguments.
     */
    override fun showCommentInputBox() {
        val newsInfo = newsInfo ?: return
        mWebView.post {
            if (BaseUtils.isCompatFeatureEnabled(mWebView.context.findActivity()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                MagazineDismissManager.getInstance()
                    .requestDismissOnMagazine(
                        mWebView.context.findActivity(),
                        object : MagazineDismissManager.AbsOnMagazineDismissListener() {
                            override fun onMagazineDismissSuccess() {
                                val headlineReqId = if (!newsInfo.getTouTiaoCardReqId().isNullOrEmpty()) {
                                    newsInfo.getTouTiaoCardReqId()
                                } else if (!newsInfo.getTouTiaoReqId().isNullOrEmpty()) {
                                    newsInfo.getTouTiaoReqId()
                                } else {
                                    ""
                                }
                                val recSource = newsInfo.getRecSource()
                                val category = newsInfo.getCategory()
                                showCommentDialog(null, recSource, category, headlineReqId, newsInfo.getCommentStrategy())
                            }
                        })
            } else {
                val headlineReqId = if (!newsInfo.getTouTiaoCardReqId().isNullOrEmpty()) {
                    newsInfo.getTouTiaoCardReqId()
                } else if (!newsInfo.getTouTiaoReqId().isNullOrEmpty()) {
                    newsInfo.getTouTiaoReqId()
                } else {
                    ""
                }
                val recSource = newsInfo.getRecSource()
                val category = newsInfo.getCategory()
                showCommentDialog(null, recSource, category, headlineReqId, newsInfo.getCommentStrategy())
            }
        }
    }

    @JavascriptInterface
    fun showCommentDialog() {
        AppLog.debugLegacy(TAG, "showCommentDialog")
        showCommentInputBox()
    }

    /**
     * Shares cacheCommentText with the comment dialog, so an unsent draft from either dialog
     * reappears in the next one opened.
     */
    @JavascriptInterface
    fun showReplyDialog(replyName: String?) {
        AppLog.debugLegacy(TAG, "showReplyDialog")
        if (mCommentHelper == null) {
            mCommentHelper = CommentHelper(mWebView.context.findActivity()!!, resContext, null, this)
        }
        newsInfo?.also {
            mWebView.post(Runnable {
                var headlineReqId = ""
                if (!it.touTiaoCardReqId.isNullOrEmpty()) {
                    headlineReqId = it.touTiaoCardReqId
                } else if (!it.touTiaoReqId.isNullOrEmpty()) {
                    headlineReqId = it.touTiaoReqId
                }
                mCommentHelper?.showToutiaoReplyDialog(it.newsArticlrNo,
                    0,
                    cacheCommentText,
                    replyName,
                    false,
                    0L,
                    it.source,
                    it.newsFrom,
                    object : PublishCallback {
                        override fun onSuccess(replyBean: ReplyBean, toOriginal: Boolean) {
                            cacheCommentText = null
                        }

                        override fun onSaveUndone(content: String, toOriginal: Boolean) {
                            cacheCommentText = content
                        }
                    },
                    null,
                    "",
                    it.recSource,
                    it.category,
                    headlineReqId
                );
            })
        }
    }

    override fun showLocalReplyDialog(jsonArgs: String) {
    }

    /**
     * Opens CommentHelper's dialog with the cached draft. A successful publish clears the draft,
     * and an abandoned one is saved again.
     */
    override fun showCommentDialog(
        callback: DetailCommentDialog.OnShowInputCommentDialogCallBack?, recSource: Int, category: Int, reqId: String,
        commentStrategy: String?
    ) {
        if (mCommentHelper == null) {
            mCommentHelper = CommentHelper(mWebView.context.findActivity()!!, resContext, null, this)
        }

        mCommentHelper?.showCommentDialog(
            newsInfo?.getNewsArticlrNo(),
            newsInfo?.getNewsTitle(),
            cacheCommentText,
            newsInfo?.getSource(),
            newsInfo?.getNewsFrom(),
            object : PublishCallback {
                override fun onSuccess(replyBean: ReplyBean, toOriginal: Boolean) {
                    cacheCommentText = null
                }

                override fun onSaveUndone(content: String, toOriginal: Boolean) {
                    cacheCommentText = content
                }
            },
            recSource,
            category,
            reqId,
            commentStrategy,
            newsInfo?.getFindAlgId() ?: "",
            newsInfo?.getAuthorInfo()?.authorId
        )
    }

    /**
     * Reports the comment-area duration using the current enterCommentTime, which is -1 outside
     * the area, then closes any CommentHelper loading dialog. The timer is not reset here.
     */
    override fun onActivityPause() {
        val newsInfo = newsInfo
        newsInfo?.also {
            val headlineReqId = if (!it.touTiaoCardReqId.isNullOrEmpty()) {
                it.touTiaoCardReqId
            } else if (!it.touTiaoReqId.isNullOrEmpty()) {
                it.touTiaoReqId
            } else {
                ""
            }
            NewsDataReportHelper.reportNewsDetailCommentDuration(
                newsInfo.newsArticlrNo,
                newsInfo.token,
                enterCommentTime,
                newsInfo.recSource,
                newsInfo.category,
                headlineReqId
            )
        }
        mCommentHelper?.dismissLoadingDialog()
    }

    /**
     * Restarts the timer only while inside the comment area, so time before the pause is not
     * counted again after resume.
     */
    override fun onActivityResume() {
        if (enterCommentTime > 0) {
            enterCommentTime = SystemClock.elapsedRealtime()
        }
    }

    /**
     * Only affects an existing CommentHelper; nothing happens before one is created.
     */
    override fun onConfigurationChanged(isInnerScreenByFoldable: Boolean) {
        mCommentHelper?.onConfigurationChanged(isInnerScreenByFoldable)
    }

    /**
     * Runs js with no check that its functions exist, unlike loadJs.
     */
    override fun postInvokeJS(js: String) {
        if (isWebViewCanUse(mWebView)) {
            AppLog.debugLegacy(TAG, "postInvokeJS")
            mWebView.loadUrl("javascript:$js")
        }
    }

    /**
     * Goes through loadJs, so the theme change runs only when the page defines
     * vivoCommentAuth.changeThemeModel; the mode is passed as a JSON string.
     */
    override fun notifyJsNightModeChange(dayNightMode: Int) {
        val param = RecommendJSInterface.JSParams(0)
        param.put("mode", dayNightMode)
        AppLog.debugLegacy(TAG, "notifyJsNightModeChange mode: $dayNightMode")
        loadJs("vivoCommentAuth.changeThemeModel", "vivoCommentAuth.changeThemeModel('" + toJson2(param) + "')")
    }

    /**
     * Receives the page's commentResult code and message on the main thread.
     */
    interface ResultListener {
        /**
         * 评论回调
         *
         * @param code 结果码
         * @param message  回调msg
         * @param data 数据，备用
         */
        fun onCommentApiResult(code: Long, message: String?, data: Any?)
    }

    /**
     * Set just before the page is told to delete and cleared after the first commentDeleteResult.
     */
    interface CommentDeleteResultListener {
        fun onSuccess()
        fun onFailed()
    }

    /**
     * Set when a complaint reason is picked and cleared after the first commentComplainResult.
     */
    interface ComplainResultListener {
        fun onSuccess()
        fun onFailed()
    }

    /**
     * Leaving the area shows the count, reports the duration since enterCommentTime and resets it
     * to -1. Entering stores the start time, shows the article shortcut and reports an entrance
     * event.
     */
    private fun notifyCommentState() {
        try {
            commentView?.post {
                if (!mIsCommentArea) {
                    commentView?.setCommentNum(mCommentCounts)

                    newsInfo?.also {
                        val headlineReqId = if (!it.touTiaoCardReqId.isNullOrEmpty()) {
                            it.touTiaoCardReqId
                        } else if (!it.touTiaoReqId.isNullOrEmpty()) {
                            it.touTiaoReqId
                        } else {
                            ""
                        }
                        NewsDataReportHelper.reportNewsDetailCommentDuration(
                            it.newsArticlrNo, it.token, enterCommentTime,
                            it.recSource, it.category, headlineReqId
                        )
                        enterCommentTime = -1
                    }
                } else {
                    enterCommentTime = SystemClock.elapsedRealtime()

                    commentView?.setComment(mCommentCounts)
                    commentView?.showArticle()

                    newsInfo?.also {
                        val headlineReqId = if (!it.touTiaoCardReqId.isNullOrEmpty()) {
                            it.touTiaoCardReqId
                        } else if (!it.touTiaoReqId.isNullOrEmpty()) {
                            it.touTiaoReqId
                        } else {
                            ""
                        }
                        val params: HashMap<String?, String?> = HashMap()
                        params["news_id"] = it.newsArticlrNo
                        params["is_video"] = if (it.isVideo) "1" else "0"
                        params["count"] = mCommentCounts.toString()
                        params["com_type"] = "1" //1是h5
                        // "from" is added only when the hosting activity is a NewsDetailActivity.
                        if (mWebView.context.findActivity() is NewsDetailActivity) {
                            params["from"] = (mWebView.context.findActivity() as NewsDetailActivity).getFromPage().toString()
                        }

                        params["algorithm_src"] = it.recSource.toString()
                        params["category"] = it.category.toString()
                        params["req_id"] = headlineReqId

                        // The fixed arguments and event id are passed unchanged to reportEntrance.
                        VivoDataReporter.getInstance().reportEntrance(
                            1,
                            0,
                            "35|11|12|7",
                            params
                        )
                    }
                }
            }
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "notifyCommentState error!", e)
        }
    }

    /**
     * Backslashes are doubled first so that the escapes added afterwards are not doubled again.
     * a\b'c followed by a line break becomes a\\b\'c\n.
     */
    private fun handleJSFunctionParams(input: String): String {
        // H5和js变量方式调用，js函数内容换行时需要处理
        return input.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"").replace("\n", "\\n")
            .replace("\r", "\\r")
    }

    /**
     * Returns the text "true" or "false" rather than a boolean.
     */
    @JavascriptInterface
    fun getSkinMode(): String {
        return if (NightModeManager.getInstance().isNightMode) {
            "true"
        } else {
            "false"
        }
    }

    /**
     * Shown against mActivity with 0 as the last argument to showToastText.
     */
    @JavascriptInterface
    fun showToast(msg: String?) {
        ToastUtils.showToastText(mActivity, msg, 0)
    }

    /**
     * Skipped when the WebView is detached, so a result arriving after the page closes shows
     * nothing.
     */
    private fun showToast(@StringRes resId: Int) {
        if (mWebView.isAttachedToWindow) {
            Toast.showShort(mWebView.context, resId)
        }
    }
}
