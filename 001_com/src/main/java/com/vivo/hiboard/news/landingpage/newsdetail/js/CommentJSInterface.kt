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
import com.torviria.widget.dialog.c0_2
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
import com.vivo.hiboard.utils.common.ClickGuard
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

class CommentJSInterface(
    webView: WebView,
    private var resContext: Context,
    private var newsInfo: NewsInfo?,
    private var pictureMode: Int,
    private var fromPage: Int,
    private var commentView: CommentView?
) : JSInterface(webView),
    CommentBaseJsInterface {
    private val gson: Gson = Gson()

    private var mCommentHelper: CommentHelper? = null
    private var cacheCommentText: String? = null // 未发布的评论（自动保存）
    private var mCacheReplyText: String? = null // 未发布的回复（自动保存）
    private var mCacheToOriginal = false

    private var mClickItemReplyNum: Long = 0

    private var enterCommentTime: Long = -1

    companion object {
        const val INTERFACE_NAME = "commentInterface"
        const val TAG = "TAG_NewsDetailActivity"
    }

    override fun getUserInfo(): String? {
        val map = mapOf("user_id" to AccountManager.getInstance().getOpenId(), "oaid" to SystemPropertyUtil2.getOaid(AppContextHolder.getContext()),
                "vaid" to SystemPropertyUtil2.getVaid(AppContextHolder.getContext()), "imei" to SystemPropertyUtil2.getImei(AppContextHolder.getContext()))
        return toJson(map)
    }

    private fun getUserInfo(jsonArgs: String): String? {
        val map = mapOf("openId" to AccountManager.getInstance().getOpenId(), "oaid" to SystemPropertyUtil2.getOaid(AppContextHolder.getContext()),
                "vaid" to SystemPropertyUtil2.getVaid(AppContextHolder.getContext()), "uid" to SystemPropertyUtil2.getImei(AppContextHolder.getContext()))
        return toJson(map)
    }

    override fun deleteJsComment(data: MainCommentBean) {
        postInvokeJS(
            "deleteCommentCallback",
            transfromToComment(data),
            "undefined"
        )
    }

    private fun transfromToComment(comment: MainCommentBean): Comment {
        val comment = Comment(
            comment.getCommentId(),
            "", comment.getOpenId(), comment.getUserName(), comment.getAvatar(), comment.getMyLike(),
            comment.getReplyNum(), comment.getCreateTime(),
            comment.getBizTopicId(), false, false,
            0, comment.getLikeNum(), 0, false, comment.getShield(),
            0, "", "", "", "",
            comment.getId(),
        )
        comment.getReplyId()?.let {
            if (comment.getCommentId() == it) {
                comment.setReplyId(0)
            }
        }
        return comment
    }

    private fun notifyCommentState(jsonArgs: String) {
        try {
            val state: CommentState = gson.fromJson(jsonArgs, CommentState::class.java)
            commentView?.post(Runnable {
                if (state.getStatus() == 0) {
                    commentView?.setCommentNum(state.getNum())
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
                        enterCommentTime = -1
                    }
                } else {
                    enterCommentTime = SystemClock.elapsedRealtime()
                    commentView?.setCommentNum(state.getNum())
                    commentView?.showArticle()
                    val newsInfo = newsInfo
                    if (newsInfo != null) {
                        var reqId = ""
                        if (!newsInfo.getTouTiaoCardReqId().isNullOrEmpty()) {
                            reqId = newsInfo.getTouTiaoCardReqId()
                        } else if (!newsInfo.getTouTiaoReqId().isNullOrEmpty()) {
                            reqId = newsInfo.getTouTiaoReqId()
                        } else if (!newsInfo.getToken().isNullOrEmpty()) {
                            reqId = newsInfo.getToken()
                        }
                        val para = HashMap<String, String>()
                        para.put("news_id", newsInfo.getNewsArticlrNo())
                        para.put("is_video", if (newsInfo.isVideo()) "1" else "0")
                        para.put("count", state.getNum().toString())
                        para.put("com_type", "1")
                        var from: String? = null
                        if (findActivity(mWebView.context) is NewsDetailActivity) {
                            val activity =
                                (findActivity(mWebView.context) as NewsDetailActivity)
                            val fromPage: Int = activity.getFromPage()
                            from = fromPage.toString()
                            para.put("from", from)
                        }
                        para.put("algorithm_src", newsInfo.getRecSource().toString())
                        if (TextUtils.equals(from, "4")) {
                            para.put("category", "6")
                            para.put("from", "6")
                        } else {
                            para.put("category", newsInfo.getCategory().toString())
                        }
                        para.put("req_id", reqId)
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

    fun dp2px(dp: Float): Int {
        return floatDpToPx(mWebView.context, dp)
    }

    private fun webViewTransformLocationOnScreen(x: Float, y: Float): IntArray {
        val location = IntArray(2)
        mWebView.getLocationOnScreen(location)
        location[0] += dp2px(x)
        location[1] += dp2px(y)
        return location
    }

    private fun replyComment(jsonArgs: String) {
        showLocalReplyDialog(jsonArgs)
    }

    private fun likeAnimation(jsonArgs: String) {}

    /**
     * 点击评论
     * @param jsonArgs
     */
    private fun clickCommentItem(jsonArgs: String) {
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

    override fun getNewsInfo(): NewsInfo? {
        return newsInfo
    }

    override fun setNewsInfo(newsInfo: NewsInfo?) {
        this.newsInfo = newsInfo
    }

    override fun getResContext(): Context {
        return this.resContext
    }

    override fun setResContext(resContext: Context) {
        this.resContext = resContext
    }

    override fun setCommentView(commentView: CommentView?) {
        this.commentView = commentView
    }

    override fun getCommentView(): CommentView? {
        return commentView
    }

    fun setPictureMode(pictureMode: Int) {
        this.pictureMode = pictureMode
    }

    fun getPictureMode(): Int {
        return pictureMode
    }

    fun setFromPage(fromPage: Int) {
        this.fromPage = fromPage
    }

    fun getFromPage(): Int {
        return fromPage
    }

    private fun toast(jsonArgs: String) {
        val data: ToastData = gson.fromJson(jsonArgs, ToastData::class.java)
        Toast.showShort(mWebView.context, data.getMsg())
    }

    private fun feedback(jsonArgs: String, jsName: String, eTag: String) {
        if (ClickGuard.isRapidClick()) {
            return
        }
        val data: Feedback = gson.fromJson(jsonArgs, Feedback::class.java)
        mWebView.post(Runnable {
            val feedbackListener = BaseFeedbackPopupWindow.FeedbackClickListener { type, reason, shield ->
                val task = FeedbackTask(object : ResponseCallback<BaseResult<Any>>() {
                    override fun success(result: BaseResult<Any>?) {
                        if (shield == true) {
                            // 执行屏蔽，告诉前端
                            postInvokeJS(jsName, data.getCommentData(), eTag)
                            showToast(R.string.comment_feedback_not_displayed_tips)
                        } else {
                            showToast(R.string.comment_feedback_success_tips)
                        }
                    }

                    override fun fail(responseThrowable: ResponseThrowable?) {
                        showToast(responseThrowable)
                    }
                })
                task.bindLifecycle(findActivity(mWebView.context))
                task.exe(
                    newsInfo?.getNewsArticlrNo() ?: "",
                    type!!.toInt(),
                    reason!!,
                    data.getCommentData().getId(),
                    data.getCommentData().getText(),
                    null,
                    data.getCommentData().getOpenId()
                )
            }

            // 转为当前View的坐标
            val location = IntArray(2)
            mWebView.getLocationOnScreen(location)

            val position = intArrayOf(
                (location[0] + dp2px(data.getPosition().getLeft())),
                (location[1] + dp2px(data.getPosition().getTop()))
            )
            val commentFeedback = CommentFeedback(
                mWebView.getRootView() as ViewGroup,
                position,
                intArrayOf(
                    dp2px(data.getPosition().getWidth()),
                    dp2px(data.getPosition().getHeight())
                ),
                intArrayOf(0, 0), resContext
            )
            commentFeedback.setFeedbackClickListener(feedbackListener)
            if (!NewsDetailDayNightHelper.isNightMode()) {
                ReflectUtils2.setNightMode(commentFeedback.getContentView(), 0)
            }
            commentFeedback.show(findActivity(mWebView.context)!!)
        })
    }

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
                            data.setShield(true)
                            postInvokeJS(data.getCallback(), data, "undefined")
                            showToast(R.string.comment_feedback_not_displayed_tips)
                        } else {
                            showToast(R.string.comment_feedback_success_tips)
                        }
                    }

                    override fun fail(responseThrowable: ResponseThrowable?) {
                        showToast(responseThrowable)
                    }
                })
                task.bindLifecycle(findActivity(mWebView.context))
                task.exe(
                    newsInfo?.getNewsArticlrNo() ?: "",
                    type!!.toInt(),
                    reason!!,
                    data.getCommentId(),
                    data.getText(),
                    data.getReplyId(),
                    AccountManager.getInstance().getOpenId()
                )
            }

            // 转为当前View的坐标
            val location = IntArray(2)
            mWebView.getLocationOnScreen(location)

            val position = intArrayOf(
                (location[0] + dp2px(data.getLeft())),
                (location[1] + dp2px(data.getTop()))
            )
            val commentFeedback = CommentFeedback(
                mWebView.getRootView() as ViewGroup,
                position,
                intArrayOf(
                    dp2px(data.getWidth()),
                    dp2px(data.getHeight())
                ),
                intArrayOf(0, 0), resContext
            )
            commentFeedback.setFeedbackClickListener(feedbackListener)
            if (!NewsDetailDayNightHelper.isNightMode()) {
                ReflectUtils2.setNightMode(commentFeedback.getContentView(), 0)
            }
            commentFeedback.show(findActivity(mWebView.context)!!)
        })
    }

    private fun isCollected(jsonArgs: String, jsName: String, eTag: String) {
        TODO("Not yet implemented")
    }

    override fun onUpdateLikeItemClick(commentData: MainCommentBean) {
        postInvokeJS(
            "commentIsLikedCallback",
            transfromToComment(commentData)
        )
    }

    override fun onDialogCommentStartActivityForResult(requestCode: Int, resultCode: Int, data: Intent) {
        if (requestCode == 10010) {
            val mainCommentData = data.getParcelableExtra<MainCommentBean>("comment")
            if (mainCommentData != null) {
                AppLog.debugLegacy(
                    TAG,
                    "post data updateCommentReply"
                )
                mainCommentData.setDetailDialogShieldReplyInListDialog(
                    data.getBooleanExtra(
                        "is_shield",
                        false
                    )
                )
                postInvokeJS(
                    "updateCommentReply",
                    mainCommentData
                )
            }
        }
    }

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

    override fun onActivityResume() {
        if (enterCommentTime > 0) {
            enterCommentTime = SystemClock.elapsedRealtime() // 重基准
        }
    }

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
        if (mCommentHelper != null) {
            mCommentHelper!!.dismissLoadingDialog()
        }
    }

    override fun destroy() {
    }

    override fun onCommentInsertSuccess(refReply: MainCommentBean, newReply: ReplyBean, toOriginal: Boolean) {
        postInvokeJS(if (refReply.getCommentId() == refReply.getId()) "replySuccessCallback" else "replyReplySuccessCallback",
            mapOf("reply" to newReply,"replyId" to refReply.getId(), "commentId" to refReply.getCommentId(), "scrollToCommentArea" to false)
        )
        if (toOriginal) {
            postInvokeJS(
                "addMyComments",
                mapOf("data" to newReply, "scrollToCommentArea" to false),
                null
            )
        }
    }

    fun getGson(): Gson {
        return gson
    }

    override fun onConfigurationChanged(isInnerScreenByFoldable: Boolean) {
        if (mCommentHelper != null) {
            mCommentHelper!!.onConfigurationChanged(isInnerScreenByFoldable)
        }
    }

    override fun notifyJsNightModeChange(dayNightMode: Int) {
    }

    override fun showLocalReplyDialog(jsonArgs: String) {
        if (ClickGuard.isRapidClick()) {
            return
        }
        mWebView.post(Runnable {
            val mainCommentData: MainCommentBean = gson.fromJson(jsonArgs, MainCommentBean::class.java)

            if (newsInfo != null) {
                if ((mainCommentData.getMainCommentId() != 0.toLong())) {
                    mainCommentData.setCommentId(mainCommentData.getMainCommentId())
                    mainCommentData.setChildReplyBean(true)
                }
                mainCommentData.setBizTopicId(newsInfo!!.getNewsArticlrNo())
                var touTiaoReqId = ""
                if (!newsInfo!!.getTouTiaoCardReqId().isNullOrEmpty()) {
                    touTiaoReqId = newsInfo!!.getTouTiaoCardReqId()
                } else if (!newsInfo!!.getTouTiaoReqId().isNullOrEmpty()) {
                    touTiaoReqId = newsInfo!!.getTouTiaoReqId()
                }
                if (mCommentHelper == null) {
                    mCommentHelper = CommentHelper(findActivity(mWebView.context)!!, resContext)
                }
                var source: String? = ""
                var fromPkg: String? = ""
                var category = 2
                if (findActivity(mWebView.context) is NewsDetailActivity) {
                    val activity =
                        (findActivity(mWebView.context) as NewsDetailActivity)
                    source = activity.baseDetailFragmentComponent?.source
                    fromPkg = activity.mPresenter?.getFromPkg()
                    category = activity.mPresenter?.getNewsInfo()?.category ?: 2
                }
                if (mCommentHelper != null) {
                    mCommentHelper!!.showReplyDialog(
                        "",
                        newsInfo?.getNewsArticlrNo() ?: "",
                        mainCommentData.getCommentId(),
                        mCacheReplyText, mainCommentData.getUserName(),
                        mCacheToOriginal,
                        mainCommentData.getId().let { if (mainCommentData.getCommentId() == mainCommentData.getId()) null else mainCommentData.getId() },
                         source,
                        fromPkg, object : PublishCallback {
                            override fun onSuccess(replyBean: ReplyBean, toOriginal: Boolean) {
                                if (toOriginal == true) {
                                    commentView?.commentNumDelta(2)
                                } else {
                                    commentView?.commentNumDelta(1)
                                }
                                mCacheReplyText = null
                                mCacheToOriginal = false
                                postInvokeJS(
                                    if (mainCommentData.getCommentId() == mainCommentData.getId()) "replySuccessCallback" else "replyReplySuccessCallback",
                                    mapOf<String, Any?>(
                                        "reply" to replyBean,
                                        "replyId" to mainCommentData.getId(),
                                        "commentId" to mainCommentData.getCommentId()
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

                            override fun onSaveUndone(
                                content: String,
                                toOriginal: Boolean
                            ) {
                                mCacheReplyText = content
                                mCacheToOriginal = toOriginal
                            }

                            override fun onLoginStateChange() {
                                mWebView.loadUrl("javascript:window.updateLoginStatus()")
                            }
                        }, null,
                        mainCommentData.getOpenId(),
                        newsInfo!!.getRecSource(), category, touTiaoReqId,
                        newsInfo!!.getCommentStrategy(), newsInfo!!.getFindAlgId(),
                        newsInfo!!.getReqIdContainFindForReport(), newsInfo!!.getAuthorInfo()?.getAuthorId() ?: ""
                    )
                }
            }
        })
    }

    override fun showCommentInputBox() {
        if (newsInfo != null) {
            val newsInfoTemp = newsInfo
            mWebView.post(Runnable {
                if (BaseUtils.isCompatFeatureEnabled(findActivity(mWebView.context)) &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ) {
                    MagazineDismissManager.getInstance()
                        .requestDismissOnMagazine(findActivity(mWebView.context),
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

    override fun showCommentDialog(
        callback: DetailCommentDialog.OnShowInputCommentDialogCallBack?,
        recSource: Int,
        category: Int,
        reqId: String,
        commentStrategy: String?
    ) {
        if (mCommentHelper == null) {
            mCommentHelper = CommentHelper(findActivity(mWebView.context)!!, resContext)
        }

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
                        if (replyBean.getId() == 0L) {
                            replyBean.setId(replyBean.getCommentId())
                        }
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
                newsInfo?.getAuthorInfo()?.getAuthorId()
            )
        }
    }

    /**
     * 跳转评论详情页
     */
    override fun gotoCommentDetail(jsonArgs: String) {
        AppLog.debugLegacy(TAG, "gotoCommentDetail jsonArgs:$jsonArgs")
        if (ClickGuard.isRapidClick()) {
            return
        }
        if (findActivity(mWebView.context) !is FragmentActivity) {
            return
        }
        val activity = (findActivity(mWebView.context) as FragmentActivity)
        val mainCommentData: MainCommentBean = gson.fromJson(jsonArgs, MainCommentBean::class.java)
        newsInfo?.let {
            mainCommentData.setBizTopicId(it.getNewsArticlrNo())

            var touTiaoReqId = ""
            if (!it.getTouTiaoCardReqId().isNullOrEmpty()) {
                touTiaoReqId = it.getTouTiaoCardReqId()
            } else if (!it.getTouTiaoReqId().isNullOrEmpty()) {
                touTiaoReqId = it.getTouTiaoReqId()
            }
            mClickItemReplyNum = mainCommentData.getReplyNum()
            for (replyBean in mainCommentData.getRecentReplyList()) {
                replyBean.setChildReplyBean(true)
                replyBean.setBizTopicId(it.getNewsArticlrNo())
                replyBean.setCommentId(mainCommentData.getCommentId())
            }
            val newsAuthorItemMarginLr = BaseUtils.getCardMarginSize(mWebView.context)

            val location = IntArray(2)
            mWebView.getLocationInWindow(location)
            val dialog = DetailCommentDetailDialog.newInstance(
                mainCommentData, mainCommentData.getReplyNum() == 0L,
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
                it.getAuthorInfo()?.getAuthorId() ?: ""
            )
            safeOpenCommentDialog(
                10010,
                dialog,
                activity,
                "bottom_comment_detail_dialog"
            )
        }
    }

    private fun safeOpenCommentDialog(
        requestCode: Int,
        dialog: DialogFragment,
        activity: FragmentActivity,
        tag: String?
    ) {
        if (BaseUtils.isCompatFeatureEnabled(mWebView.context)) {
            val fragmentActivity = findActivity(mWebView.context)
            MagazineDismissManager.getInstance().requestDismissOnMagazine(
                fragmentActivity, object : MagazineDismissManager.AbsOnMagazineDismissListener() {
                    override fun onMagazineDismissSuccess() {
                        val act = findActivity(mWebView.context)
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
                    val delta: Long = if (mainCommentData.isDeleted()) {
                        if (mainCommentData.getShield() == true) {
                            0
                        } else {
                            -mClickItemReplyNum
                        }
                    } else {
                        var insert = 0
                        if (!mainCommentData.getRecentReplyList().isEmpty()) {
                            for (reply in mainCommentData.getRecentReplyList()) {
                                if (reply.isReplyToOrigin()) {
                                    insert++
                                }
                            }
                        }
                        insert.toLong() + mainCommentData.getReplyNum() - mClickItemReplyNum
                    }
                    if (activity is NewsDetailActivity) {
                        activity.baseDetailFragmentComponent?.getBottomBar()
                            ?.mCommentView
                            ?.commentNumDelta(delta)
                    }
                    mainCommentData.setDetailDialogShieldReplyInListDialog(
                        data.getBooleanExtra(
                            "is_shield",
                            false
                        )
                    )
                    postInvokeJS(
                        "updateCommentReply",
                        mainCommentData
                    )
                }
            }
        }
    }

    private fun showToast(@StringRes resId: Int) {
        if (mWebView.isAttachedToWindow) {
            Toast.showShort(mWebView.context, resId)
        }
    }

    private fun showToast(responseThrowable: ResponseThrowable?) {
        if (mWebView.isAttachedToWindow) {
            Toast.showShort(mWebView.context, responseThrowable)
        }
    }

    private fun deleteComment(jsonArgs: String, jsName: String, eTag: String) {
        if (ClickGuard.isRapidClick()) {
            return
        }
        val data: MainCommentBean = gson.fromJson(jsonArgs, MainCommentBean::class.java)
        // 需要回调到JS的刷新列表
        mWebView.post(Runnable {
            c0_2(mWebView.context, -3)
                .D(R.string.comment_delete_confirm_tips)
                .r(R.string.cancel) { di, _ -> di.dismiss() }
                .z(R.string.delete_button) { di, _ ->
                    di.dismiss()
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
                    task.bindLifecycle(findActivity(mWebView.context))
                    task.exe(
                        newsInfo?.getNewsArticlrNo() ?: "",
                        data.getId(),
                        null,
                        if (newsInfo != null) newsInfo!!.getRecSource() else 99
                    )
                }
                .a()
                .show()
        })
    }

    override fun deleteComment(jsonArgs: String) {
        if (ClickGuard.isRapidClick()) {
            return
        }
        val data: Comment = gson.fromJson(jsonArgs, Comment::class.java)
        mWebView.post(Runnable {
            val replyId = data.getReplyId()
            // 删除回复与删除评论的提示语不同
            val tips = if (replyId != null && replyId != 0L && replyId != data.getCommentId()) {
                R.string.comment_delete_reply_confirm_tips
            } else {
                R.string.comment_delete_confirm_tips
            }
            c0_2(mWebView.context, -3)
                .D(tips)
                .r(R.string.cancel) { di, _ -> di.dismiss() }
                .z(R.string.delete_button) { di, _ ->
                    di.dismiss()
                    val task = DeleteReplyTask(object : ResponseCallback<BaseResult<String>>() {
                        override fun success(result: BaseResult<String>?) {
                            AppLog.debugLegacy(TAG, "callback" + data.getCallback())
                            postInvokeJS(data.getCallback(), data, "undefined")
                            showToast(R.string.comment_already_delete_comment)
                        }

                        override fun fail(responseThrowable: ResponseThrowable?) {
                            showToast(responseThrowable)
                        }
                    })
                    task.bindLifecycle(findActivity(mWebView.context))
                    task.exe(
                        newsInfo?.getNewsArticlrNo() ?: "",
                        data.getCommentId(),
                        data.getReplyId(),
                        if (newsInfo != null) newsInfo!!.getRecSource() else 99
                    )
                }
                .a()
                .show()
        })
    }

}
