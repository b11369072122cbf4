/*
 * Connects the comment area of a web page in a news detail WebView to native comment dialogs,
 * feedback popups, delete confirmations and statistics reports. The page calls onInvoke with an
 * action name and JSON arguments. The matching handler parses the JSON with the shared Gson
 * instance, usually posts its work to the WebView, shows native UI, and reports the outcome back
 * to the page through postInvokeJS under a callback name. One lazily created CommentHelper serves
 * both the reply and the comment dialogs, and unpublished draft text is cached between dialog
 * openings. enterCommentTime links notifyCommentState, onActivityResume and onActivityPause so
 * that time spent in the comment area can be reported.
 */
package com.vivo.hiboard.news.landingpage.newsdetail.js

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.torviria.widget.dialog.VAlertDialogBuilder
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.util.AppContextHolder
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.ktx.findActivity
import com.vivo.mirafen.ktx.toJson
import com.vivo.mirafen.login.ResultHelper
import com.vivo.mirafen.network.exception.ResponseThrowable
import com.vivo.hiboard.network.response.BaseResult
import com.vivo.hiboard.news.R
import com.vivo.mirafen.news.comment.CommentFeedback
import com.vivo.hiboard.news.comment.CommentHelper
import com.vivo.mirafen.news.comment.PublishCallback
import com.vivo.mirafen.news.comment.Toast
import com.vivo.mirafen.news.comment.bean.MainCommentBean
import com.vivo.mirafen.news.comment.bean.ReplyBean
import com.vivo.mirafen.news.comment.task.DeleteReplyTask
import com.vivo.mirafen.news.comment.task.FeedbackTask
import com.vivo.mirafen.news.feedback.BaseFeedbackPopupWindow
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.hiboard.news.landingpage.bottomcomment.DetailCommentDetailDialog
import com.vivo.hiboard.news.landingpage.bottomcomment.DetailCommentDialog
import com.vivo.mirafen.news.landingpage.helper.NewsDetailDayNightHelper
import com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivity
import com.vivo.mirafen.news.landingpage.newsdetail.NewsDetailHandleHelper
import com.vivo.mirafen.news.model.AccountManager
import com.vivo.mirafen.news.model.MagazineDismissManager
import com.vivo.mirafen.news.utils.NewsDataReportHelper
import com.vivo.mirafen.news.widget.CommentView
import com.vivo.mirafen.topics.JSInterface
import com.vivo.mirafen.utils.common.FastClickUtils as ClickGuard
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.v5.webkit.WebView
import app.log.AppLog
import app.display3.floatDpToPx
import net.sydalor.ResponseCallback
import java.util.HashMap
import com.vivo.mirafen.news.landingpage.newsdetail.js.ToastData
import com.vivo.mirafen.news.landingpage.newsdetail.js.FeedbackNew
import com.vivo.mirafen.news.landingpage.newsdetail.js.Feedback
import com.vivo.mirafen.news.landingpage.newsdetail.js.CommentState
import com.vivo.mirafen.news.landingpage.newsdetail.js.CommentBaseJsInterface
import com.vivo.mirafen.news.landingpage.newsdetail.js.Comment

/**
 * Receives page calls through the inherited JSInterface dispatch and the CommentBaseJsInterface
 * overrides. resContext supplies resources to CommentHelper, to the feedback popup and to the
 * dialog height calculation. commentView shows the native comment count. pictureMode and fromPage
 * are only forwarded to the comment detail dialog.
 */
