/*
 * Runs the comment and reply publishing flow for an activity. It shows a CommentDialog, and when
 * the user presses publish it sends the text either through the HeadlinesJsInterface bridge (for
 * the "toutiao" source) or through a CommentPublishTask or ReplyPublishTask bound to the activity
 * lifecycle. While the request runs, a loading indicator is shown: the internal LoadingDialog, or
 * loadingCallback when one was supplied. On success the helper shows a toast, closes the stored
 * comment dialog, notifies the PublishCallback and reports a publish event. mCommentDialog always
 * points to the most recently shown dialog, so every result handler acts on that dialog. A failure
 * carrying the complaint code opens a complaint dialog instead of a failure toast.
 */
package com.vivo.hiboard.news.comment

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.widget.Toast
import androidx.annotation.StringRes
import com.torviria.widget.dialog.DialogBuilder
import com.torviria.widget.dialog.LoadingDialog
import com.torviria.widget.dialog.LoadingDialogBuilder
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.common.FFPMCallback
import com.vivo.mirafen.news.comment.toastMsg
import com.vivo.mirafen.basemodules.util.JumpUtils3
import com.vivo.mirafen.basemodules.util.ToastUtils
import com.vivo.mirafen.network.exception.ResponseThrowable
import com.vivo.hiboard.network.response.BaseResult
import com.vivo.hiboard.news.R
import com.vivo.mirafen.news.comment.bean.ReplyBean
import com.vivo.hiboard.news.comment.detail.CommentDetailActivity
import com.vivo.mirafen.news.comment.detail.HeadlineCommentDetailActivity
import com.vivo.hiboard.news.comment.task.CommentPublishTask
import com.vivo.mirafen.news.comment.task.ReplyPublishTask
import com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivity
import com.vivo.mirafen.news.landingpage.newsdetail.account.HeadlinesAccountSyncManager
import com.vivo.mirafen.news.landingpage.newsdetail.js.CommentBaseJsInterface
import com.vivo.mirafen.news.landingpage.newsdetail.js.HeadlinesJsInterface
import app.log.AppLog
import com.vivo.mirafen.news.comment.SoftKeyboardStateChangeListener
import com.vivo.mirafen.news.comment.PublishCallback
import com.vivo.mirafen.news.comment.LoadingCallback
import com.vivo.mirafen.news.comment.DataPublishBean
import com.vivo.mirafen.news.comment.CommentOptCallback
import com.vivo.mirafen.news.comment.CommentDialog

/**
 * @desc 评论相关activity的评论辅助类
 */
class CommentHelper
/**
 * resContext defaults to the activity and is passed to every CommentDialog. jsInterface is only
 * used by being cast to HeadlinesJsInterface, so the toutiao reply path requires it to be that
 * type.
 */
