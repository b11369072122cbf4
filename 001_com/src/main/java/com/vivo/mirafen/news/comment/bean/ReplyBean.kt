/*
 * Describes a reply under a comment. Its raw data sits in Reply, the reply it answers sits in
 * RelatedReply, and deeper replies are listed in followReplyDto. level gives depth: 0 is level
 * one, above 0 is level two or deeper, and above 1 is deeper than two. Equality and hashing use
 * only id.
 */
package com.vivo.mirafen.news.comment.bean

import androidx.annotation.Keep

/**
 * 二级评论实体对象
 */
@Keep
class ReplyBean: CommentBean() {

    var level: Int = 0
    var relateOpenId: String = ""
    var relateUserName: String = ""
    /**
     * Starts as an empty Reply so it is never null; update reads it without a null check.
     */
    var reply: Reply = Reply()
    var relatedReply: RelatedReply? = null
    var followReplyNum: Int = 0

    var followReplyDto: ArrayList<ReplyBean>? = null

    class RelatedReply {
        var replyId: Long = 0
        var holder: Int = 0
        var userId: String = ""
        var userNickName: String = ""
        var content: String = ""
        var showOrnament: Boolean = false
    }

    class Reply {
        var userId: String = ""
        var userNickName: String = ""
        var userAvatar: String = ""
        var replyTime: Long = 0
        var replyIdStr: String = ""
        var replyId: Long = 0
        var content: String = ""
        var shield: Boolean = false
        var approvalCounts: Int = 0
        var approveStatus: Boolean = false
        var ipLocation: String = ""
        var holder: Int = 0
        var showOrnament: Boolean = false
    }

    override fun equals(other: Any?): Boolean {
        // 如果是同一个对象返回true
        if (this === other) {
            return true
        }
        // 如果传入object为null 返回 false
        if (null == other) {
            return false
        }
        // 如果传入object不是当前类型，返回false
        if (ReplyBean::class.java != other.javaClass) {
            return false
        }
        val obj2 = other as ReplyBean
        return id == obj2.id
    }
    override fun hashCode(): Int {
        // Uses only id, matching equals, so beans with the same id collapse in hash sets.
        var result = id.hashCode()
        return result
    }

    fun isLevelOne() = level == 0

    fun isLevelTwoOrPlus() = level > 0

    fun isLevelTwoPlus() = level > 1

    /**
     * Copies identity fields from from.reply. With a default Reply, id becomes 0 and avatar,
     * openId and userName become empty.
     */
    fun update(from: ReplyBean) {
        from.reply.let {
            id = it.replyId
            avatar = it.userAvatar
            openId = it.userId
            userName = it.userNickName
            createTime = it.replyTime
        }
    }
}
