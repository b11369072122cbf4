/*
 * Lets the holder of the reply list insert a fetched page of replies for an unfold row and remove
 * that row.
 */
package com.vivo.hiboard.news.comment.detail.holder

import com.vivo.mirafen.news.comment.bean.ReplyBean
import com.vivo.mirafen.news.comment.bean.ReplyUnfoldBean

interface UnfoldOpt {
    fun removeData(unfoldData: ReplyUnfoldBean?)
    fun insertData(unfoldData: ReplyUnfoldBean, insertData: List<ReplyBean>)
}