constructor(
    var activity: Activity,
    var resContext: Context = activity,
    var loadingCallback: LoadingCallback? = null,
    var jsInterface: CommentBaseJsInterface? = null) {
    // Created lazily by showPublishing and then reused, so it stays null until a publish runs
    // without a loadingCallback.
    private var mLoadingDialog: LoadingDialog? = null
    // Set by each show*Dialog method, which replaces any earlier reference. Success handlers
    // dismiss it, and the complaint dialog's dismiss listener sets its isNoHiding flag.
    private var mCommentDialog: CommentDialog? = null
    /**
     * 显示评论输入框
     * @param bizTopicId 文章id
     * @param title 文章标题
     * @param restoreText 需要恢复的上次输入内容
     * @param source 资讯来源
     * @param newsFrom 新闻源来源
     * @param callback 发布回调
     */
    fun showCommentDialog(
        bizTopicId: String?,
        title: String?,
        restoreText: String?,
        source: String?,
        newsFrom: String?,
        callback: PublishCallback,
        recSource: Int,
        category: Int,
        reqId: String,
        commentStrategy: String?,
        findAlgId: String? = "",
        authorId: String?
    ) {
        // A null topic id or a finishing activity returns without showing anything, and
        // mCommentDialog keeps its previous value.
        if (bizTopicId == null || activity.isFinishing) return
        val dialog = CommentDialog(activity, resContext, object : CommentOptCallback {
            override fun onClickPublish(content: String, toOriginal: Boolean) {
                // The toOriginal flag is not forwarded for top-level comments, and a null title is
                // sent as an empty string.
                performCommentTask(bizTopicId,
                    title?:"", content, source, newsFrom, callback, recSource, category,reqId,
                    commentStrategy, findAlgId,authorId)
            }

            override fun onSaveUndone(content: String, toOriginal: Boolean) {
                callback.onSaveUndone(content, toOriginal)
            }

            override fun onLoginStateChange() {
                if (AppLog.isDebug) {
                    AppLog.debug(TAG, "onLoginStateChange")
                }
                callback.onLoginStateChange()
            }

        }, restoreText, null, false,true)
        dialog.show()
        // The reference is stored after show(), and it is what the success handlers later dismiss.
        mCommentDialog = dialog
    }

    /**
     * @param toastMsg       错误提示文案
     */
    fun showComplaintsEntryDialog(toastMsg: String?, redirect: String?) {
        AppLog.debugLegacy(TAG, "showComplaintsEntryDialog")
        if (activity.isFinishing) return
        val builder = DialogBuilder(activity, DialogInterface.BUTTON_NEGATIVE)
        // The positive button opens the topic page at the redirect. Closing the dialog by either
        // button sets isNoHiding on the current comment dialog.
        builder.setTitle(R.string.news_find_comment_complaint_dialog_title)
            .setMessage(toastMsg?: "")
            .setPositiveButton(R.string.news_find_comment_complaint_dialog_button
            ) { _, _ ->
                JumpUtils3.startTopicActivity(
                    activity,
                    redirect,
                    "",
                    "",
                    false
                )
            }
            .setNegativeButton(R.string.cancel_text
            ) { dialog, _ -> dialog?.dismiss() }
            .setOnDismissListener { mCommentDialog?.isNoHiding = true }
        builder.create().show()
    }

    // Hides the internal loading dialog, then shows a toast with msg if it is non-empty, otherwise
    // with msgRes. For example, showPublishResult("", R.string.comment_status_failed) shows the
    // failed string, because an empty msg counts as absent.
    private fun showPublishResult(msg: String? = null, @StringRes msgRes: Int = R.string.comment_status_success) {
        if (activity.isFinishing) return
        dismissLoadingDialog()
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToastText(activity.applicationContext, msg, Toast.LENGTH_SHORT)
        } else {
            ToastUtils.showToast(activity.applicationContext, msgRes, Toast.LENGTH_SHORT)
        }
    }

    // Works like showCommentDialog but sends replies through performReplyTask. The user's
    // toOriginal choice and replyId are passed through, and replyId decides the reply level.
    fun showReplyDialog(
        newsTitle: String?,
        bizTopicId: String,
        commentId: Long,
        restoreText: String?,
        replyNickname: String? = null,
        restoreToOriginal: Boolean = false,
        replyId: Long? = null,
        source: String?,
        newsFrom: String?,
        callback: PublishCallback,
        softKeyboardStateChangeListener: SoftKeyboardStateChangeListener? = null,
        commentUserId: String,
        recSource: Int,
        category: Int,
        reqId: String,
        commentStrategy: String?,
        findAlgId: String? = "",
        newsInfoRequestId: String? = "",
        authorId: String?
    ) {
        if (activity.isFinishing) return
        val dialog =
            CommentDialog(activity, resContext, object : CommentOptCallback {
                override fun onClickPublish(content: String, toOriginal: Boolean) {
                    performReplyTask(
                        bizTopicId,
                        commentId,
                        content,
                        replyNickname,
                        toOriginal,
                        replyId,
                        source,
                        newsFrom,
                        callback,
                        commentUserId,
                        recSource,
                        category,
                        reqId,
                        commentStrategy,
                        findAlgId,authorId,newsInfoRequestId
                    )
                }

                override fun onSaveUndone(content: String, toOriginal: Boolean) {
                    callback.onSaveUndone(content, toOriginal)
                }

                override fun onLoginStateChange() {
                    if (AppLog.isDebug) {
                        AppLog.debug(TAG, "onLoginStateChange")
                    }
                    callback.onLoginStateChange()
                }
            }, restoreText, replyNickname, restoreToOriginal, TextUtils.equals("toutiao",source))
        // The keyboard listener is attached before show(), so it is already in place when the
        // dialog appears.
        dialog.softKeyboardStateChangeListener = softKeyboardStateChangeListener
        dialog.show()
        mCommentDialog = dialog
    }

    // Bypasses performReplyTask entirely: no loading indicator is shown, and the reply is sent
    // only through the jsInterface bridge, which must be a HeadlinesJsInterface.
    fun showToutiaoReplyDialog(
        bizTopicId: String,
        commentId: Long,
        restoreText: String?,
        replyNickname: String? = null,
        restoreToOriginal: Boolean = false,
        replyId: Long? = null,
        source: String?,
        newsFrom: String?,
        callback: PublishCallback,
        softKeyboardStateChangeListener: SoftKeyboardStateChangeListener? = null,
        commentUserId: String,
        recSource: Int,
        category: Int,
        reqId: String
    ) {
        if (activity.isFinishing) return
        val dialog =
            CommentDialog(activity, resContext, object : CommentOptCallback {
                override fun onClickPublish(content: String, toOriginal: Boolean) {
                    (jsInterface as HeadlinesJsInterface).sendReplyComment(content, toOriginal,object :HeadlinesJsInterface.ResultListener{
                        override fun onCommentApiResult(code: Long, message: String?, data: Any?) {
                            // The account sync check runs on every result, before the success or
                            // failure branch.
                            HeadlinesAccountSyncManager.checkAndUpdateWhenComment()
                           // A code of 0 is success. Any other code shows the server message, or
                           // the failed string when the message is empty.
                           if(code.toInt()==0){
                                showPublishResult()
                                mCommentDialog?.dismiss()
                               (jsInterface as HeadlinesJsInterface).addCommentSuccess()
                                // The event is reported with an empty token, because the bridge
                                // result supplies no request id.
                                reportPublishEvent(bizTopicId,"",content, source, newsFrom,recSource,category,reqId)
                                // The callback gets an empty ReplyBean and false for toOriginal,
                                // whatever the user chose in the dialog.
                                callback.onSuccess(ReplyBean(),false)
                            } else {
                               showPublishResult(message, R.string.comment_status_failed)
                            }
                        }

                    })
                }

                override fun onSaveUndone(content: String, toOriginal: Boolean) {
                    callback.onSaveUndone(content, toOriginal)
                }

                // Unlike the other two dialogs, a login change here is only logged and never
                // forwarded to the callback.
                override fun onLoginStateChange() {
                    if (AppLog.isDebug) {
                        AppLog.debug(TAG, "onLoginStateChange")
                    }
                }
            }, restoreText, replyNickname, restoreToOriginal)
        dialog.softKeyboardStateChangeListener = softKeyboardStateChangeListener
        dialog.show()
        mCommentDialog = dialog
    }

    /**
     * 提交评论
     * @param bizTopicId 文章id
     * @param title 文章标题
     * @param content 评论内容
     * @param source 资讯来源
     * @param newsFrom 新闻源来源
     */
    fun performCommentTask(
        bizTopicId: String,
        title: String,
        content: String,
        source: String?,
        newsFrom: String?,
        callback: PublishCallback?,
        recSource: Int,
        category: Int,
        reqId: String,
        commentStrategy: String?,
        findAlgId: String? = "",
        authorId: String?
    ) {
        // The loading indicator appears only when a callback is given. With a null callback the
        // request still runs, but every result branch below sits inside callback?.let, so no
        // toast, dismissal, report or notification happens.
        callback?.let {
            if (loadingCallback == null) {
                showPublishing()
            } else {
                loadingCallback?.showLoading()
                AppLog.debugLegacy(TAG, "performCommentTask callback showLoading")
            }
        }
        // Both conditions must hold. A "toutiao" source with any other interface type falls
        // through to the network task.
        if (TextUtils.equals("toutiao", source) && jsInterface is HeadlinesJsInterface) {
            (jsInterface as HeadlinesJsInterface).sendComment(
                content,
                object : HeadlinesJsInterface.ResultListener {
                    override fun onCommentApiResult(code: Long, message: String?, data: Any?) {
                        HeadlinesAccountSyncManager.checkAndUpdateWhenComment()
                        if (code.toInt()==0) {
                            callback?.let {
                                showPublishResult()
                                mCommentDialog?.dismiss()
                               // Order on success: toast, close the dialog, report, tell the
                               // bridge addCommentSuccess, then notify the callback.
                               reportPublishEvent(bizTopicId,"",content, source, newsFrom,recSource,category,reqId)
                                (jsInterface as HeadlinesJsInterface).addCommentSuccess()
                                it.onSuccess(ReplyBean(), false)
                            }
                        } else {
                            callback?.let {
                                showPublishResult(message, R.string.comment_status_failed)
                            }
                        }
                    }
                }
            )
        } else {
            val publishCallback = object : FFPMCallback<BaseResult<DataPublishBean>>() {
                override fun success(result: BaseResult<DataPublishBean>?) {
                    callback?.let {
                        showPublishResult()
                        mCommentDialog?.dismiss()
                        // If the result or its data is null, the success toast and dialog
                        // dismissal still happen, but onSuccess and the report are skipped.
                        result?.data?.let {
                            callback.onSuccess(it.toReplyBean(content))
                            // The server's requestId becomes the "token" field of the event.
                            reportPublishEvent(
                                bizTopicId,
                                result.requestId,
                                content,
                                source,
                                newsFrom,
                                recSource,
                                category,
                                reqId,
                                findAlgId
                            )
                        }
                    }
                }

                override fun fail(responseThrowable: ResponseThrowable?) {
                    super.fail(responseThrowable)
                    callback?.let {
                        // When the code matches CODE_COMMENT_COMPLAINT, the complaint dialog
                        // replaces the failure toast. Any other code, or a null throwable, takes
                        // the toast branch.
                        if (responseThrowable?.code.equals(CODE_COMMENT_COMPLAINT)) {
                            // The complaint branch never calls showPublishResult, so the loading
                            // dialog is hidden here explicitly, and the comment dialog stays open.
                            dismissLoadingDialog()
                            showComplaintsEntryDialog(responseThrowable.toastMsg(), responseThrowable?.redirect)
                        } else {
                            showPublishResult(responseThrowable.toastMsg(), R.string.comment_status_failed)
                        }
                    }
                }
            }
            val task = CommentPublishTask(publishCallback)
            // The task is bound to the activity lifecycle before exe() starts it. Note that exe()
            // takes its arguments in a different order from this method's parameters.
            task.bindLifecycle(activity)
            task.exe(content, bizTopicId, title, commentStrategy,authorId,source)
        }
    }

    // The callback is non-null here, so the loading indicator is always shown before the task
    // starts.
    private fun performReplyTask(
        bizTopicId: String,
        commentId: Long,
        content: String,
        replyNickname: String?,
        toOriginal: Boolean,
        replyId: Long?,
        source: String?,
        newsFrom: String?,
        callback: PublishCallback,
        commentUserId: String,
        recSource: Int,
        category: Int,
        reqId: String,
        commentStrategy: String?,
        findAlgId: String? = "",
        authorId: String?,
        newsInfoRequestId: String? = ""
    ) {
        if (loadingCallback == null) {
            showPublishing()
        } else {
            loadingCallback?.showLoading()
            AppLog.debugLegacy(TAG, "performReplyTask callback showLoading")
        }
        val publishCallback =
            object : FFPMCallback<BaseResult<DataPublishBean>>() {
                override fun success(result: BaseResult<DataPublishBean>?) {
                    showPublishResult()
                    mCommentDialog?.dismiss()
                    result?.data?.let {
                        val replyBean = it.toReplyBean(content)
                        replyBean.bizTopicId = bizTopicId
                        replyBean.recSource = recSource
                        // The level comes from replyId alone: null means a reply to a comment
                        // (level 0), and any id means a reply to a reply (level 1).
                        if (replyId == null) { //回复评论,所以level是0
                            replyBean.level = 0
                        } else {
                            replyBean.level = 1 //回复回复,所以level是1
                        }
                        callback.onSuccess(replyBean, toOriginal)
                        // Only this path passes newsInfoRequestId, which can override reqId in the
                        // report.
                        reportPublishEvent(bizTopicId, result.requestId, content, source, newsFrom,recSource,category,reqId,findAlgId,newsInfoRequestId)
                    }
                }

                override fun fail(responseThrowable: ResponseThrowable?) {
                    super.fail(responseThrowable)
                    // Same failure handling as performCommentTask, but without the callback guard.
                    if (responseThrowable?.code.equals(CODE_COMMENT_COMPLAINT)) {
                        dismissLoadingDialog()
                        showComplaintsEntryDialog(responseThrowable.toastMsg(), responseThrowable?.redirect)
                    } else {
                        showPublishResult(responseThrowable.toastMsg(), R.string.comment_status_failed)
                    }
                }
            }
        val task = ReplyPublishTask(publishCallback)
        task.bindLifecycle(activity)
        task.exe(
            bizTopicId,
            content,
            commentId,
            replyId,
            toOriginal,
            commentUserId,
            recSource,
            commentStrategy,authorId,source
        )
    }

    // Builds the publish event's parameters and reports them under a fixed event id. Values may be
    // null, because the map allows null entries.
    private fun reportPublishEvent(newsId: String, requestId: String, content: String,
                                   source: String?, newsFrom: String?,recSource: Int,
                                   category: Int, reqId: String,findAlgId:String?="",newsInfoRequestId: String? = "") {
        val map = HashMap<String, String?>()
        map["news_id"] = newsId
        map["token"] = requestId
        // The "from" value depends on the hosting activity type. Any activity other than the three
        // detail pages reports an empty string.
        val from = when (activity) {
            is NewsDetailActivity -> "${(activity as NewsDetailActivity).getFromPage()}"
            is CommentDetailActivity -> ((activity as CommentDetailActivity).getFromPage()
                ?: "")
            is HeadlineCommentDetailActivity -> (activity as HeadlineCommentDetailActivity).fromPage ?: ""
            else -> ""
        }
        map["from"] = from
        // recSource 22 is reported as "99". Any other value is reported as its decimal text, so 5
        // becomes "5".
        map["algorithm_src"] = if (recSource==22) "99"else recSource.toString()
        // A from value of "4" forces category "6". For example, from "4" with category 3 reports
        // "6", while from "1" with category 3 reports "3".
        if (TextUtils.equals(from,"4")) {
            map["category"] = "6"
        } else {
            map["category"] = category.toString()
        }
        // A non-empty newsInfoRequestId wins. When it is null or "" (the default at every other
        // call site), reqId is used.
        if (!TextUtils.isEmpty(newsInfoRequestId)){// 优先使用资讯详情的请求id
            map["req_id"] = newsInfoRequestId
        } else {
            map["req_id"] = reqId
        }
        map["algorithm_id"] = findAlgId
        VivoDataReporter.getInstance().reportEvent(0, "35|10007", map)
    }

    // Builds the loading dialog once, lets a touch outside cancel it, and shows it only if it is
    // not already showing, so repeated calls never stack dialogs.
    fun showPublishing() {
        AppLog.debugLegacy(TAG, "showPublishing")
        if (activity.isFinishing) return
        if (mLoadingDialog==null){
            val builder = LoadingDialogBuilder(activity, R.style.Vigour_VDialog_Alert)
            builder.setMessage(activity.applicationContext.getString(R.string.comment_status_publishing))
            mLoadingDialog = builder.create()
            mLoadingDialog?.canceledOnTouchOutside = true
        }
        if (mLoadingDialog?.isShowing == false) mLoadingDialog?.show()
    }

    fun dismissLoadingDialog() {
        val loadingDialog = mLoadingDialog
        // Dismisses only an existing, showing dialog while the activity is still alive. Otherwise
        // it does nothing, so it is harmless to call more than once.
        if (loadingDialog != null && !activity.isFinishing && loadingDialog.isShowing) {
            loadingDialog.safeDismiss()
            AppLog.debugLegacy(TAG, "DismissLoadingDialog")
        }
    }

    // Forwards the fold-screen state only to the most recently shown comment dialog.
    fun onConfigurationChanged(isInnerScreenByFoldable: Boolean) {
        mCommentDialog?.onConfigurationChanged(isInnerScreenByFoldable)
    }

    companion object {
        private const val TAG = "CommentHelper"
        /**
         * Compared against ResponseThrowable.code in both fail handlers to choose the complaint
         * dialog.
         */
        const val CODE_COMMENT_COMPLAINT = "20022"
        const val DELAY_MILLIS = 2000L
    }
}
