/*
 * Declares what a comment-enabled news detail page must provide: handling comment actions given as
 * JSON text or comment beans, opening input and reply dialogs, and sending script back through
 * postInvokeJS.
 */
package com.vivo.mirafen.news.landingpage.newsdetail.js

import android.content.Context
import android.content.Intent

import com.vivo.mirafen.news.comment.bean.MainCommentBean
import com.vivo.mirafen.news.comment.bean.ReplyBean
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.hiboard.news.landingpage.bottomcomment.DetailCommentDialog
import com.vivo.mirafen.news.widget.CommentView

interface CommentBaseJsInterface {
    // comment
    fun deleteComment(commentJSON: String)
    fun gotoCommentDetail(newsparam: String)
    fun onUpdateLikeItemClick(data: MainCommentBean)
    fun onCommentInsertSuccess(refReply: MainCommentBean, newReply: ReplyBean, toOriginal: Boolean)
    fun onDialogCommentStartActivityForResult(requestCode: Int, resultCode: Int, data: Intent)
    fun deleteJsComment(data: MainCommentBean)
    fun showCommentDialog(
        callback: DetailCommentDialog.OnShowInputCommentDialogCallBack?,
        recSource: Int,
        category: Int,
        reqId: String,
        commentStrategy: String?
    )
    fun showCommentInputBox()
    fun showLocalReplyDialog(jsonArgs: String)
    /**
     * This method and the other members with bodies do nothing by default, so an implementer
     * overrides only the lifecycle or feedback events it needs.
     */
    fun destroy() {}
    fun onActivityPause() {}
    fun onConfigurationChanged(isInnerScreenByFoldable: Boolean) {}
    fun feedback(args: String) {}
    val userInfo: String?
    fun postInvokeJS(js: String)
    /**
     * Both references are nullable and writable, so the host can attach or clear them after
     * construction.
     */
    var commentView: CommentView?
    var newsInfo: NewsInfo?
    fun notifyJsNightModeChange(dayNightMode: Int) {}
    fun onActivityResume() {}
    var resContext: Context
}
