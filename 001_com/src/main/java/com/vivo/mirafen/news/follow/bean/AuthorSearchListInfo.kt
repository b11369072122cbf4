/*
 * Holds one page of author search results and whether more follow.
 */
package com.vivo.mirafen.news.follow.bean

import com.vivo.mirafen.news.info.AuthorInfo

data class AuthorSearchListInfo(
    val hasMore: Boolean,
    val recommendUpList: List<AuthorInfo>?
)
