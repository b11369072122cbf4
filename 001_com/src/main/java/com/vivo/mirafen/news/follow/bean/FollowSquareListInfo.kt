/*
 * Holds one page of recommended authors, the category tab list, and the cursor for the next page.
 */
package com.vivo.mirafen.news.follow.bean

import androidx.annotation.Keep
import com.vivo.mirafen.news.info.AuthorInfo

@Keep
data class FollowSquareListInfo(
    val authorTabTypeList: List<String>?,
    val cursor: Int,
    val hasMore: Boolean,
    val recommendUpList: List<AuthorInfo>?
)
