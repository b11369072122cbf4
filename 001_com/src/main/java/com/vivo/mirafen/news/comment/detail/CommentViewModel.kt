/*
 * Holds state shared by the comment detail screen: the main comment, LiveData signals for
 * shielding, the reply count, dialog shielding and the highlighted reply, and a single-shot event
 * for comment data changes.
 */
package com.vivo.mirafen.news.comment.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.vivo.mirafen.basemvvm.SingleLiveEvent
import com.vivo.mirafen.news.comment.bean.MainCommentBean

import kotlin.math.max

class CommentViewModel : ViewModel() {
    var toOriginal = false
    lateinit var mainComment: MainCommentBean

    val existShieldLiveData = MutableLiveData<Boolean>()
    // 关于全部回复变更
    val replyAllChangedLiveData = MutableLiveData<Long>()

    // 屏蔽触发回复列表弹窗
    val detailDialogShieldReplyInListDialog = MutableLiveData<Boolean>()
    // 高亮
    var highLightReplyId = MutableLiveData<Long>()

    var commentDataChanged = SingleLiveEvent<Long>()
    fun markShieldTag() {
        // Assigns only when the value is not already true, so repeated calls do not re-notify
        // observers.
        if (existShieldLiveData.value != true) {
            existShieldLiveData.value = true
        }
    }

    fun notifyFirstDialogDataChanged(commentId: Long) {
        commentDataChanged.value = commentId
    }

    /**
     * 更新全部回复数量
     */
    fun transformReplayAllNumber(delta: Int) {
        // mainComment must be assigned before this runs, or the lateinit access throws.
        mainComment.let {
            // Clamped at zero: replyNum 2 with delta -5 becomes 0. The LiveData is set only when
            // the count differs, so a delta that changes nothing emits nothing.
            it.replyNum = max(it.replyNum + delta, 0L)
            if (replyAllChangedLiveData.value == null || replyAllChangedLiveData.value != it.replyNum) {
                replyAllChangedLiveData.value = it.replyNum

            }
        }
    }
}
