/*
 * Holds one page of followed authors; cursor and offsetParams match what QueryMineFollowTask.exe
 * takes when loading more.
 */
package com.vivo.mirafen.news.follow.bean

import androidx.annotation.Keep
import com.vivo.mirafen.news.info.AuthorInfo

@Keep
data class MineFollowListInfo(
    val cursor: Int,
    val hasMore: Boolean,
    val mercuryHasMore: Boolean,
    val offsetParams: Any?,
    val subscribeUpList: List<AuthorInfo>?
)
