package com.vivo.hiboard.news.newspreference

/**
 * Exclusive upper row limit for the negative top margin under a group header, written by
 * ItemViewHolder.onBindData.
 */
internal var endMarginPosition = 0
