/*
 * Pairs an action string with the comment data it refers to.
 */
package com.vivo.hiboard.news.landingpage.newsdetail.js

import com.vivo.mirafen.news.comment.bean.MainCommentBean

internal data class SyncComment(val action: String, val commentData: MainCommentBean)