class CommentJSInterface(
    webView: WebView,
    override var resContext: Context,
    override var newsInfo: NewsInfo?,
    private var pictureMode: Int,
    private var fromPage: Int,
    override var commentView: CommentView?
) : JSInterface(webView),
    CommentBaseJsInterface {
    /**
     * One parser is shared by every handler and is also exposed through getGson. Any payload that
     * does not match the target bean makes fromJson throw inside the handler that called it.
     */
    private val gson: Gson = Gson()

    /**
     * Stays null until the first reply or comment dialog is requested; after that the same
     * instance is reused. Until then, onActivityPause and onConfigurationChanged have nothing to
     * forward to.
     */
    private var mCommentHelper: CommentHelper? = null
    /**
     * Passed into the next showCommentDialog call so an abandoned comment reappears. It is set by
     * onSaveUndone and cleared when a publish succeeds.
     */
    private var cacheCommentText: String? = null // 未发布的评论（自动保存）
    /**
     * Passed into the next reply dialog together with mCacheToOriginal. Both are written in
     * onSaveUndone and reset when a reply publish succeeds.
     */
    private var mCacheReplyText: String? = null // 未发布的回复（自动保存）
    /**
     * Remembers whether the abandoned reply was also meant for the original article, so that the
     * reopened dialog restores the same choice.
     */
    private var mCacheToOriginal = false

    /**
     * Reply count of the comment opened in the detail dialog, captured before the dialog opens.
     * The dialog result is compared against this baseline to compute the change in the comment
     * count.
     */
    private var mClickItemReplyNum: Long = 0

    /**
     * Holds -1 while no comment visit is being timed; otherwise it holds an elapsedRealtime start
     * value. notifyCommentState sets and clears it, and onActivityResume moves it forward.
     */
    private var enterCommentTime: Long = -1

    companion object {
        const val INTERFACE_NAME = "commentInterface"
        /**
         * Tag used by every debug log line in this class.
         */
        const val TAG = "TAG_NewsDetailActivity"
    }

    /**
     * Builds a JSON object on each read, using the account open id and three device identifiers
     * under the keys user_id, oaid, vaid and imei. Nothing is cached, so every access queries
     * AccountManager and SystemPropertyUtil2 again.
     */
    override val userInfo: String?
        get() {
        val map = mapOf("user_id" to AccountManager.getInstance().getOpenId(), "oaid" to SystemPropertyUtil2.getOaid(AppContextHolder.getContext()),
                "vaid" to SystemPropertyUtil2.getVaid(AppContextHolder.getContext()), "imei" to SystemPropertyUtil2.getImei(AppContextHolder.getContext()))
        return map.toJson()
    }

    /**
     * Returned to the page for the getUserInfo action; jsonArgs is not read. It carries the same
     * four values as userInfo but under different keys: openId, oaid, vaid, and uid, which holds
     * the value read by getImei.
     */
    private fun getUserInfo(jsonArgs: String): String? {
        val map = mapOf("openId" to AccountManager.getInstance().getOpenId(), "oaid" to SystemPropertyUtil2.getOaid(AppContextHolder.getContext()),
                "vaid" to SystemPropertyUtil2.getVaid(AppContextHolder.getContext()), "uid" to SystemPropertyUtil2.getImei(AppContextHolder.getContext()))
        return map.toJson()
    }

    /**
     * Converts the native bean into the page's Comment shape and sends it to
     * deleteCommentCallback, with the literal "undefined" as the third postInvokeJS argument.
     */
    override fun deleteJsComment(data: MainCommentBean) {
        postInvokeJS(
            "deleteCommentCallback",
            transfromToComment(data),
            "undefined"
        )
    }

    /**
     * Fills the Comment constructor positionally. It copies commentId, openId, userName, avatar,
     * myLike, replyNum, createTime, bizTopicId, likeNum, shield and id from the bean, and puts
     * fixed empty strings, zeros and false into the remaining slots.
     */
    private fun transfromToComment(comment: MainCommentBean): Comment {
        // This local shadows the parameter, so from here on `comment` refers to the new Comment
        // and not to the MainCommentBean.
        val comment = Comment(
            comment.commentId,
            "", comment.openId, comment.userName, comment.avatar, comment.myLike,
            comment.replyNum, comment.createTime,
            comment.bizTopicId, false, false,
            0, comment.likeNum, 0, false, comment.shield,
            0, "", "", "", "",
            comment.id,
        )
        // A replyId equal to commentId is reset to 0. For example, commentId 42 with replyId 42
        // becomes replyId 0, while replyId 7 stays 7. A zero replyId is what deleteComment(String)
        // reads as a top-level comment rather than a reply.
        comment.replyId?.let {
            if (comment.commentId == it) {
                comment.replyId = 0
            }
        }
        return comment
    }

    /**
     * The page reports comment-area state as JSON with status and num. Status 0 updates the count
     * and reports the visit duration; any other status starts timing, updates the count, calls
     * showArticle and reports an entrance event. Any exception, including a JSON parse failure, is
     * swallowed by the empty catch.
     */
    private fun notifyCommentState(jsonArgs: String) {
        try {
            val state: CommentState = gson.fromJson(jsonArgs, CommentState::class.java)
            // The safe call means that when commentView is null the Runnable is never posted and
            // none of this state handling runs, including the timer updates.
            commentView?.post(Runnable {
                if (state.status == 0) {
                    commentView?.setCommentNum(state.num)
                    val newsInfo = newsInfo
                    if (newsInfo != null) {
                        // The request id prefers the card request id, then the plain request id,
                        // and otherwise stays empty; unlike the entrance branch below, it does not
                        // fall back to the token.
                        var touTiaoReqId = ""
                        if (!newsInfo.getTouTiaoCardReqId().isNullOrEmpty()) {
                            touTiaoReqId = newsInfo.getTouTiaoCardReqId()
                        } else if (!newsInfo.getTouTiaoReqId().isNullOrEmpty()) {
                            touTiaoReqId = newsInfo.getTouTiaoReqId()
                        }
                        NewsDataReportHelper.reportNewsDetailCommentDuration(
                            newsInfo.getNewsArticlrNo(),
                            newsInfo.getToken(),
                            enterCommentTime,
                            newsInfo.getRecSource(),
                            newsInfo.getCategory(),
                            touTiaoReqId
                        )
                        // Resetting to -1 stops onActivityResume from moving the start time and
                        // marks that no visit is being timed.
                        enterCommentTime = -1
                    }
                } else {
                    // elapsedRealtime is monotonic since boot, so wall-clock changes during the
                    // visit do not distort the measured span.
                    enterCommentTime = SystemClock.elapsedRealtime()
                    commentView?.setCommentNum(state.num)
                    commentView?.showArticle()
                    val newsInfo = newsInfo
                    if (newsInfo != null) {
                        // This branch has a third fallback: when both request ids are empty, the
                        // news token is used as req_id.
                        var reqId = ""
                        if (!newsInfo.getTouTiaoCardReqId().isNullOrEmpty()) {
                            reqId = newsInfo.getTouTiaoCardReqId()
                        } else if (!newsInfo.getTouTiaoReqId().isNullOrEmpty()) {
                            reqId = newsInfo.getTouTiaoReqId()
                        } else if (!newsInfo.getToken().isNullOrEmpty()) {
                            reqId = newsInfo.getToken()
                        }
                        // Keys of the entrance report. Every value is a string, so the numeric
                        // fields are converted with toString.
                        val para = HashMap<String, String>()
                        para.put("news_id", newsInfo.getNewsArticlrNo())
                        para.put("is_video", if (newsInfo.isVideo()) "1" else "0")
                        para.put("count", state.num.toString())
                        para.put("com_type", "1")
                        var from: String? = null
                        // "from" is only added when the host activity is a NewsDetailActivity;
                        // otherwise the key is absent and `from` stays null, so the category comes
                        // from newsInfo.
                        if (mWebView.context.findActivity() is NewsDetailActivity) {
                            val activity =
                                (mWebView.context.findActivity() as NewsDetailActivity)
                            val fromPage: Int = activity.getFromPage()
                            from = fromPage.toString()
                            para.put("from", from)
                        }
                        para.put("algorithm_src", newsInfo.getRecSource().toString())
                        // For example, an activity fromPage of 4 overwrites both category and from
                        // with "6". An activity fromPage of 2 leaves from as "2" and takes
                        // category from newsInfo.getCategory().
                        if (TextUtils.equals(from, "4")) {
                            para.put("category", "6")
                            para.put("from", "6")
                        } else {
                            para.put("category", newsInfo.getCategory().toString())
                        }
                        para.put("req_id", reqId)
                        // A null algorithm id is sent as an empty string, so the map never holds
                        // null.
                        para.put("algorithm_id", newsInfo.getFindAlgId() ?: "")
                        VivoDataReporter.getInstance().reportEntrance(
                            1,
                            0,
                            "35|11|12|7",
                            para
                        )
                    }
                }
            })
        } catch (e: Exception) {
        }
    }

    /**
     * Converts a dp offset from the page into pixels using the WebView context, so the result
     * follows that context's display density.
     */
    fun dp2px(dp: Float): Int {
        return floatDpToPx(mWebView.context, dp)
    }

    /**
     * Adds the converted offsets to the WebView's screen position. For example, if dp2px(10) is 30
     * and dp2px(20) is 60, a WebView at (0, 200) gives (30, 260). The feedback handlers repeat
     * this calculation inline.
     */
    private fun webViewTransformLocationOnScreen(x: Float, y: Float): IntArray {
        val location = IntArray(2)
        mWebView.getLocationOnScreen(location)
        location[0] += dp2px(x)
        location[1] += dp2px(y)
        return location
    }

    /**
     * Takes the same path as clickCommentItem: both open the native reply dialog with the page's
     * comment JSON.
     */
    private fun replyComment(jsonArgs: String) {
        showLocalReplyDialog(jsonArgs)
    }

    private fun likeAnimation(jsonArgs: String) {}

    /**
     * 点击评论
     * @param jsonArgs
     */
    private fun clickCommentItem(jsonArgs: String) {
        // Same handling as replyComment; the JSON must parse as a MainCommentBean.
        showLocalReplyDialog(jsonArgs)
    }

    private fun clickBack() {
        TODO("Not yet implemented")
    }

    private fun clickCollectNews() {
        TODO("Not yet implemented")
    }

    private fun clickGotoSearchPage() {
        TODO("Not yet implemented")
    }

    private fun clickSelfTopicNewsItem(jsonArgs: String) {
        TODO("Not yet implemented")
    }







    /**
     * pictureMode is only read when gotoCommentDetail builds a dialog, so a new value affects only
     * dialogs opened afterwards.
     */
    fun setPictureMode(pictureMode: Int) {
        this.pictureMode = pictureMode
    }

    fun getPictureMode(): Int {
        return pictureMode
    }

    /**
     * Sent as a string to the detail dialog. notifyCommentState does not use this field; it asks
     * the NewsDetailActivity for its own fromPage.
     */
    fun setFromPage(fromPage: Int) {
        this.fromPage = fromPage
    }

    fun getFromPage(): Int {
        return fromPage
    }

    /**
     * Shows the msg field of the payload as a short toast. Unlike most handlers here, it is not
     * posted to the WebView and runs on the calling thread.
     */
    private fun toast(jsonArgs: String) {
        val data: ToastData = gson.fromJson(jsonArgs, ToastData::class.java)
        Toast.showShort(mWebView.context, data.msg)
    }

    /**
     * Handles the feedback action from onInvoke. The payload nests the comment under commentData
     * and the page box under position. When the comment is shielded, the page is answered through
     * the jsName and eTag it supplied, and commentData is echoed back.
     */
    private fun feedback(jsonArgs: String, jsName: String, eTag: String) {
        // A rapid repeat click is dropped silently, and the page gets no callback for it.
        if (ClickGuard.isRapidClick()) {
            return
        }
        val data: Feedback = gson.fromJson(jsonArgs, Feedback::class.java)
        mWebView.post(Runnable {
            // Runs when the user picks an entry in the popup. type must be a non-null numeric
            // string and reason must be non-null; otherwise `!!` or toInt() throws inside the
            // listener.
            val feedbackListener = BaseFeedbackPopupWindow.FeedbackClickListener { type, reason, shield ->
                val task = FeedbackTask(object : ResponseCallback<BaseResult<Any>>() {
                    override fun success(result: BaseResult<Any>?) {
                        // A shield result both tells the page to hide the comment and shows the
                        // not-displayed toast; any other success only shows the success toast.
                        if (shield == true) {
                            // 执行屏蔽，告诉前端
                            postInvokeJS(jsName, data.commentData, eTag)
                            showToast(R.string.comment_feedback_not_displayed_tips)
                        } else {
                            showToast(R.string.comment_feedback_success_tips)
                        }
                    }

                    override fun fail(responseThrowable: ResponseThrowable?) {
                        showToast(responseThrowable)
                    }
                })
                task.bindLifecycle(mWebView.context.findActivity())
                // The article number falls back to "" when newsInfo is null. The sixth argument is
                // null here, and the commenter's open id is taken from the payload.
                task.exe(
                    newsInfo?.getNewsArticlrNo() ?: "",
                    type!!.toInt(),
                    reason!!,
                    data.commentData.id,
                    data.commentData.text,
                    null,
                    data.commentData.openId
                )
            }

            // 转为当前View的坐标
            val location = IntArray(2)
            // The popup anchor is the WebView's screen origin plus the page's dp box converted to
            // pixels.
            mWebView.getLocationOnScreen(location)

            val position = intArrayOf(
                (location[0] + dp2px(data.position.left)),
                (location[1] + dp2px(data.position.top))
            )
            // The popup is attached to the WebView's root view with the anchor position, the
            // anchor size in pixels, a zero offset pair and resContext.
            val commentFeedback = CommentFeedback(
                mWebView.getRootView() as ViewGroup,
                position,
                intArrayOf(
                    dp2px(data.position.width),
                    dp2px(data.position.height)
                ),
                intArrayOf(0, 0), resContext
            )
            commentFeedback.setFeedbackClickListener(feedbackListener)
            // setNightMode with 0 is applied to the popup content only in day mode; in night mode
            // the content view is left as built.
            if (!NewsDetailDayNightHelper.isNightMode()) {
                ReflectUtils2.setNightMode(commentFeedback.getContentView(), 0)
            }
            // The WebView context must resolve to an activity; `!!` throws inside the posted
            // Runnable if it does not.
            commentFeedback.show(mWebView.context.findActivity()!!)
        })
    }

    /**
     * Feedback variant whose payload is flat: it carries the box, the ids, the text and the name
     * of the page callback. It sends the replyId and the open id from AccountManager, and echoes
     * the whole payload with shield set when the comment is hidden.
     */
    override fun feedback(jsonArgs: String) {
        if (ClickGuard.isRapidClick()) {
            return
        }
        val data: FeedbackNew = gson.fromJson(jsonArgs, FeedbackNew::class.java)
        mWebView.post(Runnable {
            val feedbackListener = BaseFeedbackPopupWindow.FeedbackClickListener { type, reason, shield ->
                val task = FeedbackTask(object : ResponseCallback<BaseResult<Any>>() {
                    override fun success(result: BaseResult<Any>?) {
                        if (shield == true) {
                            // 执行屏蔽，告诉前端
                            data.shield = true
                            postInvokeJS(data.callback, data, "undefined")
                            showToast(R.string.comment_feedback_not_displayed_tips)
                        } else {
                            showToast(R.string.comment_feedback_success_tips)
                        }
                    }

                    override fun fail(responseThrowable: ResponseThrowable?) {
                        showToast(responseThrowable)
                    }
                })
                task.bindLifecycle(mWebView.context.findActivity())
                // Unlike the nested variant, this one passes data.replyId, so the task can target
                // a reply as well as a top-level comment.
                task.exe(
                    newsInfo?.getNewsArticlrNo() ?: "",
                    type!!.toInt(),
                    reason!!,
                    data.commentId,
                    data.text,
                    data.replyId,
                    AccountManager.getInstance().getOpenId()
                )
            }

            // 转为当前View的坐标
            val location = IntArray(2)
            mWebView.getLocationOnScreen(location)

            val position = intArrayOf(
                (location[0] + dp2px(data.left)),
                (location[1] + dp2px(data.top))
            )
            val commentFeedback = CommentFeedback(
                mWebView.getRootView() as ViewGroup,
                position,
                intArrayOf(
                    dp2px(data.width),
                    dp2px(data.height)
                ),
                intArrayOf(0, 0), resContext
            )
            commentFeedback.setFeedbackClickListener(feedbackListener)
            if (!NewsDetailDayNightHelper.isNightMode()) {
                ReflectUtils2.setNightMode(commentFeedback.getContentView(), 0)
            }
            commentFeedback.show(mWebView.context.findActivity()!!)
        })
    }

    private fun isCollected(jsonArgs: String, jsName: String, eTag: String) {
        TODO("Not yet implemented")
    }

    /**
     * A like change made in a native dialog is pushed to the page's commentIsLikedCallback in
     * Comment form, using postInvokeJS's two-argument call.
     */
    override fun onUpdateLikeItemClick(commentData: MainCommentBean) {
        postInvokeJS(
            "commentIsLikedCallback",
            transfromToComment(commentData)
        )
    }

    /**
     * Handles only request code 10010, the same code gotoCommentDetail gives the detail dialog.
     * The changed comment comes in the "comment" extra; if it is missing, nothing is sent. This
     * path does not adjust the native comment count.
     */
    override fun onDialogCommentStartActivityForResult(requestCode: Int, resultCode: Int, data: Intent) {
        if (requestCode == 10010) {
            val mainCommentData = data.getParcelableExtra<MainCommentBean>("comment")
            if (mainCommentData != null) {
                AppLog.debugLegacy(
                    TAG,
                    "post data updateCommentReply"
                )
                // An absent is_shield extra defaults to false before the bean is forwarded to
                // updateCommentReply.
                mainCommentData.detailDialogShieldReplyInListDialog =
                    data.getBooleanExtra(
                        "is_shield",
                        false
                    )
                postInvokeJS(
                    "updateCommentReply",
                    mainCommentData
                )
            }
        }
    }

    /**
     * Logs each call, then dispatches by action name. Only getUserInfo returns a value, a JSON
     * string; every other action, including unknown names, returns null. feedback and
     * deleteComment here reach the three-argument private handlers that answer through jsName and
     * eTag.
     */
    override fun onInvoke(name: String, jsonArgs: String, jsName: String, eTag: String): String? {
        AppLog.debugLegacy(TAG, "name: $name, jsonArgs: $jsonArgs")
        when (name) {
            "deleteComment" -> {
                deleteComment(jsonArgs, jsName, eTag)
                return null
            }

            "getUserInfo" -> {
                return getUserInfo(jsonArgs)
            }

            "likeAnimation" -> {
                likeAnimation(jsonArgs)
                return null
            }

            "showCommentInputBox" -> {
                showCommentInputBox()
                return null
            }

            "replyComment" -> {
                replyComment(jsonArgs)
                return null
            }

            "notifyCommentState" -> {
                notifyCommentState(jsonArgs)
                return null
            }

            "clickCommentItem" -> {
                clickCommentItem(jsonArgs)
                return null
            }

            "feedback" -> {
                feedback(jsonArgs, jsName, eTag)
                return null
            }

            "toast" -> {
                toast(jsonArgs)
                return null
            }
            else -> {
                return null
            }
        }

    }

    /**
     * While a visit is being timed, resuming restarts the start time, so the span reported on the
     * next pause begins at the resume. For example, a visit started at 1000 and resumed at 9000 is
     * then timed from 9000.
     */
    override fun onActivityResume() {
        if (enterCommentTime > 0) {
            enterCommentTime = SystemClock.elapsedRealtime() // 重基准
        }
    }

    /**
     * Reports the comment duration on every pause with newsInfo, even when enterCommentTime is -1,
     * and does not reset the field; how -1 is handled is left to NewsDataReportHelper.
     */
    override fun onActivityPause() {
        val newsInfo = newsInfo
        if (newsInfo != null) {
            var touTiaoReqId = ""
            if (!newsInfo.getTouTiaoCardReqId().isNullOrEmpty()) {
                touTiaoReqId = newsInfo.getTouTiaoCardReqId()
            } else if (!newsInfo.getTouTiaoReqId().isNullOrEmpty()) {
                touTiaoReqId = newsInfo.getTouTiaoReqId()
            }
            NewsDataReportHelper.reportNewsDetailCommentDuration(
                newsInfo.getNewsArticlrNo(),
                newsInfo.getToken(),
                enterCommentTime,
                newsInfo.getRecSource(),
                newsInfo.getCategory(),
                touTiaoReqId
            )
        }
        // The loading dialog can only be dismissed if a helper already exists; before the first
        // dialog request there is nothing to close.
        if (mCommentHelper != null) {
            mCommentHelper!!.dismissLoadingDialog()
        }
    }

    override fun destroy() {
    }

    /**
     * The callback name depends on whether refReply is a top-level comment. For example, id 42
     * with commentId 42 goes to replySuccessCallback, while id 7 with commentId 42 goes to
     * replyReplySuccessCallback. scrollToCommentArea is false in both payloads.
     */
    override fun onCommentInsertSuccess(refReply: MainCommentBean, newReply: ReplyBean, toOriginal: Boolean) {
        postInvokeJS(if (refReply.commentId == refReply.id) "replySuccessCallback" else "replyReplySuccessCallback",
            mapOf("reply" to newReply,"replyId" to refReply.id, "commentId" to refReply.commentId, "scrollToCommentArea" to false)
        )
        // A reply that is also posted to the original article is added to the page's own-comments
        // list as well.
        if (toOriginal) {
            postInvokeJS(
                "addMyComments",
                mapOf("data" to newReply, "scrollToCommentArea" to false),
                null
            )
        }
    }

    /**
     * Gives callers the same Gson instance the handlers use for parsing.
     */
    fun getGson(): Gson {
        return gson
    }

    /**
     * Forwarded only when the helper exists, so a configuration change before the first dialog
     * request is not passed on.
     */
    override fun onConfigurationChanged(isInnerScreenByFoldable: Boolean) {
        if (mCommentHelper != null) {
            mCommentHelper!!.onConfigurationChanged(isInnerScreenByFoldable)
        }
    }

    override fun notifyJsNightModeChange(dayNightMode: Int) {
    }

    /**
     * Opens the native reply dialog for the tapped comment. Rapid repeats are dropped, parsing
     * happens inside the posted Runnable, and nothing opens when newsInfo is null. A parse failure
     * throws from the Runnable.
     */
    override fun showLocalReplyDialog(jsonArgs: String) {
        if (ClickGuard.isRapidClick()) {
            return
        }
        mWebView.post(Runnable {
            val mainCommentData: MainCommentBean = gson.fromJson(jsonArgs, MainCommentBean::class.java)

            if (newsInfo != null) {
                // A non-zero mainCommentId means the target is a reply inside a thread. commentId
                // is replaced by the thread's root id and the bean is flagged as a child reply.
                if ((mainCommentData.mainCommentId != 0.toLong())) {
                    mainCommentData.commentId = mainCommentData.mainCommentId
                    mainCommentData.isChildReplyBean = true
                }
                mainCommentData.bizTopicId = newsInfo!!.getNewsArticlrNo()
                var touTiaoReqId = ""
                if (!newsInfo!!.getTouTiaoCardReqId().isNullOrEmpty()) {
                    touTiaoReqId = newsInfo!!.getTouTiaoCardReqId()
                } else if (!newsInfo!!.getTouTiaoReqId().isNullOrEmpty()) {
                    touTiaoReqId = newsInfo!!.getTouTiaoReqId()
                }
                // Created lazily with the hosting activity; `!!` throws if the WebView context
                // does not resolve to one.
                if (mCommentHelper == null) {
                    mCommentHelper = CommentHelper(mWebView.context.findActivity()!!, resContext)
                }
                // These defaults stay in effect unless the host is a NewsDetailActivity; the
                // category also falls back to 2 when the presenter or its newsInfo is null.
                var source: String? = ""
                var fromPkg: String? = ""
                var category = 2
                if (mWebView.context.findActivity() is NewsDetailActivity) {
                    val activity =
                        (mWebView.context.findActivity() as NewsDetailActivity)
                    source = activity.baseDetailFragmentComponent?.source
                    fromPkg = activity.mPresenter?.getFromPkg()
                    category = activity.mPresenter?.getNewsInfo()?.category ?: 2
                }
                if (mCommentHelper != null) {
                    // The reply dialog gets the cached draft and flag, the target's author name
                    // and open id, and the reply id. The reply id is null when commentId equals
                    // id: for example, commentId 42 with id 42 sends null, while commentId 42 with
                    // id 7 sends 7.
                    mCommentHelper!!.showReplyDialog(
                        "",
                        newsInfo?.getNewsArticlrNo() ?: "",
                        mainCommentData.commentId,
                        mCacheReplyText, mainCommentData.userName,
                        mCacheToOriginal,
                        mainCommentData.id.let { if (mainCommentData.commentId == mainCommentData.id) null else mainCommentData.id },
                         source,
                        fromPkg, object : PublishCallback {
                            // The native count rises by 2 when the reply is also posted to the
                            // article, and by 1 otherwise. The drafts are then cleared and the
                            // page is told which comment gained the reply.
                            override fun onSuccess(replyBean: ReplyBean, toOriginal: Boolean) {
                                if (toOriginal == true) {
                                    commentView?.commentNumDelta(2)
                                } else {
                                    commentView?.commentNumDelta(1)
                                }
                                mCacheReplyText = null
                                mCacheToOriginal = false
                                postInvokeJS(
                                    if (mainCommentData.commentId == mainCommentData.id) "replySuccessCallback" else "replyReplySuccessCallback",
                                    mapOf<String, Any?>(
                                        "reply" to replyBean,
                                        "replyId" to mainCommentData.id,
                                        "commentId" to mainCommentData.commentId
                                    )
                                )
                                if (toOriginal == true) {
                                    postInvokeJS(
                                        "addMyComments",
                                        mapOf<String, Any?>("data" to replyBean, "scrollToCommentArea" to false),
                                        null
                                    )
                                }
                            }

                            // Called when the dialog closes without publishing; the text and the
                            // to-original choice are kept for the next reply dialog.
                            override fun onSaveUndone(
                                content: String,
                                toOriginal: Boolean
                            ) {
                                mCacheReplyText = content
                                mCacheToOriginal = toOriginal
                            }

                            // Asks the page to refresh its login state through loadUrl; the
                            // comment dialog below uses evaluateJavascript for the same call.
                            override fun onLoginStateChange() {
                                mWebView.loadUrl("javascript:window.updateLoginStatus()")
                            }
                        }, null,
                        mainCommentData.openId,
                        newsInfo!!.getRecSource(), category, touTiaoReqId,
                        newsInfo!!.getCommentStrategy(), newsInfo!!.getFindAlgId(),
                        newsInfo!!.getReqIdContainFindForReport(), newsInfo!!.getAuthorInfo()?.authorId ?: ""
                    )
                }
            }
        })
    }

    /**
     * Does nothing when newsInfo is null. If the compat feature is enabled and the API level is at
     * least O, the magazine is dismissed first and the dialog opens only in the success callback;
     * otherwise it opens directly. The request id falls back from the card request id to the
     * request id to the token.
     */
    override fun showCommentInputBox() {
        if (newsInfo != null) {
            // Captures the current newsInfo, so the posted Runnable and the dismiss listener keep
            // using this value even if the field is reassigned later.
            val newsInfoTemp = newsInfo
            mWebView.post(Runnable {
                if (BaseUtils.isCompatFeatureEnabled(mWebView.context.findActivity()) &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ) {
                    MagazineDismissManager.getInstance()
                        .requestDismissOnMagazine(mWebView.context.findActivity(),
                            object : MagazineDismissManager.AbsOnMagazineDismissListener() {
                                override fun onMagazineDismissSuccess() {
                                    var touTiaoReqId = ""
                                    if (!newsInfoTemp!!.getTouTiaoCardReqId().isNullOrEmpty()) {
                                        touTiaoReqId = newsInfoTemp.getTouTiaoCardReqId()
                                    } else if (!newsInfoTemp.getTouTiaoReqId().isNullOrEmpty()) {
                                        touTiaoReqId = newsInfoTemp.getTouTiaoReqId()
                                    } else if (!newsInfoTemp.getToken().isNullOrEmpty()) {
                                        touTiaoReqId = newsInfoTemp.getToken()
                                    }
                                    showCommentDialog(
                                        null,
                                        newsInfoTemp.getRecSource(), newsInfoTemp.getCategory(),
                                        touTiaoReqId,newsInfoTemp.getCommentStrategy()
                                    )
                                }
                            })
                } else {
                    var touTiaoReqId = ""
                    if (!newsInfoTemp!!.getTouTiaoCardReqId().isNullOrEmpty()) {
                        touTiaoReqId = newsInfoTemp.getTouTiaoCardReqId()
                    } else if (!newsInfoTemp.getTouTiaoReqId().isNullOrEmpty()) {
                        touTiaoReqId = newsInfoTemp.getTouTiaoReqId()
                    } else if (!newsInfoTemp.getToken().isNullOrEmpty()) {
                        touTiaoReqId = newsInfoTemp.getToken()
                    }
                    showCommentDialog(
                        null,
                        newsInfoTemp.getRecSource(), newsInfoTemp.getCategory(),
                        touTiaoReqId,newsInfoTemp.getCommentStrategy()
                    )
                }
            })
        }
    }

    /**
     * callback is null when the dialog is opened from the page, so only the native dialog scene
     * gets the scrollToCommentArea flag and an onCommentSuccess call. The cached comment draft is
     * passed in and cleared once the publish succeeds.
     */
    override fun showCommentDialog(
        callback: DetailCommentDialog.OnShowInputCommentDialogCallBack?,
        recSource: Int,
        category: Int,
        reqId: String,
        commentStrategy: String?
    ) {
        // Same lazy creation as in the reply dialog; the activity must resolve, or `!!` throws.
        if (mCommentHelper == null) {
            mCommentHelper = CommentHelper(mWebView.context.findActivity()!!, resContext)
        }

        // The lambda parameter shadows the field and holds a non-null helper inside the block.
        mCommentHelper?.let { mCommentHelper ->
            mCommentHelper.showCommentDialog(
                newsInfo?.getNewsArticlrNo(),
                newsInfo?.getNewsTitle(),
                cacheCommentText,
                newsInfo?.getSource(),
                newsInfo?.getNewsFrom(),
                object : PublishCallback {
                    override fun onSuccess(replyBean: ReplyBean, toOriginal: Boolean) {
                        if (toOriginal == true) {
                            commentView?.commentNumDelta(2)
                        } else {
                            commentView?.commentNumDelta(1)
                        }
                        cacheCommentText = null
                        // A zero id is replaced with commentId before the page sees it. For
                        // example, id 0 with commentId 55 is sent as id 55.
                        if (replyBean.id == 0L) {
                            replyBean.id = replyBean.commentId
                        }
                        // Only the native dialog scene sends scrollToCommentArea false; the page's
                        // own input sends a map without that key.
                        if (callback?.isNativeDialogScene() == true) {
                            postInvokeJS(
                                "addMyComments",
                                mapOf<String, Any?>("data" to replyBean, "scrollToCommentArea" to false),
                                null
                            )
                        } else {
                            postInvokeJS("addMyComments",
                                mapOf<String, Any?>("data" to replyBean), null)
                        }

                        callback?.onCommentSuccess(replyBean, toOriginal)
                    }

                    // Only the text is cached here; the toOriginal flag is ignored, unlike in the
                    // reply dialog.
                    override fun onSaveUndone(content: String, toOriginal: Boolean) {
                        cacheCommentText = content
                    }

                    override fun onLoginStateChange() {
                        mWebView.evaluateJavascript("javascript:window.updateLoginStatus()"
                        ) { }
                    }
                },
                recSource,
                category, reqId,commentStrategy , newsInfo?.getFindAlgId() ?: "",
                newsInfo?.getAuthorInfo()?.authorId
            )
        }
    }

    /**
     * 跳转评论详情页
     */
    override fun gotoCommentDetail(jsonArgs: String) {
        // Drops rapid repeats and requires a FragmentActivity host. Nothing opens when newsInfo is
        // null.
        AppLog.debugLegacy(TAG, "gotoCommentDetail jsonArgs:$jsonArgs")
        if (ClickGuard.isRapidClick()) {
            return
        }
        if (mWebView.context.findActivity() !is FragmentActivity) {
            return
        }
        val activity = (mWebView.context.findActivity() as FragmentActivity)
        val mainCommentData: MainCommentBean = gson.fromJson(jsonArgs, MainCommentBean::class.java)
        newsInfo?.let {
            mainCommentData.bizTopicId = it.getNewsArticlrNo()

            var touTiaoReqId = ""
            if (!it.getTouTiaoCardReqId().isNullOrEmpty()) {
                touTiaoReqId = it.getTouTiaoCardReqId()
            } else if (!it.getTouTiaoReqId().isNullOrEmpty()) {
                touTiaoReqId = it.getTouTiaoReqId()
            }
            // Baseline for the count change computed in openCommentDetailDialogByHelper when the
            // dialog returns.
            mClickItemReplyNum = mainCommentData.replyNum
            // Each recent reply is marked as a child of this comment and given the article and
            // root comment ids before the dialog receives them.
            for (replyBean in mainCommentData.recentReplyList) {
                replyBean.isChildReplyBean = true
                replyBean.bizTopicId = it.getNewsArticlrNo()
                replyBean.commentId = mainCommentData.commentId
            }
            // The card margin minus the WebView's y position in the window is the offset passed to
            // getDialogHeight.
            val newsAuthorItemMarginLr = BaseUtils.getCardMarginSize(mWebView.context)

            // Window coordinates are used here, unlike the screen coordinates used for the
            // feedback popup anchors.
            val location = IntArray(2)
            mWebView.getLocationInWindow(location)
            val dialog = DetailCommentDetailDialog.newInstance(
                mainCommentData, mainCommentData.replyNum == 0L,
                it.getSource(),
                it.getNewsFrom(),
                pictureMode,
                fromPage.toString(),
                it.getRecSource(),
                it.getCategory(),
                touTiaoReqId,
                it.getCommentStrategy(),
                it.getNewsTitle(),
                10010,
                NewsDetailHandleHelper.getDialogHeight(
                    resContext, newsInfo?.isVideo(),
                    (newsAuthorItemMarginLr - location[1])
                ),
                it.getFindAlgId() ?: "",
                it.getAuthorInfo()?.authorId ?: ""
            )
            // Request code 10010 lets the result callback, and
            // onDialogCommentStartActivityForResult, match this dialog's result.
            safeOpenCommentDialog(
                10010,
                dialog,
                activity,
                "bottom_comment_detail_dialog"
            )
        }
    }

    /**
     * With the compat feature enabled, the dialog opens only after the magazine reports that it
     * has been dismissed. Otherwise it opens at once. This path, unlike showCommentInputBox, does
     * not check the API level.
     */
    private fun safeOpenCommentDialog(
        requestCode: Int,
        dialog: DialogFragment,
        activity: FragmentActivity,
        tag: String?
    ) {
        // The check uses the WebView context itself, while showCommentInputBox passes the resolved
        // activity.
        if (BaseUtils.isCompatFeatureEnabled(mWebView.context)) {
            val fragmentActivity = mWebView.context.findActivity()
            MagazineDismissManager.getInstance().requestDismissOnMagazine(
                fragmentActivity, object : MagazineDismissManager.AbsOnMagazineDismissListener() {
                    override fun onMagazineDismissSuccess() {
                        val act = mWebView.context.findActivity()
                        // The dismiss callback can arrive after the activity is gone or destroyed;
                        // the dialog is not opened in that case.
                        if (act == null || act.isDestroyed) {
                            return
                        }
                        openCommentDetailDialogByHelper(requestCode, dialog, activity, tag)
                    }
                }
            )
        } else {
            openCommentDetailDialogByHelper(requestCode, dialog, activity, tag)
        }
    }

    /**
     * Shows the dialog through ResultHelper and handles its result inline. Results with another
     * request code or with null data are ignored.
     */
    private fun openCommentDetailDialogByHelper(
        requestCode: Int,
        dialog: DialogFragment,
        activity: FragmentActivity,
        tag: String?
    ) {
        ResultHelper.showDialogForResult(requestCode, dialog, activity, tag
        ) { reqCode, resultCode, data ->
            AppLog.debugLegacy(
                TAG, "openCommentDetailDialogByHelper " +
                    "OnActivityResultCallback requestCode $requestCode reqCode $reqCode"
            )
            if (reqCode == requestCode && data != null) {
                val mainCommentData =
                    data.getParcelableExtra<MainCommentBean>("comment")
                if (null != mainCommentData) {
                    // A deleted, shielded comment changes nothing; a deleted comment otherwise
                    // removes the baseline reply count. For example, a baseline of 3 gives -3.
                    val delta: Long = if (mainCommentData.isDeleted) {
                        if (mainCommentData.shield == true) {
                            0
                        } else {
                            -mClickItemReplyNum
                        }
                    } else {
                        // For example, with a baseline of 3, a returned replyNum of 5 and one
                        // recent reply marked isReplyToOrigin, the delta is 1 + 5 - 3 = 3.
                        var insert = 0
                        if (!mainCommentData.recentReplyList.isEmpty()) {
                            for (reply in mainCommentData.recentReplyList) {
                                if (reply.isReplyToOrigin) {
                                    insert++
                                }
                            }
                        }
                        insert.toLong() + mainCommentData.replyNum - mClickItemReplyNum
                    }
                    // Only the bottom bar of a NewsDetailActivity is adjusted here; the
                    // commentView field is not updated on this path.
                    if (activity is NewsDetailActivity) {
                        activity.baseDetailFragmentComponent?.getBottomBar()
                            ?.mCommentView
                            ?.commentNumDelta(delta)
                    }
                    // As in onDialogCommentStartActivityForResult, a missing is_shield extra
                    // defaults to false before the page is updated.
                    mainCommentData.detailDialogShieldReplyInListDialog =
                        data.getBooleanExtra(
                            "is_shield",
                            false
                        )
                    postInvokeJS(
                        "updateCommentReply",
                        mainCommentData
                    )
                }
            }
        }
    }

    /**
     * The toast is skipped once the WebView has left the window, so late network callbacks show
     * nothing.
     */
    private fun showToast(@StringRes resId: Int) {
        if (mWebView.isAttachedToWindow) {
            Toast.showShort(mWebView.context, resId)
        }
    }

    /**
     * Same attachment check, for the error shown by a failed task.
     */
    private fun showToast(responseThrowable: ResponseThrowable?) {
        if (mWebView.isAttachedToWindow) {
            Toast.showShort(mWebView.context, responseThrowable)
        }
    }

    /**
     * Handles the deleteComment action from onInvoke. After the user confirms in the alert, the
     * task deletes by the bean's id with a null reply id, and on success echoes the bean to jsName
     * with eTag.
     */
    private fun deleteComment(jsonArgs: String, jsName: String, eTag: String) {
        if (ClickGuard.isRapidClick()) {
            return
        }
        // Parsed before posting, so a malformed payload throws in the caller rather than in the UI
        // Runnable.
        val data: MainCommentBean = gson.fromJson(jsonArgs, MainCommentBean::class.java)
        // 需要回调到JS的刷新列表
        mWebView.post(Runnable {
            VAlertDialogBuilder(mWebView.context, -3)
                .D(R.string.comment_delete_confirm_tips)
                .r(R.string.cancel) { di, _ -> di.dismiss() }
                .z(R.string.delete_button) { di, _ ->
                    di.dismiss()
                    // The page is only told to refresh after the server confirms; a failure only
                    // shows the error toast.
                    val task = DeleteReplyTask(object : ResponseCallback<BaseResult<String>>() {
                        override fun success(result: BaseResult<String>?) {
                            // 执行删除，告诉前端
                            postInvokeJS(jsName, data, eTag)
                            showToast(R.string.comment_already_delete_comment)
                        }

                        override fun fail(responseThrowable: ResponseThrowable?) {
                            showToast(responseThrowable)
                        }
                    })
                    task.bindLifecycle(mWebView.context.findActivity())
                    // The recommendation source falls back to 99 when newsInfo is null.
                    task.exe(
                        newsInfo?.getNewsArticlrNo() ?: "",
                        data.id,
                        null,
                        if (newsInfo != null) newsInfo!!.getRecSource() else 99
                    )
                }
                .a()
                .show()
        })
    }

    /**
     * Variant whose payload is a Comment carrying the name of the page callback. Both commentId
     * and replyId go to the task, and the payload itself is echoed back on success.
     */
    override fun deleteComment(jsonArgs: String) {
        if (ClickGuard.isRapidClick()) {
            return
        }
        val data: Comment = gson.fromJson(jsonArgs, Comment::class.java)
        mWebView.post(Runnable {
            // For example, replyId 7 with commentId 42 uses the reply prompt, while a replyId of
            // null, 0 or 42 uses the comment prompt.
            val replyId = data.replyId
            // 删除回复与删除评论的提示语不同
            val tips = if (replyId != null && replyId != 0L && replyId != data.commentId) {
                R.string.comment_delete_reply_confirm_tips
            } else {
                R.string.comment_delete_confirm_tips
            }
            VAlertDialogBuilder(mWebView.context, -3)
                .D(tips)
                .r(R.string.cancel) { di, _ -> di.dismiss() }
                .z(R.string.delete_button) { di, _ ->
                    di.dismiss()
                    val task = DeleteReplyTask(object : ResponseCallback<BaseResult<String>>() {
                        override fun success(result: BaseResult<String>?) {
                            AppLog.debugLegacy(TAG, "callback" + data.callback)
                            postInvokeJS(data.callback, data, "undefined")
                            showToast(R.string.comment_already_delete_comment)
                        }

                        override fun fail(responseThrowable: ResponseThrowable?) {
                            showToast(responseThrowable)
                        }
                    })
                    task.bindLifecycle(mWebView.context.findActivity())
                    // Unlike the MainCommentBean path, this call passes both ids, so the task can
                    // tell a reply from a top-level comment.
                    task.exe(
                        newsInfo?.getNewsArticlrNo() ?: "",
                        data.commentId,
                        data.replyId,
                        if (newsInfo != null) newsInfo!!.getRecSource() else 99
                    )
                }
                .a()
                .show()
        })
    }

}
