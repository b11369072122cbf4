/*
 * Declares one top-level mutable NewsBean list, empty when created.
 */
package com.vivo.hiboard.news.viewholder

import com.vivo.mirafen.news.info.NewsBean

val mNewsList = arrayListOf<NewsBean>()
